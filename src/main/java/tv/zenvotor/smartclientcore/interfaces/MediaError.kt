package tv.zenvotor.smartclientcore.interfaces

import tv.zenvotor.smartclientcore.Generated
import tv.zenvotor.smartclientcore.bridge.JSONConvertible

@Generated
data class MediaError(
    val code: Number,
    val message: String
): JSONConvertible
