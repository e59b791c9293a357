package converter

/**
 * JSON conversion as the app uses it: an object from a JSON string, a list of objects from a JSON
 * array, and an object to JSON.
 */
abstract class BaseJsonConverter {

    abstract fun <T> fromJson(json: String?, clazz: Class<T>): T

    abstract fun <T> fromJsonToList(json: String?, clazz: Class<T>?): List<T>?

    abstract fun toJson(o: Any?): String
}
