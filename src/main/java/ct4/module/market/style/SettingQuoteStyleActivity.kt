/*
 * Screen for choosing the quote list style. It reads the stored style once in initViews, marks the
 * matching option and refreshes the preview view. The two option rows hand their clicks to
 * listeners that take this activity and a number.
 */
package ct4.module.market.style

import app.ui.click.ClickActionListener
import app.ui.click.ClickDispatcher2
import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.market.databinding.MarketActivitySetQuoteStyleBinding

/**
 * Chooses the quote list style: normal (0, coloured change text) or focus (1, change on a
 * coloured block), stored under "SP_quote_field"/"quote_field_style".
 */
@Route(key = "MARKET_SET_QUOTE_STYLE_ACTIVITY", type = 0)
class SettingQuoteStyleActivity : CT4BaseMVPActivity<MarketActivitySetQuoteStyleBinding>() {

    override fun createBinding(): MarketActivitySetQuoteStyleBinding = MarketActivitySetQuoteStyleBinding.inflate(layoutInflater)

    override fun initViews() {
        // With nothing stored, the value is 0, so the first option is marked.
        val style = getSharedPreferences("SP_quote_field", MODE_PRIVATE).getInt("quote_field_style", 0)
        binding.ivNormal.isSelected = style == 0
        // A stored value other than 0 or 1 marks neither option.
        binding.ivFocus.isSelected = style == 1
        binding.viewQuotationStyle.refresh()
        binding.ivBack.setOnClickListener { finish() }
        binding.llNormal.setOnClickListener(ClickActionListener(this, 25))
        binding.llFocus.setOnClickListener(ClickDispatcher2(this, 23))
    }
}
