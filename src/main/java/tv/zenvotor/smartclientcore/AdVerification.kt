/*
 * Holds one ad verification entry (vendor, parameters, script location and tracking events) and
 * turns it into an OM SDK verification script resource for session setup.
 */
package tv.zenvotor.smartclientcore

import android.net.Uri
import com.iab.omid.library.smartcliptv.adsession.VerificationScriptResource
import tv.zenvotor.smartclientcore.bridge.JSONConvertible
import java.net.URL

data class AdVerification(
    val vendor: String,
    val verificationParameters: String,
    val javascriptResource: JavascriptResource,
    val tracking: Map<String, Array<Tracker>>
) : JSONConvertible {
    internal val verificationScriptResource: VerificationScriptResource
        get() {
            // Empty parameters select the parameterless factory, which also drops the vendor.
            return if (verificationParameters.isNotEmpty())
                // The Uri goes through its string form into java.net.URL, so a malformed address
                // throws when this getter is read.
                VerificationScriptResource.createVerificationScriptResourceWithParameters(vendor, URL(javascriptResource.url.toString()), verificationParameters)
            else
                VerificationScriptResource.createVerificationScriptResourceWithoutParameters(URL(javascriptResource.url.toString()))
        }
}

data class JavascriptResource(val url: Uri) : JSONConvertible
