/*
 * Shows a two-column grid of home items passed in through the intent, with header rows spanning
 * the full width, and for the filial type a search box that filters the list as the user types. A
 * tap returns early unless checkInternetConnection passes, then dispatches on the model's type.
 * Filials first load a department list through an async request and then open the clinic screen.
 * Communications, offers and directions are looked up by the item's id as an index into lists
 * already held by the application's controller. Choices reach the next screen through the
 * controller's session info or an intent extra, and going back clears the stored filial item.
 */
package ru.elmenia.medcabinet.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import ru.elmenia.common.models.ActivityHomeModel
import ru.elmenia.common.models.HomeItem
import ru.elmenia.common.models.OfferDetailModel
import ru.elmenia.common.models.TypeData
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.ClinicaAboutActivity
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityAllListBinding
import ru.elmenia.medcabinet.duty.DutyActivity
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.treat.DirectionDetailActivity
import ru.elmenia.medcabinet.user.adapters.HomeAdapter
import ru.elmenia.medcabinet.user.payment.OfferDetailActivity
import ru.elmenia.protocol.DepartmentListRequest
import ru.elmenia.protocol.FilialListRequest.FilialItem
import ru.elmenia.tasks.RequestAsyncTask

class AllListActivity : CustomActivity() {

    private lateinit var binding: ActivityAllListBinding
    /**
     * Full unfiltered list. Each search filters this list afresh, so shortening the query can
     * bring back items that an earlier, longer query hid.
     */
    private val allItems: MutableList<HomeItem> = mutableListOf()
    private val SPAN_COUNT = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAllListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // If the extra is missing, activityModel is null: the grid stays empty, the title is null,
        // and taps are handled as FILIALS.
        val activityModel = intent.extras?.getParcelable<ActivityHomeModel>("HOME_MODEL")

        allItems.addAll(activityModel?.allItems ?: listOf())

        binding.toolbarLayout.toolbarTitle.text = activityModel?.title
        binding.toolbarLayout.toolbarBack.setOnClickListener {
            onBackPressed()
        }

        binding.allListRecycler.adapter = HomeAdapter{ c ->
            onClickHomeItem(c, activityModel?.type ?: TypeData.FILIALS)
        }

        val manager = GridLayoutManager(this, SPAN_COUNT)
        // Header items take the full row width
        manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter =
                    binding.allListRecycler.adapter as HomeAdapter
                // Headers return 2, equal to SPAN_COUNT, so they fill the row; every other item
                // takes one of the two columns.
                return if (adapter.getItemViewType(position) == HomeAdapter.HomeItemViewType.Header.ordinal) 2 else 1
            }
        }
        binding.allListRecycler.layoutManager = manager
        val homeAdapter = binding.allListRecycler.adapter as HomeAdapter
        homeAdapter.setActivity(false)
        homeAdapter.setListItems(allItems)

        // The search field is shown only when the list holds filials, so filterFilials is reached
        // only for that type.
        binding.searchView.makeVisibleOrGone(activityModel?.type == TypeData.FILIALS)
        binding.searchInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) { }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) { }
            override fun afterTextChanged(s: Editable?) {
                filterFilials(s.toString())
            }
        })
    }

    private fun filterFilials(search: String) {
        val homeAdapter = binding.allListRecycler.adapter as HomeAdapter
        if (search.isBlank()) {
            binding.placeholder.makeGone()
            homeAdapter.setListItems(allItems)
        }
        // Matching ignores case and checks three fields, e.g. the query "cli" matches an item
        // titled "Clinic" even if its description and group do not.
        val list = allItems.filter { f ->
            f.title.contains(search, true) || f.description.contains(search, true) || f.groupName.contains(search, true)
        }
        // The placeholder appears only when no item matches the query.
        binding.placeholder.makeVisibleOrGone(list.isEmpty())
        homeAdapter.setListItems(list)
    }

    /**
     * Clears the filial stored in the session so a filial chosen from this screen does not remain
     * selected after leaving it.
     */
    override fun onBackPressed() {
        (applicationContext as SchedApplication).controller.sessionInfo.filialItem = null
        super.onBackPressed()
    }

    private fun onClickHomeItem(c: HomeItem, type: TypeData) {
        if (!checkInternetConnection()) return
        when (type) {
            // Filials are found by comparing hashCodeItem with each controller filial's hashCode,
            // while the other types use the id as a list index.
            TypeData.FILIALS -> onClickFilial(c.hashCodeItem)
            TypeData.COMMUNICATIONS -> onClickCommunication(c.id)
            TypeData.OFFERS -> onClickOffer(c.id)
            TypeData.DIRECION -> onClickDirection(c.id)
            else -> {}
        }
    }

    private fun onClickFilial(hashCode: Int) {
        val application = applicationContext as SchedApplication
        val item =
            application.controller.filialListRequest.filialList.firstOrNull { f ->
                hashCode == f.hashCode()
            }

        // If no filial's hash matches, the tap does nothing.
        if (item != null) {
            val request = DepartmentListRequest(
                application.controller,
                application.imageController
            )
            request.filList = item.filial
            request.cashList = item.cashId
            request.onlineMode = item.onlineMode
            request.viewType = 1
            request.pCode = application.controller.clientAuthId
            request.extpCode = application.controller.userAuthId

            object : RequestAsyncTask<DepartmentListRequest?>(
                applicationContext, supportLoaderManager, supportFragmentManager,
                application, getString(R.string.progress_loading)
            ) {
                /**
                 * The request and chosen filial are stored in the controller only after the load
                 * succeeds, so ClinicaAboutActivity finds both the departments and the filial
                 * there.
                 */
                override fun onSuccessExecute() {
                    val controller = application.controller
                    controller.departmentListRequest = request
                    controller.sessionInfo.filialItem = item
                    val clinicaIntent = Intent(
                        taskContext,
                        ClinicaAboutActivity::class.java
                    )
                    startActivity(clinicaIntent)
                }

                /**
                 * Ties the task's UI to this activity rather than to the application context
                 * passed to the constructor.
                 */
                override fun getActivityContext(): Context {
                    return this@AllListActivity
                }
            }.execute(request)
        }
    }

    private fun onClickCommunication(position: Int) {
        val application = applicationContext as SchedApplication
        // The tapped item's id is used as a position in the controller's online list.
        val item: FilialItem? = application.controller.filialListRequest.onLineList[position]
        if (item != null) {
            (applicationContext as SchedApplication).controller.sessionInfo.filialItem = item
            startActivity(Intent(this, DutyActivity::class.java))
        }
    }

    private fun onClickOffer(position: Int) {
        val application = applicationContext as SchedApplication
        val item =
            application.controller.offersRequest.priceListItems[position]
        if (item != null) {
            val intent =
                Intent(this, OfferDetailActivity::class.java)
            // The price passed on is sPrice minus discPrice, e.g. 1000 and 150 give 850.
            intent.putExtra(
                "OFFER_DETAIL_MODEL", OfferDetailModel(
                    item.mediaId, item.schId, item.schName,
                    item.sPrice - item.discPrice, item.filial
                )
            )
            startActivity(intent)
        }
    }

    private fun onClickDirection(position: Int) {
        val application = applicationContext as SchedApplication
        val item = application.controller.clientReferralListRequest.referralItems[position]
        if (item != null) {
            (applicationContext as SchedApplication).controller.sessionInfo.directionItem = item
            val intent = Intent(this, DirectionDetailActivity::class.java)
            startActivity(intent)
        }
    }
}
