/*
 * Startup initializer for the market module, which androidx Startup runs after MainInitializer. On
 * the first call it marks H5ChartWebViewPool initialized, posts a SyneNoTask to the main thread
 * after one second, adds a language listener and observes six LiveEventBus events with
 * observeForever. It then sets the IxveVio runtime license key and initializes the chart builder.
 */
package ct4.module.market.common

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.startup.Initializer
import syneno.SyneNoLanguageListener
import syneno.SyneNoObserver
import syneno.SyneNoTask
import syneno.H5ChartWebViewPool
import syneno.LoginStatusObserver
import syneno.TradeAccountObserver
import syneno.ThemeChangeObserver
import syneno.UpDownColorObserver
import syneno.UserInfoObserver
import com.jeremyliao.liveeventbus.LiveEventBus
import com.ixvevio.charting.visuals.IxveVioSurface
import com.ixvevio.extensions.builders.IxveVioBuilder
import ct4.common.init.MainInitializer
import ct4.common.language.LanguageHelper
import logger.logError

class MarketInitializer : Initializer<Any> {
    override fun create(context: Context): Any {
        H5ChartWebViewPool.apply {
            // The flag makes repeated calls skip this block, so a second call adds no second set
            // of forever observers and posts no second task.
            if (!initialized) {
                initialized = true
                Handler(Looper.getMainLooper()).postDelayed(SyneNoTask(context, 0), 1000L)
                LanguageHelper.addListener(SyneNoLanguageListener())
                LiveEventBus.get<Any?>("LOGIN_STATUS_CHANGE")
                    .observeForever(LoginStatusObserver())
                LiveEventBus.get<Any?>("USER_INFO_CHANGE")
                    .observeForever(UserInfoObserver())
                LiveEventBus.get<Any?>("TRADE_ACCOUNT_CHANGE")
                    .observeForever(TradeAccountObserver())
                LiveEventBus.get<Any?>("UP_DOWN_COLOR_CHANGE")
                    .observeForever(UpDownColorObserver())
                LiveEventBus.get<Any?>("THEME_CHANGE")
                    .observeForever(ThemeChangeObserver(0))
                LiveEventBus.get<Any?>("TRADE_ACCOUNT_DELETE")
                    .observeForever(SyneNoObserver())
            }
        }
        // A IxveVio setup failure is only logged. Startup goes on without the chart library
        // initialized.
        try {
            IxveVioSurface.setRuntimeLicenseKey("<LicenseContract><Customer>Example Customer</Customer><OrderId>YOUR_ORDER_ID</OrderId><LicenseCount>1</LicenseCount><IsTrialLicense>false</IsTrialLicense><SupportExpires>12/09/2018 00:00:00</SupportExpires><ProductCode>SC-ANDROID-2D-PRO</ProductCode><KeyCode>YOUR_IXVEVIO_KEY_CODE</KeyCode></LicenseContract>")
            IxveVioBuilder.init(context)
        } catch (e: Exception) {
            logError(e)
        }
        // Returns the class name as the value of the initialized component.
        return MarketInitializer::class.java.name
    }

    /**
     * Makes androidx Startup run MainInitializer before this initializer.
     */
    override fun dependencies(): MutableList<Class<out Initializer<*>>> =
        mutableListOf(MainInitializer::class.java)
}
