/*
 * Shows a downloaded PDF file in the activity's list. When invoked with the file, it opens a
 * read-only descriptor, wraps it in a PdfRenderer and gives that renderer to an adapter that
 * renders each page only when its row is bound. The adapter and a detach listener share the one
 * renderer, and both lock on it. Renders happen under the lock, and the renderer is closed under
 * the lock when the list leaves the window.
 */
package app.lib.ui.web

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ct4.lib.ui.widget.statelayout.StateLayout
import java.io.File

/**
 * Shows a downloaded PDF: each page is rendered to a bitmap as wide as the list and shown in
 * order. A file that cannot be read shows the empty state.
 */
class PdfDownloadedAction(private val activity: PdfPreviewActivity) : (File) -> Unit {

    override fun invoke(file: File) {
        // A finishing activity returns before anything is opened, so there is no descriptor or
        // renderer to close.
        if (activity.isFinishing) return
        val renderer = try {
            ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).let { fd ->
                try {
                    PdfRenderer(fd)
                } catch (e: Exception) {
                    // The renderer's constructor failed, so nothing owns the descriptor yet; it is
                    // closed here before the rethrow sends control to the outer catch.
                    fd.close()
                    throw e
                }
            }
        } catch (e: Exception) {
            // Any failure lands here, whether opening the descriptor or parsing the file.
            activity.binding.stateLayout.showState(StateLayout.EMPTY)
            return
        }
        val rv = activity.binding.rvPdf
        rv.layoutManager = LinearLayoutManager(activity)
        rv.adapter = PageAdapter(renderer)
        // The renderer must outlive every bind. The first detach removes this listener, so the
        // close runs once.
        rv.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}
            override fun onViewDetachedFromWindow(v: View) {
                v.removeOnAttachStateChangeListener(this)
                // Locking makes the close wait for any page render that is still running, since
                // the bind holds the same lock.
                synchronized(renderer) { renderer.close() }
            }
        })
        activity.binding.stateLayout.showState(StateLayout.CONTENT)
    }

    private class PageHolder(val imageView: ImageView) : RecyclerView.ViewHolder(imageView)

    private class PageAdapter(private val renderer: PdfRenderer) : RecyclerView.Adapter<PageHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val iv = ImageView(parent.context).apply {
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                adjustViewBounds = true
                scaleType = ImageView.ScaleType.FIT_CENTER
            }
            return PageHolder(iv)
        }

        /**
         * One row for each page, in page order.
         */
        override fun getItemCount(): Int = renderer.pageCount

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            // The bitmap width is the display width in pixels, not the measured width of the list.
            val width = holder.itemView.resources.displayMetrics.widthPixels
            val bitmap = synchronized(renderer) {
                // PdfRenderer allows only one open page at a time; use closes this page before the
                // lock is released for the next bind.
                renderer.openPage(position).use { page ->
                    val height = (width.toFloat() * page.height / page.width).toInt().coerceAtLeast(1)
                    Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).also {
                        // A fresh bitmap is transparent, so it is filled white first. Pages
                        // without their own background then show on white.
                        it.eraseColor(Color.WHITE)
                        page.render(it, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                    }
                }
            }
            holder.imageView.setImageBitmap(bitmap)
        }
    }
}
