package androidx.media3.exoplayer.drm

import ct4.module.mine.customer.InsetsPaddingListener
import androidx.core.view.ViewCompat
import ct4.module.mine.messageCenter.detail.MessageDetailActivity
import preview.ImagePreviewHelper

/** Deferred action whose behaviour is selected by [kind]. */
class r_2(val kind: Int, val target: Any?, val payload: Any?) : java.lang.Runnable {

    override fun run() {
        val payload = this.payload
        val target = this.target
        when (kind) {
            // Kind 0 was a lambda inside media3's OfflineLicenseHelper, which runs its own work;
            // the app posts only kind 1.
            0 -> Unit
            else -> {
                val activity = target as MessageDetailActivity
                val url = payload as String
                val binding = activity.binding
                val root = binding!!.root
                ViewCompat.setOnApplyWindowInsetsListener(
                    root, InsetsPaddingListener()
                )
                ImagePreviewHelper.getInstance().showImage(activity, url)
            }
        }
    }
}
