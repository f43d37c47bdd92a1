package app.middleware

/**
 * Chain of checks: each handle() either stops with false or defers to the next link. The chain
 * returns true only if every link passes.
 */
abstract class Middleware(val failAction: ((Any?) -> Unit)?) {

    private var next: Middleware? = null

    abstract fun handle(): Boolean

    // Hands over to the next middleware in the chain, or succeeds at its end.
    protected fun callNext(): Boolean {
        return next?.handle() ?: true
    }

    /**
     * The action always receives null here.
     */
    protected fun fail(): Boolean {
        failAction?.invoke(null)
        return false
    }

    /**
     * Returns its argument so links can be chained, as in a.setNext(b).setNext(c).
     */
    fun setNext(middleware: Middleware): Middleware {
        next = middleware
        return middleware
    }
}
