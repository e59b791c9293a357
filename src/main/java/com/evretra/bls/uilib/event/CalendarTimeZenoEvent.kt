/*
 * Event carrying an integer type and an optional, reassignable string, which can be written to and
 * rebuilt from an Android Parcel.
 */
package com.evretra.bls.uilib.event

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

@Keep
class CalendarTimeZenoEvent(val type: Int, var timeZeno: String? = null) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes type before timeZeno; createFromParcel must read them back in this order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(timeZeno)
    }

    companion object CREATOR : Parcelable.Creator<CalendarTimeZenoEvent> {
        override fun createFromParcel(parcel: Parcel): CalendarTimeZenoEvent {
            // Reads the int, then the nullable string, mirroring writeToParcel's order.
            return CalendarTimeZenoEvent(parcel.readInt(), parcel.readString())
        }

        override fun newArray(size: Int): Array<CalendarTimeZenoEvent?> {
            return arrayOfNulls(size)
        }
    }
}
