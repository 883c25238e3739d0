// Stand-in for the report engine's localised texts (com.fr.base.Inter): the labels of the
// preview and print controls that this project's screens ask for; any other key is returned as is.
package com.fr.base;

import java.util.HashMap;
import java.util.Map;

public class Inter {
    private static final Map TEXTS = new HashMap();

    static {
        TEXTS.put("PintP-Print_Preview", "打印预览");
        TEXTS.put("PrintP-Print_Preview", "打印预览");
        TEXTS.put("PrintP-Previous", "上一页");
        TEXTS.put("PrintP-Next", "下一页");
        TEXTS.put("PrintP-PageSetup", "页面设置");
        TEXTS.put("PrintP-Print", "打印");
        TEXTS.put("Preview-Assign_Margin", "调整边距");
    }

    public static String getLocText(String key) {
        String text = (String) TEXTS.get(key);
        return text == null ? key : text;
    }
}
