package ct4.module.mine.setting.accountSecurity

import android.view.View

/**
 * Click on the fastbull row: a bound account asks to unbind it (platform 1); otherwise its web
 * sign-in is fetched to bind one.
 */
class ChartHolder(private val activity: AccountSecurityActivity) : View.OnClickListener {
    override fun onClick(v: View) {
        val row = activity.binding.fastbull
        if (row.isUntied()) {
            val bean = row.tag as? UserThirdBindBean
            activity.showUnbindDialog(1, row.binding.typeTitle.text.toString(), bean?.id)
        } else {
            activity.presenter.v2pGetThirdLoginInfo()
        }
    }
}
