/*
 * Shows a text parameter whose value is edited in a ParamDialogFragment rather than inline. On
 * tap, an enabled row marks this parameter as selected in the MedFrameworkManager controller and
 * opens the fragment with a reference back to this view. The setValueText override pushes any
 * later value into the remembered viewHolder, so the row reflects changes made there.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.text.InputType;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.medframework.R;

public class ParamTextFromDict extends CustomParamView {
    /**
     * Set by initView. Until the row is first bound it is null, and setValueText then updates only
     * the stored value.
     */
    private ViewHolder viewHolder;

    public ParamTextFromDict(String name, CustomParamListener listener) {
        super(name, listener);
    }

    // Разметка
    @Override
    protected int getLayoutResource() {
        return R.layout.text_view;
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
    protected void setValueText(String valueText) {
        super.setValueText(valueText);
        if (viewHolder != null) viewHolder.valueView.setText(valueText);
    }

    // Настройка отображения данных
    @Override
    protected void initView(final Context context, final View layoutView, final ViewHolder viewHolder) {
        this.viewHolder = viewHolder;

        viewHolder.labelView.setVisibility(View.VISIBLE);
        viewHolder.valueView.setVisibility(View.VISIBLE);
        viewHolder.valueView.setText(getValueText());

        final ParamTextFromDict customParamView = this;

        if (getEnabled()) {
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MedFrameworkManager.sharedManager().getController().setSelectedParam(getParam());
                    ParamDialogFragment editParamFragment = new ParamDialogFragment();
                    editParamFragment.customParamView = customParamView;
                    // Requires context to be an AppCompatActivity for the cast; the fragment is
                    // shown under the tag 'showParamDialog'.
                    editParamFragment.show(((AppCompatActivity) context).getSupportFragmentManager(),"showParamDialog");
                }
            });
        }
    }

    @Override
    public int getType() {
        return ParamType.TEXTFROMDICT;
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT;
    }

    /**
     * Gives the anonymous click listener this object typed as CustomParam.
     */
    CustomParam getParam() {
        return this;
    }
}
