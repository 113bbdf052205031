/*
 * Shows a non-cancelable dialog for one media item, with a title, an image and a web-loaded
 * description, that closes only from its close button. onCreateDialog inflates the binding, picks
 * the image source from mediaId, and then calls generateContent, which needs the binding already
 * inflated. The image and the description both come from the active profile's site address, taken
 * from SchedApplication's controller.
 */
package ru.elmenia.medcabinet.user.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.DrawableRes
import androidx.fragment.app.DialogFragment
import ru.elmenia.common.PicassoCache
import ru.elmenia.common.utils.makeGone
import ru.elmenia.medcabinet.databinding.FragmentDisplayInformationBinding
import ru.elmenia.medcabinet.share.SchedApplication

class DisplayInformationDialogFragment(
    private val mediaId: String,
    @DrawableRes private val defIcon: Int,
    private val title: String,
    private val message: String
) : DialogFragment() {

    private lateinit var binding: FragmentDisplayInformationBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentDisplayInformationBinding.inflate(LayoutInflater.from(context))
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding.root)
        binding.title.text = title
        // A non-blank mediaId loads the medium-size server image through Picasso, fitted and
        // center-cropped to the view; otherwise the defIcon drawable is shown.
        if (!mediaId.isBlank()) {
            val site = (context?.applicationContext as SchedApplication).controller.activeProfile.siteAddress
            val imageUrl = "https://$site/api/resource/image/$mediaId/medium"
            PicassoCache.getPicassoInstance(context)
                .load(imageUrl)
                .fit()
                .centerCrop(Gravity.CENTER)
                .into(binding.contentImage)
        } else {
            binding.contentImage.setImageResource(defIcon)
        }
        binding.closeBtn.setOnClickListener {
            dismiss()
        }
        // Back presses and taps outside do not close the dialog, which leaves closeBtn as the only
        // way out.
        isCancelable = false
        return builder.create().apply {
            // A transparent window background lets the layout's own shape show instead of the
            // default dialog frame.
            this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            generateContent()
        }
    }

    fun generateContent() {
        val site = (context?.applicationContext as SchedApplication).controller?.activeProfile?.siteAddress ?: ""
        val descriptionUrl = "https://$site/api/resource/description/$mediaId"
        // Pages load inside the WebView, but taps on http and https links are handed to another
        // app.
        binding.mediaWebView.webViewClient = object : WebViewClient() {
            override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
                super.onReceivedError(view, request, error)
                // This override fires for failed subresources as well as for the main page, so any
                // failed load hides the whole description view.
                binding.mediaWebView.makeGone()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }

            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                // For example, a tapped https link opens in an outside viewer through ACTION_VIEW,
                // and returning true stops the WebView from loading it. Other schemes, or a null
                // url, return false and the WebView handles them itself.
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }
                return false
            }
        }
        binding.mediaWebView.let {
            it.settings.javaScriptEnabled = true
            it.loadUrl(descriptionUrl)
        }
    }
}
