/*
 * Shows the result of a duty-doctor reservation and lets the patient either pay for it or join an
 * online consultation tied to it. Every value comes from the controller's session info on the
 * application object. onCreate renders the search response. executePay turns the reserve's payment
 * info into a payment load request. executeOnline opens a conference for the reserve, joins it,
 * and turns incoming chat messages into notifications and stored chat items. The handlers take a
 * View argument, the shape of a layout click handler, and rely on onCreate having set schedApp
 * first.
 */
package ru.elmenia.medcabinet.duty;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.vc.TrueConfSDK;

import ru.elmenia.common.utils.Helpers;
import ru.elmenia.extended.ChatModel;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.share.AlertActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medcabinet.user.ChatConfActivity;
import ru.elmenia.medcabinet.user.HomeActivity;
import ru.elmenia.medcabinet.user.payment.PaymentExecuteActivity;
import ru.elmenia.medframework.ConferenceManager;
import ru.elmenia.medframework.ProfileInfo;
import ru.elmenia.protocol.ClientInfoRequest;
import ru.elmenia.protocol.ConferenceOpenRequest;
import ru.elmenia.protocol.DutySearchRequest;
import ru.elmenia.protocol.PaymentListRequest;
import ru.elmenia.protocol.PaymentLoadRequest;
import ru.elmenia.protocol.ScheduleRecReserveRequest;
import ru.elmenia.requests.ProfileClientInfoRequest;
import ru.elmenia.tasks.ConferenceAsyncTask;
import ru.elmenia.tasks.JoinAsyncTask;
import ru.elmenia.tasks.PaymentAsyncTask;

public class DutyResultActivity extends AppCompatActivity {
    TextView viewInfo;
    /**
     * Application object cast once in onCreate; every handler reads the controller and session
     * through it, so none may run before onCreate.
     */
    SchedApplication schedApp;
    Button payButton;

    /**
     * Payment item taken from the session when the screen is created.
     */
    PaymentListRequest.PaymentListItem paymentItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duty_result);

        viewInfo = findViewById(R.id.viewInfo);
        payButton = findViewById(R.id.pay_button);

        getSupportActionBar().setTitle("Резерв успешно сформирован");
        schedApp = ((SchedApplication) getApplicationContext());

        paymentItem = schedApp.getController().getSessionInfo().getPaymentItem();

        DutySearchRequest.DutySearchResponce dutyResult = schedApp.getController().getSessionInfo().getDutySearchResponce();
        // A zero price hides the pay button entirely; otherwise its label is the word "Оплатить"
        // followed by the price formatted by Helpers for the current context.
        if(dutyResult.price == 0) {
            payButton.setVisibility(View.GONE);
        }
        else {
            payButton.setText("Оплатить " + Helpers.INSTANCE.toPrice((double) dutyResult.price, getApplicationContext()));
        }

        // Built as HTML so the values render bold; the specialization line is added only when
        // depName is not empty, while the doctor and time lines are always present.
        String rText = "";
        if(!dutyResult.depName.equals(""))
            rText = rText + "Специализация: <b>" + dutyResult.depName + "</b><br/>";
        rText = rText + "Врач: <b>" + dutyResult.dName + "</b><br/>"
                + "Время:: <b>" + dutyResult.st + " - " + dutyResult.en + "</b><br/>";

        viewInfo.setText(Html.fromHtml(rText));
    }

    public void continueScheduleRecList(View view) {
        showMySchedule();
    }

    public void showMySchedule() {
        // Records the schedule action on the application before HomeActivity starts; CLEAR_TOP
        // removes activities above an existing HomeActivity in the task instead of stacking
        // another one.
        schedApp.setProfileAction(ProfileClientInfoRequest.ClientAuthAction.CA_MY_SCHEDULE);
        overridePendingTransition(0, 0);
        Intent intent = new Intent(this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void executePay(View view) {
        ScheduleRecReserveRequest.ScheduleRecReserveInfo resevreInfo = schedApp.getController().getSessionInfo().getScheduleRecReserveInfo();
        // Without a reserve or its payment info there is nothing to pay, so the tap is ignored
        // without any feedback.
        if(resevreInfo == null || resevreInfo.paymentInfo == null)
            return;
        ClientInfoRequest clientInfo = schedApp.getController().getClientAuth();
        ProfileInfo profileInfo = schedApp.getController().getActiveProfile();

        // Order, branch, profile and amount are copied from the reserve's payment info; only the
        // method, URLs and patient code come from elsewhere.
        final PaymentLoadRequest request = new PaymentLoadRequest(schedApp.getController());
        request.orderId = resevreInfo.paymentInfo.orderId;
        request.filial = resevreInfo.paymentInfo.filial;
        request.payProfileId = resevreInfo.paymentInfo.payProfileId;
        request.payAmount = resevreInfo.paymentInfo.payAmount;
        request.payMethod = "AC";
        request.baseUrl = "https://" + profileInfo.getSiteAddress();
        request.successUrl = request.baseUrl + "/payments";
        request.errorUrl = request.successUrl;
        request.pCode = clientInfo.getClientMainInfo().pCode;

        new PaymentAsyncTask<PaymentLoadRequest>(getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), schedApp, getString(R.string.progress_load_payment)) {
            @Override
            protected void onSuccessExecute() {
                // The loaded request is saved in session info and the payment action is set before
                // PaymentExecuteActivity opens, so both are in place when that screen starts.
                schedApp.getController().getSessionInfo().setPaymentLoadRequest(request);

                schedApp.setPaymentAction(ProfileClientInfoRequest.ClientAuthAction.CA_MY_SCHEDULE);
                Intent intent = new Intent(getTaskContext(), PaymentExecuteActivity.class);
                startActivity(intent);
            }
        }.execute(request);
    }

    public void executeOnline(View view) {
        final ConferenceManager conferenceManager = schedApp.getConferenceManager();
        // The chat button is added only when a conference manager exists; without one the check
        // below returns.
        if(conferenceManager != null)
            conferenceManager.addButton(getButtonForChat());

        final ScheduleRecReserveRequest.ScheduleRecReserveInfo resevreInfo = schedApp.getController().getSessionInfo().getScheduleRecReserveInfo();
        // Both the reserve and the conference manager are required; the manager is checked here
        // too because the join callback captures it.
        if(resevreInfo == null || conferenceManager == null)
            return;

        ClientInfoRequest clientInfo = schedApp.getController().getClientAuth();
        ProfileInfo profileInfo = schedApp.getController().getActiveProfile();

        final ConferenceOpenRequest openRequest = new ConferenceOpenRequest(schedApp.getController());
        // The conference is keyed by the reserve's schedule id and shown under the patient's name.
        openRequest.objectId = resevreInfo.reserveSchedId;
        openRequest.objectType = 0;
        openRequest.dispayName = clientInfo.getClientMainInfo().pName;

        // Two tasks run in sequence: this one opens the conference, and only when it succeeds does
        // the join task start with the returned conference info.
        ConferenceAsyncTask<ConferenceOpenRequest> task = new ConferenceAsyncTask<ConferenceOpenRequest>(getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), schedApp, getString(R.string.progress_open_conference)) {
            @Override
            protected void onSuccessExecute() {
                //конфа создана, входим в нее
                JoinAsyncTask<ConferenceOpenRequest.ConferenceInfo> joinTask = new JoinAsyncTask<ConferenceOpenRequest.ConferenceInfo>(getApplicationContext(), getSupportLoaderManager(), getSupportFragmentManager(), getString(R.string.progress_enter_conference)) {
                    @Override
                    protected void onSuccessExecute() {
                        // Chat history returned with the conference info is handed to the
                        // controller before logging in to the conference.
                        schedApp.getController().setChatMessages(openRequest.getConferenceInfo().messages);
                        //авторизуемся в этой конфе
                        conferenceManager.joinConference(schedApp, openRequest.getConferenceInfo().server, openRequest.getConferenceInfo().login,
                                openRequest.getConferenceInfo().password, openRequest.getConferenceInfo().confid, new ConferenceManager.ConferenceEventListener() {
                                    @Override
                                    public void onErrorExecute(String message) {
                                        // killProgress here and in onSuccessLogin is what ends the
                                        // progress that both tasks were told to keep running.
                                        killProgress();
                                        Intent intent = new Intent(getTaskContext(), AlertActivity.class);
                                        intent.putExtra("message", getString(R.string.conference_error));
                                        // NEW_TASK is needed because the task context may not be
                                        // an Activity.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getTaskContext().startActivity(intent);
                                    }

                                    @Override
                                    public void onSuccessLogin() {
                                        killProgress();
                                    }

                                    @Override
                                    public void onMessageRecived(String senderName, String message) {

                                        NotificationManager notificationManager;
                                        // API 23 added the class-based getSystemService; older
                                        // versions look the service up by its name constant.
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                            notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
                                        } else {
                                            notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
                                        }

                                        // From API 26 a notification must name an existing
                                        // channel; creating a channel whose id already exists adds
                                        // none, so repeating it on each message is allowed.
                                        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            NotificationChannel channel = new NotificationChannel("my_channel_01", "my_channel_01", NotificationManager.IMPORTANCE_DEFAULT);
                                            notificationManager.createNotificationChannel(channel);
                                        }

                                        Intent intent = new Intent(DutyResultActivity.this, ChatConfActivity.class);
                                        // FLAG_IMMUTABLE stops the receiver of the PendingIntent
                                        // from altering the intent; with request code 0 and the
                                        // same intent, every message reuses one PendingIntent.
                                        PendingIntent pendingIntent = PendingIntent.getActivity(DutyResultActivity.this, 0 /* Request code */, intent,
                                                PendingIntent.FLAG_IMMUTABLE);

                                        Notification notification = new NotificationCompat.Builder(getApplicationContext(), "my_channel_01")
                                                .setSmallIcon(R.drawable.ic_stat_notification)
                                                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.primary))
                                                .setContentTitle(senderName)
                                                .setContentText(message)
                                                .setAutoCancel(true)
                                                .setPriority(Notification.PRIORITY_HIGH)
                                                .setContentIntent(pendingIntent)
                                                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                                                .setStyle(new NotificationCompat.BigTextStyle()
                                                        .bigText(message))
                                                .build();
                                        // The notification id is always 0, so each new message
                                        // replaces the previous notification instead of adding
                                        // another.
                                        notificationManager.notify(0 /* ID of notification */, notification);

                                        // The message is also stored under the reserve's schedule
                                        // id, which is why resevreInfo is final and captured by
                                        // this callback.
                                        ChatModel newItem = new ChatModel(null, senderName, message, "test4@chat.example", false);
                                        schedApp.getController().addChatMessage(resevreInfo.reserveSchedId, newItem);
                                    }
                                });
                    }
                };
                // Both flags are set before execute so the progress keeps running across the open
                // and join steps until the listener calls killProgress.
                joinTask.setContinueProgress(true);
                joinTask.setRetainProgress(true);
                joinTask.execute(openRequest.getConferenceInfo());
            }
        };
        task.setRetainProgress(true);
        task.execute(openRequest);
    }

    /**
     * Builds the bar handed to the conference manager: full width, 150 px tall, dark background,
     * with a 150 by 150 px chat icon pinned to the right edge and centred vertically. The sizes
     * are raw pixels, so their physical size varies with screen density.
     */
    View getButtonForChat() {
        RelativeLayout layout = new RelativeLayout(this);
        layout.setBackgroundColor(Color.parseColor("#FF1D1D1D"));
        ImageButton imageButton = new ImageButton(getApplicationContext());
        imageButton.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        imageButton.setImageResource(R.drawable.ic_chat);
        imageButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the chat from the SDK's application context; a non-Activity context
                // cannot start an activity without NEW_TASK.
                Intent intent = new Intent(TrueConfSDK.getInstance().getAppContext(), ChatConfActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                TrueConfSDK.getInstance().getAppContext().startActivity(intent);
            }
        });
        imageButton.setLayoutParams(new ViewGroup.LayoutParams(150, 150));
        // The parameters passed to addView are the ones the layout applies, replacing the plain
        // ViewGroup parameters set on the button just above.
        RelativeLayout.LayoutParams positionRule = new RelativeLayout.LayoutParams(150, 150);
        positionRule.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        positionRule.addRule(RelativeLayout.CENTER_VERTICAL);
        layout.addView(imageButton, positionRule);
        layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 150));
        return layout;
    }
}
