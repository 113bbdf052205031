/*
 * Shows a doctor's marks from the DoctorMarkListRequest stored in the controller, titled with the
 * request's dName. All setup happens once in onCreate.
 */
package ru.elmenia.medcabinet.doctor;

import android.os.Bundle;

import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.main_parents.CustomClientListActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.DoctorMarkListRequest;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DoctorRatingActivity extends CustomClientListActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout is set first so that findViewById below can find customListView.
        setContentView(R.layout.activity_doctor_rating);

        final SchedApplication schedApp = (SchedApplication)getApplicationContext();
        final DoctorMarkListRequest doctorMarkListRequest = schedApp.getController().getDoctorMarkListRequest();

        // With no stored request, the title stays default and no list is attached.
        if (doctorMarkListRequest != null) {
            getSupportActionBar().setTitle(doctorMarkListRequest.dName);
            StickyListHeadersListView listView = findViewById(R.id.customListView);
            doctorMarkListRequest.initListViewController(schedApp).attachListView(this,listView);
        }
    }
}
