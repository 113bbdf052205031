/*
 * Parcelable record of five offer fields. writeToParcel and the parcel constructor use the same
 * fixed order (three strings, a double, then a string), and the reader rejects a null string with
 * !!, so a field that is added or moved must change in both places together.
 */
package ru.elmenia.common.models

import android.os.Parcel
import android.os.Parcelable

class OfferDetailModel(
    val mediaId: String,
    val schId:  String,
    val schName: String,
    val sPrice: Double,
    val filial: String
): Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mediaId)
        parcel.writeString(schId)
        parcel.writeString(schName)
        parcel.writeDouble(sPrice)
        parcel.writeString(filial)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OfferDetailModel> {
        override fun createFromParcel(parcel: Parcel): OfferDetailModel = OfferDetailModel(parcel)

        override fun newArray(size: Int): Array<OfferDetailModel?> {
            return arrayOfNulls(size)
        }
    }
}
