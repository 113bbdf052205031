/*
 * Describes one entry of a home list: two ints, title and description, an optional icon string or
 * default icon resource, a header flag and a group name. It is parceled by hand. The nullable
 * defIconRes is stored behind a presence flag and the Boolean as an int, and createFromParcel
 * decodes both in the order writeToParcel wrote them.
 */
package ru.elmenia.common.models

import android.os.Parcel
import android.os.Parcelable

class HomeItem (
    val id: Int,
    val hashCodeItem: Int,
    val title: String,
    val description: String,
    val icon: String? = null,
    val defIconRes: Int? = null,
    val isHeader: Boolean = false,
    val groupName: String = ""
): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeItem> = object : Parcelable.Creator<HomeItem> {
            override fun createFromParcel(`in`: Parcel): HomeItem {
                // Reads by position; the defIconRes flag is read before its value, and isHeader
                // maps any nonzero int to true.
                return HomeItem(
                    `in`.readInt(),
                    `in`.readInt(),
                    `in`.readString()!!,
                    `in`.readString()!!,
                    `in`.readString(),
                    if (`in`.readInt() == 0) null else `in`.readInt(),
                    `in`.readInt() != 0,
                    `in`.readString()!!
                )
            }

            override fun newArray(size: Int): Array<HomeItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeInt(hashCodeItem)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(icon)
        // Null writes a single 0. A value such as 42 writes 1 first, inside the argument
        // expression, and then 42, so the reader sees the flag before the value.
        defIconRes.let {
            dest.writeInt(
                if (it == null) {
                    0
                } else {
                    dest.writeInt(1)
                    it
                }
            )
        }
        // Encoded as 1 or 0 to match the readInt() != 0 check in createFromParcel.
        dest.writeInt(if (isHeader) 1 else 0)
        dest.writeString(groupName)
    }
}
