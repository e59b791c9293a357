/*
 * Runnable that shows the item's bottom mask, or hides it as INVISIBLE so it keeps its space.
 */
package com.evretra.bls.market.news.normal

class BottomMaskVisibilityTask(
    private val view: NewsItemView,
    private val visible: Boolean
) : Runnable {

    override fun run() {
        view.binding.bottomMask.visibility = if (visible) 0 else 4
    }
}
