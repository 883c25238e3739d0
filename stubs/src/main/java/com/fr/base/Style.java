// Stand-in for the report engine's cell style (com.fr.base.Style): an immutable set of font,
// alignment, text layout, number format, borders and background; each derive* returns a copy
// with one setting changed. Alignments use javax.swing.SwingConstants (0 centre, 2 left, 4 right,
// 1 top, 3 bottom). Text styles: 0 wrap, 1 single line, 2 single line shrunk to fit.
package com.fr.base;

import com.fr.base.background.Background;

import java.awt.Color;
import java.text.Format;
import javax.swing.SwingConstants;

public class Style implements Cloneable {
    public static final int TEXTSTYLE_WRAPTEXT = 0;
    public static final int TEXTSTYLE_SINGLELINE = 1;
    public static final int TEXTSTYLE_SINGLELINEADJUSTFONT = 2;

    private FRFont frFont = FRFont.getInstance();
    private int horizontalAlignment = SwingConstants.LEFT;
    private int verticalAlignment = SwingConstants.CENTER;
    private int textStyle = TEXTSTYLE_WRAPTEXT;
    private int verticalText;
    private Format format;
    private Background background;
    private int borderTop, borderBottom, borderLeft, borderRight;
    private Color borderTopColor = Color.BLACK, borderBottomColor = Color.BLACK,
            borderLeftColor = Color.BLACK, borderRightColor = Color.BLACK;

    protected Style() {
    }

    public static Style getInstance() {
        return new Style();
    }

    private Style copy() {
        try {
            return (Style) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    public Style deriveFRFont(FRFont font) {
        Style s = copy();
        s.frFont = font == null ? FRFont.getInstance() : font;
        return s;
    }

    public Style deriveHorizontalAlignment(int align) {
        Style s = copy();
        s.horizontalAlignment = align;
        return s;
    }

    public Style deriveVerticalAlignment(int align) {
        Style s = copy();
        s.verticalAlignment = align;
        return s;
    }

    public Style deriveTextStyle(int textStyle) {
        Style s = copy();
        s.textStyle = textStyle;
        return s;
    }

    public Style deriveVerticalText(int verticalText) {
        Style s = copy();
        s.verticalText = verticalText;
        return s;
    }

    public Style deriveFormat(Format format) {
        Style s = copy();
        s.format = format;
        return s;
    }

    public Style deriveBackground(Background background) {
        Style s = copy();
        s.background = background;
        return s;
    }

    public Style deriveBorderTop(int line, Color color) {
        Style s = copy();
        s.borderTop = line;
        s.borderTopColor = color;
        return s;
    }

    public Style deriveBorderBottom(int line, Color color) {
        Style s = copy();
        s.borderBottom = line;
        s.borderBottomColor = color;
        return s;
    }

    public Style deriveBorderLeft(int line, Color color) {
        Style s = copy();
        s.borderLeft = line;
        s.borderLeftColor = color;
        return s;
    }

    public Style deriveBorderRight(int line, Color color) {
        Style s = copy();
        s.borderRight = line;
        s.borderRightColor = color;
        return s;
    }

    public FRFont getFRFont() { return frFont; }
    public int getHorizontalAlignment() { return horizontalAlignment; }
    public int getVerticalAlignment() { return verticalAlignment; }
    public int getTextStyle() { return textStyle; }
    public int getVerticalText() { return verticalText; }
    public Format getFormat() { return format; }
    public Background getBackground() { return background; }
    public int getBorderTop() { return borderTop; }
    public int getBorderBottom() { return borderBottom; }
    public int getBorderLeft() { return borderLeft; }
    public int getBorderRight() { return borderRight; }
    public Color getBorderTopColor() { return borderTopColor; }
    public Color getBorderBottomColor() { return borderBottomColor; }
    public Color getBorderLeftColor() { return borderLeftColor; }
    public Color getBorderRightColor() { return borderRightColor; }

    /** The text a value shows under this style's format. */
    public String formatValue(Object value) {
        if (value == null) {
            return "";
        }
        if (format != null) {
            try {
                Object v = value;
                if (v instanceof String && format instanceof java.text.NumberFormat) {
                    v = Double.valueOf(((String) v).trim());
                }
                return format.format(v);
            } catch (RuntimeException e) {
                return value.toString();
            }
        }
        return value.toString();
    }
}
