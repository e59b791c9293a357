/*
 * Adapts a merged calendar list whose MergeListBean rows are data releases, events or holidays,
 * each with its own layout and holder. getItemViewType picks the kind, onCreateViewHolder inflates
 * it, and onBindViewHolder hands each holder its position and the previous row's release time for
 * the date header. Data rows take showSymbol from their upDowns and a per-calendarId symbol cache;
 * payload binds, such as the PlatChange one FetchRunnable posts, read that cache instead. Click
 * dispatchers and ItemClickListener receive the holders, whose data and outerAdapter give them the
 * bean and the presenter.
 */
package com.evretra.bls.news.mergeCalendarList.view

import alarm.CalendarAlarmRepository
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ClickDispatcher2
import app.ui.click.ClickDispatcher
import com.evretra.bls.market.news.analysis.ActionClickListener
import com.evretra.bls.news.R
import com.evretra.bls.news.calendartab.base.BaseCalendarTabAdapter
import com.evretra.bls.news.databinding.NewsItemCalendarMergeDataBinding
import com.evretra.bls.news.databinding.NewsItemCalendarMergeEventBinding
import com.evretra.bls.news.databinding.NewsItemCalendarMergeHolidayBinding
import com.evretra.bls.news.entity.CalendarDataBean
import ct4.module.news.common.bean.calendar.CalendarEventBean
import com.evretra.bls.news.mergeCalendarList.bean.MergeListBean
import com.evretra.bls.news.mergeCalendarList.presenter.ImpCalendarMergeListPresenter
import com.evretra.bls.uilib.module.common.db.CalendarVarietiesCacheBean
import com.evretra.bls.uilib.utils.BlankCheckUtils
import com.evretra.bls.uilib.utils.DateUtils
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.TimeSyncManager
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import com.galvenia.common.utils.CollectionUtils
import com.galvenia.common.utils.ResourceUtils
import java.util.Date
import java.util.TimeZone
import json.JsonHelper
import kotlin.math.max
import app.click.ClickDispatcher as RemindClickDispatcher
import tags.CalendarTagHelper

class MergeCalendarListAdapter (val presenter: ImpCalendarMergeListPresenter) : ListDataAdapter<RecyclerView.ViewHolder, MergeListBean>(){
    companion object {
        private const val VIEW_TYPE_DATA = 1
        private const val VIEW_TYPE_EVENT = 2
        private const val VIEW_TYPE_HOLIDAY = 3
    }

    /**
     * Row whose divider is made INVISIBLE instead of VISIBLE. The value -1 matches no position, so
     * every divider except the last row's shows.
     */
    var highlightPosition = -1

    /**
     * A row with a data model is a data row even if it also has an event model; a row with neither
     * is treated as a holiday.
     */
    override fun getItemViewType(position: Int): Int {
        if (dataList[position].calendarDataModel != null) {
            return VIEW_TYPE_DATA
        } else if (dataList[position].calenderEventModel != null) {
            return VIEW_TYPE_EVENT
        }
        return VIEW_TYPE_HOLIDAY
    }

    /**
     * Any payload, such as "PlatChange", sets hasPayload so the data holder trusts the symbol
     * cache. Row 0 has no previous row, so data rows get null and the other kinds get 0L.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any?>
    ) {
        val releasedDate = dataList.getOrNull(position - 1)?.releasedDate

        if (holder is DataViewHolder) {
            holder.bind(position, payloads.isNotEmpty(), releasedDate)
        } else if (holder is EventViewHolder) {
            holder.bind(position, releasedDate ?: 0L)
        }

        if (holder is HolidayViewHolder) {
            holder.bind(position, releasedDate ?: 0L)
        }
    }

    /**
     * Any view type other than data or event inflates the holiday layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_DATA -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.news_item_calendar_merge_data, parent, false)
                DataViewHolder(view)
            }

            VIEW_TYPE_EVENT -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.news_item_calendar_merge_event, parent, false)
                EventViewHolder(view)
            }

            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.news_item_calendar_merge_holiday, parent, false)
                HolidayViewHolder(view)
            }
        }
    }

    /**
     * A full bind never has a payload, and row 0 gets 0L as its previous time for every holder
     * kind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val releasedDate = dataList.getOrNull(position - 1)?.releasedDate ?: 0L
        if (holder is DataViewHolder) {
            holder.bind(position, false, releasedDate)
        } else if (holder is EventViewHolder) {
            holder.bind(position, releasedDate)
        }
        if (holder is HolidayViewHolder) {
            holder.bind(position, releasedDate)
        }
    }

    /**
     * Keeps the bound CalendarDataBean in data, so click dispatchers built in init can read the
     * current row at click time.
     */
    inner class DataViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = NewsItemCalendarMergeDataBinding.bind(itemView)
        val calendarHelper = CalendarTagHelper(itemView)
        val actualView = itemView.findViewById<TextView>(R.id.tv_actual)
        lateinit var data: CalendarDataBean

        /**
         * Read by ItemClickListener to reach the presenter's plat dialog.
         */
        val outerAdapter: MergeCalendarListAdapter
            get() = this@MergeCalendarListAdapter

        /** The enclosing adapter, as the click dispatchers name it. */
        val adapter: MergeCalendarListAdapter
            get() = this@MergeCalendarListAdapter

        /**
         * Listeners are set once per holder and receive the holder itself rather than a position,
         * so they see whatever the holder was last bound to.
         */
        init {
            itemView.setOnClickListener(ClickDispatcher2(this, 9))
            binding.vCalendar.vCalendarRemind.setOnClickListener(RemindClickDispatcher(this, 6))
        }

        fun bind(position: Int, hasPayload: Boolean, previousTime: Long?) {
            // The last row drops its divider, the highlighted row keeps the divider's space with
            // INVISIBLE, and other rows show it. vSpace appears only on the last row.
            binding.vLine.visibility = if (position == dataList.size - 1) {
                View.GONE
            } else if (position == highlightPosition) {
                View.INVISIBLE
            } else {
                View.VISIBLE
            }

            binding.vSpace.visibility = if (position == dataList.size - 1) {
                View.VISIBLE
            } else {
                View.GONE
            }

            val calendar = dataList[position].calendarDataModel!!

            // bindHeader gets this row's release time and the previous row's, which is null for
            // row 0 on a payload bind.
            BaseCalendarTabAdapter.CalendarTabBinder.bindHeader(
                position,
                calendar.releasedDate,
                "",
                previousTime,
                "",
                binding.vHead
            )

            this.data = calendar

            // The default display symbol is the first upDowns entry's; the branches below may
            // replace it.
            if (CollectionUtils.isNotEmpty(calendar.upDowns) && calendar.upDowns[0] != null) {
                calendar.showSymbol = calendar.upDowns[0].symbol
            }
            // On a payload bind the cache decides. A blank cache hands the current symbol to
            // CalendarVarietiesCacheBean.saveCalendarVarieties. Otherwise the cached value replaces showSymbol when the two differ.
            if (hasPayload) {
                val symbol = CalendarVarietiesCacheBean.getCalendarVarieties(calendar.calendarId)
                if (BlankCheckUtils.isBlank(symbol)) {
                    CalendarVarietiesCacheBean.saveCalendarVarieties(calendar.calendarId, calendar.showSymbol)
                } else if (!BlankCheckUtils.isEqual(calendar.showSymbol, symbol)) {
                    calendar.showSymbol = symbol
                }
            } else if (calendar.upDowns.orEmpty().isNotEmpty()) {
                // 跳过涨跌数据均为 100 的品种
                val selectedUpDowns = calendar.upDowns.firstOrNull { upDowns ->
                    upDowns != null && (
                            (max(upDowns.up, upDowns.flat) != 100.0) ||
                                    (max(upDowns.flat, upDowns.down) != 100.0)
                            )
                }

                // An entry is skipped only when both maxima equal 100: up 100, flat 0, down 0
                // gives max(flat, down) 0 and is kept, while flat 100 is skipped. If every entry
                // is skipped, showSymbol stays as set above and nothing is cached.
                if (selectedUpDowns != null) {
                    calendar.showSymbol = selectedUpDowns.symbol
                    CalendarVarietiesCacheBean.saveCalendarVarieties(calendar.calendarId, calendar.showSymbol)
                }
            }

            // Set on every bind because the listener captures this row's position and bean;
            // ItemClickListener type 0 opens the plat dialog from it.
            binding.vCalendar.clTagContain.setOnClickListener(ItemClickListener(position, 0, this, calendar))
            calendarHelper.isMergeList = true
            calendar.isBeanFromCalendarMergeList = true
            calendarHelper.bind(calendar, false)

            // Checked after calendarHelper.bind, so it reads the text the view holds at that
            // point. Only an unpublished entry still in the future gets full opacity; all others,
            // including a past entry still showing unpublished, are dimmed to 0.6.
            if (
                actualView.text.toString() == ResourceUtils.getString(R.string.news_calendar_filter_un_publish) &&
                calendar.releasedDate > DateUtils.getCurrentTime()
            ) {
                itemView.alpha = 1f
            } else {
                itemView.alpha = 0.6f
            }

            // UTC becomes GMT in the zone id because TimeZone.getTimeZone parses custom offsets
            // like "GMT+8" but falls back to GMT for an unknown id such as "UTC+8".
            binding.vCalendar.tvCalendarTime.text = TimeSyncManager.getInstance()
                .timeZoneCalendarList
                .replace("UTC", "GMT").run {
                    DateUtils.getDateFormat("HH:mm").also { format ->
                        format.timeZone = TimeZone.getTimeZone(this)
                    }.format(Date(calendar.releasedDate))
                }
        }
    }

    /**
     * Keeps the bound event in data for the remind and row click listeners.
     */
    inner class EventViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = NewsItemCalendarMergeEventBinding.bind(itemView)
        lateinit var data: CalendarEventBean

        /** The enclosing adapter, whose presenter handles the remind tap. */
        val adapter: MergeCalendarListAdapter
            get() = this@MergeCalendarListAdapter

        init {
            binding.ivRemind.setOnClickListener(ActionClickListener(this, 3))
        }

        fun bind(position: Int, previousTime: Long) {
            data = dataList[position].calenderEventModel!!
            BaseCalendarTabAdapter.CalendarTabBinder.bindHeader(
                position,
                data!!.releasedDate,
                "",
                previousTime,
                "",
                binding.vHead
            )
            val model = data ?: return
            // Undetermined events show the release time as HH:mm in the configured zone on
            // main_c5; determined events show timeLabel on color_F6F6F6.
            if (!model.isDetermine) {
                binding.tvTime.text = TimeSyncManager.getInstance().timeZoneCalendarList.replace(
                    "UTC", "GMT"
                ).run {
                    DateUtils.getDateFormat("HH:mm").also { format ->
                        format.timeZone = TimeZone.getTimeZone(this)
                    }.format(Date(model.releasedDate))
                }
                binding.itemRoot.setBackgroundColor(
                    ResourceUtils.getColor(R.color.main_c5)
                )
            } else {
                binding.tvTime.text = model.timeLabel
                binding.itemRoot.setBackgroundColor(
                    ResourceUtils.getColor(R.color.color_F6F6F6)
                )
            }
            val currentTimeMs = DateUtils.getCurrentTime()
            // The remind icon shows only for an undetermined event with a non-zero release time
            // not yet past. Its image tells whether an alarm already exists for this calendarId.
            if (model.isDetermine) {
                binding.ivRemind.visibility = View.GONE
            } else {
                if (model.releasedDate != 0L && model.releasedDate >= currentTimeMs) {
                    binding.ivRemind.visibility = View.VISIBLE
                    if (CalendarAlarmRepository.getInstance().getAlarm(
                            2,
                            model.calendarId
                        ) == null
                    ) {
                        binding.ivRemind.setImageResource(R.drawable.news_ic_remind)
                    } else {
                        binding.ivRemind.setImageResource(R.drawable.news_ic_remind_sel)
                    }
                } else {
                    binding.ivRemind.visibility = View.GONE
                }
            }
            // 单纯加载事件描述
            binding.tvContent.text = model.eventContent

            // 左侧加载国家图片
            ImageLoader.load(
                binding.ivCountry.context,
                model.countryImg,
                binding.ivCountry,
                R.drawable.uilib_country_default_country
            )
            // 重要性状态的*
            binding.rbImportant.showStars(model.star, model.isImportant)

            binding.tvContent.setTextColor(
                ResourceUtils.getColor(
                    if (model.isImportant) {
                        R.color.font_6
                    } else {
                        R.color.font_1
                    }
                )
            )

            // The dispatcher gets the holder, whose data is the bean bound here.
            binding.itemRoot.setOnClickListener(ClickDispatcher(this, 6))

            // Events released at or before now are dimmed; unlike data rows, future events always
            // stay fully opaque.
            if (model.releasedDate <= DateUtils.getCurrentTime()) {
                itemView.alpha = 0.6f
            } else {
                itemView.alpha = 1f
            }
        }
    }

    /**
     * Holiday rows have no click handling and are always dimmed.
     */
    inner class HolidayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val binding = NewsItemCalendarMergeHolidayBinding.bind(itemView)


        fun bind(position: Int, previousTime: Long) {
            // Read without a null check, since getItemViewType sends a row here only when both its
            // data and event models are null.
            val model = dataList[position].calenderHolidayModel
            BaseCalendarTabAdapter.CalendarTabBinder.bindHeader(
                position,
                model.releasedDate,
                "",
                previousTime,
                "",
                binding.vHead
            )

            itemView.alpha = 0.6f

            binding.tvHolidayTag.text = model.title
            // 左侧加载国家图片
            ImageLoader.load(
                binding.ivCountry.context,
                model.countryImg,
                binding.ivCountry,
                R.drawable.uilib_country_default_country
            )
        }
    }
}
