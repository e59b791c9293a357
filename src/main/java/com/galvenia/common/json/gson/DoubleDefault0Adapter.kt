package com.galvenia.common.json.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Reads a double where the server may send "" or text that is no number: those read as 0.
 */
class DoubleDefault0Adapter : JsonSerializer<Double>, JsonDeserializer<Double> {

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?): Double {
        if (json == null || json.isJsonNull) return 0.0
        return try {
            val text = json.asString
            if (text.isEmpty()) 0.0 else json.asDouble
        } catch (e: RuntimeException) {
            0.0
        }
    }

    override fun serialize(src: Double?, typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement =
        JsonPrimitive(src ?: 0.0)
}
