/*
 * Shows the departments of the chosen branch and turns a tap into a doctor-list load. On each
 * resume it takes the department request held by the application controller, binds it to the
 * sticky-header list and installs a click handler. Image taps with media open a media detail
 * screen, and other taps go through doDepartmentAction. That method runs the item's check, then
 * loads doctors for the session's branch and the selected department in a RequestAsyncTask, and
 * only in the success callback writes the request and department back to the controller and
 * session.
 */
package ru.elmenia.medcabinet;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import ru.elmenia.common.DetailMediaHelper;
import ru.elmenia.extended.CustomExtendedListItem;
import ru.elmenia.medcabinet.doctor.DoctorListActivity;
import ru.elmenia.medcabinet.main_parents.CustomClientListActivity;
import ru.elmenia.medcabinet.main_parents.CustomListActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.DepartmentListRequest;
import ru.elmenia.protocol.DoctorListRequest;
import ru.elmenia.protocol.FilialListRequest;
import ru.elmenia.tasks.RequestAsyncTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class DepartmentListActivity extends CustomClientListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_departments);
    }


    /**
     * Binding is redone on every resume, not once in onCreate, so the list shows whatever request
     * the controller holds when the screen comes back to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        final SchedApplication schedApp = (SchedApplication) this.getApplicationContext();
        DepartmentListRequest destRequest = schedApp.getController().getDepartmentListRequest();
        // With no stored request the list stays empty and no click handler is installed.
        if (destRequest != null) {
            final StickyListHeadersListView listView = findViewById(R.id.customListView);
            destRequest.initListViewController(schedApp).attachListView(this, listView);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    // v is the tapped child view, so its id tells whether the image part of the
                    // row was hit rather than the row as a whole.
                    long elemenId = v.getId();
                    DepartmentListRequest.DepartmentItem departmentItem = (DepartmentListRequest.DepartmentItem) ((CustomExtendedListItem) listView.getItemAtPosition(position)).getObject();
                    // An image tap on a department with an empty mediaId falls through to normal
                    // selection, the same as a row tap.
                    if (elemenId == R.id.extended_list_image && !departmentItem.mediaId.isEmpty()) {
                        DetailMediaHelper.moveToDetailActivity(DepartmentListActivity.this, departmentItem.mediaId, departmentItem.depName);
                    } else {
                        doDepartmentAction((CustomExtendedListItem) listView.getItemAtPosition(position));
                    }
                }
            });
        }
    }

    public void doDepartmentAction(CustomExtendedListItem item) {
        // Rows marked not selectable ignore taps entirely, so no check runs and no request is
        // sent.
        if (!item.isSelectable()) {
            return;
        }

        final SchedApplication schedApp = (SchedApplication) this.getApplicationContext();
        // The branch comes from the session, not the row, so it must have been stored there
        // earlier; FilialListActivity stores it when its department load succeeds.
        FilialListRequest.FilialItem filialItem = schedApp.getController().getSessionInfo().getFilialItem();
        final DepartmentListRequest.DepartmentItem departmentItem = (DepartmentListRequest.DepartmentItem) item.getObject();

        // The doctor request is built only inside onSuccessCheck, so a failed check sends nothing.
        executeCheck(departmentItem.getCheckData(), new CustomListActivity.OnCheckListener() {
            @Override
            public void onSuccessCheck() {
                final DoctorListRequest request = new DoctorListRequest(schedApp.getController(), schedApp.getImageController());
                request.filList = filialItem.filial;
                request.cashList = filialItem.cashId;
                request.depList = departmentItem.depNum;
                request.onlineMode = filialItem.onlineMode;
                // Merge mode is always on here, while online mode follows the branch setting;
                // viewType 1 is the same value FilialListActivity uses for department loads.
                request.onlineMergeMode = true;
                request.viewType = 1;
                // pCode carries the client auth id and extpCode the user auth id, both read at the
                // moment of the tap.
                request.pCode = schedApp.getController().getClientAuthId();
                request.extpCode = schedApp.getController().getUserAuthId();
                final RequestAsyncTask<DoctorListRequest> task = new RequestAsyncTask<DoctorListRequest>(DepartmentListActivity.this.getApplicationContext(), DepartmentListActivity.this.getSupportLoaderManager(), DepartmentListActivity.this.getSupportFragmentManager(), schedApp, DepartmentListActivity.this.getString(R.string.progress_loading)) {

                    @Override
                    protected void onSuccessExecute() {
                        // Controller and session are updated only in this success callback, so a
                        // failed load keeps the previous doctor request and department selection.
                        schedApp.getController().setDoctorListRequest(request);
                        schedApp.getController().getSessionInfo().setDepartmentItem(departmentItem);
                    }

                    @Override
                    protected Context getActivityContext() {
                        return DepartmentListActivity.this;
                    }

                    @Override
                    protected Class<?> getSuccessActivity() {
                        return DoctorListActivity.class;
                    }
                };
                task.execute(request);
            }
        });
    }

}
