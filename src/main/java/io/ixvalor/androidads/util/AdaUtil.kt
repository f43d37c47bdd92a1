/*
 * Holds app-wide ad settings as static companion properties, with helpers that check ad unit ids,
 * load a page in a hidden WebView and build a time-based correlator.
 */
package io.ixvalor.androidads.util

import android.annotation.SuppressLint
import android.view.View
import android.webkit.WebView
import timber.log.Timber

class AdaUtil {
    companion object {

        @JvmStatic
        val autonativeBaseUrl: String = ""
        /**
         * If the new value fails isValidAdUnit, the setter logs it and keeps the previous ad unit.
         */
        @JvmStatic
        var AD_UNIT_ID = ""
            set(value) {
                // only ad units of the known networks are accepted
                if (isValidAdUnit(value)) {
                    field = value
                } else Timber.i("not a valid AdUnit supplied")
            }
        @JvmStatic
        var APP_PACKAGE_NAME = ""
        @JvmStatic
        var APP_NAME = ""

        @JvmStatic
        var LIBRARY_VERSION = "1.3.2"

        fun init() {

        }

        @JvmStatic
        @SuppressLint("SetJavaScriptEnabled")
        fun loadInvisibleWebView(webView: WebView, url: String) {
            webView.settings.javaScriptEnabled = true
            // The page still loads and runs JavaScript while hidden.
            webView.visibility = View.INVISIBLE
            webView.loadUrl(url)
        }

        fun isValidAdUnit(adUnit: String): Boolean {
            return adUnit.startsWith("/6032") || adUnit.startsWith("/6499")
        }

        /**
         * Keeps only the low 32 bits of the millisecond clock, so the value can be negative and
         * wraps over time.
         */
        @JvmStatic
        fun getCorrelator(): Int = System.currentTimeMillis().toInt()

    }
}
