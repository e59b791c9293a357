package ct4.module.login.login;

import android.view.View;

import com.jeremyliao.liveeventbus.core.LiveEventBusCore;

import ct4.common.simpleRouter.SimpleRouter;

/**
 * One listener type serves several login-screen links, chosen by action.
 */
public final class LoginNavigationClickListener implements View.OnClickListener {

    public final int action;

    public LoginNavigationClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        // Only 0, 1 and 2 have their own targets; every other value opens feedback.
        switch (action) {
            case 0:
                SimpleRouter.Navigator.INSTANCE.openPage("REGISTER_ACTIVITY");
                break;

            case 1:
                androidx.appcompat.view.menu.a_2.d(6, "CUSTOMER_SERVICE_ACTIVITY", null);
                break;

            case 2:
                // The home tab change is posted before the market tab change.
                LiveEventBusCore bus = LiveEventBusCore.b.a;
                bus.a("HOME_TAB_CHANGE").post(0);
                bus.a("MARKET_TAB_CHANGE").post(21);
                break;

            default:
                androidx.appcompat.view.menu.a_2.d(6, "MINE_FEEDBACK_ACTIVITY", null);
                break;
        }
    }
}
