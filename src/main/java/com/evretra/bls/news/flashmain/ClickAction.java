/*
 * Click listener whose action code picks the target: 0 opens login only for a user who is not
 * logged in, 1 and 2 route to the message center and push settings pages, and any other value
 * opens market search through the shared router.
 */
package com.evretra.bls.news.flashmain;

import ct4.common.simpleRouter.RouteBuilder;

import android.view.View;

import com.evretra.bls.uilib.utils.PageJumpUtil;

import ct4.common.simpleRouter.SimpleRouter;

import ct4.common.user.UserSession;

public final class ClickAction implements View.OnClickListener {
    public final int action;

    public ClickAction(int action) {
        this.action = action;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // For a logged-in user this click does nothing.
                if (!UserSession.isLoggedIn()) {
                    PageJumpUtil.openLogin(0);
                }
                break;
            case 1:
                new RouteBuilder("MINE_MESSAGE_CENTER_ACTIVITY", null, null).navigate();
                break;
            case 2: {
                new RouteBuilder("MINE_PUSH_SETTING", null, null).navigate();
                break;
            }
            default:
                SimpleRouter.Holder.INSTANCE.navigate("MARKET_SEARCH_ACTIVITY");
                break;
        }
    }
}
