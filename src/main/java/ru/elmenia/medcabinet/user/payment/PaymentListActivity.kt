/*
 * Shows the signed-in person's payments as a paged list, split into unpaid and paid sections,
 * built from the PaymentListRequest held by the application controller. onStart fills the adapter
 * from whatever that shared request already holds. A scroll listener calls loadMoreData once the
 * user drags to the end of the list. loadMoreData sets a row window on the same request, runs it
 * as an async task, and on success rebuilds every row and advances firstRow. Tapping a payment
 * stores it in the session and opens PaymentInfoActivity, while the second callback opens a media
 * detail screen for the item's doctor.
 */
package ru.elmenia.medcabinet.user.payment

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.DetailMediaHelper
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.protocol.PaymentListRequest
import ru.elmenia.tasks.RequestAsyncTask

class PaymentListActivity : CustomSessionActivity() {
    
    lateinit var listView: RecyclerView
    /**
     * Set only when the user starts a drag and cleared after one end-of-list hit, so layout
     * changes alone never trigger a load, and each drag that reaches the end triggers at most one.
     */
    private var isScrolling = false
    private var needToLoad = true
    /**
     * One-based start of the next page window; it moves forward only after a successful load, so a
     * failed request asks for the same rows again.
     */
    var firstRow = 1
    
    /**
     * Both callbacks look items up by orderId in the controller's list; the second does nothing
     * when no item matches.
     */
    val adapter = PaymentsListAdapter(
        { id -> doPaymentRecAction(id) },
        { id ->
            val app = applicationContext as SchedApplication
            val paymentItem = app.controller.paymentListRequest.paymentList.find { it.orderId == id }
            if (paymentItem != null) {
                DetailMediaHelper.moveToDetailActivity(this, paymentItem.mediaId, paymentItem.doctName, 0.0)
            }
        }
    )
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        
        val actionBar = supportActionBar!!
        actionBar.setDisplayHomeAsUpEnabled(true)
        
        this.overridePendingTransition(R.anim.pull_in_from_right, R.anim.pull_out_to_left)
        
        setContentView(R.layout.activity_custom_list_recycler)
        
        val app = applicationContext as SchedApplication
        val controller = app.controller
        
        // The subtitle shows the client's name if there is a client login, otherwise the user's
        // name; with neither, no subtitle is set.
        val clientAuth = controller.clientAuth
        if (clientAuth != null) {
            actionBar.subtitle = clientAuth.clientMainInfo.pName
        } else {
            val userAuth = controller.userAuth
            if (userAuth != null) {
                actionBar.subtitle = userAuth.clientMainInfo.pName
            }
        }
        
        supportActionBar?.setTitle(R.string.title_payment_list)
        
        controller.paymentListRequest
        
        listView = findViewById(R.id.customListView)
        val layoutManager = LinearLayoutManager(this as Context,
            LinearLayoutManager.VERTICAL, false)
        listView.layoutManager = layoutManager
        listView.adapter = adapter
        
        // Load the next page once the user has scrolled to the end of the list
        listView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true
                }
            }
            
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val visibleItemCount = layoutManager.childCount
                val totalItemCount = layoutManager.itemCount
                val firstVisibleItem = layoutManager.findFirstVisibleItemPosition()
                // Fires when the last item is on screen, e.g. 20 rows with 8 visible starting at
                // index 12 gives 8 + 12 = 20.
                if (isScrolling && visibleItemCount + firstVisibleItem == totalItemCount) {
                    isScrolling = false
                    if (needToLoad) {
                        loadMoreData()
                    }
                }
            }
        })
    }
    
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }
    
    /**
     * Rebuilds the rows from the list the controller already holds, so returning to this screen
     * shows current data without a new request.
     */
    override fun onStart() {
        super.onStart()
        
        val app = applicationContext as SchedApplication
        val req = app.controller.paymentListRequest
        if (req != null) {
            adapter.setListItems(toRows(req.paymentList, req))
        }
    }
    
    fun doPaymentRecAction(id: String) {
        val app = applicationContext as SchedApplication
        val controller = app.controller
        val si = controller.sessionInfo
        val paymentItemsAll = app.controller.paymentListRequest.paymentList
        // find yields null when no item has this orderId, and that null is passed on to the
        // session.
        val pi = paymentItemsAll.find { it.orderId == id }
        si.setPaymentItem(pi)
        
        val intent = Intent(this, PaymentInfoActivity::class.java)
        // The info screen is kept out of the back stack once the user leaves it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
        
        this.startActivity(intent)
    }
    
    fun loadMoreData() {
        if (!checkInternetConnection()) return
        
        val app = applicationContext as SchedApplication
        val req = app.controller.paymentListRequest

        req.firstRow = firstRow
        // The window is inclusive and PAGE_SIZE rows wide: firstRow 1 asks for rows 1 to 20, and
        // the next call asks for 21 to 40.
        req.lastRow = firstRow + (PAGE_SIZE - 1)
    
        object : RequestAsyncTask<PaymentListRequest>(applicationContext, supportLoaderManager,
            supportFragmentManager, app, getString(R.string.progress_loading)) {
            override fun getActivityContext(): Context {
                return this@PaymentListActivity
            }
        
            override fun onSuccessExecute() {
                app.controller.paymentListRequest = req
                // The whole list in req is regrouped and handed to the adapter, replacing the rows
                // it showed before.
                adapter.setListItems(toRows(req.paymentList, req))
                firstRow += PAGE_SIZE
            }
        }.execute(req)
    }
    
    /**
     * Rows with payState 0 go in the unpaid section and rows above 0 in the paid one, each section
     * led by a title only when it has rows. For states [0, 2, 0] this gives: unpaid title with
     * count 2, row, row, paid title, row.
     */
    fun toRows(paymentList: List<PaymentListRequest.PaymentListItem>, req: PaymentListRequest): List<PaymentRow> {
        val list = ArrayList<PaymentRow>()
    
        val paymentListNot = paymentList.filter { it.payState == 0 }
        val paymentListIs = paymentList.filter { it.payState > 0 }
        
        if (paymentListNot.isNotEmpty()) {
            val title1 = resources.getString(R.string.payment_list_title_not_ordered)
            list.add(TitleData(title1, paymentListNot.size))
        
            list.addAll(paymentListNot.map { toRow(it, req) } )
        }
        if (paymentListIs.isNotEmpty()) {
            val title2 = resources.getString(R.string.payment_list_title_ordered)
            list.add(TitleData(title2))
        
            list.addAll(paymentListIs.map { toRow(it, req) } )
        }
        
        return list
    }
    
    /**
     * The last flag is true only for a paid item whose date text is not blank.
     */
    private fun toRow(item: PaymentListRequest.PaymentListItem, req: PaymentListRequest): PaymentData {
        return PaymentData(
            item.orderId, req.getMediaImageUrl(item.mediaId),
            item.payName,
            item.formatPayAmount(),
            item.payDateText,
            item.payState > 0 && !item.payDateText.isBlank()
        )
    }
    
    companion object {
        private const val PAGE_SIZE = 20
    }
}
