package sdkinfo

/** Identity of a configured third-party SDK. */
class SdkInfo {
    var sdkId: Int = 0
    var showName: String? = null
    var platform: String = "STL"
}
