/*
 * Base for list screens. It sets up the shared list layout with a slide-in animation and an up
 * button that finishes the activity. executeCheck runs a server-provided check before an action:
 * it shows a notice with continue and cancel, shows a blocking alert, or shows nothing, and it
 * calls the listener only when the action may go on.
 */
package ru.elmenia.medcabinet.main_parents;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;

import ru.elmenia.medcabinet.R;
import ru.elmenia.protocol.CustomCheckData;

public class CustomListActivity extends CustomSessionActivity {
    /**
     * Callback that executeCheck runs when the action may proceed; it is never called when the
     * user cancels or the check blocks.
     */
    public interface OnCheckListener {
        public void onSuccessCheck();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Slides this screen in from the right while the previous one slides out to the left.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.pull_out_to_left);
        setContentView(R.layout.activity_custom_list);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch(item.getItemId()){
            case android.R.id.home:
                // Finishing returns to whatever screen is below in the back stack rather than
                // navigating to a declared parent.
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void executeCheck(CustomCheckData checkData, final OnCheckListener listener) {
        // The notify flag is tested first, so a check carrying both flags shows the notice and can
        // still continue.
        if(checkData.isCheckNotify()) {
            final AlertDialog alertDialog;

            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            LayoutInflater inflater = this.getLayoutInflater();
            // Inflated with a null root because the view goes into the dialog, which supplies its
            // own container.
            LinearLayout alertLayout = (LinearLayout)inflater.inflate(R.layout.activity_check, null);
            TextView alertTitle = alertLayout.findViewById(R.id.check_title);
            alertTitle.setText(R.string.notification_title);
            TextView alertText = alertLayout.findViewById(R.id.check_message);
            alertText.setText(checkData.checkText);
            alertText.setTextColor(ResourcesCompat.getColor(this.getResources(), R.color.black_black, null));
            // LinkMovementMethod makes links in the check text tappable.
            alertText.setMovementMethod(LinkMovementMethod.getInstance());

            dialogBuilder.setView(alertLayout);
            // The dialog is created before the button listeners so they can capture it in order to
            // dismiss it.
            alertDialog = dialogBuilder.create();

            Button continueButton = alertLayout.findViewById(R.id.check_continue_button);
            continueButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissed before the listener runs, so whatever the listener opens does not
                    // appear under the dialog.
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
            // With neither a notice nor a block, the action proceeds immediately.
            listener.onSuccessCheck();
        }
    }
}
