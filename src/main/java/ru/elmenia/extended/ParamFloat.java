/*
 * A decimal parameter that keeps ParamText's behaviour and changes only the keyboard flags and the
 * type code it reports.
 */
package ru.elmenia.extended;

import android.text.InputType;

/**
 * Decimal-number parameter, edited like ParamText with a signed decimal keyboard.
 */
public class ParamFloat extends ParamText {

    public ParamFloat(String name, CustomParamListener customParamListener) {
        super(name, customParamListener);
    }

    @Override
    public int getInputType() {
        // The decimal and signed flags let the keyboard enter a point and a minus sign.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED;
    }

    @Override
    public int getType() {
        return ParamType.FLOAT;
    }
}
