/*
 * Builds the JSON request body for a choice call from ChoiceParamReq, using the enum name for env
 * and the type string for choiceType.
 */
package com.lorrefen.cmplibrary.data.network.model.optimized

import com.lorrefen.cmplibrary.core.Either
import com.lorrefen.cmplibrary.data.network.converter.JsonConverter
import com.lorrefen.cmplibrary.data.network.converter.converter
import com.lorrefen.cmplibrary.util.check

import kotlinx.serialization.encodeToString

import org.json.JSONObject

fun ChoiceParamReq.toJsonObject(): JSONObject = JSONObject().apply {
    put("env", env.name)
    put("choiceType", choiceType.type)
    put(
        "metadataArg",
        check { JsonConverter.converter.encodeToString(metadataArg) }.let {
            when (it) {
                is Either.Right -> it.r
                is Either.Left -> null
            }
        }
    )
    put("propertyId", propertyId)
    put("accountId", accountId)
}
