/*
 * Shows the price list for the doctor chosen in the current session and lets the user pick
 * services before opening the schedule screen. The list is fetched again in onResume, wrapped into
 * PriceDoctorListItem and handed to the adapter. The adapter's selection callback keeps the total,
 * the clear button and the continue button in step with the selection. The continue button stores
 * the selected services and a total sum in the shared sessionInfo, which the next activity reads,
 * and then starts DoctScheduleNewActivity.
 */
package ru.elmenia.medcabinet.doctor

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.recyclerview.widget.LinearLayoutManager
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.utils.onTextChanged
import ru.elmenia.common.utils.setEnable
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityDoctorPriceListBinding
import ru.elmenia.medcabinet.doctor.adapters.DoctorPriceListAdapter
import ru.elmenia.medcabinet.doctor.adapters.PriceDoctorListItem
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medframework.RequestExecuteTask
import ru.elmenia.protocol.PriceListRequest
import ru.elmenia.protocol.ScheduleRecReserveRequest

class DoctorPriceListActivity : CustomSessionActivity() {

    private lateinit var binding: ActivityDoctorPriceListBinding

    /**
     * Runs whenever the selection state changes; the flag tells whether anything is selected. The
     * doctor is read from the session on each call, so schChooseType always reflects the current
     * session.
     */
    private val adapter = DoctorPriceListAdapter { selected ->
        val doctor = (applicationContext as SchedApplication).controller.sessionInfo.doctorItem
        binding.totalPrice.makeVisibleOrGone(selected)
        updateTotal()
        // When schChooseType is 2, at least one service must be selected before continuing;
        // otherwise the label changes, and only type 1 may continue without a selection.
        if (doctor.schChooseType != 2) {
            if (selected) binding.continueBtn.setText(R.string.doctor_price_continue)
            else binding.continueBtn.setText(R.string.doctor_price_continue_without)
            // For example, with schChooseType 0 and nothing selected, the label reads the
            // "continue without" text but the button stays disabled.
            binding.continueBtn.setEnable(selected || doctor.schChooseType == 1)
        } else {
            binding.continueBtn.setEnable(selected)
        }
        binding.clearBtn.makeVisibleOrGone(selected)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDoctorPriceListBinding.inflate(this.layoutInflater)
        setContentView(binding.root)
        binding.priceListToolbar.toolbarTitle.setText(R.string.title_doctor_price)
        val controller = (applicationContext as SchedApplication).controller
        // The subtitle with the client's pName is shown only for an employee profile; otherwise it
        // keeps its layout visibility.
        if(controller?.activeProfile?.isEmployee == true) {
            val pName = (applicationContext as SchedApplication).controller.clientAuth.clientMainInfo.pName
            binding.priceListToolbar.toolbarSubTitle.setText(pName)
            binding.priceListToolbar.toolbarSubTitle.makeVisible()
        }
        binding.priceListToolbar.toolbarBack.setOnClickListener {
            onBackPressed()
        }
        binding.clearBtn.setOnClickListener {
            adapter.clearSelected()
        }
        binding.pirceList.layoutManager = LinearLayoutManager(this)
        binding.pirceList.adapter = adapter
        // A null text is passed on as an empty string, so the adapter always receives a String to
        // filter by.
        binding.searchInput.onTextChanged { adapter.setSearchText(it?:"") }
    }

    override fun onResume() {
        super.onResume()
        // Loading here rather than in onCreate refetches the list each time the screen returns to
        // the foreground. It also resets the continue button and re-registers its click handler.
        loadPrices()
    }

    private fun updateTotal() {
        // Items with a null sPrice are skipped, so selected prices of 1500.0 and null give a total
        // of 1500.0.
        val sum = adapter.getSelectedPriceItems()
            .mapNotNull { it.data.sPrice }
            .sum()
        binding.totalPrice.text = getString(R.string.doctor_price_total_price, Helpers.toPrice(sum, this))
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }


    private fun loadPrices() {
        val application = applicationContext as SchedApplication
        val filial = application.controller.sessionInfo.filialItem
        val department = application.controller.sessionInfo.departmentItem
        val doctor = application.controller.sessionInfo.doctorItem
        val priceListRequest = PriceListRequest(
            application.controller,
            application.imageController
        )
        priceListRequest.viewType = 2
        priceListRequest.viewInWeb = -1
        priceListRequest.depNum = department.depNum
        priceListRequest.dCode = doctor.dCode
        priceListRequest.pCode = application.controller.clientAuthId
        priceListRequest.onlineMode = filial.onlineMode
        // Sets the button state for an empty selection before any callback runs. This matches the
        // adapter callback's state for type 1; for other types the button starts disabled.
        if (doctor.schChooseType != 1) {
            binding.continueBtn.setEnable(false)
            binding.continueBtn.setText(R.string.doctor_price_continue)
        } else {
            binding.continueBtn.setEnable(true)
            binding.continueBtn.setText(R.string.doctor_price_continue_without)
        }

        // The selection is read when the button is clicked, not when the handler is registered.
        binding.continueBtn.setOnClickListener {
            val schRecRequest = ScheduleRecReserveRequest(
                application.controller,
                application.imageController
            )
            var sum = 0.0
            // The map builds schList and adds up the prices as a side effect, counting a null
            // price as 0.0.
            application.controller.sessionInfo.schList = adapter.getSelectedPriceItems().map {
                sum += it.data.sPrice ?: 0.0
                schRecRequest.ScheduleRecReserveSchInfo().apply {
                    schId = it.data.schId
                    schName = it.data.schName
                }
            }
            // If the selected items add up to nothing above zero, the doctor's own price is used
            // instead. For example, with nothing selected and a doctor price of 2000.0, totalSum
            // becomes 2000.0.
            application.controller.sessionInfo.totalSum =
                if(sum > 0.0) sum else doctor?.priceInfo?.getPriceDouble() ?: 0.0
            startActivity(Intent(this, DoctScheduleNewActivity::class.java))
        }

        val siteAddress = application.controller.activeProfile.siteAddress
        object : RequestExecuteTask<PriceListRequest>(siteAddress) {
            override fun onSuccessExecute() {
                // Replaces the adapter's items with the newly loaded list.
                adapter.setListItems(priceListRequest.priceListItems.map { PriceDoctorListItem(it) })
            }

            override fun onErrorExecute(errorText: String) {
                // On error only a debug log is written, so the list keeps whatever it showed
                // before.
                Log.d("test", "")
            }
        }.execute(priceListRequest)
    }

}
