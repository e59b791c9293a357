// Stand-in for the app's back end (customer, quotes, news, trade, push services): one Netty
// server on loopback that answers the app's HTTP calls from its own stored state and data files
// (stubs/server/data) and serves the quote WebSocket at /tick. Tests start it in-process; `main`
// starts it alone.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import io.netty.bootstrap.ServerBootstrap;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.codec.http.*;
import io.netty.handler.codec.http.websocketx.*;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;

public final class StubServer {
    /** One HTTP call as the handlers see it. */
    public static final class Call {
        public String method, path, rawBody;
        /** The body as sent (a multipart or binary upload). */
        public byte[] rawBytes = new byte[0];
        public final Map<String, String> query = new HashMap<>();
        /** Every value of each query key, in order (a key may repeat: k=a&k=b). */
        public final Map<String, List<String>> queryAll = new HashMap<>();
        public final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        public JsonObject body = new JsonObject();

        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            JsonElement e = body.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        public String param(String name, String def) {
            String v = param(name);
            return v == null || v.isEmpty() ? def : v;
        }

        /** The server's root as the client reached it (scheme, host and port of the call). */
        public String origin() {
            String host = headers.get("Host");
            return host == null || host.isBlank() ? null : "http://" + host;
        }

        public int intParam(String name, int def) {
            String v = param(name);
            try { return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v); } catch (NumberFormatException e) { return def; }
        }
    }

    public interface Handler { Object handle(Call call) throws Exception; }

    /** A handler's answer when it sets the whole body itself (a redirect's body is where it leads). */
    public static final class Raw {
        final String contentType; final byte[] body; final int status;
        public Raw(int status, String contentType, String body) { this(status, contentType, body.getBytes(StandardCharsets.UTF_8)); }
        public Raw(int status, String contentType, byte[] body) { this.status = status; this.contentType = contentType; this.body = body; }
    }

    public static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, WsHandler> sockets = new ConcurrentHashMap<>();
    public final State state = new State();
    private EventLoopGroup boss, workers;
    private Channel channel;
    private int port;
    /** The ZMQ stream the app subscribes to (flashes): on the port after the HTTP one, or a free one. */
    ZmqHub zmq;

    public interface WsHandler {
        void open(WsSession s);
        void message(WsSession s, String text);
        default void close(WsSession s) {}
    }

    public static final class WsSession {
        final Channel ch; public final Call call;
        WsSession(Channel ch, Call call) { this.ch = ch; this.call = call; }
        public void send(String text) { if (ch.isActive()) ch.writeAndFlush(new TextWebSocketFrame(text)); }
        public boolean isOpen() { return ch.isActive(); }
    }

    public StubServer() {
        Modules.install(this);
    }

    /** Registers a handler for a path, with or without its leading slash. */
    public void route(String path, Handler h) { routes.put(path.startsWith("/") ? path : "/" + path, h); }

    public void socket(String path, WsHandler h) { sockets.put(path, h); }

    public int start(int port) throws InterruptedException {
        boss = new NioEventLoopGroup(1);
        workers = new NioEventLoopGroup(2);
        channel = new ServerBootstrap().group(boss, workers).channel(NioServerSocketChannel.class)
                .childHandler(new ChannelInitializer<SocketChannel>() {
                    @Override protected void initChannel(SocketChannel ch) {
                        ch.pipeline().addLast(new HttpServerCodec(), new HttpObjectAggregator(8 << 20), new HttpHandler());
                    }
                }).bind("127.0.0.1", port).sync().channel();
        this.port = ((InetSocketAddress) channel.localAddress()).getPort();
        zmq = new ZmqHub(port == 0 ? 0 : this.port + 1);
        return this.port;
    }

    public int port() { return port; }

    /** The ZMQ endpoint the app's `ct4.zmq` setting points at. */
    public String zmqAddress() { return zmq.address; }

    /** The base URL the app's settings point at. */
    public String baseUrl() { return "http://127.0.0.1:" + port; }

    public void stop() {
        if (channel != null) channel.close().syncUninterruptibly();
        if (boss != null) boss.shutdownGracefully();
        if (workers != null) workers.shutdownGracefully();
        state.stopTimers();
        if (zmq != null) zmq.close();
    }

    /** The ct4 envelope: code 0 and a seven-character subCode ending in "00". */
    public static Map<String, Object> ok(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0); m.put("message", "success"); m.put("subCode", "BA00D00"); m.put("data", data);
        return m;
    }

    public static Map<String, Object> fail(String subCode, String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0); m.put("message", message); m.put("subCode", subCode); m.put("data", null);
        return m;
    }

    /** A plain web page with [body] in its body. */
    public static Raw html(int status, String body) {
        return new Raw(status, "text/html; charset=utf-8", "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>");
    }

    /** The older bls envelope: subCode "1000000" and the body as a JSON string. */
    public static Map<String, Object> bls(Object body) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", 0); m.put("message", "success"); m.put("subCode", "1000000");
        m.put("bodyMessage", body instanceof String ? body : GSON.toJson(body));
        return m;
    }

    private final class HttpHandler extends SimpleChannelInboundHandler<FullHttpRequest> {
        @Override protected void channelRead0(ChannelHandlerContext ctx, FullHttpRequest req) {
            QueryStringDecoder qs = new QueryStringDecoder(req.uri());
            Call call = new Call();
            call.method = req.method().name();
            call.path = qs.path().replaceAll("/{2,}", "/");
            qs.parameters().forEach((k, v) -> call.query.put(k, v.isEmpty() ? "" : v.get(0)));
            qs.parameters().forEach((k, v) -> call.queryAll.put(k, new ArrayList<>(v)));
            req.headers().forEach(e -> call.headers.put(e.getKey(), e.getValue()));
            WsHandler ws = sockets.get(call.path);
            if (ws != null && "websocket".equalsIgnoreCase(req.headers().get(HttpHeaderNames.UPGRADE))) {
                upgrade(ctx, req, ws, call);
                return;
            }
            call.rawBody = req.content().toString(StandardCharsets.UTF_8);
            call.rawBytes = io.netty.buffer.ByteBufUtil.getBytes(req.content());
            String type = req.headers().get(HttpHeaderNames.CONTENT_TYPE, "");
            if (type.contains("x-www-form-urlencoded")) {
                new QueryStringDecoder(call.rawBody, false).parameters().forEach((k, v) -> call.query.put(k, v.isEmpty() ? "" : v.get(0)));
            } else if (!call.rawBody.isBlank()) {
                try {
                    JsonElement e = JsonParser.parseString(call.rawBody);
                    if (e.isJsonObject()) call.body = e.getAsJsonObject();
                } catch (RuntimeException ignored) { }
            }
            Handler h = find(call.path);
            Object out; int status = 200;
            if (h == null) {
                System.err.println("stub server: no route for " + call.method + " " + call.path);
                status = 404; out = fail("BA00404", "no route " + call.path);
            } else {
                try { out = h.handle(call); } catch (Exception e) {
                    e.printStackTrace();
                    status = 500; out = fail("BA00500", String.valueOf(e));
                }
            }
            byte[] body; String contentType = "application/json; charset=utf-8";
            if (out instanceof Raw r) { body = r.body; contentType = r.contentType; status = r.status; }
            else body = GSON.toJson(out).getBytes(StandardCharsets.UTF_8);
            FullHttpResponse resp = new DefaultFullHttpResponse(HttpVersion.HTTP_1_1, HttpResponseStatus.valueOf(status), Unpooled.wrappedBuffer(body));
            resp.headers().set(HttpHeaderNames.CONTENT_TYPE, contentType).setInt(HttpHeaderNames.CONTENT_LENGTH, body.length);
            if (status / 100 == 3) resp.headers().set(HttpHeaderNames.LOCATION, new String(body, StandardCharsets.UTF_8));
            ctx.writeAndFlush(resp);
        }

        /** Exact path first, then the longest registered suffix (hosts may add a prefix). */
        private Handler find(String path) {
            Handler h = routes.get(path);
            if (h != null) return h;
            String best = null;
            for (String k : routes.keySet()) if (path.endsWith(k) && (best == null || k.length() > best.length())) best = k;
            return best == null ? null : routes.get(best);
        }

        private void upgrade(ChannelHandlerContext ctx, FullHttpRequest req, WsHandler ws, Call call) {
            WebSocketServerHandshaker hs = new WebSocketServerHandshakerFactory("ws://" + req.headers().get(HttpHeaderNames.HOST) + call.path, null, true)
                    .newHandshaker(req);
            if (hs == null) { WebSocketServerHandshakerFactory.sendUnsupportedVersionResponse(ctx.channel()); return; }
            WsSession s = new WsSession(ctx.channel(), call);
            ctx.pipeline().replace(this, "ws", new SimpleChannelInboundHandler<WebSocketFrame>() {
                @Override protected void channelRead0(ChannelHandlerContext c, WebSocketFrame f) {
                    if (f instanceof TextWebSocketFrame t) ws.message(s, t.text());
                    else if (f instanceof PingWebSocketFrame) c.writeAndFlush(new PongWebSocketFrame(f.content().retain()));
                    else if (f instanceof CloseWebSocketFrame) hs.close(c.channel(), (CloseWebSocketFrame) f.retain());
                }
                @Override public void channelInactive(ChannelHandlerContext c) { ws.close(s); }
            });
            hs.handshake(ctx.channel(), req).addListener(fu -> { if (fu.isSuccess()) ws.open(s); });
        }
    }

    public static void main(String[] args) throws Exception {
        StubServer s = new StubServer();
        int port = s.start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("stub server on " + s.baseUrl());
        Thread.currentThread().join();
    }
}
