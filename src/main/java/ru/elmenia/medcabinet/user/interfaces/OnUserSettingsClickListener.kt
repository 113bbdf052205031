/*
 * Callback for settings clicks whose two arguments default to an empty string and null.
 */
package ru.elmenia.medcabinet.user.interfaces

import ru.elmenia.common.models.UserSettingsModel

interface OnUserSettingsClickListener {
    fun onUserSettingsClick(userSettingsAction: String = "", user: UserSettingsModel? = null)
}
