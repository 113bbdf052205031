/*
 * Shared state for registration and password recovery, together with a countdown for resending the
 * code. Callers get one shared instance from getInstanse, which replaces the stored context on
 * each call. Screens fill in the public form fields. retrySendCode then either re-runs
 * registration init with them or sends a password recovery request for the email. After a
 * successful registration init, the send time is saved and checkTimer starts a CountDownTimer. The
 * timer posts the seconds left to the timer LiveData, and null when no countdown runs.
 */
package ru.elmenia.medcabinet.share

import android.content.Context
import android.os.CountDownTimer
import android.widget.Toast
import androidx.lifecycle.MutableLiveData
import java.util.Date
import ru.elmenia.common.RecoverPassword
import ru.elmenia.medcabinet.R
import ru.elmenia.medframework.CommonFrameworkManager
import ru.elmenia.medframework.MedFrameworkManager

class SharedCheckCode(private var context: Context) {
    companion object {
        private var shared: SharedCheckCode? = null

        // общий экземпляр с обновлением контекста
        fun getInstanse(context: Context): SharedCheckCode {
            if (shared == null) {
                shared = SharedCheckCode(context)
            }
            // Each call swaps in the caller's context, so later toasts and preference reads use
            // the newest caller.
            shared?.setContext(context)

            return shared ?: SharedCheckCode(context)
        }
    }

    var firstName: String = ""
    var secondName: String = ""
    var thirdName: String = ""
    var genderType: Int = 1
    var date: Date = Date()
    var email: String = ""
    var phone: String = ""
    var checkPhone: Boolean = true
    var checkSMS: Boolean = true
    var registrationToken: String = ""
    var snils: String = ""

    private var isEmail: Boolean = false
    private var isRecoverPassword: Boolean = false
    private var isSMS: Boolean = false
    /**
     * The value is null while no countdown runs, and otherwise holds the whole seconds remaining.
     */
    val timer = MutableLiveData<Int?>(null)

    private var timerCounter: CountDownTimer? = null

    fun setContext(context: Context) {
        this.context = context
    }

    fun isEmail(): Boolean {
        return isEmail
    }

    fun setEmail(email: Boolean) {
        isEmail = email
    }

    fun isRecoverPassword(): Boolean {
        return isRecoverPassword
    }

    fun setRecoverPassword(isRecoverPassword: Boolean) {
        this.isRecoverPassword = isRecoverPassword
    }

    fun isSMS(): Boolean {
        return isSMS
    }

    fun setSMS(isSMS: Boolean) {
        this.isSMS = isSMS
    }

    fun checkTimer() {
        val time: Int = SharedPref(context).getTimeSendCode()

        // A new countdown starts only when the stored time is positive and either no timer exists
        // or the existing one has already posted null.
        if (time > 0 && (timerCounter == null || (timerCounter != null && timer.value == null))) {
            timerCounter?.cancel()
            timerCounter = null
            // The stored time is read as seconds, so 60 gives a 60000 ms countdown that ticks
            // every second.
            timerCounter = object : CountDownTimer(1000L * time, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                    // The milliseconds are cut down to whole seconds, so 59999 ms posts 59.
                    timer.postValue((millisUntilFinished / 1000).toInt())
                }

                override fun onFinish() {
                    timer.postValue(null)
                    // Clearing the reference lets the next checkTimer start a fresh countdown.
                    timerCounter = null
                }
            }
            timerCounter?.start()
        } else timer.postValue(null)
    }

    fun retrySendCode() {
        if (!isRecoverPassword) {
            val config: String? = context.getString(R.string.config_site_address)

            // Registration init is sent again with every stored form field and the site address
            // from resources.
            MedFrameworkManager.sharedManager().registerInit(config, secondName, firstName, thirdName, genderType,
                date, email, phone, checkPhone, checkSMS, snils, object : CommonFrameworkManager.RegisterInitListener {
                    override fun onSuccess(registerToken: String, isEmail: Boolean, isSMS: Boolean) {
                        registrationToken = registerToken
                        this@SharedCheckCode.isEmail = isEmail
                        this@SharedCheckCode.isSMS = isSMS
                        // The send time is saved before checkTimer runs, so checkTimer reads the
                        // new time and restarts the countdown.
                        SharedPref(context).setTimeSendCode()
                        checkTimer()
                    }

                    override fun onError(errorText: String) {

                        // On error, only a toast is shown, and the token and the flags keep their
                        // earlier values.
                        Toast.makeText(context, errorText, Toast.LENGTH_SHORT).show()


                    }
                })
        } else {
            // Recovery uses only the email, and this branch does not restart the countdown.
            RecoverPassword.recoverPassword(
                context,
                RecoverPassword.getSiteAddress(context, context.getString(R.string.config_site_address)),
                email,
                false,
                null)
        }
    }



    fun getFullName(): String {
        // For example, secondName "Ivanov", firstName "Petr" and an empty thirdName give "Ivanov
        // Petr " with a trailing space.
        return "$secondName $firstName $thirdName"
    }
}
