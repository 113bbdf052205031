/*
 * Presents a text parameter as a label and value row that, when enabled, opens an AlertDialog
 * editor on tap. initView wires the row's click to build the dialog. addMaskToEditText shapes
 * input by getParamTypeId (30, 31, 32), and checkForComplite gates the Save button on the same
 * type id. Save and Clear both write the value through setValue, mirror it into the row's
 * valueView and call saveParam. Closing the dialog restyles the row for its required-field state.
 */
package ru.elmenia.extended;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import ru.elmenia.medframework.R;

public class ParamText extends CustomParamView {

    public ParamText(String name, CustomParamListener listener) {
        super(name, listener);
        // Multi-line text by default; the dialog copies this input type into its EditText before
        // the mask is applied, so type 31 can still replace it.
        setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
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

    // Настройка отображения данных
    @Override
    protected void initView(final Context context, final View layoutView, final ViewHolder viewHolder) {
        viewHolder.labelView.setVisibility(View.VISIBLE);
        viewHolder.valueView.setVisibility(View.VISIBLE);

        // Disabled parameters get no click listener, so the row only shows the value.
        if (getEnabled()) {
            layoutView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    LayoutInflater inflater = (LayoutInflater) context
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // A fresh copy of the layout, so edits stay in the dialog until Save or Clear
                    // copy them back to viewHolder.valueView.
                    final View layout = inflater.inflate(ParamText.this.getLayoutResource(), null);
                    final EditText valueView = (EditText) layout.findViewById(R.id.value);
                    final InputMethodManager keyboard = (InputMethodManager)
                            context.getSystemService(Context.INPUT_METHOD_SERVICE);

                    valueView.setInputType(ParamText.this.getInputType());
                    // A mask becomes a sample hint only when the layout supplies none: '?' becomes
                    // 'A' and '#' becomes '5', so a mask '##-??' shows '55-AA'.
                    if (valueView.getHint() == null && ParamText.this.getInputMask() != null) {
                        String hint = ParamText.this.getInputMask().replace("?", "A").replace("#", "5");
                        valueView.setHint(hint);
                    }

                    builder.setTitle(ParamText.this.getName());
                    // Prefills the current value; the cursor is then moved to its end so typing
                    // appends.
                    valueView.setText(ParamText.this.getValueText());
                    ViewGroup.LayoutParams p = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    builder.setView(layout);
                    // Applied after setText, so the prefilled value is not reshaped by the type 30
                    // or 32 watchers or cut by the length filters; only later edits are.
                    addMaskToEditText(valueView);
                    valueView.requestFocus();
                    valueView.setSelection(valueView.getText().length());

                    // The empty handler only makes the dialog create a positive button; its click
                    // behavior is replaced once the button exists.
                    builder.setPositiveButton("Сохранить", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
                    builder.setNegativeButton(
                            "Отменить",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                }
                            });
                    // Clear stores an empty string and saves at once without validation;
                    // checkForComplite would accept an empty value anyway.
                    builder.setNeutralButton("Очистить", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            ParamText.this.setValue("");
                            viewHolder.valueView.setText("");
                            ParamText.this.saveParam();
                        }
                    });
                    // Runs on every close, whether by Save, Cancel, Clear or back press: it
                    // toggles the keyboard forced up at the end of onClick and refreshes the
                    // required-field styling from the new value.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            keyboard.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                            ParamText.this.setRequiredStyle(viewHolder);
                            ParamText.this.setRequiredFilledStyle(viewHolder);
                        }
                    });

                    final AlertDialog dialog = builder.create();
                    dialog.show();

                    // Кнопка "Сохранить" закрывает диалог только после успешной проверки значения
                    Button okButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                    // getButton returns the button only after show(), so the listener is set here;
                    // replacing the default listener is what lets a failed check leave the dialog
                    // open, with the toast from checkForComplite.
                    okButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (checkForComplite(valueView.getText().toString())) {
                                ParamText.this.setValue(valueView.getText().toString());
                                viewHolder.valueView.setText(valueView.getText().toString());
                                ParamText.this.saveParam();
                                dialog.dismiss();
                            }
                        }
                    });

                    // Forces the keyboard up for the focused EditText; the dismiss listener
                    // toggles it again.
                    keyboard.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            });
        }
        // Runs whether or not the row is enabled, so the row always shows the stored value.
        viewHolder.valueView.setText(getValueText());
    }

    /**
     * Добавление маски ввода для поля
     * @param valueView поле под маску ввода
     */
    protected void addMaskToEditText(final EditText valueView) {
        // Without a type id or a field there is no mask; ids not listed below also leave the field
        // unchanged.
        if (this.getParamTypeId() == null || valueView == null) return;

        switch (this.getParamTypeId()){
            case 30: // Т°, она же температура тела
                // Type 30: digits and a dot, at most four characters, shaped like '36.6'.
                valueView.setKeyListener(DigitsKeyListener.getInstance("0123456789."));
                // A one-element array so the anonymous watcher can update it; it holds the last
                // character before each edit.
                final String[] lastChar = {""};

                valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
                valueView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        final int length = valueView.getText().toString().length();
                        // Recorded only when at least two characters exist, so with one character
                        // the earlier value is kept.
                        if (length > 1){
                            lastChar[0] = valueView.getText().toString().substring(length - 1);
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        final int length = valueView.getText().toString().length();

                        // Length 3 is skipped so the dot added at length 2, as in '36.', is kept.
                        if (editable.length() != 0 && length != 3) {
                            // точка в конце удаляется, после двух цифр подставляется автоматически
                            if (editable.charAt(editable.length() - 1) == '.') {
                                String text = valueView.getText().toString();
                                // setText re-runs this watcher on the shorter text before the
                                // check below continues.
                                valueView.setText(text.substring(0, text.length() - 1));
                            }
                            // Typing '3' then '6' reaches length 2 with a prior last character
                            // other than '.', so a dot is appended: '36.'. Backspacing from '36.'
                            // records '.' first, so the field stays '36' instead of getting the
                            // dot back.
                            if (!lastChar[0].equals(".") && length == 2) {
                                valueView.append(".");
                            }
                        }
                    }
                });
                break;

            case 31:
                // Type 31: whole numbers only, with InputFilterMinMax given the bounds '0' and
                // '150'.
                valueView.setInputType(InputType.TYPE_CLASS_NUMBER|InputType.TYPE_NUMBER_VARIATION_NORMAL);
                valueView.setFilters(new InputFilter[]{new InputFilterMinMax("0", "150")});
                break;

            case 32: // АД, верхняя и нижняя граница через "/"
                // Type 32: digits and slash, at most seven characters, e.g. '120/80' or '120/100'.
                valueView.setKeyListener(DigitsKeyListener.getInstance("0123456789/"));
                final String[] lastCharSlash = {""};
                valueView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(7)});
                valueView.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                        final int length = valueView.getText().toString().length();
                        if (length > 1){
                            lastCharSlash[0] = valueView.getText().toString().substring(length - 1);
                        }
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        final int length = valueView.getText().toString().length();

                        // When the third character is typed and is not itself '/', a slash is
                        // appended, so '12' plus '0' becomes '120/'. Backspacing from '120/'
                        // records '/' first, so the slash is not re-added, and typing '99/' keeps
                        // the user's own slash.
                        if (!lastCharSlash[0].equals("/") && length == 3 && editable.charAt(length - 1) != '/') { // три символа в поле
                            valueView.append("/");
                        }
                    }
                });
                break;
        }
    }

    /**
     * Дополнительная проверка на корректность ввода данных
     * @param s введённое значение
     * @return true, если значение допустимо
     */
    protected boolean checkForComplite(String s) {
        // Returns true when there is no type id or the text is null or empty. Every false result
        // comes with a toast on currentContext.
        if (this.getParamTypeId() == null || s == null || s.equals("")) return true;

        //"35" < "45" ~~ "40" стринговый способ не сработает.
        Float smF; // введённое значение
        Integer smI; // введённое значение

        // A NumberFormatException from any parse below lands in the catch; for example '/80'
        // splits into an empty first part, and parsing that part throws.
        try {
        switch (this.getParamTypeId()){
            case 30: // Т°
                // Float.valueOf throws NumberFormatException on input like "." that the key
                // listener lets through; such input is rejected below.
                smF = Float.valueOf(s);
                // The bounds are exclusive: '35' and '45' fail, while '36.6' passes.
                if (smF <= 35 || smF >= 45){
                    Toast.makeText(this.currentContext,
                            "Значение должно быть от 35 до 45", Toast.LENGTH_LONG).show();
                    return false;
                }
                break;

            case 31:
                smI = Integer.valueOf(s);
                // Also exclusive: 0 and 150 fail, and 1 to 149 pass.
                if (smI <= 0 || smI >= 150){
                    Toast.makeText(this.currentContext,
                            "Значение должно быть от 0 до 150", Toast.LENGTH_LONG).show();
                    return false;

                }
                break;

            case 32: // АД, верхняя и нижняя граница
                // split drops trailing empty parts, so '120/' yields one element and gets the
                // upper-bound toast. '120/80' yields two, each of which must be 1 to 199; any
                // parts after the second are ignored.
                String[] arrNumbers = s.split("/");
                if (arrNumbers.length > 1){
                    if (Integer.valueOf(arrNumbers[0]) <= 0 || Integer.valueOf(arrNumbers[0]) >= 200 ||
                            Integer.valueOf(arrNumbers[1]) <= 0 || Integer.valueOf(arrNumbers[1]) >= 200)
                    {
                        Toast.makeText(this.currentContext,
                                "допустимые значения для верхней и нижней границы от 0 до 200", Toast.LENGTH_LONG).show();
                        return false;

                    }
                } else {
                    Toast.makeText(this.currentContext,
                            "Введите значение верхней границы", Toast.LENGTH_LONG).show();
                    return false;
                }
                break;
        }
        } catch (NumberFormatException e) {
            Toast.makeText(this.currentContext,
                    "Некорректное значение", Toast.LENGTH_LONG).show();
            return false;
        }
        // Type ids without a case reach here as valid.
        return true;
    }

    @Override
    public int getType() {
        return ParamType.TEXT;
    }
}
