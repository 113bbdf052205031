/*
 * Models the rows of the department list as a sealed type, so adapters can switch on the subclass
 * exhaustively. Department is a plain id and name pair. Specialization wraps a protocol
 * DepartmentListRequest.DepartmentItem and copies out the fields the row shows.
 */
package ru.elmenia.medcabinet.adapters

import ru.elmenia.protocol.DepartmentListRequest

sealed class DepartmentListItem {
    abstract val id: String

    data class Department(
            override val id: String,
            val name: String
    ) : DepartmentListItem()

    class Specialization(
            val model: DepartmentListRequest.DepartmentItem
    ) : DepartmentListItem() {
        /**
         * The id comes from depNum, so two specializations with the same depNum share an id.
         */
        override val id: String = model.depNum
        val specialization: String = model.depName
        val doctCount: String = model.doctCount
        val priceCount: String = model.priceCount
        /**
         * A null or empty URL becomes null, so holders only need to check avatar.
         */
        val avatar = model.getMediaImageUrl(model.mediaId).takeIf { !it.isNullOrEmpty() }

        /**
         * Equality compares id, name, doctor count and avatar, and hashCode mixes the same fields,
         * so equal items hash alike.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as Specialization

            if (id != other.id) return false
            if (specialization != other.specialization) return false
            if (doctCount != other.doctCount) return false
            if (avatar != other.avatar) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + specialization.hashCode()
            result = 31 * result + doctCount.hashCode()
            result = 31 * result + (avatar?.hashCode() ?: 0)
            return result
        }
    }
}
