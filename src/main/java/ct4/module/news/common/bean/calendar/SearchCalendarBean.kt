/*
 * Carries one calendar search result and makes it Parcelable by hand. writeToParcel writes the ten
 * fields in constructor order, and Creator reads them back in that same order, so both sides must
 * change together. Each string is read with a non-null assertion, so a null string in the parcel
 * throws.
 */
package ct4.module.news.common.bean.calendar

import android.os.Parcel
import android.os.Parcelable

data class SearchCalendarBean constructor(
    val calendarId: String = "",
    var title: String = "",
    val country: String = "",
    val countryImg: String = "",
    val star: Int = 0,
    val path: String = "",
    val important: Int = 0,
    val unscrambleId: String = "",
    val website: Int = 0,
    val type: Int = 1
) : Parcelable {
    /**
     * Importance comes from star alone: 3 or more counts, and the separate important field is not
     * consulted.
     */
    fun isImportant() = star >= 3

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(calendarId)
        writeString(title)
        writeString(country)
        writeString(countryImg)
        writeInt(star)
        writeString(path)
        writeInt(important)
        writeString(unscrambleId)
        writeInt(website)
        writeInt(type)
    }

    class Creator : Parcelable.Creator<SearchCalendarBean> {
        override fun createFromParcel(parcel: Parcel): SearchCalendarBean {
            // Read order must mirror writeToParcel exactly, since Parcel values carry no field
            // names.
            return SearchCalendarBean(
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readInt(), parcel.readString()!!,
                parcel.readInt(), parcel.readString()!!,
                parcel.readInt(), parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<SearchCalendarBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android looks up by that name when
         * unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SearchCalendarBean> = Creator()
    }
}
