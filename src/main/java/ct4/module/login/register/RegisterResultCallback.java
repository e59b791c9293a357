/*
 * Handles the result of an activity launched from registration. On RESULT_OK it commits any
 * pending user to the session and opens the home route with a translucent background applied. It
 * then opens the biometric route.
 */
package ct4.module.login.register;

import android.app.Activity;
import androidx.activity.result.ActivityResultCallback;

import ct4.common.entity.UserBean;
import ct4.common.simpleRouter.RouteBuilder;
import ct4.common.simpleRouter.SimpleRouter;
import ct4.common.user.UserSession;
import app.support.UiHelpers;

public final class RegisterResultCallback implements ActivityResultCallback<SimpleRouter.Result> {

    public final RegisterActivity activity;

    public RegisterResultCallback(RegisterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(SimpleRouter.Result result) {
        if (result.resultCode == Activity.RESULT_OK) {
            RegisterPresenter presenter = activity.presenterLazy.getValue();
            UserBean user = presenter.pendingUser;
            if (user != null) {
                UserSession.onLogin(user);
                presenter.pendingUser = null;
            }
            // Home and biometric navigation run on every OK result, even when no user was pending.
            RouteBuilder builder = new RouteBuilder("HOME_ACTIVITY", null, null);
            // The background helper is applied to the builder before navigate, so it must stay
            // between construction and navigation.
            UiHelpers.applyTranslucentBackground(builder);
            builder.navigate();
            new RouteBuilder("BIOMETRIC_AUTH_ACTIVITY", null, null).navigate();
        }
        // Finishing outside the if closes registration after a cancel as well as after success.
        activity.finish();
    }
}
