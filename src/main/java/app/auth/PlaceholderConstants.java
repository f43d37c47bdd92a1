/*
 * Holds one shared string constant, PLACEHOLDER, which is set to null.
 */
package app.auth;

public final class PlaceholderConstants {
  public static final String PLACEHOLDER = null;
}
