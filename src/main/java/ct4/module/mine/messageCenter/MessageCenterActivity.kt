/*
 * Message center screen that shows notices in a pull-to-refresh list with four filter tabs, an
 * empty state, an error state and a banner asking the user to enable notifications. The activity
 * sends commands to MessagePresenter, which it gets lazily from the ViewModel store, and gets
 * results back through the MessageView callbacks. Selecting a tab sets presenter.type to the tab
 * index and reloads the first page. Pull-down, the state layout callback and a SYSTEM_NOTICE bus
 * event also reload the first page, while pull-up asks for the next one.
 */
package ct4.module.mine.messageCenter

import android.content.Intent
import android.provider.Settings
import android.view.View
import density.DensityUtil
import androidx.core.app.NotificationManagerCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.jeremyliao.liveeventbus.LiveEventBus
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.common.user.TradeAccountHelper
import ct4.common.utils.ToastUtils
import ct4.lib.ui.R.color
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.refresh.CT4RefreshHeader
import ct4.lib.ui.widget.statelayout.StateLayout
import app.module.mine.R
import ct4.module.mine.databinding.MineActivityMessageCenterBinding
import ct4.module.mine.messageCenter.bean.MessageItem
import app.support2.NumberFormatter
import app.state.TipsState
import app.news.NewsUtils
import app.support.UiHelpers
import viewext.setRadiusAndShadow

/**
 * 消息中心
 *
 */
@Route(key = "MINE_MESSAGE_CENTER_ACTIVITY", type = 0)
class MessageCenterActivity : CT4BaseMVPActivity<MineActivityMessageCenterBinding>(),
    MessageView {

    val presenter: MessagePresenter by PresenterLazy(
        MessagePresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    private val adapter = MessageListAdapter()

    private var stateLayout: StateLayout? = null

    override fun createBinding(): MineActivityMessageCenterBinding {
        return MineActivityMessageCenterBinding.inflate(layoutInflater)
    }

    override fun initData() {
        binding.turnOnGroup.notYet.setOnClickListener {
            binding.turnOnGroup.getRoot().visibility = View.GONE
        }
        // Opens the system notification settings for this app; the result comes back through
        // onActivityResult, which checks the banner again.
        binding.turnOnGroup.turnOn.setOnClickListener {
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            startActivityForResult(intent, 0x233)
        }

        binding.refresh.setOnRefreshListener {
            // 下拉刷新
            presenter.loadMessages(true)
        }

        adapter.clickListener = MessageClickListener()
        // The observer is tied to this activity's lifecycle, and each SYSTEM_NOTICE event reloads
        // the first page.
        LiveEventBus.get<String>("SYSTEM_NOTICE").observe(this) {
            presenter.loadMessages(true)
        }
    }

    override fun initViews() {
        updateNotificationBanner()
        // Wraps the refresh layout so that empty and error states replace the list; the callback
        // reloads the first page.
        stateLayout = StateLayout.attach(binding.refresh) {
            presenter.loadMessages(true)
        }
        // 初始化空视图
        stateLayout?.states?.put(1, TipsState(iconRes = R.drawable.mine_ic_message_empty))

        // The connected-account line is shown only when a last trade account exists, and reads as
        // label: nickname(accountNum), with an empty nickname if it has none.
        if (TradeAccountHelper.loadLastAccount() != null) {
            binding.connectedAccount.visibility = View.VISIBLE
            binding.connectedAccount.text = NewsUtils.concatStrings(
                getString(R.string.mine_notic_connected_account),
                ": ${TradeAccountHelper.loadLastAccount()?.nickName ?: ""}(${
                    TradeAccountHelper.loadLastAccount()?.accountNum.toString()
                })"
            )
        }

        binding.refresh.setRefreshHeader(CT4RefreshHeader(this))
        binding.refresh.setOnLoadMoreListener {
            presenter.loadMessages(false)
        }
        binding.msgRv.layoutManager = LinearLayoutManager(this)
        binding.msgRv.adapter = adapter
        // Resets the presenter's filter and paging flags before the first load; type 0 is the
        // first tab, so the list and the selector start in step.
        presenter.type = 0
        presenter.isLoading = false
        presenter.noMoreData = false
        presenter.loadMessages(true)
        val list = arrayListOf<String>()
        list.add(NumberFormatter.getStringById(R.string.mine_all))
        list.add(NumberFormatter.getStringById(R.string.mine_service_messages))
        list.add(NumberFormatter.getStringById(R.string.mine_system_announcements))
        list.add(NumberFormatter.getStringById(R.string.mine_site_messages))

        // Tab order matters because the callback passes the index straight to presenter.type: 0
        // all, 1 service messages, 2 system announcements, 3 site messages.
        binding.horizontalSingleSelectView.setItems(list)
        binding.horizontalSingleSelectView.callback = { index, _ ->
            presenter.type = index
            presenter.loadMessages(true)
        }
    }

    /**
     * state goes straight to setEnableLoadMore, so false stops further pull-up loading; the
     * load-more footer is closed in both cases.
     */
    override fun onLoadMoreFinished(state: Boolean) {
        binding.refresh.setEnableLoadMore(state)
        binding.refresh.finishLoadMore(true)
    }

    override fun onMessagesLoaded(messages: ArrayList<MessageItem>, isRefresh: Boolean) {
        binding.refresh.finishRefresh(true)
        // Appending notifies only the new range: with 20 rows and 10 new messages, rows 20 to 29
        // are inserted.
        if (!isRefresh) {
            // 加载更多 - 追加数据
            val previousSize = adapter.items.size
            adapter.items.addAll(messages)
            adapter.notifyItemRangeInserted(previousSize, messages.size)
        } else {
            // 刷新数据 - 替换所有数据
            if (messages.isEmpty()) {
                stateLayout?.setState(1)
                return
            }
            stateLayout?.setState(0)
            adapter.items.clear()
            adapter.items.addAll(messages)
            adapter.notifyDataSetChanged()
        }
    }

    override fun onLoadError(error: String?) {
        binding.refresh.finishRefresh(true)
        // The toast appears only for a non-null message, but the error state is set every time.
        error?.let {
            ToastUtils.show(it)
        }
        stateLayout?.setState(6)
    }

    fun updateNotificationBanner() {
        // Runs while debugEnabled is false, or while the banner is still visible so that a later
        // call can hide it once notifications are enabled.
        if (!UiHelpers.debugEnabled || binding.turnOnGroup.getRoot().visibility == View.VISIBLE) {
            binding.turnOnGroup.getRoot().visibility =
                if (NotificationManagerCompat.from(this).areNotificationsEnabled()) View.GONE else View.VISIBLE
            // The flag is set whenever the banner is shown. So if the user pressed the not-yet
            // button, a later call finds the banner hidden with the flag true and keeps it hidden.
            // If notifications get enabled while the banner is visible, the next check hides it.
            if (binding.turnOnGroup.getRoot().visibility == View.VISIBLE) {
                binding.turnOnGroup.getRoot().setRadiusAndShadow(
                    getColor(color.dialog_bg), DensityUtil.dp2px(12),
                    getColor(color.grey_shadow), DensityUtil.dp2px(12),
                    DensityUtil.dp2px(1), DensityUtil.dp2px(1)
                )
                UiHelpers.debugEnabled = true
            }
        }
    }

    /**
     * The request code is not checked, so any returning result runs the banner check again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        updateNotificationBanner()
    }
}
