/*
 * Holds the inflated earnings row binding for the earnings adapter.
 */
package com.evretra.bls.news.calendartab.financialreport

import androidx.recyclerview.widget.RecyclerView
import com.evretra.bls.news.databinding.ItemCalendarReportBinding

class FinancialReportViewHolder(val binding: ItemCalendarReportBinding) : RecyclerView.ViewHolder(binding.root)
