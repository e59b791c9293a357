/*
 * Single-method callback that hands back one result of type T.
 */
package app.mvp;

public interface Callback2<T> {
    void onResult(T result);
}
