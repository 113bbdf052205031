/*
 * Shows one offer passed as an OfferDetailModel extra and lets the user pay for it. The title, the
 * button's price, the picture and the description page all come from the model. The picture and
 * the description are loaded from addresses on the active profile's site, built with the offer's
 * mediaId. Paying puts a PaymentListItem built from the offer into the session and opens
 * PaymentInfoActivity with isOffer set.
 */
package ru.elmenia.medcabinet.user.payment

import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.elmenia.common.PicassoCache
import ru.elmenia.common.models.OfferDetailModel
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeInvisible
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityOfferDetailBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.PaymentListRequest
import ru.elmenia.utils.tryApplyDarkThemeConfig

/**
 * An offer from the home lists (extra OFFER_DETAIL_MODEL): its picture and description page, and a
 * button that pays its price through PaymentInfoActivity.
 */
class OfferDetailActivity : CustomActivity() {

    private lateinit var binding: ActivityOfferDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityOfferDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val schedApp = applicationContext as SchedApplication
        // Without the extra the screen closes at once, before any view is filled.
        val offer = intent.getParcelableExtra<OfferDetailModel>(OFFER_DETAIL_MODEL) ?: return finish()

        binding.back.setOnClickListener { finish() }
        binding.offerTitle.text = offer.schName
        binding.offerName.text = offer.schName
        // The button shows the pay label followed by the offer's price as Helpers.toPrice formats
        // it.
        binding.offerPayButton.text = getString(R.string.payment_execute) + " " + Helpers.toPrice(offer.sPrice, this)
        binding.loading.makeGone()

        // With no active profile the host is empty, and the image and page addresses are still
        // built with it.
        val host = schedApp.controller.activeProfile?.siteAddress ?: ""
        // A blank mediaId means no picture and no page: the stock icon is shown and the progress
        // bar is hidden at once, since no page load would hide it.
        if (offer.mediaId.isNotBlank()) {
            PicassoCache.getPicassoInstance(this).load("https://$host/api/resource/image/${offer.mediaId}/medium")
                .placeholder(R.drawable.ic_receipt_offer).into(binding.offerImage)
            binding.offerWebView.tryApplyDarkThemeConfig(this)
            binding.offerWebView.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    // The progress bar is hidden only when the description page finishes loading.
                    binding.offerProgressBar.makeInvisible()
                }
            }
            binding.offerWebView.loadUrl("https://$host/api/resource/description/${offer.mediaId}")
        } else {
            binding.offerImage.setImageResource(R.drawable.ic_receipt_offer)
            binding.offerProgressBar.makeInvisible()
        }

        // The offer is paid as a payment of its net price; PaymentInfoActivity shows it and opens the
        // payment page, and goes back to the profile (isOffer) instead of the payment list.
        binding.offerPayButton.setOnClickListener {
            // When checkInternetConnection returns false the tap ends before the session item is
            // set.
            if (!checkInternetConnection()) return@setOnClickListener
            schedApp.controller.sessionInfo.paymentItem = PaymentListRequest.PaymentListItem().apply {
                orderId = offer.schId
                payName = offer.schName
                payAmount = offer.sPrice
                filial = offer.filial
                mediaId = offer.mediaId
            }
            startActivity(Intent(this, PaymentInfoActivity::class.java).putExtra("isOffer", true))
        }
    }

    companion object {
        const val OFFER_DETAIL_MODEL = "OFFER_DETAIL_MODEL"
    }
}
