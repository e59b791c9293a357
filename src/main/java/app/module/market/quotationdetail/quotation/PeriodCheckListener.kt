/*
 * Turns the checked period radio button into a period code and asks the presenter to load K-line
 * data for it, with null as the second argument. An unlisted checked id does nothing.
 */
package app.module.market.quotationdetail.quotation

import android.widget.RadioGroup
import ct4.module.market.R

class PeriodCheckListener(private val fragment: QuotationFragment) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            // For example, checking rb_period_w1 ends in loadKline(2000, null).
            R.id.rb_period_d1 -> fragment.quotationPresenter.loadKline(
                1000, null
            )
            R.id.rb_period_w1 -> fragment.quotationPresenter.loadKline(
                2000, null
            )
            R.id.rb_period_mn -> fragment.quotationPresenter.loadKline(
                3000, null
            )
            R.id.rb_period_y1 -> fragment.quotationPresenter.loadKline(
                4000, null
            )
        }
    }
}
