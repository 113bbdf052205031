/*
 * Shows a non-cancelable dialog for one media item: a QR code drawn from qrCode or else a server
 * image, plus a web-loaded description, or just the title when there is no mediaId. The
 * constructor stores its strings in the fragment arguments, and the getters read them back each
 * time, while onSuccessClick lives only in its field. onCreateDialog wires the close button,
 * schedules the QR drawing, then either calls generateContent or shows the title.
 */
package ru.elmenia.medcabinet.user.fragments

import android.app.AlertDialog
import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import ru.elmenia.common.PicassoCache
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.databinding.FragmentDisplayMediaBinding
import ru.elmenia.medcabinet.share.SchedApplication

class DisplayMediaDialogFragment() : DialogFragment() {

    /**
     * Not kept in the arguments, so a dialog that the system recreates runs this empty default on
     * close.
     */
    private var onSuccessClick: () -> Unit = {}

    // The values travel in the arguments, so the system can make the dialog anew (a turn, a restore).
    constructor(mediaId: String, title: String, qrCode: String, onSuccessClick: () -> Unit = {}) : this() {
        arguments = bundleOf("mediaId" to mediaId, "title" to title, "qrCode" to qrCode)
        this.onSuccessClick = onSuccessClick
    }

    /**
     * requireArguments throws if the no-arg constructor was used and no arguments were set; a
     * missing key yields an empty string.
     */
    private val mediaId get() = requireArguments().getString("mediaId", "")
    private val title get() = requireArguments().getString("title", "")
    private val qrCode get() = requireArguments().getString("qrCode", "")

    private lateinit var binding: FragmentDisplayMediaBinding

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = FragmentDisplayMediaBinding.inflate(LayoutInflater.from(context))
        val builder = AlertDialog.Builder(requireActivity())
        builder.setView(binding.root)

        binding.closeBtn.setOnClickListener {
            onSuccessClick()
            dismiss()
        }

        if (qrCode.isNotBlank()) {
            // Posted so it runs after layout, when contentImage has a measured width to size the
            // code to.
            binding.contentImage.post {
                try {
                    val qrBitmap = encodeAsBitmap(qrCode)
                    binding.contentImage.setImageBitmap(qrBitmap)
                } catch (e: WriterException) {
                    e.printStackTrace()
                }
            }
        }

        if (mediaId.isNotBlank()) {
            generateContent()
        } else {
            binding.title.text = title
            binding.title.makeVisible()
        }

        isCancelable = false
        return builder.create().apply {
            this.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
    }

    @Throws(WriterException::class)
    fun encodeAsBitmap(str: String?): Bitmap? {
        val result: BitMatrix
        try {
            // The code is square, with its side equal to the view's width. An
            // IllegalArgumentException from the writer makes the method return null, which
            // setImageBitmap shows as no image.
            result = MultiFormatWriter().encode(
                str,
                BarcodeFormat.QR_CODE,
                binding.contentImage.width,
                binding.contentImage.width,
                null
            )
        } catch (illegalArgumentException: IllegalArgumentException) {
            return null
        }

        val w = result.width
        val h = result.height
        val pixels = IntArray(w * h)
        // Pixels are filled row by row. With w = 3, the module at x = 2, y = 1 lands at index 1 *
        // 3 + 2 = 5, black when the matrix bit is on and white otherwise.
        for (y in 0 until h) {
            val offset = y * w
            for (x in 0 until w) {
                pixels[offset + x] = if (result[x, y]) Color.BLACK else Color.WHITE
            }
        }

        return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply {
            // The stride equals the bitmap width, which matches w, so each row of the array maps
            // to one bitmap row.
            setPixels(pixels, 0, width, 0, 0, w, h)
        }
    }

    fun generateContent() {
        val site = (context?.applicationContext as SchedApplication).controller.activeProfile.siteAddress
        val imageUrl = "https://$site/api/resource/image/$mediaId/medium"
        // When a QR code is present the image view is left for the code, so the server image is
        // loaded only when qrCode is blank.
        if(qrCode.isBlank()) {
            PicassoCache.getPicassoInstance(context)
                .load(imageUrl)
                .fit()
                .centerCrop(Gravity.CENTER)
                .into(binding.contentImage)
        }
        val descriptionUrl = "https://$site/api/resource/description/$mediaId"

        binding.mediaWebView.webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String) {
                super.onReceivedTitle(view, title)
                // When the loaded page title contains either of these error phrases, the
                // description view is hidden.
                if (title.contains("Ошибка") ||
                            title.contains("Не удалось открыть веб-страницу"))
                    binding.mediaWebView.visibility = View.GONE
            }

            override fun onProgressChanged(view: WebView, progress: Int) {
            }
        }

        binding.mediaWebView.let {
            it.settings.javaScriptEnabled = true
            it.loadUrl(descriptionUrl)
        }
    }
}
