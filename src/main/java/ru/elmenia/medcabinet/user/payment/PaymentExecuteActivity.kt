/*
 * Renders the HTML the server returned for the session's PaymentLoadRequest in a WebView added at
 * runtime, and watches every navigation. The first URL that starts with the success or error
 * address ends the flow. At that point the payment action becomes the profile action, HomeActivity
 * is brought up and this screen finishes.
 */
package ru.elmenia.medcabinet.user.payment

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import ru.elmenia.medcabinet.databinding.ActivityPaymentExecuteBinding
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.HomeActivity

/**
 * Shows the payment page the server returned for the session's PaymentLoadRequest; reaching its
 * success or error address ends the payment: the home screen then opens what paymentAction names.
 */
class PaymentExecuteActivity : CustomSessionActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityPaymentExecuteBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val schedApp = applicationContext as SchedApplication
        // With no load request in the session the screen closes at once.
        val request = schedApp.controller.sessionInfo.paymentLoadRequest ?: return finish()

        val webView = WebView(this)
        binding.root.addView(webView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // Each address is checked only when it is set, because every URL starts with an
                // empty string.
                val done = (request.successUrl.isNotEmpty() && url.startsWith(request.successUrl)) ||
                        (request.errorUrl.isNotEmpty() && url.startsWith(request.errorUrl))
                if (done) {
                    // Copied before HomeActivity starts, so the home screen finds the action
                    // waiting.
                    schedApp.profileAction = schedApp.paymentAction
                    startActivity(Intent(this@PaymentExecuteActivity, HomeActivity::class.java)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP))
                    finish()
                }
                // Returning true stops the WebView from loading the finishing address; any other
                // URL loads normally.
                return done
            }
        }
        // The request URL serves as the base, so relative links in the returned page resolve
        // against it.
        webView.loadDataWithBaseURL(request.requestUrl, request.responseData, "text/html; charset=UTF-8", null, null)
    }
}
