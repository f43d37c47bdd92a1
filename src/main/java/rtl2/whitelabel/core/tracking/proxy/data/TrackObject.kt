/*
 * Pairs one TrackModel with optional integer-keyed dimension and metric maps.
 */
package rtl2.whitelabel.core.tracking.proxy.data

import androidx.annotation.Keep
import java.util.HashMap

@Keep
data class TrackObject(
    val trackModel: TrackModel,
    val dimensions: HashMap<Int, String>?,
    val metrics: HashMap<Int, String>?
)
