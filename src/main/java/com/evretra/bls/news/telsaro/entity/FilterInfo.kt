package com.evretra.bls.news.telsaro.entity

import android.os.Parcel
import android.os.Parcelable

/**
 * One entry of a calendar tab filter (earnings, dividend, split, IPO). A top-level entry is a
 * group whose [subCats] are the options; an option may carry its own [subCats], which then form a
 * further group once that option is selected.
 */
data class FilterInfo(
    var id: String = "",
    var name: String? = null,
    var isSelect: Boolean = false,
    var subCats: MutableList<FilterInfo>? = null,
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeInt(if (isSelect) 1 else 0)
        dest.writeTypedList(subCats)
    }

    companion object CREATOR : Parcelable.Creator<FilterInfo> {
        override fun createFromParcel(source: Parcel): FilterInfo {
            val id = source.readString() ?: ""
            val name = source.readString()
            val select = source.readInt() == 1
            val subs = source.createTypedArrayList(CREATOR)
            return FilterInfo(id, name, select, subs)
        }

        override fun newArray(size: Int): Array<FilterInfo?> = arrayOfNulls(size)
    }
}
