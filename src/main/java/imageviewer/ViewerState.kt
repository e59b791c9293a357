package imageviewer

/** The configuration of the picture viewer on screen, if any. */
class ViewerState private constructor() {
    private var current: ViewerConfig? = null

    fun getConfig(): ViewerConfig? = current

    fun setConfig(config: ViewerConfig?) {
        current = config
    }

    object Holder {
        @JvmField
        val INSTANCE: ViewerState = ViewerState()
    }
}
