/*
 * A base screen for the app's sections that share a bottom navigation bar. A subclass supplies the
 * layout and the menu item to highlight. onCreate picks the employee or client menu from the
 * active profile and, for clients, sets item visibility from OAuth permissions and the client's
 * web flags. Picking an item opens the matching activity after a 300 ms delay and finishes the
 * current one. The lock manager set up in onCreate is checked on every resume and pause.
 */
package ru.elmenia.medcabinet.share

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import androidx.annotation.CallSuper
import androidx.annotation.LayoutRes
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationBarView
import ru.elmenia.common.LockManager
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.doctor.DoctScheduleActivity
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity
import ru.elmenia.medcabinet.schedule.ScheduleListActivity
import ru.elmenia.medcabinet.treat.TreatPlaceListActivity
import ru.elmenia.medcabinet.user.AppointmentActivity
import ru.elmenia.medcabinet.user.HomeActivity
import ru.elmenia.medcabinet.user.MenuActivity
import ru.elmenia.medcabinet.user.PaymentsActivity

abstract class BaseMainActivityNew : CustomSessionActivity(), BottomNavigationView.OnNavigationItemSelectedListener {
    //region ui
    private val navigationView by lazy {
        // The view is looked up lazily, so the first lookup happens after setContentView in
        // onCreate and finds the inflated bar.
        findViewById<BottomNavigationView>(ru.elmenia.mydoctor32.R.id.navigation)
    }
    //endregion

    // переменные для проверки на блокировку экрана
    private var mLockManager: LockManager? = null

    private lateinit var schedApp: SchedApplication

    //region lifecycle
    @CallSuper
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutId())
        // This must be set before the controller is read just below, because the lateinit property
        // throws if read while unset.
        schedApp = applicationContext as SchedApplication

        //отключение дарк мода для главного меню
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // isForceDarkAllowed exists only from API 29, so older devices skip this call.
            navigationView?.isForceDarkAllowed = false
        }

        // A null profile is treated as a client and gets bottom_menu.
        val activeProfile = schedApp.controller.activeProfile

        if (activeProfile != null && activeProfile.isEmployee) {
            navigationView?.inflateMenu(R.menu.bottom_employee_menu)
        } else {
            navigationView?.inflateMenu(R.menu.bottom_menu)
        }

        navigationView?.setOnNavigationItemSelectedListener(this)

        val oAuth = schedApp.controller.oAuth

        // Only client profiles are filtered here, and the employee menu stays as inflated.
        if (activeProfile != null && !activeProfile.isEmployee) {
            val clientAuth = schedApp.controller.clientAuth

            // The schedule item stays visible only when oAuth exists, it has "reservation" and
            // webSchedType is exactly "1". For example, "0" hides it.
            if (oAuth == null
                || !oAuth.authInfo.existsPermission("reservation")
                || clientAuth.clientMainInfo.webSchedType != "1") {
                navigationView?.menu?.findItem(R.id.navigation_schedule)?.isVisible = false
            }

            if (oAuth == null
                || !oAuth.authInfo.existsPermission("caseHistory")
                || clientAuth.clientMainInfo.webHistType != "1") {
                navigationView?.menu?.findItem(R.id.navigation_medcard)?.isVisible = false
            }

            // Payments is the reverse case: it is only switched on when all three checks pass, and
            // otherwise keeps the visibility the menu resource gives it.
            if (oAuth != null
                && oAuth.authInfo.existsPermission("payments")
                && clientAuth.clientMainInfo.webPayType.equals("1")) {
                navigationView?.menu?.findItem(R.id.navigation_payments)?.isVisible = true
            }

        }

        // onResume and onPause dereference this with !!, and they rely on onCreate having run
        // first.
        mLockManager = LockManager.getInstance(applicationContext)
    }

    override fun onResume() {
        super.onResume()
        // When a lock is due, the lock screen is shown. Otherwise the last-active time is
        // refreshed, so idle time counts from this resume.
        if (mLockManager!!.shouldLockSceen()) {
            mLockManager!!.showLockScreen(this)
        } else {
            mLockManager!!.setLastActive()
        }
    }

    override fun onStart() {
        super.onStart()
        navigationView?.labelVisibilityMode = NavigationBarView.LABEL_VISIBILITY_LABELED
        // The highlighted item is set again each time the screen becomes visible, so a screen
        // shown again after the user picked another item still marks its own section.
        updateNavigationBarState()
    }

    override fun onPause() {
        super.onPause()
        // A zero transition removes the animation when this screen is left or replaced.
        this.overridePendingTransition(0, 0)
        // сохраняем сведения о том, когда был произведен выход пользователя
        if (!mLockManager!!.shouldLockSceen()) {
            mLockManager!!.setLastActive()
        }
    }

    //endregion

    //region interface

    @LayoutRes
    abstract fun layoutId(): Int

    /**
     * Subclasses override this so the bar marks their own section, and the default marks home.
     */
    open fun navigationMenuItemId(): Int = R.id.navigation_home

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Returning false without an internet connection leaves the selection unchanged and starts
        // nothing.
        if (!checkInternetConnection()) {
            return false
        }
        val itemId: Int = item.itemId
        // обеспечение задержки при переходе на следующий экран
        navigationView?.postDelayed({
            when (itemId) {
                R.id.navigation_home -> {
                    startActivity(Intent(this@BaseMainActivityNew, HomeActivity::class.java))
                }
                R.id.navigation_payments -> {
                    startActivity(Intent(this@BaseMainActivityNew, PaymentsActivity::class.java))
                }
                R.id.navigation_schedule -> {
                    startActivity(Intent(this@BaseMainActivityNew, AppointmentActivity::class.java))
                }
                R.id.navigation_medcard -> {
                    startActivity(Intent(this@BaseMainActivityNew, TreatPlaceListActivity::class.java))
                }
                R.id.navigation_menu -> {
                    startActivity(Intent(this@BaseMainActivityNew, MenuActivity::class.java))
                }
                R.id.navigation_employee_doct_schedule -> {
                    startActivity(Intent(this@BaseMainActivityNew, DoctScheduleActivity::class.java))
                }
                R.id.navigation_employee_schedule -> {
                    startActivity(Intent(this@BaseMainActivityNew, ScheduleListActivity::class.java))
                }
            }
            // Finishing after each switch keeps sections from piling up on the back stack.
            finish()
        }, 300)
        // Returning true lets the bar mark the tapped item right away, before the delayed switch.
        return true
    }

    /**
     * Цепляем изменения состояния панели навигации на Activity
     */
    private fun updateNavigationBarState() {
        val actionId = navigationMenuItemId()
        selectBottomNavigationBarItem(actionId)
    }

    /**
     * Меняем выделение кнопки навигации на переданном id
     */
    private fun selectBottomNavigationBarItem(itemId: Int) {
        // The safe calls make this a no-op when the id is not in the inflated menu, such as a
        // client id under the employee menu.
        navigationView?.menu?.findItem(itemId)?.isChecked = true
    }

    //endregion
}
