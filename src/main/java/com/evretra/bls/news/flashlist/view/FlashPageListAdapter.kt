/*
 * Feeds a RecyclerView with FlashBean rows of five kinds: ad, VIP tip, title-and-image, regular
 * news, and calendar. getItemViewType picks the kind per position, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills it. The news and calendar holders are inner classes
 * that read items, formatTime, vipTipsListener, the membership state in UserSession and the
 * currently playing news id. Partial rebinds that carry payloads refresh only calendar rows, and
 * they use the cached variety symbol instead of choosing it again.
 */
package com.evretra.bls.news.flashlist.view

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import tags.CalendarTagHelper
import app.click.ClickDispatcher2
import drawable.ClickGuard
import com.airbnb.lottie.LottieAnimationView
import com.evretra.bls.market.detail.comment.adapter.TradeRowClickListener
import com.evretra.bls.news.R
import com.evretra.bls.news.analysis.ClickDispatcher
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.uilib.ad.bean.AdInfo
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.module.common.db.CalendarVarietiesCacheBean
import com.evretra.bls.uilib.utils.BlankCheckUtils
import com.evretra.bls.uilib.utils.ImageLoader
import com.evretra.bls.uilib.utils.MirrorImageView
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.CollectionUtils
import calendar.CalendarConfig
import dateformat.DateFormatHelper
import flash.FlashActionHandler
import json.JsonHelper
import app.listener.ClickHandler
import ct4.common.user.UserSession

class FlashPageListAdapter : ListDataAdapter<RecyclerView.ViewHolder, FlashBean>() {
    var adInfos: List<AdInfo>? = null
    /**
     * While false, beans with adInfo still get a news or calendar type, and no ad row is created.
     */
    var showAds = false

    /**
     * Assigning player also overwrites callback. Assigning callback directly leaves player as it
     * was.
     */
    var player: FlashActionHandler? = null
        set(value) {
            field = value
            callback = value
        }

    /** The same handler as [player], as the rows' copy listeners read it. */
    @JvmField
    var callback: FlashActionHandler? = null
    var tagCache: HashMap<Any, Any>? = null

    /**
     * Only the list reference is replaced, and no notify call is made here, so the caller must
     * notify the adapter.
     */
    override fun setData(flashBeanList: MutableList<FlashBean>?) {
        this.items = flashBeanList
    }


    /**
     * Formats releasedDate with the pattern HH:mm:ss. The ad rows use the same pattern inline.
     */
    fun formatTime(item: FlashBean): String {
        val date = item.releasedDate
        return DateFormatHelper.format(date, "HH:mm:ss")
    }

    override fun getItemCount() = items.size

    /**
     * This is passed into VIP-tip and title-and-image holders when they are created, so a change
     * made later does not reach holders that already exist. DelegatingClickListener kind 0 also
     * reads it through the calendar holder and requires it to be non-null.
     */
    var vipTipsListener :FlashActionHandler? = null
    /**
     * The ad check comes first and only while showAds is set. For newsType 0, a selected row with
     * an official detail gives 2 for non-members. Otherwise a row with both website names empty
     * gives 3, and any other row gives 0. Every other newsType gives 1. For example, newsType 0,
     * selectionStatus 1, hasOfficialDetail 1 and an active member falls through to the
     * website-name check.
     */
    override fun getItemViewType(position: Int): Int {
        if (showAds) {
            val observable = items[position]
            if (observable.adInfo != null) {
                return 4
            }
        }
        val item = items[position]
        if (item.newsType == 0) {
            return if ((item.selectionStatus == 1) && (item.hasOfficialDetail == 1) && !UserSession.isMemberActive()) {
                2
            } else if (TextUtils.isEmpty(item.websiteName) && TextUtils.isEmpty(item.simWebsiteName)) {
                3
            } else {
                0
            }
        }
        return 1
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>
    ) {
        // A non-empty payload list rebinds only calendar rows with fromNotifyItem true. Other row
        // types keep their current content on a partial update.
        if (payloads.isNotEmpty()) {
            if (holder is CalendarViewHolder) {
                holder.bind(position, true)
            }
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * Type 0 gives a news row, 2 a VIP tip, 3 title-and-image and 4 an ad. Type 1 and any other
     * value get a CalendarViewHolder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            return NewsViewHolder(
                LayoutInflater.from(parent.context!!)
                    .inflate(R.layout.news_item_news_list, parent, false)
            )
        } else if (viewType == 2) {
            FlashVipTipsHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.news_item_news_list_vip_tips, parent, false), vipTipsListener
            )
        } else if (viewType == 3) {
            FlashTitleAndImgHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.news_item_news_only_title_and_img, parent, false), vipTipsListener
            )
        } else if (viewType == 4) {
            val view: View =
                LayoutInflater.from(parent.context).inflate(
                    R.layout.news_item_ad,
                    parent,
                    false
                )
            val adViewHolder = AdViewHolder(view)
            // AdViewHolder does not look up its views itself. These assignments fill its lateinit
            // fields, and the ad bind would throw without them.
            adViewHolder.contentText = view.findViewById(R.id.tv_content)
            adViewHolder.coverImage = view.findViewById(R.id.iv_ad_logo)
            val deleteAD = view.findViewById<MirrorImageView>(R.id.bt_share)
            adViewHolder.timeText = view.findViewById(R.id.tv_time)
            adViewHolder
        } else {
            CalendarViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.news_item_news_list_calendar,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Dispatch goes by holder class, not by view type. Calendar rows get a full bind here with
        // fromNotifyItem false.
        when (holder) {
            is NewsViewHolder -> holder.bind(position)
            is FlashVipTipsHolder -> holder.bind(items[position],position)
            is FlashTitleAndImgHolder -> holder.bind(items[position],position)
            is AdViewHolder -> {
                val observable = items[position]
                // adInfo is used without a null check. Type 4, and so an AdViewHolder, is only
                // assigned to positions whose adInfo is non-null.
                val adInfo = observable.adInfo
                ImageLoader.loadRounded(
                    holder.itemView.context,
                    adInfo.cover, holder.coverImage,
                    8f, R.drawable.uilib_bg_ad_placeholder
                )
                // The loader is still called for an empty cover, but the image view is then
                // hidden.
                holder.coverImage.visibility =
                    if (adInfo.cover.isEmpty()) View.GONE else View.VISIBLE
                holder.timeText.text =
                    DateFormatHelper.format(observable.releasedDate, "HH:mm:ss")
                holder.contentText.text = adInfo.flowsNewsAdParam.content
                holder.itemView.setOnClickListener(ClickDispatcher2(adInfo, 4))
            }
            else -> {
                (holder as CalendarViewHolder).bind(position, false)
            }
        }
    }

    /**
     * The row's views are found in init before contentHolder is built from them. Each bind resets
     * every view and listener, so a recycled holder keeps nothing from its previous row.
     */
    inner class NewsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        @JvmField
        val adapter: FlashPageListAdapter = this@FlashPageListAdapter

        /**
         * item is assigned first because formatTime, contentHolder and the click listeners created
         * below read it.
         */
        fun bind(position: Int) {
            item = items[position]
            // The top divider is hidden only for the first row while the user is an active member.
            divider.visibility = if ((position == 0) && UserSession.isMemberActive()) View.GONE else View.VISIBLE
            timeView.text = formatTime(item)
            vipStatusView.setImageResource(R.drawable.news_ic_vip_status)
            vipStatusView.visibility = if (item.isMember) View.VISIBLE else View.GONE
            // 如果当前页面和语播的id一致，那么当前播放按钮可见，否则不可见
            val newsId = item.newsId
            CalendarConfig.getInstance()
            // TextUtils.equals treats two nulls as equal. Both branches set the visibility, so a
            // recycled view never keeps a running animation from another row.
            if (TextUtils.equals(newsId, CalendarConfig.getPlayingNewsId())) {
                voiceView.visibility = View.VISIBLE
                voiceView.playAnimation()
            } else {
                voiceView.cancelAnimation()
                voiceView.visibility = View.GONE
            }

            // New listeners are built on every bind around this holder. The row click goes through
            // ClickGuard, and the share button uses ClickDispatcher with the same 4.
            ClickGuard.bindClick(ClickHandler(this, 4), itemView)
            shareButton.setOnClickListener(ClickDispatcher(this, 4))

            if (TextUtils.isEmpty(item.simWebsiteName)) {
                webCompareView.text = ""
                webCompareView.visibility = View.GONE
            } else {
                // The comparison shows only when a similar site is named and slowSecond is
                // positive. The value is divided by 1000 as a Long and truncated, so 2500 is shown
                // as 2.
                if (item.slowSecond > 0L) {
                    webCompareView.text =
                        String.format(webCompareView.context.getString(R.string.news_compare_second), item.simWebsiteName, item.slowSecond / 1000L)
                    webCompareView.visibility = View.VISIBLE
                } else {
                    webCompareView.text = ""
                    webCompareView.visibility = View.GONE
                }
            }
            contentHolder.bind(item, true)

            // The long-press copy listener receives this holder and reads its item and views.
            contentView.setOnLongClickListener(NewsCopyListener(this))
        }

        /**
         * Reading item before the first bind throws UninitializedPropertyAccessException.
         */
        lateinit var item: FlashBean
        lateinit var divider: View
        lateinit var timeView: TextView
        lateinit var contentView: TextView
        lateinit var voiceView: LottieAnimationView
        lateinit var imageList: RecyclerView
        lateinit var webCompareView: TextView
        lateinit var shareButton: MirrorImageView
        lateinit var interpretationLayout: ConstraintLayout
        lateinit var interpretationView: TextView
        lateinit var stockContentView: TextView
        lateinit var vipStatusView: ImageView
        lateinit var linkView: TextView

        /**
         * Kotlin runs init blocks and property initializers in textual order. This block must stay
         * above contentHolder, or building it would read unassigned lateinit views and throw.
         */
        init {
            bindViews(itemView)
        }

        // Created after the views are bound, since it takes them as arguments.
        val contentHolder = FlashContentHolder(
            contentView = contentView,
            imageList = imageList,
            interpretationLayout = interpretationLayout,
            interpretationView = interpretationView,
            stockContentView = stockContentView,
            linkView = linkView,
            linkViewTopDistanceAboutContentView=ScreenUtil.dp2px(42f+19.5f),
            contentWidth = 0
        )

        fun bindViews(itemView: View) {
            divider = itemView.findViewById(R.id.v_line_vertical_top)
            timeView = itemView.findViewById(R.id.tv_time)
            contentView = itemView.findViewById(R.id.tv_content)
            voiceView = itemView.findViewById(R.id.iv_voice)
            imageList = itemView.findViewById(R.id.v_image)
            webCompareView = itemView.findViewById(R.id.tv_web_compare)
            shareButton = itemView.findViewById(R.id.bt_share)
            interpretationLayout = itemView.findViewById(R.id.cl_news_interpretation)
            interpretationView = itemView.findViewById(R.id.tv_news_interpretation)
            stockContentView = itemView.findViewById(R.id.tv_stock_content)
            vipStatusView = itemView.findViewById(R.id.iv_vip_status)
            linkView = itemView.findViewById(R.id.tv_link)
        }
    }

    /**
     * onCreateViewHolder fills all three fields right after construction.
     */
    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        lateinit var coverImage: ImageView
        lateinit var timeText:TextView
        lateinit var contentText:TextView
    }

    /**
     * The views are looked up once in property initializers, so a recycled holder reuses them.
     */
    inner class CalendarViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val outer: FlashPageListAdapter get() = this@FlashPageListAdapter
        val divider: View = itemView.findViewById(R.id.v_line_vertical_top)
        val timeView: TextView = itemView.findViewById(R.id.tv_time)
        val voiceView: LottieAnimationView = itemView.findViewById(R.id.iv_voice)
        val calendarContentView: TextView = itemView.findViewById(R.id.tv_calendar_content)
        val actualView: TextView = itemView.findViewById(R.id.tv_actual)
        /** The actual-value view, under the name the copy listener reads. */
        @JvmField
        val calendarActualView: TextView = actualView
        val tagContainer: ConstraintLayout = itemView.findViewById(R.id.cl_tag_contain)

        lateinit var item: FlashBean
        @JvmField
        var calendarHelper: CalendarTagHelper? = null

        // The owning adapter, read by the click listeners of this holder.
        @JvmField
        val adapter: FlashPageListAdapter = this@FlashPageListAdapter

        init {
            val valueContainer: ConstraintLayout = itemView.findViewById(R.id.v_calendar_value)
            // LinkMovementMethod lets link spans inside the calendar text receive taps.
            calendarContentView.movementMethod = LinkMovementMethod.getInstance()
        }

        /**
         * A full bind (fromNotifyItem false) chooses the displayed variety from the rates and
         * caches it. A payload rebind prefers the symbol cached for the calendarId.
         */
        fun bind(position: Int, fromNotifyItem: Boolean) {
            item = items[position]
            item.lineEndIndex = item.newsTitle.length

           if (calendarHelper == null) {
                calendarHelper = CalendarTagHelper(itemView)
            }

            divider.visibility =
                if (position == 0 && UserSession.isMemberActive())
                    View.GONE
                else
                    View.VISIBLE

            // One CalendarDataBean is shared by the row click and the content click. The helper
            // below gets a separate copy.
            val dataBean = CalendarDataBean(item)
            ClickGuard.bindClick(TradeRowClickListener(1, this, dataBean), itemView)
            ClickGuard.bindClick(DelegatingClickListener(0, this, dataBean), calendarContentView)

            timeView.text = formatTime(item)

            val newsId = item.newsId
            CalendarConfig.getInstance()
            if (TextUtils.equals(newsId, CalendarConfig.getPlayingNewsId())) {
                voiceView.visibility = View.VISIBLE
                voiceView.playAnimation()
            } else {
                voiceView.cancelAnimation()
                voiceView.visibility = View.GONE
            }

            // The tag click is cleared first, so a recycled holder does not keep the previous
            // row's listener.
            tagContainer.setOnClickListener(null)
            tagContainer.isClickable = false
            if (item.calendarModel != null) {
                if (!CollectionUtils.isEmpty(item.calendarModel.upDowns) && (item.calendarModel.upDowns[0] != null)) {
                    // The first entry's symbol is the default when no later rule replaces it.
                    item.showSymbol = item.calendarModel.upDowns[0].symbol()
                    if (!fromNotifyItem) {
                        for (bean2 in item.calendarModel.upDowns) {
                            if (bean2 != null) {
                                // An entry is skipped when both maxima are 100, which is the case
                                // when flatRate is 100, or when upRate and downRate are both 100.
                                // For example, rates of 60, 30 and 10 give maxima 60 and 30, so
                                // that entry's symbol is chosen and cached, and the loop stops. If
                                // no entry qualifies, the default stays and nothing is saved.
                                val max = Math.max(bean2.upRate(), bean2.flatRate()).toDouble()
                                val max2 = Math.max(bean2.flatRate(), bean2.downRate()).toDouble()
                                if (max != 100.0 || max2 != 100.0) {
                                    item.showSymbol = bean2.symbol()
                                    CalendarVarietiesCacheBean.saveCalendarVarieties(item.calendarModel.calendarId, item.showSymbol)
                                    break
                                }
                            }
                        }
                    } else {
                        val varietiesJson = (
                            CalendarVarietiesCacheBean.getCalendarVarieties(
                                item.calendarModel.calendarId
                            )
                        )
                        // With no cached varieties for this calendarId, the current symbol is
                        // passed on; otherwise showSymbol takes the cached value when it
                        // differs.
                        if (BlankCheckUtils.isEmpty(varietiesJson)) {
                            CalendarVarietiesCacheBean.saveCalendarVarieties(item.calendarModel.calendarId, item.showSymbol)
                        } else if (!BlankCheckUtils.isEqual(item.showSymbol, varietiesJson)) {
                            item.showSymbol = varietiesJson
                        }
                    }
                    // Set only when upDowns has a non-null first entry. Otherwise the container
                    // has no click listener.
                    tagContainer.setOnClickListener(FlashClickListener(position, 0, this))
                }
            }

            // calendarHelper is non-null here because it is created above whenever it is missing.
            calendarHelper!!.bind(CalendarDataBean(item), false)

            // The copy listener reads calendarActualView, the field that mirrors actualView.
            calendarContentView.setOnLongClickListener(CalendarCopyListener(this))
        }
    }
}
