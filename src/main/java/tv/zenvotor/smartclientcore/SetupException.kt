/*
 * Wraps a PluginError as an exception, copying its message, code and timestamp.
 */
package tv.zenvotor.smartclientcore

@Suppress("unused")
public class SetupException(error: PluginError) : Exception(error.message) {
    public val code: Number = error.code
    public val timestamp: Long = error.timestamp
}
