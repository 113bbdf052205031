package ru.elmenia.medcabinet.doctor

/**
 * A department title in the doctor list.
 */
data class DoctorTitleItem(val name: String) : IDoctorItem
