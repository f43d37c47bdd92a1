/*
 * Supplies the SSO settings for sign-in, reading the sso section of ConfigsRepository's current
 * config each time a value is accessed. When the config or its sso section is absent, the fixed
 * literal after ?: is returned. The connection builder depends on whether RetrofitModule.standIn
 * is set. The single instance is held only weakly, so a new one may be built later.
 */
package rtl2.whitelabel.core.sso

import java.lang.ref.WeakReference
import net.openid.appauth.connectivity.ConnectionBuilder
import net.openid.appauth.connectivity.DefaultConnectionBuilder
import rtl2.whitelabel.core.RetrofitModule
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.ConfigsRepository

class Configuration {
    /**
     * AppAuth's DefaultConnectionBuilder opens only https URLs; the other builder is chosen
     * whenever RetrofitModule.standIn is non-null.
     */
    val connectionBuilder: ConnectionBuilder
        get() = if (isHttpsRequired)
            DefaultConnectionBuilder.INSTANCE
        else
            ConnectionBuilderForTesting.INSTANCE

    val clientId:String
        get() {
            // Each getter re-reads ConfigsRepository.config, so a config update takes effect on
            // the next access without rebuilding this object.
            val sso = (ConfigsRepository.config.value as ConfigModel?)?.sso
            return sso?.keycloakClientId ?: "YOUR_CLIENT_ID"
        }

    val discoveryUri:String
        get(){
            val sso = (ConfigsRepository.config.value as ConfigModel?)?.sso
            return sso?.keycloakDiscoveryUri ?: "https://auth.example/realms/app/"
        }

    val editProfileUri:String
        get() {
            val sso = (ConfigsRepository.config.value as ConfigModel?)?.sso
            // The {token} and {clientId} markers are filled in by
            // AuthStateManager.getEditProfileUrl.
            return sso?.keycloakEditProfileUri ?: "https://auth.example/realms/app/edit-profile/users/profile?token={token}&client_id={clientId}"
        }

    val redirectUri:String
        get(){
            val sso = (ConfigsRepository.config.value as ConfigModel?)?.sso
            return sso?.keycloakRedirectUri ?: "com.example.app.development:/oauth2redirect"
        }

    val scope : String
        get(){
            val sso = (ConfigsRepository.config.value as ConfigModel?)?.sso
            return sso?.keycloakScope ?: "openid email profile offline_access"
        }

    /**
     * Plain http is allowed only for the backend stand-in (RetrofitModule.standIn), which the
     * config then names as the sign-in server.
     */
    private val isHttpsRequired get() = RetrofitModule.standIn == null

    companion object{
        //Singleton
        private var instance: WeakReference<Configuration> = WeakReference(null)

        fun getInstance():Configuration {
            var configuration = instance.get()

            // A cleared reference leads to a new instance, which returns the same values because
            // every value is computed on access; this check is not synchronized.
            if (configuration == null) {
                configuration = Configuration()
                instance = WeakReference(configuration)
            }

            return configuration
        }

    }

}
