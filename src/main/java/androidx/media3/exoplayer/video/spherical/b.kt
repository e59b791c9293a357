/*
 * Performs one of several view tasks on the target object, chosen by kind, as a Runnable that can
 * be posted to run later. Several branches read laid-out values such as line counts, text layouts
 * and layout params, so they give their intended result only once the target's views have been
 * laid out. Kind 7 renders a detail view offscreen to a JPEG and shares it, and any kind other
 * than 0 to 7 dismisses a profit-and-loss tip. target is cast per kind, so the kind must match the
 * object passed in.
 */
package androidx.media3.exoplayer.video.spherical

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import com.evretra.bls.news.R
import com.evretra.bls.news.column.columnlist.view.ColumnListAdapter
import com.evretra.bls.uilib.ixvevio.profitandloss.ProfitAndLossTipView
import com.evretra.bls.uilib.utils.AndroidShareUtils
import com.evretra.bls.uilib.utils.BitmapSaver
import com.evretra.bls.uilib.widget.share.image.entity.GetShareImgUrlEvent
import com.evretra.bls.video.holder.VideoListHolder
import com.evretra.bls.video.videodetail.videocomment.view.VideoCommentFragment
import com.evretra.commonlib.utils.ScreenUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import config.ShareFileConfig
import ct4.lib.ui.mvp.CT4BaseMVPBottomSheetDialog
import ct4.module.news.databinding.FragmentFlashBinding
import ct4.module.news.flash.FlashFragment
import flash.FlashActionHandler
import app.callback.LanguageUtils
import app.share.ShareUtils2
import org.greenrobot.eventbus.EventBus

class b(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // media3's SphericalGLSurfaceView posts this for itself on detach, to release its
                // private surface (no public form); the app never does.
            }
            1 -> {
                // Material's BottomAppBar posts this for itself (no public form); the app never does.
            }
            2 -> {
                val fragment = target as FlashFragment
                (fragment.binding as FragmentFlashBinding).rvFlash.scrollToPosition(0)
            }
            3 -> {
                (target as VideoCommentFragment).refreshComments()
            }
            4 -> {
                val holder = target as ColumnListAdapter.ColumnViewHolder
                val contentTv = holder.nameView
                // The title and brief are kept to about three lines together: a title of 3 or more
                // lines hides the brief, a 2-line title leaves one brief line, and 0 or 1 lines
                // leave two.
                if (contentTv.lineCount >= 3) {
                    holder.briefView.visibility = View.GONE
                } else if (contentTv.lineCount == 2) {
                    holder.briefView.visibility = View.VISIBLE
                    holder.briefView.maxLines = 1
                } else {
                    holder.briefView.visibility = View.VISIBLE
                    holder.briefView.maxLines = 2
                }
            }
            5 -> {
                val holder = target as VideoListHolder
                val layout = holder.titleText.layout
                // A null layout means the title has not been laid out yet, so the play count is
                // hidden just as for a multi-line title; it shows only for a one-line title.
                if (layout != null && layout.lineCount <= 1) {
                    holder.playCountText.visibility = View.VISIBLE
                } else {
                    holder.playCountText.visibility = View.GONE
                }
            }
            6 -> {
                val fragment = target as CT4BaseMVPBottomSheetDialog<*>
                // binding must be set by now or the !! throws. The content root's parent is the
                // sheet container whose params and behavior are changed, and nothing happens if it
                // is not a View.
                val bottomSheet = fragment.binding!!.root.parent as? View
                if (bottomSheet != null) {
                    val params = bottomSheet.layoutParams
                    // The sheet takes its content's height.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    bottomSheet.layoutParams = params
                    val behavior = BottomSheetBehavior.from(bottomSheet)
                    // With skipCollapsed, dragging down from the expanded state hides the sheet
                    // instead of stopping at the collapsed height.
                    behavior.skipCollapsed = true
                    val listener = CT4BaseMVPBottomSheetDialog.SheetLayoutListener(bottomSheet, behavior)
                    // The listener gets the sheet and its behavior for later layout passes; a new
                    // one is added each time this kind runs.
                    bottomSheet.viewTreeObserver.addOnGlobalLayoutListener(listener)
                }
            }
            7 -> {
                val handler = target as FlashActionHandler
                // For Arabic the detail view is switched to right-to-left before it is measured,
                // so the rendered image is mirrored.
                if (LanguageUtils.isArabic()) {
                    handler.detailView!!.layoutDirection = View.LAYOUT_DIRECTION_RTL
                }
                val rootView = handler.detailView!!
                // The link row is hidden in the rendered image.
                rootView.findViewById<View>(R.id.tv_link).visibility = View.GONE
                val width = ScreenUtil.getWidth()
                val height = ScreenUtil.getHeight()
                // The width is fixed to the screen width while the height is unconstrained, so the
                // view takes its full content height, which may exceed the screen.
                val measuredWidth = View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY)
                val measuredHeight = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
                rootView.measure(measuredWidth, measuredHeight)
                rootView.layout(0, 0, rootView.measuredWidth, rootView.measuredHeight)
                val viewW = rootView.width
                val viewH = rootView.height
                // The bitmap has no alpha channel, so any area left undrawn stays opaque.
                val bitmap = Bitmap.createBitmap(viewW, viewH, Bitmap.Config.RGB_565)
                val canvas = Canvas(bitmap)
                val paint = Paint(1 or 32)
                paint.color = -1
                // A white strip 20 px high is painted along the bottom first; the view is then
                // drawn over it, so the strip shows only where the view leaves those pixels
                // uncovered.
                canvas.drawRect(0f, (viewH - 20).toFloat(), viewW.toFloat(), viewH.toFloat(), paint)
                rootView.draw(canvas)
                canvas.save()
                canvas.restore()
                val currentTimeMillis = System.currentTimeMillis()
                // The file name comes from the current time in milliseconds, so successive shares
                // get different names unless two happen in the same millisecond.
                val path = "${ShareFileConfig.dir}share_${currentTimeMillis}.jpeg"
                val isSaved = BitmapSaver.save(bitmap, path)
                if (isSaved) {
                    val shareBean = ShareUtils2.fromImagePath(path)
                    AndroidShareUtils.shareWithoutView(shareBean.getType(), shareBean)
                } else {
                    // When saving fails, a GetShareImgUrlEvent carrying true is posted on the
                    // default EventBus instead of sharing.
                    EventBus.getDefault().post(GetShareImgUrlEvent(true))
                }
                // The sharing flag is cleared on both outcomes, and only after the share call or
                // event post returns.
                handler.isSharing = false
            }
            else -> {
                ProfitAndLossTipView.dismissTip(target as ProfitAndLossTipView)
            }
        }
    }
}
