/*
 * Carries a title, a list of HomeItem entries and a TypeData value across a Parcel. writeToParcel
 * writes the title, then the item count, then each item through its own writeToParcel, and finally
 * the type's enum name. The CREATOR reads these back in exactly that order, using the count to
 * know how many items to rebuild, so both sides must change together.
 */
package ru.elmenia.common.models

import android.os.Parcel
import android.os.Parcelable

class ActivityHomeModel(val title: String, val allItems: List<HomeItem>, val type: TypeData): Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActivityHomeModel> = object : Parcelable.Creator<ActivityHomeModel> {
            override fun createFromParcel(`in`: Parcel): ActivityHomeModel {
                return ActivityHomeModel(`in`.readString()!!, arrayListOf<HomeItem>().apply {
                    val size = `in`.readInt()
                    for (i in 0 until size) {
                        add(HomeItem.CREATOR.createFromParcel(`in`))
                    }
                }, TypeData.valueOf(`in`.readString()!!))
            }

            override fun newArray(size: Int): Array<ActivityHomeModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        dest.writeInt(allItems.size)
        for (item in allItems)
            item.writeToParcel(dest, flags)
        dest.writeString(type.name)
    }

}
