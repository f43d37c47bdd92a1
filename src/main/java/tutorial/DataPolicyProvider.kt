/*
 * Provides the current config's ssoDocumentData, or an empty string when absent.
 */
package tutorial

import rtl2.whitelabel.core.config.ConfigsRepository

internal object DataPolicyProvider : () -> String {
    override fun invoke(): String {
        return ConfigsRepository.config.value?.sso?.ssoDocumentData ?: ""
    }
}
