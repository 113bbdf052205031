/*
 * Serves as the app's splash screen: it picks a saved profile to sign in with, or opens the login
 * screen, and it handles taps on push notifications. Each onResume checks connectivity and then
 * schedules checkLogin, which after a delay loads the saved profiles and hands one to
 * OAuthUtils.authUser or falls back to LoginActivity. Because onStart runs before onResume,
 * checkNotificationClick reads the notification extras first. If they match a stored profile, it
 * signs in with that profile and sets notificationProfileSelected so the delayed check does
 * nothing. If no profile exists for the notification's site, a dialog offers to unsubscribe this
 * device by sending its Firebase messaging token through RemoveAsyncTask.
 */
package ru.elmenia.medcabinet.auth

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Handler
import android.util.Log
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import com.google.firebase.messaging.FirebaseMessaging
import ru.elmenia.common.OAuthUtils
import ru.elmenia.common.utils.toDp
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivitySplashBinding
import ru.elmenia.medcabinet.share.AlertActivity
import ru.elmenia.medcabinet.share.ProfileStorage
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.SelectedTheme
import ru.elmenia.protocol.NotificationRemoveRequest
import ru.elmenia.tasks.RemoveAsyncTask

/**
 * Окно загрузки
 */
class SplashActivity : AppCompatActivity() {
    /**
     * Both lateinit fields are assigned in onCreate, which runs before onResume and the delayed
     * check that read them.
     */
    private lateinit var binding: ActivitySplashBinding
    private lateinit var schedApp: SchedApplication
    /**
     * Set only when a notification has already chosen a profile and never reset, so every delayed
     * check pending afterwards returns without navigating.
     */
    private var notificationProfileSelected = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        supportActionBar?.hide()

        // Casting fails with ClassCastException unless the manifest's application class is
        // SchedApplication.
        schedApp = (applicationContext as SchedApplication)

        if ("mydoctor" == "baikalmedikl") {
            binding.containerImage.radius = 24.toDp.toFloat()
        }

        if ("mydoctor" == "stomed" &&
            resources?.configuration?.uiMode?.and(Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        ) {
            binding.imageView.setImageResource(R.drawable.logo_login_night)
        }

        if ("mydoctor" == "aestclinic" &&
            PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .getInt("DARK_THEME_ENUM", -1) == -1
        ) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            PreferenceManager.getDefaultSharedPreferences(applicationContext)
                .edit()
                .putInt(
                    "DARK_THEME_ENUM",
                    SelectedTheme.Dark.ordinal
                )
                .apply()
        }
    }

    override fun onResume() {
        super.onResume()

        // Если нет интернет - соединения
        if (!schedApp.checkInternetConnection()) {
            // No check is scheduled while offline, so the splash stays put until a later resume
            // finds a connection.
            schedApp.onConnectionError()
            return
        }

        checkLogin()
    }

    /**
     * Проверяет авторизовались пользователь ранее или нет.
     */
    fun checkLogin() {
        // The profile check runs after SPLASH_TIME_OUT (1500 ms) so the splash stays visible at
        // least that long; since onResume calls this each time, every resume schedules another
        // check. A profile that a notification has selected is kept.
        Handler().postDelayed({
            if (notificationProfileSelected) return@postDelayed
            try {
                // Fills profileStorage.profileList from storage; any exception thrown while
                // loading or choosing a profile ends in the catch block and sends the user to
                // login.
                schedApp.profileStorage.loadProfile(applicationContext)

                //Если есть сохраненные данные - перейти на главный интерфейс
                val profileList =
                    schedApp.profileStorage.profileList
                if (profileList.size > 0) {
                    var selectedProfile: ProfileStorage.ProfileItem? = null
                    // The last user name, login type and site URL stored in preferences identify
                    // which saved profile to reopen; all three must match, along with a non-null
                    // profile type.
                    val lastUserName = PreferenceManager
                        .getDefaultSharedPreferences(schedApp.applicationContext)
                        .getString("PREFERENCE_KEY_LAST_USERNAME", "")
                    val lastUserLoginType = PreferenceManager
                        .getDefaultSharedPreferences(schedApp.applicationContext)
                        .getInt("PREFERENCE_KEY_LAST_USERLOGIN_TYPE", 0)
                    val lastUserLoginUrl = PreferenceManager
                        .getDefaultSharedPreferences(schedApp.applicationContext)
                        .getString("PREFERENCE_KEY_LAST_USERLOGIN_URL", "")
                    if (lastUserName!!.isNotEmpty()) {
                        // The loop does not break, so if two saved profiles match, the later one
                        // in the list wins.
                        for (index in profileList.indices) {
                            if (profileList[index].userLogin == lastUserName &&
                                profileList[index].profileType != null &&
                                profileList[index].profileType == lastUserLoginType &&
                                profileList[index].siteAddress == lastUserLoginUrl
                            ) {
                                selectedProfile = profileList[index]
                            }
                        }
                    }
                    // When nothing matches, the first saved profile is used; for example, with a
                    // stored name that no profile has, profileList[0] is signed in.
                    if (selectedProfile == null && profileList.isNotEmpty()) selectedProfile =
                        profileList[0]

                    //Выбор профиля
                    if (selectedProfile != null) selectProfile(selectedProfile) else toLogin()
                } else {
                    toLogin()
                }
            } catch (e: Exception) {
                // The failure is only logged at info level; the user still gets the login screen.
                Log.i("INIT", "Loading profiles failed: $e")
                toLogin()
            }
        }, SPLASH_TIME_OUT.toLong())
    }

    override fun onStart() {
        super.onStart()
        checkNotificationClick(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        checkNotificationClick(intent)
    }

    private fun checkNotificationClick(intent: Intent?) {
        if (intent == null) return
        val extras = intent.extras ?: return
        val schedApp = applicationContext as SchedApplication
        // Clearing the extras stops the same notification from being handled again when onStart
        // runs later on the same intent.
        intent.replaceExtras(null as Bundle?)
        // Only intents carrying site_addresses count as notification taps; other extras are left
        // alone apart from having been cleared.
        if (extras.containsKey("site_addresses")) {
            // The saved profiles are read first: the app may have started from the notification.
            schedApp.profileStorage.loadProfile(applicationContext)
            val site = extras.getString("site_addresses")
            val isEmployee = extras.getBoolean("isEmployee", false)
            // If the site has profiles but none matches this user login and employee flag, nothing
            // happens here and the normal delayed check picks a profile.
            if (schedApp.profileStorage.getProfileBySite(site) != null) {
                val profile = schedApp.profileStorage.getProfileBySiteAndUser(
                    site,
                    extras.getString("user_login"),
                    isEmployee
                )
                if (profile != null) {
                    // The flag is set before sign-in starts so the delayed check scheduled by
                    // onResume cannot also navigate.
                    notificationProfileSelected = true
                    selectProfile(profile)
                }
            } else {
                val firstSite = schedApp.profileStorage.splitFirstSite(site)
                // When splitFirstSite returns null there is nowhere to send an unsubscribe
                // request, so no dialog is shown.
                if (firstSite != null) {
                    val builder = AlertDialog.Builder(this)
                    builder.setTitle(R.string.notification_title)
                    builder.setMessage("Не найдено ни одного профиля медицинского учреждения, которому адресовано полученное сообщение.\n\nОтписаться от выбранной рассылки на данном устройстве?")
                    builder.setPositiveButton(
                        getString(R.string.dialog_unsubscribe)
                    ) { dialog, _ ->
                        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                            if (!task.isSuccessful) {
                                Log.i("INIT", "Fetching messaging token failed: ${task.exception}")
                                return@addOnCompleteListener
                            }
                            val req = NotificationRemoveRequest()
                            req.token = task.result
                            // The anonymous subclass only adds what happens on success; the
                            // request itself is sent to firstSite by RemoveAsyncTask.
                            object : RemoveAsyncTask<NotificationRemoveRequest>(
                                applicationContext,
                                supportLoaderManager,
                                supportFragmentManager,
                                firstSite,
                                getString(R.string.progress_notification_remove)
                            ) {
                                override fun onSuccessExecute() {
                                    val intent = Intent(
                                        taskContext,
                                        AlertActivity::class.java
                                    )
                                    intent.putExtra("title", R.string.notification_title)
                                    intent.putExtra(
                                        "message",
                                        "Вы успешно отписались от выбранной рассылки на данном устройстве"
                                    )
                                    // The task was built with applicationContext, and starting an
                                    // activity from a non-Activity context requires
                                    // FLAG_ACTIVITY_NEW_TASK.
                                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                                    taskContext.startActivity(intent)
                                }
                            }.execute(req)
                        }
                        // The dialog closes at once while the token fetch and removal request
                        // carry on in the background.
                        dialog.dismiss()
                    }
                    // Cancelling sends nothing and leaves the splash waiting for its own delayed
                    // check.
                    builder.setNegativeButton(getString(R.string.dialog_cancel)) { dialog, _ -> dialog.cancel() }
                    val dialog = builder.create()
                    dialog.show()
                }
            }
        }
    }

    /**
     * Переход на окно аутентификации
     */
    private fun toLogin() {
        // Создание intent для перехода на окно входа
        val loginIntent = Intent(this, LoginActivity::class.java)
        // Passes on whatever extras the launching intent still holds; notification extras on it
        // were already cleared in onStart.
        loginIntent.replaceExtras(intent.extras)
        startActivity(loginIntent)
        // Finishing removes the splash from the back stack, so pressing Back on the login screen
        // does not return here.
        finish()
    }

    /**
     * Переход на главное окно
     */
    private fun selectProfile(profile: ProfileStorage.ProfileItem) {
        // Sign-in and any further navigation are left to OAuthUtils.authUser; unlike toLogin, this
        // method does not finish the splash.
        OAuthUtils.authUser(this@SplashActivity, profile, true, false, isRemember = true)
    }

    companion object {
        private const val SPLASH_TIME_OUT = 1500
    }
}
