package ct4.module.news.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.n_2
import androidx.fragment.app.f_2
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.ViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.media3.common.d0
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import ct4.base.mvp.presenterLazy
import ct4.common.simpleRouter.RouteBuilder
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.news.common.bean.news.MixNewsBean
import ct4.module.news.databinding.FragmentNewsBinding
import ct4.module.news.main.adapter.NewsRvAdapter
import aop.advice.AppHelper
import jsonext.toJsonString
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import recycler.addRecyclerDecorations
import app.thread.ThreadUtils
import util.AppUtils

class NewsFragment() : CT4BaseMVPFragment() {

    /**
     * ownerProducer always returns this fragment, so the presenter lives in the fragment's
     * ViewModelStore.
     */
    private val presenter: NewsPresenter by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        presenterLazy(
            this,
            NewsPresenter::class,
            this,
            { ownerProducer().viewModelStore },
            {
                val hasDefaultFactory =
                    ownerProducer() as? HasDefaultViewModelProviderFactory
                hasDefaultFactory?.defaultViewModelProviderFactory
                    ?: defaultViewModelProviderFactory
            },
        )
    }

    private val adapter = NewsRvAdapter()

    /**
     * Valid only while the view exists; the !! throws before createBinding or after the view is
     * destroyed.
     */
    private val binding: FragmentNewsBinding
        get() = viewBinding!! as FragmentNewsBinding

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return FragmentNewsBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {

        binding.stateLayout.onRetry = {
            showProgressDialog()
            adapter.refresh()
        }

        // The cast throws if another animator is set. Zero durations make paged updates redraw
        // without animation.
        binding.rvNews.itemAnimator.let { _if ->
            (_if as DefaultItemAnimator).apply {
                supportsChangeAnimations = false
                changeDuration = 0
                addDuration = 0
                moveDuration = 0
                removeDuration = 0
            }
        }
        binding.rvNews.apply {
            // Views under the list that look up a tree LifecycleOwner get the view lifecycle, not
            // the fragment's.
            ViewTreeLifecycleOwner.set(this, viewLifecycleOwner)
        }
        binding.rvNews.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNews.addRecyclerDecorations()
        binding.rvNews.adapter = adapter
        binding.smartRefresh.b0 = f_2(this, 4)
        binding.smartRefresh.v(d0(this))
        adapter.addLoadStateListener {
            // Runs when the paging source has finished refreshing but the combined refresh state
            // still reports Loading.
            if (it.refresh is LoadState.Loading && it.source.refresh is LoadState.NotLoading) {
                hideProgressDialog()
                binding.smartRefresh.k(true)
                binding.smartRefresh.i(true)
                // Scrolls back to the first item 1000 ms later.
                ThreadUtils.postDelayed2(
                    {
                        binding.rvNews.scrollToPosition(0)
                    },
                    1000,
                )
            }
            if (it.refresh is LoadState.Error) {
                hideProgressDialog()
                binding.smartRefresh.l(false, null, 0)
                binding.smartRefresh.i(false)

                // An empty list shows state 6; otherwise existing rows stay visible under state 0.
                if (adapter.itemCount == 0) binding.stateLayout.setState(6)
                else binding.stateLayout.setState(0)
                showToast(AppHelper.mapThrowable((it.refresh as LoadState.Error).error).message)
            }
        }
        adapter.setOnItemClickListener { item: MixNewsBean? ->
            item?.apply {
                // Flash items send only aiNewsModel as JSON, calendar items send only its
                // calendarBean, and all others send the whole item; a null model sends a null
                // extra.
                when {
                    isFlash -> {
                        val builder = RouteBuilder(6, "FLASH_DETAIL_ACTIVITY", null)
                        builder.extras.putSerializable("action_tag", aiNewsModel?.toJsonString())
                        builder.navigate()
                    }

                    isCalendar -> {
                        n_2.f(
                            RouteBuilder(6, "CALENDAR_DATE_ACTIVITY", null),
                            "action_data",
                            aiNewsModel?.calendarBean?.toJsonString()
                        )
                    }

                    else -> {
                        n_2.f(
                            RouteBuilder(6, "MK_NEWS_DETAIL_ACTIVITY", null),
                            "action_data",
                            toJsonString()
                        )
                    }
                }
            }
        }
        adapter.setOnShareClickListener {
            AppUtils.shareContent(requireContext(), this)
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    override fun initData() {
        lifecycleScope.launch {
            showProgressDialog()
            // Loads 20 rows per page and on first load. The next page is requested when 10 items
            // remain.
            Pager(
                config = PagingConfig(
                    pageSize = 20,
                    initialLoadSize = 20,
                    prefetchDistance = 10,
                ),
                remoteMediator = presenter.model,
                pagingSourceFactory = { NewsPagingSource() },
            ).flow
                .cachedIn(presenter.viewModelScope)
                .onEach { adapter.submitData(it) }
                .collect()
        }
    }
}
