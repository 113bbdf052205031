/*
 * Parcelable holder for a list dialog's title, optional subtitle and its UserActionModel actions,
 * so they can be passed as arguments. The parcel constructor must read fields in the order
 * writeToParcel writes them: title, subtitle, action count, then each action written inline by
 * UserActionModel.
 */
package ru.elmenia.common.models

import android.os.Parcel
import android.os.Parcelable

class ListDialogArgumentsModel(
    var dialogTitle: String,
    val dialogSubtitle : String? = null,
    val actions: List<UserActionModel>
) : Parcelable {
    /**
     * Shorthand for a dialog with no subtitle.
     */
    constructor(dialogTitle: String, items: List<UserActionModel>) : this(dialogTitle, null, items)

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        arrayListOf<UserActionModel>().apply {
            // The count is read once when the range is built; each UserActionModel(parcel) then
            // consumes exactly the fields one action wrote.
            for (i in 0 until parcel.readInt()) {
                add(UserActionModel(parcel))
            }
        }

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(dialogTitle)
        parcel.writeString(dialogSubtitle)
        parcel.writeInt(actions.size)
        actions.forEach { it.writeToParcel(parcel, flags) }
    }
    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<ListDialogArgumentsModel> {
        override fun createFromParcel(parcel: Parcel): ListDialogArgumentsModel {
            return ListDialogArgumentsModel(parcel)
        }

        override fun newArray(size: Int): Array<ListDialogArgumentsModel?> {
            return arrayOfNulls(size)
        }
    }
}
