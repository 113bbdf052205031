/*
 * Shows a paged price list for the logged-in client. onCreate builds one PriceListRequest carrying
 * the client and user auth ids and loads rows 1 to 50. The lambda handed to the adapter calls
 * loadMore, which asks for the next 50 rows after the items already held. isLoading and isLastPage
 * stop loadMore from starting a second request while one runs, or any request after a short page.
 * On success the request is stored in the session info, and the whole accumulated list is mapped
 * to rows and submitted again.
 */
package ru.elmenia.medcabinet.user

import android.content.Context
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityPriceListBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.adapters.PriceItem
import ru.elmenia.medcabinet.user.adapters.PriceListAdapter
import ru.elmenia.medcabinet.user.adapters.TitleItem
import ru.elmenia.protocol.PriceListRequest
import ru.elmenia.tasks.RequestAsyncTask

/**
 * The clinic's prices (PRICE_LIST), caption rows as titles; the next page is asked when the list
 * is shown to its end. The request keeps the pages already loaded.
 */
class PriceListActivity : CustomActivity() {

    private lateinit var binding: ActivityPriceListBinding
    private lateinit var schedApp: SchedApplication
    private lateinit var request: PriceListRequest
    /**
     * True from the start of each request until onPostExecute, whether the request succeeded or
     * failed.
     */
    private var isLoading = false
    /**
     * Never reset: once a page comes back short, no later page is asked for.
     */
    private var isLastPage = false
    private val adapter = PriceListAdapter { loadMore() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPriceListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        schedApp = applicationContext as SchedApplication

        binding.toolbarLayout.toolbarTitle.text = getString(R.string.price_list_title)
        binding.toolbarLayout.toolbarBack.setOnClickListener { finish() }
        binding.listPirce.layoutManager = LinearLayoutManager(this)
        binding.listPirce.adapter = adapter
        binding.containerEmptyText.makeGone()
        binding.placeholderPrice.makeGone()

        request = PriceListRequest(schedApp.controller, schedApp.imageController)
        request.pCode = schedApp.controller.clientAuthId
        request.extpCode = schedApp.controller.userAuthId
        load(1)
    }

    private fun loadMore() {
        // The next page starts one past the rows held: with 50 items this calls load(51), which
        // asks for rows 51 to 100.
        if (!isLoading && !isLastPage) load(request.priceListItems.size + 1)
    }

    private fun load(firstRow: Int) {
        // Taken before the request so that the success handler can count the rows this page added.
        val sizeBefore = request.priceListItems.size
        request.firstRow = firstRow
        request.lastRow = firstRow + PAGE_SIZE - 1
        isLoading = true
        binding.progress.makeVisible()
        object : RequestAsyncTask<PriceListRequest>(applicationContext, supportLoaderManager,
            supportFragmentManager, schedApp, getString(R.string.progress_loading)) {
            override fun getActivityContext(): Context = this@PriceListActivity

            // A failed page ends the loading too, so the list's end can ask for it again.
            override fun onPostExecute(isSuccess: Boolean?) {
                isLoading = false
                binding.progress.makeGone()
                super.onPostExecute(isSuccess)
            }

            override fun onSuccessExecute() {
                schedApp.controller.sessionInfo.priceListRequest = request
                // A page is the last when it adds fewer than PAGE_SIZE rows. With 50 held and 73
                // after, it added 23, so paging stops. Exactly 50 added keeps paging on, and a
                // following empty page then stops it.
                isLastPage = request.priceListItems.size - sizeBefore < PAGE_SIZE
                fillList()
            }
        }.execute(request)
    }

    private fun fillList() {
        val items = request.priceListItems.map {
            // A caption flag of exactly 1 makes a title row; any other value makes a priced row
            // with its price formatted.
            if (it.isCaption == 1) TitleItem(it.schId, it.schName)
            else PriceItem(it.schId, it.schName, it.kodOper, Helpers.toPrice(it.sPrice, this))
        }
        adapter.submitList(items)
        // The placeholder shows only when the request holds no rows at all.
        binding.placeholderPrice.makeVisibleOrGone(items.isEmpty())
    }

    companion object {
        private const val PAGE_SIZE = 50
    }
}
