package app.zmq.listener;

/**
 * Told each socket event a ZMQ monitor reports (the ZMQ_EVENT_* bit, e.g. 1 connected, 512
 * disconnected).
 */
public interface ZmqEventListener {
    void onEvent(int event);
}
