/*
 * Routed sub-search page for news results, built on the shared sub-search base fragment. The page
 * gives the base class the news search adapter, a SubSearchPresenter created with this fragment,
 * and a resource title. Each time the fragment is created, it also starts the calendar
 * configuration singleton.
 */
package com.evretra.bls.news.homenewssearchsub.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import calendar.CalendarConfig;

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

@Route(key = "HOME_NEWS_SEARCH_FRAGMENT_SUB_KEY", type = 1)
public class HomeNewsSearchSubFragment extends BaseSubSearchFragment implements ContractView {
    /**
     * The presenter is created with the fragment and returned by getPresenter for its whole life.
     */
    public final SubSearchPresenter presenter = new SubSearchPresenter(this);

    @Override
    public final BaseSearchAdapter<RecyclerView.ViewHolder, MarketNewsBean> createAdapter() {
        return new HomeNewsSearchAdapter();
    }

    @Override
    public final String getTitle() {
        return ResourceUtils.getString3(R.string.maincontainer_search_home_news);
    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The calendar config starts after the base class's onCreate has run, and it starts again
        // whenever this fragment is created.
        CalendarConfig.getInstance().start();
    }
}
