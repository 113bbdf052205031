/*
 * Base for list screens that adds the signed-in person's name as the action bar subtitle, on top
 * of the list setup inherited from CustomListActivity.
 */
package ru.elmenia.medcabinet.main_parents;

import android.os.Bundle;

import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.protocol.UserInfoRequest;

public class CustomClientListActivity extends CustomListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SchedApplication schedApp = ((SchedApplication) getApplicationContext());
        // A client login takes priority; the user login is consulted only when there is no client,
        // and with neither the subtitle stays unset.
        ClientInfoRequest clientAuth = schedApp.getController().getClientAuth();
        if(clientAuth != null)
            getSupportActionBar().setSubtitle(clientAuth.getClientMainInfo().pName);
        else {
            UserInfoRequest userAuth = schedApp.getController().getUserAuth();
            if(userAuth != null) {
                getSupportActionBar().setSubtitle(userAuth.getClientMainInfo().pName);
            }
        }
    }
}
