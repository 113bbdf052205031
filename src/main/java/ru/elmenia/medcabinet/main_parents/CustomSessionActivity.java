/*
 * Base activity that guards the session. On every resume it checks that an OAuth token is present
 * and that no more than fifteen minutes have passed since the last accepted resume. If either
 * check fails, it clears conference state and sends the user to the PIN screen. The last access
 * time is static, so every activity derived from this class shares one timer. It also provides
 * executeCheck, which turns a check result into a notice, a blocking alert or an immediate
 * go-ahead.
 */
package ru.elmenia.medcabinet.main_parents;

import android.content.Intent;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import java.util.Date;

import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.pin.PinActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medframework.ConferenceManager;
import ru.elmenia.protocol.CustomCheckData;

public class CustomSessionActivity extends CustomHelpActivity {
    /**
     * Time of the last accepted resume, shared by all subclasses; null before the first resume and
     * after a reset.
     */
    private static Date lastAccessTime;

    private void applicationClearTop(SchedApplication schedApp) {
        // Reset first so the resume that follows PIN entry starts a fresh timer instead of timing
        // out again.
        lastAccessTime = null;
        ConferenceManager conferenceManager = schedApp.getConferenceManager();
        if(conferenceManager != null)
            conferenceManager.clear();
        Intent intent = new Intent(CustomSessionActivity.this, PinActivity.class);
        // CLEAR_TOP drops activities above an existing PinActivity in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final SchedApplication schedApp = ((SchedApplication) getApplicationContext());
        // No OAuth token means no session, so the PIN screen is forced whatever the timer says.
        if(schedApp.getController().getOAuth() == null) {
            applicationClearTop(schedApp);
        }
        else {
            Date curTime = new Date();
            if(lastAccessTime != null) {
                // Integer division truncates to whole seconds, e.g. a gap of 900999 ms gives 900
                // and passes, while 901000 ms gives 901 and forces the PIN screen.
                long diffSeconds = (curTime.getTime() - lastAccessTime.getTime()) / 1000;
                if(diffSeconds > 15 * 60)  {// 15 минут
                    applicationClearTop(schedApp);
                }
                else
                    lastAccessTime = curTime;
            }
            else
                lastAccessTime = curTime;
        }
    }


    /**
     * Shows the check result in one of three ways. A notice has a continue button that dismisses
     * the dialog and then calls the listener. A blocking alert has a single button that only
     * dismisses it. With neither flag set, the listener is called at once. The notify flag wins
     * when both are set.
     */
    public void executeCheck(CustomCheckData checkData, final CustomListActivity.OnCheckListener listener) {
        if(checkData.isCheckNotify()) {
            final AlertDialog alertDialog;

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            LinearLayout alertLayout = (LinearLayout)inflater.inflate(R.layout.activity_check, null);
            TextView alertTitle = alertLayout.findViewById(R.id.check_title);
            alertTitle.setText(R.string.notification_title);
            TextView alertText = alertLayout.findViewById(R.id.check_message);
            alertText.setText(checkData.checkText);
            alertText.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.black_black, null));
            // Lets links in the check text be tapped.
            alertText.setMovementMethod(LinkMovementMethod.getInstance());

            dialogBuilder.setView(alertLayout);
            alertDialog = dialogBuilder.create();

            Button continueButton = alertLayout.findViewById(R.id.check_continue_button);
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so anything the listener opens is not
                    // covered by this dialog.
                    alertDialog.dismiss();
                    listener.onSuccessCheck();
                }
            });
            Button cancelButton = alertLayout.findViewById(R.id.check_cancel_button);
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
        else if(checkData.isCheckBlock()) {
            final AlertDialog alertDialog;

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            LinearLayout alertLayout = (LinearLayout)inflater.inflate(R.layout.activity_alert, null);
            TextView alertTitle = alertLayout.findViewById(R.id.alert_title);
            alertTitle.setText(R.string.notification_title);
            TextView alertText = alertLayout.findViewById(R.id.alert_message);
            alertText.setText(checkData.checkText);
            alertText.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.black_black, null));
            alertText.setMovementMethod(LinkMovementMethod.getInstance());

            dialogBuilder.setView(alertLayout);
            alertDialog = dialogBuilder.create();

            Button alertButton = alertLayout.findViewById(R.id.alert_button);
            alertButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
            alertDialog.show();
        }
        else {
            listener.onSuccessCheck();
        }
    }
}
