/*
 * Serves two roles through one host object. As a list-loading listener it casts host to a
 * collected-news fragment and asks its presenter's model for pages of 20 items. As a Facebook
 * share callback it casts host to a proxy and reports the share result to the proxy's callback.
 * Each instance only works for the role that matches the host it was given.
 */
package app.listener;

import com.evretra.bls.news.collectnewslist.presenter.ImpCollectNewsListPresenter;
import com.evretra.bls.news.collectnewslist.view.CollectNewsListFragment;
import com.evretra.bls.uilib.widget.listdataview.CalendarLongClickListener;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.galvenia.sdk.facebook.FacebookProxy;

import java.util.LinkedHashSet;

public final class CollectNewsCallback implements CalendarLongClickListener, FacebookCallback {
    public final Object host;

    public CollectNewsCallback(Object host) {
        this.host = host;
    }

    public CollectNewsCallback() {
        this.host = new LinkedHashSet();
    }

    @Override
    public void loadFirstPage() {
        CollectNewsListFragment fragment = (CollectNewsListFragment) host;
        ImpCollectNewsListPresenter presenter = fragment.presenter;
        // Resetting pageIndex to 1 here means later loadNextPage calls count up from the first
        // page.
        presenter.pageIndex = 1;

        presenter.model.p2mGetDetailList(1, 20);
    }

    @Override
    public void loadNextPage() {
        CollectNewsListFragment fragment = (CollectNewsListFragment) host;
        ImpCollectNewsListPresenter presenter = fragment.presenter;
        // The index rises before the request, so an index of 3 becomes 4 and page 4 is requested.
        presenter.pageIndex += 1;

        presenter.model.p2mGetDetailList(presenter.pageIndex, 20);
    }

    @Override
    public void onCancel() {
        FacebookProxy proxy = (FacebookProxy) host;
        // The first argument is 3 for cancel, 1 for success and 2 for error, and the second
        // argument is 3 in all three cases.
        proxy.callback.onResult(3, 3, "取消分享");
    }

    @Override
    public void onRefresh() {
        CollectNewsListFragment fragment = (CollectNewsListFragment) host;
        ImpCollectNewsListPresenter presenter = fragment.presenter;
        presenter.pageIndex = 1;

        presenter.model.p2mGetDetailList(1, 20);
    }

    @Override
    public void onSuccess(Object obj) {
        FacebookProxy proxy = (FacebookProxy) host;
        proxy.callback.onResult(1, 3, "分享成功");
    }

    @Override
    public void onError(FacebookException facebookException) {
        FacebookProxy proxy = (FacebookProxy) host;
        proxy.callback.onResult(2, 3, "分享失败 = " + facebookException.getMessage());
    }
}
