// Stand-in for the report engine's image background (com.fr.base.background.ImageBackground).
// Layout 1 stretches the image over the cell; any other value draws it at its own size.
package com.fr.base.background;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.Rectangle2D;

public class ImageBackground extends Background {
    private final Image image;
    private final int layout;

    public ImageBackground(Image image, int layout) {
        this.image = image;
        this.layout = layout;
    }

    public Image getImage() {
        return image;
    }

    public int getLayout() {
        return layout;
    }

    public void paint(Graphics2D g2d, Rectangle2D rect) {
        if (image == null) {
            return;
        }
        if (layout == 1) {
            g2d.drawImage(image, (int) rect.getX(), (int) rect.getY(), (int) rect.getWidth(), (int) rect.getHeight(), null);
        } else {
            g2d.drawImage(image, (int) rect.getX(), (int) rect.getY(), null);
        }
    }
}
