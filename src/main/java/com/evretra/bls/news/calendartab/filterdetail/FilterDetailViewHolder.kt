/*
 * Holds the inflated option row binding for the filter detail adapter.
 */
package com.evretra.bls.news.calendartab.filterdetail

import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.databinding.NewsItemFilterDetailBinding

class FilterDetailViewHolder(val binding: NewsItemFilterDetailBinding) : RecyclerView.ViewHolder(binding.root)
