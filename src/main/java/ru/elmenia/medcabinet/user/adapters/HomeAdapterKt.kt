/*
 * Turns protocol list entries into HomeItem rows for HomeAdapter. Each function uses mapIndexed,
 * so the first constructor argument is the entry's list index and the second is its hashCode. The
 * image URL comes from the request's getMediaMediumImageUrl with the entry's mediaId. Each
 * function also supplies a default icon resource.
 */
package ru.elmenia.medcabinet.user.adapters

import android.content.Context
import ru.elmenia.common.models.HomeItem
import ru.elmenia.medcabinet.R
import ru.elmenia.protocol.ClientReferralList
import ru.elmenia.protocol.FilialListRequest
import ru.elmenia.protocol.PriceListRequest

fun List<FilialListRequest.FilialItem>.toFilialHomeItem(request: FilialListRequest): List<HomeItem> {
    return mapIndexed { i, item ->
        HomeItem(
            i, item.hashCode(), item.fName, item.fAddr,
            request.getMediaMediumImageUrl(item.mediaId),
            R.drawable.ic_filial, false, item.groupName
        )
    }
}

fun List<FilialListRequest.FilialItem>.toCommunicationHomeItem(
    request: FilialListRequest,
    context: Context
): List<HomeItem> {
    return mapIndexed { i, item ->
        HomeItem(
            i, item.hashCode(), item.fName, item.comment,
            request.getMediaMediumImageUrl(item.mediaId),
            defIconRes = if (item.dutyId.isNullOrBlank()) {
                R.drawable.ic_smartphone
            } else {
                R.drawable.ic_stethoscope_therapist
            }
        )
    }
}

fun List<PriceListRequest.PriceListItem>.toOfferHomeItem(request: PriceListRequest): List<HomeItem> {
    return mapIndexed { i, item ->
        HomeItem(
            i, item.hashCode(), item.schName, item.comment,
            request.getMediaMediumImageUrl(item.mediaId),
            defIconRes = R.drawable.ic_receipt_offer
        )
    }
}

/**
 * Unlike the price-list overload, it takes no request and builds no image URL.
 */
fun List<ClientReferralList.ClientReferralItem>.toOfferHomeItem(): List<HomeItem> {
    return mapIndexed { i, item ->
        HomeItem(
            i, item.hashCode(), item.refName, item.dateWork, "",
            defIconRes = R.drawable.ic_redirect_schedule
        )
    }
}
