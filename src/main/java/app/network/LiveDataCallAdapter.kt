package app.network

import com.galvenia.spush.core.bean.ReturnModel
import com.galvenia.spush.core.utils.http.AdaptLiveData
import com.google.gson.internal.`$Gson$Types`
import retrofit2.Call
import retrofit2.CallAdapter
import java.lang.reflect.Type

/**
 * Adapts a push API call to `LiveData<ReturnModel<T>>`; the raw body is read as the JSON of a
 * ReturnModel whose body is [bodyType].
 */
class LiveDataCallAdapter(private val bodyType: Type) : CallAdapter<Any, Any> {

    override fun responseType(): Type =
        `$Gson$Types`.newParameterizedTypeWithOwner(null, ReturnModel::class.java, bodyType)

    override fun adapt(call: Call<Any>): Any = AdaptLiveData(call, bodyType)
}
