package com.galvenia.common.json.gson

import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

/** Reads a long that the server may send as null, an empty string or text; those read as 0. */
class LongDefault0Adapter : TypeAdapter<Long>() {

    override fun read(reader: JsonReader): Long {
        return when (reader.peek()) {
            JsonToken.NULL -> {
                reader.nextNull()
                0L
            }
            JsonToken.STRING -> {
                val text = reader.nextString().trim()
                if (text.isEmpty() || text == "null") 0L
                else text.toLongOrNull() ?: text.toBigDecimalOrNull()?.toLong()
                ?: throw JsonSyntaxException("Not a long: $text")
            }
            else -> reader.nextLong()
        }
    }

    override fun write(writer: JsonWriter, value: Long?) {
        if (value == null) writer.nullValue() else writer.value(value)
    }
}
