/*
 * Holds the one current quote subscription, sends it through a single socket sender, and decodes
 * what that socket pushes back. subscribe replaces the stored package and sends it; the resend
 * action sends the last stored one again after a reconnect. Tick lines pass a length and
 * app-version gate and become quote beans, and status messages become status beans. Both post the
 * typed object and then a raw string on the same channel.
 */
package ct4.common.push.market

import com.jeremyliao.liveeventbus.core.LiveEventBusCore
import ct4.common.BaseApplication
import ct4.common.entity.market.MarketPushBean
import ct4.common.entity.market.MarketStatusPushBean
import helper.VersionHelper
import json.JsonHelper
import com.galvenia.common.utils.AppInfoUtils
import logging.Logger
import java.math.BigDecimal

object MarketSubscribeManager {

    private val sender: MarketSender = MarketSender()
    /**
     * This starts empty and is replaced, not merged, on every subscribe; the resend action reads
     * it, so it always reflects the last call.
     */
    private var subscribePackage = SubscribePackage()
    val resendAction = SubscribeSender.instance
    val messageHandler = MarketPushMessageHandler.instance

    /** The quote socket; subscriptions go out through it. */
    val socketClient: MarketSender
        get() = sender

    /** Told when the socket (re)connects, so the current subscription is sent again. */
    val observer: () -> Unit
        get() = resendAction

    /**
     * Ids are joined with '|', e.g. {A, B} sends "A|B" in set order; the empty set sent on pause
     * yields an empty id string.
     */
    fun subscribe(ids: Set<String>) {
        subscribePackage = SubscribePackage(ids.joinToString("|"))
        sender.send(JsonHelper.toJson(subscribePackage))
    }

    class SubscribeSender : () -> Unit {
        companion object {
            val instance = SubscribeSender()
        }

        /**
         * The package is read at call time, so a resend after further subscribe calls sends the
         * newest one.
         */
        override fun invoke() {
            sender.send(JsonHelper.toJson(subscribePackage))
        }
    }

    class MarketPushMessageHandler : (String) -> Unit {
        companion object {
            val instance = MarketPushMessageHandler()
        }

        override fun invoke(msg: String) {
            val prickPackage: MarketPrickPackage = JsonHelper.fromJson(msg, MarketPrickPackage::class.java)
            when (prickPackage.category) {
                MarketPrickPackage.tick -> {
                    if (prickPackage.data is String) {
                        val v = prickPackage.data
                        if (v.isBlank()) {
                            return
                        }
                        // A tick is one comma-separated line of at least 18 fields. Field 0 is the
                        // symbol, 1 previous price, 2 ask, 3 bid, 4 open, 5 close, 6 high, 7 low,
                        // 8 spread, 9 time, 10 change, 11 change rate, 13 precision, 14 volume, 15
                        // turnover and 17 the version range.
                        val split = v.split(",")
                        if (split.size < 18) {
                            Logger.log("MARKET_PUSH", "--->无效数据=$v")
                            return
                        }
                        //校验
                        val versionRange = split[17]
                        // An empty range fails the gate and falls through to the log below, as
                        // does an empty app version or a range without exactly one hyphen.
                        if (versionRange.isNotEmpty()) {
                            if (VersionHelper.currentVersion == null) {
                                VersionHelper.currentVersion = VersionHelper.parseVersion(
                                    AppInfoUtils.getVersionName(BaseApplication.instance)
                                )
                            }
                            val versionParts = VersionHelper.currentVersion!!
                            if (versionParts.isNotEmpty()) {
                                val push = versionRange.split("-")
                                // Both bounds are inclusive: with range "1.0-2.0" the app passes
                                // when its version compares at or above 1.0 and at or below 2.0.
                                // "1.0-2.0-3" splits into three parts and fails.
                                if (push.size == 2) {
                                    val minV = VersionHelper.parseVersion(push[0])
                                    if (minV.isNotEmpty() && VersionHelper.compareVersions(versionParts, minV) >= 0) {
                                        val maxV = VersionHelper.parseVersion(push[1])
                                        if (maxV.isNotEmpty() && VersionHelper.compareVersions(versionParts, maxV) <= 0) {
                                            if (split[0].isBlank()) {
                                                return
                                            }
                                            val stockDataBean = MarketPushBean()
                                            stockDataBean.symbolId = split[0]
                                            // BigDecimal rejects empty or non-numeric text with
                                            // NumberFormatException, which leaves invoke without
                                            // posting anything.
                                            stockDataBean.prePrice = BigDecimal(split[1])
                                            stockDataBean.askPrice = BigDecimal(split[2])
                                            stockDataBean.bidPrice = BigDecimal(split[3])
                                            stockDataBean.openPrice = BigDecimal(split[4])
                                            stockDataBean.close = BigDecimal(split[5])
                                            stockDataBean.high = BigDecimal(split[6])
                                            stockDataBean.low = BigDecimal(split[7])
                                            // Spread may stay null, time falls back to the current
                                            // clock, and precision falls back to 0 when those
                                            // fields are not integers.
                                            stockDataBean.spread = split[8].toLongOrNull()
                                            stockDataBean.time = split[9].toLongOrNull() ?: System.currentTimeMillis()
                                            stockDataBean.change = BigDecimal(split[10])
                                            stockDataBean.changeRate = BigDecimal(split[11])
                                            stockDataBean.precision = split[13].toIntOrNull() ?: 0
                                            stockDataBean.vol = BigDecimal(split[14])
                                            stockDataBean.turnOver = BigDecimal(split[15])

                                            val liveEventBus = LiveEventBusCore.get()
                                            // The same channel gets the typed bean and then the
                                            // raw line, so observers must check the payload type.
                                            liveEventBus.with("PUSH_MARKET", Any::class.java).post(stockDataBean)
                                            liveEventBus.with("PUSH_MARKET", Any::class.java).post(v)
                                            return
                                        }
                                    }
                                }
                            }
                        }

                        val msg = "--->版本检测不通过 loc=${
                            AppInfoUtils.getVersionName(BaseApplication.getContext())
                        },push v=${split[17]}"
                        if (Logger.level <= 4) {
                            Logger.print(5, "MARKET_PUSH", msg)
                        }
                    }
                }

                MarketPrickPackage.status -> {
                    // A status needs non-null data, turned into text with toString, and a
                    // non-blank id; e.g. id X1 with data open posts a MarketStatusPushBean and
                    // then "X1,open".
                    if (prickPackage.data != null) {
                        val id: String = prickPackage.id
                        val status = prickPackage.data.toString()

                        if (!id.isNullOrBlank() && !status.isNullOrBlank()) {
                            val liveEventBus = LiveEventBusCore.get()
                            liveEventBus.with("PUSH_MARKET_STATUS", Any::class.java)
                                .post(MarketStatusPushBean(id, status))
                            liveEventBus
                                .with("PUSH_MARKET_STATUS", Any::class.java)
                                .post("$id,$status")
                        }
                    }
                }

                else -> {}
            }
        }
    }
}
