/*
 * Collects a recovery code and a new password and passes them, with the site address, token and
 * application, to RecoverPassword.recoverPasswordComplete. onCreate reads login, channel, phone,
 * email, site address and token from the intent extras and labels the code field for either email
 * or SMS. onEnterCode sends only when the code is non-empty and checkPassword accepts both
 * password fields.
 */
package ru.elmenia.medcabinet.old_logic;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import ru.elmenia.common.RecoverPassword;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.share.SchedApplication;

public class RecoveryCodeConfirmationActivity extends AppCompatActivity {
    /**
     * These fields are filled from the intent extras in onCreate; when the extras are missing they
     * stay empty strings and are sent as such.
     */
    private String siteAddress = "";
    private String rToken = "";
    private String login = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setTitle(R.string.recover_confirmation);

        setContentView(R.layout.activity_recovery_code_confirmation);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle b = getIntent().getExtras();
        String phone = "";
        String email = "";
        // Defaults to the SMS wording when the extra is absent.
        boolean isEmail = false;
        if (b != null) {
            login = b.getString("login", "");
            isEmail = b.getBoolean("isEmail", false);
            phone = b.getString("phone", "");
            email = b.getString("email", "");
            siteAddress = b.getString("siteAddress", "");
            rToken = b.getString("rToken", "");
        }

        EditText recoveryCode = findViewById(R.id.recovery_code);
        TextView recoveryHeader = findViewById(R.id.recovery_header);

        if (isEmail) {
            recoveryCode.setHint(R.string.recover_email_hint);
            // The header is the notice text, a line break, and then the address the code went to,
            // e.g. the email address for the email channel.
            recoveryHeader.setText(getText(R.string.recover_send_email) + "\n" + email);
        } else {
            recoveryCode.setHint(R.string.recover_sms_hint);
            recoveryHeader.setText(getText(R.string.recover_send_sms) + "\n" + phone);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // The up arrow closes this screen.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public void onEnterCode(View v) {
        String recoveryCodeStr = ((EditText)findViewById(R.id.recovery_code)).getText().toString();

        // Because of the short-circuit, an empty code does nothing, shows no error and skips
        // checkPassword.
        if (!recoveryCodeStr.isEmpty() && checkPassword()) {
            // The new password is sent untrimmed, exactly as typed.
            RecoverPassword.recoverPasswordComplete(this, siteAddress, rToken, recoveryCodeStr, ((EditText)findViewById(R.id.recovery_password)).getText().toString(), ((SchedApplication) getApplicationContext()));
        }
    }

    /**
     * Checks run in order and stop at the first failure, so only one problem is reported at a
     * time. The empty tests do not trim, so a single space counts as input.
     */
    private boolean checkPassword() {
        EditText editPassword = (EditText) findViewById(R.id.recovery_password);
        EditText editConfirmPassword = ((EditText) findViewById(R.id.recovery_password_confirmation));

        if (editPassword.getText().toString().isEmpty()) {
            editPassword.setError(getString(R.string.error_required));
            return false;
        }
        if (editConfirmPassword.getText().toString().isEmpty()) {
            editConfirmPassword.setError(getString(R.string.error_required));
            return false;
        }
        // A mismatch gets a dialog instead of a field error; its close button only dismisses it
        // and leaves the user on the form.
        if (!editPassword.getText().toString().equals(editConfirmPassword.getText().toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.error_title);
            builder.setMessage(R.string.modify_password_not_equal);

            builder.setPositiveButton(R.string.notification_close, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.cancel();
                }
            });

            builder.create().show();

            return false;
        }

        return true;
    }
}
