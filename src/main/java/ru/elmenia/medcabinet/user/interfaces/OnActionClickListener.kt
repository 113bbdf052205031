/*
 * Callback that receives an action name plus its list of UserActionModel items.
 */
package ru.elmenia.medcabinet.user.interfaces

import ru.elmenia.common.models.UserActionModel

interface OnActionClickListener {
    fun onActionClick(action: String, items: List<UserActionModel>)
}
