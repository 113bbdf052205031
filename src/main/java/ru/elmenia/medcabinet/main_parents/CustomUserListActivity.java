/*
 * Sets the action bar subtitle to the pName of the controller's authenticated user info once the
 * parent list screen is created; when that info is null, no subtitle is set.
 */
package ru.elmenia.medcabinet.main_parents;

import android.os.Bundle;

import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.UserInfoRequest;

public class CustomUserListActivity extends CustomListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        UserInfoRequest userInfo = ((SchedApplication) getApplicationContext()).getController().getUserAuth();
        if (userInfo != null) {
            getSupportActionBar().setSubtitle(userInfo.getClientMainInfo().pName);
        }
    }

}
