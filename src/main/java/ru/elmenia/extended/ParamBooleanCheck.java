/*
 * A boolean parameter with type code 103, shown as a checkbox, whose value is stored as "1", "0"
 * or empty text and written straight back whenever the user toggles it.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.widget.CompoundButton;

import ru.elmenia.medframework.R;

public class ParamBooleanCheck extends CustomParamView {

    public ParamBooleanCheck(String name, CustomParamListener listener) {
        super(name, listener);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.check_view;
    }

    /**
     * Only "1" and "0" pass through; empty or any other stored text is exported as an empty
     * string.
     */
    @Override
    public String getValueTextXML() {
        String value = getValueText();
        if (value == null || value.isEmpty())
            return "";
        else if (value.equals("1") || value.equals("0"))
            return value;
        else
            return "";
    }

    /**
     * Yes/no words in Russian or English are accepted in any case, so "yes" stores "1" and "No"
     * stores "0"; anything unrecognised stores an empty value.
     */
    @Override
    public void setValueTextXML(String value) {
        if( value == null || value.isEmpty())
            setValue("");
        else if (value.equals("1") || value.equals("0"))
            setValue(value);
        else  if (value.toUpperCase().equals("ДА") || value.toUpperCase().equals("YES"))
            setValue("1");
        else  if (value.toUpperCase().equals("НЕТ") || value.toUpperCase().equals("NO"))
            setValue("0");
        else
            setValue("");
    }

    @Override
    protected void initView(Context context, View rootView, final ViewHolder holder) {
        holder.checkView.setVisibility(View.VISIBLE);
        holder.checkView.setText(getName());
        // getValueText must be non-null here; an empty value shows as unchecked.
        holder.checkView.setChecked(getValueText().equals("1"));
        if (getEnabled()) {
            // The listener is attached after setChecked, so restoring the initial state does not
            // save; when the param is disabled no listener is set and nothing is saved.
            holder.checkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    String value = String.valueOf(isChecked ? 1 : 0);
                    // Saves only when the value actually changes.
                    if (!value.equals(getValueText())) {
                        setValue(value, value);
                        saveParam();
                    }
                }
            });
        }


    }

    @Override
    public int getType() {
        return 103;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_NULL;
    }


}
