/*
 * Adds an Up arrow and a slide-in opening transition to the session activity; subclasses get both
 * by calling super.onCreate.
 */
package ru.elmenia.medcabinet.main_parents;

import android.os.Bundle;
import android.view.MenuItem;

import ru.elmenia.medcabinet.R;

/**
 * Base of the detail and edit screens: slides in from the right, and Up (where the screen has an
 * action bar) closes it.
 */
public class CustomEditActivity extends CustomSessionActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Runs right after super.onCreate, so this screen opens with the slide instead of the
        // default animation.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.pull_out_to_left);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        // Home still goes on to the superclass after finish, so its handling also runs and its
        // result is returned.
        return super.onOptionsItemSelected(item);
    }
}
