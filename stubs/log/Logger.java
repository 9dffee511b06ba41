/* Stand-in for a library type in a made-up package that only the library fragments name: empty, enough to compile. */
package log;

public class Logger {
    public static void debug(String tag, String message, Object arg) {
    }

    public static void info(String tag, String message) {
    }

    public static void error(String tag, String message, Throwable error) {
    }
}
