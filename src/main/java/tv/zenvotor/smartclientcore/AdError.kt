package tv.zenvotor.smartclientcore

import tv.zenvotor.smartclientcore.bridge.JSONConvertible

@Generated
public data class AdError(
  public val code: Number,
  public val timestamp: Long,
  public val message: String,
) : JSONConvertible
