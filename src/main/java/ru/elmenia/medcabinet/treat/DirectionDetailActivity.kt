/*
 * Shows the details of one referral, taken from the session's current direction item: its fields,
 * its services grouped by approval state, a map search for its address and a button that books an
 * appointment from it. onCreate fills the views once, and fields that are null or blank are hidden
 * together with their titles. Booking hands the item to the AddAppointService singleton. This
 * screen clears that singleton's session info again in onResume and onDestroy, so each return to
 * the screen starts without a pending booking.
 */
package ru.elmenia.medcabinet.treat

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.textview.MaterialTextView
import java.util.UUID
import ru.elmenia.common.models.ServiceItem
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.main_parents.CustomEditActivity
import ru.elmenia.medcabinet.schedule.ServicesAdapter
import ru.elmenia.medcabinet.share.AddAppointService
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.ClientReferralList

class DirectionDetailActivity : CustomEditActivity() {

    private lateinit var schedApp: SchedApplication
    private val adapter = ServicesAdapter()
    /**
     * Read on first use, which must come after schedApp is assigned in onCreate. When it is null,
     * the whole detail block is skipped and only the toolbar is filled.
     */
    private val directionItem: ClientReferralList.ClientReferralItem? by lazy {
        schedApp.controller.sessionInfo.directionItem
    }
    /**
     * Whether the services list is shown; each tap on the services header flips it.
     */
    private var expanded = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_direction_detail)
        schedApp = applicationContext as SchedApplication

        directionItem?.apply item@{
            findViewById<TextView>(R.id.directionId).text = this.refId
            findViewById<TextView>(R.id.directionAddress).text = this.tofAddress
            // The text is set before the check, so a blank field is both filled and hidden.
            if(this.tofAddress.isNullOrBlank()) {
                findViewById<TextView>(R.id.directionAddress).makeGone()
                findViewById<TextView>(R.id.directionAddressTitle).makeGone()
            }
            findViewById<TextView>(R.id.directionDoctor).text = this.fromDName
            if(this.fromDName.isNullOrBlank()) {
                findViewById<TextView>(R.id.directionDoctor).makeGone()
                findViewById<TextView>(R.id.directionDoctorTitle).makeGone()
            }
            findViewById<TextView>(R.id.directionFrom).text = this.fromFName
            if(this.fromFName.isNullOrBlank()) {
                findViewById<TextView>(R.id.directionFrom).makeGone()
                findViewById<TextView>(R.id.directionFromTitle).makeGone()
            }
            findViewById<TextView>(R.id.directionType).text = this.refName
            if(this.refName.isNullOrBlank()) {
                findViewById<TextView>(R.id.directionType).makeGone()
                findViewById<TextView>(R.id.directionTypeTitle).makeGone()
            }
            findViewById<TextView>(R.id.directionTo).text = this.toFName
            if(this.toFName.isNullOrBlank()) {
                findViewById<TextView>(R.id.directionTo).makeGone()
                findViewById<TextView>(R.id.directionToTitle).makeGone()
            }
            findViewById<TextView>(R.id.directionDate).text = this.getDateWorkDetail()
            findViewById<TextView>(R.id.scheduleRecServicesText).text =
                getString(R.string.schedule_rec_services, (services?.size ?: 0).toString())
            services?.apply {
                if(this.isNotEmpty()) {
                    findViewById<RecyclerView>(R.id.scheduleRecServicesList).layoutManager =
                        LinearLayoutManager(this@DirectionDetailActivity, LinearLayoutManager.VERTICAL, false)
                    findViewById<RecyclerView>(R.id.scheduleRecServicesList).adapter = adapter
                    // One header item per approval state, followed by the services in that state
                    val adapterList = mutableListOf<ServiceItem>()
                    // The first service with each distinct approval state supplies that header's
                    // text and icon. For example, services s1, s2 and s3 in states A, B and A
                    // give: header A, s1, s3, header B, s2. Every item gets a fresh random id.
                    services!!.distinctBy { it.approvState }.forEach { sri ->
                        adapterList.add(ServiceItem(UUID.randomUUID().toString(),
                            Helpers.getStateText(sri, resources),
                            Helpers.getStateIcon(sri)))
                        adapterList.addAll(services!!.filter { it.approvState == sri.approvState }
                            .map { ServiceItem(UUID.randomUUID().toString(), it.schName, null) })
                    }
                    adapter.setListItems(adapterList)
                    findViewById<LinearLayout>(R.id.scheduleRecServicesContainer).setOnClickListener {
                        expanded = !expanded
                        toggle(expanded)
                        // Rotates the arrow 180 degrees while expanded and back to 0 when
                        // collapsed.
                        findViewById<ImageView>(R.id.scheduleRecServicesImage).rotation =
                            if (expanded) 180.0f else 0f
                    }
                }
            }
            findViewById<MaterialCardView>(R.id.showOnMapContainer).setOnClickListener {
                // Uses a geo URI with a query, so the map app searches for the address text rather
                // than fixed coordinates.
                val gmmIntentUri = Uri.parse("geo:0,0?q=${this.tofAddress}")
                val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
                startActivity(mapIntent)
            }
            findViewById<Button>(R.id.directionRecordBtn).setOnClickListener {
                if(this@DirectionDetailActivity.checkInternetConnection()) {
                    // Booking needs a connection and allowSched equal to 1; otherwise the tap does
                    // nothing.
                    if (this.allowSched != null && this.allowSched == 1) {
                        AddAppointService.getInstance(this@DirectionDetailActivity).apply {
                            // this@item is the referral itself, so the booking flow starts from
                            // this referral's data.
                            setSessionInfo(this@item)
                            startNextActivity(this@DirectionDetailActivity)
                        }
                    }
                }
            }
            // Shown only for referrals with refStatus 0 that also allow scheduling, which is the
            // same allowSched check the click handler repeats.
            findViewById<Button>(R.id.directionRecordBtn).makeVisibleOrGone(
                this.refStatus != null && this.refStatus == 0 &&
                        this.allowSched != null && this.allowSched == 1)
        }
        initPatientView()
    }

    private fun toggle(show: Boolean) {
        val view = findViewById<View>(R.id.containerService)
        // Fades over 500 ms. When showing, VISIBLE is set at once so the fade-in can be seen.
        view.animate().alpha(if (show) 1.0f else 0.0f).setDuration(500).start()
        if (show) {
            view.visibility = View.VISIBLE
        } else {
            // Hide only after the fade-out animation has finished
            Handler().postDelayed({ view.visibility = View.GONE }, 600)
        }
    }

    override fun onResume() {
        // Clears what the record button stored, so coming back from the booking flow leaves no
        // booking session behind.
        AddAppointService.getInstance(this).clearSessionInfo()
        super.onResume()
    }

    override fun onDestroy() {
        AddAppointService.getInstance(this).clearSessionInfo()
        super.onDestroy()
    }

    private fun initPatientView() {
        // Fills the toolbar title, makes the back button close this screen and sets the subtitle
        // to the patient's name, which stays empty when the client info or name is missing.
        findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarTitle).text =
            resources.getString(R.string.direction_detail_title)
        findViewById<View>(R.id.toolbarLayout).findViewById<AppCompatImageView>(R.id.toolbarBack).setOnClickListener {
            finish()
        }
        findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarSubTitle).text =
            schedApp.controller?.clientAuth?.clientMainInfo?.pName
        findViewById<View>(R.id.toolbarLayout).findViewById<MaterialTextView>(R.id.toolbarSubTitle).makeVisible()
    }
}
