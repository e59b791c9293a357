/*
 * Singleton holding the shared market client, the active subscription key and a lazily built
 * connection config that LoginStatusObserver reuses for new clients. Initialising the object
 * registers a LoginStatusObserver forever on "LOGIN_STATUS_CHANGE", so login events are only
 * handled once something has touched the manager.
 */
package market.zmq

import aop.model.ShareBundleHelper
import com.jeremyliao.liveeventbus.LiveEventBus
import crypto.md5
import env.EnvHolder
import app.zmq.config.ZmqConfig

object MarketZmqManager {

    var client: MarketZmqClient? = null
    var subscribeKey: String = ""

    /**
     * NONE adds no locking, so first access must not race across threads. The first access also
     * turns off the client's verbose logging. Hashing the address gives each environment its own
     * inproc monitor name.
     */
    val config by lazy(LazyThreadSafetyMode.NONE) {
        ShareBundleHelper.enabled = false
        ZmqConfig.Builder().run {
            this.tag = "MarketZMQ"
            this.address = EnvHolder.currentEnvData.address
            this.monitorAddress = "inproc://reqmoniter_market_" + EnvHolder.currentEnvData.address.md5()
            this.timeout = 40000
            // No connection-state callback: the client logs its own state.
            this.callback = null
            this.build()
        }
    }

    init {
        LiveEventBus.get("LOGIN_STATUS_CHANGE", Boolean::class.java)
            .observeForever(LoginStatusObserver())
    }

    @JvmStatic
    fun subscribe(marketId: Int, symbol: String) {
        client?.run {
            subscribe("Q:" + String.format("%s_%s", marketId.toString(), symbol))
        }
    }

}
