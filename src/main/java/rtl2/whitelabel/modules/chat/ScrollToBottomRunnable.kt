/*
 * When run, resumes the view's auto-scroll; posted after fast flings.
 */
package rtl2.whitelabel.modules.chat

class ScrollToBottomRunnable internal constructor(private val view: ChatView) : Runnable {

    override fun run() {
        view.resumeAutoScroll()
    }
}
