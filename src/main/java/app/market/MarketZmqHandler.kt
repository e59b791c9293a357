/*
 * Connects a ZMQ task to the current environment's address and turns each message's first element
 * into a MarketQuote. The quote is posted on the "FB_ZMQ_PUSH_MARKET" event bus channel. Messages
 * equal to the type marker are dropped, and so are repeats of the previous message. Nothing is
 * posted while ready is null.
 */
package app.market

import com.jeremyliao.liveeventbus.LiveEventBus
import env.EnvHolder
import logging.Logger
import app.zmq.ZmqTask
import app.zmq.config.ZmqConfig

class MarketZmqHandler(config: ZmqConfig) : ZmqTask(config){
    override fun resolveAddress(): String {
        return EnvHolder.currentEnvData.address
    }
    val typeMarker = "H"
    var lastData :String = ""
    override fun onReceive(msgArr: ArrayList<String>?) {
        if (msgArr == null || msgArr.isEmpty()) {
            Logger.debug("FB-MarketZMQ", "无效数据")
            return
        }
        // A first element equal to "H" is ignored without touching lastData.
        if (msgArr[0] != typeMarker) {
            if (msgArr[0] == lastData){
                Logger.debug("FB-MarketZMQ", "与上次数据相同 舍弃")
                return
            }
            // lastData is updated before the ready check, so a message dropped while ready is null
            // still suppresses an identical one that arrives later.
            lastData = msgArr[0]
            ready?.let {
                val res = msgArr[0].split(",")
                // Lines with fewer than 16 comma-separated fields are dropped silently.
                if(res.size>=16){
                    // Field mapping: index 5 is close, 2 is ask, 3 is bid, 10 is change and 11 is
                    // change rate.
                    val quote =  MarketQuote(res[5],res[2],res[3],res[10],res[11])
                    LiveEventBus.get<MarketQuote>("FB_ZMQ_PUSH_MARKET").post(quote)
                }
            }
        }
    }

    /** Set once quotes may be posted (the parked readiness object of the merged build). */
    var ready : Any?  = null
}
