/*
 * Shows the reports held by the application's controller as a two-column grid and opens the detail
 * screen for a tapped report. onCreate sets up the toolbar and grid, then turns each message in
 * reportListRequest into a HomeItem keyed by its hash code. onClickReport looks the message up by
 * that hash and stores it in the session before starting ReportInfoActivity.
 */
package ru.elmenia.medcabinet.user.report

import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.GridLayoutManager

import ru.elmenia.common.models.HomeItem
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityReportListBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.adapters.HomeAdapter

class ReportListActivity : CustomActivity() {

    /**
     * Always true; assignments are ignored.
     */
    override var showSubtitleToolbarMember: Boolean
        get() = true
        set(value) {}

    private lateinit var binding: ActivityReportListBinding
    private val SPAN_COUNT = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbarLayout.toolbarTitle.text = resources.getString(R.string.title_report_list)
        binding.toolbarLayout.toolbarBack.setOnClickListener { onBackPressed() }
        binding.reportList.adapter = HomeAdapter(onClickItem = { onClickReport(it.id) })
        binding.reportList.layoutManager = GridLayoutManager(this, SPAN_COUNT)
        val apl = applicationContext as SchedApplication
        (binding.reportList.adapter as HomeAdapter).also {
            it.setActivity(false)
            // Each message's hash code fills both of the first two HomeItem arguments, followed by
            // its name, comment, media image URL and a fixed report icon.
            apl.controller.reportListRequest.let { req ->
                // Reports are identified by their hash code, see onClickReport
                it.setListItems(req.messageList.map { data ->
                    HomeItem(
                        data.hashCode(),
                        data.hashCode(),
                        data.docName,
                        data.docComment,
                        req.getMediaMediumImageUrl(data.mediaId),
                        R.drawable.ic_report_white
                    )
                }.toMutableList())
            }
        }
    }

    /**
     * The first message with a matching hash wins, and no match does nothing.
     */
    private fun onClickReport(hash: Int) {
        val apl = applicationContext as SchedApplication
        apl.controller.reportListRequest.messageList.firstOrNull { it.hashCode() == hash }
            ?.let {
                apl.controller.sessionInfo.reportItem = it
                startActivity(Intent(this, ReportInfoActivity::class.java))
            }
    }
}
