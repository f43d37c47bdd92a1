/*
 * Exposes the default kotlinx.serialization Json instance as the JsonConverter companion's
 * converter property.
 */
package com.lorrefen.cmplibrary.data.network.converter

import kotlinx.serialization.json.Json

interface JsonConverter {
    companion object
}

val JsonConverter.Companion.converter: Json
    get() = Json
