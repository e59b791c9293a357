package com.evretra.bls.news.entity

import android.os.Parcel
import android.os.Parcelable
import com.evretra.bls.uilib.widget.tab.SingleTabSelectView

/**
 * A flash news navigation entry: a tab of the flash page with the tag ids it shows, and its sub
 * tabs ([navs]).
 */
class AINewsNavListBean() : Parcelable {
    var id: String? = null
    var name: String? = null
    /** The tag ids the flash list of this entry is filtered by, comma separated. */
    var tagIds: String? = null
    var isSelected: Boolean = false
    var navs: MutableList<AINewsNavListBean> = ArrayList()

    /** The sub tab shown selected, if any. */
    val selectedNav: AINewsNavListBean?
        get() = navs.firstOrNull { it.isSelected }

    /** The sub tabs as the tab bar shows them. */
    val singleSelectedTab: List<SingleTabSelectView.TabItem>
        get() {
            val selected = selectedNav ?: navs.firstOrNull()
            return navs.map { SingleTabSelectView.TabItem(it.name ?: "", it === selected, it) }
        }

    constructor(parcel: Parcel) : this() {
        id = parcel.readString()
        name = parcel.readString()
        tagIds = parcel.readString()
        isSelected = parcel.readInt() == 1
        navs = parcel.createTypedArrayList(CREATOR) ?: ArrayList()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(tagIds)
        dest.writeInt(if (isSelected) 1 else 0)
        dest.writeTypedList(navs)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AINewsNavListBean> {
        override fun createFromParcel(parcel: Parcel): AINewsNavListBean = AINewsNavListBean(parcel)
        override fun newArray(size: Int): Array<AINewsNavListBean?> = arrayOfNulls(size)
    }
}
