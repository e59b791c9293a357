/*
 * Deserializes ReturnModel by hand. A JSON object is copied into an org.json JSONObject and each
 * known key is read with opt accessors. Any non-object element gives a fresh ReturnModel with its
 * default values.
 */
package com.evretra.commonlib.utils.json

import com.evretra.commonlib.net.ReturnModel
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import org.json.JSONObject
import java.lang.reflect.Type

/**
 * 将 Json 数据解析为 ReturnModel，为 null 的字符串字段给空字符串。
 * */
class ReturnModelTypeAdapter : JsonDeserializer<ReturnModel> {
  override fun deserialize(json: JsonElement, typeOfT: Type?, context: JsonDeserializationContext?): ReturnModel {
    val returnModel = ReturnModel()
    if (json.isJsonObject){
      val jsonObject = JSONObject(json.asJsonObject.toString())
      // A missing code or attach reads as 0 or false. The string fields check isNull first, so
      // both a missing key and a JSON null become an empty string.
      returnModel.code = jsonObject.optInt("code")
      returnModel.subCode = if (jsonObject.isNull("subCode")) "" else jsonObject.optString("subCode")
      returnModel.isAttach = jsonObject.optBoolean("attach")
      returnModel.message = if (jsonObject.isNull("message")) "" else jsonObject.optString("message")
      returnModel.bodyMessage = if (jsonObject.isNull("bodyMessage")) "" else jsonObject.optString("bodyMessage")
      returnModel.extra = if (!jsonObject.isNull("extra")) jsonObject.optString("extra") else ""
    }

    return returnModel
  }

}
