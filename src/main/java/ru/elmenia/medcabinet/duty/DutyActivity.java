/*
 * Finds the nearest on-duty appointment for the session's filial and lets the user reserve it.
 * onCreate sends a DutySearchRequest with the filial's dutyId through DutyExecuteTask, using the
 * active profile's site address. On success it shows the date, time, doctor and price, reveals the
 * button, hides the progress bar and saves the response in the session. On error it shows a dialog
 * whose closing leaves the screen. The button builds a reservation from that same search response,
 * so it depends on the search having succeeded.
 */
package ru.elmenia.medcabinet.duty;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import java.text.SimpleDateFormat;

import ru.elmenia.common.utils.Helpers;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medframework.DutyExecuteTask;
import ru.elmenia.protocol.DutySearchRequest;
import ru.elmenia.protocol.OAuthRequest;
import ru.elmenia.protocol.ScheduleRecReserveRequest;
import ru.elmenia.tasks.RequestAsyncTask;

public class DutyActivity extends AppCompatActivity
{
    SchedApplication schedApp;

    TextView viewInfo;
    Button makeScheduleButton;
    ProgressBar progressBar;

    /**
     * Formats the response date as day, month and four-digit year for display.
     */
    private final SimpleDateFormat DateFormat = new SimpleDateFormat("dd.MM.yyyy");

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Инициализируем активность
        setContentView(R.layout.activity_duty);

        viewInfo = findViewById(R.id.viewInfo);
        makeScheduleButton = findViewById(R.id.make_schedule_button);
        progressBar = findViewById(R.id.progressBar);

        schedApp = (SchedApplication) getApplicationContext();

        final DutySearchRequest dutySearchRequest = new DutySearchRequest(schedApp.getController());

        OAuthRequest.AuthDutyList authDutyList = schedApp.getController().getOAuth().getAuthInfo().authDutyList;
        // The title becomes the name of the duty whose dutyId equals the filial's dutyId; if
        // several match, the last one wins. A null list or no match leaves the title unchanged.
        // equals is called on the filial's dutyId, so that id must not be null.
        if (authDutyList != null)
            for(OAuthRequest.AuthOnlineDuty authOnlineDuty: authDutyList)
                if ( schedApp.getController().getSessionInfo().getFilialItem().dutyId.equals(authOnlineDuty.dutyId)) {
                    getSupportActionBar().setTitle(authOnlineDuty.name);
                }


        // Разрешим кнопку "Назад" в ActionBar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        dutySearchRequest.dutyId = schedApp.getController().getSessionInfo().getFilialItem().dutyId;
        String siteAddress = schedApp.getController().getActiveProfile().getSiteAddress();

        // Отобразим поиск
        DutyExecuteTask<DutySearchRequest> dutyExecuteTask = new DutyExecuteTask<DutySearchRequest>(siteAddress){
            @Override
            protected void onSuccessExecute()
            {
                // The displayed slot is the formatted date, a comma, then the start time string
                // st.
                String dateNextSchedule = DateFormat.format(dutySearchRequest.getDutySearchResponce().date)+", "+dutySearchRequest.getDutySearchResponce().st;

                    String sh = "Ближайшее время приема: <b>"+dateNextSchedule+"</b>" + "<br/>Врач:: <b>" + dutySearchRequest.getDutySearchResponce().dName + "</b><br/>";

                    // The price line is appended only when price is non-zero, formatted by
                    // Helpers.toPrice.
                    if (dutySearchRequest.getDutySearchResponce().price!=0){
                        sh += "</b>Стоимость: <b>"+Helpers.INSTANCE.toPrice(Double.valueOf(dutySearchRequest.getDutySearchResponce().price),getApplicationContext());
                    }

                viewInfo.setText(Html.fromHtml(sh));

                makeScheduleButton.setVisibility(View.VISIBLE);
                // The button appears and the progress bar hides only on this success path.
                progressBar.setVisibility(ProgressBar.GONE);

                // The search response is stored in the session only on success.
                schedApp.getController().getSessionInfo().setDutySearchResponce(dutySearchRequest.getDutySearchResponce());

            }

            @Override
            protected void onErrorExecute(String message)
            {
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(DutyActivity.this, R.style.MedCabinetNewThemeWithoutActionBarAlertDialog);
                    builder.setTitle(R.string.error_title);
                    // The dialog text is the request's statusText rather than the message
                    // argument.
                    builder.setMessage(dutySearchRequest.getStatusInfo().statusText);
                    builder.setPositiveButton(R.string.notification_close, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            onBackPressed();
                        }
                    });
                    // Any dismissal, not only the close button, leads to onBackPressed, so the
                    // user cannot stay on the screen after an error.
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            dialog.cancel();
                            onBackPressed();
                        }
                    });
                    AlertDialog alert = builder.create();
                    if (DutyActivity.this!=null){
                        alert.show();
                    }
                }
                catch (Exception ignored){}
            }
        };
        dutyExecuteTask.execute(dutySearchRequest);

        makeScheduleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final ScheduleRecReserveRequest request = new ScheduleRecReserveRequest(schedApp.getController(), schedApp.getImageController());
                    request.setRequestFilial(String.valueOf(dutySearchRequest.getDutySearchResponce().filial));
                request.dCode = String.valueOf(dutySearchRequest.getDutySearchResponce().dCode);
                request.workDate = dutySearchRequest.getDutySearchResponce().date;


                // st and en are read by position: characters 0–1 give the hour and 3–4 the minute,
                // so "09:30" yields 9 and 30. A shorter string throws
                // StringIndexOutOfBoundsException, and non-digits throw NumberFormatException.
                request.bHour = Integer.valueOf(dutySearchRequest.getDutySearchResponce().st.substring(0,2));
                request.bMin = Integer.valueOf(dutySearchRequest.getDutySearchResponce().st.substring(3,5));
                request.fHour = Integer.valueOf(dutySearchRequest.getDutySearchResponce().en.substring(0,2));
                request.fMin = Integer.valueOf(dutySearchRequest.getDutySearchResponce().en.substring(3,5));


                request.schedIdent = String.valueOf(dutySearchRequest.getDutySearchResponce().schedIdent);
                request.depNum = dutySearchRequest.getDutySearchResponce().depNum;

                // onlineType is fixed at 2 for every reservation made from this screen.
                request.onlineType = 2;
                request.pCode = schedApp.getController().getClientAuthId();
                    request.extpCode = schedApp.getController().getUserAuthId();

                RequestAsyncTask<ScheduleRecReserveRequest> task = new RequestAsyncTask<ScheduleRecReserveRequest>(getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), schedApp, getString(R.string.progress_schedule_make)) {
                    @Override
                    protected void onSuccessExecute()
                    {
                        // The reservation info is saved to the session before DutyResultActivity,
                        // the named success screen, is reached.
                        schedApp.getController().getSessionInfo().setScheduleRecReserveInfo(request.getScheduleRecReserveInfo());
                    }

                    @Override
                    protected Context getActivityContext()
                    {
                        return DutyActivity.this;
                    }

                    @Override
                    protected Class<?> getSuccessActivity()
                    {
                        return DutyResultActivity.class;
                    }
                };
                task.execute(request);
            }
        });



    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Home finishes the activity; super is still called and its result is returned.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

}
