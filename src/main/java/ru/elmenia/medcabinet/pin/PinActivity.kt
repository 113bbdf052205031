/*
 * Locks the app behind a four-digit PIN, with optional fingerprint unlock, and runs one of three
 * modes kept in typePin: creating a PIN, confirming it, or entering a stored one. Digit taps
 * append to the pinCode LiveData. Its observer redraws the dots and the backspace/fingerprint
 * button, and at four digits calls onPinInputed, which checks or stores the PIN through
 * LockManager and switches mode with setType. Every successful path, PIN or fingerprint, meets in
 * onAuthSuccess, which records activity and opens the next screen. The wrong-try counter lives in
 * shared preferences, and running out of tries clears the PIN and profile storage and restarts at
 * the splash screen.
 */
package ru.elmenia.medcabinet.pin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager
import ru.elmenia.common.LockManager
import ru.elmenia.medcabinet.R
import ru.elmenia.medcabinet.auth.SplashActivity
import ru.elmenia.medcabinet.share.SchedApplication

class PinActivity : AppCompatActivity() {

    /**
     * Assigned first thing in onCreate, before any listener can read it; used to check, store and
     * clear the PIN and to record the last-active time.
     */
    lateinit var mLockManager: LockManager

    /**
     * Both prompt fields stay null unless initFingerPrint runs, so onFingerPrintClick does nothing
     * when fingerprint is off.
     */
    private var biometricPrompt: BiometricPrompt? = null
    private var promptInfo: BiometricPrompt.PromptInfo? = null
    /**
     * Also decides, right after a new PIN is confirmed, whether UseFingerprintActivity is offered.
     */
    private var biometricAvailable = false
    private var useFingerprint = false
    private val pinLength = 4
    /**
     * Changed only through setType; onPinInputed and setType both branch on it.
     */
    private var typePin = 3  //1-создание, 2-потверждение, 3-ввод
    /**
     * Makes setType show error text instead of the normal prompt; set after a wrong or mismatched
     * PIN and cleared only in onAuthSuccess.
     */
    private var lastFailed = false
    /**
     * First entry of a new PIN, kept while the user types it again in confirm mode.
     */
    private var savedPinCode = ""
    // Kept in the preferences, so closing and reopening the PIN screen does not give new tries.
    private var pinWasAttempt: Int
        get() = PreferenceManager.getDefaultSharedPreferences(applicationContext).getInt("PREFERENCE_KEY_PIN_ATTEMPTS", 3)
        set(value) = PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putInt("PREFERENCE_KEY_PIN_ATTEMPTS", value).apply()

    private val pinCode: MutableLiveData<String> = MutableLiveData("")
    /**
     * The setter uses postValue, so the new string reaches value and the observer on a later
     * main-thread pass, not at once.
     */
    private var pinCodeStr: String
        get() =
            pinCode.value ?: ""
        set(value) {
            pinCode.postValue(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mLockManager = LockManager.getInstance(applicationContext)
        setContentView(R.layout.activity_pin)
        pinCodeStr = ""
        savedPinCode = ""

        // With a stored PIN the screen opens in entry mode; without one the user starts by
        // creating a PIN.
        if (mLockManager.isPinCodeSet()) {
            setType(3)
        } else {
            setType(1)
        }

        //инициализация кнопок
        arrayOf(
            findViewById<TextView>(R.id.btn1),
            findViewById<TextView>(R.id.btn2),
            findViewById<TextView>(R.id.btn3),
            findViewById<TextView>(R.id.btn4),
            findViewById<TextView>(R.id.btn5),
            findViewById<TextView>(R.id.btn6),
            findViewById<TextView>(R.id.btn7),
            findViewById<TextView>(R.id.btn8),
            findViewById<TextView>(R.id.btn9),
            findViewById<TextView>(R.id.btn0)
        ).forEach {
            // Both tint changes are posted 50 ms later on the main looper; the digit added is the
            // key's own label text.
            it.setOnClickListener { v ->
                Handler(mainLooper).postDelayed(
                    {
                        it.backgroundTintList = ContextCompat.getColorStateList(
                            v.context,
                            R.color.background_white_grey_selected
                        )
                    }, 50
                )
                onClickNumber((v as TextView).text.toString())
                Handler(mainLooper).postDelayed(
                    {
                        it.backgroundTintList =
                            ContextCompat.getColorStateList(
                                (v as TextView).context,
                                R.color.background_white_grey
                            )
                    }, 50
                )
            }
        }

        // The same button acts as backspace while digits are typed and as the fingerprint trigger
        // when the field is empty.
        findViewById<ImageView>(R.id.btnRemove).setOnClickListener {
            if (pinCodeStr.isEmpty())
                onFingerPrintClick()
            else
            onClickRemove()
        }
        findViewById<TextView>(R.id.btnForgotCode).setOnClickListener { onClickForgotPin() }

        // Runs on each new value, filling one dot per typed digit, e.g. "27" fills dot1 and dot2
        // and greys the other two.
        pinCode.observe(this) { str ->
            arrayOf(
                findViewById<ImageView>(R.id.dot1),
                findViewById<ImageView>(R.id.dot2),
                findViewById<ImageView>(R.id.dot3),
                findViewById<ImageView>(R.id.dot4)
            ).forEachIndexed { index, it ->

                if (index < str.length)
                    it.setImageResource(R.drawable.circle_primary)
                else
                    it.setImageResource(R.drawable.bg_circle_grey)
            }

            findViewById<ImageView>(R.id.btnRemove)
                .setImageResource(if (str.length > 0) R.drawable.ic_outline_backspace else R.drawable.baseline_fingerprint)
            // With nothing typed and fingerprint off, the button is hidden but keeps its place in
            // the layout.
            findViewById<ImageView>(R.id.btnRemove).visibility = if (useFingerprint || str.length > 0) View.VISIBLE else View.INVISIBLE
            if (str.length == pinLength) {
                onPinInputed()
            }
        }

        // Fingerprint is offered only when the device can authenticate now, a PIN is stored and the
        // user opted in through the stored preference.
        val biometricManager = BiometricManager.from(this)
        biometricAvailable = biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS
        useFingerprint = biometricAvailable && mLockManager.isPinCodeSet() && PreferenceManager
            .getDefaultSharedPreferences(applicationContext)
            .getBoolean("PREFERENCE_KEY_USE_FINGERPRINT", false)
        // initFingerPrint also opens the prompt at once, so the user sees it on arrival.
        if (useFingerprint) {
            initFingerPrint()
        }
        initView()
    }

    /**
     * Handles a full four-digit entry according to the mode; the progress overlay is shown only
     * around this synchronous work.
     */
    private fun onPinInputed() {
        findViewById<FrameLayout>(R.id.viewProgress).visibility = View.VISIBLE
        when(typePin) {
            3 -> {
                if (mLockManager.checkPinCode(pinCodeStr)) {
                    onAuthSuccess()
                } else {
                    // pinWasAttempt starts at 3, so the third wrong PIN in a row ends in the reset
                    // dialog rather than another try; the counter is stored and starts again at 3
                    // only after a right PIN.
                    if(pinWasAttempt == 1) {
                        onWrongAuth()
                    } else {
                        // Clearing the digits empties the dots, and decrementing before setType
                        // makes the message show the tries now left.
                        pinCodeStr = ""
                        lastFailed = true
                        pinWasAttempt--
                        setType(3)
                    }
                }
            }
            2 -> {
                // A match stores the PIN through LockManager; a mismatch returns to creation mode
                // with the "do not match" text, and the next first entry replaces savedPinCode.
                if (savedPinCode == pinCodeStr) {
                    mLockManager.setPinCode(pinCodeStr)
                    onAuthSuccess()
                } else {
                    lastFailed = true
                    setType(1)
                }
                pinCodeStr = ""
            }
            1 -> {
                // Keep the first entry and empty the field so the same dots can be reused for the
                // confirmation.
                savedPinCode = pinCodeStr
                pinCodeStr = ""
                setType(2)
            }
        }
        findViewById<FrameLayout>(R.id.viewProgress).visibility = View.GONE
    }

    /**
     * Shared success path for PIN entry, PIN confirmation and fingerprint; resets the failure flag
     * and the stored counter back to 3.
     */
    private fun onAuthSuccess() {
        lastFailed = false
        pinWasAttempt = 3
        mLockManager.setLastActive()
        try {
            // In PIN-change mode the old PIN is cleared and a fresh PinActivity is started;
            // returning here skips the finish() below, since finish() has already been called.
            if (mLockManager.isPinCodeChange()) {
                mLockManager.clearPin()
                val intent = Intent(this, PinActivity::class.java)
                startActivity(intent)
                return finish()
            }

            val myApplication: SchedApplication = applicationContext as SchedApplication
            // typePin is 2 only when the user has just confirmed a new PIN, so the fingerprint
            // opt-in screen follows that step and not an ordinary unlock.
            if (biometricAvailable && typePin == 2)
                startActivity(Intent(this, UseFingerprintActivity::class.java))
            else
            startActivity(
                Intent(
                    applicationContext,
                    myApplication.getAuthMainActivityByProfile()
                )
            )
        } catch (e: Exception){
            // Any failure while starting the next screen, including the cast to SchedApplication,
            // is only logged; the activity still finishes below.
            Log.d("Pin Activity Error - ", "Error on start activity:" + e.message)
        }
        finish()
    }
    
    private fun onClickNumber(number: String) {
        // Taps past four digits are ignored.
        if (pinCodeStr.length < pinLength) {
            pinCodeStr += number
        }
    }

    /**
     * Does nothing unless initFingerPrint has built both the prompt and its info.
     */
    private fun onFingerPrintClick() {
        biometricPrompt?.let { prompt ->
            promptInfo?.let { info ->
                prompt.authenticate(info)
            }
        }
    }

    private fun onClickRemove() {
        if (pinCodeStr.isNotEmpty()) {
            // Drops the last digit, e.g. "123" becomes "12".
            pinCodeStr = pinCodeStr.substring(0, pinCodeStr.length - 1)
        }
    }

    /**
     * Shown when tries run out; it cannot be dismissed, so OK, which wipes the PIN and profiles,
     * is the only way on.
     */
    private fun onWrongAuth() {
        AlertDialog.Builder(this)
            .setTitle(R.string.reset_pin_alert_title)
            .setMessage(R.string.reset_pin_alert_wrong_message)
            .setPositiveButton(R.string.dialog_ok) { dialog, _ ->
                clearAuth()
            }
            .setCancelable(false)
            .show()
    }

    /**
     * Yes opens ResetPinActivity without finishing this screen; No only closes the dialog.
     */
    private fun onClickForgotPin() {
        AlertDialog.Builder(this)
            .setTitle(R.string.reset_pin_alert_title)
            .setMessage(R.string.reset_pin_alert_message)
            .setPositiveButton(R.string.yes) { dialog, _ ->
               startActivity(Intent(this, ResetPinActivity::class.java))
            }
            .setNegativeButton(R.string.no) {dialog, _ ->
            }.show()
    }

    private fun clearAuth() {
        mLockManager.clearPin()

        val myApplication = applicationContext as SchedApplication
        myApplication.clearProfileStorage()

        // finishAffinity closes this task's activities before the splash screen starts a fresh
        // flow.
        finishAffinity()
        val intent = Intent(this, SplashActivity::class.java)
        startActivity(intent)
    }

    private fun setType(type: Int) {
        typePin = type
        // Only entry mode shows the forgot-PIN link, and extraText is cleared first so an earlier
        // message never lingers.
        if (typePin == 3)
            findViewById<TextView>(R.id.btnForgotCode).setText(R.string.pin_forgot)
        else
            findViewById<TextView>(R.id.btnForgotCode).setText("")
        findViewById<TextView>(R.id.extraText).setText("")
        when(typePin) {
            3 -> {
                if (lastFailed) {
                    findViewById<TextView>(R.id.mainText).setText(R.string.pin_error)
                    // After the first wrong PIN the counter is 2, so the attempts-left text is
                    // formatted with 2; at 1 the last-attempt text is shown instead.
                    if(pinWasAttempt == 1) {
                        findViewById<TextView>(R.id.extraText).setText(R.string.pin_last_attempt)
                    } else {
                        findViewById<TextView>(R.id.extraText).text = String.format(resources.getString(R.string.pin_attempts_left), pinWasAttempt)
                    }
                } else {
                    findViewById<TextView>(R.id.mainText).setText(R.string.pin_enter)
                }
            }
            2 -> {
                findViewById<TextView>(R.id.mainText).setText(R.string.pin_confirm)
            }
            1 -> {
                if (lastFailed) {
                    findViewById<TextView>(R.id.mainText).setText(R.string.pin_do_not_match)
                    findViewById<TextView>(R.id.extraText).setText(R.string.pin_extra_try_again)
                } else {
                    findViewById<TextView>(R.id.mainText).setText(R.string.pin_change)
                }
            }
        }
    }

    private fun initView() {
        // Sizing runs in post so btn1 has already been measured.
        findViewById<TextView>(R.id.btn1).post {
            var size = findViewById<TextView>(R.id.btn1).measuredHeight
            // The square key size is the larger of btn1's height and width, e.g. 120 by 100 px
            // gives 120 and a 24 px margin, so 48 px left and right and 24 px top and bottom.
            if (findViewById<TextView>(R.id.btn1).measuredHeight > findViewById<TextView>(R.id.btn1).measuredWidth)
                size = findViewById<TextView>(R.id.btn1).measuredHeight
            else
                size = findViewById<TextView>(R.id.btn1).measuredWidth

            findViewById<TextView>(R.id.btnForgotCode).layoutParams =
                LinearLayout.LayoutParams(size, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                    val margin = (size * 0.2).toInt()
                    setMargins(margin * 2, margin, margin * 2, margin)
                }

            arrayOf(
                findViewById<TextView>(R.id.btn1),
                findViewById<TextView>(R.id.btn2),
                findViewById<TextView>(R.id.btn3),
                findViewById<TextView>(R.id.btn4),
                findViewById<TextView>(R.id.btn5),
                findViewById<TextView>(R.id.btn6),
                findViewById<TextView>(R.id.btn7),
                findViewById<TextView>(R.id.btn8),
                findViewById<TextView>(R.id.btn9),
                findViewById<TextView>(R.id.btn0),
                findViewById<ImageView>(R.id.btnRemove)
            ).forEach {
                it.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                    val margin = (size * 0.2).toInt()
                    setMargins(margin * 2, margin, margin * 2, margin)
                }

                // Dims the key while it is pressed; returning false lets the click listener still
                // fire.
                it.setOnTouchListener { v, event ->
                    v.alpha = if (event.action == MotionEvent.ACTION_DOWN) 0.5f else 1f
                    false
                }
            }
        }
        val myApplication: SchedApplication = applicationContext as SchedApplication
        // Loads the profiles, then shows the full name of the one whose login matches the last
        // saved username; with no match the name is null and the field shows nothing.
        myApplication.getProfileStorage().loadProfile(myApplication.getApplicationContext())
        val lastUsername = PreferenceManager.getDefaultSharedPreferences(myApplication.getApplicationContext())
            .getString("PREFERENCE_KEY_LAST_USERNAME", "")

        val username = myApplication.getProfileStorage().getProfileList().find { it.userLogin == lastUsername }?.getFullName()

        findViewById<TextView>(R.id.nameUser).text = username
    }

    private fun initFingerPrint() {
        val executor = ContextCompat.getMainExecutor(this)

        // Callbacks run on the main executor, so success can start activities directly.
        biometricPrompt = BiometricPrompt(
            this,
            executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    when(errorCode) {
                        // Error code 13 is ignored silently; every other error shows a toast with
                        // the code and message.
                        13 -> Unit
                        else -> {
                            Toast.makeText(
                                applicationContext,
                                "${getText(R.string.fingerprint_error)}: $errorCode $errString",
                                Toast.LENGTH_SHORT
                            )
                                .show()
                        }
                    }
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // Fingerprint success takes the same path as a correct PIN, so it also resets
                    // the stored counter to 3.
                    onAuthSuccess()
                }

                // A rejected finger leaves the prompt open for another try and does not touch
                // pinWasAttempt.
                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                }
            })

        promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getText(R.string.fingerprint_title))
            .setNegativeButtonText(getText(R.string.fingerprint_cancel))
            .build()

        onFingerPrintClick()
    }
}
