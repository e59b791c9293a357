/*
 * Routes a click to one of three screens chosen by the menu type fixed at construction: 0 goes to
 * login or personal data depending on whether a signed-in user is found, 1 to chart operation
 * mode, and any other value to auto login.
 */
package app.module.mine;

import ct4.common.simpleRouter.RouteBuilder;

import android.view.View;

import ct4.common.entity.UserBean;
import ct4.common.user.UserSession;
import env.EnvHolder;
import json.JsonHelper;
import prefs.PreferenceStore;

public final class MineListClickListener implements View.OnClickListener {
    public final int menuType;

    public MineListClickListener(int menuType) {
        this.menuType = menuType;
    }

    @Override
    public final void onClick(View view) {
        switch (this.menuType) {
            case 0:
                // Load the cached user from preferences when it is not in memory yet.
                if (UserSession.cachedUser == null) {
                    // The preference key is the fixed prefix joined to the current user key, so a
                    // different user key reads a different stored entry.
                    String key = "key_user_info_".concat(EnvHolder.getUserKey());
                    PreferenceStore store = ((PreferenceStore.Holder) null).instance;
                    String userJson = store.getString(store.getStorage(), key);
                    // The parsed user goes into the shared session field, so later clicks skip the
                    // preference read.
                    UserSession.cachedUser = JsonHelper.gson.fromJson(userJson, UserBean.class);
                }
                UserBean userInfo = UserSession.cachedUser;
                // A missing user and a user with no user info both lead to the login screen.
                new RouteBuilder(
                        (userInfo != null ? userInfo.getUserInfo() : null) == null ? "LOGIN_ACTIVITY"
                        : "MINE_PERSONAL_DATA_ACTIVITY", null, null).navigate();
                return;
            case 1:
                new RouteBuilder("CHART_OPERATION_MODE_ACTIVITY", null, null).navigate();
                return;
            default:
                new RouteBuilder("MINE_AUTO_LOGIN_ACTIVITY", null, null).navigate();
                return;
        }
    }
}
