package app.zmq

import app.zmq.config.ZmqConfig
import com.evretra.bls.uilib.entity.FlashBean
import crypto.md5
import env.EnvHolder
import json.JsonHelper
import org.greenrobot.eventbus.EventBus

/**
 * The news stream: flashes published on the ZMQ endpoint under topic "N" ("N:" and the flash as
 * JSON) are posted on the event bus as [FlashBean], where the flash list and the calendar lists
 * take them. One client runs for the app, opened by the first flash list shown.
 */
class NewsZmqClient(config: ZmqConfig) : ZmqTask(config) {

    override fun onReceive(receivedMessages: ArrayList<String>) {
        val data = receivedMessages[0]
        if (!data.startsWith(TOPIC)) return
        JsonHelper.Gson2.fromJson(data.substring(TOPIC.length), FlashBean::class.java)?.let { EventBus.getDefault().post(it) }
    }

    override fun resolveAddress(): String = EnvHolder.currentEnvData.address

    companion object {
        private const val TOPIC = "N:"
        private var client: NewsZmqClient? = null

        /** Starts the news stream once. */
        @JvmStatic
        @Synchronized
        fun open() {
            if (client != null) return
            val config = ZmqConfig.Builder().run {
                tag = "NewsZMQ"
                address = EnvHolder.currentEnvData.address
                monitorAddress = "inproc://reqmoniter_news_" + EnvHolder.currentEnvData.address.md5()
                build()
            }
            config.getTopics().add("N")
            client = NewsZmqClient(config).apply {
                isDaemon = true
                start()
            }
        }
    }
}
