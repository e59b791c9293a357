/*
 * Copies each scroll position of the watched view onto the fragment's hsvRight so both scroll
 * together.
 */
package app.market.scroll

import android.view.View
import ct4.module.market.details.market.info.directors.DirectorsFragment

class RightScrollSyncListener(val fragment: DirectorsFragment) : View.OnScrollChangeListener {
    override fun onScrollChange(v: View?, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        // Skipping unchanged positions avoids re-scrolling, and echo loops if hsvRight syncs back.
        if (scrollX != fragment.binding!!.hsvRight.scrollX || scrollY != fragment.binding!!.hsvRight.scrollY) {
            fragment.binding!!.hsvRight.scrollTo(scrollX, scrollY)
        }
    }
}
