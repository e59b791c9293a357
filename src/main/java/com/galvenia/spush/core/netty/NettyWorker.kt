/*
 * Runs a WorkManager coroutine worker that keeps a Netty TCP connection to a push WebSocket URL.
 * init reads the appId from the work's input data and builds the push config. doWork calls
 * connect, which builds a Bootstrap with a fresh event loop group and pipeline and then starts the
 * first attempt through reConnect. reConnect resolves the URL and connects, and connectListener
 * schedules another reConnect 5 seconds after any failed attempt. connect must run before
 * reConnect or scheduleReconnect, because bootstrap stays null until then and the !! in reConnect
 * throws.
 */
package com.galvenia.spush.core.netty

import android.content.Context
import android.util.Log
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import com.galvenia.spush.core.bean.SPushConfig
import com.galvenia.spush.core.manager.PushApiClient
import com.galvenia.spush.core.utils.SpushPrefs
import handler.FrameHandler
import handler.WorkerHandler
import io.netty.bootstrap.Bootstrap
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelInitializer
import io.netty.channel.ChannelOption
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioSocketChannel
import io.netty.handler.codec.http.HttpClientCodec
import io.netty.handler.codec.http.HttpObjectAggregator
import io.netty.handler.codec.http.websocketx.extensions.compression.WebSocketClientCompressionHandler
import io.netty.handler.timeout.IdleStateHandler
import java.net.URI
import java.util.concurrent.TimeUnit
import listener.Reconnectable
import aop.advice2.AppUtils

/**
 * 基于 WorkManager 和 Netty 的 socket 长链接
 */
class NettyWorker(appContext: Context, params: WorkerParameters) : CoroutineWorker(appContext, params), Reconnectable {

    companion object {
        /**
         * Input-data key that init reads; the work must be enqueued with a value under it.
         */
        private const val KEY_APP_ID = "appId"

        /** Reconnects [worker] (run from its reconnect schedule). */
        @JvmStatic
        fun scheduleReconnect(worker: NettyWorker) {
            // Runs on the caller's thread and needs connect to have set bootstrap first.
            worker.reConnect()
        }
    }

    private val pushConfig: SPushConfig
    private var bootstrap: Bootstrap? = null
    /**
     * Shared by every connect attempt. A failure schedules reConnect on the failed channel's event
     * loop after 5 seconds, so retries repeat every 5 seconds for as long as attempts fail.
     */
    private val connectListener = ChannelFutureListener { future ->
        Log.i("STLPush", "[" + NettyWorker::class.java.getSimpleName() + "]: " + "connect: " + future.isSuccess)
        if (!future.isSuccess) {
            AppUtils.logDebug("NettyWorker", "连接失败，发起重连")
            // 连接失败，发起重连
            val loop = future.channel().eventLoop()
            loop.schedule(Runnable { reConnect() }, 5L, TimeUnit.SECONDS)
        }
    }

    init {
        val appId = inputData.getString(KEY_APP_ID)
        // appId!! throws when the input data holds no appId, so the worker cannot be built without
        // one.
        pushConfig = SPushConfig.Builder(appId!!).build()
    }

    fun connect() {
        // Each call creates a new group and replaces bootstrap, so earlier ones are not reused.
        val group = NioEventLoopGroup()
        bootstrap = Bootstrap()
            .channel(NioSocketChannel::class.java)
            .group(group)
            .option(ChannelOption.SO_KEEPALIVE, true)
            .option(ChannelOption.TCP_NODELAY, true)
            .handler(object : ChannelInitializer<SocketChannel>() {
                override fun initChannel(ch: SocketChannel?) {
                    val pipeline = ch?.pipeline()
                    if (pipeline != null) {
                        // Reader and all-idle checks are off (0); after 30 seconds with no writes
                        // an IdleStateEvent goes to the later handlers.
                        pipeline.addLast(IdleStateHandler(0, 30, 0)) // 心跳检测
                        pipeline.addLast(HttpClientCodec()) // http 编码解码器
                        // Caps aggregated message content at 8192 bytes.
                        pipeline.addLast(HttpObjectAggregator(8192)) //聚合解码,HttpRequest和HttpContent聚合成FullHttpRequest，FullHttpResponse
                        pipeline.addLast(WebSocketClientCompressionHandler.INSTANCE)
                        pipeline.addLast(FrameHandler())
                        // Inbound events pass through the handlers in the order added, so this
                        // worker-aware handler sees them last.
                        pipeline.addLast(WorkerHandler(this@NettyWorker))
                    }
                }
            })
        // connect only prepares the bootstrap; this call starts the actual first connection.
        reConnect()
    }

    override suspend fun doWork(): Result {
        connect()
        // Returns success without waiting for the connection, whose outcome arrives later on
        // Netty's threads in connectListener.
        return Result.success()
    }

    override fun reConnect() {
        // A non-blank URL stored in prefs wins. Otherwise the push WebSocket of the environment's
        // server is used.
        var webSocketUrl: String? = SpushPrefs.readPref("webSocketUrl")
        if ((webSocketUrl == null || webSocketUrl.isBlank())) {
            webSocketUrl = (env.EnvHolder.envDataOrNull() ?: x.TestEnvData()).pushWebSocketUrl
        }
        val u = URI(webSocketUrl)
        val host = u.host
        // A URL with :9000 gives port 9000; one with no explicit port gives -1, which maps to 80.
        val port = if (u.port == -1) 80 else u.port
        // Only host and port reach the bootstrap; connect is asynchronous and reports through
        // connectListener.
        bootstrap!!.connect(host, port).addListener(connectListener)
    }

}
