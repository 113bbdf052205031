package ru.elmenia.utils

import android.content.Context
import android.webkit.WebView
import androidx.preference.PreferenceManager
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import ru.elmenia.medcabinet.user.SelectedTheme
import ru.elmenia.medcabinet.user.getThemeMode

/**
 * Darkens the page with the app's theme choice where the WebView supports forced dark (as
 * ClinicaAboutActivity does); elsewhere the page keeps its own colours.
 */
fun WebView.tryApplyDarkThemeConfig(context: Context) {
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        val darkModeSetting = when (PreferenceManager.getDefaultSharedPreferences(context.applicationContext).getThemeMode()) {
            SelectedTheme.System -> WebSettingsCompat.FORCE_DARK_AUTO
            SelectedTheme.Dark -> WebSettingsCompat.FORCE_DARK_ON
            SelectedTheme.White -> WebSettingsCompat.FORCE_DARK_OFF
        }
        WebSettingsCompat.setForceDark(settings, darkModeSetting)
    }
}
