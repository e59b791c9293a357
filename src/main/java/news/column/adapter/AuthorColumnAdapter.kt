/*
 * Binds ColumnBaseBean items into author rows showing avatar, name, a colored author-type tag,
 * brief and a follow button. convert stamps each item with columnType "2" and draws the button
 * through the companion updateFollowState. It then attaches a ColumnFollowClickListener, which
 * sends requests through the presenter field and reuses updateFollowState after a toggle. Row taps
 * go to ActionClickListener with code 2.
 */
package news.column.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import app.column.list.ColumnListPresenter
import com.evretra.bls.news.column.columnmain.entity.ColumnBaseBean
import com.evretra.bls.news.databinding.ColumnListItemAuthorBinding
import com.evretra.bls.uilib.R
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.utils.StringUtils
import ct4.lib.ui.adapter.BaseBindingAdapter
import ct4.lib.ui.adapter.BindingQuickAdapter
import com.evretra.bls.market.detail.comment.adapter.ActionClickListener

/**
 * @desc: 栏目-分析师
 */
class AuthorColumnAdapter : BaseBindingAdapter() {

    /**
     * ColumnFollowClickListener reads this with a safe call. While it is null, follow taps send no
     * request, but logged-in users still see the button flip.
     */
    var presenter: ColumnListPresenter? = null

    /**
     * The inflater argument is ignored, and a fresh one comes from context. attachToParent is
     * false because RecyclerView attaches the row itself.
     */
    override fun onCreateBinding(context: Context, parent: ViewGroup, inflater: LayoutInflater): ViewBinding {
        val binding = ColumnListItemAuthorBinding
            .inflate(LayoutInflater.from(context), parent, false)
        return binding
    }

    override fun convert(position: Int, holder: RecyclerView.ViewHolder, item: Any?) {
        // These casts throw ClassCastException if the holder is not a binding holder or the item
        // is null or not a ColumnBaseBean.
        holder as BindingQuickAdapter.BindingViewHolder<*>
        item as ColumnBaseBean
        val binding = holder.binding as ColumnListItemAuthorBinding
        // This writes into the bean itself on every bind, so the list data changes as rows are
        // drawn.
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
        binding.tvPosition.text = item.columnBrief
        updateFollowState(binding, item.isSubScribe)
        // A new listener is set on every bind so a recycled row captures its current item and
        // binding instead of the previous one.
        binding.tvFollow.setOnClickListener(ColumnFollowClickListener(item, this, binding))
        holder.itemView.setOnClickListener(ActionClickListener(2, this, item))
    }

    companion object {
        /**
         * 更新关注状态
         * @param binding 布局binding
         * @param isFollow 是否关注
         */
        fun updateFollowState(binding: ColumnListItemAuthorBinding, isFollow: Boolean) {
            // Followed means a 1dp stroke, white fill and main_c1 text. Unfollowed means no
            // stroke, theme_c0 fill and fixed_main_c1 text. In both cases refresh() runs after the
            // stroke is set and before the fill is assigned.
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
