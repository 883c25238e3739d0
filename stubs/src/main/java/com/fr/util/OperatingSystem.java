// Stand-in for the report engine's OS check (com.fr.util.OperatingSystem).
package com.fr.util;

public class OperatingSystem {
    public static boolean isWindows() {
        return System.getProperty("os.name", "").toLowerCase().startsWith("windows");
    }
}
