package sdkapi

import com.galvenia.any.param.STLAnyLoginParam

/** A third-party SDK that signs the user in and out. */
interface ISdkLogin {
    fun login(param: STLAnyLoginParam?)

    fun logout()
}
