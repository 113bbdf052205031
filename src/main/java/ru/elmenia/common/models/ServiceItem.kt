/*
 * Parcelable item with an id, text and an optional icon integer. The icon is written as a presence
 * flag, 0 for null or 1 followed by the value, and the parcel constructor reads the flag before
 * deciding whether to read a second int.
 */
package ru.elmenia.common.models

import android.os.Parcel
import android.os.Parcelable

class ServiceItem(
    val id: String,
    val text: String,
    val icon: Int? = null
): Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()?.let { if (it == 0) null else parcel.readInt() }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(text)
        if (icon == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(icon)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ServiceItem> {
        override fun createFromParcel(parcel: Parcel): ServiceItem {
            return ServiceItem(parcel)
        }

        override fun newArray(size: Int): Array<ServiceItem?> {
            return arrayOfNulls(size)
        }
    }
}
