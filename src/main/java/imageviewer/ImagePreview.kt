/*
 * Opens the picture viewer. A preview holds a context and a configuration, and start hands the
 * configuration to the one cached viewer of that context. with and from are identical factories,
 * as are builder and newBuilder.
 */
package imageviewer

import android.content.Context

/**
 * Opens the picture viewer for a configuration: `ImagePreview.with(context).setConfig(c).start()`
 * (or show()). `ImagePreview.getInstance().newBuilder(context)` builds the configuration.
 */
class ImagePreview private constructor(private val context: Context) {
    private var config: ViewerConfig? = null

    fun setConfig(config: ViewerConfig): ImagePreview {
        this.config = config
        return this
    }

    fun start() {
        // Without a prior setConfig, start returns and shows nothing.
        val current = config ?: return
        val viewer = ImageViewer.get(context)
        viewer.config = current
        // prepare runs before bind so that the dialog and the pager adapter exist. show then skips
        // a second bind, because the adapter already holds this same config.
        viewer.prepare()
        viewer.presenter.bind(current)
        viewer.show()
    }

    fun show() = start()

    companion object {
        @JvmStatic
        fun with(context: Context): ImagePreview = ImagePreview(context)

        @JvmStatic
        fun from(context: Context): ImagePreview = ImagePreview(context)

        @JvmStatic
        fun getInstance(): Companion = this

        fun newBuilder(context: Context): ViewerConfig.Builder = ViewerConfig.Builder(context)

        fun builder(context: Context): ViewerConfig.Builder = ViewerConfig.Builder(context)

        /** Opens the viewer on the one picture at [url]. */
        @JvmStatic
        fun show(context: Context, url: String) =
            with(context).setConfig(newBuilder(context).apply { urls = listOf(url) }.build()).start()
    }
}
