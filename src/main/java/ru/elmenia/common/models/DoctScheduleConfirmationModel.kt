/*
 * Holds the filial, patient, doctor, date, time interval, total sum and options of a confirmation
 * screen, and makes them Parcelable by hand. writeToParcel writes the six strings and then the
 * options list. createFromParcel reads them back by position in the same order, so adding or
 * reordering a field needs the same change on both sides.
 */
package ru.elmenia.common.models

import android.os.Parcel
import android.os.Parcelable

data class DoctScheduleConfirmationModel(
    val filial: String,
    val patient: String,
    val doctor: String,
    val date: String,
    val timeInterval: String,
    val totalSum: String,
    val options: List<String>
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoctScheduleConfirmationModel> =
            object : Parcelable.Creator<DoctScheduleConfirmationModel> {
                override fun createFromParcel(parcel: Parcel): DoctScheduleConfirmationModel {
                    // Arguments are read strictly by position, and each non-null assertion throws
                    // if the parcel holds a null where a string is expected.
                    return DoctScheduleConfirmationModel(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.createStringArrayList()!!,
                    )
                }

                override fun newArray(size: Int): Array<DoctScheduleConfirmationModel?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(filial)
        dest.writeString(patient)
        dest.writeString(doctor)
        dest.writeString(date)
        dest.writeString(timeInterval)
        dest.writeString(totalSum)
        // Written as a string list so that createStringArrayList can rebuild it as an ArrayList of
        // the same strings.
        dest.writeStringList(options)
    }
}
