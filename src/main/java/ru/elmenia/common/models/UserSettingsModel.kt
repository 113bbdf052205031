/*
 * Copies a profile's login, employee flag and server into a Serializable object, with an optional
 * new name and code.
 */
package ru.elmenia.common.models

import java.io.Serializable
import ru.elmenia.medcabinet.share.ProfileStorage

/**
 * The profile a settings dialog acts on, kept as plain values so it can travel in the dialog's
 * arguments; newName and newCode name a patient of that profile.
 */
class UserSettingsModel(
    profile: ProfileStorage.ProfileItem,
    val newName: String? = null,
    val newCode: String? = null
) : Serializable {
    /**
     * The profile is only a constructor parameter and is never stored, so ProfileItem need not be
     * Serializable and later edits to it are not seen here.
     */
    val userLogin: String? = profile.userLogin
    val isEmployee: Boolean = profile.isEmployee
    val siteAddress: String? = profile.siteAddress
}
