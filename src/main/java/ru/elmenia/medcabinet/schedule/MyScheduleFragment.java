/*
 * Shows the signed-in user's appointment records from the current date onward. On every onResume
 * it builds a fresh ScheduleRecListRequest and runs it through a RequestAsyncTask. On success the
 * request is stored in the application controller, and fillListView attaches it to the
 * sticky-header list. onStart runs before onResume, so it first redraws the list from the
 * previously stored request while the new load is in progress. A click opens media details when
 * the item's image with a media id is tapped; otherwise the record is passed through the session
 * info to ScheduleRecInfoActivity.
 */
package ru.elmenia.medcabinet.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.Date;

import ru.elmenia.common.DetailMediaHelper;
import ru.elmenia.extended.CustomExtendedListItem;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.ScheduleRecListRequest;
import ru.elmenia.tasks.RequestAsyncTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class MyScheduleFragment extends Fragment {
	
	/**
	 * Assigned in onViewCreated, which runs before onStart and onResume, so the refresh and load
	 * paths always find it set.
	 */
	private StickyListHeadersListView listView = null;
	
	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
		listView = (StickyListHeadersListView) view.findViewById(R.id.my_schedule_list);
	}
	
	@Override
	public void onResume(){
		// Reloading here rather than in onViewCreated means that returning from another screen,
		// for example after a record changes, fetches the list again.
		super.onResume();
		//перезагружаем данные
		loadData();
	}
	
	/**
	 * Unlike the filial list, this request is never reused from the controller; each call sends a
	 * new request with both auth ids and its own item layout.
	 */
	private void loadData(){
		final SchedApplication schedApp = (SchedApplication)getLifecycleActivity().getApplicationContext();
		final ScheduleRecListRequest schedRecListRequest = new ScheduleRecListRequest(schedApp.getController(),
				schedApp.getImageController());
		schedRecListRequest.setLayoutItemId(R.layout.extended_layout_my_schedule_item);
		schedRecListRequest.pCode = schedApp.getController().getClientAuthId();
		schedRecListRequest.extpCode = schedApp.getController().getUserAuthId();
		//с сегодняшней даты
		schedRecListRequest.bDate = new Date();
		RequestAsyncTask<ScheduleRecListRequest> task = new RequestAsyncTask<ScheduleRecListRequest>(
				getLifecycleActivity().getApplicationContext(),
				getLifecycleActivity().getSupportLoaderManager(),
				getLifecycleActivity().getSupportFragmentManager(),
				schedApp,
				getString(R.string.progress_loading)) {
			
			@Override
			protected void onSuccessExecute() {
				//запрос выполнен успешно
				schedApp.getController().setScheduleRecListRequest(schedRecListRequest);
				fillListView();
			}
			
			@Override
			protected Context getActivityContext() {
				return getLifecycleActivity();
			}
		};
		//запускаем
		task.execute(schedRecListRequest);
	}

	private void fillListView(){
		SchedApplication schedApp = (SchedApplication)getLifecycleActivity().getApplicationContext();
		// Read from the controller rather than passed in, so it always matches the request that
		// loaded most recently.
		ScheduleRecListRequest scheduleRecListRequest = schedApp.getController().getScheduleRecListRequest();
		if (scheduleRecListRequest != null) {
		    scheduleRecListRequest.initListViewController(schedApp)
		    		.attachListView(getLifecycleActivity(), listView);
		    //listener - action
		    listView.setOnItemClickListener((parent, view, position, id) -> {
				// Taps on the image of an item whose mediaId is empty fall through to the ordinary
				// record action below.
				long itemLayoutId = view.getId();
				ScheduleRecListRequest.ScheduleRecListItem scheduleRecItem = (ScheduleRecListRequest.ScheduleRecListItem)
						((CustomExtendedListItem)listView.getItemAtPosition(position)).getObject();
				if (itemLayoutId == R.id.extended_list_image &&
						!scheduleRecItem.mediaId.isEmpty()) {
					DetailMediaHelper.moveToDetailActivity(getLifecycleActivity(),
							scheduleRecItem.mediaId, scheduleRecItem.dName);
				}
				else
					doScheduleRecAction((CustomExtendedListItem)listView.getItemAtPosition(position));
			});
		}
	}
	
	/**
	 * Non-selectable items are ignored. The intent carries no extras, so the chosen record reaches
	 * ScheduleRecInfoActivity only through the session info, which is set before the activity
	 * starts.
	 */
	public void doScheduleRecAction(CustomExtendedListItem item) {
	    if (item.isSelectable()) {
			SchedApplication schedApp = (SchedApplication)getLifecycleActivity().getApplicationContext();
			//нужно передать выбранный элемент записи на приём следующей активности (ScheduleRecInfoActivity)
	    	ScheduleRecListRequest.ScheduleRecListItem scheduleRecItem = (ScheduleRecListRequest.ScheduleRecListItem)item.getObject();
	    	schedApp.getController().getSessionInfo().setScheduleRecListItem(scheduleRecItem);
	    	Intent intent = new Intent(getLifecycleActivity(), ScheduleRecInfoActivity.class);
	    	startActivity(intent);
	    }
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.fragment_my_schedule, container, false);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // If no load has finished yet, the stored request is null and the list stays empty until
	    // the success callback in loadData fills it.
	    ScheduleRecListRequest schedRecListRequest = ((SchedApplication)getLifecycleActivity().getApplicationContext())
		.getController().getScheduleRecListRequest();
	    //просто обновляем AttachedListView, без создания данных внутри
	    if (schedRecListRequest != null) {
	    	schedRecListRequest.getListViewController().refreshAttachedListView(listView);
	    }
	}

	/** The activity this fragment is attached to (the code calls it by this name). */
	private androidx.fragment.app.FragmentActivity getLifecycleActivity() {
		// Returns the attached activity, whose application context supplies the shared
		// SchedApplication controller.
		return getActivity();
	}
}
