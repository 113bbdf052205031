/*
 * Callback that a parameter reports to, once for each change of value and once when the value is
 * saved.
 */
package ru.elmenia.extended;

/**
 * Told when a param's value changes and when it is saved.
 */
public interface CustomParamListener {
    void onChangeParam(CustomParam customParam);

    void onSaveParam(CustomParam customParam);
}
