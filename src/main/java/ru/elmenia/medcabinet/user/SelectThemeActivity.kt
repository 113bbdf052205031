/*
 * Lets the user pick one of the three SelectedTheme values. Each theme's row and its checkbox both
 * call selectTheme. selectTheme stores the ordinal in the default preferences, redraws the three
 * checkboxes and then passes the matching night mode to AppCompatDelegate. At start, the stored
 * choice read through getThemeMode decides which box is checked.
 */
package ru.elmenia.medcabinet.user

import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivitySelectThemeBinding
import ru.elmenia.medcabinet.main_parents.CustomActivity

/**
 * The theme: as the system, light or dark. The choice is kept under DARK_THEME_ENUM, which
 * SchedApplication applies at start, and is applied at once.
 */
class SelectThemeActivity : CustomActivity() {

    private lateinit var binding: ActivitySelectThemeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectThemeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.selectThemeToolbarLayout.toolbarTitle.text = getString(R.string.select_theme_title)
        binding.selectThemeToolbarLayout.toolbarBack.setOnClickListener { finish() }
        // A row and its checkbox share one listener per theme, so a tap on either one picks that
        // theme.
        mapOf(
            SelectedTheme.System to listOf(binding.viewSystemTheme, binding.checkSystemTheme),
            SelectedTheme.White to listOf(binding.viewWhiteTheme, binding.checkWhiteTheme),
            SelectedTheme.Dark to listOf(binding.viewDarkTheme, binding.checkDarkTheme)
        ).forEach { (theme, views) -> views.forEach { it.setOnClickListener { selectTheme(theme) } } }
        showTheme(PreferenceManager.getDefaultSharedPreferences(applicationContext).getThemeMode())
    }

    private fun selectTheme(theme: SelectedTheme) {
        // The choice is saved before the night mode changes, so if AppCompat recreates the screen
        // for the new mode, its onCreate already reads the new value; apply updates the in-memory
        // preferences at once.
        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
            .putInt("DARK_THEME_ENUM", theme.ordinal).apply()
        showTheme(theme)
        AppCompatDelegate.setDefaultNightMode(
            when (theme) {
                SelectedTheme.System -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                SelectedTheme.White -> AppCompatDelegate.MODE_NIGHT_NO
                SelectedTheme.Dark -> AppCompatDelegate.MODE_NIGHT_YES
            }
        )
    }

    private fun showTheme(theme: SelectedTheme) {
        // Exactly one box is checked and the others are reset, because showTheme also runs after
        // every choice.
        binding.checkSystemTheme.setImageResource(if (theme == SelectedTheme.System) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox)
        binding.checkWhiteTheme.setImageResource(if (theme == SelectedTheme.White) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox)
        binding.checkDarkTheme.setImageResource(if (theme == SelectedTheme.Dark) R.drawable.ic_checkbox_checked else R.drawable.ic_checkbox)
    }
}
