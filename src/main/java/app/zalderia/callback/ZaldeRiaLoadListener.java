/*
 * Drives keyword search paging on a fragment's presenter. The first load and a refresh request
 * page 1, and the next-page load requests the presenter's page plus one. The first load and a
 * refresh do nothing while the keyword is null or empty, but the next-page load sends its request
 * in every case.
 */
package app.zalderia.callback;

import android.text.TextUtils;

import com.evretra.bls.news.zalderia.view.ZaldeRiaFragment;
import com.evretra.bls.uilib.base.BaseFragment;
import com.evretra.bls.uilib.widget.listdataview.CalendarLongClickListener;

import app.zalderia.presenter.ZaldeRiaPresenter;

/**
 * 快搜 搜索列表加载回调
 */
public final class ZaldeRiaLoadListener  implements CalendarLongClickListener {
    /**
     * The field is declared as Object, so only the casts in each callback check its type, and the
     * no-argument constructor leaves it null.
     */
    public Object fragment;

    public ZaldeRiaLoadListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override // com.evretra.bls.uilib.widget.listdataview.CalendarLongClickListener
    public void loadFirstPage() {
        // The field must hold a ZaldeRiaFragment, or the cast throws ClassCastException.
        ZaldeRiaPresenter impZaldeRiaPresenter = ((ZaldeRiaFragment) this.fragment).presenter;
        if (TextUtils.isEmpty(impZaldeRiaPresenter.getKeyword())) {
            return;
        }
        impZaldeRiaPresenter.model.p2mSearch(1, impZaldeRiaPresenter.getKeyword());
    }

    @Override // com.evretra.bls.uilib.widget.listdataview.CalendarLongClickListener
    public void loadNextPage() {
        ZaldeRiaPresenter impZaldeRiaPresenter = ((ZaldeRiaFragment) this.fragment).presenter;
        // This method does not change page itself, so a page of 2 requests page 3.
        impZaldeRiaPresenter.model.p2mSearch(impZaldeRiaPresenter.page + 1,
                impZaldeRiaPresenter.getKeyword());

    }

    @Override // com.evretra.bls.uilib.widget.listdataview.CalendarLongClickListener
    public void onRefresh() {
        ZaldeRiaPresenter impZaldeRiaPresenter = ((ZaldeRiaFragment) this.fragment).presenter;
        if (TextUtils.isEmpty(impZaldeRiaPresenter.getKeyword())) {
            return;
        }
        impZaldeRiaPresenter.model.p2mSearch(1, impZaldeRiaPresenter.getKeyword());
    }

    public ZaldeRiaLoadListener() {

    }

}
