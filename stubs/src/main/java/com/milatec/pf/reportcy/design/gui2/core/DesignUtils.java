// Stand-in for the report designer's utilities (com.milatec.pf.reportcy.design.gui2.core.DesignUtils):
// reads an image from the class path, or from a file when the class path has none; null when
// neither has it.
package com.milatec.pf.reportcy.design.gui2.core;

import com.fr.base.BaseUtils;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;

public class DesignUtils {
    public static Image readImage(String location) {
        Image image = BaseUtils.readImage(location);
        if (image == null && location != null && new File(location).isFile()) {
            try {
                image = ImageIO.read(new File(location));
            } catch (IOException e) {
                image = null;
            }
        }
        return image;
    }
}
