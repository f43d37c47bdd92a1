/*
 * Gates feature prompts on the config's welneLin flag, a single in-progress marker and a session
 * start time. WelneLinManager checks isDiscoveryAllowed before each prompt and marks a step in
 * progress after creating one; resetSession clears the marker and session.
 */
package welnelin

import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger
import rtl2.whitelabel.core.config.ConfigModel
import rtl2.whitelabel.core.config.ConfigsRepository

internal object WelneLinState {
    private var sessionStartTimeMillis: Long = 0
    private val sessionTimeoutMillis: Long = TimeUnit.SECONDS.toMillis(10)
    private var sessionStarted: Boolean = false
    private val stepInProgress = AtomicInteger(0)

    fun isDiscoveryAllowed(): Boolean {
        val configModel: ConfigModel? = ConfigsRepository.getConfig().value
        if (configModel?.defaults?.welneLin != true) {
            return false
        }

        val allowed = stepInProgress.get() == 0

        // once a session has started, discovery waits until the timeout has passed
        return if (sessionStartTimeMillis == 0L) {
            allowed
        } else System.currentTimeMillis() - sessionStartTimeMillis > sessionTimeoutMillis && allowed
    }

    fun resetSession() {
        sessionStartTimeMillis = 0L
        sessionStarted = false
        stepInProgress.set(0)
    }

    fun markStepInProgress() {
        stepInProgress.set(1)
    }

    /**
     * Only the first call after a reset records the time, so repeated calls do not push the
     * timeout out.
     */
    fun startSession() {
        if (!sessionStarted) {
            sessionStartTimeMillis = System.currentTimeMillis()
        }
        sessionStarted = true
    }
}
