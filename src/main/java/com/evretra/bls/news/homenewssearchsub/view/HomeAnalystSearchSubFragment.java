/*
 * Routed sub-search page for analyst results, built on the shared sub-search base fragment. The
 * page supplies the base class with the news search adapter, a SubSearchPresenter created with
 * this fragment, and a title read from a string resource.
 */
package com.evretra.bls.news.homenewssearchsub.view;

import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.homenewssearch.view.HomeNewsSearchAdapter;
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSearchAdapter;
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSubSearchFragment;
import com.evretra.bls.uilib.module.market.db.MarketNewsBean;
import com.galvenia.common.utils.ResourceUtils;

import app.mvp.contract.ContractView;

import ct4.common.simpleRouter.Route;

import app.mvp.Presenter;

import subsearch.SubSearchPresenter;

@Route(key = "HOME_ANALYST_SEARCH_FRAGMENT_SUB_KEY", type = 1)
public class HomeAnalystSearchSubFragment extends BaseSubSearchFragment implements ContractView {
    /**
     * There is one presenter per fragment instance, and getPresenter returns it.
     */
    public final SubSearchPresenter presenter = new SubSearchPresenter(this);

    @Override
    public final BaseSearchAdapter<RecyclerView.ViewHolder, MarketNewsBean> createAdapter() {
        // The news search adapter is reused, so analyst results use the same adapter type as news
        // results.
        return new HomeNewsSearchAdapter();
    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

    @Override
    public final String getTitle() {
        return ResourceUtils.getString3(R.string.news_kind_of_analyst);
    }
}
