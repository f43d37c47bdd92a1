/*
 * Both logging methods have empty bodies, so calls record nothing.
 */
package rtl2.whitelabel.utils;

// No-op logger
public class Logger {

  public static void logMessage(String message) {
  }

  public static void logError(String message, Throwable throwable) {
  }

}
