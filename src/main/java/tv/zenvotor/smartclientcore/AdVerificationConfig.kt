package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

/**
 * Provides configuration properties for Open Measurement ad verification.
 */
data class AdVerificationConfig(
    /**
     * Disables the ad verification completely if set to true
     */
    val disabled: Boolean = false,

    /**
     * Only the vendors that are listed in this array will be executed.
     * Set this value to `null` to execute all vendors.
     */
    val vendorWhitelist: Array<String>? = null,

    /**
     * Defines the timeout (in seconds) after which an OM ad session
     * is cleaned up when the player has stopped it.
     * Decimal values are allowed.
     */
    val sessionCleanupDelay: Number = 3,

    /**
     * Defines the timeout (in seconds) after which an OM ad
     * script fails if it was not loaded during that timeframe.
     *
     * This value is by default set to 0.5 seconds.
     */
    val timeoutScriptLoad: Number = 0.5,

    /**
     * Defines if the OMID lifecycle is fully handled by the player.
     *
     * If you want to manage the OMID sessions by yourself set this
     * value to `false`.
     */
    val playerHandles: Boolean = true,

    /**
     * Defines the access mode for accessing the OMID
     * service script.
     */
    val accessMode: String = "full",

    /**
     * During OMID initialization you can define a service window
     * that the verification script should try to look for.
     */
    val serviceWindow: Any? = null
) : JSONConvertible
