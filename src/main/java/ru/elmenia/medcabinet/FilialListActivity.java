/*
 * Lists the clinic branches, filters them by a search query and starts the department load for a
 * chosen branch. onResume binds the controller's branch request to the list with the search
 * cleared and online loading suppressed. It then routes taps: image taps with media go to a detail
 * screen, branches with a duty id go straight to DutyActivity, and all others go to
 * doFilialAction. The options menu adds a SearchView only for long lists, and each query edit
 * writes searchString into the same request and refreshes the list. doFilialAction builds a
 * DepartmentListRequest from the branch and, on success, stores it together with the branch before
 * DepartmentListNewActivity is shown.
 */
package ru.elmenia.medcabinet;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.SearchView;

import ru.elmenia.common.DetailMediaHelper;
import ru.elmenia.extended.CustomExtendedListItem;
import ru.elmenia.medcabinet.duty.DutyActivity;
import ru.elmenia.medcabinet.main_parents.CustomClientListActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.DepartmentListRequest;
import ru.elmenia.protocol.FilialListRequest;
import ru.elmenia.tasks.RequestAsyncTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FilialListActivity extends CustomClientListActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_filials);
    }

    @Override
    protected void onResume() {
        super.onResume();
        final SchedApplication schedApp = (SchedApplication) getApplicationContext();
        final FilialListRequest request = schedApp.getController().getFilialListRequest();
        if (request != null) {
            final StickyListHeadersListView listView = findViewById(R.id.customListView);
            // The query is cleared on every resume, which drops any filter left from an earlier
            // visit, because the search text lives in the shared request and not in the activity.
            request.searchString = "";
            // loadOnLineList is off only while the list is attached; the finally block sets it
            // back to true even if attaching throws, so later refreshes such as searches run with
            // it on.
            request.loadOnLineList = false;
            try {
                request.initListViewController(schedApp).attachListView(this, listView);
            } finally {
                request.loadOnLineList = true;
            }
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {
                    long elemenId = v.getId();
                    // The row's wrapped object is the branch; it is read once and used by every
                    // path of the decision below.
                    final FilialListRequest.FilialItem filialItem =
                            (FilialListRequest.FilialItem) ((CustomExtendedListItem)listView.getItemAtPosition(position)).getObject();
                    if (elemenId == R.id.extended_list_image && !filialItem.mediaId.isEmpty()) {
                        DetailMediaHelper.moveToDetailActivityFromFilialList(FilialListActivity.this, filialItem.mediaId, filialItem.fName, filialItem);
                    } else {
                        // An empty dutyId means a normal branch with departments. Any other value
                        // skips the request and opens the duty screen, with the branch already
                        // stored in the session.
                        if (filialItem.dutyId.equals("")) {
                            doFilialAction((CustomExtendedListItem) listView.getItemAtPosition(position));
                        } else {
                            schedApp.getController().getSessionInfo().setFilialItem(filialItem);
                            final Intent intent = new Intent(FilialListActivity.this, DutyActivity.class);
                            FilialListActivity.this.startActivity(intent);
                        }
                    }
                }
            });

            // Autofill exclusion exists only from API 26 (Android O), so older devices skip the
            // call.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                listView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
            }
        }
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        FilialListRequest request = ((SchedApplication)this.getApplicationContext()).getController().getFilialListRequest();
        // The search action appears only for more than 8 branches: with 9 the search menu is
        // inflated, while with 8, or with no request loaded, the default menu is used.
        if (request != null && request.getFilialList().size() > 8) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.search_menu, menu);
            SearchManager searchManager = (SearchManager)getSystemService(Context.SEARCH_SERVICE);
            SearchView searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
            searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextChange(String newText) {
                    FilialListActivity.this.doFilialSearch(newText);
                    return true;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    FilialListActivity.this.doFilialSearch(query);
                    return false;
                }

            });
            return true;
        } else {
            return super.onCreateOptionsMenu(menu);
        }
    }

    /**
     * The query is written into the controller's request, so the filter applies wherever that
     * request is bound; with no request nothing happens.
     */
    private void doFilialSearch(String searchString) {
        SchedApplication schedApp = (SchedApplication) this.getApplicationContext();
        FilialListRequest request = schedApp.getController().getFilialListRequest();
        if (request != null) {
            request.searchString = searchString;
            StickyListHeadersListView listView = findViewById(R.id.customListView);
            // The extended list is rebuilt from the new search string first and then pushed to the
            // visible list view; in the reverse order the view would show the old rows.
            request.initListViewController(schedApp).refreshExtendedList();
            request.initListViewController(schedApp).refreshAttachedListView(listView);
        }
    }

    public void doFilialAction(CustomExtendedListItem item) {
        // Unselectable rows are ignored.
        if (!item.isSelectable()) {
            return;
        }

        final SchedApplication schedApp = (SchedApplication) this.getApplicationContext();
        final DepartmentListRequest request = new DepartmentListRequest(schedApp.getController(), schedApp.getImageController());
        final FilialListRequest.FilialItem filialItem = (FilialListRequest.FilialItem) item.getObject();
        // The branch's filial, cash id and online mode become the department request's filters;
        // viewType 1 and both auth ids are set the same way as for the doctor request.
        request.filList = filialItem.filial;
        request.cashList = filialItem.cashId;
        request.onlineMode = filialItem.onlineMode;
        request.viewType = 1;
        request.pCode = schedApp.getController().getClientAuthId();
        request.extpCode = schedApp.getController().getUserAuthId();
        final RequestAsyncTask<DepartmentListRequest> task = new RequestAsyncTask<DepartmentListRequest>(getApplicationContext(), getSupportLoaderManager(),
                getSupportFragmentManager(), schedApp, getString(R.string.progress_loading)) {

            @Override
            protected void onSuccessExecute() {
                // These are stored only on success. DepartmentListActivity later reads this
                // request from the controller, and the doctor step reads this branch from the
                // session.
                schedApp.getController().setDepartmentListRequest(request);
                schedApp.getController().getSessionInfo().setFilialItem(filialItem);
            }

            @Override
            protected Context getActivityContext() {
                return FilialListActivity.this;
            }

            @Override
            protected Class<?> getSuccessActivity() {
                return DepartmentListNewActivity.class;
            }
        };
        task.execute(request);
    }
}
