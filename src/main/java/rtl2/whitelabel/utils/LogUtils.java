package rtl2.whitelabel.utils;

/**
 * Static logging calls, passed on to {@link Logger}.
 */
public class LogUtils {

    public static void logMessage(String message) {
        Logger.logMessage(message);
    }

    public static void logError(String message, Throwable throwable) {
        Logger.logError(message, throwable);
    }
}
