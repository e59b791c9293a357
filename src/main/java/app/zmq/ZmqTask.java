/*
 * Thread base for a ZeroMQ subscriber: run calls connect, which creates a new context and SUB
 * socket, starts a monitor, subscribes, and passes each multipart message to onReceive until
 * stopped is set. On exit, connect tears everything down. If reconnect is true, reconnectDelayed
 * then spaces attempts at least 5000 ms apart, takes a new host from resolveAddress and calls
 * connect again. That nested call only sets reconnectRequested, so the first connect loops rather
 * than recursing. Subclasses supply onReceive and resolveAddress.
 */
package app.zmq;

import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import org.zeromq.SocketType;
import org.zeromq.ZContext;
import org.zeromq.ZMQ;

import aop.model.ShareBundleHelper;
import app.zmq.config.ZmqConfig;

public abstract class ZmqTask extends Thread {
  public ZContext context;
  public ZMQ.Socket socket;

  public volatile boolean stopped;
  public ZmqMonitorThread monitor;

  /**
   * Reused for each message and cleared before the next, so onReceive must copy it to keep it.
   */
  public final ArrayList<String> receivedMessages = new ArrayList<>();

  public final ZmqConfig config;

  public boolean reconnect = true;
  public long lastReconnectTime = 0;

  // Set while connect runs; a reconnect requested inside it makes that call loop again.
  private boolean connecting;
  private boolean reconnectRequested;

  public ZmqTask(ZmqConfig config) {
    super("stl_zmq_" + config.options.host);
    this.config = config;
  }

  /**
   * The topic enters config only if the socket accepts it; with no socket nothing happens.
   */
  public final void subscribe(String subscribe) {
    if (subscribe != null && socket != null) {
      boolean result = socket.subscribe(subscribe.getBytes(ZMQ.CHARSET));
      if (result) config.getTopics().add(subscribe);
      ShareBundleHelper.logOperationError(config.options.tag, "subscriber===:" + config.getTopics().toString());
    }
  }

  /**
   * A failed socket call leaves the topic in config, so it is subscribed again on the next
   * connection.
   */
  public final void unsubscribe(String subscribe) {
    if (subscribe != null && socket != null) {
      boolean result = socket.unsubscribe(subscribe.getBytes(ZMQ.CHARSET));
      if (result) config.getTopics().remove(subscribe);
      ShareBundleHelper.logOperationError(config.options.tag, "unsubscriber:" + config.getTopics().toString());
    }
  }

  public final void connect() {
    // A call made while connect runs, such as the one from reconnectDelayed, only flags another
    // pass.
    if (connecting) {
      reconnectRequested = true;
      return;
    }
    connecting = true;
    try {
    do {
      reconnectRequested = false;
    try {
      // Reset so a stop from the previous pass does not end this pass's receive loop at once.
      stopped = false;
      context = new ZContext();

      ShareBundleHelper.logStatusError(config.options.tag, "socket 连接服务器");

      // 创建 ZMQ SUB Socket
      socket = context.createSocket(SocketType.SUB);
      socket.setTCPKeepAlive(1);
      // A recv waiting longer than this returns null, which the receive loop turns into a stop
      // with reconnect.
      socket.setReceiveTimeOut(config.options.receiveTimeout);

      // Only one monitor at a time; the finally block clears it so the next connection gets a new one.
      if (monitor == null) {
        monitor = new ZmqMonitorThread(context, socket, config);
        monitor.start();
      }

      boolean connectSuccess = socket.connect(config.options.host);
      ShareBundleHelper.logStatusError(config.options.tag, "socket 连接服务器 result : " + connectSuccess);
      // continue still runs the finally block; with reconnect true, reconnectDelayed there flags
      // another pass.
      if (!connectSuccess) continue;

      Set<String> subscribers = config.getTopics();
      // Subscribed directly, so H never enters config's topic set.
      socket.subscribe("H");

      if (subscribers != null) {
        Iterator<String> it = subscribers.iterator();
        while (it.hasNext()) subscribe(it.next());
      }

      while (!stopped) {
        receivedMessages.clear();
        do {
          String msg = socket.recvStr(0);
          if (msg != null) {
            receivedMessages.add(msg);
          } else {
            ShareBundleHelper.logStatusError(config.options.tag, "zmq error:接收数据超时，无心跳数据");
            // Forces reconnect to true and ends the receive loop once the current read finishes.
            stop(true);
          }
        } while (socket != null && socket.hasReceiveMore());

        if (receivedMessages.size() > 0) {

          String tag = config.options.tag;
          String msg = "onReceive: " + receivedMessages;
          if (ShareBundleHelper.enabled) {
            Log.i("STL-ZMQ-" + tag, msg);
          }

          onReceive(receivedMessages);
        }
      }
    } catch (Exception e) {
      ShareBundleHelper.logStatusError(config.options.tag, "zmq error:" + e.getMessage());
      e.printStackTrace();
    } finally {
      stop(reconnect);
      if (socket != null) {
        socket.close();
        socket = null;
      }
      if (context != null) {
        context.destroy();
        context = null;
      }

      ShareBundleHelper.logStatusError(config.options.tag, "ZmqTask 断开连接");

      // Reconnecting from here makes this connect call loop again, so retries do not nest.
      if (reconnect) reconnectDelayed();
    }
    } while (reconnectRequested);
    } finally {
      // Cleared even when an exception escapes, so a later connect starts its own loop instead of
      // only flagging.
      connecting = false;
    }
  }

  public abstract void onReceive(ArrayList<String> receivedMessages);

  public final void stop(boolean reconnect) {
    this.reconnect = reconnect;

    stopped = true;

    if (monitor != null) {
      // Goes through the monitor's 3000 ms throttle, so a recent 512 report suppresses this one.
      monitor.handleEvent(512);

      monitor.running = true;
      monitor.lastEventTimes.clear();
      // Clearing the field lets the next connect pass start a new monitor.
      monitor = null;
    }
  }

  @Override public final void run() {
    super.run();
    connect();
  }

  /**
   * 延迟连接
   */
  public final void reconnectDelayed() {
    // 记录当前时间
    long current = System.currentTimeMillis();

    // If the clock went back past the last attempt, resetting to 0 lets the next attempt run at
    // once.
    if (lastReconnectTime > current) lastReconnectTime = 0L;

    long delayed = current - lastReconnectTime;

    // Example: last attempt at 100000 ms and now 102000 ms give a delayed of 2000, so it sleeps
    // 3000 ms; at 106000 ms it retries at once.
    if (delayed > 5000L) {
      lastReconnectTime = current;

      ShareBundleHelper.logStatusError(config.options.tag, "ZmqTask 重新连接");
      // The new host is written into the shared config before each attempt.
      config.options.host = resolveAddress();
      connect();
    } else {
      try {
        long interval = 5000L - delayed;
        // An interrupt skips the reconnect, so no retry is flagged and the outer connect ends.
        Thread.sleep(interval);

        lastReconnectTime = System.currentTimeMillis();

        ShareBundleHelper.logStatusError(config.options.tag, "ZmqTask 重新连接");
        config.options.host = resolveAddress();
        connect();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  public abstract String resolveAddress();
}
