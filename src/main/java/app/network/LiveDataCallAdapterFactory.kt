/*
 * Lets Retrofit service methods return LiveData<ReturnModel<T>> by handing T's type to
 * PageCallbacks. Other return types get null, so Retrofit tries its next factory, while LiveData
 * of anything but a parameterized ReturnModel is rejected with an exception.
 */
package app.network

import androidx.lifecycle.LiveData
import com.galvenia.spush.core.bean.ReturnModel
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import retrofit2.CallAdapter
import retrofit2.Retrofit

class LiveDataCallAdapterFactory : CallAdapter.Factory() {

    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {

        if (getRawType(returnType) != LiveData::class.java) {
            return null
        }

        val observeType = getParameterUpperBound(0, returnType as ParameterizedType)

        val rawObservableType = getRawType(observeType)

        if (rawObservableType != ReturnModel::class.java) {
            throw IllegalArgumentException("type must be a resource")
        }

        if (observeType !is ParameterizedType) {
            throw IllegalArgumentException("resource must be parameterized")
        }

        // For LiveData<ReturnModel<List<Item>>>, bodyType is List<Item>; a wildcard argument
        // yields its upper bound.
        val bodyType = getParameterUpperBound(0, observeType)

        return app.callback.PageCallbacks(bodyType)
    }

}
