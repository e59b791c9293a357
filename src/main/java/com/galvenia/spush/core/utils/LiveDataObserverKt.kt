package com.galvenia.spush.core.utils

import android.os.Looper
import android.util.Log
import androidx.lifecycle.LiveData
import app.thread.ThreadUtils
import com.galvenia.spush.core.bean.ReturnModel

/**
 * 用于在视图中观察 HTTP 响应
 * @param onSubCodeError 处理 subCode 错误的回调函数
 * @param onFail 处理请求失败的回调函数
 * @param onSuccess 处理请求成功的回调函数，确保目标是不可空的（notnull）。
 * 为指定的 LiveData 注册一个无限制的观察者，并对收到的 ReturnModel 进行处理 ReturnModel 是一个封装 API 响应的类
 */
fun <T : ReturnModel<*>> LiveData<T>.observeForeverHttp( onSubCodeError: ((T) -> Unit)? = null, onFail: ((T) -> Unit)? = null, onSuccess: (T) -> Unit
) {
    // On failure, onFail runs and the message is logged. On success, onSuccess runs only if
    // isSubCodeSuccess, otherwise onSubCodeError runs.
    val block: (T) -> Unit = { t ->
        with(t) {
            if (!isSuccess) {
                onFail?.invoke(t)
                Log.e("STLPush", "[observeForeverHttp]: ${message ?: ""}")
            } else {
                if (isSubCodeSuccess) onSuccess(t)
                else onSubCodeError?.invoke(t)
            }
        }
    }
    // 线程安全检查
    if (Looper.myLooper() == Looper.getMainLooper()) {
        this.observeForever(ChangeObserver(block, 0))
    } else {
        ThreadUtils.post { this.observeForever(ChangeObserver(block, 0)) }
    }
}
