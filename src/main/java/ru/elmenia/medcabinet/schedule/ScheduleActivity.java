/*
 * Lists the free time slots of the doctor chosen earlier and books the one the user confirms. The
 * doctor item, the filial item, the free-schedule item and the ScheduleRequest all come from the
 * application controller and its session info. onResume attaches the stored ScheduleRequest to the
 * list on every resume. A click on a selectable slot shows a confirmation dialog; Yes calls
 * doScheduleRecReserve. That method runs executeCheck with the slot's check data, and only when
 * the check passes does it send a ScheduleRecReserveRequest. When the reservation succeeds, the
 * reservation info and the slot go into the session and ScheduleRecRedirectActivity starts.
 */
package ru.elmenia.medcabinet.schedule;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.app.AlertDialog;

import ru.elmenia.extended.CustomExtendedListItem;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.main_parents.CustomClientListActivity;
import ru.elmenia.medcabinet.main_parents.CustomListActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.protocol.DoctScheduleFreeRequest;
import ru.elmenia.protocol.DoctorListRequest;
import ru.elmenia.protocol.FilialListRequest;
import ru.elmenia.protocol.ScheduleRecReserveRequest;
import ru.elmenia.protocol.ScheduleRequest;
import ru.elmenia.tasks.RequestAsyncTask;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ScheduleActivity extends CustomClientListActivity {
	
    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//Название
		DoctorListRequest.DoctorItem doctItem = ((SchedApplication)getApplicationContext())
				.getController().getSessionInfo().getDoctorItem();
		// Without a doctor item in the session, the action bar keeps its default title.
		if (doctItem != null)
			getSupportActionBar().setTitle(doctItem.dName);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		SchedApplication schedApp = (SchedApplication)getApplicationContext();
		ScheduleRequest scheduleRequest = schedApp.getController().getScheduleRequest();
	    // With no stored ScheduleRequest, no list is attached and no click listener is installed,
	    // so the screen stays empty.
	    if (scheduleRequest != null) {
	    	final StickyListHeadersListView listView = (StickyListHeadersListView)findViewById(R.id.customListView);
		    scheduleRequest.initListViewController(schedApp).attachListView(this, listView);
		    //listener - action
		    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Each row's object is a ScheduleRequest.ScheduleItem, which doScheduleAction
					// casts back.
					doScheduleAction((CustomExtendedListItem)listView.getItemAtPosition(position));
				}
			});
	    }
	}
	
	public void doScheduleRecReserve(final ScheduleRequest.ScheduleItem scheduleItem) {
		final SchedApplication schedApp = (SchedApplication)getApplicationContext();
		// The filial item and the free-schedule item are read now, when the method is called; the
		// callback below uses these captured values, not values read after the check.
		final FilialListRequest.FilialItem filItem = schedApp.getController().getSessionInfo().getFilialItem();
		schedApp.getController().getSessionInfo().getDepartmentItem();
		schedApp.getController().getSessionInfo().getDoctorItem();
		final DoctScheduleFreeRequest.DoctScheduleFreeItem doctScheduleFreeItem = schedApp.getController().getSessionInfo().getDoctScheduleFreeItem();
		schedApp.getController().getScheduleRequest();
		// The reservation request is built and sent only inside onSuccessCheck, so nothing is
		// reserved unless this check on the slot's data succeeds.
		executeCheck(scheduleItem.getCheckData(), new CustomListActivity.OnCheckListener() {
			@Override
			public void onSuccessCheck() {
				final ScheduleRecReserveRequest schedReserveRequest =
						new ScheduleRecReserveRequest(schedApp.getController(), schedApp.getImageController());
				// The request filial comes from the free-schedule item, while the online type
				// further down comes from the session's filial item; both were captured before the
				// check.
				schedReserveRequest.setRequestFilial(doctScheduleFreeItem.filial);
				//берём из сохранённого в сессии
				schedReserveRequest.schList.addAll(schedApp.getController().getSessionInfo().getSchList());
				//вся связка уникального для записи
				schedReserveRequest.dCode = scheduleItem.dCode;
				// The doctor code, date, start and end hour and minute, schedule ident and
				// department number together identify the single slot being reserved.
				schedReserveRequest.workDate = scheduleItem.wDate;
				schedReserveRequest.bHour = scheduleItem.bHour;
				schedReserveRequest.bMin = scheduleItem.bMin;
				schedReserveRequest.fHour = scheduleItem.fHour;
				schedReserveRequest.fMin = scheduleItem.fMin;
				schedReserveRequest.schedIdent = scheduleItem.schedIdent;
				schedReserveRequest.depNum = scheduleItem.depNum;
				schedReserveRequest.onlineType = filItem.onlineMode;
				schedReserveRequest.pCode = schedApp.getController().getClientAuthId();
				schedReserveRequest.extpCode = schedApp.getController().getUserAuthId();
				RequestAsyncTask<ScheduleRecReserveRequest> task = new RequestAsyncTask<ScheduleRecReserveRequest>(
						getApplicationContext(),
						getSupportLoaderManager(),
						getSupportFragmentManager(),
						schedApp,
						getString(R.string.progress_schedule_make)) {
					
					@Override
					protected void onSuccessExecute() {
						//запрос выполнен успешно
						schedApp.getController().getSessionInfo().
						setScheduleRecReserveInfo(schedReserveRequest.getScheduleRecReserveInfo());
						schedApp.getController().getSessionInfo().setScheduleItem(scheduleItem);
						// The intent carries no extras; the next screen gets the reservation info
						// and the chosen slot only through the session.
						Intent intent = new Intent(getTaskContext(), ScheduleRecRedirectActivity.class);
						startActivity(intent);
					}
					
					@Override
					protected Context getActivityContext() {
						// Returns this activity, not the application context passed to the
						// constructor above.
						return ScheduleActivity.this;
					}
				};
				//запускаем
				task.execute(schedReserveRequest);
			}
		});

	}
	
	public void doScheduleAction(CustomExtendedListItem item) {
	    if (item.isSelectable()) {
			SchedApplication schedApp = (SchedApplication)getApplicationContext();
			final ScheduleRequest.ScheduleItem scheduleItem = (ScheduleRequest.ScheduleItem)item.getObject();
	    	DoctScheduleFreeRequest.DoctScheduleFreeItem doctScheduleFreeItem = schedApp.getController().getSessionInfo().getDoctScheduleFreeItem();
	    	// When the session holds no free-schedule item, the click does nothing. This guard
	    	// also means the item was non-null when the dialog opened, which the dialog's Yes path
	    	// into doScheduleRecReserve depends on.
	    	if (doctScheduleFreeItem != null) {
			    //модальный диалог
				AlertDialog.Builder dialog = new AlertDialog.Builder(this);
				dialog.setTitle(R.string.dialog_confirmation);
				StringBuilder dialogMessage = new StringBuilder();
				// Builds HTML text. With a filial name N, a date D and an interval I, the message
				// reads filial label, bold N, a blank line, date label, bold D, a line break,
				// interval label, bold I, a blank line, then the reservation notice.
				dialogMessage.append(getString(R.string.schedule_rec_filial)
						+ ": <b>" + doctScheduleFreeItem.fName + "</b><br/><br/>");
				dialogMessage.append(getString(R.string.schedule_rec_date) + ": <b>" + scheduleItem.getDateText() + "</b><br/>");
				dialogMessage.append(getString(R.string.schedule_rec_interval) + ": <b>" + scheduleItem.getTimeInterval() + "</b><br/><br/>");
				dialogMessage.append(getString(R.string.notification_schedule_reserve));
				// Html.fromHtml turns the b and br tags above into bold text and line breaks in
				// the dialog.
				dialog.setMessage(Html.fromHtml(dialogMessage.toString()));
				// Back or a tap outside closes the dialog, like No, without reserving.
				dialog.setCancelable(true);
				dialog.setPositiveButton(R.string.dialog_yes, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//вызов записи на приём
						doScheduleRecReserve(scheduleItem);
					}
				});
				dialog.setNegativeButton(R.string.dialog_no, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

				AlertDialog alertDialog = dialog.create();
				alertDialog.show();
	    	}
	    }
	}

}
