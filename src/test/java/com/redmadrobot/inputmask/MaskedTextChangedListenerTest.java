package com.redmadrobot.inputmask;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The phone field of the account and registration screens takes the +7 mask as digits are typed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MaskedTextChangedListenerTest {
    @Test
    public void phoneIsFormattedAsTyped() {
        EditText editPhone = new EditText(RuntimeEnvironment.getApplication());
        MaskedTextChangedListener listener = new MaskedTextChangedListener("+7([000])[000]-[00]-[00]", editPhone);
        editPhone.addTextChangedListener(listener);

        for (char digit : "9161234567".toCharArray()) {
            editPhone.getText().append(digit);
        }
        assertEquals("+7(916)123-45-67", editPhone.getText().toString());

        editPhone.getText().delete(editPhone.length() - 1, editPhone.length());
        assertEquals("+7(916)123-45-6", editPhone.getText().toString());
    }
}
