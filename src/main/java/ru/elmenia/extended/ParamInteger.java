/*
 * A whole-number parameter that keeps ParamText's behaviour and changes only the keyboard flags
 * and the type code it reports.
 */
package ru.elmenia.extended;

import android.text.InputType;

/**
 * Whole-number parameter, edited like ParamText with a signed number keyboard.
 */
public class ParamInteger extends ParamText {

    public ParamInteger(String name, CustomParamListener customParamListener) {
        super(name, customParamListener);
    }

    @Override
    public int getInputType() {
        // The signed flag offers a minus sign, but without the decimal flag no point is offered.
        return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED;
    }

    @Override
    public int getType() {
        return ParamType.INTEGER;
    }
}
