/*
 * The outer adapter binds one TagItemHolder per category of helper.tagTypeList, and each holder
 * owns a nested ChipAdapter laid out in a three-column grid. A click on a head runs toggle, which
 * closes every category first so that at most one is open, collapses the app bar when one opens,
 * and redraws all rows. A tap on a chip flips its TagBean.checked in place and calls
 * onSelectionChanged, which redraws the whole outer adapter so the counts and the select-all
 * switch follow.
 */
package com.evretra.bls.news.newstagset.view

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsItemTagChipBinding
import com.evretra.bls.news.databinding.NewsItemTagTypeBinding
import com.evretra.bls.news.newstagset.entity.NewsTagTypeBean
import ct4.module.news.common.bean.flash.TagBean

/**
 * The tag categories: a head row (name, how many tags are chosen, arrow) that folds the category
 * open, and its tags as chips that toggle. Only one category is open at a time.
 */
class NewsTagTypeAdapter(val helper: NewsTagSetHelper) : RecyclerView.Adapter<NewsTagTypeAdapter.TagItemHolder>() {

    inner class TagItemHolder(val binding: NewsItemTagTypeBinding) : RecyclerView.ViewHolder(binding.root) {
        val outer: NewsTagTypeAdapter get() = this@NewsTagTypeAdapter
        /**
         * Set in bind; toggle relies on it having been bound before the head can be clicked.
         */
        lateinit var tagBean: NewsTagTypeBean
        val chips = ChipAdapter()

        init {
            // Three chips per row.
            binding.rvTags.layoutManager = GridLayoutManager(binding.root.context, 3)
            binding.rvTags.adapter = chips
            // The grid sits inside the outer list, so the outer list does the scrolling.
            binding.rvTags.isNestedScrollingEnabled = false
            binding.llHead.setOnClickListener { toggle() }
        }

        @SuppressLint("NotifyDataSetChanged")
        private fun toggle() {
            val expand = !tagBean.isExpand
            // Every category is closed, then only this one gets the new state; a tap on the open
            // category therefore closes it and leaves none open.
            helper.tagTypeList.forEach { it.isExpand = false }
            tagBean.isExpand = expand
            // Collapsing the app bar gives the opened chips more room on screen.
            if (expand) helper.activity.appBarLayout.setExpanded(false)
            notifyDataSetChanged()
        }

        fun bind(bean: NewsTagTypeBean) {
            tagBean = bean
            binding.tvCategoryName.text = bean.categoryName
            // For example, 2 of 5 tags checked shows "2/5".
            binding.tvCount.text = "${bean.checkedCount}/${bean.tagList.orEmpty().size}"
            // The arrow turns 180 degrees while the category is open.
            binding.ivArrow.rotation = if (bean.isExpand) 180f else 0f
            binding.rvTags.visibility = if (bean.isExpand) View.VISIBLE else View.GONE
            // The chips hold the same TagBean objects as the helper, so a toggle changes the
            // helper's choice directly.
            chips.tags = bean.tagList.orEmpty()
            chips.notifyDataSetChanged()
        }
    }

    class ChipHolder(val binding: NewsItemTagChipBinding) : RecyclerView.ViewHolder(binding.root)

    inner class ChipAdapter : RecyclerView.Adapter<ChipHolder>() {
        var tags: List<TagBean> = emptyList()

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ChipHolder(NewsItemTagChipBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = tags.size

        override fun onBindViewHolder(holder: ChipHolder, position: Int) {
            val tag = tags[position]
            holder.binding.tvTag.text = tag.tagName
            holder.binding.tvTag.isSelected = tag.checked
            holder.binding.tvTag.setOnClickListener {
                // onSelectionChanged notifies the outer adapter, which rebinds each holder and so
                // refreshes its chips and count.
                tag.checked = !tag.checked
                helper.activity.onSelectionChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        TagItemHolder(NewsItemTagTypeBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun getItemCount() = helper.tagTypeList.size

    override fun onBindViewHolder(holder: TagItemHolder, position: Int) = holder.bind(helper.tagTypeList[position])
}
