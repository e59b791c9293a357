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
     * The write order here must match createFromParcel exactly. Each set is written as its size
     * followed by its items.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(sortType)
        out.writeInt(if (onlyFavorite) 1 else 0)
        // writeBooleanArray stores the length first, so createBooleanArray rebuilds an array of
        // the same size, e.g. all four star flags.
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
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CalendarFilter> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<CalendarFilter> {
        override fun createFromParcel(parcel: Parcel): CalendarFilter {
            return CalendarFilter(
                    parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.createBooleanArray()!!,
                    mutableSetOf<Int>().apply {
                        // A size of 0 makes repeat add nothing, so an empty set round-trips as
                        // empty.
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
                    })
        }

        override fun newArray(size: Int): Array<CalendarFilter?> = arrayOfNulls(size)
    }
}
