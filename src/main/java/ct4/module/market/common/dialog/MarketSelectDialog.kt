/*
 * Bottom sheet that lists a plate's second-level categories and marks the entry whose categoryId
 * equals the plate's selectedCategoryId. A null plate or an empty list shows the empty state
 * instead of the list. Tapping an entry passes it to listener.jumpPlateTab and then closes the
 * sheet. The sheet is fixed at 80% of the screen height and cannot be dragged away.
 */
package ct4.module.market.common.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.google.android.material.bottomsheet.BottomSheetDialog

import ct4.lib.ui.R
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.lib.ui.widget.statelayout.StateLayout
import ct4.module.market.common.bean.MarketPlateBean
import ct4.module.market.databinding.MarketDialogMakretSelectBinding
import ct4.module.market.databinding.MarketItemDialogMarketSelectBinding
import ct4.module.market.market.PlateTabUpdater
import imageload.loadBannerImage
import density.DensityUtil
import app.state.TipsState

class MarketSelectDialog(
    context: Context,
    val plate: MarketPlateBean?,
    val listener: PlateTabUpdater
) : BottomSheetDialog(context, R.style.cornerBottomSheetDialog) {

    companion object {
        const val defaultValue = 0
    }

    /**
     * Inflated with no parent, so the root has no layout params until onCreate assigns them before
     * setContentView.
     */
    val binding = MarketDialogMakretSelectBinding.inflate(LayoutInflater.from(context), null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.run {
            root.layoutParams =
                ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (DensityUtil.getScreenHeight() * 0.8f).toInt())
            setContentView(root)
            window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            // Hiding is off and the peek height matches the root's 80% height, so dragging down
            // does not dismiss; ivClose and item taps do.
            behavior.isHideable = false
            behavior.peekHeight = (DensityUtil.getScreenHeight() * 0.8f).toInt()

            ivClose.setOnClickListener {
                dismiss()
            }
            stateLayout.states[1] = TipsState()
            val list = this@MarketSelectDialog.plate?.secondModelList

            // The null check on the val plate lets plate.run below use it without a safe call.
            if (plate == null || list.isNullOrEmpty()) {
                stateLayout.showState(StateLayout.EMPTY)
            } else plate.run {
                // Inside plate.run, selectedCategoryId is read from the plate.
                ListAdapter(selectedCategoryId).apply {
                    submitList(list)
                    rvList.adapter = this
                    setOnItemClickListener { _, _, position ->
                        listener.jumpPlateTab(list[position])
                        dismiss()
                    }
                }
            }
        }
    }

    class ListAdapter(selected: String) :
        BindingQuickAdapter<MarketPlateBean, MarketItemDialogMarketSelectBinding>(0) {

        val selectedCategoryId: String = selected

        override fun createItemBinding(parent: ViewGroup): MarketItemDialogMarketSelectBinding {
            return MarketItemDialogMarketSelectBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        }

        override fun onBindItem(
            holder: BindingViewHolder<MarketItemDialogMarketSelectBinding>,
            position: Int,
            item: MarketPlateBean,
            payloads: MutableList<Any>?
        ) {
            holder.binding.run {
                // Blank names are shown as "- -".
                title.text = if (item.categoryName.isBlank()) "- -" else item.categoryName
                image.loadBannerImage(item.logo)
                // Items are compared by categoryId, so every item with the selected id is marked.
                foxSelected.visibility = if (item.categoryId == selectedCategoryId) View.VISIBLE else View.GONE
            }
        }
    }
}
