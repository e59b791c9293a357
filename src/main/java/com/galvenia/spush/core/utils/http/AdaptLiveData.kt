package com.galvenia.spush.core.utils.http

import androidx.lifecycle.LiveData
import com.galvenia.spush.core.bean.ReturnModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A Retrofit call seen as LiveData: the request starts when the first observer becomes active and
 * its outcome is posted as a [ReturnModel] whose body is read as [bodyType].
 */
class AdaptLiveData(
    private val call: Call<Any>,
    private val bodyType: Type
) : LiveData<ReturnModel<Any>>() {
    /**
     * Lets only the first activation start the request; later observers get the last posted value.
     */
    private val started = AtomicBoolean(false)

    override fun onActive() {
        super.onActive()
        if (started.compareAndSet(false, true)) {
            // Either outcome is posted as a ReturnModel, so observers receive failures as values,
            // not exceptions.
            call.enqueue(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    postValue(ReturnModel.create(response, bodyType))
                }

                override fun onFailure(call: Call<Any>, throwable: Throwable) {
                    postValue(ReturnModel.create(throwable))
                }

            })
        }
    }
}
