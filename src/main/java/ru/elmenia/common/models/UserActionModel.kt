/*
 * Parcelable action with a name, an optional logo integer and a text colour integer, written
 * inline inside ListDialogArgumentsModel parcels. The logo uses a presence flag: null writes 0,
 * otherwise 1 then the value. An action with a logo therefore takes one more int than one without,
 * and the colour is always read last.
 */
package ru.elmenia.common.models

import android.os.Parcel
import android.os.Parcelable

class UserActionModel(
    val actionName: String,
    val actionLogo: Int?,
    val colorText: Int
) : Parcelable {
    constructor(actionName: String, color: Int) : this(actionName, null, color)

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt()?.let { if (it == 0) null else parcel.readInt() },
        parcel.readInt(),

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(actionName)
        if (actionLogo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(actionLogo)
        }
        parcel.writeInt(colorText)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<UserActionModel> {
        override fun createFromParcel(parcel: Parcel): UserActionModel {
            return UserActionModel(parcel)
        }

        override fun newArray(size: Int): Array<UserActionModel?> {
            return arrayOfNulls(size)
        }
    }
}
