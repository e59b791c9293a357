/*
 * Shows every topic column a page at a time in a pull-to-refresh list. The inner presenter
 * requests the page held in its counter, appends or replaces the list, and turns loading more on
 * or off from the returned paging data. A refresh resets the counter to 1, a load-more increments
 * it first, and a failed later page rolls it back so the same page is asked for again. Callbacks
 * are dropped once the activity is finishing. Tapping a row opens that topic.
 */
package com.evretra.bls.news.column.columnlist.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.databinding.NewsActivityTopicListBinding
import com.evretra.bls.uilib.module.common.entity.PageByIndexReturnBean
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.CallBack
import com.evretra.commonlib.net.ReturnModel
import com.galvenia.common.xutils.http.HttpRequestParam
import com.google.gson.reflect.TypeToken
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import config.AppConfigHolder
import ct4.common.simpleRouter.Route
import json.JsonHelper

/**
 * All topic columns, a page at a time; a tap opens the topic.
 */
@Route(key = "NEWS_COLUMN_LIST_ACTIVITY", type = 0)
class TopicListActivity : AppCompatActivity() {

    /**
     * Loads page [page] of the topic columns into the list.
     */
    inner class TopicPresenter {
        /**
         * The page to request next; listeners change it before calling loadData.
         */
        var page = 1

        fun loadData() {
            // Captured before the request, because page may change while it is in flight.
            val requested = page
            val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.columnTopicListUrl, 2)
            param.addQuery("pageIndex", requested.toString())
            RequestUtils.request(param, null, object : CallBack {
                override fun onSuccess(returnModel: ReturnModel) {
                    // Callbacks that arrive after the activity starts finishing are ignored.
                    if (isFinishing) return
                    // Both indicators are stopped, since either a refresh or a load-more may have
                    // started this request.
                    listDataView.finishRefresh()
                    listDataView.finishLoadMore()
                    if (!returnModel.isSuccess) {
                        // This undoes the increment made by load-more: if page 3 fails, page
                        // returns to 2, so the next load-more asks for 3 again. If a refresh has
                        // meanwhile set page to 1, page no longer equals requested and is left
                        // alone.
                        if (requested > 1 && this@TopicPresenter.page == requested) this@TopicPresenter.page = requested - 1
                        showMessage(returnModel.message)
                        return
                    }
                    val type = object : TypeToken<PageByIndexReturnBean<ColumnBaseBean>>() {}.type
                    val pageBean: PageByIndexReturnBean<ColumnBaseBean>? = JsonHelper.gson.fromJson(returnModel.bodyMessage, type)
                    // Only the first page replaces the list; later pages append.
                    if (requested == 1) topics.clear()
                    topics.addAll(pageBean?.pageDatas.orEmpty())
                    topicAdapter.notifyDataSetChanged()
                    // For example, pageIndex 1 with totalPage 4 keeps load-more on, while 4 of 4
                    // turns it off. A body that parses to null also turns it off.
                    listDataView.setEnableLoadMore(pageBean != null && pageBean.pageIndex < pageBean.totalPage)
                }

                override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                    if (isFinishing) return
                    // Passing false marks the refresh and load-more as failed.
                    listDataView.finishRefresh(false)
                    listDataView.finishLoadMore(false)
                    if (requested > 1 && this@TopicPresenter.page == requested) this@TopicPresenter.page = requested - 1
                    showMessage(strErrMsg)
                }
            })
        }
    }

    /**
     * Uses the same row layout as the column lists; the follow view is hidden when bound.
     */
    private class TopicHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverView: ImageView = itemView.findViewById(R.id.iv_column_cover)
        val nameView: TextView = itemView.findViewById(R.id.tv_column_name)
        val briefView: TextView = itemView.findViewById(R.id.tv_column_brief)
        val followView: TextView = itemView.findViewById(R.id.tv_column_follow)
    }

    /**
     * An inner class, so its callbacks can use the binding, list and adapter, all of which are set
     * up in onCreate before the first loadData.
     */
    val presenter = TopicPresenter()
    lateinit var binding: NewsActivityTopicListBinding
    val topics = ArrayList<ColumnBaseBean>()

    val listDataView: SmartRefreshLayout
        get() = binding.srlTopics

    /**
     * Reads topics directly, so every change to that list must be followed by a notify call.
     */
    private val topicAdapter = object : RecyclerView.Adapter<TopicHolder>() {
        override fun getItemCount(): Int = topics.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicHolder =
            TopicHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item_column_list, parent, false))

        override fun onBindViewHolder(holder: TopicHolder, position: Int) {
            val bean = topics[position]
            holder.nameView.text = bean.columnName
            holder.briefView.text = bean.columnBrief
            holder.followView.visibility = View.GONE
            ImageLoader.load(holder.coverView.context, bean.headImage.url, holder.coverView)
            // The column's id and head image are passed to the topic page.
            holder.itemView.setOnClickListener { PageJumpUtil.openNewsColumnTopicDetail(bean.id, bean.headImage) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewsActivityTopicListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { finish() }
        binding.rvTopics.layoutManager = LinearLayoutManager(this)
        binding.rvTopics.adapter = topicAdapter
        listDataView.setOnRefreshListener {
            // A refresh always restarts from the first page.
            presenter.page = 1
            // Turns load-more back on in case an earlier last page had turned it off.
            listDataView.setEnableLoadMore(true)
            presenter.loadData()
        }
        listDataView.setOnLoadMoreListener {
            // Incremented before loading; a failure rolls it back.
            presenter.page++
            presenter.loadData()
        }
        // The first page loads as soon as the views exist.
        presenter.loadData()
    }

    private fun showMessage(message: String?) {
        // Null or empty messages show no toast.
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}
