package stlconstant

/** Fixed values of the third-party SDK layer. */
object STLAnyInnerConstant {

    /** The product name the SDK layer runs for. */
    @JvmStatic
    var appName: String = ""

    /** The asset holding the SDK config ({"sdks":[...]}). */
    @JvmStatic
    fun getConfigFilePath(): String = "stl/stlAnySDK.json"
}
