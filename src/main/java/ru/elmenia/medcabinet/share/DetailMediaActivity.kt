/*
 * Builds a detail screen for a clinic or department from intent extras and the active profile's
 * server. The header picture and the description page are both fetched from the profile's site
 * address by mediaId. The contacts list is built from whichever contact extras are non-blank. The
 * reviews come from the doctor mark list already held in the controller. The radio toggle switches
 * between the about tab, with the description and contacts, and the reviews tab.
 */
package ru.elmenia.medcabinet.share

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.PicassoCache
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityDetailMediaBinding
import ru.elmenia.medcabinet.share.adapters.FeedbackAdapter
import ru.elmenia.utils.tryApplyDarkThemeConfig

/**
 * The older detail screen of a clinic or department (extras mediaId and title): its picture, its
 * description page and, for a clinic, its contacts (extras phone, address, workhours, email);
 * the second tab lists the reviews the controller holds.
 */
class DetailMediaActivity : AppCompatActivity() {

    private lateinit var binding: ActivityDetailMediaBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDetailMediaBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val schedApp = applicationContext as SchedApplication
        // A missing extras bundle is treated as empty, so every value below falls back to its
        // default.
        val extras = intent.extras ?: Bundle()
        val mediaId = extras.getString("mediaId", "")

        binding.collapsingToolbar.title = extras.getString("title", "")
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The rating views are always hidden on this screen.
        binding.ratingTextView.makeGone()
        binding.starImageView.makeGone()

        // With no active profile the host is empty.
        val host = schedApp.controller.activeProfile?.siteAddress ?: ""
        PicassoCache.getPicassoInstance(this)
            .load("https://$host/api/resource/image/$mediaId/medium")
            .placeholder(R.drawable.ic_clinica_about_placeholder)
            .into(binding.header)

        binding.mediaWebView.tryApplyDarkThemeConfig(this)
        binding.mediaWebView.loadUrl("https://$host/api/resource/description/$mediaId")

        // Keeps the order phone, address, working hours, email and drops missing or blank values;
        // e.g. with only phone and email present there are two rows.
        val contacts = listOf("phone" to "Телефон", "address" to "Адрес", "workhours" to "Время работы", "email" to "Электронная почта")
            .mapNotNull { (key, label) -> extras.getString(key)?.takeIf { it.isNotBlank() }?.let { it to label } }
        binding.filialListView.layoutManager = LinearLayoutManager(this)
        binding.filialListView.adapter = ContactsAdapter(contacts)

        // Reads whatever reviews the controller last loaded; with none the list is empty and the
        // reviews tab button is hidden.
        val marks = schedApp.controller.doctorMarkListRequest?.doctorMarkItems.orEmpty()
        binding.rateListView.layoutManager = LinearLayoutManager(this)
        binding.rateListView.adapter = FeedbackAdapter().apply { updateFeedbackItems(marks) }
        binding.rateRB.makeVisibleOrGone(marks.isNotEmpty())

        // Checking aboutRB may already fire this listener; the direct showTab call below makes
        // sure the about tab shows either way.
        binding.toggle.setOnCheckedChangeListener { _, checkedId -> showTab(checkedId == R.id.aboutRB, contacts.isNotEmpty()) }
        binding.aboutRB.isChecked = true
        showTab(true, contacts.isNotEmpty())
    }

    private fun showTab(about: Boolean, hasContacts: Boolean) {
        binding.mediaWebView.makeVisibleOrGone(about)
        // Contacts show only on the about tab and only when there is at least one.
        binding.filialListView.makeVisibleOrGone(about && hasContacts)
        binding.rateListView.makeVisibleOrGone(!about)
    }

    /** One row per contact: the value over its label. */
    private class ContactsAdapter(private val items: List<Pair<String, String>>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * Uses the platform two-line row; a plain holder is enough because the text views are
         * found at bind time.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_2, parent, false)
            ) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // text1 gets the value and text2 its label.
            holder.itemView.findViewById<TextView>(android.R.id.text1).text = items[position].first
            holder.itemView.findViewById<TextView>(android.R.id.text2).text = items[position].second
        }

        override fun getItemCount() = items.size
    }
}
