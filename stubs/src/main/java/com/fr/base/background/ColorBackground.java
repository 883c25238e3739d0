// Stand-in for the report engine's colour background (com.fr.base.background.ColorBackground).
package com.fr.base.background;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public class ColorBackground extends Background {
    private final Color color;

    private ColorBackground(Color color) {
        this.color = color;
    }

    public static ColorBackground getInstance(Color color) {
        return new ColorBackground(color);
    }

    public Color getColor() {
        return color;
    }

    public void paint(Graphics2D g2d, Rectangle2D rect) {
        if (color != null) {
            g2d.setPaint(color);
            g2d.fill(rect);
        }
    }
}
