/*
 * Shows the user's watchlist groups in a bottom sheet so that symbols can be put into one of them,
 * with an extra row for creating a new group. It leaves out group 1 and the group the symbols are
 * in now. The rows come from GroupCache.groups and are split over two adapters joined by a
 * ConcatAdapter: group rows, then a single add row that stays only while the cache holds fewer
 * than 32 groups. The footer's positive button may first show a one-time guide dialog, then
 * dispatches the same click either way. Results come back through the WatchlistUpdateView
 * callbacks. A new group is added to both the adapter and the shared GroupCache list.
 */
package ct4.module.market.common.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ConcatAdapter
import cache.GroupCache
import com.evretra.commonlib.utils.ScreenUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import ct4.common.utils.ToastUtils
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.dialog.BaseInputDialog
import ct4.lib.ui.dialog.CT4AlertDialog
import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener
import ct4.lib.ui.mvp.CT4BaseMVPBottomSheetDialog
import ct4.module.market.R
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.mvp.ModifyWatchlistPresenter
import ct4.module.market.common.mvp.WatchlistUpdateView
import ct4.module.market.databinding.MarketItemOptionalGroupAddBinding
import ct4.module.market.databinding.MkDialogOptionalGroupBinding
import ct4.module.market.databinding.MkItemGroupSelectBinding
import density.dp2px
import kotlin.math.min
import aop.model.ShareBundleHelper

/**
 * 自选移动到分组
 */
class OptionalGroupDialog(
    val groupId: Long,
    val symbolList: List<String>,
    private val isMoveMode : Boolean = false,
    private val onFinish : (() -> Unit)? = null
) : CT4BaseMVPBottomSheetDialog<MkDialogOptionalGroupBinding>(),WatchlistUpdateView{
    /**
     * CreateGroupClickListener calls createGroup on this presenter, and its result comes back in
     * onGroupCreated.
     */
    val presenter by providePresenter<ModifyWatchlistPresenter>()

    /**
     * Both adapters are lateinit and are assigned in initView. onGroupCreated uses them, so it
     * must not run before initView.
     */
    lateinit var mAdapter: GroupRvAdapter
    private lateinit var bottomAddAdapter: BottomAddAdapter

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): MkDialogOptionalGroupBinding {
        return MkDialogOptionalGroupBinding.inflate(inflater, container,false)
    }

    override fun initView(view: View) {
        if (isMoveMode){
            binding.headerBar.setTitle(getString(R.string.market_move_to_group))
        }
        val copyGroups = GroupCache.groups
        val mGroups = ArrayList<WatchlistGroup>()
        // For example, with groupId 5 and cached ids [1, 5, 7], only group 7 is listed.
        for (group in copyGroups){
            // 排除默认分组和当前所在分组
            if (group.groupId != 1L && group.groupId != groupId ){
                mGroups.add(group)
            }
        }

        // 设置Dialog可展开高度
        updateDialogHeight(mGroups.size)
        // item 1 自选分组
        mAdapter = GroupRvAdapter(groupId,mGroups)
        // item 2 新的分组
        bottomAddAdapter = BottomAddAdapter { createNewGroup() }
        // The limit counts the whole cache, including group 1 and the current group, not just the
        // listed rows. A single empty-string item is enough to make the add row appear.
        if (GroupCache.groups.size < 32){
            bottomAddAdapter.submitList(mutableListOf(""))
        }
        // Group rows come first, so the add row always sits at the bottom.
        binding.rvGroup.adapter = ConcatAdapter(mAdapter,bottomAddAdapter)

        binding.footerBar.setPositiveOnClickListener {
            // When the guide is shown, its confirm button dispatches this same click. Otherwise
            // the click is dispatched at once.
            if (presenter.showCanceledChangeGuide()){
                showCanceledChangeGuideDialog(requireContext())
            } else {
                ClickDispatchListener(this, 7).onClick(it)
            }
        }
        // Cancelling closes the sheet without calling onFinish.
        binding.footerBar.setNegativeOnClickListener {
            dismiss()
        }
    }

    /**
     * Height is a 150dp header plus 55dp per row, kept within 40% and 90% of the screen. For
     * example, on a 2000px screen where 150dp is 450px and 55dp is 165px: 3 groups give 450 +
     * 4×165 = 1110; 0 groups give 615, raised to 800; 10 groups give 2265, cut to 1800.
     */
    private fun updateDialogHeight(groupSize : Int){
        val maxSize = (ScreenUtil.getHeight() * 0.90f).toInt()
        val topTextHeight = 150.dp2px()
        // 分组数加上新增分组入口
        val totalSize = groupSize + 1
        val realSize = topTextHeight + (totalSize * 55.dp2px())
        val newHeight = min(maxSize,realSize).coerceAtLeast((ScreenUtil.getHeight() * 0.4f).toInt())
        (dialog as? BottomSheetDialog)?.behavior?.peekHeight = newHeight

        // 40%-90% 内可以动态展开
        val layoutParams  = binding.root.layoutParams as ViewGroup.LayoutParams
        // The root view gets the same height as the peek height, so the sheet opens at the
        // computed size.
        layoutParams.height = newHeight
        binding.root.layoutParams = layoutParams
    }

    private fun createNewGroup() {
        val dialog = BaseInputDialog(BaseInputDialog.Builder(requireContext()).apply {
            title = getString(R.string.market_create_group)
            hint = getString(R.string.market_create_group_input_tips)
            // This limits the length of the name. It is separate from the limit of 32 groups.
            maxLength = 32
            onConfirm = CreateGroupClickListener(this@OptionalGroupDialog)
        })
        dialog.display()
    }

    /**
     * onFinish runs before the toast and dismiss. The toast wording depends on whether the sheet
     * was opened to move symbols or to add them.
     */
    override fun onAddListSuccess(params: MutableList<UpdateWatchlistParam>) {
        onFinish?.invoke()
        if (isMoveMode){
            ToastUtils.showRes(R.string.common_operate_success)
        }else{
            ToastUtils.showRes(R.string.market_add_watch_success)
        }
        dismiss()
    }

    override fun onUpdateListSuccess(params: MutableList<UpdateWatchlistParam>) {
        onFinish?.invoke()
        ToastUtils.showRes(R.string.common_operate_success)
        dismiss()
    }

    override fun onAddOptionalSuccess(param: UpdateWatchlistParam) {
        // 不处理此回调
    }

    override fun onRemoveOptionalSuccess(param: UpdateWatchlistParam) {
        // 不处理此回调
    }


    /**
     * The qualified super call runs the WatchlistUpdateView default body.
     */
    override fun onRemoveListSuccess(param: MutableList<UpdateWatchlistParam>) {
        super<WatchlistUpdateView>.onRemoveListSuccess(param)
    }

    /**
     * 新建分组成功后刷新列表
     */
    override fun onGroupCreated(group: WatchlistGroup) {
        // The group is added to the visible rows, then to the shared cache. Other dialogs that
        // read GroupCache later count it too, including toward the limit of 32.
        showToastById(R.string.mock_track_result_success)
        mAdapter.add(group)
        val list = GroupCache.groups
        list.add(group)
        // 分组数达到上限后隐藏新建入口
        if (list.size >= 32){
            bottomAddAdapter.clearList()
        }
        // The height is recomputed from the adapter's row count, which now includes the new group.
        updateDialogHeight(mAdapter.items.size)
    }

    /**
     * Moving symbols cancels them in the group they leave; the first time, the user is told so
     * before the move goes ahead.
     */
    private fun showCanceledChangeGuideDialog(context: Context) {
        val builder = CT4AlertDialog.Builder(context)
        builder.message = getString(R.string.market_canceled_change_guide)
        builder.setConfirmButton(getString(R.string.market_confirm)) {
            // The footer bar is passed as the clicked view, so the dispatch matches the direct
            // path. Only the confirm button leads on to the move.
            ClickDispatchListener(this, 7).onClick(binding.footerBar)
        }
        CT4AlertDialog(builder).showDialog()
    }

    /**
     * Checks the new group's name, then creates it.
     */
    class CreateGroupClickListener(private val dialog: OptionalGroupDialog) : BaseInputDialog.ConfirmClickListener {
        /**
         * A null or blank input, such as "   " trimming to "", shows a tip and leaves the input
         * dialog open.
         */
        override fun onClick(dialog: BaseInputDialog, inputStr: String?) {
            val name = inputStr?.trim()
            if (name.isNullOrEmpty()) {
                this.dialog.showToast(R.string.market_group_name_tips)
                return
            }
            // Inside this lambda, dialog is the BaseInputDialog parameter and this.dialog is the
            // owning sheet. The input closes only when the name is not already taken.
            GroupCache.checkSameGroupName(name) { exists ->
                if (exists) {
                    this.dialog.showToast(R.string.market_group_name_exist_tips)
                } else {
                    this.dialog.presenter.createGroup(name)
                    dialog.dismissInput()
                }
            }
        }
    }

    /**
     * Ticks the tapped group as the target.
     */
    class CheckboxClickListener(
        private val holder: BindingQuickAdapter.BindingViewHolder<MkItemGroupSelectBinding>,
        private val adapter: GroupRvAdapter,
        private val item: WatchlistGroup,
    ) : View.OnClickListener {
        /**
         * Selection is kept as one group id. notifyDataSetChanged rebinds every row, which clears
         * the old tick.
         */
        override fun onClick(v: View?) {
            adapter.selectedGroupId = item.groupId
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * Its list holds at most one empty string. The content is never read; the item only makes the
     * add row exist.
     */
    class BottomAddAdapter(val onAddClick : () -> Unit) : BindingQuickAdapter<String,MarketItemOptionalGroupAddBinding>(){

        /**
         * Removes the add row (the group limit is reached).
         */
        fun clearList() {
            submitList(emptyList())
        }

        fun hideAddItem() {
            clearList()
        }

        override fun onBindItem(
            holder: BindingViewHolder<MarketItemOptionalGroupAddBinding>,
            position: Int,
            item: String,
            payloads: MutableList<Any>
        ) {
            val binding = holder.binding
            // The click handler is set on each bind, so it always calls the onAddClick passed to
            // this adapter.
            binding.title.text = "+ " + ShareBundleHelper.getContextString(R.string.market_new_group)
            binding.title.setOnClickListener { onAddClick() }
        }

        override fun onCreateBinding(
            parent: ViewGroup
        ): MarketItemOptionalGroupAddBinding {
            return MarketItemOptionalGroupAddBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        }

    }


    /**
     * selectedGroupId starts as the current group, which initView leaves out of the list, so no
     * row is ticked until the user taps one.
     */
    class GroupRvAdapter(var selectedGroupId : Long, list: List<WatchlistGroup>) : BindingQuickAdapter<WatchlistGroup, MkItemGroupSelectBinding>(list) {

        var selectGroupId: Long
            get() = selectedGroupId
            set(value) {
                selectedGroupId = value
            }

        fun addGroup(group: WatchlistGroup) {
            add(group)
        }

        override fun onBindItem(
            holder: BindingViewHolder<MkItemGroupSelectBinding>,
            position: Int,
            item: WatchlistGroup,
            payloads: MutableList<Any>
        ) {
            val binding = holder.binding
            binding.tvGroupName.text = item.localGroupName

            // Exactly the row whose groupId equals selectedGroupId shows as selected.
            binding.checkbox.isSelected = selectedGroupId == item.groupId
            binding.checkbox.setOnClickListener(CheckboxClickListener(holder, this, item))
        }

        override fun onCreateBinding(
            parent: ViewGroup
        ): MkItemGroupSelectBinding {
            return MkItemGroupSelectBinding.inflate(LayoutInflater.from(parent.context),parent,false)
        }
    }
}
