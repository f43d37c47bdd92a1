package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.interfaces.FacadeBase

/**
 * The object the page reaches as "FacadeBridge": it holds the publisher facade and the web view it
 * serves, and the player-event callbacks registered for the core.
 */
class FacadeProxy {
    internal var scWebView: SCWebView? = null
    internal var publisherFacade: FacadeBase? = null
    internal val eventCallbackMap = mutableMapOf<PLAYER_EVENT_MAP, () -> Unit>()

    fun setWebView(webView: SCWebView) { scWebView = webView }

    fun setPublisherFacade(facade: FacadeBase) { publisherFacade = facade }
}
