/*
 * Bottom sheet showing an event's market reaction. newInstance packs the event's baseId, release
 * dates, symbols and title into the arguments. onCreateView inflates the binding at a fixed
 * height, and onViewCreated reads the arguments back and hands them to eventMarket.bind with
 * childFragmentManager. The binding must exist before onViewCreated and onDestroyView use it, and
 * onDestroyView releases eventMarket.
 */
package com.evretra.bls.news.mergeCalendarList.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import app.click.ClickDispatcher2
import com.evretra.bls.news.R
import com.evretra.bls.news.databinding.NewsDialogCalendarEventMarketAnalysisBinding
import com.evretra.commonlib.utils.ScreenUtil
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * Bottom sheet with the market reaction to an economic event: the price chart around each release
 * date of the event and the move one hour after it, per related symbol.
 *
 * Arguments: "action_data" the event's baseId, "releasedDateList" the release dates in
 * milliseconds (ArrayList<Long>), "symbolList" the related symbols (ArrayList<String>), "title".
 */
class CalendarEventMarketAnalysisDialog : BottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: NewsDialogCalendarEventMarketAnalysisBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built from it.
        setStyle(STYLE_NORMAL, R.style.ActionSheetDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = NewsDialogCalendarEventMarketAnalysisBinding.inflate(inflater, container, false)
        // The sheet is full width and 645dp tall, converted to pixels for the current screen.
        binding.root.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtil.dp2px(645f)
        )
        binding.ivClose.setOnClickListener(ClickDispatcher2(this, 20))
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments act as an empty bundle: the title keeps its layout text and the lists
        // and id come out empty.
        val args = arguments ?: Bundle()
        args.getString("title")?.let { binding.tvTitle.text = it }
        // The safe cast gives null for a missing or mistyped value, and orEmpty turns that into an
        // empty list instead of a crash.
        @Suppress("UNCHECKED_CAST")
        val dates = (args.getSerializable("releasedDateList") as? List<Long>).orEmpty()
        @Suppress("UNCHECKED_CAST")
        val symbols = (args.getSerializable("symbolList") as? List<String>).orEmpty()
        binding.eventMarket.bind(childFragmentManager, args.getString("action_data").orEmpty(), dates, symbols)
    }

    override fun onDestroyView() {
        // Released before super.onDestroyView while the binding still points at live views.
        binding.eventMarket.release()
        super.onDestroyView()
    }

    companion object {
        /**
         * The lists are copied into ArrayList because putSerializable needs a Serializable value;
         * onViewCreated reads them back under the same keys.
         */
        fun newInstance(baseId: String, releasedDates: List<Long>, symbols: List<String>, title: String?) =
            CalendarEventMarketAnalysisDialog().apply {
                arguments = Bundle().apply {
                    putString("action_data", baseId)
                    putSerializable("releasedDateList", ArrayList(releasedDates))
                    putSerializable("symbolList", ArrayList(symbols))
                    putString("title", title)
                }
            }
    }
}
