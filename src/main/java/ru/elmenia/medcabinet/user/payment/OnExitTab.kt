/*
 * Callback for reacting when the payment Custom Tab closes.
 */
package ru.elmenia.medcabinet.user.payment

/**
 * Told by ChromeTab when its Custom Tab is hidden (the payment page was left).
 */
interface OnExitTab {
    fun onExitTab()
}
