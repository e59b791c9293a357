package androidx.media3.exoplayer.drm

import androidx.constraintlayout.core.state.d
import androidx.core.view.ViewCompat
import com.google.common.util.concurrent.SettableFuture
import ct4.module.mine.messageCenter.detail.MessageDetailActivity
import imageloader.ImageLoader

/** Deferred action whose behaviour is selected by [kind]. */
class r_2(val kind: Int, val target: Any?, val payload: Any?) : java.lang.Runnable {

    override fun run() {
        val payload = this.payload
        val target = this.target
        when (kind) {
            0 -> {
                val helper = target as OfflineLicenseHelper
                val future = payload as SettableFuture<*>
                OfflineLicenseHelper.b(helper, future)
            }
            else -> {
                val activity = target as MessageDetailActivity
                val url = payload as String
                val binding = activity.binding
                val root = binding!!.root
                ViewCompat.setOnApplyWindowInsetsListener(
                    root, d()
                )
                ImageLoader.getInstance().previewImage(activity, url)
            }
        }
    }
}
