/*
 * Column tab of the shared sub-search screen. The base fragment calls requestPage with a keyword
 * and page index, and this builds a SearchReqBean for a separate search model. That model's
 * presenter reports to an anonymous host, which sends failures to showFailure and pages to
 * showPage. The fragment's own ColumnListPresenter goes to the adapter and is returned from
 * getPresenter, and the fragment's own onDataLoaded does nothing.
 */
package com.evretra.bls.news.column.columnsearch.view;

import androidx.recyclerview.widget.RecyclerView;

import com.evretra.bls.news.R;
import com.evretra.bls.news.column.columnlist.view.ColumnListAdapter;
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.news.column.columnsearch.model.ImpColumnSearchModel;
import com.evretra.bls.uilib.entity.CoverImageBean;
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSearchAdapter;
import com.evretra.bls.uilib.module.common.basesubsearch.view.BaseSubSearchFragment;
import com.evretra.bls.uilib.module.common.entity.HttpStatusBean;
import com.evretra.bls.uilib.module.common.entity.SearchReqBean;
import com.galvenia.common.utils.ResourceUtils;

import ct4.common.simpleRouter.Route;

import app.column.list.ColumnListPresenter;
import app.mvp.Presenter;

import columnlistcontract.ColumnListHost;

import java.util.List;

@Route(key = "SEARCH_FRAGMENT_SUB_KEY_COLUMN", type = 1)
public class ColumnSubSearchFragment extends BaseSubSearchFragment implements ColumnListHost {

    public final ColumnListPresenter presenter;

    /**
     * Searches the columns. Its pages go straight to the list, apart from the presenter's own
     * column lists (which it reloads on login) that come to onDataLoaded.
     */
    public final ImpColumnSearchModel searchModel;

    public ColumnSubSearchFragment() {
        presenter = new ColumnListPresenter(this);
        // The model gets a second presenter that wraps an anonymous host. ImpColumnSearchModel
        // casts its presenter to ColumnListPresenter and answers that presenter's host, so search
        // pages reach this host and not the fragment's onDataLoaded.
        searchModel = new ImpColumnSearchModel(new ColumnListPresenter(new ColumnListHost() {
            @Override
            public void onDataLoaded(HttpStatusBean bean, List<ColumnBaseBean> list) {
                if (!bean.isSuccess) {
                    showFailure(bean.msg, bean.isServerError);
                    return;
                }
                // The keyword is read from the base fragment when the reply arrives, not taken
                // from the request. A null noMoreData counts as false.
                showPage(getKeyword(), bean.page, list, bean.noMoreData != null && bean.noMoreData);
            }
        }));
    }

    @Override
    public final void requestPage(String keyword, int pageIndex) {
        // A fresh request bean is built for each page, carrying only the page index and keyword.
        SearchReqBean reqBean = new SearchReqBean();
        reqBean.setPageIndex(pageIndex);
        reqBean.setKeyword(keyword);
        searchModel.m2pSearchColumn(reqBean);
    }

    @Override
    public final void onEvent(CoverImageBean bean) {
    }

    @Override
    public final BaseSearchAdapter<RecyclerView.ViewHolder, ColumnBaseBean> createAdapter() {
        BaseSearchAdapter adapter = new ColumnListAdapter(presenter, 0);
        // The adapter is held as the raw base type so that its keyword can be set to null here
        // instead of to the search term.
        adapter.keyword = null;
        return adapter;
    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

    @Override
    public final void onStateChanged(int state) {
    }

    @Override
    public final String getSearchTitle() {
        return ResourceUtils.getString3(R.string.web_opinion_name);
    }

    @Override
    public final void onDataLoaded(HttpStatusBean bean, List<ColumnBaseBean> list) {
    }

}
