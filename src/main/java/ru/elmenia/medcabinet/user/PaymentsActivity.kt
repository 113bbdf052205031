/*
 * Shows the client's payments in one list built from the stored PaymentListRequest. loadData
 * starts again from row 1, on resume or when the period changes; scrolling down to the last row
 * calls loadMoreData, which asks for the next rows with the same request. Every success stores the
 * request on the controller, recomputes isLastPage and rebuilds the whole list with its two
 * headers. Clicks find the payment in the stored request by its order id.
 */
package ru.elmenia.medcabinet.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.DetailMediaHelper
import ru.elmenia.common.utils.makeInvisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.common.views.SelectPeriodView
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityPaymentsBinding
import ru.elmenia.medcabinet.share.BaseMainActivityNew
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.adapters.DataPaymentItem
import ru.elmenia.medcabinet.user.adapters.HeaderPaymentItem
import ru.elmenia.medcabinet.user.adapters.PaymentItem
import ru.elmenia.medcabinet.user.adapters.PaymentsAdapter
import ru.elmenia.medcabinet.user.payment.PaymentInfoActivity
import ru.elmenia.protocol.PaymentListRequest
import ru.elmenia.tasks.RequestAsyncTask

/**
 * The payments tab: the client's payments (CLIENT_PAYMENT_LIST) for the chosen period, the unpaid
 * ones first, in pages of PAGE_SIZE loaded as the list is scrolled to its end.
 */
class PaymentsActivity : BaseMainActivityNew() {

    private lateinit var binding: ActivityPaymentsBinding
    private lateinit var schedApp: SchedApplication
    /**
     * Besides marking the end of the data, this is set to true while a next page loads, so further
     * scrolling cannot start a second load; every success computes it again.
     */
    private var isLastPage = false

    /**
     * The adapter returns the clicked payment's order id and the id of the view that was tapped.
     */
    private val adapter = PaymentsAdapter { orderId, viewId -> onClickPayment(orderId, viewId) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(null)
        schedApp = applicationContext as SchedApplication
        // The base class has already set the layout, so the binding is taken from its root.
        binding = ActivityPaymentsBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        binding.paymentsToolbar.toolbarTitle.text = getString(R.string.title_payment_list)
        binding.paymentsToolbar.toolbarBack.makeInvisible()
        binding.periodView.setTypeBlockDate(SelectPeriodView.TypeBlockDate.Future)
        // A new period reloads from the first row, but only when online.
        binding.periodView.setListener { _, _ -> if (checkInternetConnection()) loadData() }

        val manager = LinearLayoutManager(this)
        binding.paymentsRecycler.layoutManager = manager
        binding.paymentsRecycler.adapter = adapter
        binding.paymentsRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Only a downward scroll that shows the adapter's last row loads more, and only
                // while isLastPage is false.
                if (!isLastPage && dy > 0 && manager.findLastVisibleItemPosition() == adapter.itemCount - 1)
                    loadMoreData()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from row 1, so data changed on other screens, such as after a
        // payment, shows up here.
        loadData()
    }

    override fun layoutId(): Int = R.layout.activity_payments

    override fun navigationMenuItemId(): Int = R.id.navigation_payments

    private fun loadData() {
        val request = PaymentListRequest(schedApp.controller, schedApp.imageController)
        request.pCode = schedApp.controller.clientAuthId
        request.extpCode = schedApp.controller.userAuthId
        // With no period chosen, no dates are set on the request.
        if (binding.periodView.dateSelected()) {
            request.startDate = binding.periodView.getStartDate()
            request.endDate = binding.periodView.getEndDate()
        }
        // The first page is rows 1 to PAGE_SIZE, that is 1 to 20.
        request.firstRow = 1
        request.lastRow = PAGE_SIZE
        execute(request)
    }

    /**
     * The next page is asked with the same request, whose list keeps the rows already loaded; the
     * request sends a first row above 1 as one more, so the row count itself is given.
     */
    private fun loadMoreData() {
        // Nothing happens until a first page has succeeded.
        val request = schedApp.controller.paymentListRequest ?: return
        isLastPage = true
        // For example, with 20 rows loaded, firstRow becomes 20 and lastRow 40, so rows 21 to 40
        // are asked for.
        request.firstRow = request.paymentList.size
        request.lastRow = request.paymentList.size + PAGE_SIZE
        execute(request)
    }

    private fun execute(request: PaymentListRequest) {
        // On the first page, every row counts as new; on later pages, only the rows added after
        // the current size count.
        val sizeBefore = if (request.firstRow == 1) 0 else request.paymentList.size
        object : RequestAsyncTask<PaymentListRequest>(applicationContext, supportLoaderManager,
            supportFragmentManager, schedApp, getString(R.string.progress_loading)) {
            override fun getActivityContext(): Context = this@PaymentsActivity

            override fun onSuccessExecute() {
                // Stored so that loadMoreData and onClickPayment can work from it.
                schedApp.controller.paymentListRequest = request
                // A page shorter than PAGE_SIZE is the last one.
                isLastPage = request.paymentList.size - sizeBefore < PAGE_SIZE
                fillList(request)
            }
        }.execute(request)
    }

    private fun fillList(request: PaymentListRequest) {
        val items = mutableListOf<PaymentItem>()
        // Payments with payState 0 form the unpaid group; every other state goes to the paid
        // group.
        val (notPaid, paid) = request.paymentList.partition { it.payState == 0 }
        if (notPaid.isNotEmpty()) {
            // The unpaid header carries the number of unpaid payments; the paid header passes 0.
            items.add(HeaderPaymentItem(NOT_PAID_HEADER, getString(R.string.payment_list_title_not_ordered), notPaid.size))
            items.addAll(notPaid.map { toItem(it, request) })
        }
        if (paid.isNotEmpty()) {
            items.add(HeaderPaymentItem(PAID_HEADER, getString(R.string.payment_list_title_ordered), 0))
            items.addAll(paid.map { toItem(it, request) })
        }
        adapter.setPaymentItems(items)
        // The empty-list text shows only when neither group has a payment.
        binding.textEmptyPayments.makeVisibleOrGone(items.isEmpty())
    }

    /**
     * An empty order comment is replaced by the payment's name. The row is marked paid when
     * payState is above 0, and its avatar URL is built from the mediaId by the request.
     */
    private fun toItem(item: PaymentListRequest.PaymentListItem, request: PaymentListRequest) = DataPaymentItem(
        item.orderId, item.payDateText, item.payAmount, item.doctName, item.orderComment.ifEmpty { item.payName },
        request.getMediaImageUrl(item.mediaId), item.payState > 0
    )

    /**
     * The avatar opens the doctor's page, the rest of the row the payment.
     */
    private fun onClickPayment(orderId: String, viewId: Int) {
        // A payment that is not in the stored list is ignored.
        val item = schedApp.controller.paymentListRequest?.paymentList?.firstOrNull { it.orderId == orderId } ?: return
        // A tap on the avatar falls through to the payment screen when the payment has no mediaId.
        if (viewId == R.id.list_item_payment_avatar && item.mediaId.isNotBlank()) {
            DetailMediaHelper.moveToDetailActivity(this, item.mediaId, item.doctName, 0.0)
            return
        }
        // The payment is handed to PaymentInfoActivity through the session info.
        schedApp.controller.sessionInfo.paymentItem = item
        startActivity(Intent(this, PaymentInfoActivity::class.java))
    }

    companion object {
        /**
         * Rows per page; a success that adds fewer rows than this ends the paging.
         */
        private const val PAGE_SIZE = 20
        /**
         * Keys that tell the unpaid header from the paid one.
         */
        private const val NOT_PAID_HEADER = "NOT_PAID"
        private const val PAID_HEADER = "PAID"
    }
}
