/*
 * Plain holder pairing an intent action with its data string for deeplink subscribers.
 */
package deeplink;

public class DeeplinkData {
    public String action;
    public String dataString;
}
