/*
 * Screen for managing watchlist groups. Groups with ids 0 and 1 go to defaultAdapter and the rest
 * to groupAdapter, whose rows can be renamed, deleted, shown or hidden and reordered by dragging.
 * initViews asks the presenter to load the groups; the presenter answers through showGroups on
 * success or logMessage on failure, and the retry button repeats the load. Dragging works only on
 * rvGroup, starts only from the long-click on a row's iv_sort handle, moves rows locally while the
 * drag lasts and sends the full order once the row is dropped.
 */
package ct4.module.market.watchlist.create

import android.graphics.Canvas
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import ct4.base.mvp.PresenterLazy
import ct4.common.simpleRouter.Route
import ct4.common.utils.ToastUtils
import ct4.lib.ui.dialog.BaseInputDialog
import ct4.lib.ui.mvp.CT4BaseMVPActivity
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.R
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.databinding.MkActivityWatchlistGroupBinding
import views.ViewUtils2
import resource.getColor

@Route(key = "MARKET_WATCHLIST_GROUP_MANAGER_ACTIVITY", type = 0)
class WatchlistGroupManageActivity : CT4BaseMVPActivity<ViewBinding>(), WatchlistGroupView {

    //自定义行为

    class RenameGroupAction(
        private val bean: WatchlistGroup,
        private val activity: WatchlistGroupManageActivity
    ) : (BaseInputDialog, String) -> Unit {
        /**
         * Checks run in order, so an unchanged name closes the dialog without any request, and the
         * blank and duplicate checks only see names that differ from the current one.
         */
        override fun invoke(dialog: BaseInputDialog, text: String) {
            when {
                text == bean.groupName -> {
                    dialog.dismissInput()
                }
                // The dialog stays open on a blank name, so the user can correct the text.
                text.isBlank() || text.replace("\n", "").isBlank() -> {
                    ToastUtils.show(activity.getString(R.string.market_group_name_not_empty))
                }
                //分组名称重复
                activity.getPresenter().isGroupNameRepeated(bean.groupId, text) -> {
                    ToastUtils.show(activity.getString(R.string.market_new_group_input_name_repeat))
                }
                else -> {
                    // The dialog closes before the request is sent; the old name comes from the
                    // bean held since the dialog was opened.
                    dialog.dismissInput()
                    activity.getPresenter().updateGroupName(bean.groupId, text, bean.groupName)
                }
            }
        }
    }

    class DeleteGroupAction(
        private val activity: WatchlistGroupManageActivity,
        private val position: Int
    ) : () -> Unit {
        override fun invoke() {
            // The group id is read when the action runs, not when it is built, so position must
            // still be a valid index into groupAdapter.items at that time; otherwise the lookup
            // throws or picks whatever group now sits there.
            activity.getPresenter().deleteGroup(activity.groupAdapter.items[position].groupId)
        }
    }

    companion object {
        const val defaultValue = 0
    }

    private val presenterLazy = PresenterLazy(
        WatchlistGroupPresenter::class,
        this,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    fun getPresenter(): WatchlistGroupPresenter {
        // Every call reads presenterLazy.value; the presenter is built with this activity's
        // viewModelStore and default factory.
        return presenterLazy.value
    }

    /**
     * 系统默认的自选组， 包括【全部】和【持仓】
     */
    val defaultAdapter = WatchlistGroupRvAdapter()

    /**
     * 除【全部】和【持仓】之外的分组
     */
    val groupAdapter = WatchlistGroupRvAdapter()

    /**
     * 自定义拖拽
     */
    private val callback = object : ItemTouchHelper.Callback() {
        //拖动功能
        override fun onMove(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            target: RecyclerView.ViewHolder
        ): Boolean {
            // Only the local list is reordered here, so the row follows the finger; the server is
            // told the new order later, in onSelectedChanged.
            groupAdapter.move(
                viewHolder.bindingAdapterPosition,
                target.bindingAdapterPosition
            )
            // Returning true tells ItemTouchHelper that the move was accepted, so it keeps
            // tracking the row at its new position.
            return true
        }

        // Swipe flags are 0 in getMovementFlags, so no swipe ever reaches this method.
        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, swipeDir: Int) {
        }

        /**
         * 当isLongPressDragEnabled() 返回false，我们就需要手动控制拖拽的启动时机
         */
        override fun isLongPressDragEnabled(): Boolean {
            // With long-press drag off, a drag starts only when the helper is told to start one;
            // the helper is passed to the iv_sort long-click listener in initViews.
            return false
        }


        override fun getMovementFlags(
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder
        ): Int {
            val dragFlags =//可拖拽的方向
                ItemTouchHelper.UP or ItemTouchHelper.DOWN
            val swipeFlags = 0 // 滑动 暂不支持
            return makeMovementFlags(dragFlags, swipeFlags)
        }

        /**
         * 当前拖拽状态变化的回调，提交当前分组顺序
         * !!!! 注意  拖拽状态和滑动状态不能叠加
         * actionState：状态[ItemTouchHelper.ACTION_STATE_IDLE]  闲置的状态
         * actionState：状态[ItemTouchHelper.ACTION_STATE_SWIPE]  滑动的状态
         * actionState：状态[ItemTouchHelper.ACTION_STATE_DRAG]   拖动的状态
         * @param viewHolder 当前拖拽的item viewHolder
         * @param actionState 当前状态
         */
        override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
            // The idle state is reported when the dragged row is released, so a drop at the same
            // position still sends the order once.
            super.onSelectedChanged(viewHolder, actionState)
            // The order is sent once the row is dropped (the state returns to idle); sent at the
            // drag's start too, the old order could reach the server after the new one.
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) groupAdapter.run {
                // Group 0 is put first and group 1 last: custom ids [7, 3] are sent as [0, 7, 3, 1].
                getPresenter().modifyOptionalGroupOrder(
                    items
                        .map { it.groupId }
                        .run {
                            // An empty custom list is sent as [0, 1].
                            toMutableList().also { mutableList ->
                                mutableList.add(0, 0L)
                                mutableList.add(1L)
                            }
                        })
            }

        }


        /**
         * 当用户拖拽或者滑动Item的动画已经结束时调用这个方法
         * @param recyclerView 当前view的RecyclerView
         * @param viewHolder 当前拖拽的item viewholder
         */
        override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
            //clearView是将当前UI重置
            ItemTouchHelper.Callback.getDefaultUIUtil().clearView(viewHolder.itemView)
            //默认白色背景
            viewHolder.itemView.setBackgroundColor(
                ViewUtils2.getColor(viewHolder.itemView, R.color.bm_white)
            )
        }

        /**
         * 滑动和拖动时被调用
         * @param canvas 当前绘制的view画布的轮廓
         * @param recyclerView view的RecyclerView
         * @param viewHolder 拖拽的item viewHolder
         * @param dX 在 X 轴方向的偏移量。如果用户正在拖动 item ，则偏移量是相对于它的初始位置。
         * @param dY 在 Y 轴方向的偏移量。如果用户正在拖动 item ，则偏移量是相对于它的初始位置。
         * @param actionState actionState 是当前操作状态，可能是拖拽，也可能是侧滑。
         * @param isCurrentlyActive  true 表示这个 View 会继续被用户控制。false表示已经结束，并且视图将进入动画以达到其最终位置。
         */
        override fun onChildDraw(
            canvas: Canvas,
            recyclerView: RecyclerView,
            viewHolder: RecyclerView.ViewHolder,
            dX: Float,
            dY: Float,
            actionState: Int,
            isCurrentlyActive: Boolean
        ) {

            //事件还在进行中，改变背景色
            if (isCurrentlyActive) {
                // While the finger is down, the row gets the dialog_bg colour; clearView sets it
                // back to white after the drop animation ends.
                viewHolder.itemView.setBackgroundColor(
                    ViewUtils2.getColor(viewHolder.itemView, R.color.dialog_bg)
                )
            }
            // The default UI util moves the item view by dX and dY, so the row is drawn under the
            // finger.
            ItemTouchHelper.Callback.getDefaultUIUtil().onDraw(
                canvas,
                recyclerView,
                viewHolder.itemView,
                dX,
                dY,
                actionState,
                isCurrentlyActive
            )


        }
    }


    override fun createBinding(): ViewBinding {
        return MkActivityWatchlistGroupBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // Edit, delete and visibility listeners go on the custom list; the default list gets only
        // a visibility listener, since its rows show no edit, delete or sort icons.
        groupAdapter.addOnItemChildClickListener(R.id.iv_edit, GroupRenameListener(this))
        groupAdapter.addOnItemChildClickListener(R.id.iv_del, GroupDeleteListener(this))
        // The two adapters use different listener classes for the same sc_visible id.
        defaultAdapter.addOnItemChildClickListener(R.id.sc_visible, GroupVisibilityToggleListener(this))
        groupAdapter.addOnItemChildClickListener(R.id.sc_visible, GroupVisibilityToggleAltListener(this))
        //点击重试时重新请求自选分组
        (binding!! as MkActivityWatchlistGroupBinding).run {
            // Retry calls the same load as initViews, so a success again goes through showGroups
            // and restores the header.
            stateLayout.onRetry = {
                getPresenter().loadGroups()
            }
        }
    }

    override fun initViews() {
        //拖拽事件
        ItemTouchHelper(callback).run {
            // The helper is attached only to rvGroup, so the default rows in rvDefault can never
            // be dragged.
            attachToRecyclerView((binding!! as MkActivityWatchlistGroupBinding).rvGroup)
            // 将ItemTouchHelper 和adapter 做绑定
            groupAdapter.addOnItemChildLongClickListener(R.id.iv_sort, GroupDragListener(this, this@WatchlistGroupManageActivity))
        }
        //系统默认分组
        (binding!! as MkActivityWatchlistGroupBinding).rvDefault.adapter = defaultAdapter
        //除全部和持仓之外的分组
        (binding!! as MkActivityWatchlistGroupBinding).rvGroup.adapter = groupAdapter
        //请求自选分组
        getPresenter().loadGroups()
        //添加自选分组
        (binding!! as MkActivityWatchlistGroupBinding).btnAdd.run {
            ViewUtils2.setOnSingleClickListener(View.OnClickListener {
                getPresenter().createGroup()
            }, this)
        }
    }

    /**
     * 自选分组展示
     */
    override fun showGroups(groups: List<WatchlistGroup>) {
        (binding!! as MkActivityWatchlistGroupBinding).run {
            // The header is made visible again because logMessage hides it after a failed load.
            header.setVisibility(View.VISIBLE)
            stateLayout.showState(StateLayout.CONTENT)
            // The list is split by groupId while the row layout is chosen by groupType; for
            // example, ids [0, 1, 7, 3] give [0, 1] in the default list and [7, 3] in the custom
            // list, each keeping the server's order.
            defaultAdapter.submitList(groups.filter { bean ->
                bean.groupId == 0L || bean.groupId == 1L
            })
            groupAdapter.submitList(groups.filter { bean ->
                !(bean.groupId == 0L || bean.groupId == 1L)
            })
        }
    }

    /**
     * 请求失败时提示
     */
    override fun logMessage(msg: String?) {
        // The failure text is shown as a toast, and the retry button in the error state can load
        // again.
        ToastUtils.show(msg)
        (binding!! as MkActivityWatchlistGroupBinding).run {
            // The header is hidden so only the network error state shows until a retry succeeds.
            header.setVisibility(View.GONE)
            stateLayout?.showState(StateLayout.NETWORK_ERROR)
        }
    }
}
