/*
 * Supplies the configuration model. It prefers the config held by PreferencesManager and otherwise
 * parses the bundled asset configs/appconfig.json with the shared Gson instance.
 */
package rtl2.whitelabel.core.config

import java.io.InputStream
import java.io.InputStreamReader
import rtl2.whitelabel.core.gson
import rtl2.whitelabel.core.utils.applicationContext
import rtl2.whitelabel.core.utils.logd
import rtl2.whitelabel.core.utils.loge
import rtl2.whitelabel.core.utils.PreferencesManager

object ConfigPersistHandler {

    private fun loadDefaultConfigsFromFile(): ConfigModel? {
        var inputStream: InputStream? = null
        return try {
            inputStream = applicationContext.assets.open("configs/appconfig.json")
            // Any failure, including a missing asset or malformed JSON, is logged and returns
            // null, so callers must handle a null config.
            gson.fromJson(InputStreamReader(inputStream), ConfigModel::class.java)
        } catch (t: Throwable) {
            loge("Load config from assets failed", t)
            null
        } finally {
            // Closing is guarded separately so that a close error cannot replace the parse result.
            try {
                inputStream?.close()
            } catch (t: Throwable) {
                loge("Exception thrown: ", t)
            }
        }
    }

    internal fun getPersistedConfig(): ConfigModel? {
        val persistedModel = PreferencesManager.config ?: loadDefaultConfigsFromFile()
        logd("CONFIG MODEL-> persist config")
        return persistedModel
    }
}
