/*
 * Builds the patient's home screen from a chain of server requests: the filial request, which also
 * carries the online consultations, then offers, then referrals if the session has that
 * permission. Each finished request is stored on the shared controller. items() rebuilds the
 * display rows from those stored requests, both for the short lists here and for the full list
 * sent to AllListActivity. A click finds its record again in the same controller lists, so an
 * item's id or hash must come from those lists. On every resume, a pending profile action opens
 * the screen it names.
 */
package ru.elmenia.medcabinet.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.models.ActivityHomeModel
import ru.elmenia.common.models.HomeItem
import ru.elmenia.common.models.OfferDetailModel
import ru.elmenia.common.models.TypeData
import ru.elmenia.common.utils.makeInvisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.ClinicaAboutActivity
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityHomeBinding
import ru.elmenia.medcabinet.duty.DutyActivity
import ru.elmenia.medcabinet.schedule.RecordToDoctorActivity
import ru.elmenia.medcabinet.share.BaseMainActivityNew
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.treat.DirectionDetailActivity
import ru.elmenia.medcabinet.user.adapters.HomeAdapter
import ru.elmenia.medcabinet.user.adapters.toCommunicationHomeItem
import ru.elmenia.medcabinet.user.adapters.toFilialHomeItem
import ru.elmenia.medcabinet.user.adapters.toOfferHomeItem
import ru.elmenia.medcabinet.user.fragments.DisplayInformationDialogFragment
import ru.elmenia.medcabinet.user.payment.OfferDetailActivity
import ru.elmenia.protocol.ClientReferralList
import ru.elmenia.protocol.CustomProtocolRequest
import ru.elmenia.protocol.DepartmentListRequest
import ru.elmenia.protocol.FilialListRequest
import ru.elmenia.protocol.PriceListRequest
import ru.elmenia.requests.ProfileClientInfoRequest.ClientAuthAction
import ru.elmenia.tasks.RequestAsyncTask

/**
 * Главный экран пациента: филиалы, онлайн-консультации, акции и направления с сервера; каждый
 * список показывает первые элементы, остальные открывает AllListActivity.
 */
class HomeActivity : BaseMainActivityNew() {

    /**
     * Both fields are set at the start of onCreate, before any list or request reads them.
     */
    private lateinit var binding: ActivityHomeBinding
    private lateinit var schedApp: SchedApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        // As on the other tab screens, the state is not restored: the lists are loaded again.
        super.onCreate(null)
        // The layout has its own toolbar, so the system action bar is hidden.
        supportActionBar?.hide()
        schedApp = applicationContext as SchedApplication
        // The base class has already set the layout, so the binding is taken from its root.
        binding = ActivityHomeBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        binding.toolbarLayout.toolbarTitle.text = getString(R.string.config_clinic_name)
        binding.toolbarLayout.toolbarBack.makeInvisible()
        // With no client auth or no name, the name is empty and so are the initials.
        val name = schedApp.controller.clientAuth?.clientMainInfo?.pName ?: ""
        // The initials are the first letters of the first two non-blank words, so "X Y Z" gives
        // "XY" and a single word gives one letter; the filter drops the empty pieces that split
        // leaves for extra spaces.
        binding.userIcon.text = name.split(" ").filter { it.isNotBlank() }.take(2).joinToString("") { it.take(1) }

        // Each list gets an empty HomeAdapter before any data arrives; fillList later casts
        // list.adapter to HomeAdapter, so every list must pass through here first.
        initList(binding.rvFilials, TypeData.FILIALS)
        initList(binding.rvCommunication, TypeData.COMMUNICATIONS)
        initList(binding.rvOffers, TypeData.OFFERS)
        initList(binding.rvDirection, TypeData.DIRECION)
        // Communications has no "all" button; it can open its full list only through the adapter's
        // show-all callback.
        binding.allFilials.setOnClickListener { showAll(TypeData.FILIALS) }
        binding.allOffers.setOnClickListener { showAll(TypeData.OFFERS) }
        binding.allDirection.setOnClickListener { showAll(TypeData.DIRECION) }

        // The refresh spinner is stopped at once, because the request tasks show their own loading
        // text.
        binding.swiperefresh.setOnRefreshListener {
            binding.swiperefresh.isRefreshing = false
            loadData()
        }
        loadData()
    }

    override fun onResume() {
        super.onResume()
        // Checked on every resume, so an action set while another screen was in front is handled
        // when the user comes back here.
        doProfileAction()
    }

    override fun layoutId(): Int = R.layout.activity_home

    override fun navigationMenuItemId(): Int = R.id.navigation_home

    /**
     * Screens that return here with a profile action (a new booking, my visits, payments) open
     * the screen it names; the action is used once.
     */
    private fun doProfileAction() {
        // The action is cleared before the when, so an action other than the three below is also
        // dropped.
        val action = schedApp.profileAction ?: return
        schedApp.profileAction = null
        when (action) {
            ClientAuthAction.CA_MY_SCHEDULE -> startActivity(Intent(this, AppointmentActivity::class.java))
            ClientAuthAction.CA_MAKE_SCHEDULE -> startActivity(Intent(this, RecordToDoctorActivity::class.java))
            ClientAuthAction.CA_PAYMENT -> startActivity(Intent(this, PaymentsActivity::class.java))
            else -> {}
        }
    }

    private fun initList(list: RecyclerView, type: TypeData) {
        list.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // The type is captured in both callbacks, so a click knows which controller list its item
        // id points into.
        list.adapter = HomeAdapter({ showAll(type) }) { onClickHomeItem(it, type) }.apply {
            setActivity(true)
        }
    }

    /**
     * The lists load one after another: the tasks share one loader, so a task started while
     * another runs would cancel it.
     */
    private fun loadData() {
        val controller = schedApp.controller
        val filialRequest = FilialListRequest(controller, schedApp.imageController)
        // The filial list is requested for the user's own code, which is extpCode.
        filialRequest.extpCode = controller.userAuthId
        execute(filialRequest) {
            // The request is stored before fillList, because items() reads the lists from the
            // controller and not from this local.
            controller.filialListRequest = filialRequest
            fillList(TypeData.FILIALS)
            fillList(TypeData.COMMUNICATIONS)
            // The next load starts only from this success callback, so a failed filial request
            // ends the whole chain.
            loadOffers()
        }
    }

    private fun loadOffers() {
        val controller = schedApp.controller
        val offersRequest = PriceListRequest(controller, schedApp.imageController)
        offersRequest.viewType = OFFERS_VIEW_TYPE
        offersRequest.pCode = controller.clientAuthId
        // Rows 1 to PAGE_SIZE: the home list shows at most HOME_LIST_SIZE of them, and the full
        // list shows all that came.
        offersRequest.firstRow = 1
        offersRequest.lastRow = PAGE_SIZE
        execute(offersRequest) {
            controller.offersRequest = offersRequest
            fillList(TypeData.OFFERS)
            loadReferrals()
        }
    }

    private fun loadReferrals() {
        val controller = schedApp.controller
        // Referrals are asked for only when the session may see them, as the medcard tab is.
        if (controller.oAuth?.authInfo?.existsPermission("referrals") != true) {
            // This is the last step of the chain, so with no permission the section is just hidden
            // and nothing more is loaded.
            binding.containerDirection.makeVisibleOrGone(false)
            return
        }
        val referralRequest = ClientReferralList(controller, schedApp.imageController)
        referralRequest.pCode = controller.clientAuthId
        referralRequest.extpCode = controller.userAuthId
        referralRequest.firstRow = 1
        referralRequest.lastRow = PAGE_SIZE
        execute(referralRequest) {
            controller.clientReferralListRequest = referralRequest
            fillList(TypeData.DIRECION)
        }
    }

    /**
     * Runs a request task with this activity's loader and fragment managers and calls onSuccess
     * only from onSuccessExecute. Nothing happens here on failure, so a failed step stops the
     * chain that loadData starts.
     */
    private fun <T : CustomProtocolRequest> execute(request: T, onSuccess: () -> Unit) {
        object : RequestAsyncTask<T>(
            applicationContext, supportLoaderManager, supportFragmentManager,
            schedApp, getString(R.string.progress_loading)
        ) {
            override fun onSuccessExecute() = onSuccess()

            override fun getActivityContext(): Context = this@HomeActivity
        }.execute(request)
    }

    /**
     * The items of one list as the home and the full list show them; filials are grouped under
     * their group names only in the full list.
     */
    private fun items(type: TypeData, withHeaders: Boolean): List<HomeItem> {
        val controller = schedApp.controller
        // A list whose request has not completed yet gives an empty list, and fillList then hides
        // its section.
        return when (type) {
            // With headers, each group gets a header row whose id and hash are the group name's
            // hashCode. For example, groups A (two filials) and B (one) become header A, two
            // filials, header B, one filial. groupBy keeps the groups in the order they first
            // appear.
            TypeData.FILIALS -> controller.filialListRequest?.let { request ->
                if (!withHeaders) request.filialList.toFilialHomeItem(request)
                else request.filialList.groupBy { it.groupName }.flatMap { (group, list) ->
                    listOf(HomeItem(group.hashCode(), group.hashCode(), group, "", isHeader = true, groupName = group)) +
                        list.toFilialHomeItem(request)
                }
            }
            // Online consultations come from the same filial request, so they appear together with
            // the filials.
            TypeData.COMMUNICATIONS -> controller.filialListRequest?.let { it.onLineList.toCommunicationHomeItem(it, this) }
            TypeData.OFFERS -> controller.offersRequest?.let { it.priceListItems.toOfferHomeItem(it) }
            TypeData.DIRECION -> controller.clientReferralListRequest?.referralItems?.toOfferHomeItem()
        } ?: listOf()
    }

    private fun fillList(type: TypeData) {
        // All items are built, but only the first HOME_LIST_SIZE are shown. With 7 items, 5 are
        // shown and the show-all button is visible; with exactly 5, it is hidden.
        val all = items(type, false)
        val (list, container) = when (type) {
            TypeData.FILIALS -> binding.rvFilials to binding.containerFilials
            TypeData.COMMUNICATIONS -> binding.rvCommunication to binding.containerCommunication
            TypeData.OFFERS -> binding.rvOffers to binding.containerOffers
            TypeData.DIRECION -> binding.rvDirection to binding.containerDirection
        }
        (list.adapter as HomeAdapter).apply {
            // A longer list ends in "show all", which opens it whole in AllListActivity.
            setShowAllBtnVisible(all.size > HOME_LIST_SIZE)
            setListItems(all.take(HOME_LIST_SIZE))
        }
        // An empty list hides its whole section, heading included.
        container.makeVisibleOrGone(all.isNotEmpty())
    }

    private fun showAll(type: TypeData) {
        // The full list takes the same caption as the section heading on this screen.
        val title = when (type) {
            TypeData.FILIALS -> binding.titleFilials
            TypeData.COMMUNICATIONS -> binding.titleCommunication
            TypeData.OFFERS -> binding.titleOffers
            TypeData.DIRECION -> binding.titleDirection
        }.text.toString()
        val intent = Intent(this, AllListActivity::class.java)
        // For filials, the full list gets the grouped rows with headers, unlike the flat home
        // list.
        intent.putExtra("HOME_MODEL", ActivityHomeModel(title, items(type, true), type))
        startActivity(intent)
    }

    /**
     * The same actions as in AllListActivity: ids of the online, offer and referral items are
     * positions in the controller's lists, filials are found by their hash.
     */
    private fun onClickHomeItem(item: HomeItem, type: TypeData) {
        // With no connection, the click does nothing.
        if (!checkInternetConnection()) return
        val controller = schedApp.controller
        when (type) {
            TypeData.FILIALS -> {
                // A filial is matched by its hashCode against the item's hashCodeItem; if none
                // matches, the click is ignored.
                val filial = controller.filialListRequest.filialList.firstOrNull { it.hashCode() == item.hashCodeItem } ?: return
                val request = DepartmentListRequest(controller, schedApp.imageController)
                request.filList = filial.filial
                request.cashList = filial.cashId
                request.onlineMode = filial.onlineMode
                request.viewType = 1
                request.pCode = controller.clientAuthId
                request.extpCode = controller.userAuthId
                // The department list is loaded first; the session filial is set and
                // ClinicaAboutActivity opened only when that request succeeds.
                execute(request) {
                    controller.departmentListRequest = request
                    controller.sessionInfo.filialItem = filial
                    startActivity(Intent(this, ClinicaAboutActivity::class.java))
                }
            }
            TypeData.COMMUNICATIONS -> {
                // item.id is taken as a position in onLineList.
                val online = controller.filialListRequest.onLineList[item.id]
                // The online-consultation entry (no duty) shows its information; a duty opens its search.
                if (online.dutyId.isNullOrBlank()) {
                    DisplayInformationDialogFragment(online.mediaId, R.drawable.ic_smartphone, online.fName, online.comment)
                        .show(supportFragmentManager, "TAG_DISPLAY_DIALOG")
                    return
                }
                // The online entry is handed to DutyActivity as the session's filial item.
                controller.sessionInfo.filialItem = online
                startActivity(Intent(this, DutyActivity::class.java))
            }
            TypeData.OFFERS -> {
                val offer = controller.offersRequest.priceListItems[item.id]
                val intent = Intent(this, OfferDetailActivity::class.java)
                intent.putExtra(
                    "OFFER_DETAIL_MODEL", OfferDetailModel(
                        offer.mediaId, offer.schId, offer.schName,
                        offer.sPrice - offer.discPrice, offer.filial
                    )
                )
                startActivity(intent)
            }
            TypeData.DIRECION -> {
                // The referral at position item.id is handed to the detail screen through the
                // session info.
                controller.sessionInfo.directionItem = controller.clientReferralListRequest.referralItems[item.id]
                startActivity(Intent(this, DirectionDetailActivity::class.java))
            }
        }
    }

    companion object {
        /**
         * The number of items each home list shows before "show all" takes over.
         */
        private const val HOME_LIST_SIZE = 5
        /**
         * The number of rows asked for in the first page of offers and of referrals.
         */
        private const val PAGE_SIZE = 20
        // PRICE_LIST view of the clinic's offers (2 is a doctor's services, DoctorPriceListActivity)
        private const val OFFERS_VIEW_TYPE = 1
    }
}
