/*
 * Hosts the column home in a list view whose content comes from the presenter and its model.
 * Loading is lazy: the first time the fragment loads, it shows the loading state and then asks the
 * model for the whole home. Loading more is turned off because the home arrives in one load, and
 * list callbacks such as a refresh go through a shared callback helper.
 */
package com.evretra.bls.news.column.columnmain.view

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.column.main.ColumnMainPresenter
import app.mvp.Presenter
import com.evretra.bls.news.R
import com.evretra.bls.uilib.base.BaseLazyFragment
import com.evretra.bls.uilib.widget.BlsDataListView
import ct4.module.mine.setting.about.feedback.ListCallbackHelper

/**
 * The column home: featured authors, topic columns and author columns.
 */
open class ColumnMainFragment : BaseLazyFragment() {

    /**
     * Exposed as a plain field, so Java code can read it directly.
     */
    @JvmField
    val presenter = ColumnMainPresenter(this)
    lateinit var listDataView: BlsDataListView
    /**
     * Created on first use in initView, after the presenter exists.
     */
    val adapter by lazy { ColumnMainAdapter(presenter) }

    override fun createPresenter(): Presenter = presenter

    override fun getLayoutId(): Int = R.layout.news_fragment_column_main

    override fun initView(parentView: View, savedInstanceState: Any?) {
        listDataView = parentView.findViewById(R.id.list_data_view)
        listDataView.setLayoutManager(LinearLayoutManager(parentView.context))
        listDataView.setAdapter(adapter)
        // Turned off because the home arrives in one load, with no further pages.
        listDataView.config.loadMoreEnabled = false
        listDataView.setListener(ListCallbackHelper(this, ListCallbackHelper.TYPE_COLUMN_INDEX_DATA))
    }

    override fun lazyLoad() {
        // Shows the loading state before the request, since the model only reports results.
        listDataView.showLoading()
        refreshData()
    }

    /**
     * Loads the column home again.
     */
    fun refreshData() {
        // Both sections are requested again and the earlier results are cleared.
        presenter.model.p2mGetColumnMain()
    }
}
