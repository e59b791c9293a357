package com.galvenia.spush.core.utils.http

import androidx.lifecycle.LiveData
import app.callback.PageCallbacks
import com.galvenia.spush.core.bean.ReturnModel
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.n_2
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

class AdaptLiveData(
    private val call: n_2,
    private val responseType: PageCallbacks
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
            call.b(object : Callback<Any> {
                override fun onResponse(call: Call<Any>, response: Response<Any>) {
                    postValue(ReturnModel.create(response, responseType.target as Type))
                }

                override fun onFailure(call: Call<Any>, throwable: Throwable) {
                    postValue(ReturnModel.create(throwable))
                }

            })
        }
    }
}
