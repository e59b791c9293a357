/*
 * Styles a tab title by selection alone: the selected tab gets its own background and bold text,
 * and an unselected one loses both.
 */
package com.evretra.bls.news.analysis

import android.content.Context
import android.graphics.Typeface
import com.evretra.bls.news.R
import com.evretra.bls.uilib.indicatoradapter.BlsScaleTitleView

class AnalysisTabTitleView(context: Context) : BlsScaleTitleView(context) {

    override fun onItemSelected(index: Int, totalCount: Int) {
        super.onItemSelected(index, totalCount)
        // Selected state has the selected background and a bold typeface. Unselected state uses
        // the opposite.
        setBackgroundResource(R.drawable.analysis_tab_selected)
        typeface = Typeface.DEFAULT_BOLD

    }

    /**
     * Left empty, so a partial swipe never changes the style; it switches only on select and
     * unselect.
     */
    override fun onItemScrolled(index: Int, totalCount: Int, percent: Float, leftToRight: Boolean) {
    }

    override fun onItemUnselected(index: Int, totalCount: Int) {
        super.onItemUnselected(index, totalCount)
        // Resource id 0 removes the background.
        setBackgroundResource(0)
        // Skips the assignment when the typeface is already the default.
        if (typeface != Typeface.DEFAULT) {
            typeface = Typeface.DEFAULT
        }

    }
}
