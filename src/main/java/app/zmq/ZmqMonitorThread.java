/*
 * Attaches a ZeroMQ monitor to a socket, reads its events over a PAIR socket in a loop, and passes
 * each event code to the configured listener and the log at most once per 3 seconds. The loop runs
 * while running is false, and the owner ends it by setting running to true. The owner also calls
 * handleEvent directly, so both paths share lastEventTimes.
 */
package app.zmq;

import android.util.SparseArray;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

import aop.model.ShareBundleHelper;
import app.zmq.config.ZmqConfig;
import app.zmq.listener.ZmqEventListener;

public final class ZmqMonitorThread extends Thread {

  public final ZContext context;
  public final ZMQ.Socket socket;
  public final ZmqConfig config;

  /**
   * Last report time in ms per event code, used to throttle repeats.
   */
  public final SparseArray<Long> lastEventTimes;

  public volatile boolean running;
  public ZMQ.Socket monitorSocket;

  public ZmqMonitorThread(ZContext context, ZMQ.Socket socket, ZmqConfig config) {
    super("stl_zmq_monitor_" + config.options.host);
    this.context = context;
    this.socket = socket;
    this.config = config;
    lastEventTimes = new SparseArray<>();
  }

  @Override public final void run() {
    super.run();
    try {
      // The monitor sends events to monitorAddress, which the PAIR socket below connects to in
      // order to read them.
      socket.monitor(config.options.monitorAddress, 65535);

      monitorSocket = context.createSocket(SocketType.PAIR);
      monitorSocket.connect(config.options.monitorAddress);

      ShareBundleHelper.logMonitorError(config.options.tag, "host: " + config.options.host + "  monitor: " + config.options.monitorAddress + " 开始监听");

      while (!running) {
        zmq.ZMQ.Event event = zmq.ZMQ.Event.read(monitorSocket.base());
        if (event == null) continue;

        handleEvent(event.event);
      }

      // Skipped when an exception escapes, but the end-of-monitoring log below is written either
      // way.
      monitorSocket.disconnect(config.options.monitorAddress);
    } catch (Exception e) {
      e.printStackTrace();
    }
    ShareBundleHelper.logMonitorError(config.options.tag, "host: " + config.options.host + "  monitor: " + config.options.monitorAddress + " 结束监听");
  }

  public final void handleEvent(int event) {
    // Codes not seen yet default to 0, so their first report passes.
    long lastTime = lastEventTimes.get(event, 0L);

    long current = System.currentTimeMillis();
    // Example: a code reported at 10000 ms is dropped at 13000 ms (difference 3000) and passes
    // again at 13001 ms.
    if (current - lastTime <= 3000L) return;

    ZmqEventListener eventListener = config.options.eventListener;
    if (eventListener != null) eventListener.onEvent(event);

    // Only passing events update the time, so dropped repeats do not extend the quiet window.
    lastEventTimes.put(event, current);

    StringBuilder sb = new StringBuilder()
        .append("host: ")
        .append(config.options.host)
        .append("  monitor: ")
        .append(config.options.monitorAddress)
        .append(" event: ");

    switch (event) {
      case 1:
        sb.append("EVENT_CONNECTED");
        break;
      case 2:
        sb.append("ZMQ_EVENT_CONNECT_DELAYED");
        break;
      case 4:
        sb.append("EVENT_CONNECT_RETRIED");
        break;
      case 512:
        sb.append("EVENT_DISCONNECTED").append("EVENT_CLOSED");
        break;
      case 128:
        sb.append("EVENT_CLOSED");
        break;
      case 32768:
        sb.append("EVENT_HANDSHAKE_PROTOCOL");
        break;
      default:
        break;
    }

    // The numeric code is always appended, so codes without a name stay identifiable.
    sb.append(" ").append(event);

    ShareBundleHelper.logMonitorError(config.options.tag, sb.toString());
  }
}
