/*
 * Builds the menu tab. In onCreate it decides once, from the active profile's type and the OAuth
 * permissions, which entries to show. Plain entries open their screen directly when online.
 * Messages, bonuses and reports first go through load(), which runs the request, stores it on the
 * controller on success, and passes the target screen to the task as its success activity.
 */
package ru.elmenia.medcabinet.user

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.ViewGroup
import ru.elmenia.common.utils.makeInvisible
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.databinding.ActivityMenuBinding
import ru.elmenia.medcabinet.share.BaseMainActivityNew
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.messages.MessageListActivity
import ru.elmenia.medcabinet.user.report.ReportListActivity
import ru.elmenia.protocol.ClientBonusListRequest
import ru.elmenia.protocol.ClientMessagesRequest
import ru.elmenia.protocol.CustomMessagesRequest
import ru.elmenia.protocol.CustomProtocolRequest
import ru.elmenia.protocol.CustomReportsRequest
import ru.elmenia.protocol.UserMessagesRequest
import ru.elmenia.tasks.RequestAsyncTask

/**
 * The menu tab: account, profiles, messages, bonuses, reports, price list, settings and app
 * information. Entries the OAuth permissions don't allow are hidden, as in the profile menus of
 * ProfileClientInfoRequest and ProfileUserInfoRequest; lists are loaded from the server before their screen opens.
 */
class MenuActivity : BaseMainActivityNew() {

    /**
     * Both fields are set in onCreate before any entry can be clicked.
     */
    private lateinit var binding: ActivityMenuBinding
    private lateinit var schedApp: SchedApplication

    override fun onCreate(savedInstanceState: Bundle?) {
        // The state is not restored, as on the other tabs.
        super.onCreate(null)
        schedApp = applicationContext as SchedApplication
        // The base class has already set the layout, so the binding is taken from its root.
        binding = ActivityMenuBinding.bind(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))

        binding.toolbarLayout.toolbarTitle.text = getString(R.string.profile_title)
        binding.toolbarLayout.toolbarBack.makeInvisible()

        // An employee's entries go by the employee permission names of ProfileUserInfoRequest;
        // the account and bonuses are a patient's.
        val authInfo = schedApp.controller.oAuth?.authInfo
        // With no active profile, the profile counts as not an employee.
        val employee = schedApp.controller.activeProfile?.isEmployee == true
        binding.viewUser.makeVisibleOrGone(!employee && authInfo?.existsPermission("profile") == true)
        binding.viewBonus.makeVisibleOrGone(!employee && authInfo?.existsPermission("bonus") == true)
        // For an employee, the reports entry needs "employeeReports"; for a patient, it needs
        // "userReports".
        binding.viewReports.makeVisibleOrGone(authInfo?.existsPermission(if (employee) "employeeReports" else "userReports") == true)
        binding.viewNotifications.makeVisibleOrGone(authInfo?.existsPermission(if (employee) "employeeReminders" else "reminders") == true)

        binding.viewUser.setOnClickListener { open(AccountEditActivity::class.java) }
        // The profiles, settings, information and price-list entries are never hidden.
        binding.viewListUsers.setOnClickListener { open(ListUserActivity::class.java) }
        binding.viewSettings.setOnClickListener { open(SettingsActivity::class.java) }
        binding.viewInformation.setOnClickListener { open(AppInformationActivity::class.java) }
        binding.viewPriceList.setOnClickListener { open(PriceListActivity::class.java) }
        binding.viewNotifications.setOnClickListener { loadMessages() }
        binding.viewBonus.setOnClickListener { loadBonuses() }
        binding.viewReports.setOnClickListener { loadReports() }
    }

    override fun layoutId(): Int = R.layout.activity_menu

    override fun navigationMenuItemId(): Int = R.id.navigation_menu

    /**
     * With no connection, nothing opens.
     */
    private fun open(activity: Class<*>) {
        if (checkInternetConnection()) startActivity(Intent(this, activity))
    }

    /**
     * An employee's messages come from USER_MESSAGES, a client's from CLIENT_MESSAGES.
     */
    private fun loadMessages() {
        val controller = schedApp.controller
        // Only the client request gets a pCode; both get the user's own code as extpCode.
        val request: CustomMessagesRequest = if (controller.activeProfile?.isEmployee == true)
            UserMessagesRequest(controller, schedApp.imageController).apply { extpCode = controller.userAuthId }
        else
            ClientMessagesRequest(controller, schedApp.imageController).apply {
                pCode = controller.clientAuthId
                extpCode = controller.userAuthId
            }
        // The request is stored on the controller only after it succeeds.
        load(request, MessageListActivity::class.java) { controller.messageListRequest = request }
    }

    private fun loadBonuses() {
        val controller = schedApp.controller
        val request = ClientBonusListRequest(controller, schedApp.imageController)
        request.pcode = controller.clientAuthId
        // The bonus request takes only the client's code, in its pcode field.
        load(request, ClientBonusListActivity::class.java) { controller.clientBonusListRequest = request }
    }

    private fun loadReports() {
        val controller = schedApp.controller
        val request = CustomReportsRequest(controller, schedApp.imageController)
        request.pCode = controller.clientAuthId
        request.extpCode = controller.userAuthId
        load(request, ReportListActivity::class.java) { controller.reportListRequest = request }
    }

    /**
     * The connection is checked before any request starts, so nothing runs offline. onSuccess runs
     * before the task uses the success activity class returned below.
     */
    private fun <T : CustomProtocolRequest> load(request: T, activity: Class<*>, onSuccess: () -> Unit) {
        if (!checkInternetConnection()) return
        object : RequestAsyncTask<T>(applicationContext, supportLoaderManager, supportFragmentManager,
            schedApp, getString(R.string.progress_loading)) {
            override fun onSuccessExecute() = onSuccess()

            override fun getActivityContext(): Context = this@MenuActivity

            override fun getSuccessActivity(): Class<*> = activity
        }.execute(request)
    }
}
