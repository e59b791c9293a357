package ct4.module.market.search.symbol;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Item clicks read the row from the activity's searchResultAdapter, not from the adapter argument.
 */
public final class SymbolSearchResultClickListener implements BaseQuickAdapter.a_2 {
    public final SymbolSearchActivity activity;

    public SymbolSearchResultClickListener(SymbolSearchActivity symbolSearchActivity) {
        this.activity = symbolSearchActivity;
    }

    @Override
    public final void a(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        int defaultIndex = SymbolSearchActivity.DEFAULT_INDEX;
        SymbolSearchActivity symbolSearchActivity = this.activity;
        // position must lie within searchResultAdapter's list, or get throws.
        symbolSearchActivity.toggleWatchlist(symbolSearchActivity.searchResultAdapter.a_5.get(position));
    }
}
