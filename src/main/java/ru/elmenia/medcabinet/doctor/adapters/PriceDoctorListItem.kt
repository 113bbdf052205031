/*
 * Pairs a price list entry with the mutable selection flag that DoctorPriceListAdapter toggles.
 */
package ru.elmenia.medcabinet.doctor.adapters

import ru.elmenia.protocol.PriceListRequest

data class PriceDoctorListItem (
    val data: PriceListRequest.PriceListItem,
    var selected: Boolean = false
)
