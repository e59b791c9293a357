/*
 * Title adapter for the inner category tabs that gives only the first title an extra start inset.
 */
package com.evretra.bls.video.videolist.second_classify

import android.content.Context
import com.evretra.bls.uilib.indicatoradapter.TextSubTabTitleView
import com.evretra.bls.uilib.indicatoradapter.model.IndicatorTypeBean
import com.evretra.commonlib.utils.ScreenUtil
import layout.ItemCallback
import v4.SubTabTitleAdapter

class TabTitleAdapter(list: List<IndicatorTypeBean>, titleSelectHandler: (Int) -> Unit) : SubTabTitleAdapter(list, titleSelectHandler) {
    override fun getTitleView(context: Context, index: Int): ItemCallback {
        // Index 0 gets 20dp start padding, keeps its end padding and gets zero top and bottom
        // padding; the cast requires the parent to return a TextSubTabTitleView there.
        return if (index == 0) {
            //第一个标签额外留出起始内边距
            val item = super.getTitleView(context, index) as TextSubTabTitleView
            item.setPaddingRelative(
                ScreenUtil.dp2px(20),
                0,
                item.paddingEnd,
                0
            )
            item
        } else {
            super.getTitleView(context, index)
        }
    }
}
