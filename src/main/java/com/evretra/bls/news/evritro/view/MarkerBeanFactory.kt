/*
 * Builds the marker content for a touched chart entry. The entry's data is read as a list of
 * HistoryPredictBean, and the presenter's dataType picks which label and value rows to show. The
 * result pairs the first bean's release date, or 0, with those rows.
 */
package com.evretra.bls.news.evritro.view

import com.evretra.bls.news.R
import com.evretra.bls.news.evritro.bean.HistoryPredictBean
import com.evretra.bls.uilib.utils.string2
import com.github.mikephil.charting.data.Entry
import com.galvenia.common.utils.ResourceUtils
import app.support2.NumberFormatter

class MarkerBeanFactory(
    private val fragment: CalendarDetailDataImpactFragment,
) : (Entry?) -> HistoricalPriceMarkerBean {
    override fun invoke(entry: Entry?): HistoricalPriceMarkerBean {
        val viewModel = fragment.presenter
        // first() throws on an empty list, but EntryHighlighter only highlights entries whose data
        // list is non-empty. A null entry or null data leaves data null.
        @Suppress("UNCHECKED_CAST")
        val dataList = entry?.data as List<HistoryPredictBean>?
        val data = dataList?.first()

        val predictList: List<Pair<String, String>> =
            when (viewModel.dataType) {
                // Types 0 and 1 both show actual and consensus, differing only in their labels and
                // the isUnString flag.
                0 -> {
                    listOf(
                        (string2(R.string.news_calendar_actual)) to NumberFormatter.formatAmount(
                            data?.actual,
                            isUnString = false
                        ),
                        (string2(R.string.news_calendar_consensus)) to NumberFormatter.formatAmount(data?.consensus, isUnString = false),
                    )
                }

                1 -> {
                    listOf(
                        (string2(R.string.news_calendar_financial_report_actual)) to NumberFormatter.formatAmount(
                            data?.actual,
                            isUnString = true
                        ),
                        (string2(R.string.news_calendar_financial_report_consensus)) to NumberFormatter.formatAmount(data?.consensus, isUnString = true),
                    )
                }

                // A missing cash amount falls back to the default market value string.
                2 -> {
                    listOf(
                        string2(R.string.dividend_name) to (data?.cashAmount?.toString()
                            ?: ResourceUtils.getString(com.evretra.bls.uilib.R.string.market_value_default)),
                    )
                }

                // Builds one row per bean, not only for the first, with splitRatio as the label
                // and an empty value.
                3 -> {
                    dataList?.map { it.splitRatio to "" } ?: emptyList()
                }

                else -> emptyList()
            }
        return HistoricalPriceMarkerBean(data?.releasedDate ?: 0L, predictList)
    }
}
