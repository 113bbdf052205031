/*
 * Shows a tappable period label with a clear button and lets the user pick a date range in a
 * Material date range picker. Each tap builds a fresh picker whose calendar constraints follow
 * typeBlockDate, then shows it through the hosting activity's fragment manager. Confirming a range
 * stores both ends as local midnights, writes them into the label and reveals the clear button.
 * Clearing restores the all-time text and hides the button. The listener hears both outcomes, with
 * nulls on clear.
 */
package ru.elmenia.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.util.Pair
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import ru.elmenia.common.utils.getActivity
import ru.elmenia.common.utils.makeGone
import ru.elmenia.common.utils.makeVisible
import ru.elmenia.medcabinet.R
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class SelectPeriodView : FrameLayout {

    enum class TypeBlockDate {
        None, // не блокировать
        Future, // блокирвать будущие даты
        Past // блокировать прошлые даты
    }

    /**
     * Uses day.month.year with zero-padded day and month, in the default locale taken at
     * construction.
     */
    private val viewDateFormat = SimpleDateFormat("dd.MM.yyyy")
    private val TAG_PERIOD_DIALOG = "TAG_PERIOD_DIALOG"
    private lateinit var dateText: TextView
    private lateinit var clearBtn: View
    private var dateStart: Date? = null
    private var dateEnd: Date? = null
    /**
     * Replaced on every label tap, so dismissDialog reaches only the picker built most recently.
     */
    private var dateRangePicker: MaterialDatePicker<Pair<Long, Long>>? = null
    private var onDateChanged: ((Date?, Date?) -> Unit)? = null
    private var typeBlockDate = TypeBlockDate.None

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView()
    }

    fun setListener(onDateChanged: (Date?, Date?) -> Unit) {
        this.onDateChanged = onDateChanged
    }

    fun getStartDate() = dateStart
    fun getEndDate() = dateEnd
    /**
     * Runs through the clear button's click handler, so the listener also receives null, null.
     */
    fun clearDate() {
        clearBtn.performClick()
    }

    fun setTypeBlockDate(type: TypeBlockDate) {
        typeBlockDate = type
    }

    /**
     * Judges selection by the label text, not by dateStart and dateEnd, which clearing leaves
     * unchanged. So after a clear, getStartDate and getEndDate still return the last confirmed
     * range.
     */
    fun dateSelected(): Boolean {
        return dateText.text != context.getString(R.string.text_view_period_all_time)
    }

    fun dismissDialog() {
        dateRangePicker?.dismiss()
    }

    private fun initView() {
        inflate(context, R.layout.view_select_period, this)
        dateText = findViewById(R.id.period_date_text)
        clearBtn = findViewById(R.id.period_clear)
        clearBtn.setOnClickListener {
            clearBtn.makeGone()
            dateText.text = context.getString(R.string.text_view_period_all_time)
            onDateChanged?.invoke(null, null)
        }
        dateText.setOnClickListener {
            // Sets the process-wide default locale to the resources' locale before the picker is
            // built. This also changes every later default-locale formatting in the process.
            Locale.setDefault(resources.configuration.locale)

            val constraintBuilder = CalendarConstraints.Builder()
            when (typeBlockDate) {
                TypeBlockDate.Future -> {
                    val c = Calendar.getInstance()
                    c.time = Date()
                    // The backward bound is set one day before the current moment rather than at
                    // it.
                    c.add(Calendar.DATE, -1)
                    val constr = DateValidatorPointBackward.before(c.time.time)
                    constraintBuilder.setValidator(constr)
                }
                TypeBlockDate.Past -> {
                    val constr = DateValidatorPointForward.now()
                    constraintBuilder.setValidator(constr)
                }
                else -> {
                }
            }
            val constr = constraintBuilder.build()
            dateRangePicker = MaterialDatePicker.Builder.dateRangePicker()
                .setCalendarConstraints(constr)
                .setInputMode(MaterialDatePicker.INPUT_MODE_CALENDAR)
                .setTheme(R.style.Widget_AppTheme_MaterialDatePicker)
                .setTitleText(R.string.text_view_period_title)
                .build()
                .apply {
                    addOnPositiveButtonClickListener {
                        // The picker returns UTC midnights; both ends are non-null once the
                        // positive button is enabled. Each becomes the local midnight of that day.
                        dateStart = Date(it.first!! - TimeZone.getDefault().getOffset(it.first!!))
                        // For example, at UTC+3 a start of 00:00 UTC minus three hours gives 21:00
                        // UTC of the previous day, which is 00:00 local on the picked day.
                        dateEnd = Date(it.second!! - TimeZone.getDefault().getOffset(it.second!!))
                        dateText.text = "${viewDateFormat.format(dateStart)} - ${
                            viewDateFormat.format(dateEnd)
                        }"
                        clearBtn.makeVisible()
                        onDateChanged?.invoke(dateStart, dateEnd)
                    }
                }

            // Without an activity from the context, the picker is built but never shown, and the
            // tap has no visible effect.
            val activity = context.getActivity()
            if (activity != null) {
                val fm = activity.supportFragmentManager
                if (fm != null) {
                    dateRangePicker?.show(fm, TAG_PERIOD_DIALOG)
                }
            }
        }
    }
}
