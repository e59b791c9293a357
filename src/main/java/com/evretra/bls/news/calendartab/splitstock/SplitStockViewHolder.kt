/*
 * Holds the inflated split-row binding so an adapter can reach its views.
 */
package com.evretra.bls.news.calendartab.splitstock

import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.databinding.ItemCalendarSplitBinding

class SplitStockViewHolder(val binding: ItemCalendarSplitBinding) : RecyclerView.ViewHolder(binding.root)
