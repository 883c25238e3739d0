// Stand-in for the report engine's context (com.fr.base.FRContext): hands out its logger.
package com.fr.base;

import java.util.logging.Logger;

public class FRContext {
    private static final FRContext CONTEXT = new FRContext();
    private final Logger logger = Logger.getLogger("com.fr");

    public static FRContext getFRContext() {
        return CONTEXT;
    }

    public Logger getLogger() {
        return logger;
    }
}
