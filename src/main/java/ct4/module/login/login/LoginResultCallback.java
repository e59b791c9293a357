/*
 * Completes a deferred login when a launched activity reports back. On RESULT_OK it takes the
 * presenter's pendingUser and starts the session with it. It then tells the view of the success if
 * a view is attached, and clears the pending user.
 */
package ct4.module.login.login;

import android.app.Activity;
import androidx.activity.result.ActivityResultCallback;

import ct4.common.entity.UserBean;
import ct4.common.simpleRouter.SimpleRouter;
import ct4.common.user.UserSession;

public final class LoginResultCallback implements ActivityResultCallback<SimpleRouter.Result> {

    public final LoginActivity activity;

    public LoginResultCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(SimpleRouter.Result result) {
        // Any result but RESULT_OK leaves the presenter and session untouched.
        if (result.resultCode == Activity.RESULT_OK) {
            LoginPresenter presenter = activity.getPresenter();
            UserBean user = presenter.pendingUser;
            // With no pending user there is nothing to commit, so an OK result is ignored.
            if (user != null) {
                UserSession.onLogin(user);
                LoginView view = presenter.getView();
                // If the view is already detached, the session is still started but no success
                // callback is made.
                if (view != null) {
                    view.onLoginSuccess(user);
                }
                // Clearing afterwards keeps a second OK result from logging the same user in
                // again.
                presenter.pendingUser = null;
            }
        }
    }
}
