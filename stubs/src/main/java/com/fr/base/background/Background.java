// Stand-in for the report engine's cell background (com.fr.base.background): what a cell's
// style paints behind its text.
package com.fr.base.background;

import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;

public abstract class Background {
    public abstract void paint(Graphics2D g2d, Rectangle2D rect);
}
