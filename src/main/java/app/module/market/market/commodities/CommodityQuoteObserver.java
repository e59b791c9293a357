package app.module.market.market.commodities;

import androidx.lifecycle.Observer;

import ct4.common.entity.market.MarketZmqBean;

/**
 * A null value passes the cast; any value that is not a MarketZmqBean throws ClassCastException.
 */
public final class CommodityQuoteObserver implements Observer {
    @Override
    public final void onChanged(Object value) {
        // Only the type of the pushed value is checked; it is not used further.
        MarketZmqBean marketZmqBean = (MarketZmqBean) value;
    }
}
