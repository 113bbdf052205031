/*
 * Shows a list of doctor ratings, each as a row with a date, a comment and a star rating. The list
 * is handed in through updateFeedbackItems. The RecyclerView then asks for the count, creates a
 * FeedbackViewHolder for each row it needs and binds each row by position. Each holder sets its
 * own full-width layout params with side and top margins when it is created.
 */
package ru.elmenia.medcabinet.share.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.utils.DateUtils
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ItemFeedbackNewBinding
import ru.elmenia.protocol.DoctorMarkListRequest

class FeedbackAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Stays unset until updateFeedbackItems runs, so getItemCount and onBindViewHolder throw if
     * the RecyclerView queries the adapter before the first update.
     */
    private lateinit var feedbackItems: List<DoctorMarkListRequest.DoctorMarkItem>

    /**
     * Only the stored reference is replaced here; no change notification is sent from this method.
     */
    fun updateFeedbackItems(feedbackItems: List<DoctorMarkListRequest.DoctorMarkItem>) {
        this.feedbackItems = feedbackItems
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // The row is inflated without a parent, so the XML root's layout params are not applied,
        // and the holder's init block supplies them instead.
        val binding = ItemFeedbackNewBinding.inflate(LayoutInflater.from(parent.context))
        return FeedbackViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as FeedbackViewHolder
        feedbackItems[position].apply {
            holder.bind(this)
        }
    }

    override fun getItemCount() = feedbackItems.count()

    class FeedbackViewHolder(private val binding: ItemFeedbackNewBinding) :
        RecyclerView.ViewHolder(binding.root) {

        private val DEFAULT_MARGIN = itemView.context.resources
            .getDimensionPixelSize(R.dimen.default_margin)

        init {
            // ConstraintLayout.LayoutParams extends MarginLayoutParams, so the cast below always
            // succeeds.
            binding.root.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            ).also {
                (it as ViewGroup.MarginLayoutParams).also {
                    it.marginStart = DEFAULT_MARGIN
                    it.marginEnd = DEFAULT_MARGIN
                    it.topMargin = DEFAULT_MARGIN
                }
            }
        }

        fun bind(feedbackItem: DoctorMarkListRequest.DoctorMarkItem) {
            binding.doctorDate.text = DateUtils.parseDate(feedbackItem.markDate)
            binding.doctorDescription.text = feedbackItem.markComment
            binding.doctorRating.rating = feedbackItem.markValue.toFloat()
        }
    }
}
