/*
 * Serves as the employee's menu for the selected patient. Each onResume reads the controller's
 * clientAuth. When there is one, it sets the patient's name as subtitle, attaches its list
 * controller to authListView and installs the click handler again; with none the screen is left as
 * it was. Tapping a selectable action row goes to doClientAction. That method either starts
 * booking by loading filials or opens the appointments or treatment-history screen.
 */
package ru.elmenia.medcabinet.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ru.elmenia.extended.CustomExtendedListItem;
import ru.elmenia.medcabinet.FilialListActivity;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.databinding.ActivityClientProfileMainBinding;
import ru.elmenia.medcabinet.main_parents.CustomSessionActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medcabinet.treat.TreatPlaceListActivity;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.protocol.FilialListRequest;
import ru.elmenia.requests.ProfileClientInfoRequest;
import ru.elmenia.tasks.RequestAsyncTask;

/**
 * The patient an employee picked (the controller's clientAuth): the patient's name as subtitle and
 * the patient's menu (booking, appointments, history).
 */
public class ClientProfileMainActivity extends CustomSessionActivity {

    private ActivityClientProfileMainBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityClientProfileMainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_patient_profile);
    }

    @Override
    protected void onResume() {
        super.onResume();

        final SchedApplication schedApp = (SchedApplication) getApplicationContext();
        final ClientInfoRequest clientAuth = schedApp.getController().getClientAuth();
        // Done on every resume, so a patient switched on another screen is shown on return.
        if (clientAuth != null) {
            getSupportActionBar().setSubtitle(clientAuth.getClientMainInfo().pName);
            clientAuth.initListViewController(schedApp).attachListView(this, binding.authListView);
            binding.authListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    CustomExtendedListItem item = (CustomExtendedListItem) binding.authListView.getItemAtPosition(position);
                    // Rows that are not selectable, or that carry any other kind of object, are
                    // ignored.
                    if (item.isSelectable() && item.getObject() instanceof ProfileClientInfoRequest.ClientAuthAction)
                        doClientAction((ProfileClientInfoRequest.ClientAuthAction) item.getObject());
                }
            });
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up simply closes this screen.
        finish();
        return true;
    }

    public void doClientAction(ProfileClientInfoRequest.ClientAuthAction action) {
        switch (action) {
            case CA_MAKE_SCHEDULE:
                makeSchedule();
                break;
            case CA_MY_SCHEDULE:
                startActivity(new Intent(this, AppointmentActivity.class));
                break;
            case CA_HISTORY:
                startActivity(new Intent(this, TreatPlaceListActivity.class));
                break;
            // Any other action does nothing here.
            default:
                break;
        }
    }

    /**
     * Loads the filials on behalf of the employee and opens the filial list, the first booking
     * step.
     */
    private void makeSchedule() {
        final SchedApplication schedApp = (SchedApplication) getApplicationContext();
        final FilialListRequest request = new FilialListRequest(schedApp.getController(), schedApp.getImageController());
        // The request carries the employee's id, not the patient's.
        request.extpCode = schedApp.getController().getUserAuthId();

        new RequestAsyncTask<FilialListRequest>(getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), schedApp, getString(R.string.progress_loading)) {
            @Override
            protected void onSuccessExecute() {
                // The loaded list is kept in the controller as its filial list request.
                schedApp.getController().setFilialListRequest(request);
            }

            @Override
            protected Context getActivityContext() {
                return ClientProfileMainActivity.this;
            }

            @Override
            protected Class<?> getSuccessActivity() {
                // The screen RequestAsyncTask opens after a successful load.
                return FilialListActivity.class;
            }
        }.execute(request);
    }
}
