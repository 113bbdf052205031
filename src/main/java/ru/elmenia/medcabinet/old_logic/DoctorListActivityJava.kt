/*
 * Shows doctors from the controller's stored doctor-list request in a sticky-header list and
 * handles taps on them. A tap on a doctor's image with a non-empty media id opens the media detail
 * screen, either right away or, when a nonzero rating exists, after first loading the doctor's
 * marks. Any other tap on a selectable item runs the doctor's check and then loads free schedule
 * slots. The schedule request and the doctor are stored in the controller on success, and the next
 * screen is either the new schedule or the price list. If the controller has no doctor-list
 * request, the list is not set up at all.
 */
package ru.elmenia.medcabinet.old_logic

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

import java.util.Date

import ru.elmenia.common.DetailMediaHelper
import ru.elmenia.extended.CustomExtendedListItem
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.doctor.DoctScheduleNewActivity
import ru.elmenia.medcabinet.doctor.DoctorPriceListActivity
import ru.elmenia.medcabinet.main_parents.CustomClientListActivity
import ru.elmenia.medcabinet.main_parents.CustomListActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.DoctScheduleFreeRequest
import ru.elmenia.protocol.DoctorListRequest
import ru.elmenia.protocol.DoctorMarkListRequest
import ru.elmenia.tasks.RequestAsyncTask

import se.emilsjolander.stickylistheaders.StickyListHeadersListView

class DoctorListActivityJava : CustomClientListActivity() {
	public override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		supportActionBar?.setTitle(R.string.title_doctors)

		val application = applicationContext as SchedApplication
		val listRequest = application.controller.doctorListRequest
		if (listRequest != null) {
			val listView = findViewById<StickyListHeadersListView>(R.id.customListView)!!
			val provider = listRequest.initListViewController(application)
			provider.attachListView(this, listView as FrameLayout)
			listView.setOnItemClickListener { view, viewImage, position, id ->
				val id1 = viewImage.id
				val item = listView.getItemAtPosition(position) as CustomExtendedListItem
				val doctItem = item.getObject() as DoctorListRequest.DoctorItem
				if (id1 == R.id.extended_list_image) {
					val mediaId = doctItem.mediaId
					// An empty media id falls through to the normal doctor action below.
					if (mediaId.isNotEmpty()) {
						if (doctItem.rateInfo != null) {
							// A rating of exactly 0.0 opens the detail screen with no request. Any
							// other value, say 4.5, loads the marks first through doRatingAction.
							if (doctItem.rateInfo.rateValue == 0.0) {
								DetailMediaHelper.moveToDetailActivity(this, doctItem.mediaId, doctItem.dName, doctItem.rateInfo.rateValue)
							} else {
								val listItem = listView.getItemAtPosition(position) as CustomExtendedListItem
								doRatingAction(listItem)
							}
							return@setOnItemClickListener
						} else {
							// A doctor without rating info opens the detail screen with a rating
							// of 0.0.
							DetailMediaHelper.moveToDetailActivity(this, doctItem.mediaId, doctItem.dName, 0.0)
							return@setOnItemClickListener
						}
					}
				}
				// This is reached for taps outside the image and for image taps on a doctor whose
				// media id is empty.
				doDoctorAction(listView.getItemAtPosition(position) as CustomExtendedListItem)
			}
		}
	}

	fun doDoctorAction(item: CustomExtendedListItem) {
		// Taps on items that are not selectable do nothing.
		if (item.isSelectable) {
			doClickDoctorAction(item)
		}
	}

	private fun doClickDoctorAction(item: CustomExtendedListItem) {
		val application = applicationContext as SchedApplication
		// The branch and department are read now, when the tap happens, and are used later inside
		// the success callback.
		val sessionInfo = application.controller.sessionInfo
		val filialItem = sessionInfo.filialItem
		val depItem = sessionInfo.departmentItem
		val doctorItem = item.getObject() as DoctorListRequest.DoctorItem

		// The schedule request is built and sent only after the doctor's checkData passes.
		executeCheck(doctorItem.checkData, object : CustomListActivity.OnCheckListener {
			override fun onSuccessCheck() {
				val request = DoctScheduleFreeRequest(application.controller, application.imageController)
				request.setRequestFilial(filialItem.filial)
				request.cashList = filialItem.cashId
				request.depList = depItem.depNum
				request.doctList = doctorItem.dCode
				request.bDate = Date()
				// The range starts today, and the end date is derived from the current date with
				// incDate and 60.
				request.fDate = request.incDate(Date(), 60)
				request.onlineMode = filialItem.onlineMode

				object : RequestAsyncTask<DoctScheduleFreeRequest>(applicationContext, supportLoaderManager, supportFragmentManager, application, getString(R.string.progress_loading)) {
					override fun getActivityContext(): Context = this@DoctorListActivityJava

					/**
					 * A schChooseType of 0 leads to DoctScheduleNewActivity. Null or any other
					 * value, for example 1, leads to DoctorPriceListActivity.
					 */
					override fun getSuccessActivity(): Class<*> {
						val schChooseType = doctorItem.schChooseType
						if (schChooseType != null && schChooseType == 0) {
							return DoctScheduleNewActivity::class.java
						}
						return DoctorPriceListActivity::class.java
					}

					override fun onSuccessExecute() {
						application.controller.setDoctScheduleFreeRequest(request)
						application.controller.sessionInfo.setDoctorItem(doctorItem)
					}
				}.execute(request)
			}
		})
	}

	/**
	 * Loads the doctor's marks for the authorised client and user, then opens the media detail
	 * screen.
	 */
	private fun doRatingAction(item: CustomExtendedListItem) {
		val application = applicationContext as SchedApplication
		val request = DoctorMarkListRequest(application.controller, application.imageController)
		val doctorItem = item.getObject() as DoctorListRequest.DoctorItem
		request.dCode = doctorItem.dCode
		request.dName = doctorItem.dName
		request.pCode = application.controller.clientAuthId
		request.extpCode = application.controller.userAuthId

		object : RequestAsyncTask<DoctorMarkListRequest>(applicationContext, supportLoaderManager, supportFragmentManager, application, getString(R.string.progress_loading)) {
			override fun getActivityContext(): Context = this@DoctorListActivityJava

			override fun onSuccessExecute() {
				application.controller.setDoctorMarkListRequest(request)
				application.controller.sessionInfo.setDoctorItem(doctorItem)
				// rateInfo is used without a null check here; this method is only reached from the
				// image branch after rateInfo was found non-null.
				DetailMediaHelper.moveToDetailActivity(this@DoctorListActivityJava, doctorItem.mediaId, doctorItem.dName, doctorItem.rateInfo.rateValue)
			}
		}.execute(request)
	}
}
