/*
 * Exercises the on-duty doctor flows as a patient. The duty entry is found in the online lists of
 * the home screen, the new-appointment screen or the full list. Its nearest time is reserved and
 * paid, and the patient goes online into a TrueConf conference with its chat. The helpers build on
 * each other (openDuty, reserve, goOnline, joinCall), so each test starts from the furthest step
 * it needs. The SDK is process-wide, so @Before sets App.AppContext to this test's application.
 * @After hangs up, clears and detaches the app's conference manager and stops the SDK.
 */
package ru.elmenia.medcabinet.duty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.gui.activities.Call;
import com.vc.jnilib.callbacks.ChatCallback;
import com.vc.jnilib.data.ChatV2MessageJni;

import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import ru.elmenia.medcabinet.PatientJobsHost;
import ru.elmenia.medcabinet.R;
import ru.elmenia.medcabinet.schedule.RecordToDoctorActivity;
import ru.elmenia.medcabinet.schedule.ScheduleRecInfoActivity;
import ru.elmenia.medcabinet.share.AlertActivity;
import ru.elmenia.medcabinet.share.SchedApplication;
import ru.elmenia.medframework.ConferenceManager;
import ru.elmenia.medcabinet.user.AppointmentActivity;
import ru.elmenia.medcabinet.user.ChatConfActivity;
import ru.elmenia.medcabinet.user.payment.PaymentExecuteActivity;
import ru.elmenia.medcabinet.user.HomeActivity;
import ru.elmenia.medcabinet.user.AllListActivity;

/** The on-duty doctor, from the online entries of the app's screens as a patient meets it. */
@RunWith(RobolectricTestRunner.class)
public class DutyVisitTest extends PatientJobsHost {

    /** Taps the duty among a list's online entries: the duty's screen, with its nearest time. */
    protected DutyActivity tapDuty(RecyclerView online) {
        // Only attached children are searched once the adapter has items. If none shows the duty
        // text, nothing is clicked.
        await("online entries", () -> online.getAdapter().getItemCount() > 0);
        for (int i = 0; i < online.getChildCount(); i++) {
            if (texts(online.getChildAt(i)).contains("Дежурный терапевт онлайн")) {
                online.getChildAt(i).performClick();
                break;
            }
        }
        DutyActivity duty = next(DutyActivity.class);
        // Info is read only after the reserve button shows, which is when the duty's nearest time
        // is on screen.
        await("the duty's time", () -> duty.findViewById(R.id.make_schedule_button).isShown());
        String info = ((TextView) duty.findViewById(R.id.viewInfo)).getText().toString();
        // The info must name the duty doctor and the price 900, with the double colon as it stands
        // in the text.
        assertTrue(info, info.contains("Врач:: Волков Игорь Петрович") && info.contains("900"));
        return duty;
    }

    /** Logs the patient in and taps the duty entry of the home screen's online list. */
    protected DutyActivity openDuty() {
        return tapDuty(patientHome().findViewById(R.id.rvCommunication));
    }

    @Test
    public void dutyIsEnteredFromTheNewAppointmentScreen() {
        patientHome();
        click(tab(R.id.navigation_schedule), R.id.addAppointmentBtn);
        tapDuty(next(RecordToDoctorActivity.class).findViewById(R.id.rvCommunication));
    }

    @Test
    public void dutyIsEnteredFromTheFullListOfOnlineEntries() {
        RecyclerView online = patientHome().findViewById(R.id.rvCommunication);
        // Six entries are expected, and the last, position 5, leads to the full list rather than
        // to a duty.
        await("online entries", () -> online.getAdapter().getItemCount() == 6);
        // Scrolling plus idle lets position 5 be laid out, so findViewHolderForAdapterPosition
        // finds it instead of returning null.
        online.scrollToPosition(5);
        idle(0);
        online.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.constraintContainer).performClick();
        tapDuty(next(AllListActivity.class).findViewById(R.id.allListRecycler));
    }

    /** Reserves the duty's nearest time; the result screen. */
    protected DutyResultActivity reserve() {
        DutyActivity duty = openDuty();
        click(duty, R.id.make_schedule_button);
        return next(DutyResultActivity.class);
    }

    @Test
    public void dutyIsReservedAndListedInTheAppointments() {
        DutyResultActivity result = reserve();
        List<String> shown = texts(result.getWindow().getDecorView());
        // The first text on the result screen is the doctor line, and the pay button carries the
        // 900 price.
        assertTrue(shown.toString(), shown.get(0).contains("Врач: Волков Игорь Петрович"));
        assertTrue(shown.contains("Оплатить 900 ₽"));

        click(result, R.id.pay_button);
        PaymentExecuteActivity pay = next(PaymentExecuteActivity.class);
        ViewGroup root = ((ViewGroup) pay.findViewById(android.R.id.content));
        // The payment WebView is the last child of the content view's first child. Its HTML comes
        // from the shadow's record of the last loadDataWithBaseURL call, so the amount is checked
        // with nothing loaded.
        WebView page = (WebView) ((ViewGroup) root.getChildAt(0)).getChildAt(((ViewGroup) root.getChildAt(0)).getChildCount() - 1);
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("900"));
        // Going back returns to the same result screen, cast here.
        result = (DutyResultActivity) back();
        // The appointments link passes through HomeActivity and then AppointmentActivity, in that
        // order.
        click(result, R.id.schedule_redirect_rec_list);
        next(HomeActivity.class);
        next(AppointmentActivity.class);
    }

    /** Goes online from the result screen and allows the microphone and camera; the call screen in the conference. */
    protected Call goOnline(DutyResultActivity result) {
        click(result, R.id.online_button);
        return joinCall();
    }

    /** The call screen the app opened, the microphone and camera allowed: in the conference. */
    protected Call joinCall() {
        Call call = next(Call.class);
        // The call screen asks for its permissions when it starts. The last request is read from
        // the shadow, granted app-wide, and its result delivered by hand, since nothing on the
        // host answers it.
        ShadowActivity.PermissionsRequest asked = shadowOf(call).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED for every
        // entry.
        int[] granted = new int[asked.requestedPermissions.length];
        call.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        // The call counts as joined only when the SDK reports it is in a conference.
        await("the conference", () -> TrueConfSDK.getInstance().isInConference());
        return call;
    }

    /** The app's button to the chat on the call screen. */
    protected static View chatButton(Call call) {
        // The chat button is the first child of the first child of the SDK layout's button
        // container.
        ViewGroup strip = (ViewGroup) ((ViewGroup) call.findViewById(com.vc.videochat.R.id.button_contanier)).getChildAt(0);
        return strip.getChildAt(0);
    }

    @Before
    public void sdkOfThisProcess() {
        // App.AppContext is static, so each test's new application replaces the one a previous
        // test left there.
        App.AppContext = app;
    }

    /** The process ends: the call, the app's conference manager and the SDK with it. */
    @After
    public void leaveTheCall() {
        // Hangs up and lets the looper run the hang-up callbacks first. Then it clears the
        // manager, removes it as a listener and stops the SDK, so that no conference or listener
        // carries over into the next test.
        TrueConfSDK.getInstance().hangup();
        idle(0);
        ConferenceManager manager = ((SchedApplication) app).getConferenceManager();
        manager.clear();
        TrueConfSDK.getInstance().removeTrueconfListener(manager);
        TrueConfSDK.getInstance().stop();
    }

    @Test
    public void onlineVisitJoinsTheCallWithTheChatButtonAndHangsUpBackToTheApp() {
        Call call = goOnline(reserve());
        assertTrue(call.getConferenceManager().isConference());
        assertTrue(chatButton(call).isShown());

        // The hang-up button is found among the touchables by its text. Clicking it finishes the
        // call screen, and the result screen below resumes.
        for (View v : call.getWindow().getDecorView().getTouchables())
            if (v instanceof Button && ((Button) v).getText().toString().equals("Завершить")) v.performClick();
        assertTrue(call.isFinishing());
        assertEquals(DutyResultActivity.class, resumeBelow().getClass());
        assertFalse(TrueConfSDK.getInstance().isInConference());
    }

    @Test
    public void chatShowsTheKeptAndArrivingMessagesAndSendsOnlyTypedOnes() {
        Call call = goOnline(reserve());
        chatButton(call).performClick();
        ChatConfActivity chat = next(ChatConfActivity.class);
        RecyclerView list = chat.findViewById(R.id.ptfl_chat_page);
        // the chat the doctor kept with the patient, as /api/conference/open returned it, oldest first
        List<String> kept = List.of("Волков Игорь Петрович", "Здравствуйте, как ваше самочувствие?", "Волков Игорь Петрович", "Анализы пришлю в чат");
        // Each kept message shows as an author and a text, so two messages give four texts.
        assertEquals(kept, texts(list));

        // The action button is tapped before typing and again after it, and the second tap sends
        // the typed message.
        click(chat, R.id.chat_action_button);
        type(chat, R.id.et_chat_message, "Добрый день, доктор");
        click(chat, R.id.chat_action_button);
        idle(100);
        // shown once: the conference's server hands it to the others, not back to its sender
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Добрый день, доктор", texts(list).get(kept.size()));

        // the doctor answers during the call: shown, and notified, opening the chat
        new ChatCallback(app).OnChatMessageReceived(new ChatV2MessageJni("d6", ConferenceManager.confId, "Слушаю вас"));
        // A message from d6 in the current conference is handed to the SDK's chat callback as if
        // it had arrived. The list grows to 4 items and a notification is posted whose content
        // intent opens ChatConfActivity.
        await("the doctor's answer", () -> texts(list).contains("Слушаю вас"));
        assertEquals(4, list.getAdapter().getItemCount());
        // get(0) takes the first notification posted during the test.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        assertEquals(ChatConfActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    /** A booked online visit, once paid, goes online from its page into its conference. */
    @Test
    public void bookedOnlineVisitGoesOnlineFromItsPage() throws Exception {
        click(reserve(), R.id.schedule_redirect_rec_list);
        next(HomeActivity.class);
        // Row 2 is the first visit of the list, the reserved duty visit.
        row(next(AppointmentActivity.class), R.id.appointmentList, 2).performClick();
        click(next(ScheduleRecInfoActivity.class), R.id.scheduleRecBtnComplete);
        // payOn is given the payment page opened by the intent, and closing the tab returns to the
        // reloaded appointments list.
        chrome.payOn(awaitIntent().getData());
        chrome.closeTab();
        row(next(AppointmentActivity.class), R.id.appointmentList, 2).performClick();
        click(next(ScheduleRecInfoActivity.class), R.id.scheduleRecBtnOnline);
        joinCall();
        // The conference id is conf followed by the visit's sched id from the session, so sched id
        // 2002 would give conf2002.
        String visit = ((SchedApplication) app).getController().getSessionInfo().getScheduleRecListItem().schedId;
        assertEquals("conf" + visit, ConferenceManager.confId);
    }

    /** The server refuses the conference of a visit that is not online: its check text is shown, no call starts. */
    @Test
    public void refusedConferenceShowsTheServersMessage() {
        DutyResultActivity result = reserve();
        // the in-person visit of the seed data stands in for the reservation
        ((SchedApplication) app).getController().getSessionInfo().getScheduleRecReserveInfo().reserveSchedId = "2002";
        click(result, R.id.online_button);
        AlertActivity alert = next(AlertActivity.class);
        // The server's refusal text is shown in AlertActivity, and no conference starts.
        assertTrue(texts(alert.getWindow().getDecorView()).toString(), texts(alert.getWindow().getDecorView()).contains("Приём не является онлайн-консультацией"));
        assertFalse(TrueConfSDK.getInstance().isInConference());
    }
}
