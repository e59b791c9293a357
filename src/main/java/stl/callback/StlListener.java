/*
 * Callback that takes two ints and a message; StlListenerDispatcher implements it.
 */
package stl.callback;

public interface StlListener {
    void onStlCallback(int code, int extra, String message);
}
