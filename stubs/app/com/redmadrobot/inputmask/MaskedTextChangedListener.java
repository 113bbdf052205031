/*
 * Stand-in for com.redmadrobot.inputmask.MaskedTextChangedListener (the input-mask library is
 * not served): only what the app calls, written from its callers. It formats the field by its
 * mask as the user types.
 */
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

/**
 * Keeps an EditText in the shape of a mask such as "+7([000])[000]-[00]-[00]": text outside
 * brackets is fixed and put in by the listener, each bracketed character is a place for one
 * typed character ('0' or '9' a digit, 'A' or 'a' a letter, '_' or '-' either). Typing "9161234567"
 * gives "+7(916)123-45-67"; typed characters that fit no place are dropped.
 */
public class MaskedTextChangedListener implements TextWatcher, View.OnFocusChangeListener {

    private final String format;
    private final EditText field;
    private boolean formatting = false;

    public MaskedTextChangedListener(String format, EditText field) {
        this.format = format;
        this.field = field;
    }

    /** The text in the shape of the mask, as far as the text reaches. */
    String apply(String text) {
        StringBuilder out = new StringBuilder();
        StringBuilder pending = new StringBuilder();
        int i = 0;
        boolean inPlace = false;
        for (char c : format.toCharArray()) {
            if (c == '[' || c == ']') {
                inPlace = c == '[';
                continue;
            }
            if (!inPlace) {
                // A fixed character is kept when it was typed, else written only once more follows.
                pending.append(c);
                if (i < text.length() && text.charAt(i) == c) {
                    i++;
                    out.append(pending);
                    pending.setLength(0);
                }
                continue;
            }
            while (i < text.length() && !fits(c, text.charAt(i))) i++;
            if (i >= text.length()) break;
            out.append(pending).append(text.charAt(i++));
            pending.setLength(0);
        }
        return out.toString();
    }

    /**
     * The optional places '9', 'a' and '-' are filled exactly like '0', 'A' and '_' here. In the
     * input-mask library they are optional places that may stay empty.
     */
    private static boolean fits(char place, char ch) {
        switch (place) {
            case '0':
            case '9':
                return Character.isDigit(ch);
            case 'A':
            case 'a':
                return Character.isLetter(ch);
            default:
                return Character.isLetterOrDigit(ch);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        String formatted = apply(s.toString());
        if (!formatted.contentEquals(s)) {
            formatting = true;
            s.replace(0, s.length(), formatted);
            formatting = false;
            field.setSelection(s.length());
        }
    }

    /** An empty field that gets the focus shows the mask's fixed beginning, e.g. "+7(". */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus && field.getText().length() == 0) {
            int firstPlace = format.indexOf('[');
            if (firstPlace > 0) field.setText(format.substring(0, firstPlace));
        }
    }
}
