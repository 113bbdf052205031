/*
 * Builds a new DiffUtil callback on each call. Because the row class must match, a group title and
 * a department that share an id still count as different rows.
 */
package ru.elmenia.medcabinet.adapters

import androidx.recyclerview.widget.DiffUtil

/**
 * Rows are the same entry when kind and id match; their content is compared by equals (a
 * Specialization leaves its price count out).
 */
internal fun departmentItemDiffCallback() = object : DiffUtil.ItemCallback<DepartmentListItem>() {
    override fun areItemsTheSame(oldItem: DepartmentListItem, newItem: DepartmentListItem) =
        oldItem.javaClass == newItem.javaClass && oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: DepartmentListItem, newItem: DepartmentListItem) =
        oldItem == newItem
}
