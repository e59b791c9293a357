/*
 * Click listener that opens a screen chosen by the action code fixed at construction.
 */
package com.evretra.bls.news.homenewslist.headlines;

import android.view.View;

import ct4.common.simpleRouter.SimpleRouter;
import ct4.module.mine.trade.details.AccountDetailActivity;

import ct4.common.simpleRouter.RouteBuilder;

public final class HeadlineClickListener implements View.OnClickListener {

    /**
     * Route selector that is read on every click.
     */
    public final int action;

    public HeadlineClickListener(int action) {
        this.action = action;
    }

    /**
     * Action 0 opens the headline list by key. Actions 1 and 2 open their route key. Any
     * other action opens nothing.
     */
    @Override
    public void onClick(View v) {
        // Action 0 goes through the SimpleRouter navigator with a null first argument, while
        // actions 1 and 2 build a RouteBuilder with both extra arguments null. Case 1 returns
        // instead of breaking, which ends the same way because nothing follows the switch.
        switch (action) {
            case 2:
                new RouteBuilder("MINE_ASSET_PRIVACY_PROTECTION_ACTIVITY", null, null).navigate();
                break;
            case 1:
                new RouteBuilder("CHART_SETTING_ACTIVITY", null, null).navigate();
                return;
            case 0:
                SimpleRouter.RouterNavigator.instance.navigate(null, "HEADLINE_LIST_ACTIVITY_KEY");
                break;
            default:
                int defaultFlag = AccountDetailActivity.defaultFlag;
                break;
        }
    }
}
