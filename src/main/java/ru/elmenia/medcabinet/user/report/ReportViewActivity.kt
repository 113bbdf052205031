/*
 * Shows one report as HTML in a WebView and lets the user save it as a PDF and open it in another
 * app. The report comes lazily from the controller's session info, and every method reads that
 * same item. onCreate fills in the toolbar, the patient name and the download button, and onResume
 * renders the already-loaded HTML. A download click goes through an internet check, a storage
 * permission check and a confirmation dialog. Only then does it run a ReportLoadRequest through
 * LoadAsyncTask and hand the resulting file to a chooser.
 */
package ru.elmenia.medcabinet.user.report

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import ru.elmenia.common.utils.makeGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityTreatplaceViewBinding
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.medcabinet.share.AlertActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.CustomLoadRequest
import ru.elmenia.protocol.CustomReportsRequest
import ru.elmenia.protocol.ReportLoadRequest
import ru.elmenia.tasks.LoadAsyncTask

class ReportViewActivity : CustomSessionActivity() {

    /**
     * Passed with the storage permission request; the result callback does not compare it.
     */
    private val REPORT_PERMISSIONS_EXTERNAL_STORAGE = 101

    private val schedApp: SchedApplication by lazy { applicationContext as SchedApplication }
    /**
     * Read once on first access, so the session must already hold the report when this activity
     * starts.
     */
    private val reportItem: CustomReportsRequest.ReportItem by lazy { schedApp.controller.sessionInfo.reportItem }

    private lateinit var binding: ActivityTreatplaceViewBinding

    /**
     * The getter always returns false and the setter ignores assignments, so the value can never
     * change.
     */
    override var showSubtitleToolbarMember: Boolean
        get() = false
        set(value) {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTreatplaceViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbarLayout.toolbarBack.setOnClickListener {
            onBackPressed()
        }

        binding.toolbarLayout.toolbarTitle.text = reportItem.docName

        // Employees get no patient name line; for clients, a missing auth or main info gives an
        // empty string.
        if (!schedApp.controller.activeProfile.isEmployee)
            binding.textPName.text = schedApp.controller.clientAuth?.clientMainInfo?.pName.orEmpty()
        else
            binding.textPName.makeGone()

        binding.textTitle.text = reportItem.docComment
        binding.downloadOrder.setOnClickListener {
            // If checkInternetConnection returns false, the click does nothing here.
            if (checkInternetConnection())
                onClickDownloadOrder()
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so returning from the PDF viewer renders the page again.
        loadWebView()
    }

    private fun loadWebView() {
        // With no loadRequest, no page is loaded and the progress view is left as it is.
        reportItem.loadRequest?.let { loadRequest ->
            binding.webview.settings.apply {
                builtInZoomControls = true
                displayZoomControls = false

                // настраиваем отображение страницы в соответствий с устройством
                loadWithOverviewMode = true
                useWideViewPort = true
                // Makes resources load from the network instead of the cache.
                cacheMode = WebSettings.LOAD_NO_CACHE
            }

            // Uses a hardware layer on API 19 and above and a software layer below that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                binding.webview.setLayerType(View.LAYER_TYPE_HARDWARE, null)
            else
                binding.webview.setLayerType(View.LAYER_TYPE_SOFTWARE, null)

            // убираем зазор по краям страницы
            binding.webview.setPadding(0, 0, 0, 0)
            binding.webview.webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    binding.progress.makeGone()
                }
            }

            // Renders the stored responseData with requestUrl as the base, so relative links
            // resolve against it; the encoding argument is null because the MIME string names
            // UTF-8, and the history URL is empty.
            binding.webview.loadDataWithBaseURL(
                loadRequest.requestUrl,
                loadRequest.responseData,
                "text/html; charset=UTF-8", null, ""
            )
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Needs two results with both granted, in requested order (READ at 0, WRITE at 1). For
        // example, [GRANTED, DENIED] or an empty array from a cancelled dialog shows the denial
        // toast.
        if (grantResults.size > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED)
            saveTreatPlaceAction()
        else
            Toast.makeText(this@ReportViewActivity, R.string.permission_denied, Toast.LENGTH_LONG).show()
    }

    private fun onClickDownloadOrder() {
        // If either permission is missing, both are requested and saving resumes in
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE), REPORT_PERMISSIONS_EXTERNAL_STORAGE)
            return
        }
        saveTreatPlaceAction()
    }

    private fun saveTreatPlaceAction() {
        if (reportItem == null || reportItem.loadRequest == null) return
        val dlg = AlertDialog.Builder(this)
        dlg.setTitle(R.string.dialog_confirmation)
        dlg.setMessage(R.string.notification_treatplace_download)
        // Only the positive button starts the download; the negative one just closes the dialog.
        dlg.setPositiveButton(R.string.notification_continue) {
            _, _ -> saveReport()
        }
        dlg.setNegativeButton(R.string.notification_cancel, null)
        dlg.create().show()
    }

    private fun saveReport() {
        // lrFile mode is used with responseFile below. The dates come from the same loadRequest
        // that supplied the displayed HTML.
        val request = ReportLoadRequest(schedApp.controller, CustomLoadRequest.LoadRequestMode.lrFile)

        request.docId = reportItem.docId
        request.bDate = reportItem.loadRequest.bDate
        request.fDate = reportItem.loadRequest.fDate
        request.reportName = reportItem.docName
        request.pcode = schedApp.controller.clientAuthId
        request.extPcode = schedApp.controller.userAuthId
        // Matches the application/pdf type used when the file is opened.
        request.format = "pdf"

        object: LoadAsyncTask<ReportLoadRequest>(applicationContext, supportLoaderManager, supportFragmentManager,
            schedApp, getString(R.string.progress_load_file)) {
            override fun onSuccessExecute() {
                // If the load produced no file, nothing is opened.
                request.responseFile?.let { respFile ->
                    val intent = Intent(Intent.ACTION_VIEW)
                    // Gives the viewer a content URI with a read grant, and NO_HISTORY keeps it
                    // out of the back stack.
                    intent.setDataAndType(FileProvider.getUriForFile(this@ReportViewActivity,
                        "ru.elmenia.mydoctor32.provider", respFile),"application/pdf")
                    intent.addCategory(Intent.CATEGORY_DEFAULT)
                    intent.flags = Intent.FLAG_ACTIVITY_NO_HISTORY
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val openIntent = Intent.createChooser(intent, taskContext.getString(R.string.dialog_open))
                    try {
                        this@ReportViewActivity.startActivity(openIntent)
                    }
                    catch (ae: ActivityNotFoundException) {
                        // Reached when no installed app can open a PDF. NEW_TASK is set because
                        // the start goes through taskContext rather than this activity.
                        val i = Intent(this@ReportViewActivity, AlertActivity::class.java)
                        i.putExtra("message", this@ReportViewActivity.getString(R.string.error_pdf_support))
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        taskContext.startActivity(i)
                    }
                }
            }
        }.execute(request)
    }
}
