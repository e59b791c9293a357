/*
 * Receives market push frames, drops heartbeats and repeated frames, and fans each message out on
 * LiveEventBus. Only the first frame of each receive is read. A leading "Q:" is removed, and the
 * text before the first colon is compared with the current user's key to decide whether the
 * message carries a trade notice in braces. A trade notice goes to "ZMQ_TRADE" as a class chosen
 * by its ntfType. Anything not taken as a trade is split on commas and, with at least 30 fields,
 * posted to "PUSH_MARKET" as a MarketZmqBean. The creator must set executor, and the address comes
 * from the current environment.
 */
package market.zmq

import java.util.concurrent.Executor
import aop.model.ShareBundleHelper
import app.news.NewsUtils
import app.zmq.ZmqTask
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.common.entity.UserBean
import ct4.common.entity.market.MarketZmqBean
import ct4.common.entity.market.QuoteBean
import ct4.common.entity.trading.TradeZmqBean
import ct4.common.user.UserSession
import env.EnvHolder
import json.JsonHelper
import logging.Logger
import prefs.PreferenceStore
import trade.zmq.TradeZmqSubtypeC
import trade.zmq.TradeZmqSubtypeD
import trade.zmq.TradeZmqSubtypeE
import trade.zmq.TradeZmqSubtypeF
import app.zmq.config.ZmqConfig
import java.util.regex.Pattern

class MarketZmqClient(config: ZmqConfig) : ZmqTask(config) {

    /**
     * Holds the previous data frame, so the same frame arriving twice in a row is handled once.
     */
    var lastData = ""

    override fun onReceive(receiveData: ArrayList<String>?) {
        if (ShareBundleHelper.enabled) Logger.log("MarketZMQ", "receiveData=$receiveData")
        if (receiveData.isNullOrEmpty()) {
            Logger.log("MarketZMQ", "无效数据")
            return
        }
        // Heartbeats are not stored in lastData, so a heartbeat between two identical data frames
        // does not let the second one through.
        if (receiveData[0] == heartbeatTag) {
            if (ShareBundleHelper.enabled) Logger.log("MarketZMQ", "心跳包")
        } else {
            if (receiveData[0] == lastData) { //过滤掉重复数据
                Logger.log("MarketZMQ", "与上次数据相同 舍弃")
                return
            }
            lastData = receiveData[0]
            val data = receiveData[0]
            // lastData is already updated here, so a frame dropped for a missing executor still
            // counts as seen.
            if (executor == null) return

            // removePrefix leaves the text unchanged when it does not start with "Q:".
            val content = data.removePrefix("Q:")
            val split = content.split(":")

            //过滤掉其他用户的推送
            var isTradeType = false
            val user = UserSession.currentUser
            val sp = PreferenceStore.KeyValueStoreBuilder.instance

            // When the session has no user, one is restored from the JSON saved under the
            // environment's user key, so the filter below can compare against a real id. Without
            // one the id falls back to 0.
            if (user == null) {
                val userJson = sp.getString(sp.storeName,
                        "key_user_info_${EnvHolder.getUserKey()}")
                UserSession.currentUser = JsonHelper.Gson2.fromJson(userJson, UserBean::class.java)
            }
            val userId = UserSession.currentUser?.userId ?: 0L
            if (UserSession.currentUser == null) {
                val userJson = sp.getString(sp.storeName,
                        "key_user_info_${EnvHolder.getUserKey()}")
                UserSession.currentUser = JsonHelper.Gson2.fromJson(userJson, UserBean::class.java)
            }
            val acctItem = UserSession.currentUser?.lastAcctItem
            val prefixString = split.first()
            // Greedy match from the first "{" to the last "}", so nested objects stay inside the
            // captured JSON.
            val p = Pattern.compile("\\{.*\\}")
            val m = p.matcher(content)

            // With userId 345, content "345_0:{...}" has prefix "345_0" and matches, and "0_0"
            // matches for any user. Without braces the message falls through to market parsing.
            if ((prefixString == "${userId}_0" || prefixString == "0_0" || prefixString == "${userId}_0") && m.find()) {
                isTradeType = true
                // This first parse only reads ntfType, and the same JSON is then parsed again into
                // the matching subtype. For any other ntfType, isTradeType is already true, so
                // nothing is posted at all.
                val tradeZmqBean = JsonHelper.Gson2.fromJson(m.group(), TradeZmqBean::class.java)
                //按通知类型转发交易推送
                when (tradeZmqBean?.ntfType) {
                    21504L -> {
                        val subtypeI = JsonHelper
                                .Gson2.fromJson(m.group(), TradeZmqSubtypeF::class.java)
                        LiveEventBus.get<Any>("ZMQ_TRADE").post(subtypeI)
                    }
                    21506L -> {
                        val subtypeI = JsonHelper
                                .Gson2.fromJson(m.group(), TradeZmqSubtypeC::class.java)
                        LiveEventBus.get<Any>("ZMQ_TRADE").post(subtypeI)
                    }
                    21507L -> {
                        val subtypeI = JsonHelper
                                .Gson2.fromJson(m.group(), TradeZmqSubtypeD::class.java)
                        LiveEventBus.get<Any>("ZMQ_TRADE").post(subtypeI)
                    }
                    21508L -> {
                        val subtypeI = JsonHelper
                                .Gson2.fromJson(m.group(), TradeZmqSubtypeE::class.java)
                        LiveEventBus.get<Any>("ZMQ_TRADE").post(subtypeI)

                    }
                }
            }
            if (!isTradeType) {
                val tempList = content.split(",")
                // Shorter messages are ignored. Field 0 such as "7_ABC" splits into the market id
                // 7 and the symbol "ABC", matching keys made by MarketZmqManager.subscribe. A
                // non-numeric id or field 1 or 2 throws NumberFormatException out of onReceive.
                // Fields 10–19 become five value pairs and fields 20–29 five more. The last field
                // is passed separately, which with exactly 30 fields is field 29 again.
                if (tempList.size >= 30) {
                    val ids = tempList[0].split("_")
                    LiveEventBus.get<Any>("PUSH_MARKET").post(MarketZmqBean(
                            tempList[1].toInt(),
                            tempList[2].toInt(),

                            ids.first().toLong(),
                            ids.last(),

                            tempList[3],
                            tempList[4],
                            tempList[5],
                            tempList[6],
                            tempList[7],
                            tempList[8],
                            tempList[9],
                            tempList.last(),

                            listOf(
                                    QuoteBean(NewsUtils.parseDoubleOrNaN(3, tempList[10]),
                                            NewsUtils.parseDoubleOrNaN(3, tempList[11])),
                                    QuoteBean(NewsUtils.parseDoubleOrNaN(3, tempList[12]),
                                            NewsUtils.parseDoubleOrNaN(3, tempList[13])),
                                    QuoteBean(NewsUtils.parseDoubleOrNaN(3, tempList[14]),
                                            NewsUtils.parseDoubleOrNaN(3, tempList[15])),
                                    QuoteBean(NewsUtils.parseDoubleOrNaN(3, tempList[16]),
                                            NewsUtils.parseDoubleOrNaN(3, tempList[17])),
                                    QuoteBean(NewsUtils.parseDoubleOrNaN(3, tempList[18]),
                                            NewsUtils.parseDoubleOrNaN(3, tempList[19]))
                            ),
                            listOf(
                                    QuoteBean(NewsUtils.parseDoubleOrNaN(3, tempList[20]),
                                            NewsUtils.parseDoubleOrNaN(3, tempList[21])),
                                    QuoteBean(NewsUtils.parseDoubleOrNaN(3, tempList[22]),
                                            NewsUtils.parseDoubleOrNaN(3, tempList[23])),
                                    QuoteBean(NewsUtils.parseDoubleOrNaN(3, tempList[24]),
                                            NewsUtils.parseDoubleOrNaN(3, tempList[25])),
                                    QuoteBean(NewsUtils.parseDoubleOrNaN(3, tempList[26]),
                                            NewsUtils.parseDoubleOrNaN(3, tempList[27])),
                                    QuoteBean(NewsUtils.parseDoubleOrNaN(3, tempList[28]),
                                            NewsUtils.parseDoubleOrNaN(3, tempList[29]))
                            ))
                    )
                }
            }
        }
    }

    /**
     * Compared with the whole first frame, not a prefix.
     */
    val heartbeatTag = "Heartbeat"

    /**
     * Read on each call, so it follows the environment current at connect time.
     */
    override fun resolveAddress(): String {
        return EnvHolder.currentEnvData.address
    }

    var executor: Executor? = null
}
