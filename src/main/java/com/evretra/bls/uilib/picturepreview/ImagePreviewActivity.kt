/*
 * Shows one image full screen, loaded with Glide from the "image_url" intent extra, plus a back
 * button that closes the activity. initStatusBar makes the system bars transparent and full
 * screen, and initViews loads the image and widens the back button's touch area. The presenter
 * callback is a stub that attaches nothing.
 */
package com.evretra.bls.uilib.picturepreview

import android.view.LayoutInflater
import android.view.View
import com.evretra.bls.uilib.base.BaseBindingActivity
import com.evretra.bls.uilib.databinding.ActivitySinglePicturePreviewBinding
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.TouchAreaExpander
import com.evretra.commonlib.utils.ScreenUtil
import com.bumptech.glide.Glide
import com.gyf.immersionbar.ImmersionBar
import app.mvp.Presenter
import app.mvp.View2

class ImagePreviewActivity : BaseBindingActivity<ActivitySinglePicturePreviewBinding>()  {
    override fun initStatusBar() {
        ImmersionBar.with(this)
            .apply {
                // A transparent navigation bar with fullScreen set lets the image draw under the
                // system bars.
                barParams.navigationBarColor = android.graphics.Color.TRANSPARENT
                barParams.fullScreen = true
            }
            .init()
    }

    /**
     * The inflater argument is ignored; the binding is inflated from the activity's own context
     * with no parent.
     */
    override fun createBinding(inflater: LayoutInflater) =
        ActivitySinglePicturePreviewBinding.inflate(LayoutInflater.from(this))

    override fun initViews() {
        // If the extras or the "image_url" key are missing, nothing is loaded and the image view
        // stays empty.
        intent.extras?.getString("image_url")?.let { url ->
            with(binding.ivPreview) {
                // The error image is the same as the placeholder, so a failed load looks the same
                // as one that is still pending.
                Glide.with(this@ImagePreviewActivity)
                    .load(url)
                    .placeholder(ImageLoader.placeholder)
                    .error(ImageLoader.placeholder)
                    .into(this)
            }
        }

        // 返回按钮扩大触摸区域
        (binding.ivBack to (binding.ivBack.parent as View)).run {
            // The 10 dp margin is converted to pixels, and the expander is posted to the parent's
            // queue so it runs after the current layout pass.
            TouchAreaExpander(
                first,
                ScreenUtil.dp2px(10),
                second
            ).let { second.post(it) }
        }

        binding.ivBack.setOnClickListener { finish() }
    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun afterCreate() {

    }

    override fun createCallback() = object : Presenter {
        // This stub never holds a view, so isAttached always reports false.
        override fun attachView(view: View2) = Unit
        override fun detachView() = Unit
        override fun isAttached() = false
    }
}
