/*
 * A dictionary text parameter built in one step. The parent receives the name and listener, then
 * the parameter name and the dictionary are set on it in that order.
 */
package ru.elmenia.extended;

/**
 * Dictionary text parameter of a protocol (types 6 and 7): created with its name and the
 * protocol's dictionary of values.
 */
public class ParamTextFromDictI25 extends ParamTextFromDict {

    public ParamTextFromDictI25(String name, String paramName, Dicinfo dictionary, CustomParamListener listener) {
        super(name, listener);
        setName(paramName);
        setDictionary(dictionary);
    }
}
