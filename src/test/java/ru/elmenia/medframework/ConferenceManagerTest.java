/*
 * Tests ConferenceManager against the SDK singleton and a conferencing server on the loopback
 * address. join asks the manager to enter a conference, catches the Call activity it starts and
 * builds that screen through Robolectric. Each controller is kept so tearDown can destroy any
 * screen still open. The Listener records logins, errors and chat messages, and tearDown then
 * hangs up, destroys the screens, clears the manager, drops it as an SDK listener and stops the
 * SDK, in that order, so the next test starts with no call.
 */
package ru.elmenia.medframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.gui.activities.Call;
import com.vc.jnilib.callbacks.ChatCallback;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.videochat.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * A video consultation as the app holds it through the video-call layer, against the stand-in
 * conferencing server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class ConferenceManagerTest {

    /**
     * Loopback address, so the server is reached on this machine; the unreachable case uses a
     * different host.
     */
    private static final String SERVER = "127.0.0.1";

    private Application app;
    private ConferenceManager conferenceManager;
    /**
     * One listener serves the whole test, so its counts add up across several joins.
     */
    private final Listener listener = new Listener();
    /**
     * Call screens still alive. A test that destroys a screen itself removes it here, so tearDown
     * does not destroy it twice.
     */
    private final List<ActivityController<Call>> screens = new ArrayList<>();

    private static class Listener implements ConferenceManager.ConferenceEventListener {
        /**
         * Number of onSuccessLogin calls; each successful join adds one.
         */
        int logins;
        final List<String> errors = new ArrayList<>();
        final List<String> messages = new ArrayList<>();

        @Override
        public void onSuccessLogin() {
            logins++;
        }

        @Override
        public void onErrorExecute(String error) {
            errors.add(error);
        }

        @Override
        public void onMessageRecived(String from, String message) {
            // Stored as "from: message", so a test can compare sender and text in one string.
            messages.add(from + ": " + message);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Audio and camera are granted up front, so the call screen opens without a permission
        // prompt.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        // The SDK keeps the process's context from its first start; each test has an application
        // of its own in the one process the tests share.
        App.AppContext = app;
        conferenceManager = new ConferenceManager();
    }

    @After
    public void tearDown() {
        // The call is ended while the manager is still a listener, and the idle lets the screen
        // react before it is destroyed.
        TrueConfSDK.getInstance().hangup();
        idle();
        for (ActivityController<Call> screen : screens) {
            screen.pause().stop().destroy();
        }
        conferenceManager.clear();
        TrueConfSDK.getInstance().removeTrueconfListener(conferenceManager);
        // Drops what the SDK keeps of this test's application.
        TrueConfSDK.getInstance().stop();
    }

    private static void idle() {
        // Runs every task queued on the main looper, where SDK callbacks and activity starts are
        // delivered in these tests.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ActivityController<Call> join(String confId) {
        // The manager starts the Call activity instead of returning it. The started intent is read
        // back and used to build and set up the real screen.
        conferenceManager.joinConference(app, SERVER, "patient", "secret", confId, listener);
        idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the call screen is opened", started);
        assertEquals(Call.class.getName(), started.getComponent().getClassName());
        ActivityController<Call> call = Robolectric.buildActivity(Call.class, started).setup();
        screens.add(call);
        idle();
        return call;
    }

    @Test
    public void joinShowsConferenceChatsAndHangsUpSoASecondJoinWorks() {
        // A button added before the join must end up in the call screen's button_contanier.
        Button chatButton = new Button(app);
        conferenceManager.addButton(chatButton);

        ActivityController<Call> call = join("consult-1");

        assertEquals(1, listener.logins);
        assertTrue(TrueConfSDK.getInstance().isInConference());
        Call screen = call.get();
        assertTrue(screen.getConferenceManager().isConference());
        assertNotNull(screen.getSupportFragmentManager().findFragmentById(R.id.rl_gl));
        assertSame(chatButton.getParent(), screen.findViewById(R.id.button_contanier));

        // Sending reports true while in a conference. The reply is then fed in through the SDK's
        // chat callback, and after the idle the listener holds exactly that one message.
        assertTrue(TrueConfSDK.getInstance().sendChatMessage("", "Добрый день"));
        new ChatCallback(app).OnChatMessageReceived(new ChatV2MessageJni("doctor", "consult-1", "Слушаю вас"));
        idle();
        assertEquals(List.of("doctor: Слушаю вас"), listener.messages);

        TrueConfSDK.getInstance().hangup();
        idle();
        // After the hangup the screen finishes and the manager goes back to idle. The screen is
        // destroyed here and removed from screens, so the second join starts clean.
        assertTrue(screen.isFinishing());
        assertFalse(TrueConfSDK.getInstance().isInConference());
        assertTrue(screen.getConferenceManager().isIdle());
        call.pause().stop().destroy();
        screens.remove(call);

        ActivityController<Call> second = join("consult-2");
        // The same listener now counts two logins, and no error was reported over both joins.
        assertEquals(2, listener.logins);
        assertTrue(second.get().getConferenceManager().isConference());
        assertTrue(listener.errors.isEmpty());
    }

    @Test
    public void rejectingThroughTheSdkHangsUpTheCallScreen() {
        ActivityController<Call> call = join("consult-4");

        // acceptCall(true) reports true, and after the idle the call screen is finishing and the
        // SDK is out of the conference.
        assertTrue(TrueConfSDK.getInstance().acceptCall(true));
        idle();
        assertTrue(call.get().isFinishing());
        assertFalse(TrueConfSDK.getInstance().isInConference());
    }

    @Test
    public void serverElsewhereCannotBeReached() {
        // When the server cannot be reached, nothing is reported at first: no login and no error
        // right away.
        conferenceManager.joinConference(app, "vc.example.org", "patient", "secret", "consult-3", listener);
        idle();
        assertEquals(0, listener.logins);

        // After 20 seconds of looper time exactly one error has arrived, and the SDK is not
        // connected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals(List.of("Could not connect to server"), listener.errors);
        assertFalse(TrueConfSDK.getInstance().isConnectedToServer());
    }
}
