package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import converter.BaseJsonConverter

/**
 * The app's JSON entry point. [converter] (a [JsonConverter] unless MainInitializer sets another)
 * does the conversions; [gson] is a plain Gson for callers that want Gson itself.
 * The callers reach the converter as Gson2, GSON2 and Gson, and this object as instance.
 */
object JsonHelper {

    @JvmField
    var converter: BaseJsonConverter = JsonConverter.instance

    @JvmField
    val gson: Gson = GsonBuilder().create()

    @JvmField
    val GSON: Gson = gson

    @JvmField
    val Gson2: BaseJsonConverter = JsonConverter.instance

    @JvmField
    val GSON2: BaseJsonConverter = Gson2

    @JvmField
    val Gson: BaseJsonConverter = Gson2

    @JvmField
    val instance: JsonHelper = this

    @JvmStatic
    fun <T> fromJson(json: String?, clazz: Class<T>): T = converter.fromJson(json, clazz)

    @JvmStatic
    fun <T> fromJsonToList(json: String?, clazz: Class<T>?): List<T>? = converter.fromJsonToList(json, clazz)

    @JvmStatic
    fun toJson(o: Any?): String = converter.toJson(o)

    @JvmStatic
    fun toJsonString(o: Any?): String = converter.toJson(o)

    /** The receiver as JSON, for `import json.JsonHelper.toJsonString` then `value.toJsonString()`. */
    @JvmName("toJsonStringOf")
    fun Any?.toJsonString(): String = converter.toJson(this)

    @JvmStatic
    fun serialize(o: Any?): String = converter.toJson(o)

    /**
     * The value under [key] of the JSON object [json], as text: a string as it is, any other value
     * as its JSON. A missing key, a JSON null, or text that is not a JSON object gives null.
     */
    @JvmStatic
    fun getValuefromJson(json: String?, key: String): String? {
        if (json.isNullOrBlank()) return null
        return try {
            val root = JsonParser.parseString(json)
            if (!root.isJsonObject) return null
            val value: JsonElement = root.asJsonObject.get(key) ?: return null
            when {
                value.isJsonNull -> null
                value.isJsonPrimitive -> value.asString
                else -> value.toString()
            }
        } catch (e: RuntimeException) {
            null
        }
    }
}
