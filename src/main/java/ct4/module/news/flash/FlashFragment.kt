package ct4.module.news.flash

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.ExperimentalPagingApi
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.cachedIn
import androidx.room.c
import app.callback.CallbackRouter
import app.ui.click.ClickActionListener
import app.ui.click.ClickDispatcher2
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.RouteBuilder
import ct4.lib.ui.mvp.CT4BaseMVPFragment
import ct4.module.news.common.bean.flash.NewsTagBean
import ct4.module.news.common.bean.flash.TagBean
import ct4.module.news.databinding.FragmentFlashBinding
import ct4.module.news.flash.paging.FlashPagingSource
import json.JsonHelper
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * The flash list. Flashes are paged from the local cache, which the presenter fills from the
 * server with the saved tag and importance settings; any write to the cache (a refresh, a later
 * page, a pushed flash) updates the list at once.
 */
class FlashFragment : CT4BaseMVPFragment<FragmentFlashBinding>() {

    val presenterProvider = PresenterLazy(FlashPresenter::class, this, { viewModelStore }, { defaultViewModelProviderFactory })

    val presenter: FlashPresenter get() = presenterProvider.value

    val adapter = FlashListAdapter()

    /** Refreshing the list fetches the newest flashes again. */
    val listHelper: FlashListAdapter get() = adapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentFlashBinding =
        FragmentFlashBinding.inflate(inflater, container, false)

    override fun initView(view: View) {
        binding.rvFlash.adapter = adapter
        binding.smartRefresh.setOnRefreshListener { adapter.refresh() }
        binding.smartRefresh.setEnableLoadMore(false)
        binding.sbImportant.setChecked(FlashPreferences.getSettings().enabled == 1)
        binding.sbImportant.setOnSwitchListener(CallbackRouter(this, 0))
        binding.ivVoice.setOnClickListener(ClickActionListener(this, 20))
        binding.ivSetting.setOnClickListener(ClickDispatcher2(this, 20))
        binding.stateLayout.setOnRetryListener { adapter.refresh() }
        adapter.setOnItemClickListener { item ->
            RouteBuilder("FLASH_DETAIL_ACTIVITY").apply {
                extras.putSerializable("action_tag", JsonHelper.gson.toJson(item))
            }.navigate()
        }
        adapter.addLoadStateListener { states ->
            if (states.refresh !is LoadState.Loading) {
                binding.smartRefresh.finishRefresh(states.refresh !is LoadState.Error)
                // Shows the empty state for an empty list, the list otherwise.
                binding.root.post(c(this, 2))
            }
        }
    }

    @OptIn(ExperimentalPagingApi::class)
    override fun initData() {
        presenter.loadTags()
        viewLifecycleOwner.lifecycleScope.launch {
            Pager(
                config = PagingConfig(pageSize = 20, initialLoadSize = 20, prefetchDistance = 10),
                remoteMediator = presenter.mediator,
                pagingSourceFactory = { FlashPagingSource() },
            ).flow
                .cachedIn(presenter.viewModelScope)
                .collectLatest { adapter.submitData(it) }
        }
    }

    /** A tag was ticked or cleared in the settings dialog. */
    object SettingChangedHandler : () -> Unit {
        override fun invoke() {
            FlashPreferences.changed = true
        }
    }

    /** The settings dialog's save: the ticked tags become the saved choice. */
    object SettingSavedHandler : () -> Unit {
        override fun invoke() {
            FlashPreferences.saveCheckedTags()
        }
    }

    /**
     * The settings dialog closed: unsaved edits are dropped and the list reloads with the saved
     * settings.
     */
    class ConfirmHandler(private val fragment: FlashFragment) : () -> Unit {
        override fun invoke() {
            if (FlashPreferences.changed) {
                FlashPreferences.changed = false
                fragment.presenter.applySavedSettings()
            }
            fragment.listHelper.refresh()
        }
    }

    fun interface TagSelectedListener {
        operator fun invoke(tag: TagBean)
    }

    fun interface AllSelectionListener {
        operator fun invoke(category: NewsTagBean)
    }
}
