/*
 * Provides a text field that accepts only text which DataTools.isNumber approves. JTextField gets
 * its document from createDefaultModel, so each constructor gets the filtering document.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.gl.core.util.DataTools;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

public class NumberTextField extends JTextField {

    private static final long serialVersionUID = 1L;

    public NumberTextField() {
        super();
    }

    public NumberTextField(String text) {
        super(text);
    }

    public NumberTextField(String text, int columns) {
        super(text, columns);
    }

    protected Document createDefaultModel() {
        return new NumberTxtDocument();
    }

    class NumberTxtDocument extends PlainDocument {

        private static final long serialVersionUID = 1L;

        /**
         * Each inserted chunk is judged on its own, so a pasted chunk that fails the check is
         * dropped whole with no error, while one that passes is inserted whole.
         */
        public void insertString(int offset, String s, AttributeSet attributeset) throws BadLocationException {
            if (DataTools.isNumber(s))
                super.insertString(offset, s, attributeset);
        }
    }
}
