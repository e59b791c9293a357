/*
 * The model calls back with either a loaded page or a status, and both callbacks do nothing once
 * the presenter is detached or the fragment's list view is null. A first page fills the list or
 * shows it empty, and a later page appends. Every loaded page ends the refresh as successful,
 * while a status ends it as failed, shows the error state and shows any message.
 */
package newssearch;

import com.evretra.bls.news.homenewssearch.model.ImpHomeNewsSearchModel;
import com.evretra.bls.news.homenewssearch.view.HomeNewsSearchFragment;
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean;
import com.evretra.bls.uilib.module.market.db.MarketNewsBean;

import java.util.List;

import app.mvp.BasePresenter2;
import app.news.loader.NewsLoadListener;

/**
 * Presenter of the news search list: asks the model for a page of results and shows it in the
 * fragment's list ([page] is the last page shown; page 1 replaces the list, later pages append).
 */
public class HomeNewsSearchPresenter extends BasePresenter2 implements NewsLoadListener {

    public final HomeNewsSearchFragment fragment;
    public final ImpHomeNewsSearchModel model = new ImpHomeNewsSearchModel(this);
    public int page = 1;

    public HomeNewsSearchPresenter(HomeNewsSearchFragment fragment) {
        super(fragment, 0);
        this.fragment = fragment;
    }

    @Override
    public void onPageLoaded(PageByIndexReturnBean<MarketNewsBean> pageBean) {
        if (!isAttached() || fragment.listView == null) {
            return;
        }
        List<MarketNewsBean> items = pageBean == null ? null : pageBean.getPageDatas();
        // A missing bean or a page index below 1 counts as page 1, so it replaces the list rather
        // than appending: index 0 gives 1, and index 3 stays 3.
        int index = pageBean == null ? 1 : Math.max(pageBean.getPageIndex(), 1);
        if (index <= 1) {
            page = 1;
            if (items == null || items.isEmpty()) {
                fragment.listView.showEmpty();
            } else {
                fragment.listView.setFirstData(items);
            }
        } else {
            page = index;
            fragment.listView.addMoreData(items);
            // Loading more stops when a later page is empty or reaches the total, e.g. index 5 of
            // 5 pages.
            if (items == null || items.isEmpty() || index >= pageBean.getTotalPage()) {
                fragment.listView.showNoMoreData();
            }
        }
        fragment.listView.finishRefresh(true);
    }

    @Override
    public void onStatus(String status, boolean isLoading) {
        if (!isAttached() || fragment.listView == null) {
            return;
        }
        fragment.listView.finishRefresh(false);
        fragment.listView.showError(isLoading);
        if (status != null) {
            fragment.showMessage(status);
        }
    }
}
