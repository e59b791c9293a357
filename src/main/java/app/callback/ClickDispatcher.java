/*
 * Click handler whose behaviour is fixed by the type given at construction. 0 does nothing, and 1
 * opens login only for a signed-out user. 2 routes to the trading account management page, and
 * every other value, negatives included, routes to push settings.
 */
package app.callback;

import android.view.View;

import com.evretra.bls.uilib.utils.PageJumpUtil;

import ct4.common.user.UserSession;
import ct4.common.simpleRouter.RouteBuilder;

/**
 * 具体页面点击事件
 *
 */

public final class ClickDispatcher implements View.OnClickListener {

    public final int type;

    public ClickDispatcher(int type) {
        this.type = type;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            case 0:
                break;
            case 1:
                if (!UserSession.isLoggedIn()) {
                    PageJumpUtil.openLogin(0);
                }
                break;
            case 2:
                new RouteBuilder("MINE_TRADING_ACCOUNT_MANAGEMENT_ACTIVITY", null, null).navigate();
                break;
            default:
                new RouteBuilder("MINE_PUSH_SETTING", null, null).navigate();
                break;
        }

    }
}
