package app.zmq.config

import app.zmq.listener.ZmqEventListener
import java.util.Collections

/**
 * The settings of one ZMQ subscriber (ZmqTask): its options, and the topics it subscribes to,
 * which ZmqTask keeps in step with the socket so a reconnect subscribes them again.
 */
class ZmqConfig private constructor(@JvmField val options: Options) {

    /**
     * host: the address connected to; tag: the log tag; receiveTimeout: ms a receive waits before
     * the connection counts as lost; monitorAddress: the inproc address of the socket monitor;
     * eventListener: told each monitor event, or null.
     */
    class Options(
        @JvmField var host: String,
        @JvmField var tag: String,
        @JvmField var receiveTimeout: Int,
        @JvmField var monitorAddress: String,
        @JvmField var eventListener: ZmqEventListener?
    )

    private val topics: MutableSet<String> = Collections.synchronizedSet(LinkedHashSet())

    fun getTopics(): MutableSet<String> = topics

    class Builder {
        var tag: String = "ZMQ"
        var address: String = ""
        var monitorAddress: String = ""
        var timeout: Int = 30000
        var callback: ZmqEventListener? = null

        fun build(): ZmqConfig = ZmqConfig(Options(address, tag, timeout, monitorAddress, callback))
    }
}
