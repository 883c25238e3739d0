// Stand-in for the report platform's logger holder (com.milatec.pf.reportcy.common.util.Log).
package com.milatec.pf.reportcy.common.util;

import org.apache.log4j.Logger;

public class Log {
    public static final Logger logger = Logger.getLogger("com.milatec.pf.reportcy");
}
