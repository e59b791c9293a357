package handler

import android.content.Context
import android.util.Log
import aop.advice2.AppUtils
import com.galvenia.spush.core.bean.SNotificationMessage
import com.galvenia.spush.core.manager.MessageDispatcher
import com.galvenia.spush.core.manager.PushApiClient
import com.galvenia.spush.core.utils.NotificationUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame
import io.netty.handler.timeout.IdleState
import io.netty.handler.timeout.IdleStateEvent
import listener.Reconnectable
import java.util.concurrent.TimeUnit

/**
 * The push protocol over the push WebSocket (text frames of JSON). The server greets with
 * {"actionType":0}; the client registers with {"type":"register","appId","regId"} (regId empty
 * the first time) and the server answers {"actionType":1,"data":"<regId>"}. Pushes arrive as
 * {"actionType":2|3,"data":{...}} (2 custom message, 3 notification). The client sends
 * {"type":"heartbeat"} when it has written nothing for a while, and reconnects 5 s after the
 * connection drops.
 */
class WorkerHandler(private val reconnectable: Reconnectable) : SimpleChannelInboundHandler<String>() {

    private val gson = Gson()

    override fun channelRead0(ctx: ChannelHandlerContext, msg: String) {
        val json = try {
            JsonParser.parseString(msg).asJsonObject
        } catch (e: RuntimeException) {
            Log.w("STLPush", "[WorkerHandler]: bad frame: $msg")
            return
        }
        val data = json.get("data")
        when (json.get("actionType")?.asInt) {
            0 -> send(ctx, JsonObject().apply {
                addProperty("type", "register")
                addProperty("appId", PushApiClient.config?.appId ?: "")
                addProperty("regId", PushApiClient.regId ?: prefs().getString("regId", "") ?: "")
            })
            1 -> {
                val regId = data?.asString ?: return
                PushApiClient.regId = regId
                prefs().edit().putString("regId", regId).apply()
                MessageDispatcher.dispatch(1, regId)
            }
            2 -> MessageDispatcher.dispatch(2, data?.toString() ?: return)
            3 -> {
                val text = data?.toString() ?: return
                MessageDispatcher.dispatch(3, text)
                // The app shows the notification itself only when it did not ask to do so.
                if (PushApiClient.config?.enableCustomNotification != true) {
                    NotificationUtils.sendNotify(gson.fromJson(text, SNotificationMessage::class.java))
                }
            }
        }
    }

    override fun userEventTriggered(ctx: ChannelHandlerContext, evt: Any) {
        if (evt is IdleStateEvent && evt.state() == IdleState.WRITER_IDLE) {
            send(ctx, JsonObject().apply { addProperty("type", "heartbeat") })
        } else {
            super.userEventTriggered(ctx, evt)
        }
    }

    override fun channelInactive(ctx: ChannelHandlerContext) {
        super.channelInactive(ctx)
        ctx.channel().eventLoop().schedule(Runnable { reconnectable.reConnect() }, 5L, TimeUnit.SECONDS)
    }

    @Suppress("OVERRIDE_DEPRECATION")
    override fun exceptionCaught(ctx: ChannelHandlerContext, cause: Throwable) {
        Log.w("STLPush", "[WorkerHandler]: ${cause.message}")
        ctx.close()
    }

    private fun send(ctx: ChannelHandlerContext, json: JsonObject) {
        ctx.writeAndFlush(TextWebSocketFrame(json.toString()))
    }

    private fun prefs() = AppUtils.getApplication().getSharedPreferences("stl_spush", Context.MODE_PRIVATE)
}
