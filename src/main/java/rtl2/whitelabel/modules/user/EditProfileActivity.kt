package rtl2.whitelabel.modules.user

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.core.sso.AuthStateManager

/**
 * Shows the SSO profile editor (AuthStateManager.getEditProfileUrl, which carries the current
 * token) in a web view; the button closes it.
 */
class EditProfileActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_profile)
        findViewById<WebView>(R.id.webView).apply {
            settings.javaScriptEnabled = true
            webViewClient = WebViewClient()
            loadUrl(AuthStateManager.getInstance(this@EditProfileActivity).getEditProfileUrl())
        }
        findViewById<android.view.View>(R.id.button).setOnClickListener { finish() }
    }
}
