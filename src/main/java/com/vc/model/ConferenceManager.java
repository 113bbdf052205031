/*
 * Tracks a single call or conference for the app and drives it through native calls, UI screens,
 * tones and EventBus events. A CallState in an atomic reference moves from IDLE to PLACE_CALL,
 * RECEIVE_CALL or CONFERENCE only through compareAndSet. A second start while busy therefore only
 * reopens the call screen. Start methods post one shared timeout runnable, which startConference
 * cancels when it moves the state to CONFERENCE. finishCall only asks the native layer to hang up
 * or reject. The state returns to IDLE in onCallFinished, which also writes call history, plays
 * the busy tone and resets the UI flags that are pushed to native code through
 * SendStatesToJniHelper.
 */
package com.vc.model;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.ConferenceProperties;
import com.vc.data.NotificationsStorage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallRejectCause;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CallTypes;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.enums.ChatState;
import com.vc.data.enums.ConferenceEntranceType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.ParticipantRole;
import com.vc.data.enums.UserGridType;
import com.vc.data.gui.GridLayoutParams;
import com.vc.data.struct.AudioTask;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.hwlib.video.CameraAPI2Manager;
import com.vc.intent.CustomIntent;
import com.vc.intent.EventConferenceChangeRoleRequest;
import com.vc.intent.EventConferenceEntryRequest;
import com.vc.intent.EventConferenceFinish;
import com.vc.intent.EventConferenceRoleOffer;
import com.vc.intent.EventConferenceStateChanged;
import com.vc.intent.EventMissedCallUpdated;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IVibrationManager;
import com.vc.jnilib.SendStatesToJniHelper;
import com.vc.jnilib.callbacks.ConferenceCallback;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.listeners.PhoneStateChangeHandler;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.convertvalues.DateTimeHelper;
import com.vc.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public class ConferenceManager implements IConferenceManager {

    /**
     * When true, getConferenceSettings also logs every native conference type with its limits;
     * while false that block never runs.
     */
    private static final boolean PRINT_RECEIVED_CONFERENCE_SETTINGS = false;
    /**
     * Gates both log() and printConferenceState; while false neither writes anything.
     */
    private static final boolean PRINT_LOG = false;
    private final static String TAG = "ConferenceManager";
    /**
     * Checked against the lower-cased peer id in call; ids containing it bypass fixPeerId, so
     * their "/" parts are kept.
     */
    private static final String RTSP_PREFIX = "#rtsp:";
    /**
     * Milliseconds (100 s) that an outgoing call, a join or a created conference may wait for
     * startConference before the timeout runnable ends it.
     */
    private final static int PLACE_CALL_TIMEOUT = 100000;
    /**
     * Milliseconds (61 s) that an incoming invite may ring before the timeout runnable rejects it.
     */
    private final static int RECEIVE_CALL_TIMEOUT = 61000;

    /**
     * Seconds threshold used by onCallFinished; only conferences lasting at least this long post
     * EventConferenceFinish.
     */
    private final static int ONE_MIN_IN_SEC = 60;
    /**
     * Static flag set by incomingCall and cleared at the start of onCallFinished.
     */
    public static boolean STATE_INCOMING_CALL = false;

    /**
     * Set true by joinConference; nothing in this class resets it.
     */
    public static boolean STATE_JOINING_TO_CONFERENCE = false;
    /**
     * Single source of truth for the call phase; every start path uses compareAndSet from IDLE, so
     * when two starts race only one proceeds.
     */
    private final AtomicReference<CallState> mCallStateHolder = new AtomicReference<CallState>(CallState.IDLE);
    private final AtomicReference<ConferenceType> mCurrentConferenceTypeHolder = new AtomicReference<>(ConferenceType.UNKNOWN);
    private final AtomicReference<ConferenceEntranceType> mEntranceTypeHolder
            = new AtomicReference<>(ConferenceEntranceType.BY_CONFERENCE_ID);
    private final AtomicBoolean mAutomaticEntryToConferenceHolder = new AtomicBoolean(true);
    private final AtomicBoolean mPublicConferenceHolder = new AtomicBoolean(true);

    /**
     * Peer of the current call after fixPeerId; createConference stores "" here, which makes
     * saveCallInfo write no history for created conferences.
     */
    private final AtomicReference<String> mPeerIdHolder = new AtomicReference<>();
    private final AtomicReference<String> mPeerNameHolder = new AtomicReference<>();
    /**
     * Owner id stored only by joinConference; onRejectReceived compares incoming rejects against
     * it.
     */
    private final AtomicReference<String> mConferenceOwnerIdHolder = new AtomicReference<>();
    /**
     * Decides which history entry saveCallInfo writes: incoming calls start as missed and
     * onConferenceStarted upgrades them to incoming once answered.
     */
    private final AtomicReference<CallTypes> mCallType = new AtomicReference<>(CallTypes.DEFAULT_OUTGOING_CALL);
    private final AtomicReference<ChatState> mChatStateHolder = new AtomicReference<>(ChatState.IDLE);

    /**
     * Passed as the notify flag to the call database by saveCallInfo for incoming and missed
     * calls.
     */
    private final AtomicBoolean mNotifyCallHistory = new AtomicBoolean(false);
    /**
     * Set by the timeout runnable for an unanswered outgoing call; saveCallInfo consumes it with
     * compareAndSet so the no-response notification is created once.
     */
    private final AtomicBoolean mPlaceCallNoResponse = new AtomicBoolean(false);
    private final AtomicBoolean mIsP2PCall = new AtomicBoolean(false);
    /**
     * True when the call screen was launched from a non-Activity context while the app was in the
     * background; forgotCallFromBackground reads and clears it.
     */
    private final AtomicBoolean mIsCallFromBackground = new AtomicBoolean(false);
    private final AtomicReference<CameraPreviewState> mCameraPreviewStateHolder
            = new AtomicReference<>(CameraPreviewState.DEFAULT);
    /**
     * Shared phone-state handler: it is registered with TelephonyManager by listenerPhoneState and
     * queried before any call starts.
     */
    private final PhoneStateChangeHandler mPhoneStateListener;
    /**
     * One runnable instance so a single removeCallbacks cancels every pending post of it,
     * including the second post made by incommingBroadcast.
     */
    private final Runnable mStartConferenceTimeoutRunnable = new StartConferenceTimeoutRunnable();
    /**
     * Epoch milliseconds when startConference ran; 0 means no conference is running, and
     * getConferenceDuration then returns 0.
     */
    private final AtomicLong mConferenceStartTimeHolder = new AtomicLong(0);
    /**
     * Duration captured in onCallFinished before the start time is zeroed, so it stays readable
     * after the call ends.
     */
    private final AtomicLong mLastConferenceDurationHolder = new AtomicLong(0);
    private final AtomicReference<String> mConferenceTopicHolder = new AtomicReference<>("");
    private final AtomicReference<String> mLastConferenceOwnerIdHolder = new AtomicReference<>("");

    /**
     * Layout of the participant grid as set by the UI; starts as null until setUserGridParams is
     * called.
     */
    private final AtomicReference<GridLayoutParams> mGridLayoutParamsHolder = new AtomicReference<>(null);
    private final AtomicReference<UserGridType> mUserGridTypeHolder = new AtomicReference<>(UserGridType.NONE);

    /**
     * Set by finishCall to mark a locally requested end; onCallFinished consumes it from
     * PLACE_CALL to choose between stopping silently and playing the busy tone.
     */
    private final AtomicBoolean mWaitForFinishByRequestHolder = new AtomicBoolean(false);
    /**
     * Locks the accept/reject buttons: acceptCall forwards only the first accept, finishCall locks
     * it for pending calls, and onCallFinished unlocks it.
     */
    private final AtomicBoolean mLockCallDialogButtonsStateHolder = new AtomicBoolean(false);
    private final AtomicBoolean mUserPanelStateHolder = new AtomicBoolean(false);
    private final AtomicBoolean mMinimizeUserGridAvailableHolder = new AtomicBoolean(false);
    private final AtomicBoolean mShowAddUserListHolder = new AtomicBoolean(false);
    private final AtomicBoolean mConferenceOwnerPodiumStateHolder = new AtomicBoolean(false);

    private final SendStatesToJniHelper mSendStatesToJniHelper = new SendStatesToJniHelper();
    /**
     * Set by joinByConferenceId when the join was sent or deferred; onConferenceCreated uses it in
     * TV mode to open the call screen once, and finishCall clears it.
     */
    private boolean isJoinConferenceByIdEventFired;
    /**
     * Last peer or conference id passed to the call screen as the "id" extra; static, so it is
     * shared by every instance.
     */
    public static String id="";

    public ConferenceManager() {
        // The handler is a singleton, so every manager instance observes the same phone state.
        mPhoneStateListener = PhoneStateChangeHandler.getInstance();
    }

    @Override
    public void configureManager() {
    }

    @Override
    public void startManager() {
    }

    @Override
    public void stopManager() {
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    //Call

    @Override
    public boolean call(Context context, String peerId, final String peerName, boolean isAudioCall) {
        // Peer ids with the RTSP prefix keep their full text; all others lose anything after the
        // first "/".
        if(peerId.toLowerCase().contains(RTSP_PREFIX)){
            Log.i(TAG, "Rtsp call");
        }else{
            peerId = fixPeerId(peerId);
        }
        // While the phone is busy with a regular call nothing is started and no screen is shown.
        if (isPhoneStateIdle()) {

            // Only the IDLE to PLACE_CALL transition starts a new call; any other state just
            // reopens the call screen below.
            if (mCallStateHolder.compareAndSet(CallState.IDLE, CallState.PLACE_CALL)) {
                App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);

                mPlaceCallNoResponse.set(false);
                mPeerIdHolder.set(peerId);
                mPeerNameHolder.set(peerName);
                if (peerId == null || peerId.length() == 0) {
                    throw new IllegalArgumentException("No peer id. Unable to start conference");
                }
                mIsP2PCall.set(true);
                mCallType.set(CallTypes.DEFAULT_OUTGOING_CALL);
                mNotifyCallHistory.set(false);
                onCallStart();
                // The waiting tone plays until stopRinging releases the audio task when the call
                // starts or ends.
                getAudio().runAudioTask(new AudioTask(R.raw.tc_wait, 3));
                id=peerId;
                // The native call is placed only with microphone permission or when the SDK skips
                // the permission check; otherwise the screen opens in PLACE_CALL and the timeout
                // later ends it.
                if(ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED || !TrueConfSDK.getInstance().isNeedCheckPermission()) {
                    getJniManager().MakeCallP2P(peerId, isAudioCall);
                }
                Log.i("Call_Activity","Start call. Is Audio " + isAudioCall);
                showCallActivity(context, "", isAudioCall, false);
            } else {
                showCallActivity(context, "", isAudioCall, false);
            }
        }
        // Always returns false, whether a call was started or not.
        return false;
    }

    private IAudioManager getAudio() {
        return App.getManagers().getHardware().getAudio();
    }

    private IVibrationManager getVibrationManager() {
        return App.getManagers().getHardware().getVibrationManager();
    }

    @Override
    public boolean createConference(Context context, boolean isAudio, List<String> peerIds, String confName) {
        mIsP2PCall.set(false);
        boolean result = false;
        // The type comes from an earlier setCurrentConferenceType call, not from the arguments.
        ConferenceType conferenceType = getCurrentConferenceType();
        String[] partIds = peerIds.toArray(new String[peerIds.size()]);
        if (isPhoneStateIdle()) {
            // Creating moves straight to CONFERENCE; onConferenceCreated later calls
            // startConference, which accepts CONFERENCE as a start state.
            if (mCallStateHolder.compareAndSet(CallState.IDLE, CallState.CONFERENCE)) {
                // Empty peer id makes saveCallInfo skip history for this conference.
                mPeerIdHolder.set("");
                mPeerNameHolder.set("");
                mCallType.set(CallTypes.UNKNOWN);
                App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);
                String topic = mConferenceTopicHolder.get();

                onCallStart();
                // The native call receives the negation of isAudio, the selected participants, the
                // stored topic and the conference name.
                getJniManager().MakeConferenceRoom(conferenceType.toInt(), !isAudio, partIds, topic, confName);
                createConference(context, topic);

                result = true;
            } else {
                // Already busy: the call screen is reopened using the native conference name.
                String topic = getJniManager().GetConferenceName();
                createConference(context, topic);
            }
        }
        return result;
    }

    private void createConference(Context context, String topic) {
        // Android TV uses a dedicated call activity that is told whether a camera is present;
        // other devices use the common call screen marked as a conference creation.
        if(ConfigurationHelper.isAndroidTvMode(context)){
             final boolean isCameraAvailable = CameraAPI2Manager.getInstance().isCameraAvailable(false);
            final Intent intent = new Intent(context, App.getActivity(ActivitySwitcher.ActivityType.TV_CALL));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(CustomIntent.CALL_TYPE_EXTRA, CallState.CONFERENCE);
            intent.putExtra(CustomIntent.IS_CAMERA_AVAILABLE_TYPE_EXTRA,isCameraAvailable );
            context.startActivity(intent);
        }else {
            showCallActivity(context, context.getString(R.string.conference_starts), false, true);
        }
    }

    @Override
    public boolean incomingCall(Context context, String peerId, boolean isAudioCall) {
        Log.d(TAG, "Get incomming call");
        mIsP2PCall.set(true);
        STATE_INCOMING_CALL = true;
        // Starts as missed; onConferenceStarted turns it into an incoming call if it is answered.
        mCallType.set(CallTypes.DEFAULT_MISSED_CALL);
        return incommingBroadcast(context, peerId, 0, true, isAudioCall);
    }

    @Override
    public boolean incomingConference(Context context, String peerId, int inviteConferenceType) {
        mIsP2PCall.set(false);
        mCallType.set(CallTypes.UNKNOWN);
        return incommingBroadcast(context, peerId, inviteConferenceType, false, false);
    }

    private boolean incommingBroadcast(Context context, String peerId,
                                       int inviteConferenceType,
                                       boolean checkBlockUnknown, boolean isAudioCall) {
        log("id = " + peerId);
        // Posted before the state check, so it is queued even when the invite arrives while busy.
        App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, RECEIVE_CALL_TIMEOUT);
        peerId = fixPeerId(peerId);
        if (mCallStateHolder.compareAndSet(CallState.IDLE, CallState.RECEIVE_CALL)) {
            mPeerIdHolder.set(peerId);
            mPeerNameHolder.set("");
            // Multistream and intercom invites may come without a peer id; other invites need one.
            if (!isMultiStreamCall(inviteConferenceType) && TextUtils.isEmpty(peerId)) {
                throw new IllegalArgumentException("No peer id. Unable to start conference");
            }

            // A busy phone line rejects the invite through finishCall, which records it as missed
            // and turns the history notify flag back off.
            if (!isPhoneStateIdle()) {
                mPlaceCallNoResponse.set(true);
                mNotifyCallHistory.set(true);
                finishCall();
            } else if (checkBlockUnknown
                    && App.getManagers().getData().getPreferenceHolder().isBlockUnknownSourceCall()
                    && !TextUtils.isEmpty(peerId)
                    && !MyProfile.getContacts().isPeerInAb(peerId)) {
                mPlaceCallNoResponse.set(false);
                mNotifyCallHistory.set(false);
                finishCall();
                mCallType.set(CallTypes.UNKNOWN);
            } else {
                mNotifyCallHistory.set(true);
                onCallStart();

                // Posts the timeout a second time; removeCallbacks later clears both posts
                // together.
                App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, RECEIVE_CALL_TIMEOUT);
                Log.d("Call_Activity", "Need show CallActivity. is AudioCall " + isAudioCall);
                getAudio().runAudioTask(new AudioTask(R.raw.tc_ring, 2));
                String message = context.getString(R.string.joining_a_conference);
                showCallActivity(context, message, isAudioCall, false);
            }
        } else {
            // Already in a call: only the call screen is brought forward.
            showCallActivity(context, context.getString(R.string.joining_a_conference), isAudioCall, false);
        }

        return false;
    }

    @Override
    public boolean joinConference(Context context, String peerId) {
        String actualPeerId = fixPeerId(peerId);
        // The display name is looked up before the state check, so it is stored even when no join
        // starts.
        String name = getJniManager().GetDisplayName(actualPeerId);
        mPeerNameHolder.set(name);
        STATE_JOINING_TO_CONFERENCE = true;
        // An empty peer id or a busy state skips the join and only shows the call screen.
        if (!TextUtils.isEmpty(actualPeerId) && mCallStateHolder.compareAndSet(CallState.IDLE, CallState.PLACE_CALL)) {
            mPeerIdHolder.set(TextUtils.isEmpty(actualPeerId) ? "" : actualPeerId);
            mCallType.set(CallTypes.UNKNOWN);
            mIsP2PCall.set(false);
            mConferenceOwnerIdHolder.set(actualPeerId);
            App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);
            onCallStart();
            getAudio().runAudioTask(new AudioTask(R.raw.tc_wait, 3));

            id=actualPeerId;

            // Without microphone permission no invite is sent; the screen opens in PLACE_CALL and
            // the timeout ends it if nothing follows.
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                showCallActivity(context, context.getString(R.string.joining_a_conference), false, true);
            } else if (getJniManager().InviteRequest(actualPeerId)) {
                showCallActivity(context, context.getString(R.string.joining_a_conference), false, true);
            } else {
                // A refused invite resets the state directly; the posted timeout stays queued but
                // does nothing once the state is IDLE.
                mCallStateHolder.set(CallState.IDLE);
                AlertGenerator.showToast(R.string.conf_create_invalid_conf);
            }
        } else {
            showCallActivity(context, context.getString(R.string.joining_a_conference), false, true);
        }

        return false;
    }

    private void onCallStart() {
        notifyCallStateChanged();
    }

    @Override
    public boolean joinByConferenceId(Context context, String confId) {
        if (mCallStateHolder.compareAndSet(CallState.IDLE, CallState.PLACE_CALL)) {
            mCallType.set(CallTypes.UNKNOWN);
            mIsP2PCall.set(false);
            App.getHandler().postDelayed(mStartConferenceTimeoutRunnable, PLACE_CALL_TIMEOUT);
            onCallStart();

            // Strips the three-character backslash-c-backslash prefix, so that prefix followed by
            // "abc" becomes "abc".
            if(confId.startsWith("\\c\\")) {
                confId = confId.substring(3);
            }
            id=confId;

            // Without permission the join is deferred: the flag is set so TV mode can still open
            // the call screen when the conference is created.
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED && TrueConfSDK.getInstance().isNeedCheckPermission()) {
                isJoinConferenceByIdEventFired = true;
                showCallActivity(context, context.getString(R.string.joining_a_conference), false, true);
            } else {
                // The native call returns a reject cause code; only JOIN_OK counts as success and
                // is the only path that returns true.
                if (getJniManager().JoinConference(confId) == CallRejectCause.JOIN_OK.toInt()) {
                    isJoinConferenceByIdEventFired = true;
                    showCallActivity(context, context.getString(R.string.joining_a_conference), false, true);
                    return true;
                } else {
                    // A rejected join undoes the start: timeout cancelled, state back to IDLE,
                    // listeners told.
                    App.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
                    mCallStateHolder.set(CallState.IDLE);
                    notifyCallStateChanged();
                }
            }
        } else {
            // The user sees this toast when a join is attempted while another call is active.
            AlertGenerator.showToast("Rejected");

        }
        return false;
    }

    @Override
    public boolean isIdle() {
        return mCallStateHolder.get() == CallState.IDLE;
    }

    @Override
    public boolean isConference() {
        return mCallStateHolder.get() == CallState.CONFERENCE;
    }

    @Override
    public boolean isPlaceCall() {
        return mCallStateHolder.get() == CallState.PLACE_CALL;
    }

    @Override
    public boolean isReceiveCall() {
        return mCallStateHolder.get() == CallState.RECEIVE_CALL;
    }

    @Override
    public boolean finishCall() {
        // Cancels the pending timeout; the state itself is left for onCallFinished to reset.
        App.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
        isJoinConferenceByIdEventFired = false;
        // Marks the end as locally requested so onCallFinished stops the tones instead of playing
        // the busy tone.
        mWaitForFinishByRequestHolder.compareAndSet(false, true);

        mPhoneStateListener.resetToIdle();
        // Each state maps to a different native action: hang up a conference, cancel an outgoing
        // call, or reject an invite; in IDLE there is nothing to end.
        switch (mCallStateHolder.get()) {
            case CONFERENCE:
                return getJniManager().HangupStack(false);
            case PLACE_CALL:
                mLockCallDialogButtonsStateHolder.set(true);
                return getJniManager().HangupStack(true);
            case RECEIVE_CALL:
                mLockCallDialogButtonsStateHolder.set(true);
                // A rejected invite is saved as missed without the history notify flag.
                mCallType.set(CallTypes.DEFAULT_MISSED_CALL);
                mNotifyCallHistory.set(false);
                return getJniManager().RejectPeer("");
            case IDLE:
                return false;
        }
        return false;
    }

    @Override
    public long getConferenceStartTime() {
        return mConferenceStartTimeHolder.get();
    }

    public long getConferenceDuration() {
        // Example: started at 1,000,000 ms and read at 1,090,000 ms gives 90,000 ms; before a
        // start it returns 0.
        long start = getConferenceStartTime();
        if (start == 0) {
            return 0;
        }

        return System.currentTimeMillis() - start;
    }

    @Override
    public long getLastConferenceDuration() {
        return mLastConferenceDurationHolder.get();
    }

    @Override
    public String getInterlocutorName() {
        // Prefers the stored name, then the native display name for the stored id; an empty id is
        // returned as is.
        String name = mPeerNameHolder.get();
        if (!(name == null || name.isEmpty())) {
            return name;
        }
        String id = getInterlocutorId();
        return TextUtils.isEmpty(id) ? id: getJniManager().GetDisplayName(id);
    }

    @Override
    public CallState getCallState() {
        return mCallStateHolder.get();
    }

    @Override
    public void onCallFinished() {
        STATE_INCOMING_CALL = false;
        App.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
        // Saved before the start time is zeroed below, so getLastConferenceDuration keeps the
        // value.
        mLastConferenceDurationHolder.set(getConferenceDuration());
            // Reports the duration in milliseconds as text together with the camera orientation
            // preference.
            App.getManagers().getAppLogic().getJniManager().SendDeviceConfProperties(String.valueOf(getConferenceDuration()),
                    String.valueOf(App.getManagers().getData().getPreferenceHolder().isUseCameraSetDisplayOrientation()),
                    null);
        // conferences shorter than a minute are not reported as finished
        if((getConferenceDuration()/1000)>=ONE_MIN_IN_SEC){
            // Example: 59,999 ms gives 59 s and posts nothing, while 60,000 ms gives 60 s and
            // posts the event.
            notifyConferenceFinish((int) getConferenceDuration()/1000);
        }

        mConferenceStartTimeHolder.set(0);

        switchChatShowing(ChatState.IDLE);
        mUserPanelStateHolder.set(false);
        mShowAddUserListHolder.set(false);

        // An outgoing call that ends before starting: a local request stops the tones, while a
        // remote end plays the busy tone.
        if (mCallStateHolder.compareAndSet(CallState.PLACE_CALL, CallState.IDLE)) {
            if (mWaitForFinishByRequestHolder.compareAndSet(true, false)) {
                stopRinging();
            } else {
                getAudio().runAudioTask(new AudioTask(R.raw.tc_busy, 3, 3));
            }

            App.getManagers().getHardware().getVideo().hardwareCameraCaptureRelease();
            saveCallInfo();
            notifyCallStateChanged();

        } else {
            // Any other active state is forced to IDLE; an IDLE call skips history and the event.
            if (!isIdle()) {
                mCallStateHolder.set(CallState.IDLE);
                stopRinging();

                App.getManagers().getHardware().getVideo().hardwareCameraCaptureRelease();
                saveCallInfo();
                notifyCallStateChanged();
            }
        }

        TrueConfSDK.getInstance().endConference();
        MyProfile.getContacts().clearConferenceInterlocutors();

        // Unlocks the call dialog buttons for the next call.
        mLockCallDialogButtonsStateHolder.set(false);
    }

    @Override
    public String getGroupChatName() {
        // Default name from the owner (or none) and the current date, stored owner id feeding
        // getLastConferenceOwner.
        String dateTime = DateTimeHelper.getDateTimeInPreferredFormat();
        String ownerId = getJniManager().GetConferenceOwner();

        String name;
        if (TextUtils.isEmpty(ownerId)) {
            name = App.getAppContext().getString(R.string.conference_val1, dateTime);
        } else {
            mLastConferenceOwnerIdHolder.set(ownerId);
            String ownerName = getJniManager().GetDisplayName(ownerId);
            name = App.getAppContext().getString(R.string.conference_from_val1_val2, ownerName, dateTime);
        }
        // During a conference the native conference name wins; if it is empty the same owner/date
        // format is rebuilt with fresh values.
        if(isConference()) {
            name = getJniManager().GetConferenceName();

            if (TextUtils.isEmpty(name)) {
                String ownerId2 = getJniManager().GetConferenceOwner();
                String dateTime2 = DateTimeHelper.getDateTimeInPreferredFormat();
                if (TextUtils.isEmpty(ownerId2)) {
                    name = App.getAppContext().getString(R.string.conference_val1, dateTime2);
                } else {
                    mLastConferenceOwnerIdHolder.set(ownerId2);
                    String ownerName2 = getJniManager().GetDisplayName(ownerId2);
                    name = App.getAppContext().getString(R.string.conference_from_val1_val2, ownerName2, dateTime2);
                }
            }
        }
        return name;

    }

    @Override
    public boolean isP2PCall() {
        return mIsP2PCall.get();
    }

    @Override
    public boolean isGroupCall() {
        return !mIsP2PCall.get();
    }

    private String fixPeerId(String peerId) {
        // Keeps only the part before the first "/", e.g. "user@host/res" becomes "user@host";
        // "/res" or null come back unchanged.
        if (peerId != null && peerId.contains("/")) {
            String[] splited = peerId.split("/");
            if ((splited != null) && (splited.length > 0) && (splited[0] != null) && (splited[0].length() > 0)) {
                return splited[0];
            }
        }
        return peerId;
    }

    @Override
    public String getInterlocutorId() {
        String id = mPeerIdHolder.get();
        return (id == null) ? "" : id;
    }

    private void createNotify(NotificationsStorage.NotifyType notifyType, String message, String messageFull, String messageTicker, String from) {
        App.getManagers().getData().getNotificationsStorage().createNotify(notifyType, message, messageFull, messageTicker, from);
    }

    private void addCall(CallTypes type, String myid, String from, String call_from, long timeMillis, boolean notify_history) {
        App.getManagers().getData().getCallDbManager().addCall(type, myid, from, call_from, timeMillis, notify_history);
    }

    private void saveCallInfo() {
        String peerId = mPeerIdHolder.get();

        // No peer id means no history entry, which covers created conferences.
        if (TextUtils.isEmpty(peerId)) {
            return;
        }
        CallTypes callType = mCallType.get();
        String interlocutorName = getInterlocutorName();
        boolean notifyHistory = mNotifyCallHistory.get();
        Context context = App.getAppContext();

        switch (callType) {
            case DEFAULT_INCOMING_CALL:
                addCall(callType, MyProfile.getMyId(), peerId, interlocutorName, System.currentTimeMillis(), notifyHistory);

                break;
            // A missed call is stored, shown as a notification and posted as a sticky event so
            // subscribers registering later still receive it.
            case DEFAULT_MISSED_CALL: {
                addCall(callType, MyProfile.getMyId(), peerId, interlocutorName, System.currentTimeMillis(), notifyHistory);
                createNotify(NotificationsStorage.NotifyType.CALL_HISTORY, getInterlocutorName(),
                        context.getString(R.string.msg_missed_call),
                        context.getString(R.string.msg_missed_call_from, getInterlocutorName()),
                        peerId);
                EventMissedCallUpdated event = new EventMissedCallUpdated();
                event.setMissedCallFrom(peerId);
                EventBus.getDefault().postSticky(event);
                break;
            }
            case DEFAULT_OUTGOING_CALL: {
                // Outgoing calls are always stored with the notify flag off; the no-response
                // notification below is separate.
                addCall(callType, MyProfile.getMyId(), peerId, interlocutorName, System.currentTimeMillis(), false);

                if (mPlaceCallNoResponse.compareAndSet(true, false)) {
                    String message = context.getString(R.string.msg_outgoing_call_to, getInterlocutorName());
                    String full = context.getString(R.string.msg_no_response_from_peer);
                    createNotify(NotificationsStorage.NotifyType.CALL_HISTORY, message, full, "", peerId);
                }
                break;
            }
            default:
                break;
        }
    }

    private void notifyCallStateChanged() {
        EventConferenceStateChanged event = new EventConferenceStateChanged();
        EventBus.getDefault().post(event);
    }

    private void notifyConferenceFinish(int duration) {
        EventConferenceFinish event = new EventConferenceFinish(duration);
        EventBus.getDefault().post(event);
    }

    // activity
    private void showCallActivity(Context context, String message, boolean isAudioCall, boolean isConferenceCreate) {
        // Reset on every launch so only the latest launch decides the background flag.
        mIsCallFromBackground.set(false);
        Log.i("ActivityType",App.getActivity(ActivitySwitcher.ActivityType.CALL).getName());
        final Intent intent = new Intent(context, App.getActivity(ActivitySwitcher.ActivityType.CALL));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // Starting an activity from a non-Activity context needs NEW_TASK; the call then counts as
        // from the background when the app is not in the foreground.
        if(!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIsCallFromBackground.set(!AppUtils.isAppOnForeground());
        }
        intent.putExtra("id",id);
        intent.putExtra(context.getString(R.string.extra_conference_join_or_create), message);
        intent.putExtra(context.getString(R.string.extra_is_audio_call), isAudioCall);
        intent.putExtra("isConference", isConferenceCreate);
        context.startActivity(intent);
    }

    private void onConferenceStarted() {
        setConferenceOwnerPodiumState(true);
        // An answered incoming call stops being recorded as missed.
        mCallType.compareAndSet(CallTypes.DEFAULT_MISSED_CALL, CallTypes.DEFAULT_INCOMING_CALL);
        stopRinging();
        mNotifyCallHistory.set(false);
        notifyCallStateChanged();
        TrueConfSDK.getInstance().startConference();
    }

    @Override
    public boolean isPhoneStateIdle() {
        return mPhoneStateListener.isCallStateIdle();
    }

    @Override
    public void startConference() {
        App.getHandler().removeCallbacks(mStartConferenceTimeoutRunnable);
        mPlaceCallNoResponse.set(false);
        // The start time is written before the state check, so it is set even when no transition
        // happens.
        mConferenceStartTimeHolder.set(System.currentTimeMillis());
        // Accepts a start from PLACE_CALL, RECEIVE_CALL or an already created CONFERENCE; in IDLE
        // nothing else happens.
        if (mCallStateHolder.compareAndSet(CallState.PLACE_CALL, CallState.CONFERENCE)) {
            onConferenceStarted();
        } else if (mCallStateHolder.compareAndSet(CallState.RECEIVE_CALL, CallState.CONFERENCE)) {
            onConferenceStarted();
        } else if (mCallStateHolder.get() == CallState.CONFERENCE) {
            onConferenceStarted();
        }
    }

    private JniMethodConvention getJniManager(){
        return App.getManagers().getAppLogic().getJniManager();
    }

    @Override
    public List<ConferenceProperties> getConferenceSettings() {
        List<ConferenceProperties> settings = new ArrayList<>();
        // Builds one entry per native type: ROLE with a separate public limit, SYMMETRIC with the
        // peer limit used twice, other known types with the limit only; UNKNOWN and types allowing
        // no peers are left out.
        int[] conferenceTypes = getJniManager().GetConferenceTypes();

        for (int nativeValue : conferenceTypes) {
            ConferenceProperties props = null;
            ConferenceType type = ConferenceType.getType(nativeValue);
            if (type == ConferenceType.ROLE) {
                int peersLimit = getJniManager().GetConferencePeerLimit(nativeValue);
                int publicPeersLimit = getJniManager().GetConferenceRolePublic();
                props = new ConferenceProperties(type, peersLimit, publicPeersLimit);

            } else if (type == ConferenceType.SYMMETRIC) {
                int peersLimit = getJniManager().GetConferencePeerLimit(nativeValue);
                props = new ConferenceProperties(type, peersLimit, peersLimit);
            } else if (type != ConferenceType.UNKNOWN) {
                int peersLimit = getJniManager().GetConferencePeerLimit(nativeValue);
                props = new ConferenceProperties(type, peersLimit);
            }
            if (props != null && !props.noPeerAllowed()) {
                settings.add(props);
            }
        }

        if (PRINT_RECEIVED_CONFERENCE_SETTINGS) {
            Log.d(TAG, "Get conference properties");

            for (int value : conferenceTypes) {
                Log.d(TAG, ConferenceType.getType(value).name()
                        + " peersLimit = " + getJniManager().GetConferencePeerLimit(value)
                        + ", rolePublic = " + getJniManager().GetConferenceRolePublic() );
            }
        }
        return settings;
    }

    @Override
    public ConferenceType getCurrentJniConferenceType() {
        // Private native calls map to P2P; multistream calls map by group subtype to ROLE,
        // ASYMMETRIC or SYMMETRIC; everything else is UNKNOWN.
        JniConferenceType jniType = JniConferenceType.getCurrentType();
        if (jniType == null) return ConferenceType.UNKNOWN;
        switch (jniType) {
            case CT_PRIVATE:
                return ConferenceType.P2P;
            case CT_MULTISTREAM:
                GroupConferenceSubType subType = GroupConferenceSubType.getCurrentType();
                if (subType == null) return ConferenceType.UNKNOWN;
                switch (subType) {
                    case GCST_ROLE:
                        return ConferenceType.ROLE;

                    case GCST_ALL_TO_OWNER:
                        return ConferenceType.ASYMMETRIC;

                    case GCST_FULL:
                        return ConferenceType.SYMMETRIC;
                }
                break;
        }
        return ConferenceType.UNKNOWN;
    }

    @Override
    public ConferenceType getCurrentConferenceType() {
        return mCurrentConferenceTypeHolder.get();
    }

    @Override
    public void setCurrentConferenceType(ConferenceType type) {
        mCurrentConferenceTypeHolder.set(type);
    }

    @Override
    public ConferenceProperties getCurrentConferenceSettings() {
        // Falls back to settings with a zero peer limit when the current type is not offered by
        // the native layer.
        List<ConferenceProperties> settings = getConferenceSettings();
        ConferenceType type = getCurrentConferenceType();
        for (ConferenceProperties setting : settings) {
            if (setting.type == type) return setting;
        }
        return new ConferenceProperties(type, 0);
    }

    @Override
    public boolean isAutomaticEntryToConference() {
        return mAutomaticEntryToConferenceHolder.get();
    }

    @Override
    public void setAutomaticEntryToConference(boolean flag) {
        mAutomaticEntryToConferenceHolder.set(flag);
        // Every UI state setter that affects the conference pushes the full state set to native
        // code.
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean acceptCall() {
        // The lock makes repeated taps send only one accept until onCallFinished unlocks it.
        if (mLockCallDialogButtonsStateHolder.compareAndSet(false, true)) {
            return getJniManager().InviteAccept();
        }
        return false;
    }

    @Override
    public ConferenceEntranceType getEntranceType() {
        return mEntranceTypeHolder.get();
    }

    @Override
    public void setEntranceType(ConferenceEntranceType type) {
        mEntranceTypeHolder.set(type);
    }

    @Override
    public CameraPreviewState getCameraPreviewState() {
        return mCameraPreviewStateHolder.get();
    }

    @Override
    public void setCameraPreviewState(CameraPreviewState state) {
        mCameraPreviewStateHolder.set(state);
    }

    @Override
    public void onConferenceCreated(int conferenceCreatedResult) {
        // Success starts the conference; any other result is shown to the user and ends the call
        // with no history entry.
        JniConferenceCreatedResult.Values result = JniConferenceCreatedResult.Values.getType(conferenceCreatedResult);
        switch (result) {
            case CONFERENCE_CREATED_OK:
                startConference();
                final Context context = App.getAppContext();
                // In TV mode a conference joined by id opens the call screen here, once, by
                // clearing the flag first.
                if(ConfigurationHelper.isAndroidTvMode(context) && isJoinConferenceByIdEventFired){
                    isJoinConferenceByIdEventFired = false;
                    final Intent intent = new Intent(context, App.getActivity(ActivitySwitcher.ActivityType.CALL));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(CustomIntent.CALL_TYPE_EXTRA,CallState.CONFERENCE);
                    intent.putExtra(CustomIntent.IS_CAMERA_AVAILABLE_TYPE_EXTRA,CameraAPI2Manager.getInstance().isCameraAvailable(false));
                    context.startActivity(intent);
                }
                break;
            default:
                App.getGuiHelper().showConferenceCreatedResult(result);
                // UNKNOWN type makes saveCallInfo skip the history entry when onCallFinished runs.
                mCallType.set(CallTypes.UNKNOWN);
                onCallFinished();
        }
    }

    @SuppressWarnings({"deprecation", "ResourceType"})
    @Override
    public void listenerPhoneState(Context context, boolean listen) {
        TelephonyManager telephonyManager =
                (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // Listening is switched between call-state events and none on the shared handler.
        int flag = (listen) ? PhoneStateListener.LISTEN_CALL_STATE: PhoneStateListener.LISTEN_NONE;

        telephonyManager.listen(mPhoneStateListener, flag);
    }

    @Override
    public boolean forgotCallFromBackground() {
        // Returns true only once per background launch, clearing the flag as it reads it.
        return mIsCallFromBackground.compareAndSet(true, false);
    }

    @Override
    public void handleInvite(String peerId) {
        // With automatic entry the native layer admits the peer directly; otherwise the UI is
        // asked through an event.
        if (mAutomaticEntryToConferenceHolder.get()) {
            getJniManager().InvitePeer(peerId);
        } else {
            EventConferenceEntryRequest event = new EventConferenceEntryRequest(peerId);
            EventBus.getDefault().post(event);
        }
    }

    @Override
    public void handleRoleRequest(String peerId, ParticipantRole requestedRole) {
        EventConferenceChangeRoleRequest event = new EventConferenceChangeRoleRequest(peerId, requestedRole);
        EventBus.getDefault().post(event);
    }

    @Override
    public void handleRoleOffer(String peerId, ParticipantRole offeredRole) {
        EventConferenceRoleOffer event = new EventConferenceRoleOffer(peerId, offeredRole);
        EventBus.getDefault().post(event);
    }

    @Override
    public void onRejectReceived(String peerId) {
        // Because && binds before ||, the call ends when the reject comes from the stored owner
        // (ignoring case) or when no owner is stored and the peer id is empty.
        String ownerId = mConferenceOwnerIdHolder.get();
        if (!TextUtils.isEmpty(ownerId) && ownerId.equalsIgnoreCase(peerId)
                || TextUtils.isEmpty(ownerId) && peerId.equals("")) {
            onCallFinished();
        }
    }

    @Override
    public void switchChatShowing(ChatState state) {
        mChatStateHolder.set(state);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public ChatState getChatState() {
        return mChatStateHolder.get();
    }

    @Override
    public String getConferenceTopic() {
        // During a conference the native name is authoritative; otherwise the locally set topic is
        // returned.
        if (isConference()) {
            return getJniManager().GetConferenceName();
        } else {
            return mConferenceTopicHolder.get();
        }
    }

    @Override
    public void setConferenceTopic(String topic) {
        mConferenceTopicHolder.set(topic);
    }

    @Override
    public String getLastConferenceOwner() {
        return mLastConferenceOwnerIdHolder.get();
    }

    @Override
    public boolean isConferenceOwner() {
        boolean isOwner = false;
        // Outside a conference this always reports false without asking the native layer.
        if (isConference()) {
            String ownerId = getJniManager().GetConferenceOwner();
            String myId = MyProfile.getMyId();
            isOwner = (ownerId != null && myId != null && ownerId.equals(myId));
        }
        return isOwner;
    }

    @Override
    public GridLayoutParams getUserGridParams() {
        return mGridLayoutParamsHolder.get();
    }

    @Override
    public void setUserGridParams(GridLayoutParams params) {
        mGridLayoutParamsHolder.set(params);
    }

    @Override
    public boolean isShowUserGrid() {
        return mUserPanelStateHolder.get();
    }

    @Override
    public void setShowUserGridState(boolean show) {
        mUserPanelStateHolder.set(show);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public UserGridType getShowUserGridType() {
        return mUserGridTypeHolder.get();
    }

    @Override
    public void setShowUserGridType(UserGridType type) {
        mUserGridTypeHolder.set(type);
    }

    @Override
    public boolean isMinimizeUserGridAvailable() {
        return mMinimizeUserGridAvailableHolder.get();
    }

    @Override
    public void setMinimizeUserGridAvailable(boolean minimizeUserGridAvailable) {
        mMinimizeUserGridAvailableHolder.set(minimizeUserGridAvailable);
    }

    @Override
    public boolean isShowAddUserList() {
        return mShowAddUserListHolder.get();
    }

    @Override
    public void setShowAddUserList(boolean show) {
        mShowAddUserListHolder.set(show);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean canEnterByConferenceId() {
        return App.getAppContext().getResources().getBoolean(R.bool.canEnterByConferenceId);
    }

    @Override
    public boolean isPublicConference() {
        return mPublicConferenceHolder.get();
    }

    @Override
    public void setPublicConference(boolean isPublic) {
        mPublicConferenceHolder.set(isPublic);
        mSendStatesToJniHelper.sendConferenceStates();
    }

    @Override
    public boolean isConferenceOwnerOnPodium() {
        return mConferenceOwnerPodiumStateHolder.get();
    }

    @Override
    public void setConferenceOwnerPodiumState(boolean onPodium) {
        mConferenceOwnerPodiumStateHolder.set(onPodium);
    }

    @Override
    public void printConferenceState() {
        if (PRINT_LOG) {
            Log.d(TAG, "Current state"
                    + "\n mCallStateHolder = " + mCallStateHolder.get()
                    + "\n mCurrentConferenceTypeHolder = " + mCurrentConferenceTypeHolder.get()
                    + "\n mEntranceTypeHolder = " + mEntranceTypeHolder.get()
                    + "\n mAutomaticEntryToConferenceHolder = " + mAutomaticEntryToConferenceHolder.get()
                    + "\n mPublicConferenceHolder = " + mPublicConferenceHolder.get()
                    + "\n mPeerIdHolder = " + mPeerIdHolder.get()
                    + "\n mConferenceOwnerIdHolder = " + mConferenceOwnerIdHolder.get()
                    + "\n mCallType = " + mCallType.get()
                    + "\n mChatStateHolder = " + mChatStateHolder.get()
                    + "\n mNotifyCallHistory = " + mNotifyCallHistory.get()
                    + "\n mPlaceCallNoResponse = " + mPlaceCallNoResponse.get()
                    + "\n mIsP2PCall = " + mIsP2PCall.get()
                    + "\n mCameraPreviewStateHolder = " + mCameraPreviewStateHolder.get()
                    + "\n mConferenceStartTimeHolder = " + mConferenceStartTimeHolder.get()
                    + "\n mLastConferenceDurationHolder = " + mLastConferenceDurationHolder.get()
                    + "\n mConferenceTopicHolder = " + mConferenceTopicHolder.get()
                    + "\n mLastConferenceOwnerIdHolder = " + mLastConferenceOwnerIdHolder.get()
                    + "\n mGridLayoutParamsHolder = " + mGridLayoutParamsHolder.get()
                    + "\n mUserGridTypeHolder = " + mUserGridTypeHolder.get()
                    + "\n mWaitForFinishByRequestHolder = " + mWaitForFinishByRequestHolder.get()
                    + "\n mLockCallDialogButtonsStateHolder = " + mLockCallDialogButtonsStateHolder.get()
                    + "\n mUserPanelStateHolder = " + mUserPanelStateHolder.get()
                    + "\n mMinimizeUserGridAvailableHolder = " + mMinimizeUserGridAvailableHolder.get()
                    + "\n mShowAddUserListHolder = " + mShowAddUserListHolder.get()
                    + "\n mConferenceOwnerPodiumStateHolder = " + mConferenceOwnerPodiumStateHolder.get()
            );
        }
    }

    private void log(String message) {
        if (PRINT_LOG) Log.d(TAG, message);
    }

    @Override
    public void startRinging() {
        getAudio().runAudioTask(new AudioTask(R.raw.tc_ring, 2));

        // Vibration is added only when the ringer is in vibrate mode; the ring tone task is
        // started in any mode.
        if (getAudio().getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            getVibrationManager().vibrate(IVibrationManager.VibrationType.RING);
        }
    }

    @Override
    public void stopRinging() {
        // Releases the current audio task, which stops the ring and wait tones, and stops any
        // vibration.
        getAudio().releaseAudioTask();

        getVibrationManager().stopVibrate();
    }

    private static boolean isMultiStreamCall(int inviteItConferenceType) {
        // Multistream and intercom invites are the group kinds that may arrive without a peer id.
        ConferenceCallback.InviteConferenceType conferenceType
                = ConferenceCallback.InviteConferenceType.getType(inviteItConferenceType);

        return conferenceType == ConferenceCallback.InviteConferenceType.CT_MULTISTREAM
                || conferenceType == ConferenceCallback.InviteConferenceType.CT_INTERCOM;
    }

    /**
     * Runs when a started call was not cancelled by startConference, finishCall, onCallFinished or
     * a failed join.
     */
    private class StartConferenceTimeoutRunnable implements Runnable {
        @Override
        public void run() {
            switch (mCallStateHolder.get()) {
                case PLACE_CALL:
                    // An unanswered outgoing call is flagged so saveCallInfo adds the no-response
                    // notification, then hung up.
                    mPlaceCallNoResponse.set(true);
                    mNotifyCallHistory.set(true);
                    finishCall();
                    break;
                case RECEIVE_CALL:
                    // An unanswered invite is rejected, which records it as missed.
                    finishCall();
                    break;
                // Running or ended calls are left alone, so a stale post does nothing.
                case CONFERENCE:
                case IDLE:
                    break;
            }
        }
    }
}
