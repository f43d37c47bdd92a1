/*
 * Holds the login and account settings read from the app config JSON by Gson: Keycloak discovery,
 * client, redirect, scope and edit-profile values, web URLs, and several document links. Every
 * property is a nullable var that starts as null, so a key missing from the JSON leaves its
 * property null and callers must check for that.
 */
package rtl2.whitelabel.core.config.configinnerclasses

import androidx.annotation.Keep
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
class SSO {
    @SerializedName("keycloakDiscoveryUri")
    @Expose
    var keycloakDiscoveryUri: String? = null

    @SerializedName("keycloakClientId")
    @Expose
    var keycloakClientId: String? = null

    @SerializedName("keycloakRedirectUri")
    @Expose
    var keycloakRedirectUri: String? = null

    @SerializedName("keycloakScope")
    @Expose
    var keycloakScope: String? = null

    @SerializedName("loginUrl")
    @Expose
    var loginUrl: String? = null

    @SerializedName("registerUrl")
    @Expose
    var registerUrl: String? = null

    @SerializedName("ssoDocumentImpressum")
    @Expose
    var ssoDocumentImpressum: String? = null

    @SerializedName("ssoDocumentData")
    @Expose
    var ssoDocumentData: String? = null

    @SerializedName("ssoDocumentAgb")
    @Expose
    var ssoDocumentAgb: String? = null

    @SerializedName("ssoDocumentHausordnung")
    @Expose
    var ssoDocumentHausordnung: String? = null

    @SerializedName("ssoDocumentGewinnspiel")
    @Expose
    var ssoDocumentGewinnspiel: String? = null

    @SerializedName("ssoDocumentGewinnspielConsent")
    @Expose
    var ssoDocumentGewinnspielConsent: String? = null

    @SerializedName("ssoDocumentMarketing")
    @Expose
    var ssoDocumentMarketing: String? = null

    @SerializedName("settingsUrl")
    @Expose
    var settingsUrl: String? = null

    @SerializedName("keycloakEditProfileUri")
    @Expose
    var keycloakEditProfileUri: String? = null

    @SerializedName("displayDocumentsUrl")
    @Expose
    var displayDocumentsUrl: String? = null

    @SerializedName("showDocumentsUrl")
    @Expose
    var showDocumentsUrl: String? = null
}
