/*
 * Defines the three theme choices and reads the stored one back from preferences.
 */
package ru.elmenia.medcabinet.user

import android.content.SharedPreferences

/**
 * The theme the user picked; its ordinal is stored under DARK_THEME_ENUM in the default prefs.
 */
enum class SelectedTheme {
    /**
     * The saved value is the ordinal (System 0, White 1, Dark 2), so reordering these constants
     * changes what saved values mean.
     */
    System,
    White,
    Dark
}

/** The stored theme choice; System when none was saved. */
fun SharedPreferences.getThemeMode(): SelectedTheme =
    SelectedTheme.values().getOrNull(getInt("DARK_THEME_ENUM", SelectedTheme.System.ordinal)) ?: SelectedTheme.System

/** The same, for callers that pass the preferences. */
@JvmName("getThemeModeOf")
fun getThemeMode(preferences: SharedPreferences): SelectedTheme = preferences.getThemeMode()
