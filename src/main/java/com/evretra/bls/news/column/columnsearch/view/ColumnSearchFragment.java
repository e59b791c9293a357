/*
 * Column search screen that shows pages of columns in a shared list view. The fragment creates a
 * ColumnSearchPresenter bound to itself, and lazyLoad asks it to load columns. Results come back
 * through onDataLoaded, which shows an error, replaces the list for page 1 or appends later pages,
 * and adds a no-more-data footer when flagged. onViewCreated must have set listView before any
 * result arrives, because onDataLoaded writes straight into it.
 */
package com.evretra.bls.news.column.columnsearch.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.columnsearch.presenter.ColumnSearchPresenter;
import app.mvp.Presenter;

import com.evretra.bls.news.R;
import com.evretra.bls.news.column.columnlist.view.ColumnListAdapter;
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean;
import com.evretra.bls.uilib.base.BaseLazyFragment;
import com.evretra.bls.uilib.entity.CoverImageBean;
import com.evretra.bls.uilib.module.common.entity.HttpStatusBean;
import com.evretra.bls.uilib.widget.BlsDataListView;

import ct4.common.simpleRouter.Route;
import ct4.module.mine.setting.about.feedback.ListCallbackHelper;

import columnlistcontract.ColumnListHost;

import java.util.List;

@Route(key = "NEWS_COLUMN_SEARCH_FRAGMENT_KEY", type = 1)
public class ColumnSearchFragment extends BaseLazyFragment implements ColumnListHost {
    public final ColumnSearchPresenter presenter;

    public BlsDataListView listView;
    public ColumnListAdapter adapter;

    public final String keyword;

    public ColumnSearchFragment() {
        presenter = new ColumnSearchPresenter(this);
        keyword = "";
    }

    @Override
    public final void onEvent(CoverImageBean bean) {

    }

    @Override
    public final void onDataLoaded(HttpStatusBean bean, List<ColumnBaseBean> list) {
        // A failure shows the message as a toast and switches the list to its error state, server
        // or not according to the flag. No items are added.
        if (!bean.isSuccess) {
            showToast(bean.msg);
            // Any exception from showing the error state is only printed, so a failure while
            // displaying the error does not end the callback abnormally.
            try {
                listView.showError(bean.isServerError);//出错
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        // Page 1 replaces the list and returns early. The no-more-data footer is checked on every
        // page.
        if (bean.page == 1) {
            listView.setFirstData(list);
            // noMoreData is a boxed flag, and null counts as more data still pending.
            if (bean.noMoreData != null && bean.noMoreData) {
                listView.showNoMoreData();
            }
            return;
        }
        // Every page other than 1, including 0, is appended to what is already shown.
        listView.addData(list);
        if (bean.noMoreData != null && bean.noMoreData) {
            listView.showNoMoreData();
        }
    }


    @Override
    public final int getLayoutId() {
        return R.layout.uilib_common_list_fragment;
    }

    @Override
    public final void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = view.findViewById(R.id.recycle);
        listView.setup();
        adapter = new ColumnListAdapter(presenter, 0);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setAdapter(adapter);
        listView.setListener(new ListCallbackHelper(this, 2));
        listView.setEmpty(2);
        if (!TextUtils.isEmpty(keyword)) {
            adapter.keyword = keyword;
            presenter.keyword = keyword;
            presenter.loadColumns();
        }
    }


    @Override
    public final void lazyLoad() {
        // The lazy base fragment triggers this load. Its results return through onDataLoaded
        // above.
        presenter.loadColumns();
    }

    @Override
    public final Presenter getPresenter() {
        return presenter;
    }

    @Override
    public final void onStateChanged(int state) {

    }
}
