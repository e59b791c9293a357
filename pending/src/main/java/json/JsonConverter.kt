package json

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import converter.BaseJsonConverter
import ct4.lib.tool.utils.json.NullAdapterFactory

class JsonConverter : BaseJsonConverter() {
    companion object {

        private val lazyInstance = lazy { JsonConverter() }

        private val exposeGson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
    }

    private var gson: Gson? = null

    fun getGson(): Gson {
        if (null == gson) {
            gson = GsonBuilder()
                .registerTypeAdapterFactory(NullAdapterFactory())
                .create()
        }
        return gson!!
    }

    /**
     * Null input is parsed as an empty string; Gson returns null for empty input.
     */
    override fun <T> fromJson(json: String?, clazz: Class<T>): T {
        val safeJson: String = json ?: ""
        return getGson().fromJson<T>(safeJson, clazz)
    }

    /**
     * The result is null when the parsed value is not a List.
     */
    override fun <T> fromJsonToList(json: String?, clazz: Class<T>?): List<T>? {
        val safeJson: String = json ?: ""

        return getGson().fromJson<Any>(
            safeJson, ListTypeToken(clazz)
        ) as? List<T>
    }

    /**
     * Null becomes an empty string, not the JSON literal null.
     */
    override fun toJson(o: Any?): String {
        val gson = getGson()
        var json = if (o == null) "" else gson.toJson(o)
        return json
    }

}
