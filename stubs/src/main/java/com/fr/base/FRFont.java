// Stand-in for the report engine's font (com.fr.base.FRFont): an AWT font that also carries its
// foreground colour. Written from this project's callers only.
package com.fr.base;

import java.awt.Color;
import java.awt.Font;

public class FRFont extends Font {
    private static final long serialVersionUID = 1L;

    private final Color foreground;

    protected FRFont(String name, int style, int size, Color foreground) {
        super(name, style, size);
        this.foreground = foreground == null ? Color.BLACK : foreground;
    }

    public static FRFont getInstance() {
        return new FRFont("宋体", Font.PLAIN, 12, Color.BLACK);
    }

    public static FRFont getInstance(String name, int style, int size) {
        return new FRFont(name, style, size, Color.BLACK);
    }

    public static FRFont getInstance(String name, int style, int size, Color foreground) {
        return new FRFont(name, style, size, foreground);
    }

    public static FRFont getInstance(Font font) {
        if (font instanceof FRFont) {
            return (FRFont) font;
        }
        return new FRFont(font.getName(), font.getStyle(), font.getSize(), Color.BLACK);
    }

    public Color getForeground() {
        return foreground;
    }

    public FRFont applyForeground(Color color) {
        return new FRFont(getName(), getStyle(), getSize(), color);
    }

    public boolean equals(Object o) {
        return o instanceof FRFont && super.equals(o) && foreground.equals(((FRFont) o).foreground);
    }

    public int hashCode() {
        return super.hashCode() * 31 + foreground.hashCode();
    }
}
