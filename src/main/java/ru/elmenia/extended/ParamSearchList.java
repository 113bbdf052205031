/*
 * Shows a type 0 param as a label and value row. When enabled, a tap stores this view as the
 * controller's selected param and opens ActivityParamSearch, passing the param's code under the
 * "codeparams" extra. The dictionary is kept through setDictionary, and the XML value is the plain
 * value text.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.content.Intent;
import android.text.InputType;
import android.view.View;

import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.medframework.R;

public class ParamSearchList extends CustomParamView {

    public ParamSearchList(String name, CustomParamsCollection dictionary, CustomParamListener customParamListener){
        super(name, customParamListener);
        setDictionary(dictionary);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.text_view;
    }

    @Override
    public String getValueTextXML() {
        return getValueText();
    }

    @Override
    public void setValueTextXML(String valueTextXML) {
        setValue(valueTextXML);
    }

    @Override
    public int getType() {
        return 0;
    }

    @Override
    protected void initView(final Context context, View view, ViewHolder holder){
        holder.labelView.setVisibility(View.VISIBLE);
        holder.valueView.setVisibility(View.VISIBLE);
        holder.valueView.setText(getValueText());
        if(getEnabled()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before the activity starts, so the param is reachable through the
                    // controller while the search runs.
                    MedFrameworkManager.sharedManager().getController().setSelectedParam(ParamSearchList.this);
                    Intent i = new Intent(context, ActivityParamSearch.class);
                    i.putExtra("codeparams", getCode());
                    context.startActivity(i);
                }
            });
        }
    }


    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
}
