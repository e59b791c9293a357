/*
 * Wraps Gson's usual adapter for Kotlin classes so that, after reading, null fields are filled:
 * strings with an empty string, lists with an empty ArrayList, and maps with an empty map. A class
 * counts as Kotlin when it carries the kotlin.Metadata annotation, and writing goes to the
 * delegate unchanged.
 */
package com.evretra.commonlib.utils.json

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter
import java.util.ArrayList

/**
 * 针对 Kotlin 类，将解析结果中为 null 的字段替换为空值。
 * */
internal class BvKtAdapterFactory : TypeAdapterFactory {

  override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
    val rawType: Class<in T> = type.rawType
    // Returning null lets Gson use the next factory for this type.
    if (!isKotlinClass(rawType)) { // 如果不是Kotlin的类，则使用系统提供的类解析。
      return null
    }

    // getDelegateAdapter skips this factory, so the wrapper reads with the adapter Gson would
    // otherwise use and does not wrap itself again.
    return NullToEmptyStringTypeAdapter<T>(gson.getDelegateAdapter(this, type)!!)
  }

  private fun isKotlinClass(cls: Class<*>): Boolean {
    val ans = cls.declaredAnnotations
    for (an in ans) {
      if (an.annotationClass.qualifiedName == Metadata::class.java.name)
        return true
    }
    return false
  }

  /**
   * 使用给定的[delegateAdapter] 创建一个TypeAdapter 用来 将Json Null值替换为 空值。
   *
   */
  internal inner class NullToEmptyStringTypeAdapter<T>(private val delegateAdapter: TypeAdapter<T>) : TypeAdapter<T>() {

    override fun write(out: JsonWriter, value: T?) {
      delegateAdapter.write(out, value)
    }

    override fun read(reader: JsonReader): T? {
      val result = delegateAdapter.read(reader) ?: return null
      // Only fields declared on the result's own class are checked, not inherited ones.
      val fields = result!!::class.java.declaredFields
      for (f in fields) {
        f.isAccessible = true

        // Only null fields are changed. Null fields of any other type stay null.
        if (f[result] == null) {
          val fType = f.type
          when (fType) {
            String::class.java -> { // 发现该字段为 字符串 且为null。则给空状态
              f.set(result, "")
            }
            List::class.java -> { // 列表同样处理
              f.set(result, ArrayList<Any>())
            }
            MutableList::class.java -> { // 列表同样处理
              f.set(result, ArrayList<Any>())
            }
            MutableMap::class.java -> { // Map 给空 Map
              f.set(result, emptyMap<Any, Any>())
            }
          }
        }
      }

      return result
    }
  }
}
