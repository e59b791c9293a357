/*
 * Handles a market widget click by the action code fixed at construction. 0 calls
 * RouteNavigator.openTradeAccountAuth, 1 opens the login route, and any other value opens the
 * about route.
 */
package ct4.module.market.common.widget;

import android.view.View;

import ct4.common.simpleRouter.RouteBuilder;
import ct4.common.simpleRouter.RouteNavigator;

public final class MarketWidgetClickListener implements View.OnClickListener {

    public final int action;

    public MarketWidgetClickListener(int action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        switch (action) {
            case 0:
                RouteNavigator.openTradeAccountAuth();
                break;

            case 1:
                new RouteBuilder("LOGIN_ACTIVITY").navigate();
                break;

            // Negative codes and any value above 1 fall through to the about route.
            default:
                new RouteBuilder("MINE_ABOUT_ACTIVITY").navigate();
                break;
        }
    }
}
