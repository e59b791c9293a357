package sdkcallback

/**
 * Where an SDK proxy reports outcomes: [state] 1 share done, 2 failed, 3 cancelled, 6 app missing,
 * 7 logged out, 8 sign-in cancelled; [sdkId] names the reporting SDK.
 */
interface SdkResultListener {
    fun onResult(state: Int, sdkId: Int, msg: String?)
}
