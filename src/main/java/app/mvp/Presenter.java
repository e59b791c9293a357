/*
 * Binds a presenter to a View2, releases it, and reports whether it is bound.
 */
package app.mvp;

public interface Presenter {
    void attachView(View2 view);

    void detachView();

    //View 是否关联
    boolean isAttached();
}
