/*
 * Opens the market search route on each click, whatever view was clicked.
 */
package ct4.module.market;

import android.view.View;

import ct4.common.simpleRouter.SimpleRouter;

public final class MarketSearchClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        SimpleRouter.Holder.INSTANCE.navigate("MARKET_SEARCH_ACTIVITY");
    }
}
