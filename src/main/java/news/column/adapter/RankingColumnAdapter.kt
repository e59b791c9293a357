/*
 * Binds ColumnBaseBean items into ranking rows showing avatar, name, a colored author-type tag, a
 * rank badge, brief and a follow button. convert stamps each item with columnType "2" and draws
 * the button through this class's own updateFollowState, which mirrors the author adapter's but
 * takes a ColumnListItemRankingBinding. Follow taps go to WatchlistClickListener with code 1 and
 * row taps to NewsCardClickListener with code 2; each receives this adapter.
 */
package news.column.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import app.column.list.ColumnListPresenter
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.databinding.ColumnListItemRankingBinding
import com.evretra.bls.news.homenewslist.view.NewsCardClickListener
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.utils.StringUtils
import ct4.lib.ui.adapter.BaseBindingAdapter
import ct4.lib.ui.adapter.BindingQuickAdapter
import ct4.module.market.watchlist.edit.WatchlistClickListener

/**
 * @desc: 栏目-排行榜
 */
class RankingColumnAdapter : BaseBindingAdapter() {

    /**
     * Nothing in this class reads it; it is public for code that holds the adapter, such as the
     * click listeners given this.
     */
    var presenter: ColumnListPresenter? = null

    /**
     * The inflater argument is ignored, and a fresh one comes from context. attachToParent is
     * false because RecyclerView attaches the row itself.
     */
    override fun onCreateBinding(context: Context, parent: ViewGroup, inflater: LayoutInflater): ViewBinding {
        val binding = ColumnListItemRankingBinding
            .inflate(LayoutInflater.from(context), parent, false)
        return binding
    }

    override fun convert(position: Int, holder: RecyclerView.ViewHolder, item: Any?) {
        // These casts throw ClassCastException if the holder is not a binding holder or the item
        // is null or not a ColumnBaseBean.
        holder as BindingQuickAdapter.BindingViewHolder<*>
        item as ColumnBaseBean
        val binding = holder.binding as ColumnListItemRankingBinding
        item.columnType="2"
        ImageLoader.load(binding.ivAvatar.context, item.headImage.url, binding.ivAvatar)
        binding.tvName.text = item.columnName
        binding.tvAuthorType.text = item.authorTypeName
        // The analyst check comes first, so a bean that is both analyst and org gets the analyst
        // colors.
        if (item.isAnalyst) {
            binding.tvAuthorType.setTextColor(ResourceUtils.getColor(com.evretra.bls.news.R.color.label_l1))
            binding.tvAuthorType.backgroundHelper.fillColor = ResourceUtils.getColor(R.color.label_l1_a10)
        } else if (item.isOrg) {
            binding.tvAuthorType.setTextColor(ResourceUtils.getColor(R.color.font_c7))
            binding.tvAuthorType.backgroundHelper.fillColor = ResourceUtils.getColor(R.color.bm_chart_c3_a10)
        } else {
            binding.tvAuthorType.setTextColor(ResourceUtils.getColor(R.color.label_l2))
            binding.tvAuthorType.backgroundHelper.fillColor = ResourceUtils.getColor(R.color.label_l2_a10)
        }
        // The !! throws NullPointerException when analystNo is null, so every bean shown here
        // needs a rank.
        val rankNo = item.analystNo!!
        // Any rank below 4 gets a badge, for example 3 becomes "No.3", and zero or negative values
        // pass too. A rank of 4 or more is GONE, so the view takes no space.
        if (rankNo < 4) {
            binding.tvRank.text = String.format("%s%s", "No.", rankNo)
            // This must be reset explicitly because a recycled row may still carry GONE from an
            // earlier item.
            binding.tvRank.visibility = View.VISIBLE
        } else {
            binding.tvRank.visibility = View.GONE
        }
        binding.tvPosition.text = item.columnBrief
        updateFollowState(binding, item.isSubScribe)
        // A new listener is set on every bind so a recycled row captures its current item and
        // binding.
        binding.tvFollow.setOnClickListener(
            WatchlistClickListener(
                item,
                1,
                this,
                binding
            )
        )
        holder.itemView.setOnClickListener(NewsCardClickListener(2, this,item))
    }

    companion object {
        /**
         * 更新关注状态
         * @param binding 布局binding
         * @param isFollow 是否关注
         */
        fun updateFollowState(binding: ColumnListItemRankingBinding, isFollow: Boolean) {
            // Followed means a 1dp stroke, white fill and main_c1 text. Unfollowed means no
            // stroke, theme_c0 fill and fixed_main_c1 text. In both cases refresh() runs between
            // setting the stroke and the fill.
            if (isFollow) {
                binding.tvFollow.backgroundHelper.apply {
                    strokeWidth = ScreenUtil.dp2px(1)
                    refresh()
                    fillColor = ResourceUtils.getColor(R.color.white)
                }
                binding.tvFollow.text = StringUtils.getStringSafe(R.string.column_followed)
                binding.tvFollow.setTextResColor(R.color.main_c1)
            } else {
                binding.tvFollow.backgroundHelper.apply {
                    strokeWidth = 0
                    refresh()
                    fillColor = ResourceUtils.getColor(R.color.theme_c0)
                }
                binding.tvFollow.setTextResColor(R.color.fixed_main_c1)
                binding.tvFollow.text = StringUtils.getStringSafe(R.string.column_un_followed)
            }
        }
    }
}
