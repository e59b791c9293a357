/*
 * Handles taps on the recent-open list in symbol search by toggling the tapped symbol's watchlist
 * state.
 */
package ct4.module.market.search.symbol;

import android.view.View;

import com.chad.library.adapter4.BaseQuickAdapter;

import ct4.common.entity.market.StockDataBean;

public final class SymbolHistoryClickListener implements BaseQuickAdapter.OnItemClickListener<StockDataBean> {
    public final SymbolSearchActivity activity;

    public SymbolHistoryClickListener(SymbolSearchActivity symbolSearchActivity) {
        this.activity = symbolSearchActivity;
    }

    @Override
    public final void onClick(BaseQuickAdapter<StockDataBean, ?> baseQuickAdapter, View view, int position) {
        SymbolSearchActivity symbolSearchActivity = this.activity;
        // The item is taken from recentOpenAdapter's list by the clicked position, not from the
        // adapter passed in, so the position must be within that list.
        symbolSearchActivity.toggleWatchlist(symbolSearchActivity.recentOpenAdapter.getItems().get(position));
    }
}
