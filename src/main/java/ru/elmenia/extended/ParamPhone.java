/*
 * A text param of type 101 that uses the phone layout and phone input type, and adds a phone mask
 * on top of the parent's mask. On focus, a field shorter than 4 characters is reset to "+7(".
 * While typing, ")" is appended at length 6 and "-" at lengths 10 and 13, so digits typed after
 * "+7(" build up as +7(999)123-45-67.
 */
package ru.elmenia.extended;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import ru.elmenia.medframework.R;

public class ParamPhone extends ParamText {

    public ParamPhone(String name, CustomParamListener customParamListener) {
        super(name, customParamListener);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.phone_view;
    }

    /**
     * The mask goes on the EditText of the edit dialog, the field the user types in.
     */
    @Override
    protected void addMaskToEditText(final EditText editText){
        super.addMaskToEditText(editText);

        // One-element array so the anonymous watcher can update the captured value; it holds the
        // text's last character before each change.
        final String[] lastChar = {""};
        // Insert phone mask separators while typing
        editText.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
                int length = editText.getText().toString().length();
                Log.d("LENGTH", ""+length);
                // Skips appending when the text ended in a separator before the change. So
                // backspacing over ")" at length 7 leaves length 6 without putting ")" back.
                if((!lastChar[0].equals("-")) && (!lastChar[0].equals(")"))){
                    if(length == 10 || length == 13 )
                        editText.append("-");
                    if(length ==  6)
                        editText.append(")");
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) { if(editText.getText().toString().length() > 1)
                        lastChar[0] = editText.getText().toString().substring(editText.getText().toString().length()-1);
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) { }
        });

        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    if(editText.getText().toString().length() < 4)
                        editText.setText("+7(");
                }
            }
        });
    }

    @Override
    public int getInputType() {
        return InputType.TYPE_CLASS_PHONE ;
    }

    @Override
    public int getType() {
        return 101;
    }
}
