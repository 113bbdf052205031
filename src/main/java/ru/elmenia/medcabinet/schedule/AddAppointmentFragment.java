/*
 * Shows the list of filials for booking an appointment. It loads the list once through a
 * FilialListRequest run by a RequestAsyncTask, keeps the finished request in the application
 * controller, and reuses it whenever the view is created again. fillListView attaches that shared
 * request's list controller to the sticky-header list and installs a click listener. A click on an
 * item's image with a media id opens media details. A filial without a duty id starts a
 * DepartmentListRequest in doFilialAction, and a filial with a duty id is handed to DutyActivity
 * through the session info.
 */
package ru.elmenia.medcabinet.schedule;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import ru.elmenia.common.DetailMediaHelper;
import ru.elmenia.extended.CustomExtendedListItem;
import ru.elmenia.medcabinet.DepartmentListNewActivity;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.duty.DutyActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.DepartmentListRequest;
import ru.elmenia.protocol.FilialListRequest;
import ru.elmenia.tasks.RequestAsyncTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class AddAppointmentFragment extends Fragment {

	@SuppressWarnings("unused")
	private static final int SEARCH_MIN_ITEMS_COUNT = 2;//мин. количество элементов для показа строки поиска

	/**
	 * Assigned in onViewCreated before loadData runs, because fillListView, its click listener and
	 * onStart all use it; onStart comes after onViewCreated in the fragment lifecycle, so it is
	 * set by then.
	 */
	private StickyListHeadersListView listView = null;

	private Menu menu = null;

	@Override
	public void onViewCreated(final View view, Bundle savedInstanceState) {
    	super.onViewCreated(view, savedInstanceState);
		listView = (StickyListHeadersListView) view.findViewById(R.id.schedule_list);
		// Must follow the findViewById above, since loadData may call fillListView at once when
		// the controller already holds the filial list.
		loadData();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setHasOptionsMenu(true);//чтобы были меню
		return inflater.inflate(R.layout.fragment_add_appointment, container, false);
	}
	
	@Override
	public void onStart() {
	    super.onStart();
	    // Only redraws the list from a request stored earlier; if none has loaded yet this does
	    // nothing, and the success callback in loadData fills the list instead.
	    FilialListRequest fListRequest = ((SchedApplication)getLifecycleActivity().getApplicationContext())
		.getController().getFilialListRequest();
	    //просто обновляем AttachedListView, без создания данных внутри
	    if (fListRequest != null) {
	    	fListRequest.getListViewController().refreshAttachedListView(listView);
	    }
	}
	
	/**
	 * The controller's stored FilialListRequest acts as a cache. On the first visit it is null, so
	 * a request is built and run, and fillListView happens in the success callback. On any later
	 * visit it is already set, so the list is filled at once without a network round trip.
	 */
	private void loadData() {
		final SchedApplication schedApp = (SchedApplication)getLifecycleActivity().getApplicationContext();
		if (schedApp.getController().getFilialListRequest() != null) {
			//уже есть данные
			fillListView();
		}
		else {
			final FilialListRequest fListRequest = new FilialListRequest(schedApp.getController(),
					schedApp.getImageController());
			// The request carries the user auth id; the client auth id is only sent later, with
			// the department request.
			fListRequest.extpCode = schedApp.getController().getUserAuthId();
			RequestAsyncTask<FilialListRequest> task = new RequestAsyncTask<FilialListRequest>(
					getLifecycleActivity().getApplicationContext(),
					getLifecycleActivity().getSupportLoaderManager(),
					getLifecycleActivity().getSupportFragmentManager(),
					schedApp,
					getString(R.string.progress_loading)) {
				@Override
				protected void onSuccessExecute() {
					//запрос выполнен успешно
					schedApp.getController().setFilialListRequest(fListRequest);
					// The request is stored before fillListView, because fillListView reads it
					// back from the controller rather than from this local.
					fillListView();
				}

				@Override
				protected Context getActivityContext() {
					return getLifecycleActivity();
				}
			};
			//запускаем
			task.execute(fListRequest);
		}		
	}
	
	/**
	 * The click listener is set again on every call, replacing any earlier one, so repeated fills
	 * do not stack handlers.
	 */
	private void fillListView() {
		final SchedApplication schedApp = (SchedApplication)getLifecycleActivity().getApplicationContext();
		FilialListRequest fListRequest = schedApp.getController().getFilialListRequest();
		if (fListRequest != null) {
			// The request object is shared through the controller and reused on later visits, so
			// the search string is reset each time the list is attached.
			fListRequest.searchString = "";//всегда без фильтра
		    fListRequest.initListViewController(schedApp).attachListView(getLifecycleActivity(), listView);
		    //listener
		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The clicked view's id, together with the item's mediaId and dutyId, chooses
					// which of the three branches below runs.
					long itemLayoutId = view.getId();
					CustomExtendedListItem item = (CustomExtendedListItem)listView.getItemAtPosition(position);
					// An empty dutyId means an ordinary booking through doFilialAction; any other
					// value takes the duty branch.
					FilialListRequest.FilialItem filItem = (FilialListRequest.FilialItem)item.getObject();
					// A tap on the image view with a non-empty mediaId opens the media
					// detail screen instead of booking; an empty mediaId falls through to the
					// usual branch handling.
					if (itemLayoutId == R.id.extended_list_image &&
							!filItem.mediaId.isEmpty()) {
						//сразу в дочерний
						DetailMediaHelper.moveToDetailActivityFromFilialList(getLifecycleActivity(),
								filItem.mediaId, filItem.fName, filItem);
					}
					else if (filItem.dutyId.equals(""))
						//нет дежурного - обычная запись
						doFilialAction((CustomExtendedListItem)listView.getItemAtPosition(position));
					else //Дежурный
					{
						// The intent below carries no extras, so DutyActivity can receive the
						// chosen filial only through the session info.
						schedApp.getController().getSessionInfo().setFilialItem(filItem);
						Intent intent = new Intent(getLifecycleActivity(), DutyActivity.class);
						startActivity(intent);
					}
				}
			});
			// setImportantForAutofill exists only from API 26 (O), hence the version guard; it
			// keeps the list and all its rows out of autofill.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				listView.setImportantForAutofill(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS);
			}

		}
	}
	
	/**
	 * Non-selectable items are ignored. For a selectable one, the request is filled with the
	 * filial, cash id and online mode of the chosen item plus both auth ids, then run in the
	 * background.
	 */
	public void doFilialAction(CustomExtendedListItem item) {
	    if (item.isSelectable()) {
			final SchedApplication schedApp = (SchedApplication)getLifecycleActivity().getApplicationContext();
			//запрос
			final DepartmentListRequest dListRequest = new DepartmentListRequest(schedApp.getController(),
					schedApp.getImageController());
			//заполняем данные из выбранного filItem
			final FilialListRequest.FilialItem filItem = (FilialListRequest.FilialItem)item.getObject();
			dListRequest.filList = filItem.filial;
			dListRequest.cashList = filItem.cashId;
			dListRequest.onlineMode = filItem.onlineMode;
			dListRequest.viewType = 1;
			dListRequest.pCode = schedApp.getController().getClientAuthId();
			dListRequest.extpCode = schedApp.getController().getUserAuthId();
			RequestAsyncTask<DepartmentListRequest> task = new RequestAsyncTask<DepartmentListRequest>(getLifecycleActivity().getApplicationContext(),
					getLifecycleActivity().getSupportLoaderManager(),
					getLifecycleActivity().getSupportFragmentManager(),
					schedApp,
					getString(R.string.progress_loading)) {
				
				@Override
				protected void onSuccessExecute() {
					//запрос выполнен успешно
					schedApp.getController().setDepartmentListRequest(dListRequest);
					// The department request and the chosen filial are both saved only in the
					// success callback, so a failed load leaves the session's earlier filial in
					// place.
					schedApp.getController().getSessionInfo().setFilialItem(filItem);
				}
				
				@Override
				protected Context getActivityContext() {
					return getLifecycleActivity();
				}
				
				@Override
				protected Class<?> getSuccessActivity() {
					// This class is given to the task as its success activity, so the department
					// list screen opens only after the request succeeds.
					return DepartmentListNewActivity.class;
				}
			};
			//запускаем
			task.execute(dListRequest);
	    }
	}

	/** The activity this fragment is attached to (the code calls it by this name). */
	private androidx.fragment.app.FragmentActivity getLifecycleActivity() {
		// Every SchedApplication lookup and task in these fragments goes through this activity, so
		// none of them can be used before the fragment is attached.
		return getActivity();
	}
}
