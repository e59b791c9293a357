/*
 * Holds the inflated IPO row binding for the IPO adapter.
 */
package com.evretra.bls.news.calendartab.ipo

import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.databinding.ItemCalendarIpoBinding

class CalendarIPOViewHolder(val binding: ItemCalendarIpoBinding) : RecyclerView.ViewHolder(binding.root)
