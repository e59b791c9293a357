package sdkapi

import com.galvenia.any.param.STLAnyShareParam

/** A third-party SDK that shares content. */
interface ISdkShare {
    fun share(param: STLAnyShareParam)
}
