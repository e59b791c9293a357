/*
 * Carries the calendar screen's filter choices and passes them between Android components as a
 * Parcelable. Country, category and attribute ids live in mutable sets, and the list-style
 * properties and setters under other names copy out of or replace those same sets, so an edit made
 * through any name shows up under the others. writeToParcel and ParcelCreator must keep one field
 * order. dateList is never parcelled, and its getter creates and keeps an empty list whenever the
 * field is null, so reads never see null.
 */
package ct4.module.news.common.bean.calendar

import android.os.Parcel
import android.os.Parcelable

/**
 * 日历过滤器
 */
class CalendarFilter(
        /**
         * 排序类型
         */
        var sortType: Int = 0,
        /**
         * 是否只显示收藏
         */
        val onlyFavorite: Boolean = false,
        /**
         * 选中的消息星级
         */
        val star: BooleanArray = booleanArrayOf(true, true, true, true),
        /**
         * 选中的国别
         */
        val country: MutableSet<Int> = mutableSetOf(),
        /**
         * 选中的分类
         */
        val category: MutableSet<Int> = mutableSetOf(),
        /**
         * 选中的属性
         */
        val attribute: MutableSet<Int> = mutableSetOf()
) : Parcelable {

    /**
     * 发布状态：0 全部，1 已公布，2 未公布
     */
    var publishStatus: Int = 0

    /** The chosen release-date options of the bls filter dialog (not parcelled). */
    var dateList: MutableList<Int>? = null
        get() = field ?: mutableListOf<Int>().also { field = it }

    /**
     * The chosen countries, categories and attributes as lists, under the names the bls calendar
     * screens use; they read and write [country], [category] and [attribute].
     */
    var countryIds: List<Int?>
        get() = country.toList()
        /**
         * JvmName renames the generated setter, because after type erasure its JVM signature would
         * clash with the explicit setCountryIds(List) below; the same holds for the two properties
         * that follow.
         */
        @JvmName("assignCountryIds") set(value) = setCountryIds(value)

    var categoryIds: List<Int?>
        get() = category.toList()
        @JvmName("assignCategoryIds") set(value) = setCategoryIds(value)

    var attributeIds: List<Int?>
        get() = attribute.toList()
        @JvmName("assignAttributeIds") set(value) = setAttributeIds(value)

    fun setCountryIds(ids: List<Int?>?) = replace(country, ids)

    fun setCategoryIds(ids: List<Int?>?) = replace(category, ids)

    fun setAttributeIds(ids: List<Int?>?) = replace(attribute, ids)

    /** The countries and attributes under the names the bls filter dialog uses. */
    fun getAreaList(): List<Int> = country.toList()

    fun setAreaList(list: List<Int>?) = replace(country, list)

    fun getPropertyList(): List<Int> = attribute.toList()

    fun setPropertyList(list: List<Int>?) = replace(attribute, list)

    /**
     * Clears the set before adding, so a null list leaves the set empty; nulls in the list are
     * dropped and duplicates collapse, so [3, null, 3] leaves {3}.
     */
    private fun replace(set: MutableSet<Int>, ids: List<Int?>?) {
        set.clear()
        ids?.filterNotNullTo(set)
    }

    /**
     * Writes each set as its size followed by its elements, so a country set of {5, 7} is written
     * as 2, 5, 7; publishStatus goes last because it is not a constructor parameter.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(sortType)
        out.writeInt(if (onlyFavorite) 1 else 0)
        out.writeBooleanArray(star)
        out.writeInt(country.size)
        for (item in country) {
            out.writeInt(item)
        }
        out.writeInt(category.size)
        for (item in category) {
            out.writeInt(item)
        }
        out.writeInt(attribute.size)
        for (item in attribute) {
            out.writeInt(item)
        }
        out.writeInt(publishStatus)
    }

    override fun describeContents(): Int = 0

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is the form the Android Parcelable
         * mechanism looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CalendarFilter> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CalendarFilter> {
        override fun createFromParcel(parcel: Parcel): CalendarFilter {
            // Arguments are evaluated left to right, so the parcel is read in the same order
            // writeToParcel wrote it; publishStatus is read after construction to match its last
            // position.
            return CalendarFilter(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.createBooleanArray()!!,
                    mutableSetOf<Int>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readInt())
                        }
                    },
                    mutableSetOf<Int>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readInt())
                        }
                    },
                    mutableSetOf<Int>().apply {
                        repeat(parcel.readInt()) {
                            add(parcel.readInt())
                        }
                    }).also { it.publishStatus = parcel.readInt() }

        }

        override fun newArray(size: Int): Array<CalendarFilter?> = arrayOfNulls(size)
    }
}
