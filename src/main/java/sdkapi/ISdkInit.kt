package sdkapi

/** A third-party SDK that is set up once before use. */
interface ISdkInit {
    fun initSdk()
}
