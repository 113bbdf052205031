/*
 * A date parameter with type code 3, shown as a label and text, holding its value as "dd.MM.yyyy"
 * text and exchanging it in XML as "yyyyMMdd". When enabled, tapping the row opens a date picker
 * seeded with the stored date; choosing a date or pressing the neutral clear button updates the
 * value and the shown text, then saves the param.
 */
package ru.elmenia.extended;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ParamDate extends CustomParamView {

    public ParamDate(String name, CustomParamListener listener) {
        super(name, listener);
    }

    /**
     * Reorders the day, month and year of the stored text into the XML form; text that does not
     * parse, including an empty value, is exported as an empty string.
     */
    @Override
    public String getValueTextXML() {
        String result;
        SimpleDateFormat dateFormatCalendar = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat dateFormatXML = new SimpleDateFormat("yyyyMMdd");
        try {
            result = dateFormatXML.format(dateFormatCalendar.parse(getValueText()));
        } catch (ParseException e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * On a parse failure the stored value is left unchanged and only the stack trace is printed.
     */
    @Override
    public void setValueTextXML(String value) {

        SimpleDateFormat dateFormatCalendar = new SimpleDateFormat("dd.MM.yyyy");
        SimpleDateFormat dateFormatXML = new SimpleDateFormat("yyyyMMdd");
        try {
            setValue(dateFormatCalendar.format(dateFormatXML.parse(value)));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void initView(final Context context, View rootView, final ViewHolder holder) {
        holder.labelView.setVisibility(View.VISIBLE);
        holder.valueView.setVisibility(View.VISIBLE);

        if (getEnabled()) {
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                    // If the stored text does not parse, the calendar keeps the current date, so
                    // the picker opens on today.
                    Calendar c = new GregorianCalendar();

                    try {
                        c.setTime(sdf.parse(getValueText()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    int mYear = c.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, as DatePickerDialog expects, which is why
                    // onDateSet adds 1 when formatting.
                    int mMonth = c.get(Calendar.MONTH);
                    int mDay = c.get(Calendar.DAY_OF_MONTH);

                    DatePickerDialog datePicker = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
                        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                            // %2s pads to width two with a space, which replace turns into a zero:
                            // a day of 7 becomes "07".
                            String valueText = String.format("%2s", dayOfMonth).replace(" ", "0")
                                    + "." + String.format("%2s", monthOfYear + 1).replace(" ", "0")
                                    + "." + year;
                            setValue(valueText);
                            holder.valueView.setText(valueText);
                            setRequiredStyle(holder);
                            setRequiredFilledStyle(holder);
                            saveParam();
                        }
                    }, mYear, mMonth, mDay);

                    // Clearing stores an empty value and saves it, but does not reapply the
                    // required styles.
                    datePicker.setButton(DialogInterface.BUTTON_NEUTRAL, "Очистить", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            setValue("");
                            holder.valueView.setText("");
                            saveParam();
                        }
                    });
                    datePicker.show();

                }
            });
        }

        // The stored text is shown whether or not the param is enabled.
        holder.valueView.setText(getValueText());

    }

    @Override
    public int getType() {
        return 3;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_DATETIME;
    }

    @Override
    protected int getLayoutResource() {
        return 0;
    }

}
