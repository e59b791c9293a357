/*
 * Builds the search-results list from MixNewsBean items, sending each to one of four row types by
 * its itemType: 1 news, 2 analyst, 3 flash, 4 calendar. Each type registers a listener that builds
 * its holder in onCreate and fills views in onBind; a null item returns early and leaves the row
 * as it was. The keyword field, set from outside, is read at bind time, so a new keyword shows
 * only after rows rebind.
 */
package ct4.module.news.search.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import ct4.module.news.util.dp
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.listener2.SwitchClickListener
import app.click.ClickDispatcher2
import density.sp
import imageload.loadBannerImage
import tagspan.addTag
import tagconfig.TagConfig
import tagconfig.TagOrientation
import tagconfig.TagType
import json.JsonHelper
import dateformat.DateRangeUtil
import com.evretra.bls.market.choicenewsdetail.view.ClickDispatchListener
import com.evretra.bls.market.news.analysis.ClickDispatcher
import com.evretra.bls.news.homenewslist.view.NewsItemClickListener
import com.evretra.bls.uilib.module.market.db.MarketNewsBean
import com.evretra.bls.uilib.utils.toJson2
import com.chad.library.adapter4.BaseMultiItemAdapter
import com.galvenia.common.utils.ResourceUtils
import com.galvenia.common.utils.StringUtils
import ct4.common.utils.formatTime
import ct4.lib.ui.R
import ct4.lib.ui.ktx.highlightKeyword
import ct4.module.news.R as NewsR
import ct4.module.news.common.bean.news.MixNewsBean
import ct4.module.news.databinding.ItemSearchFlashBinding
import ct4.module.news.databinding.ItemSearchNewsBinding
import ct4.module.news.databinding.ItemSearchNewsCalendarBinding

class SearchNewsRvAdapter : BaseMultiItemAdapter<MixNewsBean>() {

	/**
	 * An empty string turns highlighting off, so titles show as plain text.
	 */
	var keyword: String = ""
	
	init {
		addItemType(1, object :
			OnMultiItemAdapterListener<MixNewsBean, SearchNewsViewHolder> {
			override fun onCreate(
				context: Context,
				parent: ViewGroup,
				viewType: Int
			): SearchNewsViewHolder {
				val binding = ItemSearchNewsBinding.inflate(
					LayoutInflater.from(context),
					parent,
					false
				)
				return SearchNewsViewHolder(binding)
			}
			
			override fun onBind(holder: SearchNewsViewHolder, position: Int, item: MixNewsBean?) {
				val data = item ?: return
				holder.binding.apply {
					ivNewsImage.isVisible = !data.imageUrl.isNullOrBlank()
					ivNewsImage.loadBannerImage(data.imageUrl)
					tvAuthor.isVisible = !data.authorName.isNullOrBlank()
					tvAuthor.text = data.authorName
					tvTime.text = data.pubTime.formatTime()

					// Setting the raw title in the else branch also replaces any highlighted text
					// a recycled row still held.
					if (keyword.isNotEmpty()) {
						val highlightKeyword = highlightKeyword(data.title, keyword)
						tvNewsTitle.text = highlightKeyword
					}else{
						tvNewsTitle.text = data.title
					}

					root.setOnClickListener(SwitchClickListener(data, 13))
				}
			}
		})
		
		addItemType(2, object :
			OnMultiItemAdapterListener<MixNewsBean, SearchAnalystViewHolder> {
			override fun onCreate(
				context: Context,
				parent: ViewGroup,
				viewType: Int
			): SearchAnalystViewHolder {
				// The holder builds its own view from the parent, unlike the other types, which
				// inflate a binding here.
				return SearchAnalystViewHolder(parent)
			}
			
			override fun onBind(holder: SearchAnalystViewHolder, position: Int, item: MixNewsBean?) {
				val data = item ?: return

				val keyward = keyword
				// Copies the item through JSON into a MarketNewsBean, matching fields by
				// serialized name, so the helper and click dispatcher receive that type.
				val newsBean = JsonHelper.gson.fromJson(data.toJson2(), MarketNewsBean::class.java)
				newsBean.optType = "1"
				holder.helper.apply {
					setKeyword(keyward)
					bind(newsBean)
				}
				// The author falls back from a non-blank author to the first authorList entry's
				// authorName, then to an empty string; e.g. author "  " with authorList [A] shows
				// A's name, and with no list the view is hidden.
				data.author?.takeIf { it.isNotBlank() }.run {
					this ?: data.authorList?.takeIf { it.isNotEmpty() }?.first()?.authorName.orEmpty()
				}.also {author->
					holder.binding.apply {
						tvAuthor.text = author
						tvAuthor.isVisible = !author.isNullOrBlank()

						tvTime.text = DateRangeUtil.formatDate(newsBean.pubTime)

						root.setOnClickListener(ClickDispatcher2(newsBean, 16))
					}
				}
			}
		})
		
		addItemType(3, object :
			OnMultiItemAdapterListener<MixNewsBean, SearchNewsFlashViewHolder> {
			override fun onCreate(
				context: Context,
				parent: ViewGroup,
				viewType: Int
			): SearchNewsFlashViewHolder {
				val binding = ItemSearchFlashBinding.inflate(LayoutInflater.from(context), parent, false)
				return SearchNewsFlashViewHolder(binding)
			}
			
			override fun onBind(holder: SearchNewsFlashViewHolder, position: Int,item: MixNewsBean?) {
				val data = item ?: return
				holder.binding.apply {
					// The colour is set on every bind, font_c3 for read items and font_c1
					// otherwise, so a recycled row never keeps the previous item's read state.
					tvTitle.setTextResColor(if (data.isRead) R.color.font_c3 else R.color.font_c1)
					tvTime.text = data.pubTime.formatTime()

					val tvTitle = tvTitle
					val clNewsInterpretation = clNewsInterpretation
					val rvFlashImage = rvFlashImage

					val model = data.aiNewsModel
					// The interpretation panel shows only when newsUnscrambleModel exists, and
					// hides when it or the whole model is missing.
					clNewsInterpretation.isVisible = model?.newsUnscrambleModel != null
					if (model != null) {
						tvTitle.text = model.newsTitle
						if (keyword.isNotEmpty()) {
							val highlightKeyword = highlightKeyword(model.newsTitle, keyword)
							tvTitle.text = highlightKeyword
						}
						model.newsUnscrambleModel?.let { clNewsInterpretation.setData(it) }
						rvFlashImage.setImageData(model.smallImg)
						if (!model.refInfo?.link.isNullOrBlank()) {
							val tagConfig = TagConfig(TagType.TEXT_IMAGE).apply {
								// The tag starts at the title's last index, e.g. a 20-character
								// title gives 19 and an empty one 0; it must run after the title
								// text is set.
								begin = if (tvTitle.length() > 0) tvTitle.text.length - 1 else 0
								text = StringUtils.getString(R.string.common_share_related_links)
								paddingStart = 0
								bgColor = ResourceUtils.getColor(R.color.transparent)
								textColor = ResourceUtils.getColor(R.color.bm_status_link)
								textSize = 14.sp.toFloat()
								drawableMode = 1
								drawableId = NewsR.drawable.news_ic_flash_link
								drawableOrientation = TagOrientation.RIGHT
								drawableWidth = dp(26)
								drawableHeight = dp(26)
							}
							tvTitle.addTag(tagConfig) {}
						}
					}
					
					// Runs after the link tag and depends only on the model having a non-empty
					// newsTitle, not on the link.
					if (!item.aiNewsModel?.newsTitle.isNullOrEmpty()) {//快讯标签
						tvTitle.addTag(TagConfig(TagType.TEXT).apply {
							text = StringUtils.getString(R.string.news_tab_news_flash)
							paddingTop = dp(2)
							paddingBottom = dp(2)
							marginStart = dp(5)
							marginEnd = dp(5)
							bgColor = ResourceUtils.getColor(R.color.quote_up_a10)
							textColor = ResourceUtils.getColor(R.color.quote_up)
							textSize = 10.sp.toFloat()
							radius = dp(10)
							width = dp(30)
							height = dp(15)
						}, null)
					}

					root.setOnClickListener(ClickDispatchListener(data, 12))
				}
			}
		})
		
		addItemType(4, object :
			OnMultiItemAdapterListener<MixNewsBean, SearchNewsCalendarViewHolder> {
			override fun onCreate(
				context: Context,
				parent: ViewGroup,
				viewType: Int
			): SearchNewsCalendarViewHolder {
				val binding = ItemSearchNewsCalendarBinding.inflate(LayoutInflater.from(context), parent, false)
				return SearchNewsCalendarViewHolder(binding)
			}
			
			override fun onBind(holder: SearchNewsCalendarViewHolder, position: Int, item: MixNewsBean?) {
				val calendarItem = item ?: return

				// Title and bean both come from aiNewsModel; the title is set even when the bean
				// is null, but colour, highlight, rating, values, influence and click wiring all
				// need the bean.
				val calendar = calendarItem.aiNewsModel?.calendarBean
				val title = calendarItem.aiNewsModel?.newsTitle

				holder.binding.apply {
					tvCalendarTitle.text = title
					if (calendar != null) {
						val calendarData = calendar
						tvCalendarTitle.setTextResColor(
							if (calendarData.isImportant) R.color.quote_down else R.color.font_c1
						)
						if (keyword.isNotEmpty()) {
							val highlightKeyword = highlightKeyword(title, keyword)
							tvCalendarTitle.text = highlightKeyword
						}
						ivCalendarCountry.loadBannerImage(calendarData.countryImg)
						// Two stars or fewer use the yellow icon, three or more the red one; e.g.
						// star 2 is yellow, star 3 red.
						rbCalendarImportant.progress(
							calendarData.star,
							if (calendarData.star <= 2) R.mipmap.common_ic_rb_yellow else R.mipmap.common_ic_rb_red,
						)

						vCalendarValue.bindValues(calendarData, null)
						influenceView.setData(calendarData)

						// The influence view is clickable only when there are up/down entries to
						// choose from, and the listener is cleared otherwise so a recycled row
						// keeps no old click.
						if (calendarData.upDowns.isNotEmpty()) {
							influenceView.setOnClickListener(
								NewsItemClickListener(
									1,
									holder,
									calendarData
								)
							)
						} else {
							influenceView.setOnClickListener(null)
						}

						root.setOnClickListener(ClickDispatcher(calendarData, 20))
					}
				}

				// Set outside the null check, so the time appears even for rows without a calendar
				// bean.
				holder.binding.tvCalendarTime.text = calendarItem.pubTime.formatTime()
			}
		})

		// The view type comes straight from each bean's itemType, which must be one of the four
		// types registered above.
		onItemViewType { position, list -> list[position].itemType }
	}
	
	inner class SearchNewsViewHolder(val binding: ItemSearchNewsBinding) : RecyclerView.ViewHolder(binding.root)
	
	/**
	 * Unlike the two inner holders, this one is nested and holds no reference to the adapter.
	 */
	class SearchNewsFlashViewHolder(val binding: ItemSearchFlashBinding) : RecyclerView.ViewHolder(binding.root)
	
	inner class SearchNewsCalendarViewHolder(val binding: ItemSearchNewsCalendarBinding) : RecyclerView.ViewHolder(binding.root)
}
