/*
 * Callback interface that receives only the name of a clicked user action.
 */
package ru.elmenia.medcabinet.user.interfaces

interface OnUserActionClickListener {
    fun onUserActionClick(actionName: String)
}
