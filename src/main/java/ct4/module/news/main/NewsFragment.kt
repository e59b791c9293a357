/*
 * Shows a mixed news feed in a RecyclerView through Paging 3, where a Pager joins NewsPagingSource
 * with the presenter's model as RemoteMediator and submits pages to NewsRvAdapter. Pull-to-refresh
 * and load-more gestures become adapter.refresh and adapter.retry. The adapter's load-state
 * listener closes those gestures, sets the state layout and shows errors. The last append state is
 * shared between the listener and the load-more handler. Item clicks route to flash, calendar or
 * news detail screens by the item's kind.
 */
package ct4.module.news.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.setViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import ct4.base.mvp.createPresenterLazy
import ct4.common.simpleRouter.Route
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
import decoration.addLinearItemDecoration
import app.thread.ThreadUtils
import app.util2.AppUtils

@Route(key = "NEWS_MAIN_FRAGMENT_KEY", type = 1)
class NewsFragment() : CT4BaseMVPFragment<FragmentNewsBinding>() {

    /**
     * The presenter is bound to this fragment's own ViewModelStore and default factory, as the
     * viewModels() delegate does; initData later reads its model and viewModelScope.
     */
    private val presenter: NewsPresenter by run {
        val ownerProducer: () -> ViewModelStoreOwner = { this }
        createPresenterLazy(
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

    val adapter = NewsRvAdapter()

    /**
     * Last append state seen by the load-state listener; null until the first update.
     */
    private var appendState: LoadState? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNewsBinding {
        return FragmentNewsBinding.inflate(inflater, container, false)
    }

    override fun initView(view: View) {

        // A retry from the state layout calls onPause2 and then reloads the list from scratch.
        binding.stateLayout.onRetry = {
            onPause2()
            adapter.refresh()
        }

        // The cast assumes the RecyclerView still uses its DefaultItemAnimator. With every
        // duration at 0, paging updates appear without animation.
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
            setViewTreeLifecycleOwner(viewLifecycleOwner)
        }
        binding.rvNews.layoutManager = LinearLayoutManager(requireContext())
        binding.rvNews.addLinearItemDecoration()
        binding.rvNews.adapter = adapter
        binding.smartRefresh.setOnRefreshListener { adapter.refresh() }
        // retry only restarts a failed load. If no append is loading or failed, the listener has
        // nothing to report, so the footer is closed here at once.
        binding.smartRefresh.setOnLoadMoreListener {
            adapter.retry()
            if (appendState !is LoadState.Loading && appendState !is LoadState.Error) {
                binding.smartRefresh.finishLoadMore(true)
            }
        }
        adapter.addLoadStateListener {
            appendState = it.append
            if (it.append is LoadState.NotLoading) binding.smartRefresh.finishLoadMore(true)
            else if (it.append is LoadState.Error) binding.smartRefresh.finishLoadMore(false)
            // Runs when the combined refresh is still Loading but the local source has finished
            // its own refresh. Both gestures are closed, and the list scrolls to the first item
            // 1000 ms later.
            if (it.refresh is LoadState.Loading && it.source.refresh is LoadState.NotLoading) {
                onAttach()
                binding.smartRefresh.finishRefresh(true)
                binding.smartRefresh.finishLoadMore(true)
                ThreadUtils.postDelayed2(
                    {
                        binding.rvNews.scrollToPosition(0)
                    },
                    1000,
                )
            }
            if (it.refresh is LoadState.Error) {
                onAttach()
                binding.smartRefresh.finishRefresh(false)
                binding.smartRefresh.finishLoadMore(false)

                // Which state is set depends only on whether the adapter holds any items: 6 when
                // empty, otherwise 0.
                if (adapter.itemCount == 0) binding.stateLayout.setState(6)
                else binding.stateLayout.setState(0)
                // The error is mapped through AppHelper.mapThrowable before its message is shown.
                showToast(AppHelper.mapThrowable((it.refresh as LoadState.Error).error).message)
            }
        }
        // Null items are ignored. isFlash is checked before isCalendar, so an item with both flags
        // opens the flash detail. The calendar route carries only the calendar bean's JSON; the
        // default route carries the whole item as JSON.
        adapter.setOnItemClickListener { item: MixNewsBean? ->
            item?.apply {
                when {
                    isFlash -> {
                        val builder = RouteBuilder("FLASH_DETAIL_ACTIVITY")
                        builder.extras.putSerializable("action_tag", aiNewsModel?.toJsonString())
                        builder.navigate()
                    }

                    isCalendar -> {
                        RouteBuilder("CALENDAR_DATE_ACTIVITY").apply {
                            putExtra(aiNewsModel?.calendarBean?.toJsonString(), "action_data")
                        }.navigate()
                    }

                    else -> {
                        RouteBuilder("MK_NEWS_DETAIL_ACTIVITY").apply {
                            putExtra(item.toJsonString(), "action_data")
                        }.navigate()
                    }
                }
            }
        }
        adapter.setOnShareClickListener {
            AppUtils.shareContent(requireContext(), this)
        }
    }

    /**
     * With pageSize 20, initialLoadSize 20 and prefetchDistance 10, the first load fetches 20
     * items. Scrolling within 10 items of the end triggers the next append. The factory builds a
     * new NewsPagingSource for each invalidation.
     */
    @OptIn(ExperimentalPagingApi::class)
    override fun initData() {
        lifecycleScope.launch {
            onPause2()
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
