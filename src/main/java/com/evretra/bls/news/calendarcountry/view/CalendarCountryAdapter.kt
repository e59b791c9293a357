/*
 * Turns the mixed list of heads and countries into two row kinds, choosing the kind by the class
 * of each item. Tapping a head row uses the head bean held by its holder. Country rows get a new
 * click listener each time they are bound.
 */
package com.evretra.bls.news.calendarcountry.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.ui.d
import androidx.recyclerview.widget.RecyclerView
import app.ui.click.ClickDispatcher2
import com.evretra.bls.news.R
import com.evretra.bls.news.calendarcountry.entity.CalendarCountryBean
import com.evretra.bls.news.calendarcountry.entity.CalendarCountryHeadBean
import com.evretra.bls.uilib.utils.ImageLoader

/**
 * The region heads and their countries of the country filter; a head folds its region, a country
 * toggles its check.
 */
class CalendarCountryAdapter(owner: CalendarCountryActivity) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The rows shown (heads and countries) and the screen they belong to.
     */
    class Helper(val owner: CalendarCountryActivity) {
        /**
         * Head beans and country beans are mixed in one list. Its order is the order shown, and
         * State.refreshList rebuilds it.
         */
        val items = ArrayList<CalendarCountryBean>()
    }

    val helper = Helper(owner)

    inner class HeadHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameView: TextView = itemView.findViewById(R.id.tv_country_head)
        // This is set on every bind, so the listener created once in init always sees the head the
        // row currently shows.
        lateinit var headBean: CalendarCountryHeadBean

        val adapter: CalendarCountryAdapter
            get() = this@CalendarCountryAdapter

        init {
            itemView.setOnClickListener(ClickDispatcher2(this, 25))
        }
    }

    inner class CountryHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val flagView: ImageView = itemView.findViewById(R.id.iv_country_flag)
        val nameView: TextView = itemView.findViewById(R.id.tv_country_name)
        val checkView: CheckBox = itemView.findViewById(R.id.cb_country)
        val owner: CalendarCountryActivity get() = helper.owner
    }

    override fun getItemCount(): Int = helper.items.size

    /**
     * The subclass has to be tested, because CalendarCountryHeadBean is also a CalendarCountryBean
     * and any head would otherwise match the country type.
     */
    override fun getItemViewType(position: Int): Int =
        if (helper.items[position] is CalendarCountryHeadBean) TYPE_HEAD else TYPE_COUNTRY

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return if (viewType == TYPE_HEAD) HeadHolder(inflater.inflate(R.layout.news_item_country_head, parent, false))
        else CountryHolder(inflater.inflate(R.layout.news_item_country, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = helper.items[position]
        if (holder is HeadHolder) {
            holder.headBean = bean as CalendarCountryHeadBean
            holder.nameView.text = bean.countryName
            // isSelected follows the fold flag of the region, so the head layout can show whether
            // the region is open.
            holder.nameView.isSelected = bean.typeBean.isExpand
            return
        }
        val row = holder as CountryHolder
        row.nameView.text = bean.countryName
        row.checkView.isChecked = bean.isChecked
        ImageLoader.load(row.flagView.context, bean.countryImg, row.flagView, R.drawable.uilib_country_default_country)
        // The listener is replaced on every bind so that it refers to the country this row now
        // shows and not to an earlier one.
        row.itemView.setOnClickListener(d(8, row, bean))
    }

    companion object {
        private const val TYPE_HEAD = 0
        private const val TYPE_COUNTRY = 1
    }
}
