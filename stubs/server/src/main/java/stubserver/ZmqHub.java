// Part of the stand-in back end (see StubServer): the ZMQ endpoint that the app subscribes to
// (tcp, on the port after the HTTP server's, or on a free port when the server took a free one). It publishes what the services hand it, one frame
// per message that starts with its topic, and a "Heartbeat" every few seconds so that subscribers
// know the stream is alive.
package stubserver;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

final class ZmqHub {
    private final ZContext context = new ZContext();
    private final ZMQ.Socket socket = context.createSocket(SocketType.PUB);
    private final ScheduledExecutorService heartbeat = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "stub-zmq-heartbeat");
        t.setDaemon(true);
        return t;
    });

    /** The endpoint the app connects to. */
    final String address;

    /** Binds the given port, or with 0 a free one. */
    ZmqHub(int port) {
        if (port == 0) port = socket.bindToRandomPort("tcp://127.0.0.1");
        else socket.bind("tcp://127.0.0.1:" + port);
        address = "tcp://127.0.0.1:" + port;
        heartbeat.scheduleAtFixedRate(() -> publish("Heartbeat"), 0, 5, TimeUnit.SECONDS);
    }

    /** Sends one message to every subscriber of its topic (a prefix of the message). */
    synchronized void publish(String message) {
        socket.send(message);
    }

    void close() {
        heartbeat.shutdownNow();
        context.destroy();
    }
}
