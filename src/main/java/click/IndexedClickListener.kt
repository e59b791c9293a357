package click

import android.view.View
import com.evretra.bls.news.calmerix.view.CalmeRixActivity

/**
 * Click listener whose [kind] picks the action on [target]. Kind 4: the period label or arrow of
 * the stock split page opens its period picker.
 */
class IndexedClickListener(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        if (kind == 4) (target as CalmeRixActivity).showPeriodPicker()
    }
}
