/*
 * Routes a click on the login screen by the action code fixed at construction. 0 goes to
 * registration, 1 to customer service, 2 posts two tab-change events, and any other value goes to
 * feedback.
 */
package ct4.module.login.login;

import ct4.common.simpleRouter.RouteBuilder;

import android.view.View;

import com.jeremyliao.liveeventbus.LiveEventBus;

import ct4.common.simpleRouter.SimpleRouter;

public final class LoginNavigationClickListener implements View.OnClickListener {

    public final int action;

    public LoginNavigationClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                SimpleRouter.Holder.INSTANCE.navigate("REGISTER_ACTIVITY");
                break;

            case 1:
                new RouteBuilder("CUSTOMER_SERVICE_ACTIVITY", null, null).navigate();
                break;

            case 2:
                // Code 2 starts no route; it posts 0 on HOME_TAB_CHANGE first, then 21 on
                // MARKET_TAB_CHANGE.
                LiveEventBus.get("HOME_TAB_CHANGE").post(0);
                LiveEventBus.get("MARKET_TAB_CHANGE").post(21);
                break;

            // Any code outside 0 to 2, negatives included, ends up here.
            default:
                new RouteBuilder("MINE_FEEDBACK_ACTIVITY", null, null).navigate();
                break;
        }
    }
}
