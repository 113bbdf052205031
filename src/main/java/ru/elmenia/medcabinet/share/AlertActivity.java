/*
 * Shows a modal message screen whose title and text come from the starting intent and which does
 * not close when the user touches outside it.
 */
package ru.elmenia.medcabinet.share;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.databinding.ActivityAlertBinding;

/**
 * Shows a message in a dialog window: extra "title" (a string resource, the error title when
 * absent) and extra "message"; the button closes it.
 */
public class AlertActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAlertBinding binding = ActivityAlertBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Touching outside does not dismiss it, so the message is closed by the button or by Back.
        setFinishOnTouchOutside(false);

        // title is read as a string resource id; without it the generic error title is used.
        binding.alertTitle.setText(getIntent().getIntExtra("title", R.string.error_title));
        binding.alertMessage.setText(getIntent().getStringExtra("message"));
        // Makes links in the message text tappable.
        binding.alertMessage.setMovementMethod(LinkMovementMethod.getInstance());
        // The second button has no use here, so it is always hidden.
        binding.alertContinue.setVisibility(View.GONE);
        binding.alertButton.setOnClickListener(v -> finish());
    }
}
