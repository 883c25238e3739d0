// Stand-in for the report platform's session helper
// (com.milatec.pf.reportcy.common.util.ReportSessionUtil): server beans come from the platform's
// session (SessionUtil).
package com.milatec.pf.reportcy.common.util;

import com.milatec.pf.util.sessionmanager.SessionUtil;

public class ReportSessionUtil {
    public static Object getServerBean(String name) {
        return SessionUtil.getServerBean(name);
    }
}
