/*
 * Shows the same yes/no parameter as a pair of radio buttons under a label, with type code 9,
 * reusing the XML conversion of ParamBooleanCheck.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import ru.elmenia.medframework.R;

public class ParamBooleanRadio extends ParamBooleanCheck {

    public ParamBooleanRadio(String name, CustomParamListener listener) {
        super(name, listener);
    }

    @Override
    protected void initView(Context context, View rootView, final ViewHolder holder) {

        holder.labelView.setVisibility(View.VISIBLE);
        holder.radioView.setVisibility(View.VISIBLE);
        holder.radioView.setOrientation(LinearLayout.HORIZONTAL);


        // The layout's radio group must hold radio buttons at children 0 and 1; the first means
        // yes and the second no.
        RadioButton rb1 = (RadioButton) holder.radioView.getChildAt(0);
        rb1.setText(R.string.dialog_yes);
        rb1.setVisibility(View.VISIBLE);

        RadioButton rb2 = (RadioButton) holder.radioView.getChildAt(1);
        rb2.setText(R.string.dialog_no);
        rb2.setVisibility(View.VISIBLE);


        if (getValueText().equals("1")) {
            rb1.setChecked(true);
            rb2.setChecked(false);
        } else if (getValueText().equals("0")) {
            rb1.setChecked(false);
            rb2.setChecked(true);
        } else {
            // An empty or unrecognised value leaves both buttons unchecked.
            holder.radioView.clearCheck();
        }

        if (getEnabled()) {
            // Attached after restoring the check state, so restoring it does not save.
            holder.radioView.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int check) {

                    if (check == R.id.radio_value_1) {
                        setValue("1", "1");
                    } else if (check == R.id.radio_value_2) {
                        setValue("0", "0");
                    }

                    // saveParam and the required style run on every change callback, even one
                    // whose id matches neither button, in which case the value stays as it was.
                    saveParam();

                    setRequiredStyle(holder);

                }
            });
        }
    }

    @Override
    public int getType() {
        return 9;
    }


}
