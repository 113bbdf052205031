/*
 * Shows a list of user actions in a RecyclerView, one row per UserActionModel, and reports taps
 * back through OnUserActionClickListener by action name. The caller sets the list with
 * updateUserActions, or the userActions property, before the RecyclerView first asks for a count.
 * onCreateViewHolder builds a row binding, and onBindViewHolder fills it from the list entry at
 * that position.
 */
package ru.elmenia.medcabinet.user.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import ru.elmenia.common.models.UserActionModel
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ListUserActionBinding
import ru.elmenia.medcabinet.user.interfaces.OnUserActionClickListener

class UserActionsAdapter(
    private val onUserActionClickListener: OnUserActionClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Must be assigned before getItemCount or onBindViewHolder run, because reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var userActions: List<UserActionModel>

    /**
     * Replaces the list that later count and bind calls read.
     */
    fun updateUserActions(userActions: List<UserActionModel>) {
        this.userActions = userActions
    }


    class UserActionViewHolder(
        private val binding: ListUserActionBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * The binding is inflated without a parent, so the root has no layout params of its own;
         * these give each row full width and content height.
         */
        init {
            binding.root.layoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.MATCH_PARENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
        }

        fun bind(userAction: UserActionModel, onUserActionClickListener: OnUserActionClickListener) {
            binding.itemText.text = userAction.actionName
            binding.itemText.setTextColor(ResourcesCompat.getColor(itemView.resources, userAction.colorText, null))
            // When actionLogo is null the fallback drawable is set, but the next line hides the
            // logo, so only rows with their own logo show one.
            binding.itemLogo.setBackgroundResource(userAction.actionLogo ?: R.drawable.ic_profile_registration)
            binding.itemLogo.makeVisibleOrGone(userAction.actionLogo != null)
            binding.root.setOnClickListener {
                // Only the name is passed, so the listener tells actions apart by actionName, and
                // two actions with the same name look the same to it.
                onUserActionClickListener.onUserActionClick(userAction.actionName)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListUserActionBinding.inflate(inflater)
        return UserActionViewHolder(binding)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only makes UserActionViewHolder.
        val userActionViewHolder = viewHolder as UserActionViewHolder
        userActionViewHolder.bind(userActions[position], onUserActionClickListener)
    }

    override fun getItemCount(): Int = userActions.size
}
