/*
 * Copies each scroll position of the watched view onto the fragment's hsvTitle so both scroll
 * together.
 */
package app.market.scroll

import android.view.View
import ct4.module.market.details.market.info.directors.DirectorsFragment

class TitleScrollSyncListener(val fragment: DirectorsFragment) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Skipping unchanged positions avoids re-scrolling, and echo loops if hsvTitle syncs back.
        if (scrollX != fragment.binding!!.hsvTitle.scrollX || scrollY != fragment.binding!!.hsvTitle.scrollY) {
            fragment.binding!!.hsvTitle.scrollTo(scrollX, scrollY)
        }
    }
}
