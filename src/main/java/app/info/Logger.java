/*
 * Forwards each log call to the logger held by the shared ad context from AdGlobals.
 */
package app.info;

import app.ad.view.AdGlobals;

public final class Logger
{
    public static void log(final int type, final int level, final String message, final boolean report) {
        AdGlobals.getContext().getLogger().log(type, level, message, report);
    }
}
