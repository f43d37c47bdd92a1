/*
 * Provides the current config's ssoDocumentAgb, or an empty string when absent.
 */
package tutorial

import rtl2.whitelabel.core.config.ConfigsRepository

internal object SsoAgbProvider : () -> String {
    override fun invoke(): String {
        return ConfigsRepository.config.value?.sso?.ssoDocumentAgb ?: ""
    }
}
