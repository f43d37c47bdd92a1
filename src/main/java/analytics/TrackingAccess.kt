/*
 * Exposes the context and feature config stored by TrackingInit as top-level properties.
 */
@file:JvmName("TrackingAccess")

package analytics

import android.content.Context
import app.info.AppInfo

val context: Context
    get() {
        return TrackingInit.context
    }

val featuresConfig: AppInfo
    get() = TrackingInit.featuresConfig
