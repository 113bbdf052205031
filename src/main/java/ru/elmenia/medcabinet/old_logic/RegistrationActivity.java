/*
 * Runs a three-panel registration screen where only one of the data, confirmation and finish
 * layouts is meant to be visible at a time, and visibility switches move the user between them.
 * The confirmation step checks the code and password fields, then sends them with the stored token
 * to the shared MedFrameworkManager. On success it shows the finish panel and builds a saved
 * profile from the entered name, e-mail and password. If that profile is the only one stored, the
 * app restarts at SplashActivity in a fresh task. Back and the toolbar up arrow return from the
 * confirmation panel to the data panel, and otherwise leave the screen.
 */
package ru.elmenia.medcabinet.old_logic;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatCheckBox;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONException;

import ru.elmenia.common.SingleClickListener;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.auth.SplashActivity;
import ru.elmenia.medcabinet.share.ProfileStorage;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medframework.CommonFrameworkManager;
import ru.elmenia.medframework.MedFrameworkManager;
import ru.elmenia.protocol.ClientInfoRequest;

public class RegistrationActivity extends AppCompatActivity {

    /**
     * Starts at the current date, so the picker opens on today until a date is chosen. The date
     * listener writes into it and the picker reads from it, so the last chosen date is what the
     * dialog reopens on.
     */
    final Calendar bDayCalendar = Calendar.getInstance();
    EditText secondNameTextView;
    EditText firstNameEditView;
    EditText thirdNameEditView;
    EditText dateBirthdayEditView;
    EditText emailEditView;
    EditText phoneEditView;
    AppCompatCheckBox cancelPhoneCheckBox;
    AppCompatCheckBox cancelSmsCheckBox;
    AppCompatCheckBox personalDataCheckBox;
    RadioGroup radioGender;
    Button buttonSave;
    TextView personalDataWarningTextView;
    TextView phoneWarningTextView;
    TextView emailWarningTextView;
    TextView dateBirthdayWarningTextView;
    TextView thirdNameWarningTextView;
    TextView firstNameWarningTextView;
    TextView secondNameWarningTextView;
    RelativeLayout dataRelativeLayout;
    RelativeLayout aprovmentRelativeLayout;
    RelativeLayout finishRelativeLayout;
    Button buttonPassPassword;
    EditText aproveCodeEditText;
    EditText passwordEditView;
    EditText passwordRepeatEditView;
    TextView passwordWarningTextView;
    TextView aproveCodeWarningTextView;
    Button readyButton;
    Button backAproveButton;
    TextView emailTextView;
    TextView fullNameTextView;
    TextView personalDataStaticEditView;
    ProgressBar progressBar;
    // true when the confirmation code was sent by e-mail, false when sent by SMS
    boolean isSentToEmail = true;
    private String registerTokenString;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        secondNameTextView = findViewById(R.id.secondNameTextView);
        firstNameEditView = findViewById(R.id.firstNameEditView);
        thirdNameEditView = findViewById(R.id.thirdNameEditView);
        dateBirthdayEditView = findViewById(R.id.dateBirthdayEditView);
        emailEditView = findViewById(R.id.emailEditView);
        phoneEditView = findViewById(R.id.phoneEditView);
        cancelPhoneCheckBox = findViewById(R.id.cancelPhoneCheckBox);
        cancelSmsCheckBox = findViewById(R.id.cancelSmsCheckBox);
        personalDataCheckBox = findViewById(R.id.personalDataCheckBox);
        radioGender = findViewById(R.id.radioGender);
        buttonSave = findViewById(R.id.buttonSave);
        personalDataWarningTextView = findViewById(R.id.personalDataWarningTextView);
        phoneWarningTextView = findViewById(R.id.phoneWarningTextView);
        emailWarningTextView = findViewById(R.id.emailWarningTextView);
        dateBirthdayWarningTextView = findViewById(R.id.dateBirthdayWarningTextView);
        thirdNameWarningTextView = findViewById(R.id.thirdNameWarningTextView);
        firstNameWarningTextView = findViewById(R.id.firstNameWarningTextView);
        secondNameWarningTextView = findViewById(R.id.secondNameWarningTextView);
        dataRelativeLayout = findViewById(R.id.dataRelativeLayout);
        aprovmentRelativeLayout = findViewById(R.id.aprovmentRelativeLayout);
        finishRelativeLayout = findViewById(R.id.finishRelativeLayout);
        buttonPassPassword = findViewById(R.id.buttonPassPassword);
        aproveCodeEditText = findViewById(R.id.aproveCodeEditText);
        passwordEditView = findViewById(R.id.passwordEditView);
        passwordRepeatEditView = findViewById(R.id.passwordRepeatEditView);
        passwordWarningTextView = findViewById(R.id.passwordWarningTextView);
        aproveCodeWarningTextView = findViewById(R.id.aproveCodeWarningTextView);
        readyButton = findViewById(R.id.readyButton);
        backAproveButton = findViewById(R.id.backAproveButton);
        emailTextView = findViewById(R.id.emailTextView);
        fullNameTextView = findViewById(R.id.fullNameTextView);
        progressBar = findViewById(R.id.progressBar);
        personalDataStaticEditView = findViewById(R.id.personalDataStaticEditView);


        // The progress bar stays hidden until a framework request is in flight, and each callback
        // hides it again.
        progressBar.setVisibility(View.INVISIBLE);

        // A one-element array lets the anonymous TextWatcher keep and change this value, because a
        // captured local must be effectively final.
        final String[] lastChar = {""};

        // Masks the phone input as +7(XXX)XXX-XX-XX while typing
        phoneEditView.addTextChangedListener(new TextWatcher() {
            // Saves the character that was last before the edit, and only when the text has at
            // least two characters. afterTextChanged uses it to tell whether the user just deleted
            // a mask character.
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                int lenghtBeforeText = phoneEditView.getText().toString().length();
                if (lenghtBeforeText > 1) {
                    lastChar[0] = phoneEditView.getText().toString().substring(lenghtBeforeText - 1);
                }

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Adds mask characters by length. For example, typing the third digit gives "+7(912",
            // length 6, so ")" is appended. "+7(912)345", length 10, gets "-", and
            // "+7(912)345-67", length 13, gets another "-".
            public void afterTextChanged(Editable s) {
                int format = phoneEditView.getText().toString().length();
                // If the character before the edit was "-" or ")", the user was deleting a mask
                // character. Skipping the append lets that deletion stick: removing ")" from
                // "+7(912)" leaves length 6 without putting ")" back.
                if (!lastChar[0].equals("-") && !lastChar[0].equals(")")) {
                    // Each append fires the watcher again, but the text is then 11 or 14
                    // characters long, so no further append happens.
                    if (format == 10 || format == 13) {
                        phoneEditView.append("-");
                    }
                    if (format == 6) {
                        phoneEditView.append(")");
                    }
                }

                // A length of 2 means the user deleted back into the prefix, for example "+7"
                // after the "(" was removed. The prefix is restored and the cursor moved to its
                // end. That re-entry has length 3 and matches no rule.
                if (format == 2) {
                    phoneEditView.setText("+7(");
                    phoneEditView.setSelection(phoneEditView.getText().length());
                }
            }
        });
        phoneEditView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Fills the prefix only when the field holds fewer than four characters, so a
                    // number already typed is kept when focus returns.
                    if(phoneEditView.getText().toString().length()<4) {
                        phoneEditView.setText("+7(");
                    }
                }

            }
        });

        // getSupportActionBar() is dereferenced directly, so the activity theme must supply an
        // action bar.
        getSupportActionBar().setTitle(getString(R.string.registrationTitle));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);


        // Save runs registrationAction, and "pass password" runs the confirmation step,
        // registerComplete.
        buttonSave.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                registrationAction();
            }
        });

        buttonPassPassword.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                registerComplete();
            }
        });
        // On the finish panel the confirmation panel is gone, so onBackPressed falls through to
        // the default back behaviour.
        readyButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void performClick(View v) {
                onBackPressed();
            }
        });


        final DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int month,
                                  int day) {
                bDayCalendar.set(Calendar.YEAR, year);
                // The picker reports months from 0, as Calendar does, so month 2 is March.
                bDayCalendar.set(Calendar.MONTH, month);
                bDayCalendar.set(Calendar.DAY_OF_MONTH, day);
                // Formats as day.month.year with zero padding. For example, 5 March 1990 becomes
                // "05.03.1990". Locale.ENGLISH keeps the digits Western regardless of the device
                // locale.
                SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy", Locale.ENGLISH);
                dateBirthdayEditView.setText(sdf.format(bDayCalendar.getTime()));
            }
        };

        dateBirthdayEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is built on every click with the calendar's current fields, so it
                // opens on the last chosen date.
                DatePickerDialog datePickerDialog = new DatePickerDialog(RegistrationActivity.this, date, bDayCalendar
                        .get(Calendar.YEAR), bDayCalendar.get(Calendar.MONTH),
                        bDayCalendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
                // Clicks the first touchable child of the picker as soon as the dialog shows. This
                // depends on the picker layout having at least one touchable view, otherwise
                // get(0) throws.
                View dayChooser = (View) datePickerDialog.getDatePicker().getTouchables().get(0);
                dayChooser.performClick();
            }
        });

        // Returns to the data panel from the confirmation panel. All three layouts are set
        // explicitly, so the final state does not depend on which one was showing.
        backAproveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dataRelativeLayout.setVisibility(View.VISIBLE);
                finishRelativeLayout.setVisibility(View.GONE);
                aprovmentRelativeLayout.setVisibility(View.GONE);
            }
        });

        personalDataStaticEditView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the agreement page in an external viewer through ACTION_VIEW, with the URL
                // built from the configured site address.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://" + getString(R.string.config_site_address) + "/agreement/registration"));
                startActivity(intent);
            }
        });

        // Gives the framework singleton the app id and key from resources. Buttons can only be
        // clicked after onCreate returns, so this runs before any request they start.
        MedFrameworkManager.sharedManager().initApplicationParams(getString(R.string.app_id), getString(R.string.secretKey));

    }

    void registrationAction() {

    }

    /**
     * Does nothing unless validateCompleteFields passes, so no request is sent while a warning is
     * visible.
     */
    void registerComplete() {

        if (validateCompleteFields()) {
            progressBar.setVisibility(View.VISIBLE);
            // The same code text goes to exactly one of two arguments, and the other gets "". With
            // isSentToEmail true, the code is the fourth argument; with false (SMS), it is the
            // third.
            MedFrameworkManager.sharedManager().registerComplete(getString(R.string.config_site_address),
                    registerTokenString, isSentToEmail ? "" : aproveCodeEditText.getText().toString(),
                    isSentToEmail ? aproveCodeEditText.getText().toString() : "", passwordEditView.getText().toString(),
                    new CommonFrameworkManager.RegisterCompleteListener() {
                        @Override
                        public void onSuccess(ClientInfoRequest clientInfoRequest) {
                            // Fills the finish panel from the data-panel fields. The full name is
                            // second, first and third name joined by single spaces.
                            emailTextView.setText(emailEditView.getText().toString());
                            fullNameTextView.setText(secondNameTextView.getText().toString() + " "
                                    + firstNameEditView.getText().toString() + " " + thirdNameEditView.getText().toString());
                            dataRelativeLayout.setVisibility(View.GONE);
                            finishRelativeLayout.setVisibility(View.VISIBLE);
                            aprovmentRelativeLayout.setVisibility(View.GONE);

                            // Assumes the application object is a SchedApplication; the cast
                            // throws otherwise.
                            SchedApplication theApp = (SchedApplication) getApplicationContext();
                            ProfileStorage.ProfileItem profileItem = theApp.getProfileStorage().createProfileItem();
                            profileItem.profileType = 0;
                            profileItem.profileName = fullNameTextView.getText().toString();
                            profileItem.initSiteAddress(getApplicationContext(), getString(R.string.config_site_address));
                            profileItem.userLogin = emailEditView.getText().toString();
                            profileItem.userPassword = passwordEditView.getText().toString();
                            // The profile is added to the in-memory list before saving. If saving
                            // fails, the error is only printed, and the profile stays in the list
                            // and in the refreshed view.
                            theApp.getProfileStorage().getProfileList().add(profileItem);
                            try {
                                theApp.getProfileStorage().saveProfile(getApplicationContext());
                            } catch (IOException | JSONException e) {
                                e.printStackTrace();
                            }
                            theApp.getProfileStorage().getProfileListViewController().refreshExtendedList();
                            progressBar.setVisibility(View.INVISIBLE);
                            // A list size of 1 means the new profile is the only one. The app then
                            // relaunches SplashActivity, and NEW_TASK with CLEAR_TASK removes this
                            // screen and everything under it. With more profiles, the user stays
                            // on the finish panel.
                            if (theApp.getProfileStorage().getProfileList().size() == 1) {
                                Intent intent = new Intent(RegistrationActivity.this, SplashActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                            }
                        }

                        // On failure the user stays on the confirmation panel. The server message
                        // is shown in a dialog so the code or password can be corrected and sent
                        // again.
                        @Override
                        public void onError(ClientInfoRequest clientInfoRequest, String error) {
                            Log.v("REGISTER_COMPLETE", "registerComplete error");
                            progressBar.setVisibility(View.INVISIBLE);
                            makeAlertDialog(error);
                        }
                    });
        }
    }

    /**
     * Both checks always run, so every warning reflects the current input in one pass, not just
     * the first failure.
     */
    boolean validateCompleteFields() {
        boolean isFieldsValid = true;

        // Spaces are removed and written back into the field. For example, "12 34" becomes "1234",
        // and a code of only spaces becomes empty and fails.
        aproveCodeEditText.setText(aproveCodeEditText.getText().toString().replace(" ", ""));
        if (aproveCodeEditText.getText().toString().equals("")) {
            isFieldsValid = false;
            aproveCodeWarningTextView.setVisibility(View.VISIBLE);
        } else {
            aproveCodeWarningTextView.setVisibility(View.GONE);
        }

        // The password passes only when it is non-empty and exactly equal to the repeat. "abc" and
        // "abc " differ, because the password fields are not trimmed.
        if (!passwordEditView.getText().toString().equals("") && passwordEditView.getText().toString().equals(passwordRepeatEditView.getText().toString())) {
            passwordWarningTextView.setVisibility(View.GONE);
        } else {
            passwordWarningTextView.setVisibility(View.VISIBLE);
            isFieldsValid = false;
        }

        return isFieldsValid;
    }

    boolean validateFields() {

        boolean isFieldsValid = true;

        secondNameTextView.setText(secondNameTextView.getText().toString().replace(" ", ""));
        if (secondNameTextView.getText().toString().equals("")) {
            isFieldsValid = false;
            secondNameWarningTextView.setVisibility(View.VISIBLE);
        } else {
            secondNameWarningTextView.setVisibility(View.GONE);
        }

        firstNameEditView.setText(firstNameEditView.getText().toString().replace(" ", ""));
        if (firstNameEditView.getText().toString().equals("")) {
            isFieldsValid = false;
            firstNameWarningTextView.setVisibility(View.VISIBLE);
        } else {
            firstNameWarningTextView.setVisibility(View.GONE);
        }

        thirdNameEditView.setText(thirdNameEditView.getText().toString().replace(" ", ""));
        if (thirdNameEditView.getText().toString().equals("")) {
            isFieldsValid = false;
            thirdNameWarningTextView.setVisibility(View.VISIBLE);
        } else {
            thirdNameWarningTextView.setVisibility(View.GONE);
        }

        dateBirthdayEditView.setText(dateBirthdayEditView.getText().toString().replace(" ", ""));
        if (dateBirthdayEditView.getText().toString().equals("") || (bDayCalendar.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR)
                && bDayCalendar.get(Calendar.DAY_OF_YEAR) > Calendar.getInstance().get(Calendar.DAY_OF_YEAR))) {
            isFieldsValid = false;
            dateBirthdayWarningTextView.setVisibility(View.VISIBLE);
        } else {
            dateBirthdayWarningTextView.setVisibility(View.GONE);
        }

        emailEditView.setText(emailEditView.getText().toString().replace(" ", ""));
        if (!Patterns.EMAIL_ADDRESS.matcher(emailEditView.getText().toString()).matches()) {
            isFieldsValid = false;
            emailWarningTextView.setVisibility(View.VISIBLE);
        } else {
            emailWarningTextView.setVisibility(View.GONE);
        }

        phoneEditView.setText(phoneEditView.getText().toString().replace(" ", ""));
        if (phoneEditView.getText().toString().equals("")) {
            isFieldsValid = false;
            phoneWarningTextView.setVisibility(View.VISIBLE);
        } else {
            phoneWarningTextView.setVisibility(View.GONE);
        }

        if (!personalDataCheckBox.isChecked()) {
            isFieldsValid = false;
            personalDataWarningTextView.setVisibility(View.VISIBLE);
        } else {
            personalDataWarningTextView.setVisibility(View.GONE);
        }

        return isFieldsValid;
    }


    /**
     * Only the confirmation panel is handled here: it is replaced by the data panel. From the data
     * or finish panel, back uses the default behaviour.
     */
    @Override
    public void onBackPressed() {
        if (aprovmentRelativeLayout.getVisibility() == View.VISIBLE) {
            dataRelativeLayout.setVisibility(View.VISIBLE);
            finishRelativeLayout.setVisibility(View.GONE);
            aprovmentRelativeLayout.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * The up arrow mirrors onBackPressed, except that outside the confirmation panel it calls
     * finish() directly.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            if (aprovmentRelativeLayout.getVisibility() == View.VISIBLE) {
                dataRelativeLayout.setVisibility(View.VISIBLE);
                finishRelativeLayout.setVisibility(View.GONE);
                aprovmentRelativeLayout.setVisibility(View.GONE);
            } else {
                finish();
            }
        }
        // The superclass result is returned for every item, including home after it has been
        // handled here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a plain message dialog for framework errors.
     */
    private void makeAlertDialog(String message) {
        AlertDialog.Builder db = new AlertDialog.Builder(this);
        db.setMessage(message);

        // The close button needs no action, because AlertDialog dismisses itself when one of its
        // buttons is clicked.
        db.setPositiveButton(getString(R.string.error_close), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
        db.create().show();
    }

}
