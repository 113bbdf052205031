/*
 * Lists employee schedule entries from the ScheduleListRequest held by the controller. Tapping a
 * selectable entry loads the profile of the patient in that entry. The load uses a
 * ProfileUserClientInfoRequest keyed by the entry's pCode. On success the request is handed to the
 * controller as the client auth, and ClientProfileMainActivity is named as the success screen.
 */
package ru.elmenia.medcabinet.doctor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ru.elmenia.extended.CustomExtendedListItem;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.main_parents.CustomUserListActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medcabinet.user.ClientProfileMainActivity;
import ru.elmenia.protocol.ScheduleListRequest;
import ru.elmenia.requests.ProfileUserClientInfoRequest;
import ru.elmenia.tasks.RequestAsyncTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DoctScheduleListActivity extends CustomUserListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_employee_schedule);
    }

    @Override
    protected void onResume() {
        // Binding happens in onResume, so it is repeated on every return to this screen.
        super.onResume();

        final SchedApplication schedApp = (SchedApplication)getApplicationContext();
        final ScheduleListRequest scheduleListRequest = schedApp.getController().getScheduleListRequest();

        // If the controller holds no schedule list request, the list stays unbound and taps have
        // no listener.
        if (scheduleListRequest != null) {
            final StickyListHeadersListView listView = findViewById(R.id.customListView);

            scheduleListRequest.initListViewController(schedApp).attachListView(this,listView);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    doScheduleListAction((CustomExtendedListItem) listView.getItemAtPosition(position));
                }
            });
        }
    }

    public void doScheduleListAction(CustomExtendedListItem customExtendedListItem) {
        // Non-selectable rows are ignored.
        if (customExtendedListItem.isSelectable()) {

            final SchedApplication schedApp = (SchedApplication)getApplicationContext();

            final ProfileUserClientInfoRequest request = new ProfileUserClientInfoRequest(schedApp, schedApp.getController(), schedApp.getImageController());
            // The patient code comes from the tapped ScheduleListItem, while extpCode is the
            // logged-in user's id. A row wrapping another object type would fail this cast.
            request.pCode = ((ScheduleListRequest.ScheduleListItem)customExtendedListItem.getObject()).pCode;
            request.extpCode = schedApp.getController().getUserAuthId();

            RequestAsyncTask<ProfileUserClientInfoRequest> task = new RequestAsyncTask<ProfileUserClientInfoRequest>(getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), schedApp, getString(R.string.progress_load_profile)) {
                @Override
                protected void onSuccessExecute()
                {
                    // setClientAuth runs only on success, so a failed profile load leaves the
                    // current client auth untouched.
                    schedApp.getController().setClientAuth(request);
                }

                @Override
                protected Context getActivityContext()
                {
                    return DoctScheduleListActivity.this;
                }

                @Override
                protected Class<?> getSuccessActivity()
                {
                    return ClientProfileMainActivity.class;
                }
            };
            task.execute(request);
        }
    }
}
