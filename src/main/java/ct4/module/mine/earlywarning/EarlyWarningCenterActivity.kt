/*
 * Shows the user's price alerts in a paged, pull-to-refresh list and lets them add, open, select
 * and batch-delete alerts. Requests go through EarlyWarningPresenter, which answers via the
 * AuthenticationOpenView callbacks: onWarningsLoaded, appendWarnings, finishRefresh, showError and
 * onDeleteResult. The page number lives in presenter.pageIndex, which every full reload resets to
 * 1 and load-more increments. hasMoreData records the last finishRefresh result so a deletion can
 * tell whether it removed every alert on the server. The toolbar's right button switches the
 * adapter's select mode and swaps the add button for the delete bar.
 */
package ct4.module.mine.earlywarning

import androidx.core.view.isVisible
import androidx.viewbinding.ViewBinding
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.common.simpleRouter.RouteBuilder
import ct4.common.user.TradeAccountHelper
import ct4.lib.ui.R as CMR
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityEarlyWarningCenterBinding
import ct4.module.mine.earlywarning.bean.EarlyWarningBean
import ext.clickWithTrigger
import app.state.TipsState

/**
 * 预警中心主界面。
 *
 * - 展示预警列表，支持下拉刷新与分页加载
 * - 编辑模式下可多选、全选并批量删除
 * - 顶部显示当前连接的交易账户
 */
@Route(key = "MINE_WARN_CENTER_ACTIVITY", type = 0)
class EarlyWarningCenterActivity : CT4BaseMVPActivity<MineActivityEarlyWarningCenterBinding>(),
    AuthenticationOpenView {

  /**
   * The activity passes itself plus suppliers of its view-model store and default factory;
   * presenter reads presenters.value on every access.
   */
  private val presenters = PresenterLazy(
    EarlyWarningPresenter::class,
    this,
    { viewModelStore },
    { defaultViewModelProviderFactory }
  )
  val presenter: EarlyWarningPresenter get() = presenters.value
  val adapter = EarlyWaringRvDataAdapter()
  /**
   * Inverse of the last noMoreData passed to finishRefresh; false until the first page answers.
   */
  private var hasMoreData = false

  override fun createBinding(): MineActivityEarlyWarningCenterBinding {
    return MineActivityEarlyWarningCenterBinding.inflate(layoutInflater)
  }

  override fun initViews() {
    binding.toolbar.setClickListeners(onRightClick = {
      // 进入/退出编辑模式：编辑模式下显示选择框和底部删除栏
      if (!adapter.selectMode) {
        adapter.selectMode = true
        adapter.notifyDataSetChanged()
        binding.btnAdd.isVisible = false
        binding.clBottomDel.isVisible = true
      } else {
        adapter.clearSelection()
        adapter.selectMode = false
        adapter.notifyDataSetChanged()
        binding.clBottomDel.isVisible = false
        binding.btnAdd.isVisible = true
      }
      binding.toolbar.setRightText(
        getString(if (adapter.selectMode) CMR.string.common_complete else CMR.string.common_edit)
      )
    })

    // 点击预警项进入编辑该预警
    adapter.setOnItemClickListener { _, _, position ->
      val bean = adapter.items[position]
      RouteBuilder("MINE_CREATE_WARNING").apply {
        extras.putParcelable("warning_update_info", bean)
      }.navigate()
    }

    // 预警项选择切换时更新全选/删除按钮状态
    adapter.selectionChangedCallback = {
      val selectCount = adapter.getSelectedCount()
      updateSelectAllState(selectCount)
    }

    // 先搜索行情，再进入创建预警页
    binding.btnAdd.setOnClickListener {
      RouteBuilder("SEARCH_QUOTES_ACTIVITY").apply {
        extras.putString("search_quotes_next_route", "MINE_CREATE_WARNING")
      }.navigate()
    }

    // Only toggles the adapter; the icon and delete button follow through
    // selectionChangedCallback.
    binding.flSelectAll.clickWithTrigger { adapter.toggleSelectAll() }

    binding.ivDelete.clickWithTrigger {
      // Collects checked ids. itemCount counts only loaded items, so 20 checked of 20 loaded makes
      // isAll true only when no further pages remain on the server.
      val ids = adapter.items.filter { it.selected }.map { it.id }
      presenter.delEarlyWarning(ids, ids.size == adapter.itemCount && !hasMoreData)
    }
  }

  override fun initListeners() {
    // 预警创建成功后刷新列表
    LiveEventBus.get<Any>("create_warning_success")
      .observe(this) {
        // pageIndex is reset before the request so that a later load-more continues from page 2.
        presenter.pageIndex = 1
        presenter.getEarlyWarningList(1)
      }
  }

  override fun initData() {
    val tradeAccount = TradeAccountHelper.loadLastAccount()
    tradeAccount?.apply {
      // The label's visibility follows the account's isEnable flag, but its text is set either
      // way; with no saved account, neither is touched.
      val visible = this.isEnable
      binding.connectedAccount.isVisible = visible
      binding.connectedAccount.text =
        getString(R.string.mine_notic_connected_account) + ": ${this.nickName ?: ""}(${this.accountNum})"
    }
    LiveEventBus.get<Any>("TRADE_ACCOUNT_CHANGE")
      .observe(this) {
        refreshAccount()
        presenter.pageIndex = 1
        presenter.getEarlyWarningList(1)
      }

    binding.toolbar.hideRightText()
    binding.rvData.adapter = adapter
    binding.smartRefresh.setOnRefreshListener {
      presenter.pageIndex = 1
      presenter.getEarlyWarningList(1)
    }
    binding.smartRefresh.setOnLoadMoreListener {
      // Increments before requesting: after pages 1 and 2 are loaded, the next pull asks for page
      // 3.
      presenter.pageIndex++
      presenter.getEarlyWarningList(presenter.pageIndex)
    }

    // 空状态显示空图标
    binding.stateLayout.stateMap.put(1, TipsState(
      iconRes = R.drawable.mine_ic_warning_empty
    ))
    // Retry is a full reload from page 1, the same as pull-to-refresh.
    binding.stateLayout.onRetry = {
      presenter.pageIndex = 1
      presenter.getEarlyWarningList(1)
    }
    // Set before the first request; onWarningsLoaded later switches to 0 or 1, and showError
    // switches to 6.
    binding.stateLayout.setState(2)
    presenter.pageIndex = 1
    presenter.getEarlyWarningList(1)
  }

  override fun refreshAccount() {
    val tradeAccount = TradeAccountHelper.loadLastAccount()
    tradeAccount?.apply {
      val visible = this.isEnable
      binding.connectedAccount.isVisible = visible
      binding.connectedAccount.text =
        getString(R.string.mine_notic_connected_account) + ": ${this.nickName ?: ""}(${this.accountNum})"
    }
  }

  private fun updateSelectAllState(selectCount: Int) {
    // Compared against loaded items only. With 5 loaded, 5 selected shows the full check, 0 the
    // empty one and 3 the partial one. With an empty list, 0 equals itemCount, so the full check
    // wins.
    if (selectCount == adapter.itemCount) {
      binding.ivSelect.setImageResource(R.drawable.common_ic_check)
    } else if (selectCount == 0) {
      binding.ivSelect.setImageResource(R.drawable.common_ic_no_check)
    } else {
      binding.ivSelect.setImageResource(R.drawable.common_ic_part_check)
    }
    // Deleting is disabled and dimmed to 0.6 alpha until at least one item is selected.
    binding.ivDelete.isClickable = selectCount > 0
    binding.ivDelete.alpha = if (selectCount > 0) 1f else 0.6f
  }

  /** 处理列表加载错误状态 */
  override fun showError(msg: String?) {
    binding.stateLayout?.setState(6)
  }

  /** 结束刷新/加载动画，[noMoreData] 控制是否已无更多数据 */
  override fun finishRefresh(noMoreData: Boolean) {
    // Both animations are closed because the same callback serves refresh and load-more.
    binding.smartRefresh.finishRefresh(true)
    binding.smartRefresh.finishLoadMore(true)
    binding.smartRefresh.setNoMoreData(noMoreData)
    hasMoreData = !noMoreData
  }

  /** 追加加载更多的预警数据（分页加载） */
  override fun appendWarnings(bean: List<EarlyWarningBean>) {
    adapter.addAll(bean)
  }

  /** 首页/刷新数据返回后刷新全部列表 */
  override fun onWarningsLoaded(bean: List<EarlyWarningBean>) {
    // An empty first page leaves edit mode and hides the edit button, so edit mode cannot be
    // entered on an empty list.
    if (bean.isEmpty()) {
      adapter.selectMode = false
      binding.clBottomDel.isVisible = false
      binding.btnAdd.isVisible = true
      binding.toolbar.setRightText(getString(CMR.string.common_edit))
      binding.toolbar.hideRightText()
      binding.stateLayout.setState(1)
    } else {
      binding.toolbar.showRightText()
      binding.stateLayout.setState(0)
    }
    adapter.submitList(bean)
    // The new list replaces the old one, so the controls are redrawn as if nothing were selected.
    updateSelectAllState(0)
  }

  /** 批量删除完成后更新列表：全部删除时清空列表并退出编辑模式，否则移除已选中的项 */
  override fun onDeleteResult(isAll: Boolean) {
    // The casts assume adapter.items is backed by a mutable list; items are changed in place and
    // then redrawn in full.
    if (isAll) {
      (adapter.items as MutableList<EarlyWarningBean>).clear()
      adapter.notifyDataSetChanged()
    } else {
      (adapter.items as MutableList<EarlyWarningBean>).removeAll { item ->
        return@removeAll item.selected
      }
      adapter.notifyDataSetChanged()
      // The loaded alerts are all gone but the server holds more: the list starts again from them.
      if (adapter.items.isEmpty()) {
        presenter.pageIndex = 1
        presenter.getEarlyWarningList(1)
      }
    }
    if (isAll) {
      // After deleting everything, edit mode is left and the screen shows the empty state, as
      // onWarningsLoaded does for an empty page.
      adapter.selectMode = false
      adapter.notifyDataSetChanged()
      binding.btnAdd.isVisible = true
      binding.clBottomDel.isVisible = false
      binding.toolbar.setRightText(
        getString(if (adapter.selectMode) CMR.string.common_complete else CMR.string.common_edit)
      )
      binding.stateLayout.setState(1)
      binding.toolbar.hideRightText()
    }
    // The remaining items are all unselected, so the controls reset to the zero-selection look.
    updateSelectAllState(0)
  }
}
