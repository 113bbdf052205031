/*
 * Shows a type 8 param as a label and value row; when enabled, a tap opens ParamDialogFragment to
 * pick the value from the dictionary. The click first stores this view as the controller's
 * selected param, which the dialog reads in onCreateDialog. It then hands itself over as
 * customParamView, so the dialog's picks update the row through setValueText.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.medframework.R;

public class ParamFixedList extends CustomParamView{

    /**
     * Holder from the last initView; setValueText writes through it, and it stays null until
     * initView runs.
     */
    private ViewHolder viewHolder;

    public ParamFixedList(String name, CustomParamsCollection dictionary, CustomParamListener customParamListener){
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
    protected  void setValueText(String valueText) {
        super.setValueText(valueText);
        if(viewHolder!= null){
            viewHolder.valueView.setText(valueText);
        }
    }

    @Override
    public int getType() {
        return 8;
    }
    @Override
    protected void initView(final Context context, View view, ViewHolder holder){
        viewHolder = holder;
        viewHolder.labelView.setVisibility(View.VISIBLE);
        viewHolder.valueView.setVisibility(View.VISIBLE);
        viewHolder.valueView.setText(getValueText());
        if(getEnabled()) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Must happen before show, because the dialog's onCreateDialog reads the
                    // selected param.
                    MedFrameworkManager.sharedManager().getController().setSelectedParam(getParam());
                    ParamDialogFragment editNameDialogFragment = new ParamDialogFragment();
                    editNameDialogFragment.customParamView = ParamFixedList.this;
                    editNameDialogFragment.show(((AppCompatActivity) context).getSupportFragmentManager(), "showParamDialog");
                }
            });
        }
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }
    /**
     * Returns this view as the param; inside the anonymous listener, this would mean the listener.
     */
    CustomParam getParam(){
        return this;
    }
}
