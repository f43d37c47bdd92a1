/*
 * Event pairing an ad manager view with a WebView and info text.
 */
package io.ixvalor.androidads.events

import android.webkit.WebView

import com.google.android.gms.ads.admanager.AdManagerAdView

data class HandOverAdViewEvent(val adView: AdManagerAdView, val info: String, val webView: WebView)
