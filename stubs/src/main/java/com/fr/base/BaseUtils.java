// Stand-in for the report engine's utilities (com.fr.base.BaseUtils): reads an image from the
// class path; null when there is none.
package com.fr.base;

import java.awt.Image;
import java.io.IOException;
import java.net.URL;
import javax.imageio.ImageIO;

public class BaseUtils {
    public static Image readImage(String path) {
        URL url = BaseUtils.class.getResource(path);
        if (url == null) {
            return null;
        }
        try {
            return ImageIO.read(url);
        } catch (IOException e) {
            return null;
        }
    }
}
