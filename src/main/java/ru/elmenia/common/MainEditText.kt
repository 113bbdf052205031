/*
 * Provides a padded text field with a transparent background that tints its background by focus
 * and checks its own text against a set of error kinds. Messages go to the TextInputLayout two
 * levels up its view hierarchy. Each TypeError pairs a check in checkValid with a string resource,
 * and a failing check passes that resource to setError, which writes it to the layout. The list
 * form of checkValid clears the layout error, runs the checks in order and stops at the first
 * failure. A text watcher clears the error again on each edit, unless Russian-only mode is on and
 * the text holds a Latin letter, digit or caret, in which case it shows the OnlyRussian error.
 */
package ru.elmenia.common

import android.content.Context
import android.graphics.Color
import android.graphics.ColorFilter
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.google.android.material.textfield.TextInputLayout
import ru.elmenia.medcabinet.R

class MainEditText : AppCompatEditText {
    /**
     * Set only by setOnlyRussianLanguage and never reset once true; the text watcher reads it
     * after every edit.
     */
    private var onlyRussian = false

    /**
     * Declared before the init block because Kotlin runs initializers in textual order, so the
     * value is already read when init applies it as padding on all four sides.
     */
    private val paddingValue = resources.getDimension(R.dimen.main_edit_text_padding).toInt()

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    init {
        setPadding(paddingValue, paddingValue, paddingValue, paddingValue)
        setBackgroundColor(Color.TRANSPARENT)

        // Tints the transparent background with the primary color while focused and main_grey
        // otherwise, through the SRC_ATOP filter built by getColorFilter.
        setOnFocusChangeListener { v, hasFocus ->
            background.colorFilter = getColorFilter(if (hasFocus) R.color.primary else R.color.main_grey)
        }

        this.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Expects the field to sit inside a TextInputLayout's inner container; if the
                // grandparent is another kind of view, the watcher neither shows nor clears an
                // error.
                val parent = this@MainEditText.parent.parent
                // The class matches Latin letters, digits and a literal caret. One such character
                // in Russian-only mode shows the error; otherwise every edit clears whatever error
                // the layout held, including one set by checkValid.
                if (onlyRussian && s.toString().contains("[A-Za-z^0-9]".toRegex())) {
                    setError(TypeError.OnlyRussian)
                } else if (parent is TextInputLayout)
                        parent.error = null
            }
        })
    }

    /**
     * Resolves the color resource without a theme and wraps it in a SRC_ATOP blend-mode filter for
     * the background.
     */
    private fun getColorFilter(resColor: Int): ColorFilter? {
        val color = ResourcesCompat.getColor(resources, resColor, null)
        return BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
            color,
            BlendModeCompat.SRC_ATOP
        )
    }

    /**
     * Does nothing when the grandparent is not a TextInputLayout.
     */
    fun setError(typeError: TypeError) {
        val parent = this.parent.parent
        if (parent is TextInputLayout) {
            parent.error = resources.getString(typeError.resTextError)
        }
    }

    fun setOnlyRussianLanguage() {
        onlyRussian = true
    }

    /**
     * Casts the grandparent directly, so it throws ClassCastException when the field is not inside
     * a TextInputLayout; an error made only of blanks counts as none.
     */
    fun haveError(): Boolean {
        return !(this.parent.parent as TextInputLayout).error.isNullOrBlank()
    }

    /**
     * res is true when the text fails the chosen check, so the method returns true for valid text.
     * LoginExist has no check here and always passes, and for NotEqualsPasswords a null secondText
     * never equals the text, so that check fails.
     */
    fun checkValid(typeError: TypeError, secondText: String? = null): Boolean {
        var res = false
        when (typeError) {
            TypeError.OnlyRussian -> res = text.toString().contains("[A-Za-z^0-9]".toRegex())
            TypeError.EmptyField -> res = text.toString().isBlank()
            // MoreThenSevenSymbols fails below seven characters and LessThen32Symbols fails above
            // 32, so lengths 7 through 32 pass both.
            TypeError.MoreThenSevenSymbols -> res = text.toString().length < 7
            TypeError.LessThen32Symbols -> res = text.toString().length > 32
            TypeError.WrongEmail -> res = !android.util.Patterns.EMAIL_ADDRESS.matcher(text.toString()).matches()
            // Everything except digits and dots is stripped before matching, so "+7 (912)
            // 345-67-89" is tested as 79123456789.
            TypeError.WrongPhone -> res = !android.util.Patterns.PHONE.matcher(text.toString().replace("[^\\d.]".toRegex(), "")).matches()
            TypeError.WrongURL -> res = !android.util.Patterns.WEB_URL.matcher(text.toString()).matches()
            TypeError.CheckSnils -> res = !checkSnils(text.toString())
            TypeError.NotEqualsPasswords -> res = text.toString() != secondText
            else -> { }
        }

        // The failing check sets the layout error itself, so a caller does not need to call
        // setError again.
        if (res)
            setError(typeError)
        return !res
    }

    /**
     * Clears the layout error first, then runs the checks in list order and returns false at the
     * first failure, so only that error stays shown; an empty list returns true. Like haveError,
     * it throws if the grandparent is not a TextInputLayout.
     */
    fun checkValid(typeErrors: List<TypeError>, secondText: String? = null): Boolean {
        (this.parent.parent as TextInputLayout).error = null
        typeErrors.forEach {
            val checkValue = checkValid(it, secondText)
            when (it) {
                TypeError.WrongPhone -> {
                    // The field's own text must also reach the minimum phone length.
                    if (!checkValue || text.toString().length < PHONE_NUMBER_LENGTH) {
                        setError(it)
                        return false
                    }
                }
                else -> if (!checkValue) {
                    setError(it)
                    return false
                }
            }
        }
        return true
    }


    /**
     * @param snils
     * <p>
     * 1. верно ли указан номер СНИЛС
     * СНИЛС указывается в формате 123-456-789 01 (где 01 - это контрольная сумма)
     * 2. контрольное число понимается как двузначное число, в случае, если контрольная сумма
     * меньше 10, в этом случае к ней слева добавляется 0.
     * 3. если сумма кодов меньше 100, то контрольное число (котр. сумма) равна этой сумме.
     * 4. если сумма кодов равна 100 или 101, то контрольное число : 00
     * 5. если сумма кодов больше 101, то контрольное число – это остаток от деления суммы на 101 и, опять же, если
     * контрольное число из двух нулей, то контрольное число – это 00.
     * @return true номер СНИЛС верен, false номер СНИЛС не верен
     */

    fun checkSnils(snils: String): Boolean {
        // Dashes and spaces are removed, so "112-233-445 95" becomes the 11 characters
        // 11223344595.
        val test = snils.replace("-", "").replace(" ", "");
        if (test.length < 11)
            return false;
        // An all-zero number is accepted before any checksum is computed.
        if (test == "00000000000")
            return true;
        var sum = 0;
        for (i in test.withIndex()) {
            if (i.index < 9) {
                // A non-digit character among the first nine makes the number invalid.
                if (!i.value.isDigit())
                    return false
                // Digits are weighted 9 down to 1 from the left; for 112-233-445 the products
                // 9+8+14+12+15+12+12+8+5 give 95.
                sum += i.value.digitToInt() * (9 - i.index)
            }
        }

        // Reduces the sum to the control number: 95 stays 95, 100 and 101 give 0, and 150 gives
        // 150 mod 101 = 49; a remainder of 100 also becomes 0.
        sum = when {
            sum < 100 -> sum
            sum <= 101 -> 0
            sum > 101 -> {
                sum %= 101
                if (sum == 100) 0 else sum
            }
            else -> 0
        }

        // Compares the result with the last two characters, so 95 matches "95" and 0 matches "00";
        // an ending that is not numeric gives null and never matches. With more than 11
        // characters, the last two are still used while the weights cover only the first nine.
        return sum == test.substring(test.length - 2, test.length).toIntOrNull()
    }

    /**
     * Each constant carries the string resource that setError shows when its check fails.
     */
    enum class TypeError(val resTextError: Int) {
        OnlyRussian(R.string.error_validation_only_russian),
        EmptyField(R.string.error_validation_empty_field),
        WrongEmail(R.string.error_validation_wrong_email),
        WrongPhone(R.string.error_validation_wrong_phone),
        WrongURL(R.string.error_validation_wrong_url),
        LoginExist(R.string.error_login_exist),
        CheckSnils(R.string.error_snils_not_correct),
        MoreThenSevenSymbols(R.string.error_validation_more_seven_symbols),
        LessThen32Symbols(R.string.error_validation_less_32_symbols),
        NotEqualsPasswords(R.string.error_validation_not_equals_passwords)
    }

    companion object {
        /**
         * Minimum raw text length for WrongPhone in the list form of checkValid.
         */
        private const val PHONE_NUMBER_LENGTH = 10
    }
}
