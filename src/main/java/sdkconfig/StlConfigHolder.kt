package sdkconfig

import com.galvenia.any.param.SdkParamWrapper

/** The SDK config text and its entries, read once from the config asset. */
class StlConfigHolder private constructor() {

    object Holder {
        @JvmField
        val instance = StlConfigHolder()
    }

    var configJson: String? = null

    var sdkParams: ArrayList<SdkParamWrapper>? = null
}
