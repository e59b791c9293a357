/*
 * Shows pictures in a full-screen dialog whose only content is a ViewPager2, with one ImageView
 * page per URL that the config's loader fills. The viewer's config, the adapter's config and the
 * shared ViewerState move together. bind copies the config to the adapter, show records it in
 * ViewerState, and any dismissal of the dialog clears ViewerState. Viewers are cached per context
 * through weak references, so each cached viewer reuses one dialog and pager across shows.
 */
package imageviewer

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import java.lang.ref.WeakReference
import java.util.WeakHashMap

/**
 * Full-screen picture viewer: a black dialog paging through the pictures of its [config]; a tap
 * closes it. One viewer per context ([get]).
 */
class ImageViewer private constructor(val context: Context) {

    var config: ViewerConfig? = null

    private var dialog: Dialog? = null
    /**
     * The pager and adapter are created once per viewer and reused by every show; prepare attaches
     * the adapter only once.
     */
    private val pager = ViewPager2(context)
    private val adapter = PageAdapter()

    /** Feeds the configuration's pictures to the pager. */
    val presenter = Presenter()

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    inner class Presenter {
        fun bind(config: ViewerConfig) {
            this@ImageViewer.config = config
            adapter.config = config
            adapter.notifyDataSetChanged()
        }
    }

    /** Builds the dialog (once). */
    fun prepare() {
        // This guard keeps repeated calls from building a second dialog, which would try to give
        // the single pager a second parent.
        if (dialog != null) return
        pager.adapter = adapter
        pager.setBackgroundColor(Color.BLACK)
        dialog = Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen).apply {
            setContentView(pager, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            window?.setBackgroundDrawable(ColorDrawable(Color.BLACK))
            window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
            // Runs on every dismissal, whether from a page tap, the back key or dismiss, so
            // ViewerState never keeps a closed viewer's config.
            setOnDismissListener { ViewerState.Holder.INSTANCE.setConfig(null) }
        }
    }

    fun show() {
        val current = config ?: return
        prepare()
        // Rebinds only when the config differs by identity, so the already-bound pages are not
        // reloaded.
        if (adapter.config !== current) presenter.bind(current)
        ViewerState.Holder.INSTANCE.setConfig(current)
        // The start page is clamped to the list: with 3 URLs, position 5 becomes 2 and -1 becomes
        // 0. An empty list gives the range 0..0.
        pager.setCurrentItem(current.position.coerceIn(0, (current.urls.size - 1).coerceAtLeast(0)), false)
        // When the dialog is already on screen, only the page and config change.
        if (dialog?.isShowing != true) dialog?.show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }

    private inner class PageAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var config: ViewerConfig? = null

        override fun getItemCount(): Int = config?.urls?.size ?: 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val image = ImageView(parent.context)
            image.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            image.scaleType = ImageView.ScaleType.FIT_CENTER
            // A tap on any page closes the whole viewer.
            image.setOnClickListener { dismiss() }
            return object : RecyclerView.ViewHolder(image) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val current = config ?: return
            // getOrNull passes null to the loader when the position lies past the end of the URL
            // list.
            current.imageLoader.load(holder.itemView as ImageView, current.urls.getOrNull(position))
        }
    }

    companion object {
        /**
         * Contexts are weak keys and viewers sit behind weak references, so the cache keeps
         * neither alive. Once a viewer has been collected, get builds a new one for that context.
         */
        private val viewers = WeakHashMap<Context, WeakReference<ImageViewer>>()

        /** The viewer of [context], created on first use. */
        @JvmStatic
        fun get(context: Context): ImageViewer =
            viewers[context]?.get() ?: ImageViewer(context).also { viewers[context] = WeakReference(it) }

        /** Entry point for building a configuration: `getInstance().builder(context)`. */
        @JvmStatic
        fun getInstance(): Companion = this

        fun builder(context: Context): ViewerConfig.Builder = ViewerConfig.Builder(context)

        fun newBuilder(context: Context): ViewerConfig.Builder = ViewerConfig.Builder(context)
    }
}
