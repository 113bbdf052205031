/*
 * Collects an optional period for the report held in sessionInfo.reportItem and orders that
 * report. Each date card opens a DatePickerDialog that stores the picked day in startDate or
 * endDate and shows it as day.month.year. The order button checks the connection and validates the
 * period. It then builds a ReportLoadRequest with the report id, name, period and client ids and
 * runs it in a LoadAsyncTask. On success the request is attached to the report item and
 * ReportViewActivity opens.
 */
package ru.elmenia.medcabinet.user.report

import android.app.DatePickerDialog
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityReportInfoBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.CustomLoadRequest
import ru.elmenia.protocol.ReportLoadRequest
import ru.elmenia.tasks.LoadAsyncTask

/**
 * The report chosen in ReportListActivity: its period is picked here, then the report is loaded
 * from /api/report and shown by ReportViewActivity. Without a period the server's default is used.
 */
class ReportInfoActivity : CustomActivity() {

    private lateinit var binding: ActivityReportInfoBinding
    private var startDate: Date? = null
    private var endDate: Date? = null
    /**
     * Locale.ROOT keeps the digits and separators the same on every device.
     */
    private val viewDateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.ROOT)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportInfoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // The screen needs a chosen report and closes at once without one.
        val reportItem = (applicationContext as SchedApplication).controller.sessionInfo.reportItem ?: return finish()

        binding.toolbarLayout.toolbarTitle.text = getString(R.string.title_report_list)
        binding.toolbarLayout.toolbarBack.setOnClickListener { onBackPressed() }
        binding.reportTitle.text = reportItem.docName
        binding.reportDescription.text = reportItem.docComment
        binding.cardSelectDateStart.setOnClickListener { pickDate(startDate, binding.textStartDate) { startDate = it } }
        binding.cardSelectDateEnd.setOnClickListener { pickDate(endDate, binding.textEndDate) { endDate = it } }
        binding.reportBtnOrder.setOnClickListener { if (checkInternetConnection()) orderReport() }
    }

    private fun pickDate(current: Date?, text: TextView, onPicked: (Date) -> Unit) {
        // The dialog opens on the date already picked, or on today if none is picked.
        val calendar = Calendar.getInstance().apply { current?.let { time = it } }
        DatePickerDialog(this, { _, year, month, day ->
            val date = Calendar.getInstance().apply { clear(); set(year, month, day) }.time
            onPicked(date)
            text.text = viewDateFormat.format(date)
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
    }

    /**
     * A period needs both its dates, the first not after the second.
     */
    private fun orderReport() {
        val start = startDate
        val end = endDate
        // Setting exactly one date fails, and so does a start after the end; leaving both unset
        // passes and sends a null period.
        if ((start == null) != (end == null) || (start != null && end != null && start.after(end))) {
            AlertDialog.Builder(this).setTitle(R.string.error_title).setMessage(R.string.report_period_error)
                .setPositiveButton(R.string.dialog_ok, null).show()
            return
        }
        val schedApp = applicationContext as SchedApplication
        val reportItem = schedApp.controller.sessionInfo.reportItem
        val request = ReportLoadRequest(schedApp.controller, CustomLoadRequest.LoadRequestMode.lrData)
        request.docId = reportItem.docId
        request.reportName = reportItem.docName
        request.bDate = start
        request.fDate = end
        request.pcode = schedApp.controller.clientAuthId
        request.extPcode = schedApp.controller.userAuthId
        object : LoadAsyncTask<ReportLoadRequest>(applicationContext, supportLoaderManager, supportFragmentManager,
            schedApp, getString(R.string.progress_preview_document)) {
            override fun onSuccessExecute() {
                // Attached before ReportViewActivity starts, so the loaded data is already on the
                // session's report item when that screen opens.
                reportItem.loadRequest = request
                startActivity(Intent(this@ReportInfoActivity, ReportViewActivity::class.java))
            }
        }.execute(request)
    }
}
