package subsearch;

import com.evretra.bls.news.homenewssearch.model.ImpHomeNewsSearchModel;
import com.evretra.bls.news.homenewssearchsub.view.HomeAnalystSearchSubFragment;
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSubSearchFragment;
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean;
import com.evretra.bls.uilib.module.market.db.MarketNewsBean;

import java.util.List;

import app.mvp.BasePresenter2;
import app.news.loader.NewsLoadListener;

/**
 * Presenter of the news and analyst tabs of the search screen: searches news (or, for the
 * analyst tab, analyst articles) for the keyword and loads each page into the fragment's list.
 */
public class SubSearchPresenter extends BasePresenter2 implements NewsLoadListener, BaseSubSearchFragment.Searcher {

    public final BaseSubSearchFragment fragment;
    public final ImpHomeNewsSearchModel model = new ImpHomeNewsSearchModel(this);

    /** The keyword and page of the last request. */
    private String keyword;
    private int pageIndex = 1;

    public SubSearchPresenter(BaseSubSearchFragment fragment) {
        super(fragment, 0);
        this.fragment = fragment;
    }

    @Override
    public void search(String keyword, int pageIndex) {
        this.keyword = keyword;
        this.pageIndex = pageIndex;
        if (fragment instanceof HomeAnalystSearchSubFragment) {
            model.p2mSearchAnalyst(pageIndex, keyword);
        } else {
            model.p2mSearch(pageIndex, keyword);
        }
    }

    @Override
    public void onPageLoaded(PageByIndexReturnBean<MarketNewsBean> pageBean) {
        if (!isAttached()) {
            return;
        }
        List<MarketNewsBean> items = pageBean == null ? null : pageBean.getPageDatas();
        boolean noMoreData = items == null || items.isEmpty() || pageBean.getPageIndex() >= pageBean.getTotalPage();
        fragment.showPage(keyword, pageIndex, items, noMoreData);
    }

    @Override
    public void onStatus(String status, boolean isServerError) {
        if (!isAttached()) {
            return;
        }
        fragment.showFailure(status, isServerError);
    }
}
