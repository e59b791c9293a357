/*
 * Shows the options of the group passed as "action_data". Every way out runs one shared listener
 * with that group: back icon, confirm button and system back.
 */
package com.evretra.bls.news.calendartab.filterdetail

import android.os.Build
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.evretra.bls.market.detail.comment.adapter.CommentActionClickListener2
import com.evretra.bls.news.databinding.NewsActivityFilterDetailBinding
import com.evretra.bls.news.telsaro.entity.FilterInfo

/**
 * Edits the options of one filter group (extra "action_data"). Leaving the screen hands a changed
 * selection back to the filter editor.
 */
class FilterDetailActivity : AppCompatActivity() {

    lateinit var binding: NewsActivityFilterDetailBinding
    lateinit var adapter: FilterDetailAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = NewsActivityFilterDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // API 33 and up use the typed lookup; older versions use the deprecated one. A missing
        // extra falls back to an empty FilterInfo, so the screen still opens.
        val info = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("action_data", FilterInfo::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("action_data")
        } ?: FilterInfo()
        adapter = FilterDetailAdapter(info)
        binding.tvTitle.text = info.name
        binding.rvOptions.layoutManager = LinearLayoutManager(this)
        binding.rvOptions.adapter = adapter
        // One listener instance is shared so all exits act the same.
        val done = CommentActionClickListener2(1, this, info)
        binding.ivBack.setOnClickListener(done)
        binding.tvConfirm.setOnClickListener(done)
        // While enabled, this callback takes system back instead of the default finish and routes
        // it through the back-icon path.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                done.onClick(binding.ivBack)
            }
        })
    }
}
