/*
 * Shows a legal document that the user must accept or reject before going on. A cached document
 * from the documents repository is wrapped in an HTML page with its styles and scripts and loaded
 * into a scrolling web view. The accept and reject buttons appear only once the bottom is
 * reachable, either because the rendered page fits on screen or because the user scrolled within
 * 40 pixels of the end. Each decision goes to the repository, and when its callback gets a
 * non-null result the activity starts itself again for the next document.
 */
package rtl2.whitelabel.modules.user

import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.res.Resources
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Base64
import android.view.View
import android.webkit.CookieManager
import android.webkit.CookieSyncManager
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import app.auth.AuthViewModel
import app.auth.ResourceIds
import app.databinding.ConsentBindingBase
import de.rtl2apps.loveisland.R
import rtl2.whitelabel.AppController
import rtl2.whitelabel.core.documents.DocumentsRepository
import rtl2.whitelabel.core.documents.data.DocumentModel

class DocumentAcceptanceActivity: AppCompatActivity() {
    private val viewModel: AuthViewModel by lazy { ViewModelProvider(this).get(AuthViewModel::class.java) }
    /**
     * Checked after each page load, for content short enough that no scroll event will ever fire.
     */
    private val webViewClient: WebViewClient = object: WebViewClient() {
        private fun showButtonsIfAtBottom() {
            // contentHeight is in CSS pixels, so it is scaled by display density before it is
            // compared with the view height; e.g. 500 × 2.0 = 1000, and 1000 − 80 = 920 is within
            // a 960-pixel view, so the buttons show.
            val scale = Resources.getSystem().displayMetrics.density
            val webContentHeight = binding.webView.contentHeight * scale
            val webViewHeight = binding.webView.height
            if (webContentHeight - 80 <= webViewHeight) {
                binding.acceptButton.visibility = View.VISIBLE
                binding.rejectButton.visibility = View.VISIBLE
                // Mandatory documents cannot be declined, so the reject button is relabelled as
                // logout.
                if (document.isMandatory()) {
                    binding.rejectButton.setText(R.string.logout)
                }
            }
        }

        // Returning false lets the web view itself load any link followed inside the document.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            return false
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            // Gives the page 200 ms to lay out before its heights are read.
            Handler(Looper.getMainLooper()).postDelayed({ showButtonsIfAtBottom() }, 200)
        }
    }
    private lateinit var binding: ConsentBindingBase
    private lateinit var document: DocumentModel

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView<ConsentBindingBase>(this, R.layout.activity_documents_acceptance)
        setContentView(binding.root)
        // If the repository hands back no document, nothing is loaded here.
        DocumentsRepository.discardCachedDocument()?.let { loadDocument(it) }
        binding.webView.webViewClient = webViewClient
        // Scroll-based trigger; 40 is the allowed gap in pixels between the visible bottom and the
        // end of the content.
        binding.webView.setBottomReachedListener(object: DocumentsWebView.OnBottomReachedListener{
            override fun onBottomReached(v: View?) {
                binding.acceptButton.visibility = View.VISIBLE
                binding.rejectButton.visibility = View.VISIBLE
                if (document.isMandatory()) {
                    binding.rejectButton.setText(R.string.logout)
                }
            }

        }, 40)
        // The repository callback finishes this screen first; a non-null result means another
        // document is pending, so a fresh instance of this activity is started to show it.
        binding.acceptButton.setOnClickListener {
            DocumentsRepository.acceptDocument(document) {
                finish()
                if (it != null) {
                    val intent = Intent(this, DocumentAcceptanceActivity::class.java)
                    startActivity(intent)
                }
            }
        }
        binding.rejectButton.setOnClickListener {
            // Rejecting a mandatory document logs out and restarts the app instead of reporting to
            // the repository.
            if (document.isMandatory()) {
                logout()
            } else {
                DocumentsRepository.rejectDocument(document) {
                    finish()
                    if (it != null) {
                        val intent = Intent(this, DocumentAcceptanceActivity::class.java)
                        startActivity(intent)
                    }
                }
            }
        }
        // Cookies, including third-party ones, and JavaScript are enabled so the document's own
        // scripts and any embedded content can run.
        CookieSyncManager.createInstance(this)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
        binding.webView.settings.javaScriptEnabled = true
        // Remote debugging of web contents is switched on only when the app is built debuggable.
        WebView.setWebContentsDebuggingEnabled(0 != (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE))
    }

    private fun loadDocument(document: DocumentModel){
        this.document = document
        // Builds a full HTML page around the document's text, with its styles in the head and its
        // scripts after the body.
        val stringToDecode = """
                <!DOCTYPE html>
                <html>
                    <head>
                        <meta http-equiv="Content-Type" content="text/html; charset=UTF-8" />
                        <meta charset="utf-8" />
                        <meta http-equiv="X-UA-Compatible" content="IE=edge" />
                        <meta name="viewport" content="width=device-width, initial-scale=1" />
                        <style>${document.styles}</style>
                    </head>
                    <body>${document.text}</body>
                    <script>${document.scripts}</script>
                </html>
            """.trimIndent()
        // The page is Base64-encoded and loaded with the "base64" encoding, so characters such as
        // '#' or '%' in the markup are not read as URL syntax by loadData.
        val basedString = Base64.encodeToString(stringToDecode.toByteArray(Charsets.UTF_8), Base64.DEFAULT)
        // The web view is looked up through the id cache rather than through the binding.
        val webView = getCachedView(ResourceIds.webView) as WebView
        webView.loadData(basedString, "text/html; charset=utf-8", "base64")
        val contentH = (getCachedView(ResourceIds.webView) as WebView).contentHeight
    }

    /**
     * Back is swallowed, so the document cannot be dismissed without a decision.
     */
    override fun onBackPressed() {
        //do nothing
    }

    private fun logout() {
        viewModel.logout()
        AppController.restartApp(this)
    }

    /**
     * Caches views found by id; misses are not stored, so a view that is not found is searched for
     * again on the next call.
     */
    val viewCache = mutableMapOf<Int, View?>()
    fun getCachedView(id:Int): View? {
        viewCache.let {
            var view = it.get(id)
            if(view == null){
                view = findViewById(id)
                if(view != null){
                    it.put(id, view)
                }
            }
            return view
        }
    }
}
