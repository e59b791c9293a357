package handler

import com.galvenia.spush.core.utils.SpushPrefs
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.SimpleChannelInboundHandler
import io.netty.handler.codec.http.DefaultHttpHeaders
import io.netty.handler.codec.http.FullHttpResponse
import io.netty.handler.codec.http.websocketx.CloseWebSocketFrame
import io.netty.handler.codec.http.websocketx.PingWebSocketFrame
import io.netty.handler.codec.http.websocketx.PongWebSocketFrame
import io.netty.handler.codec.http.websocketx.TextWebSocketFrame
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshaker
import io.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory
import io.netty.handler.codec.http.websocketx.WebSocketVersion
import java.net.InetSocketAddress
import java.net.URI

/**
 * The WebSocket layer of the push connection: it opens the handshake to the stored push URL
 * ("webSocketUrl") once the TCP connection is up, answers pings, closes on a close frame, and
 * hands every text frame on to the next handler as a String.
 */
class FrameHandler : SimpleChannelInboundHandler<Any>() {

    private var handshaker: WebSocketClientHandshaker? = null

    override fun channelActive(ctx: ChannelHandlerContext) {
        var url = SpushPrefs.readPref("webSocketUrl")
        if (url.isNullOrBlank()) {
            val remote = ctx.channel().remoteAddress() as? InetSocketAddress
            url = "ws://" + (remote?.hostString ?: "localhost") + ":" + (remote?.port ?: 80) + "/ws"
        }
        val hs = WebSocketClientHandshakerFactory.newHandshaker(
            URI(url), WebSocketVersion.V13, null, true, DefaultHttpHeaders()
        )
        handshaker = hs
        hs.handshake(ctx.channel())
        super.channelActive(ctx)
    }

    override fun channelRead0(ctx: ChannelHandlerContext, msg: Any) {
        val hs = handshaker
        if (hs != null && !hs.isHandshakeComplete && msg is FullHttpResponse) {
            hs.finishHandshake(ctx.channel(), msg)
            return
        }
        when (msg) {
            is TextWebSocketFrame -> ctx.fireChannelRead(msg.text())
            is PingWebSocketFrame -> ctx.writeAndFlush(PongWebSocketFrame(msg.content().retain()))
            is CloseWebSocketFrame -> ctx.close()
        }
    }
}
