package com.evretra.bls.news.newstagset.view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.click.ClickDispatcher4
import app.click.ClickListener
import app.click.ClickDispatcher3
import com.evretra.bls.news.databinding.NewsActivityTagSetBinding
import com.google.android.material.appbar.AppBarLayout

/**
 * Which flash-news tags the user follows ("action_tag" true when opened from the first-run guide):
 * categories that fold open, a select-all switch, and save.
 */
class NewsTagSetActivity : AppCompatActivity() {

    lateinit var binding: NewsActivityTagSetBinding
    val tagHelper = NewsTagSetHelper(this)
    val presenter = NewsTagSetPresenter(this)
    val tagPresenter: NewsTagSetPresenter get() = presenter
    val tagTypeAdapter by lazy { NewsTagTypeAdapter(tagHelper) }
    val appBarLayout: AppBarLayout get() = binding.appBarLayout

    /** Loading, error and content of the tag list. */
    inner class TagState {
        /** 4 loading, 3 error, anything else the tags. */
        fun showState(state: Int) {
            binding.pbLoading.visibility = if (state == 4) View.VISIBLE else View.GONE
            binding.tvError.visibility = if (state == 3) View.VISIBLE else View.GONE
            binding.rvTagType.visibility = if (state == 4 || state == 3) View.GONE else View.VISIBLE
        }
    }

    val stateLayout = TagState()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewsActivityTagSetBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.rvTagType.layoutManager = LinearLayoutManager(this)
        binding.rvTagType.adapter = tagTypeAdapter
        binding.ivBack.setOnClickListener(ClickDispatcher4(this, 27))
        binding.clSelectAll.btnSelectAll.setOnClickListener(ClickDispatcher3(this, 21))
        binding.tvError.setOnClickListener(ClickListener(this, 28))
        binding.tvSave.setOnClickListener { presenter.save() }
        // From the guide there is no screen to go back to: only saving leaves.
        binding.ivBack.visibility = if (tagHelper.fromGuide) View.GONE else View.VISIBLE
        stateLayout.showState(4)
        presenter.model.p2mGetTag()
    }

    fun showError() = stateLayout.showState(3)

    @SuppressLint("NotifyDataSetChanged")
    fun showTags() {
        stateLayout.showState(0)
        onSelectionChanged()
    }

    /** Redraws the tags and the select-all switch after the choice changed. */
    @SuppressLint("NotifyDataSetChanged")
    fun onSelectionChanged() {
        binding.clSelectAll.btnSelectAll.isSelected = tagHelper.isAllSelected()
        tagTypeAdapter.notifyDataSetChanged()
    }
}
