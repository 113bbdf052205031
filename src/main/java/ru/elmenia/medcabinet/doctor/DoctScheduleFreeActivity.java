/*
 * Shows the doctor's free schedule days from the request the controller already holds. Tapping a
 * selectable day runs an access check and then loads that one day's schedule. Doctor, filial and
 * department come from the shared session info. The tapped item supplies the filial and the date.
 * On success, the schedule request and the chosen day go back into the controller for the next
 * screen.
 */
package ru.elmenia.medcabinet.doctor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ru.elmenia.extended.CustomExtendedListItem;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.main_parents.CustomClientListActivity;
import ru.elmenia.medcabinet.main_parents.CustomListActivity;
import ru.elmenia.medcabinet.schedule.ScheduleActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.DepartmentListRequest;
import ru.elmenia.protocol.DoctScheduleFreeRequest;
import ru.elmenia.protocol.DoctorListRequest;
import ru.elmenia.protocol.FilialListRequest;
import ru.elmenia.protocol.ScheduleRequest;
import ru.elmenia.tasks.RequestAsyncTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DoctScheduleFreeActivity extends CustomClientListActivity {
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Setup lives in onResume, so the title, list binding and click listener are redone each
        // time the activity comes back to the foreground.
        super.onResume();

        final SchedApplication schedApp = (SchedApplication)getApplicationContext();
        DoctorListRequest.DoctorItem doctorItem = schedApp.getController().getSessionInfo().getDoctorItem();
        // With no doctor in the session the action bar keeps its default title.
        if (doctorItem != null)
            getSupportActionBar().setTitle(doctorItem.dName);

        final DoctScheduleFreeRequest doctScheduleFreeRequest = schedApp.getController().getDoctScheduleFreeRequest();

        // Without a stored free-schedule request, no list is attached and no click listener is
        // set, so taps do nothing.
        if (doctScheduleFreeRequest != null) {
            final StickyListHeadersListView listView = findViewById(R.id.customListView);

            doctScheduleFreeRequest.initListViewController(schedApp).attachListView(this,listView);

            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    doDoctScheduleAction((CustomExtendedListItem) listView.getItemAtPosition(position));
                }
            });
        }
    }

    public void doDoctScheduleAction(CustomExtendedListItem customExtendedListItem) {
        // Rows that are not selectable are ignored.
        if (customExtendedListItem.isSelectable()) {

            final SchedApplication schedApp = (SchedApplication)getApplicationContext();
            final FilialListRequest.FilialItem filialItem = schedApp.getController().getSessionInfo().getFilialItem();
            final DepartmentListRequest.DepartmentItem departmentItem = schedApp.getController().getSessionInfo().getDepartmentItem();
            final DoctorListRequest.DoctorItem doctorItem = schedApp.getController().getSessionInfo().getDoctorItem();
            // A selectable row must wrap a DoctScheduleFreeItem, or this cast throws
            // ClassCastException.
            final DoctScheduleFreeRequest.DoctScheduleFreeItem doctScheduleFreeItem = (DoctScheduleFreeRequest.DoctScheduleFreeItem)customExtendedListItem.getObject();

            // The schedule request is built only once executeCheck reports success for the
            // doctor's check data. The doctor, filial and department items are dereferenced
            // without null checks, so all three must be in the session by now.
            executeCheck(doctorItem.getCheckData(), new CustomListActivity.OnCheckListener() {
                @Override
                public void onSuccessCheck()
                {
                    final ScheduleRequest request = new ScheduleRequest(schedApp.getController(), schedApp.getImageController());
                    request.setRequestFilial(doctScheduleFreeItem.filial);
                    // The session's schList entries are appended to the request's own list, not
                    // assigned over it.
                    request.schList.addAll(schedApp.getController().getSessionInfo().getSchList());
                    request.depList = departmentItem.depNum;
                    request.doctList = doctorItem.dCode;
                    // Begin and end dates are both the tapped item's wDate, so the request covers
                    // exactly that one day.
                    request.bDate = doctScheduleFreeItem.wDate;
                    request.fDate = doctScheduleFreeItem.wDate;
                    request.onlineMode = filialItem.onlineMode;
                    request.cashList = filialItem.cashId;
                    request.showFreeIntervals = true;
                    // pCode carries the client auth id and extpCode the user auth id, the same
                    // pairing the other screens use.
                    request.pCode = schedApp.getController().getClientAuthId();
                    request.extpCode = schedApp.getController().getUserAuthId();

                    RequestAsyncTask<ScheduleRequest> task = new RequestAsyncTask<ScheduleRequest>(getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), schedApp, getString(R.string.progress_loading)) {
                        @Override
                        protected void onSuccessExecute()
                        {
                            // The finished request and the tapped day are stored only after
                            // success, so a failed load leaves the previous values in the
                            // controller.
                            schedApp.getController().setScheduleRequest(request);
                            schedApp.getController().getSessionInfo().setDoctScheduleFreeItem(doctScheduleFreeItem);
                        }

                        @Override
                        protected Context getActivityContext()
                        {
                            return DoctScheduleFreeActivity.this;
                        }

                        @Override
                        protected Class<?> getSuccessActivity()
                        {
                            // ScheduleActivity is the class this task names as its success screen.
                            return ScheduleActivity.class;
                        }
                    };
                    task.execute(request);
                }
            });
        }
    }
}
