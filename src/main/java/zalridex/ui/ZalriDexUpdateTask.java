/*
 * Captures a presenter, a cache key and two response beans so that a later run can render history
 * from the presenter's cache.
 */
package zalridex.ui;

import com.evretra.bls.market.zalridex.entity.TempZalriDexBean;
import ct4.module.news.common.bean.news.HistoryReturnBean;

public final class ZalriDexUpdateTask implements Runnable {
    public final ZalriDexPresenter presenter;
    public final String key;
    public final TempZalriDexBean calendar;
    public final HistoryReturnBean historyReturn;


    public ZalriDexUpdateTask(ZalriDexPresenter presenter, String key, TempZalriDexBean calendar, HistoryReturnBean historyReturn) {
        this.presenter = presenter;
        this.key = key;
        this.calendar = calendar;
        this.historyReturn = historyReturn;
    }

    @Override
    public final void run() {
        // The cache is read when run executes, not at construction; the count passed is the size
        // of the response's getC() list.
        this.presenter.renderHistory(this.presenter.historyCache.get(this.key), this.calendar.isLoadPre(), this.calendar.isLoadNext(), this.historyReturn.getC().size(), this.calendar.getShowRange());
    }
}
