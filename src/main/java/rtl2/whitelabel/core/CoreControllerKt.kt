@file:JvmName("CoreControllerKt")

package rtl2.whitelabel.core

import com.google.gson.Gson
import app.info.AppInfo

fun getTeamsHash(): String? = CoreController.teamsHash

/** Property form of [getGson], as most callers use it. */
val gson: Gson
    @JvmName("gsonValue") get() = getGson()

/**
 * Both this and getFeaturesConfig throw until CoreController.init has run.
 */
fun getGson(): Gson = CoreController.gsonInstance

fun getFeaturesConfig(): AppInfo = CoreController.featuresConfig
