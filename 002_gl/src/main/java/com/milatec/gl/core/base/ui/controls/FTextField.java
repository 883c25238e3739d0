/*
 * Wraps a lazily created JTextField. Its document cuts inserts down to maxLength, and its document
 * listener turns every edit into a value-change event that carries the previous and the new text.
 * getValue and setValue read and write that text, so setValue also passes through the length limit
 * and fires the events.
 */
package com.milatec.gl.core.base.ui.controls;

import com.milatec.pf.control.AbstractDataField;

import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * 带标题的文本输入框，值为输入的文字(未输入时为"")。可限制最大长度、设置对齐方式。
 */
public class FTextField extends AbstractDataField {
	private static final long serialVersionUID = 1L;

	/** 对齐方式字符串，左对齐 */
	public static final String LEFT = "left";

	/** 对齐方式字符串，右对齐 */
	public static final String RIGHT = "right";

	/** 对齐方式字符串，居中对齐 */
	public static final String CENTER = "center";

	/** 真实的编辑器 */
	protected JTextField textField;

	/** 最大长度，0 为不限 */
	private int maxLength = 0;

	/** 上一次通知的值 */
	private String oldValue = "";

	/**
	 * 构造方法
	 */
	public FTextField() {
		allLayout();
	}

	/**
	 * 构造方法
	 * 
	 * @param sTitle
	 *            对应的标题
	 */
	public FTextField(String sTitle) {
		super.setTitle(sTitle);
		allLayout();
	}

	/**
	 * @return 真实的编辑器
	 */
	public JTextField getEditor() {
		// The editor and its document are made on first use, so methods reach them through
		// getEditor rather than through the field.
		if (textField == null) {
			textField = new JTextField();
			textField.setDocument(new LimitedDocument());
			textField.getDocument().addDocumentListener(new DocumentListener() {
				public void insertUpdate(DocumentEvent e) {
					changed();
				}

				public void removeUpdate(DocumentEvent e) {
					changed();
				}

				public void changedUpdate(DocumentEvent e) {
					changed();
				}
			});
		}
		return textField;
	}

	private void changed() {
		// oldValue is swapped before firing. A listener that sets the value again therefore gets a
		// nested event whose old text is already the new one.
		String newValue = getEditor().getText();
		String old = oldValue;
		oldValue = newValue;
		fireValueChange(old, newValue);
	}

	public Object getValue() {
		return getEditor().getText();
	}

	public void setValue(Object value) {
		// setText replaces the text as a remove followed by an insert. Changing "xy" to "ab"
		// therefore fires two events: "xy" to "", then "" to "ab".
		getEditor().setText(value == null ? "" : value.toString());
	}

	public void setEditable(boolean editable) {
		super.setEditable(editable);
		// The editor is kept enabled either way, and only its editability follows the argument.
		getEditor().setEnabled(true);
		getEditor().setEditable(editable);
	}

	/**
	 * 设置最大长度，超出的输入被截掉；0 或负数为不限
	 */
	public void setMaxLength(int maxLength) {
		// The limit is checked only when text is inserted, so lowering it does not shorten text
		// already present.
		this.maxLength = maxLength;
	}

	/**
	 * 设置对齐方式：left、right、center(不区分大小写)，其它值不改变
	 */
	public void setAlignment(String alignment) {
		if (alignment == null) {
			return;
		}
		if (alignment.equalsIgnoreCase(LEFT)) {
			getEditor().setHorizontalAlignment(JTextField.LEFT);
		} else if (alignment.equalsIgnoreCase(RIGHT)) {
			getEditor().setHorizontalAlignment(JTextField.RIGHT);
		} else if (alignment.equalsIgnoreCase(CENTER)) {
			getEditor().setHorizontalAlignment(JTextField.CENTER);
		}
	}

	private class LimitedDocument extends PlainDocument {
		private static final long serialVersionUID = 1L;

		public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
			if (str == null) {
				return;
			}
			if (maxLength > 0) {
				// For example, with maxLength 5 and 3 characters present, inserting "abcd" keeps
				// "ab"; with 5 characters present, nothing is inserted.
				int room = maxLength - getLength();
				if (room <= 0) {
					return;
				}
				if (str.length() > room) {
					str = str.substring(0, room);
				}
			}
			super.insertString(offs, str, a);
		}
	}
}
