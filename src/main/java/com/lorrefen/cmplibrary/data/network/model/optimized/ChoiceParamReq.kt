package com.lorrefen.cmplibrary.data.network.model.optimized

import com.lorrefen.cmplibrary.data.network.util.CampaignsEnv
import kotlinx.serialization.json.JsonObject

/**
 * Parameters of a consent choice request; toJsonObject (GetChoiceApiModel.kt) makes its body.
 */
class ChoiceParamReq(
    val env: CampaignsEnv,
    val choiceType: ChoiceTypeParam,
    val metadataArg: JsonObject?,
    val propertyId: Int,
    val accountId: Int
)

@JvmInline
value class ChoiceTypeParam(val type: String)
