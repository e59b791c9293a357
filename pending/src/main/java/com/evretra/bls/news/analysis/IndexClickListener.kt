/*
 * Forwards each click to the adapter's onTabClick callback, passing the index fixed when the
 * listener was built.
 */
package com.evretra.bls.news.analysis

import android.view.View

class IndexClickListener(
    @JvmField val callbacks: AnalysisMainFragment.TabTitleAdapter,
    @JvmField val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        callbacks.onTabClick.invoke(index)
    }
}
