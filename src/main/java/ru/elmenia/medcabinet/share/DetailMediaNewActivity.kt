/*
 * Shows a specialist's detail screen built from the launching intent's extras, with a rating, a
 * title, an avatar and a contact list. The avatar is either a photo loaded through Picasso or,
 * when a certificate number is passed, a QR code of that number drawn by encodeAsBitmap.
 * generateContent loads a description page into a WebView, and contentIsEmpty records whether that
 * page loaded without error text. handleAction switches between the description tab and a feedback
 * tab whose items come from the application controller. RectRoundedTransformation is a Picasso
 * transformation that rounds bitmap corners and adds a border.
 */
package ru.elmenia.medcabinet.share

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.google.zxing.WriterException
import com.google.zxing.common.BitMatrix
import com.squareup.picasso.Transformation
import ru.elmenia.common.PicassoCache
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeInvisible
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityDetailMediaNewBinding
import ru.elmenia.medcabinet.share.adapters.FeedbackAdapter
import ru.elmenia.utils.tryApplyDarkThemeConfig

class DetailMediaNewActivity : AppCompatActivity() {

    /**
     * Holds "" when no certificate number was passed; any other value makes the avatar a QR code
     * instead of a photo.
     */
    private var certificNum = ""
    private var mediaId = ""
    /**
     * Contact rows built in onCreate in a fixed order (phone, address, working hours, email), with
     * one row per non-empty extra.
     */
    private val itemLists : MutableList<ItemList> = mutableListOf()
    private val feedbackAdapter = FeedbackAdapter()
    /**
     * True while the description tab is selected; getFeedbackItems reads it so the empty-feedback
     * text appears only on the feedback tab.
     */
    private var isAboutDoctor = true
    /**
     * Stays true until the description page finishes loading and passes the error-text check in
     * onPageFinished, so handleAction(true) keeps a failed or unfinished page hidden.
     */
    private var contentIsEmpty = true
    
    private lateinit var binding: ActivityDetailMediaNewBinding
    private lateinit var schedApp : SchedApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailMediaNewBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)
        schedApp = applicationContext as SchedApplication

        binding.mainCollapsing.setExpandedTitleTextAppearance(R.style.ExpandedToolbarLayoutTitleLong)
        binding.mainCollapsing.setCollapsedTitleTextAppearance(R.style.collapsingToolbarLayoutTitleColor)

        // Set onClickListener for Header back click
        binding.mainToolbar.setNavigationOnClickListener {
            finish()
        }
        binding.doctorAbout.setOnClickListener { handleAction(true) }
        binding.doctorFeedback.setOnClickListener { handleAction(false) }

        val data = intent.extras
        // A missing extra, or missing extras, gives the text "null" rather than "", because
        // toString is called on the nullable result.
        mediaId = data?.getString("mediaId").toString()
        val title = data?.getString("title")
        binding.mainToolbar.setTitle(title)
        certificNum = data?.getString("certificNum", "") ?: ""
        // certificNum is read before this call, so the photo is not requested when a QR code
        // will be shown.
        generateContent(mediaId)
        
        val rateValue = data?.getDouble("rateValue")

        // getDouble returns 0.0 for a missing key, so an absent rating and a zero rating both hide
        // the three rating views. For example, 4.5 is shown as "4.5", while a null bundle gives a
        // null rateValue and also hides them.
        if(rateValue != null && rateValue.toString() != "0.0")
            binding.doctorRatingCurrent.text = rateValue.toString()
        else {
            binding.doctorRatingCurrent.makeInvisible()
            binding.doctorRatingText.makeInvisible()
            binding.doctorRatingMax.makeInvisible()
        }

        
        // Posting to the avatar delays the QR encoding until after layout, because encodeAsBitmap
        // sizes the code from the avatar's measured width.
        data?.let { extras ->
            binding.doctorAvatar.post {
                // Номер сертификата показывается QR-кодом вместо фото
                certificNum = extras.getString("certificNum", "")
                if (certificNum != "") {
                    try {
                        val bitmap = encodeAsBitmap(certificNum)
                        // encodeAsBitmap returns null when the encoder rejects its arguments, and
                        // the avatar then keeps whatever it already shows.
                        if (bitmap != null)
                            binding.doctorAvatar.setImageBitmap(bitmap)
                    } catch (e: WriterException) {
                        e.printStackTrace()
                    }
                }
            }

            // getString with a default returns "" for a missing key, so missing and empty contact
            // values are both skipped below.
            val phone = extras.getString("phone", "")
            val address = extras.getString("address", "")
            val email = extras.getString("email", "")
            val workingHours = extras.getString("workhours", "")

            if (phone != "")
                itemLists.add(ItemList(phone, "Телефон"))
            if (address != "")
                itemLists.add(ItemList(address, "Адрес"))
            if (workingHours != "")
                itemLists.add(ItemList(workingHours, "Время работы"))
            if (email != "")
                itemLists.add(ItemList(email, "Электронная почта"))
        }
    }

    private fun handleAction(aboutDoctor: Boolean) {
        isAboutDoctor = aboutDoctor
        // The WebView is shown only on the description tab and only after a page has loaded
        // successfully. The recycler is hidden on that tab, and getFeedbackItems decides its
        // visibility on the feedback tab.
        binding.mediaWebView.visibility = if (isAboutDoctor && !contentIsEmpty) View.VISIBLE else View.GONE
        binding.feedbackRecycler.visibility = if (isAboutDoctor) View.GONE else View.VISIBLE
        if (isAboutDoctor) {
            binding.emptyFeedback.visibility = View.GONE
        }
    

        if (isAboutDoctor) {
            // Вкладка "О специалисте" выбрана
            binding.doctorAbout.background = ContextCompat.getDrawable(this, R.drawable.bg_tab_selected)
            binding.doctorAbout.setTextColor(ContextCompat.getColor(this, R.color.primary))
            // Устанавливаем фон и текст для вкладки "Отзывы специалисту" в состояние не выбрано
            binding.doctorFeedback.background = ContextCompat.getDrawable(this, R.drawable.bg_tab_not_selected)
            binding.doctorFeedback.setTextColor(ContextCompat.getColor(this, R.color.main_grey))
        } else {
            // Runs on every switch to the feedback tab, so the feedback list is read again from
            // the controller each time rather than cached in the activity.
            initRecycler()
            // Вкладка "Отзывы специалисту" выбрана
            binding.doctorFeedback.background = ContextCompat.getDrawable(this, R.drawable.bg_tab_selected)
            binding.doctorFeedback.setTextColor(ContextCompat.getColor(this, R.color.primary))
            // Устанавливаем фон и текст для вкладки "О специалисте" в состояние не выбрано
            binding.doctorAbout.background = ContextCompat.getDrawable(this, R.drawable.bg_tab_not_selected)
            binding.doctorAbout.setTextColor(ContextCompat.getColor(this, R.color.main_grey))
        }
    
    }
    
    private fun initRecycler() {
        getFeedbackItems()
    }

    private fun getFeedbackItems() {
        // Reads whatever list the controller currently holds, so the result depends on that
        // request having finished before the tab is opened.
        val feedbackItemsInfo = schedApp.controller.doctorMarkListRequest
        if(feedbackItemsInfo != null) {
            // A non-empty list hides the empty text and binds the adapter. An empty or absent list
            // hides the recycler and shows the empty text, but only when the feedback tab is
            // active.
            if(feedbackItemsInfo.doctorMarkItems.size > 0) {
                binding.emptyFeedback.makeGone()
                binding.feedbackRecycler.layoutManager = LinearLayoutManager(this)
                binding.feedbackRecycler.adapter = feedbackAdapter
                feedbackAdapter.updateFeedbackItems(feedbackItemsInfo.doctorMarkItems)
            }
            else if (feedbackItemsInfo.doctorMarkItems.size == 0 || feedbackItemsInfo.doctorMarkItems == null) {
                binding.feedbackRecycler.makeGone()
                if (!isAboutDoctor)
                    binding.emptyFeedback.makeVisible()
            }
        }
        else {
            binding.feedbackRecycler.makeGone()
            if (!isAboutDoctor)
                binding.emptyFeedback.makeVisible()
        }
    }

    /**
     * Uses the active profile's siteAddress as the host, or "" if the controller or profile is
     * absent. With mediaId 42 the photo path is /api/resource/image/42/medium and the description
     * path is /api/resource/description/42.
     */
    fun generateContent(mediaId: String){
        val host = schedApp.controller?.activeProfile?.siteAddress ?: ""
        val url = "https://${host}/api/resource/image/${mediaId}/medium"

        // The photo is requested only when no certificate number is set, so it cannot overwrite
        // the QR code. The placeholder covers the time while the photo loads and any load that
        // fails.
        if (certificNum == "" && mediaId != "") {
            val refererCreator = PicassoCache.getPicassoInstance(this)
                .load(url)
            refererCreator.placeholder(R.drawable.ic_doctor_placeholder)
                .fit().centerCrop(Gravity.CENTER)
                .into(binding.doctorAvatar)
        }
        
        val urlDescr = "https://${host}/api/resource/description/${mediaId}"
        binding.mediaWebView.tryApplyDarkThemeConfig(this)
        // The client is set before loadUrl so the first page load already reports progress and
        // errors through these callbacks.
        binding.mediaWebView.webViewClient = object : WebViewClient() {

            override fun onReceivedError(
                view: WebView,
                request: WebResourceRequest,
                error: WebResourceError
            ) {
                super.onReceivedError(view, request, error)
                // Hides the view but leaves contentIsEmpty unchanged, so the description tab stays
                // empty after an error.
                binding.mediaWebView.makeGone()
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                binding.mediaProgressBar.makeVisible()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                binding.mediaProgressBar.makeInvisible()
                // Страница показывается, только если это не страница ошибки
                view?.evaluateJavascript("(function() { return ('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>'); })();",
                    ValueCallback<String> { html ->
                        if (!html.contains("Ошибка", ignoreCase = true) && !html.contains("Не удалось открыть веб-страницу", ignoreCase = true)
                            && !html.contains("Webpage not available", ignoreCase = true) && !html.contains("Запрашиваемая страница не найдена", ignoreCase = true)) {
                            binding.mediaWebView.makeVisible()
                            contentIsEmpty = false
                        }
                    })
            }
            // Links with an http or https scheme open in an external activity, and returning true
            // stops the WebView from navigating. Any other scheme returns false, so the WebView
            // handles it itself.
            override fun shouldOverrideUrlLoading(view: WebView, url: String?): Boolean {
                if (url != null && (url.startsWith("http://") || url.startsWith("https://"))) {
                    view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    return true
                }
                return false
            }
        }
        // JavaScript must be on for the evaluateJavascript check in onPageFinished to return the
        // markup.
        binding.mediaWebView.settings.javaScriptEnabled = true
        binding.mediaWebView.loadUrl(urlDescr)
    }

    class ItemList(var title: String, var subtitle: String)

    @Throws(WriterException::class)
    fun encodeAsBitmap(str: String): Bitmap? {
        val result: BitMatrix = try {
            val writer = MultiFormatWriter()
            writer.encode(str, BarcodeFormat.QR_CODE, binding.doctorAvatar.width, binding.doctorAvatar.width, null)
        } catch (iae: IllegalArgumentException) {
            return null
        }
        val width = result.width
        val height = result.height
        val pixels = IntArray(width * height)
        for (y in 0 until height) {
            // Each row of pixels is stored one after another. With width 3, pixel (2, 1) lands at
            // index 1*3+2 = 5.
            val offset = y * width
            for (x in 0 until width) {
                pixels[offset + x] = if (result.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        bitmap.setPixels(pixels, 0, bitmap.width, 0, 0, width, height)
        return bitmap
    }

    /**
     * Redraws a Picasso bitmap into a new bitmap of the same size with corners of radius 8 pixels
     * removed, then strokes a rounded border in colorBorder over it.
     */
    class RectRoundedTransformation(private val colorBorder: Int) : Transformation {
        override fun transform(source: Bitmap): Bitmap { //override Transform
            val width = source.width
            val height = source.height
            // Copies the pixels into a separate bitmap and recycles the source only when the copy
            // is a new object, following Picasso's rule that a transformation recycles the source
            // it replaces.
            val bitmapTr = Bitmap.createBitmap(source, 0, 0, width, height) //create new Bitmap
            if (bitmapTr != source) source.recycle()

            val bitmap = Bitmap.createBitmap(width, height, source.config)
            val canvas = Canvas(bitmap)
            val roundPx = 8f
            cropCorners(bitmapTr, canvas, roundPx) //delete corners and draw rounded image
            // The copy is recycled once it has been drawn, since only the new bitmap is returned.
            bitmapTr.recycle()
            drawBorder(canvas, roundPx) //draw border
            return bitmap
        }

        private fun drawBorder(canvas: Canvas, rCorner: Float) { //draw rect
            val paint = Paint()
            paint.strokeWidth = 2f
            paint.style = Paint.Style.STROKE
            paint.color = colorBorder
            paint.isAntiAlias = true
            // The rectangle is inset by half the stroke width, so with a 2-pixel stroke it runs
            // from 1 to size minus 1 and the whole line stays inside the bitmap. A radius of 8-1 =
            // 7 keeps the outer edge of the stroke on the 8-pixel corner.
            val half = paint.strokeWidth / 2
            val rBounds = RectF(
                half, half, canvas.width - half,
                canvas.height - half
            )
            val rCorners = rCorner - half
            canvas.drawRoundRect(rBounds, rCorners, rCorners, paint) //draw rect
        }

        private fun cropCorners(output: Bitmap, canvas: Canvas, rCorner: Float) { //cut sharp corners
            val w = canvas.width
            val h = canvas.height
            val widthF: Float
            val heightF: Float
            val tmpUnit = rCorner
            widthF = w.toFloat()
            heightF = h.toFloat()


            // Builds an alpha mask by filling the whole area and then clearing a rounded
            // rectangle, so only the four corner areas outside the rounding keep coverage.
            val tmpBmp = Bitmap.createBitmap(w, h, Bitmap.Config.ALPHA_8) //use to create alpha mask for bitmap

            val maskCanvas = Canvas(tmpBmp)
            val paint1 = Paint(Paint.ANTI_ALIAS_FLAG) // ANTI_ALIAS_FLAG - flag creating smoothing shape

            val rect = RectF(0f, 0f, widthF, heightF) //create rect
            maskCanvas.drawRect(rect, paint1) //draw simple rect

            paint1.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            maskCanvas.drawRoundRect(rect, tmpUnit, tmpUnit, paint1) //draw rounded rect
            val paint2 = Paint(Paint.ANTI_ALIAS_FLAG) //create paint2

            canvas.drawBitmap(output, 0f, 0f, paint2) //draw bitamp on canvas

            val paint3 = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG) // makes a bitmap look smooth rather than "blocky" by reducing the jaggies on the image's edges
            paint3.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            // Draws the mask over the copied image in CLEAR mode, which clears the image in the
            // corner areas the mask covers.
            canvas.drawBitmap(tmpBmp, 0f, 0f, paint3) //draw bitmap on canvas with using paint
        }
        /**
         * Picasso uses this string in the cache key of transformed images, and it is the same for
         * every border colour.
         */
        override fun key(): String {
            return "rectRounded"
        }
    }
}
