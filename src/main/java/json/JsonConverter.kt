/*
 * Converts between objects and JSON through one Gson that is built lazily and reused. It registers
 * NullAdapterFactory, so a JSON null read into a String field becomes "". A null JSON input is
 * parsed as "", which Gson reads as null, and a null object serializes to "". The companion
 * exposes one shared instance that is created on first access.
 */
package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import converter.BaseJsonConverter
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter

class JsonConverter : BaseJsonConverter() {
    companion object {

        private val lazyInstance = lazy { JsonConverter() }

        @JvmStatic
        val instance: JsonConverter by lazyInstance

        private val exposeGson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    }

    private var gson: Gson? = null

    /**
     * Built on the first call and reused by every later conversion.
     */
    fun getGson(): Gson {
        if (null == gson) {
            gson = GsonBuilder()
                .registerTypeAdapterFactory(NullAdapterFactory())
                .create()
        }
        return gson!!
    }

    override fun <T> fromJson(json: String?, clazz: Class<T>): T {
        val safeJson: String = json ?: ""
        return getGson().fromJson<T>(safeJson, clazz)
    }

    override fun <T> fromJsonToList(json: String?, clazz: Class<T>?): List<T>? {
        val safeJson: String = json ?: ""

        // A null clazz makes the element type Any. The as? cast yields null when the result isn't
        // a List.
        return getGson().fromJson<Any>(
            safeJson, TypeToken.getParameterized(List::class.java, clazz ?: Any::class.java).type
        ) as? List<T>
    }

    override fun toJson(o: Any?): String {
        val gson = getGson()
        // A null object gives "" rather than the text "null".
        var json = if (o == null) "" else gson.toJson(o)
        return json
    }

}

/**
 * Reads a JSON null where a String is expected as "" (so non-null Kotlin String fields stay
 * non-null); writes strings unchanged.
 */
class NullAdapterFactory : TypeAdapterFactory {
    /**
     * Only String targets get the custom adapter; returning null leaves every other type to Gson's
     * defaults.
     */
    override fun <T> create(gson: com.google.gson.Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (type.rawType != String::class.java) return null
        @Suppress("UNCHECKED_CAST")
        return NullStringAdapter as TypeAdapter<T>
    }

    private object NullStringAdapter : TypeAdapter<String>() {
        override fun read(reader: JsonReader): String {
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return ""
            }
            // Booleans become "true" or "false", and nextString also returns numbers as their
            // text.
            if (reader.peek() == JsonToken.BOOLEAN) return reader.nextBoolean().toString()
            return reader.nextString()
        }

        override fun write(writer: JsonWriter, value: String?) {
            if (value == null) writer.nullValue() else writer.value(value)
        }
    }
}
