/*
 * Carries a push notification's attach URL, data, image URL and optional type through a Parcel.
 * writeToParcel writes the three strings and then the type, and Creator reads them back in the
 * same order, so both sides must change together.
 */
package ct4.common.push

import android.os.Parcel
import android.os.Parcelable

data class NotificationMsgBean(
    val attachUrl: String?,
    val data: String?,
    val imageUrl: String?,
    val type: Int?
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(attachUrl)
        writeString(data)
        writeString(imageUrl)
        // A null type takes one int, a flag of 0. A present type takes two ints, a flag of 1 and
        // then the value.
        type.let {
            if (it == null) {
                writeInt(0)
            } else {
                // 非空标记，之后写入数值
                writeInt(1)
                writeInt(it)
            }
        }
    }

    class Creator : Parcelable.Creator<NotificationMsgBean> {
        override fun createFromParcel(source: Parcel): NotificationMsgBean = NotificationMsgBean(
            source.readString(),
            source.readString(),
            source.readString(),
            if (source.readInt() == 0) null else source.readInt()
        )

        override fun newArray(size: Int): Array<NotificationMsgBean?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationMsgBean> = Creator()
    }
}
