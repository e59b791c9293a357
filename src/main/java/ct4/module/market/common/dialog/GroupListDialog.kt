/*
 * Bottom sheet that lists the cached watchlist groups and lets the user add one. initView builds
 * the list from GroupCache without the group whose id is 1. While the cache holds fewer than 32
 * groups, it also appends an add row that opens an input dialog; that dialog's
 * CreateGroupClickListener checks the name and calls presenter.createGroup. The onGroupCreated
 * callback appends the new group to the adapter and to the shared GroupCache.groups, hides the add
 * row at 32 groups, and resizes the sheet. initView must run before onGroupCreated, because both
 * adapters are lateinit.
 */
package ct4.module.market.common.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ConcatAdapter
import androidx.viewbinding.ViewBinding

import com.evretra.commonlib.utils.ScreenUtil
import com.google.android.material.bottomsheet.BottomSheetDialog

import ct4.lib.ui.dialog.BaseInputDialog
import ct4.lib.ui.mvp.CT4BaseMVPBottomSheetDialog
import ct4.module.market.R
import ct4.module.market.common.bean.UpdateWatchlistParam
import ct4.module.market.common.bean.WatchlistGroup
import ct4.module.market.common.dialog.OptionalGroupDialog.BottomAddAdapter
import ct4.module.market.common.dialog.OptionalGroupDialog.GroupRvAdapter
import ct4.module.market.common.mvp.ModifyWatchlistPresenter
import ct4.module.market.common.mvp.WatchlistUpdateView
import ct4.module.market.databinding.MkDialogOptionalGroupBinding
import density.dp2px
import cache.GroupCache

/**
 * 查看分组
 * */
class GroupListDialog : CT4BaseMVPBottomSheetDialog<MkDialogOptionalGroupBinding>(),
    WatchlistUpdateView {

    /**
     * The input dialog stays open when the name is empty or already taken, because dismissInput
     * runs only after createGroup has been requested.
     */
    class CreateGroupClickListener(private val context: GroupListDialog) : BaseInputDialog.ConfirmClickListener {

        override fun onClick(dialog: BaseInputDialog, inputStr: String?) {
            if (inputStr.isNullOrEmpty()) {
                context.showToastById(R.string.market_group_name_tips)
                return
            }
            val finalGroupName = inputStr
            GroupCache.checkSameGroupName(finalGroupName) { isExistSameName ->
                if (isExistSameName) {
                    context.showToastById(R.string.market_group_name_exist_tips)
                } else {
                    context.presenter.createGroup(finalGroupName)
                    dialog.dismissInput()
                }
            }
        }
    }

    val presenter by providePresenter<ModifyWatchlistPresenter>()

    /**
     * Assigned in initView; any access before that throws UninitializedPropertyAccessException.
     */
    lateinit var groupRvAdapter: GroupRvAdapter
    lateinit var bottomAddAdapter: BottomAddAdapter


    override fun initView(view: View) {
        val list = GroupCache.groups.filterNot {
            it.groupId == 1L
        }
        updateHeight(list.count())

        groupRvAdapter = GroupRvAdapter(0, list)

        bottomAddAdapter = BottomAddAdapter {
            //创建分组
            val inputDialog = BaseInputDialog.Builder(requireContext()).run {
                title = getString(R.string.market_create_group)
                hint = getString(R.string.market_create_group_input_tips)
                maxLength = 32
                onConfirm = CreateGroupClickListener(this@GroupListDialog)

                BaseInputDialog(this)
            }
            inputDialog.display()
        }
        // Counts the whole cache, including the group filtered out above, so with 32 cached groups
        // the add row is missing although only 31 groups are shown.
        if (GroupCache.groups.size < 32) {
            bottomAddAdapter.submitList(listOf(""))
        }

        // Group rows come first and the single add row last.
        binding!!.rvGroup.adapter = ConcatAdapter(groupRvAdapter, bottomAddAdapter)

        binding!!.footerBar.setPositiveOnClickListener {
            dismiss()
        }
        binding!!.footerBar.setNegativeOnClickListener {
            dismiss()
        }
    }

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        return MkDialogOptionalGroupBinding.inflate(inflater, container, false)
    }

    /**
     * 新增分组
     * */
    override fun onGroupCreated(group: WatchlistGroup) {
        showToastById(R.string.mock_track_result_success)
        groupRvAdapter.addGroup(group)

        //缓存分组数据
        val list = GroupCache.groups.apply {
            add(group)
        }
        if (list.size >= 32) {
            bottomAddAdapter.hideAddItem()
        }

        updateHeight(groupRvAdapter.items.count())
    }

    /**
     * 编辑分组名称回调
     * */
    override fun onAddOptionalSuccess(param: UpdateWatchlistParam) {
    }

    override fun onRemoveOptionalSuccess(param: UpdateWatchlistParam) {
    }

    // 根据分组数量动态更新弹窗高度
    fun updateHeight(itemCount: Int) {
        val maxHeight = (ScreenUtil.getHeight() * 0.9f).toInt()
        val titleHeight = dp2px(55)
        val searchHeight = titleHeight * (itemCount + 1)
        // headerView 高度 + searchView高度 + footerBar 高度
        val finalViewHeight = (dp2px(150) + searchHeight).coerceAtMost(maxHeight)
        // 用户可拖拽至高度
        val validHeight = finalViewHeight.coerceAtLeast((ScreenUtil.getHeight() * 0.4f).toInt())

        (dialog as? BottomSheetDialog)?.behavior?.setPeekHeight(validHeight)
        // The root gets the same height as the peek height, so the sheet opens at its full size.
        val root = binding!!.root
        root.layoutParams = root.layoutParams.apply {
            height = validHeight
        }
    }
}
