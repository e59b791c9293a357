/*
 * Shows which API environment is active and offers a logging switch. initViews looks up the label
 * for EnvHolder's current key and leaves the text unchanged for any unknown key. It passes both
 * arrays to ApiEnvClickListener for the environment row. The switch starts from Logger.isEnabled,
 * and its clicks go to CalendarDateClickListener.
 */
package ct4.module.mine.test

import androidx.viewbinding.ViewBinding
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.module.mine.databinding.ActivityApiEnvSettingBinding
import env.EnvHolder
import listener.ApiEnvClickListener
import logging.Logger

class APIEnvSettingActivity: CT4BaseMVPActivity<ViewBinding>() {

    override fun createBinding(): ViewBinding {
        return ActivityApiEnvSettingBinding.inflate(layoutInflater)
    }

    override fun initViews() {
        val currentEnv = EnvHolder.currentEnv()
        val envLabels = arrayOf("测试环境", "预发布环境", "正式环境")
        // Each key must sit at the same index as its label, because the when branches and the
        // listener both pair the two arrays by position.
        val envKeys = arrayOf("TEST", "PRE_RELEASE", "RELEASE")
        when (currentEnv) {
            "TEST" -> (binding!! as ActivityApiEnvSettingBinding).tvApiEnv.text = envLabels[0]
            "PRE_RELEASE" -> (binding!! as ActivityApiEnvSettingBinding).tvApiEnv.text = envLabels[1]
            "RELEASE" -> (binding!! as ActivityApiEnvSettingBinding).tvApiEnv.text = envLabels[2]
        }
        (binding!! as ActivityApiEnvSettingBinding).tvApiEnv.setOnClickListener(ApiEnvClickListener(this, envLabels, envKeys))
        (binding!! as ActivityApiEnvSettingBinding).logSwitch.isChecked = Logger.isEnabled
        (binding!! as ActivityApiEnvSettingBinding).logSwitch.setOnClickListener(CalendarDateClickListener(this, 26))
    }
}
