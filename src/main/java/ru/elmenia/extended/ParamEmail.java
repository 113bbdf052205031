/*
 * An e-mail parameter that keeps all of ParamText's behaviour and changes only the keyboard flags
 * and the type code it reports.
 */
package ru.elmenia.extended;

import android.text.InputType;

/**
 * E-mail parameter, edited like ParamText with an e-mail keyboard.
 */
public class ParamEmail extends ParamText {

    public ParamEmail(String name, CustomParamListener customParamListener) {
        super(name, customParamListener);
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
    }

    @Override
    public int getType() {
        return ParamType.EMAIL;
    }
}
