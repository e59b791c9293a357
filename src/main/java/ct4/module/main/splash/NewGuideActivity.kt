/*
 * Lets the user choose between a normal and a focus quote style. The stored style is read from
 * shared preferences when the activity is constructed, and it decides which image is selected and
 * which preview the quotation view shows. Both style layouts and the confirm button send their
 * clicks through numbered listeners built with this activity.
 */
package ct4.module.main.splash

import android.content.Context
import app.click.ClickListener
import app.click.DispatchingClickListener
import app.click.ViewClickDispatcher
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.main.databinding.MainActivityNewGuideBinding
import aop.advice2.AppUtils
import drawable.ClickGuard

@Route(key = "GUIDE_ACTIVITY", type = 0)
class NewGuideActivity : CT4BaseMVPActivity<MainActivityNewGuideBinding>() {

    /**
     * Read at construction, before initViews runs. Any value other than 1, including the default
     * 0, counts as the normal style.
     */
    var quoteStyle: Int = AppUtils.getApplication()
        .getSharedPreferences("SP_quote_field", Context.MODE_PRIVATE)
        .getInt("quote_field_style", defaultStyle)

    override fun createBinding(): MainActivityNewGuideBinding{
        return MainActivityNewGuideBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        binding!!.ivNormal.setSelected(quoteStyle != 1)
        binding!!.ivFocus.setSelected(quoteStyle == 1)

        if (quoteStyle == 1) {
            binding!!.viewQuotationStyle.showFocusStyle()
        } else {
            binding!!.viewQuotationStyle.showNormalStyle()
        }

        binding!!.layoutNormal.setOnClickListener(DispatchingClickListener(this, 28))

        binding!!.layoutFocus.setOnClickListener(ViewClickDispatcher(this, 28))

        ClickGuard.setOnClick(ClickListener(this, 26), binding!!.btnConfirm)
    }

    companion object {
        private val defaultStyle = 0
    }
}
