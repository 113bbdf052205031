/*
 * Shows a time parameter stored as 'HH:mm:ss' text and edits it with a 24-hour TimePickerDialog.
 * On tap, an enabled row parses the current value into a Calendar and opens the picker at that
 * hour and minute. On confirmation it formats the result back, stores it with setValue, updates
 * the row, restyles the required state and calls saveParam. A neutral Clear button stores an empty
 * string and saves. The XML text is the value text unchanged.
 */
package ru.elmenia.extended;

import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TimePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

public class ParamTime extends CustomParamView {

    public ParamTime(String name, CustomParamListener listener) {
        super(name, listener);
    }


    // Разметка
    @Override
    protected int getLayoutResource() {
        return 0;
    }

    // Настройка отображения данных
    @Override
    protected void initView(final Context context, final View layoutView, final ViewHolder viewHolder) {
        viewHolder.labelView.setVisibility(View.VISIBLE);
        viewHolder.valueView.setVisibility(View.VISIBLE);

        if (getEnabled()) {
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                    final Calendar calendar = new GregorianCalendar();;
                    try {
                        // An empty or malformed value throws ParseException, which is only logged,
                        // so the calendar keeps the current time and the picker opens at now.
                        calendar.setTime(dateFormat.parse(ParamTime.this.getValueText()));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }

                    // The final true selects 24-hour mode, matching the HH in the format.
                    TimePickerDialog dialog = new TimePickerDialog(context,
                            new TimePickerDialog.OnTimeSetListener() {
                                @Override
                                public void onTimeSet(TimePicker view, int hour, int minute) {
                                    // Only hour and minute change and seconds keep what the
                                    // calendar held: '08:15:30' edited to 9:40 saves '09:40:30',
                                    // while a value that failed to parse takes the current
                                    // seconds.
                                    calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                                            calendar.get(Calendar.DATE), hour, minute);

                                    String value = dateFormat.format(calendar.getTime());
                                    ParamTime.this.setValue(value);
                                    viewHolder.valueView.setText(value);
                                    ParamTime.this.setRequiredStyle(viewHolder);
                                    ParamTime.this.setRequiredFilledStyle(viewHolder);

                                    ParamTime.this.saveParam();
                                }
                            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);

                    // Clear skips the required-style refresh that onTimeSet performs.
                    dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "Очистить",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ParamTime.this.setValue("");
                                    viewHolder.valueView.setText("");
                                    ParamTime.this.saveParam();
                                }
                            });
                    dialog.show();
                }
            });
        }

        // Runs whether or not the row is enabled, showing the stored text as is.
        viewHolder.valueView.setText(getValueText());
    }

    // Текстовое значения для сохранения в xml
    @Override
    public String getValueTextXML() {
        return getValueText();
    }

    @Override
    public void setValueTextXML(String value) {
        this.setValue(value);
    }

    @Override
    public int getType() {
        return ParamType.TIME;
    }
}
