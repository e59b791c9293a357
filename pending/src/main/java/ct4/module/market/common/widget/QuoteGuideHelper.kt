/*
 * Shows a one-off guide overlay that highlights an anchor view. It first tints the anchor, then
 * measures its screen rectangle and builds guide options with a highlight over exactly that
 * rectangle. It then attaches the guide to the window's decor view and installs GuideCallback,
 * which resets the tint when the guide hides.
 */
package ct4.module.market.common.widget

import android.graphics.RectF
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.evretra.bls.news.flashmain.FlashMainCallbacks
import com.galvenia.common.utils.ResourceUtils
import ct4.module.market.R
import guide.GuideFactory
import guidepage.GuideOptions
import guidepage.Highlight
import guidepage.HighlightItem

/**
 * 行情用户引导
 */
object QuoteGuideHelper {

    fun showQuoteGuide(anchorView: View, activity: FragmentActivity) {
        // 设置背景
        anchorView.setBackgroundColor(activity.getColor(R.color.grey_g10_2))

        // 计算高亮区域
        val location = IntArray(2)
        // Coordinates are screen-absolute because the guide covers the whole decor view. For
        // example, a 1080×120 anchor at (0, 300) yields the highlight rect (0, 300, 1080, 420).
        anchorView.getLocationOnScreen(location)

        // 配置引导组件
        val options = GuideOptions().apply {
            backgroundColor = ResourceUtils.getColor(ct4.lib.ui.R.color.color_guide_bg)

            highlights.add(
                HighlightItem().apply {
                    rect = RectF(
                        location[0].toFloat(),
                        location[1].toFloat(),
                        (location[0] + anchorView.width).toFloat(),
                        (location[1] + anchorView.height).toFloat()
                    )
                    shape = Highlight().apply {
                        style = android.support.v4.media.session.g_2()
                    }
                }
            )
            layoutRes = R.layout.market_guide_quote
            excludedIds = IntArray(0)
            callbacks = FlashMainCallbacks(anchorView, 3)
        }

        GuideFactory.create(activity).apply {
            targetView = activity.window.decorView
            label = "market_quote_guide"
            addComponent(options)
            // The listener undoes the background tint applied at the top of this method and
            // toggles touch interception on the activity.
            listener = GuideCallback(anchorView, activity)
            show()
        }
    }
}
