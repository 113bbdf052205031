/*
 * Builds the profile home page from data the controller already holds, with no request of its own:
 * the client's name as the header, a horizontal list of clinics from filialListRequest and a
 * horizontal list of offers from offersRequest. Tapping a clinic finds it again by comparing its
 * hashCode with the item's hashCodeItem and opens its detail page. Tapping an offer reads
 * priceListItems at the item's id and opens OfferDetailActivity with an OfferDetailModel. The
 * offers block is hidden when there are none.
 */
package ru.elmenia.medcabinet.user

import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import ru.elmenia.common.DetailMediaHelper
import ru.elmenia.common.models.OfferDetailModel
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.databinding.ActivityProfileMainBinding
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.adapters.HomeAdapter
import ru.elmenia.medcabinet.user.adapters.toFilialHomeItem
import ru.elmenia.medcabinet.user.adapters.toOfferHomeItem
import ru.elmenia.medcabinet.user.payment.OfferDetailActivity

/**
 * The client's profile page as it was before HomeActivity: the clinics and offers already loaded,
 * and a link to the visits. PaymentInfoActivity returns here after paying for an offer.
 */
class ProfileMainActivity : CustomSessionActivity() {

    private lateinit var binding: ActivityProfileMainBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityProfileMainBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val controller = (applicationContext as SchedApplication).controller

        // The header is empty when there is no client info or no name.
        binding.headerHomePage.text = controller.clientAuth?.clientMainInfo?.pName ?: ""
        binding.openMySchedule.setOnClickListener { startActivity(Intent(this, AppointmentActivity::class.java)) }

        val filials = controller.filialListRequest
        binding.homeFilialList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.homeFilialList.adapter = HomeAdapter { item ->
            filials.filialList.firstOrNull { it.hashCode() == item.hashCodeItem }?.let {
                DetailMediaHelper.moveToDetailActivityFromFilialList(this, it.mediaId, it.fName, it)
            }
        }.apply { setListItems(filials?.let { it.filialList.toFilialHomeItem(it) } ?: listOf()) }

        val offers = controller.offersRequest
        binding.offerList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.offerList.adapter = HomeAdapter { item ->
            val offer = offers.priceListItems[item.id]
            startActivity(Intent(this, OfferDetailActivity::class.java).putExtra(OfferDetailActivity.OFFER_DETAIL_MODEL,
                OfferDetailModel(offer.mediaId, offer.schId, offer.schName, offer.sPrice - offer.discPrice, offer.filial)))
        }.apply { setListItems(offers?.let { it.priceListItems.toOfferHomeItem(it) } ?: listOf()) }
        // Hidden both when offersRequest is null and when it holds no items.
        binding.offers.makeVisibleOrGone(!offers?.priceListItems.isNullOrEmpty())
    }
}
