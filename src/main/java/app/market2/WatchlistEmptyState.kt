/*
 * Supplies the empty-watchlist view for the state layout: createView inflates the lateinit binding
 * and bindView fills the button text and click handler, so createView has to run before bindView.
 */
package app.market2

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import ct4.lib.ui.widget.statelayout.BaseState
import ct4.module.market.R
import ct4.module.market.databinding.MarketWatchlistEmptyViewBinding
import aop.model.ShareBundleHelper

class WatchlistEmptyState(
    private val emptyText: String?, val onAddClick: (() -> Unit)?
) : BaseState() {
    private lateinit var binding: MarketWatchlistEmptyViewBinding
    /**
     * Type 1 is also returned by ActionStateView and TipsState.
     */
    override fun getType(): Int {
        return 1
    }

    override fun createView(context: Context): View {
        binding = MarketWatchlistEmptyViewBinding.inflate(LayoutInflater.from(context), null, false)
        return binding.root
    }

    @SuppressLint("SetTextI18n")
    override fun bindView() {
        // Given text is shown as is; a null text falls back to the localized add-optional string
        // with "+ " in front.
        if(emptyText!=null){
            binding.btnTxt.text = emptyText
        }else{
            binding.btnTxt.text = "+ "+ShareBundleHelper.getString(R.string.market_add_optional)
        }

        binding.btnAddNow.setOnClickListener {
            // With a null onAddClick the button stays clickable but does nothing.
            onAddClick?.invoke()
        }
    }
}
