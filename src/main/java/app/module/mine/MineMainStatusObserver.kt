/*
 * Observer whose behaviour is fixed by the type given at construction. Type 0 makes the fragment's
 * presenter query user info again on any change; any other type can mark the shown account card as
 * failed.
 */
package app.module.mine

import android.view.View
import androidx.lifecycle.Observer

class MineMainStatusObserver(
    private val fragment: MineMainFragment, private val type: Int
) : Observer<Any?> {
    override fun onChanged(t: Any?) {
        when (type) {
            0 -> {
                fragment.presenter.queryUserInfo()
            }
        
            else -> {
                // The value is read as a Long and compared in text form, so 12345L matches a
                // platformAccountCode of "12345" and shows the fail icon and status; any other
                // value leaves the card unchanged.
                val visible = t as Long?
                if (visible.toString() == fragment.tradeAccountInfo?.platformAccountCode) {
                    fragment.binding!!.clAccountCard.ivFail.visibility = View.VISIBLE
                    fragment.binding!!.clAccountCard.tvStatus.visibility = View.VISIBLE
                }
            }
        }
    }
}
