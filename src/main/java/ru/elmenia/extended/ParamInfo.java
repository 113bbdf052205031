/*
 * A read-only parameter row. It inflates a plain text layout, shows both the label and the value,
 * and uses the value text itself as its XML form.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.view.View;

import ru.elmenia.medframework.R;

/**
 * Information row: shows its name and text and is not edited.
 */
public class ParamInfo extends CustomParamView {

    public ParamInfo(String name, CustomParamListener customParamListener) {
        super(name, customParamListener);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.text_view;
    }

    @Override
    public String getValueTextXML() {
        // No markup is added to the XML form, and setValueTextXML stores it back through setValue.
        return getValueText();
    }

    @Override
    public void setValueTextXML(String valueTextXML) {
        setValue(valueTextXML);
    }

    @Override
    protected void initView(Context context, View view, ViewHolder holder) {
        // The label and value are always shown, and the value view gets the current value text
        // each time the view is set up.
        holder.labelView.setVisibility(View.VISIBLE);
        holder.valueView.setVisibility(View.VISIBLE);
        holder.valueView.setText(getValueText());
    }

    @Override
    public int getType() {
        return ParamType.INFO;
    }
}
