/*
 * Holds one doctor's display data as plain strings for IDoctorItem.
 */
package ru.elmenia.medcabinet.doctor

data class DoctorItem(
    val avatar: String,
    val doctorId: String,
    val name: String,
    val rating: String,
    val price: String,
    val description: String
) : IDoctorItem
