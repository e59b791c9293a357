/*
 * Renders a flash news list in a RecyclerView with four row layouts, chosen per item by
 * getItemViewType: a full news row, a member tip row, a title-and-image row, and a calendar row
 * for any item whose newsType is not 0. onCreateViewHolder inflates the layout for that type, and
 * the two-argument onBindViewHolder fills whichever holder it receives; the vip-tip and
 * title-and-image holders bind themselves. Partial updates that carry payloads only rebind
 * calendar rows, in payload mode, which reuses a cached display symbol instead of choosing a new
 * one. News and calendar rows both read the shared playing news id from CalendarConfig to start or
 * stop the voice animation. Both also hide the top line of the first row when the user session is
 * an active member.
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
import click.ContentClickListener
import app.click.ClickDispatcher3
import app.click.ClickListener
import app.listener.ClickDispatcher
import ct4.common.user.UserSession
import com.airbnb.lottie.LottieAnimationView
import com.evretra.bls.news.R
import com.evretra.bls.news.calendardate.view.CalendarDateClickListener
import com.evretra.bls.news.entity.CalendarDataBean
import com.evretra.bls.uilib.entity.FlashBean
import com.evretra.bls.uilib.module.common.db.CalendarVarietiesCacheBean
import com.evretra.bls.uilib.utils.BlankCheckUtils
import com.evretra.bls.uilib.widget.listdataview.ListDataAdapter
import com.evretra.commonlib.utils.ScreenUtil
import com.galvenia.common.utils.CollectionUtils
import dateformat.DateFormatHelper
import json.JsonHelper
import tags.CalendarTagHelper
import calendar.CalendarConfig
import drawable.ClickGuard

open class FlashListAdapter : ListDataAdapter<RecyclerView.ViewHolder, FlashBean>() {

    /**
     * Only newsType 0 has sub-types, and the checks run in order, so a selected item with official
     * detail shown to a non-member gets 2 even when it has no website names. For example, newsType
     * 0 with selectionStatus 0 and both names empty gives 3, while newsType 5 gives 1.
     */
    override fun getItemViewType(position: Int): Int {
        val flashBean = items[position]
        if (flashBean.newsType == 0) {
            if (flashBean.selectionStatus == 1 && flashBean.hasOfficialDetail == 1 && !UserSession.isMemberActive()) {
                //精选且有官方详情，非会员时展示会员提示
                return 2
            } else
                if (TextUtils.isEmpty(flashBean.websiteName) && TextUtils.isEmpty(flashBean.simWebsiteName)) {
                    //既没有网站也没有来源展示仅标题以及图片
                    return 3
                }
            return 0
        }
        return 1
    }

    /**
     * With payloads, a calendar row is rebound in payload mode and every other holder type is left
     * untouched; without payloads the superclass handles the full bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            if (holder is FlashListAdapter.CalendarViewHolder) {
                (holder as FlashListAdapter.CalendarViewHolder).bind(position, true)
            }
            return
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    /**
     * Type 1 and any unlisted value fall to the calendar layout, which the final cast in
     * onBindViewHolder depends on.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> NewsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item_news_list, parent, false))
            2 -> FlashVipTipsHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item_news_list_vip_tips, parent, false),null)
            3 -> FlashTitleAndImgHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item_news_only_title_and_img, parent, false),null)
            else -> CalendarViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item_news_list_calendar, parent, false))
        }
    }

    /**
     * Assigns bean before anything else, because the listeners built here receive the holder and
     * the content holder binds from that bean.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is NewsViewHolder) {
            holder.bean = items[position]

            holder.lineTopView.visibility =
                if (position == 0 && UserSession.isMemberActive()) View.GONE else View.VISIBLE
            holder.timeView.text = DateFormatHelper.format(holder.bean.releasedDate, "HH:mm:ss")
            holder.vipStatusView.setImageResource(R.drawable.news_ic_vip_status)
            if (holder.bean.isMember) {
                holder.vipStatusView.visibility = View.VISIBLE
            } else {
                holder.vipStatusView.visibility = View.GONE
            }

            val newsId = holder.bean.newsId
            CalendarConfig.getInstance()
            // A recycled holder may still carry a running animation from another item, so the
            // non-matching branch cancels it as well as hiding the view.
            if (TextUtils.equals(newsId, CalendarConfig.getPlayingNewsId())) {
                holder.voiceView.visibility = View.VISIBLE
                holder.voiceView.playAnimation()
            } else {
                holder.voiceView.cancelAnimation()
                holder.voiceView.visibility = View.GONE
            }

            ClickGuard.guard(CalendarDateClickListener(holder, 4), holder.itemView)

            holder.shareButton.setOnClickListener(ClickDispatcher(holder, 5))

            // The comparison text shows only when simWebsiteName is present and slowSecond is
            // positive, with slowSecond divided by 1000, so 3000 displays 3. The text is cleared
            // in both hidden cases so a recycled row keeps no stale value.
            if (TextUtils.isEmpty(holder.bean.simWebsiteName)) {
                holder.webCompareView.text = ""
                holder.webCompareView.visibility = View.GONE
            } else if (holder.bean.slowSecond > 0) {
                holder.webCompareView.text = String.format(
                    holder.webCompareView.context.getString(R.string.news_compare_second),
                    holder.bean.simWebsiteName,
                    holder.bean.slowSecond / 1000
                )
                holder.webCompareView.visibility = View.VISIBLE
            } else {
                holder.webCompareView.text = ""
                holder.webCompareView.visibility = View.GONE
            }

            // The content holder is reused across binds and refilled here from the current bean.
            holder.contentHolder.bind(holder.bean, true)
            holder.contentView.setOnLongClickListener(NewsLongClickListener(holder))
        } else if (holder is FlashVipTipsHolder) {
            holder.bind(items[position],position)
        } else  if(holder is FlashTitleAndImgHolder){
            holder.bind(items[position],position)
        }else  {
            (holder as FlashListAdapter.CalendarViewHolder).bind(position, false)
        }
    }

    inner class NewsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Holds the item bound last; reading it before the first bind throws.
         */
        lateinit var bean: FlashBean

        val lineTopView = view.findViewById<View>(R.id.v_line_vertical_top)
        val timeView = view.findViewById<TextView>(R.id.tv_time)
        val contentView = view.findViewById<TextView>(R.id.tv_content)
        val voiceView = view.findViewById<LottieAnimationView>(R.id.iv_voice)
        val imageList = view.findViewById<RecyclerView>(R.id.v_image)
        val webCompareView = view.findViewById<TextView>(R.id.tv_web_compare)
        val shareButton = view.findViewById<View>(R.id.bt_share)
        val interpretationLayout = view.findViewById<ConstraintLayout>(R.id.cl_news_interpretation)
        val interpretationView = view.findViewById<TextView>(R.id.tv_news_interpretation)
        val stockContentView = view.findViewById<TextView>(R.id.tv_stock_content)
        val vipStatusView = view.findViewById<ImageView>(R.id.iv_vip_status)
        /**
         * Built once per holder from the views above, so each bind only passes it a new bean.
         */
        val contentHolder = FlashContentHolder(contentView, imageList, interpretationLayout, interpretationView, stockContentView, view.findViewById<TextView>(R.id.tv_link), ScreenUtil.dp2px(61.5f), 0)
    }

    inner class CalendarViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        @JvmField
        var calendarTagHelper: CalendarTagHelper? = null

        lateinit var bean: FlashBean

        val lineTopView = view.findViewById<View>(R.id.v_line_vertical_top)
        val timeView = view.findViewById<TextView>(R.id.tv_time)
        val voiceView = view.findViewById<LottieAnimationView>(R.id.iv_voice)
        val contentView = view.findViewById<TextView>(R.id.tv_calendar_content)
        val calendarLayout = view.findViewById<ConstraintLayout>(R.id.v_calendar_value)
        @JvmField
        val actualView = view.findViewById<TextView>(R.id.tv_actual)
        val tagContainer = view.findViewById<ConstraintLayout>(R.id.cl_tag_contain)

        init {
            // Lets clickable link spans in the calendar text react to taps.
            contentView.movementMethod = LinkMovementMethod.getInstance()
        }

        /**
         * With payload false, this picks a display symbol from the up/down list and caches it by
         * calendarId; with payload true, it reconciles showSymbol with that cache instead.
         */
        fun bind(position: Int, payload: Boolean) {
            bean = items[position]
            // Reset on every bind to the full title length.
            bean.lineEndIndex = bean.newsTitle.length
            if (calendarTagHelper == null) {
                calendarTagHelper = CalendarTagHelper(itemView)
            }

            lineTopView.visibility =
                if (position == 0 && UserSession.isMemberActive()) View.GONE else View.VISIBLE

            val dataBean = CalendarDataBean(bean)

            ClickGuard.guard(ClickListener(this, dataBean), itemView)
            ClickGuard.guard(ContentClickListener(this, dataBean), contentView)

            timeView.text = DateFormatHelper.format(bean.releasedDate, "HH:mm:ss")

            val newsId = bean.newsId
            CalendarConfig.getInstance()
            if (TextUtils.equals(newsId, CalendarConfig.getPlayingNewsId())) {
                voiceView.visibility = View.VISIBLE
                voiceView.playAnimation()
            } else {
                voiceView.cancelAnimation()
                voiceView.visibility = View.GONE
            }

            // Clear the tag click first, so a recycled row becomes clickable again only when the
            // current item has a non-null first up/down entry.
            tagContainer.setOnClickListener(null)
            tagContainer.isClickable = false
            if (bean.calendarModel != null) {
                if (!CollectionUtils.isEmpty(bean.calendarModel.upDowns)) {
                    if (bean.calendarModel.upDowns[0] != null) {
                        // The default symbol is the first entry's, and it is kept if the loop
                        // below finds no qualifying item.
                        bean.showSymbol = bean.calendarModel.upDowns[0].symbol
                        if (!payload) {
                            // 取第一个涨跌数据未全部为 100 的品种
                            for (item in bean.calendarModel.upDowns) {
                                if (item != null) {
                                    // An entry is skipped when both max(up, down) and max(down,
                                    // flat) equal 100. For example, down 100 with up and flat at 0
                                    // is skipped, while up 100 with down and flat at 0 gives
                                    // maxima of 100 and 0 and is chosen. The first entry not
                                    // skipped sets showSymbol and is saved to the cache.
                                    if (Math.max(item.up, item.down) == 100.0 && Math.max(
                                            item.down,
                                            item.flat
                                        ) == 100.0
                                    ) {
                                        continue
                                    }
                                    bean.showSymbol = item.symbol
                                    CalendarVarietiesCacheBean.saveCalendarVarieties(bean.calendarModel.calendarId, bean.showSymbol)
                                    break
                                }
                            }
                        } else {
                            // The cached symbol is read as plain text. A blank result leaves
                            // showSymbol as it is; otherwise it replaces showSymbol only when the
                            // symbols differ.
                            val symbol = CalendarVarietiesCacheBean.getCalendarVarieties(bean.calendarModel.calendarId)?.toString().orEmpty()
                            if (BlankCheckUtils.isBlank(symbol)) {
                                CalendarVarietiesCacheBean.saveCalendarVarieties(bean.calendarModel.calendarId, bean.showSymbol)
                            } else if (!BlankCheckUtils.isSameSymbol(bean.showSymbol, symbol)) {
                                bean.showSymbol = symbol
                            }
                        }
                        tagContainer.setOnClickListener(ClickDispatcher3(this, position))
                    }
                }
            }

            // Runs after showSymbol is settled, because the data bean is created from the bean as
            // it stands now.
            calendarTagHelper?.bind(CalendarDataBean(bean), false)

           contentView.setOnLongClickListener(CalendarLongClickListener(this))
        }
    }

}
