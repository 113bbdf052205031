/*
 * Shows the client's bonuses as a two-column grid, built from the bonus list already held by the
 * controller's clientBonusListRequest, so nothing is fetched here. Each bonus becomes a HomeItem
 * whose id is the bonus's hashCode. A tap takes that id back to onClickBonus, which searches the
 * same list again to open the bonus's media dialog. When the list is empty, the grid gets no items
 * and a placeholder replaces the title.
 */
package ru.elmenia.medcabinet.user

import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import ru.elmenia.common.models.HomeItem
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityListBonusBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.adapters.HomeAdapter
import ru.elmenia.medcabinet.user.fragments.DisplayMediaDialogFragment

class ClientBonusListActivity : CustomActivity() {
    private lateinit var binding: ActivityListBonusBinding
    private val SPAN_COUNT = 2
    private val TAG_DISPLAY_DIALOG = "TAG_DISPLAY_DIALOG"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityListBonusBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.toolbarLayout.toolbarBack.setOnClickListener { onBackPressed() }
        binding.bonusList.adapter = HomeAdapter { onClickBonus(it.id) }
        binding.bonusList.layoutManager = GridLayoutManager(this@ClientBonusListActivity, SPAN_COUNT)
        val application = applicationContext as SchedApplication
        // This cast works because the adapter set a few lines above is a HomeAdapter.
        val adapter = binding.bonusList.adapter as HomeAdapter
        adapter.setActivity(false)
        val request = application.controller.clientBonusListRequest
        val list = request.bonusList.map {
            HomeItem(
                id = it.hashCode(),
                hashCodeItem = it.hashCode(),
                title = it.formatBonusAmount(),
                description = it.comment,
                icon = request.getMediaMediumImageUrl(it.mediaId),
                defIconRes = R.drawable.ic_bonus_list
            )
        }.toMutableList()
        // When the list is empty the adapter is never filled, so only the placeholder is visible.
        if (list.isNotEmpty()) adapter.setListItems(list)
        else {
            binding.titleBonus.makeGone()
            binding.placeholderBonus.makeVisible()
        }
        binding.toolbarLayout.toolbarTitle.text = getString(R.string.menu_bonus_title)
    }

    /**
     * The getter always returns true and the setter discards any value assigned.
     */
    override var showSubtitleToolbarMember: Boolean
        get() = true
        set(value) {}

    // Items are matched by the hash code used as their id in the list
    private fun onClickBonus(hash: Int) {
        // Without a connection the tap does nothing.
        if (!checkInternetConnection()) return
        val application = applicationContext as SchedApplication
        // If two bonuses share a hash code, the first one is shown. If nothing matches, no dialog
        // opens.
        application.controller.clientBonusListRequest.bonusList.firstOrNull {
            it.hashCode() == hash
        }?.let { image ->
            DisplayMediaDialogFragment(
                image.mediaId,
                image.bonusName,
                image.certificNum
            ).show(
                supportFragmentManager,
                TAG_DISPLAY_DIALOG
            )
        }
    }
}
