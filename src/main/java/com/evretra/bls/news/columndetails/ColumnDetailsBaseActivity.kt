/*
 * Drives the column page screen that the topic and author pages share; a subclass only says how
 * the head is loaded. onCreate wires the list, refresh, load-more, the follow button and a state
 * layout, then calls reload. reload fetches the head through loadHead and the first page of
 * articles through the presenter. Replies arrive as showDetails, showNews and onLoadFailed. info
 * holds the last loaded head and is what the follow button acts on. loadingMore ties a load-more
 * request to its failure, so the presenter's page can be stepped back.
 */
package com.evretra.bls.news.columndetails

import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import ct4.common.user.UserSession
import app.support.UiHelpers
import com.evretra.bls.news.R
import com.evretra.bls.news.column.columnist.FollowStatusEvent
import com.evretra.bls.news.databinding.NewsActivityColumnDetailsBinding
import com.evretra.bls.uilib.module.news.entity.SubscriptionNewsColumnModel
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.PageJumpUtil
import com.evretra.bls.uilib.utils.RequestUtils
import com.evretra.commonlib.net.SimpleCallBack
import com.evretra.commonlib.net.ReturnModel
import com.evretra.commonlib.utils.EventBusUtil
import com.galvenia.common.xutils.http.HttpRequestParam
import config.AppConfigHolder
import ct4.lib.ui.widget.statelayout.StateLayout
import json.JsonHelper

/**
 * A column page ("action_tag": the column id; "headImageUrl" and "coverImageUrl" optional): its
 * head with the follow button and its articles.
 */
abstract class ColumnDetailsBaseActivity : AppCompatActivity(), ColumnDetailsHost {

    lateinit var binding: NewsActivityColumnDetailsBinding
    val presenter = ColumnDetailsPresenter(this)
    var stateLayout: StateLayout? = null
    val newsAdapter = ColumnNewsAdapter()
    var info: BaseInfo? = null
    private var loadingMore = false

    /** The column shown. */
    val pageId: String
        get() = intent.getStringExtra("action_tag") ?: ""

    /** Loads the head of the page. */
    abstract fun loadHead()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewsActivityColumnDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.ivBack.setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        // Images passed in the intent show at once; showDetails replaces the head image when the
        // loaded head has one.
        intent.getStringExtra("coverImageUrl")?.let { ImageLoader.load(this, it, binding.ivColumnCover) }
        intent.getStringExtra("headImageUrl")?.let { ImageLoader.load(this, it, binding.ivColumnHead) }
        binding.rvColumnNews.layoutManager = LinearLayoutManager(this)
        binding.rvColumnNews.adapter = newsAdapter
        binding.srlColumnNews.setOnLoadMoreListener {
            loadingMore = true
            presenter.page++
            presenter.loadNews(pageId)
        }
        binding.srlColumnNews.setOnRefreshListener { reload() }
        binding.tvColumnFollow.setOnClickListener { toggleFollow() }
        // The state layout's retry runs reload, the same path as pull-to-refresh.
        stateLayout = StateLayout.wrap(binding.srlColumnNews) { reload() }
        reload()
    }

    fun reload() {
        // Cleared first because onLoadFailed also receives head failures, and a stale true flag
        // would then step the page below 1.
        loadingMore = false
        loadHead()
        presenter.requestNews(pageId)
    }

    override fun showDetails(info: BaseInfo) {
        if (isFinishing) return
        this.info = info
        binding.tvColumnName.text = info.name
        binding.tvColumnBrief.text = info.brief
        info.headImage?.url?.let { ImageLoader.load(this, it, binding.ivColumnHead) }
        UiHelpers.setFollowAndArticleText(info, binding.tvColumnFollowNum, binding.tvColumnArticles)
        updateFollow(info.isSubScribe)
    }

    override fun showNews(firstPage: Boolean, list: List<PageData>, hasMore: Boolean) {
        if (isFinishing) return
        binding.srlColumnNews.finishRefresh()
        binding.srlColumnNews.finishLoadMore()
        // The presenter sets hasMore when pageIndex is below totalPage, so page 2 of 3 keeps
        // load-more on and page 3 of 3 turns it off.
        binding.srlColumnNews.setEnableLoadMore(hasMore)
        if (firstPage) newsAdapter.items.clear()
        newsAdapter.items.addAll(list)
        newsAdapter.notifyDataSetChanged()
        // Decided on the whole list after appending, so an empty later page still shows the rows
        // already loaded.
        stateLayout?.showState(if (newsAdapter.items.isEmpty()) 1 else 0)
    }

    override fun onLoadFailed(message: String?) {
        if (isFinishing) return
        binding.srlColumnNews.finishRefresh(false)
        binding.srlColumnNews.finishLoadMore(false)
        if (loadingMore) {
            loadingMore = false
            presenter.page--
        }
        // The error view appears only when nothing is shown yet; with rows on screen, a failure
        // only shows a toast.
        if (newsAdapter.items.isEmpty()) stateLayout?.showError(true)
        if (!message.isNullOrEmpty()) Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    private fun updateFollow(followed: Boolean) {
        binding.tvColumnFollow.isSelected = followed
        binding.tvColumnFollow.setText(if (followed) R.string.column_followed else R.string.news_column_follow)
    }

    private fun toggleFollow() {
        // Taps before the head has loaded do nothing, since the follow state and column id come
        // from info.
        val current = info ?: return
        if (!UserSession.isLoggedIn()) {
            PageJumpUtil.openLogin(0)
            return
        }
        val model = SubscriptionNewsColumnModel()
        model.columnType = current.columnType
        model.newsColumnId = current.id
        // status is the state being asked for: a followed column sends 0 to unfollow, and an
        // unfollowed one sends 1.
        model.status = if (current.isSubScribe) 0 else 1
        val param = HttpRequestParam(AppConfigHolder.getInstance().config.urls.subscriptionColumnUrl, 1)
        param.addBody(JsonHelper.Gson2.toJson(model))
        RequestUtils.request(param, null, object : SimpleCallBack() {
            override fun onSuccess(returnModel: ReturnModel) {
                if (!returnModel.isSuccess || isFinishing) return
                // The local head takes the requested state only after the server reports success;
                // then FollowStatusEvent tells other screens the new status.
                current.subscriptionStatus = model.status
                updateFollow(current.isSubScribe)
                EventBusUtil.post(FollowStatusEvent(current.id, current.subscriptionStatus))
            }

            override fun onError(isServerError: Boolean, errCode: Int, strErrMsg: String?) {
                if (!strErrMsg.isNullOrEmpty()) Toast.makeText(this@ColumnDetailsBaseActivity, strErrMsg, Toast.LENGTH_SHORT).show()
            }
        })
    }
}
