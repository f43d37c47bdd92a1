/*
 * Process-wide record of the navigation back stack, kept as two parallel stacks. One holds each
 * fragment type with its nav-tab flag, the other holds the payload pushed with it. Every change
 * touches both at the same index, so currentType and currentPayload describe the same entry.
 * Pushing a nav-tab entry resets the history.
 */
package app.navigation

import android.util.Pair
import java.util.Stack
import rtl2.whitelabel.core.BasePayload

object NavigationStack {

    private val stack = Stack<Pair<NavigationFragmentType, Boolean>>()
    private val stackOfModules = Stack<BasePayload?>()

    fun pop() {
        if (stack.size > 0) {
            stack.pop()
        }
        if (stackOfModules.size > 0) {
            stackOfModules.pop()
        }
    }

    /**
     * Stops with the matching entry on top, or empties both stacks if nothing matches; for the
     * stack NEWS, ARTICLE, WEBVIEW and the type NEWS, two entries are removed.
     */
    fun popUntil(fragmentType: NavigationFragmentType) {
        while (stack.size > 0) {
            peekPair()?.let { lastPair ->
                if (lastPair.first == fragmentType) {
                    return
                }
            }
            // Pops the payload without a size check, relying on both stacks having equal size.
            stackOfModules.pop()
            stack.pop()
        }
    }

    fun push(event: NavigationEvent, inNavTab: Boolean) {
        // Entering a nav tab clears both stacks, so the tab becomes their root entry.
        if (inNavTab) {
            stack.clear()
            stackOfModules.clear()
        }
        stack.push(Pair(event.navigationFragmentType, inNavTab))
        stackOfModules.push(event.payload)
    }

    private fun peekPair(): Pair<NavigationFragmentType, Boolean>? {
        return if (stack.size > 0) {
            stack.lastElement()
        } else {
            null
        }
    }

    private fun peekPayload(): BasePayload? {
        return if (stackOfModules.size > 0) {
            stackOfModules.lastElement()
        } else {
            null
        }
    }

    val currentPayload: BasePayload?
        get() = peekPayload()

    val currentType: NavigationFragmentType?
        get() = peekPair()?.first

    fun isCurrentInNavTab():Boolean {
        return peekPair()?.second ?: false
    }

    fun removeSplashEntry() {
        // Pair equality compares both parts, so only a SPLASH entry pushed outside a nav tab
        // matches, and only the lowest such entry is removed.
        val index = stack.indexOf(Pair(NavigationFragmentType.SPLASH, false))
        // The payload pushed with that entry goes too, so both stacks stay in step.
        if (index >= 0) {
            stack.removeAt(index)
            stackOfModules.removeAt(index)
        }
    }
}
