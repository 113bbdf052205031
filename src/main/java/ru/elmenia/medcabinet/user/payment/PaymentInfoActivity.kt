/*
 * Shows the payment item stored in the session, and lets the user pay it in a browser tab.
 * onCreate fills label and value pairs, hiding any pair whose value is null, blank or not
 * positive, and shows the pay button only when payState is 0. executePay marks the application's
 * paymentAction and builds a payment URL from the active profile's site address, which chromeTab
 * opens. When the tab exits, doActionBack copies paymentAction into profileAction and opens the
 * payments screen. onCreate must run before the other methods, since it sets schedApp, clientAuth
 * and chromeTab, which they dereference with !! or as lateinit.
 */
package ru.elmenia.medcabinet.user.payment

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.browser.customtabs.CustomTabsIntent
import ru.elmenia.common.utils.Helpers
import ru.elmenia.common.utils.makeVisibleOrGone
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.main_parents.CustomEditActivity
import ru.elmenia.medcabinet.share.SchedApplication
import ru.elmenia.medcabinet.user.PaymentsActivity
import ru.elmenia.medcabinet.user.ProfileMainActivity
import ru.elmenia.medframework.ProfileInfo
import ru.elmenia.protocol.ClientInfoRequest
import ru.elmenia.protocol.OAuthRequest
import ru.elmenia.protocol.PaymentListRequest
import ru.elmenia.requests.ProfileClientInfoRequest

class PaymentInfoActivity : CustomEditActivity() {
    /**
     * Set in onCreate; accessing it earlier throws because it is lateinit. Its exit callback
     * routes to doActionBack.
     */
    lateinit var chromeTab: ChromeTab
    /**
     * Read from the controller in onCreate and may be null. It supplies the subtitle and the pcode
     * query parameter.
     */
    private var clientAuth : ClientInfoRequest? = null

    /**
     * To save the app object
     */
    private var schedApp: SchedApplication? = null

    private val builder: CustomTabsIntent.Builder = CustomTabsIntent.Builder()

    /**
     * Taken from the "isOffer" intent extra, and stays false when there are no extras.
     * doBackPayments uses it to pick where to return.
     */
    private var isOffer: Boolean? = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the application object is not a SchedApplication.
        schedApp = applicationContext as SchedApplication
        clientAuth = schedApp?.controller?.clientAuth
        supportActionBar?.setTitle(R.string.payment_info_title)
        setContentView(R.layout.activity_payment_info)
        val activity : Context = this
        // The object passed here is how the tab reports exit, and it sends the user back through
        // doActionBack.
        chromeTab = ChromeTab(this, object : OnExitTab{
            override fun onExitTab() {
                doActionBack()
            }
        })
        var paymentInfo: PaymentListRequest.PaymentListItem? = null

        val bundle = intent.extras
        if (bundle != null) {
            isOffer = bundle["isOffer"] as Boolean?
        }

        // If no item is in the session, the whole block is skipped and every view keeps its layout
        // defaults.
        paymentInfo = schedApp!!.controller.sessionInfo.paymentItem
        if (clientAuth != null) supportActionBar!!.subtitle =
            clientAuth!!.clientMainInfo.pName
        if (paymentInfo != null) {
            val payButton = findViewById<View>(R.id.pay_button) as Button
            // Only a payState of exactly 0 shows the button. Null or any other value hides it.
            payButton.visibility = if (paymentInfo.payState != null && paymentInfo.payState == 0) View.VISIBLE else View.GONE

            val paymentInfoPayNameText = findViewById<View>(R.id.payment_info_pay_name_text) as TextView
            paymentInfoPayNameText.text = paymentInfo.payName
            // Each field sets its text and then shows or hides the value together with its title,
            // so a label never appears without a value.
            paymentInfoPayNameText.makeVisibleOrGone(!paymentInfo.payName.isNullOrBlank())
            (findViewById<View>(R.id.payment_info_text_pay_name_title) as TextView).makeVisibleOrGone(!paymentInfo.payName.isNullOrBlank())

            val paymentInfoAmmountText = findViewById<View>(R.id.payment_info_ammount_text) as TextView
            // The text is formatted even for null or zero, but the checks below hide both views
            // unless payAmount > 0. For example, a payAmount of 0 hides the amount row entirely.
            paymentInfoAmmountText.text = Helpers.toPrice(paymentInfo.payAmount, activity)
            val test1 = paymentInfo.payAmount != null && paymentInfo.payAmount!! > 0
            (findViewById<View>(R.id.payment_info_ammount_text) as TextView).makeVisibleOrGone(test1)
            val test2 = paymentInfo.payAmount != null && paymentInfo.payAmount!! > 0
            (findViewById<View>(R.id.payment_info_ammount_text_title) as TextView).makeVisibleOrGone(test2)

            val paymentInfoNumberText = findViewById<View>(R.id.payment_info_number_text) as TextView
            paymentInfoNumberText.text = paymentInfo.orderId
            paymentInfoNumberText.makeVisibleOrGone(!paymentInfo.orderId.isNullOrBlank())
            (findViewById<View>(R.id.payment_info_number_text_title) as TextView).makeVisibleOrGone(!paymentInfo.orderId.isNullOrBlank())

            val paymentInfoDateText = findViewById<View>(R.id.payment_info_date_text) as TextView
            // getOrderDateText is called once for the text and twice more for visibility, so each
            // call must return the same result.
            paymentInfoDateText.text = paymentInfo.getOrderDateText()
            paymentInfoDateText.makeVisibleOrGone(!paymentInfo.getOrderDateText().isNullOrBlank())
            (findViewById<View>(R.id.payment_info_date_text_title) as TextView).makeVisibleOrGone(!paymentInfo.getOrderDateText().isNullOrBlank())

            val paymentInfoDatePaidText = findViewById<View>(R.id.payment_info_date_paid_text) as TextView
            paymentInfoDatePaidText.text = paymentInfo.getPayDateText()
            paymentInfoDatePaidText.makeVisibleOrGone(!paymentInfo.getPayDateText().isNullOrBlank())
            (findViewById<View>(R.id.payment_info_date_paid_text_title) as TextView).makeVisibleOrGone(!paymentInfo.getPayDateText().isNullOrBlank())

            val paymentInfoDoctorText = findViewById<View>(R.id.payment_info_doctor_text) as TextView
            paymentInfoDoctorText.text = paymentInfo.doctName
            paymentInfoDoctorText.makeVisibleOrGone(!paymentInfo.doctName.isNullOrBlank())
            (findViewById<View>(R.id.payment_info_doctor_text_title) as TextView).makeVisibleOrGone(!paymentInfo.doctName.isNullOrBlank())

            val paymentInfoCommentText = findViewById<View>(R.id.payment_info_comment_text) as TextView
            paymentInfoCommentText.text = paymentInfo.orderComment
            paymentInfoCommentText.makeVisibleOrGone(!paymentInfo.orderComment.isNullOrBlank())
            (findViewById<View>(R.id.payment_info_comment_text_title) as TextView).makeVisibleOrGone(!paymentInfo.orderComment.isNullOrBlank())

            val paymentInfoFilialText = findViewById<View>(R.id.payment_info_filial_text) as TextView
            paymentInfoFilialText.text = paymentInfo.filName
            paymentInfoFilialText.makeVisibleOrGone(!paymentInfo.filName.isNullOrBlank())
            (findViewById<View>(R.id.payment_info_text_filial_title) as TextView).makeVisibleOrGone(!paymentInfo.filName.isNullOrBlank())

            val paymentInfoDepText = findViewById<View>(R.id.payment_info_dep_text) as TextView
            paymentInfoDepText.text = paymentInfo.depName
            paymentInfoDepText.makeVisibleOrGone(!paymentInfo.depName.isNullOrBlank())
            (findViewById<View>(R.id.payment_info_text_dep_title) as TextView).makeVisibleOrGone(!paymentInfo.depName.isNullOrBlank())

            // This is the same pay_button view as above, relabelled as the payment_execute string,
            // a space, and the formatted amount.
            val payButtonText  = findViewById<View>(R.id.pay_button) as Button
            payButtonText.text = resources.getString(R.string.payment_execute) + " " + Helpers.toPrice(paymentInfo.payAmount, activity)
        }
    }

    /**
     * Setting paymentAction to CA_PAYMENT here is what doActionBack and doBackPayments later copy
     * into profileAction.
     */
    fun executePay(view: View?) {
        val paymentInfo: SchedApplication = this.schedApp!!
        val pi: PaymentListRequest.PaymentListItem = paymentInfo.controller.sessionInfo.paymentItem
        val aAction: SchedApplication = this.schedApp !!
        aAction.paymentAction = ProfileClientInfoRequest.ClientAuthAction.CA_PAYMENT
        generatePaymentURL(pi)
    }

    private fun generatePaymentURL(paymentItem: PaymentListRequest.PaymentListItem) {
        val schedApp = this.schedApp !!
        val oAuth : OAuthRequest = schedApp.controller.oAuth
        if (clientAuth != null) {
            supportActionBar!!.subtitle = clientAuth!!.clientMainInfo.pName
        }
        val pi : ProfileInfo? = schedApp.controller.activeProfile
        if (pi != null) {
            val url = "https://" + pi.siteAddress + "/api/payment"

            val params = "?access_token=" + Uri.encode(oAuth.authInfo.accessToken) +
                    "&pcode=" + clientAuth!!.clientMainInfo.pCode +
                    "&orderid=" + paymentItem.orderId +
                    "&filial=" + paymentItem.filial +
                    "&payprofileid=" + paymentItem.payProfileId +
                    "&payamount=" + paymentItem.payAmount!!.toDouble() +
                    "&paymethod=" + "AC"
            val Url = Uri.parse(url + params)

            // The query carries the access token, so only the base address is logged
            Log.i("MedCabinetDebug", url)
            chromeTab.launchUrl(Url)
        }
    }

    /**
     * Copies paymentAction into profileAction for the next screen to read, then opens
     * PaymentsActivity. finish removes this screen, so Back does not return to it.
     */
    fun doActionBack() {
        val aApp: SchedApplication = this.schedApp!!
        aApp.profileAction = this.schedApp !!.paymentAction

        // Passing 0 for both animations suppresses the transition animation for this switch.
        overridePendingTransition(0, 0)
        val aIntent = Intent(this, PaymentsActivity::class.java)
        startActivity(aIntent)
        finish()
    }

    private fun openUrlForResult(customTabsIntent: CustomTabsIntent, url: String?, requestCode: Int) {
        customTabsIntent.intent.data = Uri.parse(url)
        startActivityForResult(customTabsIntent.intent, requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
    }

    /**
     * Returns to the profile for an offer, otherwise to the payment list
     */
    fun doBackPayments() {
        // Copies paymentAction into profileAction in the same way as doActionBack. Unlike that
        // method, this one never calls finish, so this screen stays on the back stack beneath the
        // new one.
        val aApp: SchedApplication = this.schedApp !!
        aApp.profileAction = this.schedApp!!.paymentAction
        overridePendingTransition(0, 0)
        // The !! throws if isOffer was set to null, which happens when extras exist but lack a
        // Boolean "isOffer".
        val aIntent = if (isOffer!!) {
            Intent(this, ProfileMainActivity::class.java)
        } else {
            Intent(this, PaymentListActivity::class.java)
        }
        startActivity(aIntent)
    }

    companion object {
        private const val CHROME_PACKAGE_NAME = "com.android.chrome"
    }
}
