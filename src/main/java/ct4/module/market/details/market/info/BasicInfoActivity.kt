package ct4.module.market.details.market.info

import ct4.common.simpleRouter.Route
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.market.R
import ct4.module.market.databinding.MkActivityBasicInfoBinding
import ct4.module.market.details.market.info.transaction.TransactionFragment

/**
 * The basic information page of a symbol's summary ("BASIC_INFO_ACTIVITY", no extras): a tool bar
 * with the way back, over the transaction page.
 */
@Route(key = "BASIC_INFO_ACTIVITY", type = 0)
class BasicInfoActivity : CT4BaseMVPActivity<MkActivityBasicInfoBinding>() {

    override fun createBinding(): MkActivityBasicInfoBinding = MkActivityBasicInfoBinding.inflate(layoutInflater)

    override fun initViews() {
        binding.toolBar.setClickListeners(onLeftClick = { finish() })
        // After a re-creation the fragment manager has put the page back already.
        if (supportFragmentManager.findFragmentById(R.id.fl_content) == null) {
            supportFragmentManager.beginTransaction().add(R.id.fl_content, TransactionFragment()).commit()
        }
    }
}
