/*
 * View side: exposes its presenter, shows or hides loading, and shows messages.
 */
package app.mvp;

public interface View2 {
    Presenter getPresenter();

    void showLoading();

    void hideLoading();

    void showMessage(String msg);
}
