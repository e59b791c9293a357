/*
 * Provides JSON conversion through one lazily built Gson that applies the Kotlin null-filling
 * factory and the ReturnModel deserializer. Both instance and GSON reach that Gson through
 * requireGson.
 */
package com.evretra.commonlib.utils.json

import com.evretra.commonlib.net.ReturnModel
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import converter.BaseJsonConverter

/**
 * kt 自带的类解析类 避免因为 bean 不适配产生解析失败的情况。
 * */
class BvGsonParse private constructor() : BaseJsonConverter() {

  /**
   * A null json is passed on to Gson as an empty string.
   */
  override fun <T> fromJson(json: String?, clazz: Class<T>) = requireGson.fromJson<T>(json ?: "", clazz)

  override fun <T> fromJsonToList(json: String?, clazz: Class<T>?): List<T>? {
    // The type is built as List of clazz, so elements are read as clazz rather than as generic
    // maps. Any result that is not a List gives null.
    val value = requireGson.fromJson<Any>(json ?: "", TypeToken.getParameterized(List::class.java, clazz).type)
    if (value is List<*>) {
      return value as List<T>?
    }
    return null
  }

  override fun toJson(obj: Any?): String {
    val gson = requireGson
    // Null input gives an empty string instead of Gson's "null" literal.
    if (obj == null) {
      return ""
    }
    return gson.toJson(obj)
  }

  private var mGson: Gson? = null

  internal val requireGson: Gson
    get() {
      // The Gson is created on first access and cached in mGson for later calls.
      var gson: Gson? = mGson
      if (gson == null) {
        gson = createGson()
        mGson = gson
      }
      return gson
    }

  private fun createGson(): Gson {
    return GsonBuilder()
        .registerTypeAdapterFactory(BvKtAdapterFactory())
        .registerTypeAdapter(ReturnModel::class.java, ReturnModelTypeAdapter())
        .create()
  }

  companion object {

    @JvmStatic
    val instance: BvGsonParse by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
      BvGsonParse()
    }

    @JvmStatic
    val GSON: Gson
      get() = instance.requireGson
  }
}
