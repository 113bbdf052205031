/*
 * Opens URLs in a Chrome Custom Tab and reports through OnExitTab when the tab is hidden. The
 * constructor binds to the com.android.chrome service. Once that connects, the client is warmed up
 * and a session using PaymentCallback is attached to the shared builder, which launchUrl later
 * builds into an intent. A launch made before the connection completes uses a builder without that
 * session, so no navigation events reach the callback.
 */
package ru.elmenia.medcabinet.user.payment

import android.content.ComponentName
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.browser.customtabs.CustomTabsCallback
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession
import ru.elmenia.medcabinet.R

/**
 * onExitTab is optional; without it, the session gets a callback that only logs.
 */
class ChromeTab(private val context: Context, private val onExitTab: OnExitTab? = null) {
    /**
     * One builder is shared: the connection callback adds the session to it, and each launchUrl
     * call adds the toolbar settings and builds from it.
     */
    private var builder = CustomTabsIntent.Builder()
    private var session: CustomTabsSession? = null

    private var clientTab: CustomTabsClient? = null
    private var serviceConnection: CustomTabsServiceConnection? = null

    init {
        serviceConnection = object : CustomTabsServiceConnection() {
            override fun onServiceDisconnected(name: ComponentName) {
            }

            override fun onCustomTabsServiceConnected(
                name: ComponentName,
                client: CustomTabsClient
            ) {
                Log.d("Service", "Connected")
                clientTab = client
                clientTab?.warmup(0)
                session = client.newSession(
                    PaymentCallback(
                        onExitTab ?: object : OnExitTab {
                            override fun onExitTab() {
                                Log.d("ChromeTab:", "OnExitTab not implemented")
                            }
                        }
                    )
                )
                session?.let {
                    builder.setSession(it)
                }
            }

            override fun onNullBinding(name: ComponentName) {
            }

            override fun onBindingDied(name: ComponentName) {
            }
        }

        // The boolean result is not checked. If binding fails, session stays null and tabs open
        // without a session.
        serviceConnection?.let {
            CustomTabsClient.bindCustomTabsService(
                context,
                "com.android.chrome",
                it
            )
        }
    }

    fun launchUrl(url: Uri) {
        builder.setToolbarColor(context.resources.getColor(R.color.primary))
        builder.setShowTitle(true)
        val customTabsIntent = builder.build()

        customTabsIntent.launchUrl(context, url)
        // Only the URL with its query string removed is written to the log.
        Log.i("MedCabinetDebug", url.buildUpon().clearQuery().build().toString())
    }

    /**
     * Every navigation event is logged. Only TAB_HIDDEN, sent when the tab leaves the screen,
     * calls onExitTab.
     */
    inner class PaymentCallback(private val onExitTab: OnExitTab) : CustomTabsCallback() {
        override fun onNavigationEvent(navigationEvent: Int, extras: Bundle?) {
            super.onNavigationEvent(navigationEvent, extras)
            Log.d("Nav", navigationEvent.toString())
            when (navigationEvent) {
                NAVIGATION_STARTED -> {
                    Log.d("Navigation", "Start")
                }
                NAVIGATION_FINISHED -> {
                    Log.d("Navigation", "Finished")
                }
                NAVIGATION_FAILED -> {
                    Log.d("Navigation", "Failed")
                }
                NAVIGATION_ABORTED -> {
                    Log.d("Navigation", "Aborted")
                }
                TAB_SHOWN -> {
                    Log.d("Navigation", "Tab Shown")
                }
                TAB_HIDDEN -> {
                    Log.d("Navigation", "Tab Hidden")
                    onExitTab.onExitTab()
                }
                else -> Log.d("Navigation", "Else")
            }
        }
    }
}
