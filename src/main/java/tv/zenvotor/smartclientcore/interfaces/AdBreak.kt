package tv.zenvotor.smartclientcore.interfaces

import tv.zenvotor.smartclientcore.AdLinearityType
import tv.zenvotor.smartclientcore.Generated
import tv.zenvotor.smartclientcore.bridge.JSONConvertible

@Generated
public data class AdBreak<out T>(
    val tag: T?,
    val type: AdLinearityType = AdLinearityType.LINEAR,
    val response: String? = null,
    val opener: SeparationClip? = null,
    val closer: SeparationClip? = null,
    val bumper: SeparationClip? = null
) : JSONConvertible {
    public companion object {
        public operator fun invoke(
            response: String? = null,
            opener: SeparationClip? = null,
            closer: SeparationClip? = null,
            bumper: SeparationClip? = null
        ): AdBreak<String> = AdBreak(
            tag = null,
            type = AdLinearityType.LINEAR,
            response = response,
            opener = opener,
            closer = closer,
            bumper = bumper
        )
    }
}
