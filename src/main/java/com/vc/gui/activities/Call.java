/*
 * Runs the screen for one call, from ringing (incoming or outgoing) through the live conference to
 * finishing, and follows the call state held by the conference manager. onCreate builds the views,
 * asks for microphone and camera permissions and sets up the proximity lock; onResume starts the
 * camera, subscribes to EventBus and calls update(). update() reads the current CallState, and
 * handleCallCommand swaps fragments through switchFragment and places the camera preview through
 * switchCameraFragmentState. EventBus handlers on the main thread either re-run update() or open
 * peer dialogs, and the answers from those dialogs reach the JNI manager through
 * handleDialogResult. The static fields STATE_CONFERENCE_ROOM_CREATED, mOrientation and
 * isWiredHeadphonesActionSwitcher hold state shared across calls, and onStop resets two of them.
 */
package com.vc.gui.activities;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.mediarouter.media.MediaControlIntent;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerConference;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.AllowShowVideoTypes;
import com.vc.data.enums.CallFragmentType;
import com.vc.data.enums.CallRejectCause;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.enums.ChatState;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.ParticipantRole;
import com.vc.data.enums.UserGridType;
import com.vc.data.enums.UserStatus;
import com.vc.data.gui.GridLayoutParams;
import com.vc.data.gui.Margin;
import com.vc.data.preference.PreferencesManager;
import com.vc.gui.activities.contract.CallEventObserver;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.dialogs.AlertPeerDialogFragment;
import com.vc.gui.dialogs.MenuDialogFragment;
import com.vc.gui.fragments.AddUsersToConferenceSmallFragment;
import com.vc.gui.fragments.GridUserSelectFragment;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.gui.logic.adapters.AddToConferenceContactsAdapter;
import com.vc.gui.views.AimView;
import com.vc.gui.views.AvatarView;
import com.vc.gui.views.CameraView14;
import com.vc.hwlib.DeviceInfo;
import com.vc.hwlib.display.DeviceScreenInfo;
import com.vc.hwlib.display.ProximityScreenLockHelper;
import com.vc.hwlib.sensors.ProximitySensorBlacklist;
import com.vc.hwlib.video.CameraAPI2Manager;
import com.vc.intent.EventAudioOutChanged;
import com.vc.intent.EventCallRejected;
import com.vc.intent.EventCameraStateChanged;
import com.vc.intent.EventCameraTaskFinished;
import com.vc.intent.EventCaptureModeChanged;
import com.vc.intent.EventCentrateImage;
import com.vc.intent.EventConferenceChangeRoleRequest;
import com.vc.intent.EventConferenceEntryRequest;
import com.vc.intent.EventConferenceFinish;
import com.vc.intent.EventConferenceRoleNotify;
import com.vc.intent.EventConferenceRoleOffer;
import com.vc.intent.EventConferenceStateChanged;
import com.vc.intent.EventConferenceUsersClicked;
import com.vc.intent.EventHideCameraPreview;
import com.vc.intent.EventLogout;
import com.vc.intent.EventRecordRequestReceived;
import com.vc.intent.EventSDLTouch;
import com.vc.intent.EventUpdatePeerList;
import com.vc.intent.ProximitySensorEvent;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.interfaces.IVibrationManager;
import com.vc.interfaces.IVideoManager;
import com.vc.interfaces.OnFragmentIteractionListener;
import com.vc.interfaces.observer.OnChatActionListener;
import com.vc.interfaces.observer.OnChatPagesLoadFinishedListener;
import com.vc.interfaces.observer.OnConferenceUiEventListener;
import com.vc.interfaces.observer.OnContactActionListener;
import com.vc.interfaces.observer.OnDialogFragmentListener;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.listeners.PhoneStateChangeHandler;
import com.vc.model.DeviceModel;
import com.vc.model.IntentStarter;
import com.vc.model.PropertiesChecker;
import com.vc.utils.LibUtils;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.ViewUtils;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.utils.convertvalues.MeasurementsHelper;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.AppName;
import com.vc.videochat.R;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The class implements several listener and callback interfaces so that its fragments, dialogs and
 * the SDK observer can call back into it. A few of these callbacks only trace or return nothing,
 * so the work happens in the state-driven update() path.
 */
public class Call extends TCBaseActivity implements
        OnDialogFragmentListener, OnContactActionListener, OnChatActionListener, OnChatPagesLoadFinishedListener, OnConferenceUiEventListener,
        GridUserSelectFragment.GridUserSelectCallback, View.OnTouchListener, MenuDialogFragment.MenuDialogCallBack, OnFragmentIteractionListener,
        CallEventObserver {

    private static final String CAST_TAG = "MIRACAST";
    /**
     * Width threshold handed to DeviceScreenInfo.isSmallScreen in onCreate. Screens below it turn
     * off the minimized user-grid mode in the conference manager.
     */
    private static final int LOW_DP_SCREEN_WHIDE = 350;
    private static final boolean PRINT_LOG = true;
    /**
     * Kept false, so the media-router callback methods below log nothing. Set it to true to trace
     * route changes.
     */
    private static final boolean PRINT_CAST_LOG = false;

    /**
     * Request code used both when onCreate asks for permissions and when
     * onRequestPermissionsResult matches the answer. Both places must use this one constant.
     */
    private static final int REPEATED_AUDIO_REQUEST     = 5533;
    /**
     * Delay in milliseconds before an incoming call is accepted by itself when the auto-reply
     * preference is on: 15000 ms, or 15 seconds after RECEIVE_CALL is handled.
     */
    public static final int AUTO_REPLY_TIMEOUT = 15000;

    private static final String TAG = "Call_Activity";
    /**
     * A second centring event arriving within this many milliseconds of the first clears the aim
     * markers already drawn. Each marker is also removed 500 ms before this timeout, so 2500 ms
     * after it is added.
     */
    private static final long SHOW_AIM_TIMEOUT = 3000;
    /**
     * Two-step latch for hideUserGrid. The first SDL touch while the grid is shown only sets it,
     * and the next touch hides the grid and clears it.
     */
    private boolean isOpen = false;

    public static final int P2PCall = 0;

    /**
     * Static, so it is shared by every instance. acceptClick sets it when a headset is present, so
     * that the next headset-hook press hangs up instead of accepting. onStop and hangupClick reset
     * it.
     */
    public static boolean isWiredHeadphonesActionSwitcher;

    protected TextView tvDisplayName;
    protected ImageView mCallTypeImage;
    protected CompoundButton cbCamera;
    public CameraView14 vgCameraView;
    private ViewGroup vgCamera;
    private View mCallView;
    private View mCallAvatarView;
    private TextView mConfStartView;
    private View mCallButtonContainer;
    private View mAvatarAnimInternal;
    private View mAvatarAnimExternal;
    private ProgressBar mProgressBar;

    private final ProximityScreenLockHelper mScreenLockHelper = new ProximityScreenLockHelper();
    private View mEarImage;
    private TextView mProximityMessageView;

    /**
     * Static flag that is true once the preview has been shrunk to the self-view in the DEFAULT
     * state. onConfigurationChanged reads it to decide whether to resize the self-view after
     * rotation. TOP_FRONT, TOP_BACK and onStop set it back to false.
     */
    public static boolean STATE_CONFERENCE_ROOM_CREATED = false;
    /**
     * Static orientation cached in onCreate and onConfigurationChanged. selfviewSizeSwitcher and
     * the TOP_BACK layout read it instead of the live configuration.
     */
    public static int mOrientation;
    /**
     * Main-looper handler, created lazily by getCallHandler. onDestroy clears every message and
     * callback posted to it.
     */
    private Handler mCallHandler;

    /**
     * Space kept free around the user grid, one value per orientation. Both are built in onCreate
     * from dimension resources and then passed to UserGridType.getGridLayoutParams.
     */
    private Margin mLayoutMarginPortrait;
    private Margin mLayoutMarginlLandscape;

    // region For Cast
    private MediaRouter mMediaRouter;
    private MediaRouteSelector mSelector;
    /**
     * Route callback that only logs when PRINT_CAST_LOG is on. It is registered in onResume and
     * removed in onPause, so it never outlives the visible activity.
     */
    private final MediaRouter.Callback mMediaRouterCallback = new MediaRouter.Callback() {
        @Override public void onRoutePresentationDisplayChanged(MediaRouter router, MediaRouter.RouteInfo info) {if (PRINT_CAST_LOG) Log.i(CAST_TAG, "onRoutePresentationDisplayChanged()"); }
        @Override public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) { if (PRINT_CAST_LOG) Log.i(CAST_TAG, "onRouteSelected()"); }
        @Override public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo info) {if (PRINT_CAST_LOG) Log.i(CAST_TAG, "onRouteAdded()"); }
        @Override public void onRouteChanged(MediaRouter router, MediaRouter.RouteInfo info) {if (PRINT_CAST_LOG) Log.i(CAST_TAG, "onRouteChanged()"); }
        @Override public void onRouteRemoved(MediaRouter router, MediaRouter.RouteInfo info) {if (PRINT_CAST_LOG) Log.i(CAST_TAG, "onRouteRemoved()"); }
        @Override public void onRouteUnselected(MediaRouter router, MediaRouter.RouteInfo info) { if (PRINT_CAST_LOG) Log.i(CAST_TAG, "onRouteUnselected()"); }
    };

    /**
     * Builds the selector for the live-audio, live-video and remote-playback categories. onCreate
     * must call this before onResume uses mSelector in addCallback.
     */
    private void initMediaRouteSelector() {
        mSelector = new MediaRouteSelector.Builder()
                .addControlCategory(MediaControlIntent.CATEGORY_LIVE_AUDIO)
                .addControlCategory(MediaControlIntent.CATEGORY_LIVE_VIDEO)
                .addControlCategory(MediaControlIntent.CATEGORY_REMOTE_PLAYBACK)
                .build();
    }
    // endregion

    protected boolean mIsAudioCall = false;

    /**
     * Preferences are read when the field is initialised, so isAudioCallHasPreferred below can use
     * pm, which is declared before it.
     */
    public PreferencesManager pm = new PreferencesManager(App.getAppContext());
    /**
     * True while an auto-accept runnable is pending, so that performAutoAcceptCall posts at most
     * one and cancelAutoAcceptCall removes only a runnable that was actually posted.
     */
    private boolean mAutoAcceptStarted;
    /**
     * Starts as true, but onResume sets it to false before update(). As a result the first
     * RECEIVE_CALL handled after resuming starts the ringtone, and later updates in the same state
     * do not start it again.
     */
    private boolean mIsRinging = true;
    /**
     * Set by proximityCanceller, both for devices on the sensor blacklist and when the ignore
     * preference is already stored. When it is true, onResume, onPause, onConfigurationChanged and
     * onTouchEvent skip or turn off the proximity handling.
     */
    private boolean isDevieInProximityBlacklist = false;
    private ImageButton btnShare;
    /**
     * Expert mode flag toggled by onExpertModeClick. While it is true, every rotation is also sent
     * to the remote peer.
     */
    private boolean mIsExpertModeStarter = false;
    /**
     * Time in milliseconds of the last centring event, compared against SHOW_AIM_TIMEOUT in
     * handleCentrateEvent.
     */
    private long mFirstExpertClickTime = 0;
    private ImageButton btnExpertFlashLight;
    private boolean mIsGoblinFlasLigthOn = false;
    protected View mCallTitle;

    /**
     * Phone-state singleton. update() finishes the activity in the IDLE state only if this
     * listener also reports the telephony call state as idle.
     */
    protected PhoneStateChangeHandler phoneStateListener = PhoneStateChangeHandler.getInstance();
    // Guard against repeated Accept/Hang-up events
    private boolean mOnceAcceptClick = true;
    /**
     * Hang-up guard. hangupClick also clears mOnceAcceptClick, so once the user hangs up, a later
     * accept key or button does nothing.
     */
    private boolean mOnceHangUpClick = true;
    /**
     * Becomes false in onCreate for landscape or sw640dp configurations, and
     * onConfigurationChanged updates it after rotation. onResume only listens to the proximity
     * sensor while it is true.
     */
    private boolean needProximity = true;
    /**
     * Accepts with whatever the camera checkbox shows when the runnable runs.
     * performAutoAcceptCall posts it on the app-wide handler, which is why onDestroy and
     * cancelAutoAcceptCall remove it from that handler.
     */
    private final Runnable mAcceptCallRunnable = () -> acceptCall(isUseCamera());
    /**
     * Computed once when the activity is constructed. Together with mIsAudioCall it decides
     * whether the proximity helper treats the call as audio-only.
     */
    private boolean isAudioCallHasPreferred = pm.getPreferredCallType().equals(AllowShowVideoTypes.NEVER.toString());

    /**
     * Connects the proximity lock helper to this activity. Each getter reads its field when
     * called, so it returns null until onCreate has found the views.
     */
    public Call() {
        mScreenLockHelper.setWindowSource(new ProximityScreenLockHelper.WindowSource() {
                @Override
                public Window getScreenWindow() {
                    return Call.this.getWindow();
                }

                @Override
                public View getViewForLock() {
                    return mCallView;
                }

                @Override
                public View getViewForDisappeare() {
                    return mEarImage;
                }

                @Override
                public View getTextView() {
                    return mProximityMessageView;
                }

                @Override
                public Call getActivity() {
                    return Call.this;
                }

                @Override
                public boolean isAudioCall() {
                    if (App.getConfig().isDebug)
                        Log.i("ProximitySensor", "LockHelper.isAudioCall() --- isAudioCallHasPreferred:" + isAudioCallHasPreferred + " , mIsAudioCall: " + mIsAudioCall);
                    // The call counts as audio if the stored preference is NEVER show video or if
                    // the launching intent asked for an audio call. Either one is enough.
                    return isAudioCallHasPreferred || mIsAudioCall;
                }
            });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onCreate(savedInstanceState);

        // Keeps the screen awake from the start. onRestart turns this back on and onStop turns it
        // off.
        keepScreenOn(true);

        // Registers this activity as the SDK call-event observer before any view work.
        // unbindCallEventObserver removes it again, but only when the activity is finishing.
        configureSdk();

        // Closes any peer dialog still shown from an earlier session before the new layout is set.
        AlertPeerDialogFragment.hideDialogFragment(this);

        setContentView(R.layout.tc_activity_call);

        Intent intent = getIntent();
        // Conference join/create text from the launch intent. It is shown in mConfStartView and
        // stays visible only for an outgoing non-P2P call.
        String conferenceData = intent.getStringExtra(getResources().getString(R.string.extra_conference_join_or_create));
        mIsAudioCall = intent.getBooleanExtra(getResources().getString(R.string.extra_is_audio_call), false);

        // In the audio-only layout the camera container is hidden and the video title views are
        // never looked up, so mCallTitle, mCallTypeImage and tvDisplayName stay null. showTitle,
        // hideTitle and updateDisplayName guard against that.
        if (pm.getPreferredCallType().equals(AllowShowVideoTypes.NEVER.toString()) || mIsAudioCall) {
            setActionBarAudioCall();
            findViewById(R.id.vg_camera).setVisibility(View.GONE);
        } else {
            mCallTitle = findViewById(R.id.callTitle);
            mCallTypeImage = (ImageView) findViewById(R.id.iv_call_type);
            tvDisplayName = (TextView) findViewById(R.id.tv_action_bar_title);
            View mToolbar = findViewById(R.id.toolbar);
            mToolbar.setVisibility(View.GONE);
            findViewById(R.id.vg_camera).setVisibility(View.VISIBLE);
        }

        mCallView = findViewById(R.id.vg_call);
        mProgressBar = (ProgressBar) findViewById(R.id.pb_hw_wait);
        mOrientation = getResources().getConfiguration().orientation;

        vgCameraView = (CameraView14) findViewById(R.id.vg_camera);

        List<String> mPermissionList = new ArrayList<>();

        // Collects only the permissions that are denied: RECORD_AUDIO always, CAMERA only for
        // video calls. For example, a video call with both denied asks for [RECORD_AUDIO, CAMERA],
        // and onRequestPermissionsResult depends on that order to find the camera result at index
        // 1.
        if (TrueConfSDK.getInstance().isNeedCheckPermission()) {
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_DENIED) mPermissionList.add(Manifest.permission.RECORD_AUDIO);
            if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_DENIED && !mIsAudioCall) mPermissionList.add(Manifest.permission.CAMERA);

            if (!mPermissionList.isEmpty()) { //Not authorized Audio/Video permissions
                // Copies the list into the array form that requestPermissions expects. When
                // nothing is denied, no request is made and no result callback follows.
                String[] newPermissions = new String[mPermissionList.size()];
                for (int i = 0; i < newPermissions.length; i++) {
                    newPermissions[i] = mPermissionList.get(i);
                }
                ActivityCompat.requestPermissions(this, newPermissions, REPEATED_AUDIO_REQUEST);
            }
        }
        cbCamera = (CompoundButton) findViewById(R.id.cb_camera);
        mCallAvatar = (AvatarView) findViewById(R.id.iv_call_avatar);
        vgCamera = (ViewGroup) findViewById(R.id.rl_gl);

        mCallAvatarView = findViewById(R.id.callAvatarView);
        mCallButtonContainer = findViewById(R.id.rl_call);
        mAvatarAnimInternal = findViewById(R.id.avatarAnimInternal);
        mAvatarAnimExternal = findViewById(R.id.avatarAnimExternal);
        btnShare = (ImageButton) findViewById(R.id.btn_share);
        btnExpertFlashLight = (ImageButton) findViewById(R.id.btn_expert_mode_flashlight);

        mEarImage = findViewById(R.id.im_view_ear);
        mProximityMessageView = (TextView) findViewById(R.id.proximityMessage);
        // The clickable proximity message is only set up when the sensor is not ignored. Otherwise
        // the view keeps its layout text.
        if(!getPreferenceHolder().isIgnoreProximitySensor()) {
            mProximityMessageView.setText(ViewUtils.getClickableSpan(getResources().getString(R.string.you_are_holding_the_phone_to_your_ear)));
            mProximityMessageView.setLinkTextColor(getResources().getColor(R.color.tv_main_text_color));
            mProximityMessageView.setMovementMethod(LinkMovementMethod.getInstance());
        }

        mConfStartView = (TextView) findViewById(R.id.conferenceStartText);
        mConfStartView.setText(conferenceData);

        // Before Honeycomb, the call buttons container is pinned to the top of its parent.
        if (!OsVersionInfo.hasHoneycomb()) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mCallButtonContainer.getLayoutParams();
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            mCallButtonContainer.setLayoutParams(params);
        }

        showProgress(false);

        // Lets the call screen show over the lock screen, dismiss the keyguard, wake the display
        // and stay on, so an incoming call can be seen on a locked device.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED |
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        // Both margins are built from the camera preview width and the manage-button size.
        // Portrait uses the button height in two slots; landscape uses the camera width in one
        // slot and the button height in another. The position of each slot follows the Margin
        // constructor.
        int cameraWidth = MeasurementsHelper.dimenToPx(this, R.dimen.conference_camera_view_width);
        int btnHeight = MeasurementsHelper.dimenToPx(this, R.dimen.conference_manage_button_width);
        mLayoutMarginPortrait = new Margin(0, btnHeight, 0, btnHeight);
        mLayoutMarginlLandscape = new Margin(cameraWidth, 0, btnHeight, 0);

        // region For Cast
        mMediaRouter = MediaRouter.getInstance(getApplicationContext());
        // The router comes from the application context, and the selector must exist before
        // onResume registers the callback.
        initMediaRouteSelector();
        // endregion

        boolean isSmallScreen = DeviceScreenInfo.isSmallScreen(LOW_DP_SCREEN_WHIDE);
        // Activation of the minimize mode in the GUI fragment for call
        getConferenceManager().setMinimizeUserGridAvailable(!isSmallScreen);

        Configuration configuration = getResources().getConfiguration();
        // Landscape or large sw640dp layouts turn the proximity lock off, because the phone is not
        // expected to be held to the ear there.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE || getResources().getBoolean(R.bool.sw640dp)) {
            needProximity = false;
        }

        // For video calls, the checkbox mirrors the current camera state, and the preview is
        // hidden when the camera is off.
        if (!mIsAudioCall) {
            cbCamera.setChecked(App.getManagers().getHardware().getVideo().isCameraEnabled());
            if(!cbCamera.isChecked()) {
                updateCameraState(false);
            }
        }
        // Runs after the views exist, because proximityCanceller clears the image of the ear view.
        checkProximityBlacklist();
        // Starts listening to phone state. onDestroy turns it off with the same manager.
        App.getManagers().getAppLogic().getConferenceManager().listenerPhoneState(App.getAppContext(), true);
    }

    private void configureSdk() {
        // Hands this activity to the SDK singleton so it can receive call events. apply() is the
        // entry point that the observer uses.
        TrueConfSDK.getInstance().provideCallEventObserver(this);
    }

    /**
     * Disables the proximity sensor if the manufacturer/model pair matches a blacklist entry by
     * DeviceModel.equals, or if the user already chose to ignore the sensor. The blacklist path
     * returns early, so proximityCanceller runs only once.
     */
    private void checkProximityBlacklist() {
        DeviceModel currentDevice = new DeviceModel(DeviceInfo.getDeviceManufacturer(), DeviceInfo.getDeviceModel());

        for (DeviceModel deviceModel : ProximitySensorBlacklist.getInstance().getBlackList()) {
            if(deviceModel.equals(currentDevice)) {
                proximityCanceller();
                return;
            }
        }

        if (pm.isIgnoreProximitySensor()) {
            proximityCanceller();
        }
    }

    /**
     * Stores the ignore preference permanently and sets the blacklist flag that the lifecycle
     * methods check. It then clears the ear image by setting resource 0.
     */
    public void proximityCanceller() {
        pm.setIgnoreProximitySensor(true);
        isDevieInProximityBlacklist = true;
        ((ImageView) findViewById(R.id.im_view_ear)).setImageResource(0);
    }

    private void keepScreenOn(boolean on) {
        if (on) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private IVibrationManager getVibrationManager() {
        return App.getManagers().getHardware().getVibrationManager();
    }

    /**
     * After the activity comes back from stopped, an audio call re-shows the voice fragment. The
     * same type is passed as both shown and hidden: the hide pass removes any existing instance,
     * and the show pass adds a new one in the same transaction.
     */
    @Override protected void onRestart() {
        super.onRestart();
        keepScreenOn(true);
        if (App.getConfig().isDebug)
            Log.i(TAG, "onRestart()");
        if(mIsAudioCall)
            switchFragment(CallFragmentType.VOICE_CALL, CallFragmentType.VOICE_CALL);
    }

    @Override protected void onStart() {
        Log.i(TAG, "onStart()");
        super.onStart();
    }

    /**
     * Resets the shared statics and the video capture mode, and releases keep-screen-on. onRestart
     * turns keep-screen-on back on.
     */
    @Override protected void onStop() {
        Log.i(TAG, "onStop()");
        isWiredHeadphonesActionSwitcher = false;
        STATE_CONFERENCE_ROOM_CREATED = false;

        getVideo().resetPreviousVideoCaptureMode();
        keepScreenOn(false);

        super.onStop();
    }

    /**
     * Lazily creates one main-looper handler for camera runnables, so onDestroy only clears it if
     * it was ever used.
     */
    private Handler getCallHandler() {
        if (mCallHandler == null) {
            mCallHandler = new Handler(Looper.getMainLooper());
        }
        return mCallHandler;
    }

    /**
     * Restarts the camera after the activity comes back to the foreground. The Camera2 path needs
     * the preview holder set up first and a TextureView to draw into; other API versions get null.
     * Nothing happens if no camera manager exists yet.
     */
    private void onBackForeground() {
        ICameraManager cm = getCameraManager();
        if (cm == null) return;

        boolean camera2ApiSupported = isCamera2ApiManagerSelected();
        if (camera2ApiSupported) {
            vgCameraView.initPreviewHolder();
        }
        cm.prepareTextureView(camera2ApiSupported ? vgCameraView.getTextureView() : null);
        cm.onBackForeground();
    }

    /**
     * Camera2 is in use when the video manager reports API version 2 for the argument false.
     */
    private static boolean isCamera2ApiManagerSelected() {
        return getVideo().getCameraApiVersion(false) == 2;
    }

    /**
     * The mirror of onBackForeground. For Camera2 the stop is posted to the main-looper handler
     * instead of run inline; for other APIs the manager is stopped directly.
     */
    private void onRunInBackground() {
        final ICameraManager cm = getCameraManager();
        if (cm == null) return;

        boolean camera2ApiSupported = getVideo().getCameraApiVersion(false) == 2;
        if (camera2ApiSupported) {
            getCallHandler().post(mStopCameraRunnable);
        } else {
            cm.onRunInBackground();
        }
    }

    /**
     * The camera is restarted only once the CAMERA permission is granted. Before that,
     * onRequestPermissionsResult starts the Camera2 executor instead.
     */
    @Override protected void onResume() {
        Log.i(TAG, "onResume()");
        super.onResume();

        if (ContextCompat.checkSelfPermission(App.getAppContext(), Manifest.permission.CAMERA) ==  PackageManager.PERMISSION_GRANTED) {
            onBackForeground(); // camera cm->run
        }

        // The wait-for-camera flag is set for video calls, and also when no preferred call type is
        // stored at all.
        if (getPreferenceHolder().getPreferredCallType() == null ||
                (!getPreferenceHolder().getPreferredCallType().equals(AllowShowVideoTypes.NEVER.toString()) && !mIsAudioCall)) {
            App.getManagers().getHardware().getVideo().setWaitForCameraStart(true);
        }

        // Must be paired with the notListenCallbacks in onPause. A second register without
        // unregistering makes listenCallbacks throw.
        listenCallbacks();

        // Clearing this lets the next RECEIVE_CALL pass inside update() start the ringtone again.
        mIsRinging = false;
        updateAvatar();

        // Proximity is listened to only when the device is not blacklisted, the user does not
        // ignore the sensor, and the layout allows it (needProximity).
        if (!isDevieInProximityBlacklist) {
            mScreenLockHelper.listenProximity(!getPreferenceHolder().isIgnoreProximitySensor() && needProximity);
        } else {
            mScreenLockHelper.listenProximity(false);
        }

        mMediaRouter.addCallback(mSelector, mMediaRouterCallback);
        // Runs last, so every EventBus subscription and the camera are ready before the
        // state-driven layout is applied.
        update();
    }

    private ICameraManager getCameraManager() {
        return App.getManagers().getHardware().getVideo().getCameraManager();
    }

    /**
     * The same start sequence as the Camera2 branch of onBackForeground, wrapped as a runnable
     * that can be posted.
     */
    private final Runnable mStartCameraRunnable = new Runnable() {
        @Override public void run() {
            ICameraManager cm = getCameraManager();
            if (cm != null) {
                vgCameraView.initPreviewHolder();
                cm.prepareTextureView(vgCameraView.getTextureView());
                cm.onBackForeground();
            }
        }
    };

    /**
     * Stops the camera through the manager if one exists. onRunInBackground posts this for
     * Camera2.
     */
    private final Runnable mStopCameraRunnable = () -> {
        ICameraManager cm = getCameraManager();
        if (cm != null) cm.onRunInBackground();
    };

    /**
     * Undoes what onResume did: proximity, camera, media-router callback and EventBus
     * subscription.
     */
    @Override
    protected void onPause() {
        Log.i(TAG, "onPause()");

        if(!isDevieInProximityBlacklist)
            mScreenLockHelper.listenProximity(false);
        onRunInBackground(); // camera cm->stop

        mMediaRouter.removeCallback(mMediaRouterCallback);
        notListenCallbacks();
        super.onPause();
    }

    private static IVideoManager getVideo() {
        return App.getManagers().getHardware().getVideo();
    }

    @Override
    protected void onResumeFragments() {
        Log.i(TAG, "onResumeFragments()");
        super.onResumeFragments();
    }

    @Override public void onAttachFragment(Fragment fragment) {
        Log.i(TAG, "onAttachFragment()");
        super.onAttachFragment(fragment);
    }

    /**
     * Back closes the innermost layer first: an open chat, then the add-user list, then the user
     * grid. Only when none of these is open does it end the call and finish.
     */
    @Override
    public void onBackPressed() {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        if (getConferenceManager().getChatState() != ChatState.IDLE) {
            getConferenceManager().switchChatShowing(ChatState.IDLE);
        } else {
            if (getConferenceManager().isShowAddUserList()) {
                getConferenceManager().setShowAddUserList(false);
                updateAddUserList();
            } else if (getConferenceManager().isShowUserGrid()) {
                getConferenceManager().setShowUserGridState(false);
                updateUserGrid();
            } else {
                closeConference();
                update();
            }
        }
    }

    /**
     * Teardown order matters: the camera flash is turned off, queued work on both handlers is
     * dropped (including the auto-accept posted on the app handler), the phone listener stops, and
     * the SDK custom button is detached. The observer is unbound after super.onDestroy, and only
     * when the activity is finishing.
     */
    @Override
    protected void onDestroy() {
        notListenCallbacks();

        Log.i(TAG, "onDestroy()");

        ICameraManager cm = App.getManagers().getHardware().getVideo().getCameraManager();
        if (cm != null) {
            boolean flashlightModeEnabled = cm.isFlashlightModeEnabled();
            if (flashlightModeEnabled) {
                App.getManagers().getHardware().getVideo().getCameraManager().commandSetFlashlightMode(false);
            }
        }

        if (mCallHandler != null) {
            mCallHandler.removeCallbacksAndMessages(null);
        }
        App.getHandler().removeCallbacks(mAcceptCallRunnable);

        App.getManagers().getAppLogic().getConferenceManager().listenerPhoneState(this, false);

        removeCustomButton(TrueConfSDK.getInstance().obtainCustomButton());
        super.onDestroy();

        unbindCallEventObserver();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent()" + intent.toString());
        super.onNewIntent(intent);
    }

    /**
     * On blacklisted devices every touch returns false. Otherwise touches are consumed while the
     * proximity sensor reports near, so the cheek cannot press controls, and they are handed to
     * the default handling when it is not near.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Log.i(TAG, "onTouchEvent()" + event.toString());
        return !isDevieInProximityBlacklist && (mScreenLockHelper.isProximityNear() || super.onTouchEvent(event));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        super.onSaveInstanceState(outState);
    }

    //region Hardware / HeadphoneButton
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The call and headset-hook keys act as a toggle. Before accepting they call acceptClick,
        // and after an accept with a headset (isWiredHeadphonesActionSwitcher set) they hang up
        // instead.
        log("keyCode = " + keyCode + " event = " + event);
        switch (keyCode) {
            case KeyEvent.KEYCODE_ENDCALL:
            case KeyEvent.KEYCODE_HEADSETHOOK:
                if (!isWiredHeadphonesActionSwitcher) {
                    acceptClick();
                } else {
                    hangupClick();
                }
                return true;

            case KeyEvent.KEYCODE_MEDIA_STOP:
            case 111:
            case 121:
            case KeyEvent.KEYCODE_MEDIA_CLOSE:
            case KeyEvent.KEYCODE_PROG_RED:
                // The stop, close and remaining listed keys end the call directly through the
                // conference manager, without closeConference, so this path does not post
                // EventCallRejected.
                getConferenceManager().finishCall();
                return true;

            // The call key is consumed without any action, so the system default for it does not
            // run.
            case KeyEvent.KEYCODE_CALL:
                return true;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only ACTION_DOWN is remapped. The center and A buttons toggle the camera; X opens the
     * conference chat or the P2P chat. Zoom in and zoom out are re-dispatched as volume up and
     * volume down, keeping the original times and repeat count.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_CENTER:
                case KeyEvent.KEYCODE_BUTTON_A:
                    CompoundButton cbCamera = (CompoundButton) findViewById(R.id.cb_camera);
                    // The camera state is set from the negated current value before the checkbox
                    // is flipped, so both end up with the same new value.
                    App.getManagers().getHardware().getVideo().setCameraState(!cbCamera.isChecked(), true);
                    cbCamera.setChecked(!cbCamera.isChecked());
                    break;
                case KeyEvent.KEYCODE_BUTTON_X:
                    if (!getConferenceManager().isP2PCall()) {
                        showChat("", getJniManager().GetConferenceSID());
                    } else {
                        showChat(getConferenceManager().getInterlocutorId(), "");
                    }
                    break;

                case KeyEvent.KEYCODE_ZOOM_IN: return super.dispatchKeyEvent(new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_VOLUME_UP, event.getRepeatCount()));
                case KeyEvent.KEYCODE_ZOOM_OUT: return super.dispatchKeyEvent(new KeyEvent(event.getDownTime(), event.getEventTime(), event.getAction(), KeyEvent.KEYCODE_VOLUME_DOWN, event.getRepeatCount()));
            }
        }
        return super.dispatchKeyEvent(event);
    }

    //endregion

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        TraceHelper.printTraceMethodName(PRINT_LOG);
        // Refreshes the static orientation that selfviewSizeSwitcher reads later in this method.
        mOrientation = getResources().getConfiguration().orientation;

        // Landscape turns the proximity lock off. Portrait turns it back on unless the sensor is
        // ignored, and a blacklisted device always keeps needProximity false.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            if(!isDevieInProximityBlacklist) {
                mScreenLockHelper.listenProximity(false);
                needProximity = false;
            }
        } else {
            if(!isDevieInProximityBlacklist) {
                needProximity = true;
                mScreenLockHelper.listenProximity(!getPreferenceHolder().isIgnoreProximitySensor() && needProximity);
            } else {
                needProximity = false;
            }
        }

        boolean isPortrait = (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT);
        // Update orientation
        updateUserGrid(isPortrait, getConferenceManager().getShowUserGridType().isMinimized(), false);
        // The self-view is resized only once the preview is in its small conference position;
        // while ringing it fills the screen.
        if (STATE_CONFERENCE_ROOM_CREATED) {
            selfviewSizeSwitcher();
        }
        // In expert mode, the new screen rotation is sent to the interlocutor as an int.
        if (mIsExpertModeStarter) {
            App.getManagers().getAppLogic().getJniManager().SendCommandRotate(getConferenceManager().getInterlocutorId(), DeviceScreenInfo.ScreenRotation.getCurrentScreenRotation().toInt());
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAddUserClick(View v) {
        onUserAddListShowClick(v);
    }

    //region TouchEvent
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Log.i(TAG, "onTouch() View " + v.toString() + " MotionEvent " + event.toString());
        if (!getConferenceManager().getChatState().equals(ChatState.IDLE)) {
            getConferenceManager().switchChatShowing(ChatState.IDLE);
        }
        return false;
    }
    //endregion

    public void hideUserGrid() {
        if (getConferenceManager().isShowUserGrid() && isOpen) {
            switchFragment(null, CallFragmentType.USERS_GRID);
            getConferenceManager().setShowUserGridState(false);
            updateAddUserList();
            isOpen = false;
        } else {
            if (getConferenceManager().isShowUserGrid()) {
                isOpen = true;
            }
        }
    }

    //region Subscribtion
    private void listenCallbacks() {
        if (EventBus.getDefault().isRegistered(this)) {
            throw new IllegalStateException(TAG +  ": This element was been suscribed");
        }
        EventBus.getDefault().register(this);
    }

    /**
     * Called from both onPause and onDestroy.
     */
    private void notListenCallbacks() {
        EventBus.getDefault().unregister(this);
    }
    //endregion

    //region EventBus Events
    public void onEventMainThread(EventSDLTouch event) {
        Log.i(TAG, "EventChatMessageReceived");
        hideUserGrid();
    }

    /**
     * A new capture mode changes the preview's aspect, so the camera view is re-measured and
     * redrawn.
     */
    public void onEventMainThread(EventCaptureModeChanged event) {
        vgCameraView.requestLayout();
        vgCameraView.invalidate();
    }

    /**
     * Shows a dialog asking whether the peer may record. The answer comes back through
     * handleDialogResult.
     */
    public void onEventMainThread(EventRecordRequestReceived event) {
        Log.i(TAG, "EventRecordRequestReceived");
        handleRecordRequest(event);
    }

    /**
     * The volume keys are rebound only when the stream actually changed and the new value is not
     * the default stream type.
     */
    public void onEventMainThread(EventAudioOutChanged event) {
        Log.i(TAG, "EventAudioOutChanged");
        if (event.oldStream != event.newStream &&
                event.newStream != AudioManager.USE_DEFAULT_STREAM_TYPE) {
            setVolumeControlStream(event.newStream);
        }
    }

    /**
     * Only in cardboard mode (preference value "1") is the preview hidden, and the change is
     * posted to the view's queue.
     */
    public void onEventMainThread(EventHideCameraPreview event) {
        Log.i(TAG, "EventHideCameraPreview");
        if(getPreferenceHolder().isUseCardBoard().equals("1")) {
            vgCameraView.post(new Runnable() {
                @Override public void run() {
                    vgCameraView.setVisibility(View.GONE);
                }
            });
        }
    }

    public void onEventMainThread(EventConferenceEntryRequest event) {
        Log.i(TAG, "EventConferenceEntryRequest");
        handleEntryRequest(event);
    }

    public void onEventMainThread(EventConferenceChangeRoleRequest event) {
        Log.i(TAG, "EventConferenceChangeRoleRequest");
        handleRoleRequest(event);
    }

    public void onEventMainThread(EventConferenceRoleOffer event) {
        Log.i(TAG, "EventConferenceRoleOffer");
        handleRoleOffer(event);
    }

    /**
     * Any exception from update() is printed and swallowed, so one bad state change does not crash
     * the call screen.
     */
    public void onEventMainThread(EventConferenceStateChanged event) {
        Log.i(TAG, "EventConferenceStateChanged");
        try {
            update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Role changes and peer-list updates both refresh the grid and add-user fragments that are
     * currently attached.
     */
    public void onEventMainThread(EventConferenceRoleNotify event) {
        Log.i(TAG, "EventConferenceRoleNotify");
        updateGridFragmentContacts();
    }

    public void onEventMainThread(EventUpdatePeerList event) {
        Log.i(TAG, "EventConferenceRoleNotify");
        updateGridFragmentContacts();
    }

    /**
     * On logout the call is ended and the activity finishes through closeConference.
     */
    public void onEventMainThread(EventLogout event) {
        Log.i(TAG, "Receive EventLogout");
        closeConference();
    }

    public void onEventMainThread(EventCentrateImage event) {
        handleCentrateEvent(event);
    }

    /**
     * A click on the conference users re-evaluates grid visibility from the conference manager's
     * state.
     */
    public void onEventMainThread(EventConferenceUsersClicked event) {
        Log.i(TAG, "EventConferenceUserClicked");
        updateUserGrid();
    }

    /**
     * The camera state info is refreshed first, so that the following update() lays out using the
     * current camera.
     */
    public void onEventMainThread(EventCameraTaskFinished event) {
        Log.i(TAG, "EventCameraTaskFinished");
        updateCameraInfo();
        try {
            update();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows or hides the preview to match the video manager's current camera-enabled state.
     */
    public void onEventMainThread(EventCameraStateChanged event) {
        Log.i(TAG, "EventCameraStateChanged");
        updateCameraState(App.getManagers().getHardware().getVideo().isCameraEnabled());
    }

    /**
     * The conference finishing closes the activity without calling finishCall again.
     */
    public void onEventMainThread(EventConferenceFinish event) {
        Log.i("RateUsDialog", "EventConferenceFinish. Duration " + event.getDuration());
        this.finish();
    }

    /**
     * When the sensor is reported as disabled, the message is hidden and the lock helper stops
     * listening and turns proximity off.
     */
    public void onEventMainThread(ProximitySensorEvent event) {
        if (!event.isEnabled() && mProximityMessageView != null) {
            mProximityMessageView.setVisibility(View.GONE);
            mScreenLockHelper.listenProximity(false);
            mScreenLockHelper.disableProximity();
        }
    }

    //endregion

    private void showTitle() {
        if(!mIsAudioCall) {
            mCallTitle.setVisibility(View.VISIBLE);
            mCallAvatarView.setVisibility(View.VISIBLE);
        }
    }

    private void hideTitle() {
        if(!mIsAudioCall) {
            mCallTitle.setVisibility(View.GONE);
            mCallAvatarView.setVisibility(View.GONE);
        }
    }

    /**
     * Loops the two-ring pulse. The internal and external rings fade in, with the external ring
     * delayed by half the animation duration; when the external fade-in ends it fades out after
     * the same delay, and when the fade-out ends both fade in again. For example, a duration of
     * 1000 gives 500 ms offsets. The loop runs until stopAvatarAnimation clears it.
     */
    private void startAvatarAnimation(CameraPreviewState cameraPreviewState) {
        // The DEFAULT state has no ringing avatar, so no animation is started.
        if(cameraPreviewState.equals(CameraPreviewState.DEFAULT))
            return;

        // Outgoing (TOP_FRONT) and incoming (TOP_BACK) calls use different ring drawables.
        // FULL_SCREEN keeps whatever backgrounds were set before.
        if (cameraPreviewState.equals(CameraPreviewState.TOP_FRONT)) {
            mAvatarAnimInternal.setBackgroundResource(R.drawable.tc_bg_call_anim_internal_outgoing);
            mAvatarAnimExternal.setBackgroundResource(R.drawable.tc_bg_call_anim_external_outgoing);
        }

        if (cameraPreviewState.equals(CameraPreviewState.TOP_BACK)) {
            mAvatarAnimInternal.setBackgroundResource(R.drawable.tc_bg_call_anim_internal_incoming);
            mAvatarAnimExternal.setBackgroundResource(R.drawable.tc_bg_call_anim_external_incoming);
        }

        final Animation animInInternal = AnimationUtils.loadAnimation(this, R.anim.tc_call_anim_fade_in);
        final Animation animInExternal = AnimationUtils.loadAnimation(this, R.anim.tc_call_anim_fade_in);
        final Animation animOutExternal = AnimationUtils.loadAnimation(this, R.anim.tc_call_anim_fade_out);
        final long duration = getResources().getInteger(R.integer.call_animation_duration) / 2;

        animInExternal.setStartOffset(duration);
        animInExternal.setAnimationListener(new ViewUtils.AnimationListener() {
            @Override public void onAnimationEnd(Animation animation) {
                mAvatarAnimExternal.setVisibility(View.INVISIBLE);
                mAvatarAnimExternal.startAnimation(animOutExternal);
            }
        });
        animOutExternal.setStartOffset(duration);
        animOutExternal.setAnimationListener(new ViewUtils.AnimationListener() {
            @Override public void onAnimationEnd(Animation animation) {
                mAvatarAnimInternal.setVisibility(View.VISIBLE);
                mAvatarAnimInternal.startAnimation(animInInternal);
                mAvatarAnimExternal.setVisibility(View.VISIBLE);
                mAvatarAnimExternal.startAnimation(animInExternal);
            }
        });

        mAvatarAnimInternal.setVisibility(View.VISIBLE);
        mAvatarAnimInternal.startAnimation(animInInternal);
        mAvatarAnimExternal.setVisibility(View.VISIBLE);
        mAvatarAnimExternal.startAnimation(animInExternal);
    }

    /**
     * Clearing both animations stops the fade loop, because the end listeners are then no longer
     * called.
     */
    private void stopAvatarAnimation() {
        mAvatarAnimInternal.clearAnimation();
        mAvatarAnimExternal.clearAnimation();
    }

    /**
     * Toggles expert mode, gives vibration feedback for on or off, and sends the new state to the
     * interlocutor. The flashlight button is visible only while the mode is on.
     */
    public void onExpertModeClick(View view) {
        if (!mIsExpertModeStarter) {
            mIsExpertModeStarter = true;
            getVibrationManager().vibrate(IVibrationManager.VibrationType.EXPERT_MODE_ON);
        } else {
            mIsExpertModeStarter = false;
            getVibrationManager().vibrate(IVibrationManager.VibrationType.EXPERT_MODE_OFF);
        }
        Log.e(TAG, "ToPeerId " + getConferenceManager().getInterlocutorId() + " IsExpertMode " + mIsExpertModeStarter);
        App.getManagers().getAppLogic().getJniManager().SendCommandExpertMode(getConferenceManager().getInterlocutorId(), mIsExpertModeStarter);

        btnExpertFlashLight.setVisibility(mIsExpertModeStarter ? View.VISIBLE : View.GONE);
    }

    /**
     * Toggles the remote flash flag and sends it to the interlocutor. Nothing local changes.
     */
    public void onExpertModeFalshLightClick(View view) {
        if (!mIsGoblinFlasLigthOn) {
            mIsGoblinFlasLigthOn = true;
        } else {
            mIsGoblinFlasLigthOn = false;
        }
        App.getManagers().getAppLogic().getJniManager().SendCommandCameraFlash(getConferenceManager().getInterlocutorId(), mIsGoblinFlasLigthOn);
    }

    /**
     * The event coordinates are scaled by the real screen size divided by 1000. For example, x=500
     * on a 1080-pixel-wide screen gives 500*1080/1000 = 540. Markers carry a non-null tag, so that
     * a repeat within the timeout can find and remove the earlier ones.
     */
    private void handleCentrateEvent(EventCentrateImage event) {
        Point height = DeviceScreenInfo.getRialSize();
        Log.i(TAG, "EventCentrateImage.  Coordinate [x= " + (event.getX() * height.x / 1000) + " y= " + ((event.getY() * height.y) / 1000) + "]");

        final AimView aim = new AimView(vgCamera.getContext(), (event.getX() * height.x / 1000), ((event.getY() * height.y) / 1000));
        aim.setTag(new Object());

        long currentClickTime = System.currentTimeMillis();
        // If at least SHOW_AIM_TIMEOUT has passed since the stored time, this event starts a new
        // window; otherwise the earlier tagged markers are removed before the new one is added.
        if (currentClickTime - mFirstExpertClickTime >= SHOW_AIM_TIMEOUT) {
            mFirstExpertClickTime = currentClickTime;
        } else {
            mFirstExpertClickTime += currentClickTime;
            for (int i = 0; i < vgCamera.getChildCount(); i++) {
                View child = vgCamera.getChildAt(i);
                if (child.getTag() != null) {
                    vgCamera.removeView(child);
                }
            }
        }

        vgCamera.addView(aim);
        // Each marker removes itself after SHOW_AIM_TIMEOUT minus 500 ms, which is 2500 ms.
        vgCameraView.postDelayed(() -> {
            vgCamera.removeView(aim);
        }, (SHOW_AIM_TIMEOUT - 500));
    }

    /**
     * Applies the layout for one call state: which fragments to show, the volume stream, the call
     * icon, and where the preview sits. It runs on every update(), so each branch must be safe to
     * repeat for the same state.
     */
    private void handleCallCommand(CallState rt) {
        log("Type call is " + rt);
        final boolean isP2P = getConferenceManager().isP2PCall();
        log("ConferenceType " + getJniManager().GetConferenceType());

        switch (rt) {
            case RECEIVE_CALL:
                mConfStartView.setVisibility(View.GONE);
                // For audio calls the video title is hidden while ringing; video calls show it.
                if(pm.getPreferredCallType().equals(AllowShowVideoTypes.NEVER.toString()) || mIsAudioCall)
                    hideTitle(); else
                showTitle();
                setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
                mCallTypeImage.setImageResource(R.drawable.tc_ic_call_in);
                // Shows the incoming-call fragment and removes the outgoing and conference
                // fragments, then puts the preview behind the left-aligned avatar.
                switchFragment(CallFragmentType.RECEIVE_CALL, CallFragmentType.PLACE_CALL, CallFragmentType.CONFERENCE_GL_VIEW);
                switchCameraFragmentState(CameraPreviewState.TOP_BACK);
                // start ring if ring is not already running
                if (!mIsRinging) {
                    mIsRinging = true;
                    App.getManagers().getAppLogic().getConferenceManager().startRinging();
                }
                // Schedules the auto-accept at most once, even if this branch runs several times.
                performAutoAcceptCall();
                break;
            case PLACE_CALL:
                setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

                Log.e(TAG, "ImageView ID " + mCallTypeImage.getId() + "Visibility " + mCallTypeImage.getVisibility());
                mCallTypeImage.setImageResource(R.drawable.tc_ic_call_out);
                Log.e(TAG, "Set setCallType image");

                // Both branches use the same fragments; they differ only in whether the conference
                // start text is visible.
                if (isP2P) {
                    mConfStartView.setVisibility(View.GONE);
                    showTitle();
                    switchFragment(CallFragmentType.PLACE_CALL, CallFragmentType.RECEIVE_CALL, CallFragmentType.CONFERENCE_GL_VIEW);
                } else {
                    mConfStartView.setVisibility(View.VISIBLE);
                    showTitle();
                    switchFragment(CallFragmentType.PLACE_CALL, CallFragmentType.RECEIVE_CALL, CallFragmentType.CONFERENCE_GL_VIEW);
                }

                // Outgoing calls fill the screen with the preview and place the avatar on the
                // right.
                switchCameraFragmentState(CameraPreviewState.TOP_FRONT);
                break;
            case CONFERENCE:
                // Once connected, a pending auto-accept is dropped so it cannot fire during the
                // conference.
                cancelAutoAcceptCall();

                showProgress(false);
                mConfStartView.setVisibility(View.GONE);

                hideTitle();

                // The volume keys follow the stream the audio manager is using for output.
                setVolumeControlStream(App.getManagers().getHardware().getAudio().getOutputStream());

                if (getPreferenceHolder().getPreferredCallType().equals(AllowShowVideoTypes.NEVER.toString()) || mIsAudioCall) { // if audio set, conference view is not loaded
                    if (getJniManager().GetConferenceType() == JniConferenceType.CT_PRIVATE.ordinal()) { // if CT_Private
                        Log.e(TAG, "VoiceCall");
                        switchFragment(CallFragmentType.VOICE_CALL, CallFragmentType.RECEIVE_CALL, CallFragmentType.CONFERENCE_GL_VIEW, CallFragmentType.PLACE_CALL);
                        mCallAvatarView.setVisibility(View.GONE);
                    } else {
                        Log.e(TAG, "VideoCall");
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        switchFragment(CallFragmentType.CONFERENCE_GL_VIEW, CallFragmentType.RECEIVE_CALL, CallFragmentType.PLACE_CALL);
                        switchCameraFragmentState(CameraPreviewState.DEFAULT);
                    }
                } else {
                    // A private conference in cardboard mode uses the cardboard fragment, hides
                    // the call buttons and avatar, and pins a square preview (camera-width on both
                    // sides) to the bottom-left.
                    if (getPreferenceHolder().isUseCardBoard().equals("1") && getJniManager().GetConferenceType() == JniConferenceType.CT_PRIVATE.ordinal()) {
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        switchFragment(CallFragmentType.CARDBOARD_VIEW, CallFragmentType.RECEIVE_CALL, CallFragmentType.CONFERENCE_GL_VIEW);
                        mCallButtonContainer.setVisibility(View.GONE);
                        mCallAvatarView.setVisibility(View.GONE);

                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                                (int) getResources().getDimension(R.dimen.conference_camera_view_width),
                                (int) getResources().getDimension(R.dimen.conference_camera_view_width));

                        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        vgCameraView.setLayoutParams(params);
                    } else {
                        Log.e(TAG, "VideoCall");
                        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                        switchFragment(CallFragmentType.CONFERENCE_GL_VIEW, CallFragmentType.RECEIVE_CALL, CallFragmentType.PLACE_CALL);

                        switchCameraFragmentState(CameraPreviewState.DEFAULT);
                    }
                }
                // The SDK's custom button is placed into its container once the conference is
                // live. onDestroy removes it.
                addCustomButton(TrueConfSDK.getInstance().obtainCustomButton());
                break;

            // When the call goes idle, the auto-accept is cancelled and the ringing and conference
            // fragments are removed; update() then decides whether to finish.
            case IDLE:
                cancelAutoAcceptCall();
                mConfStartView.setVisibility(View.GONE);

                hideTitle();

                setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);

                switchFragment(null, CallFragmentType.RECEIVE_CALL, CallFragmentType.PLACE_CALL, CallFragmentType.CONFERENCE_GL_VIEW);
                break;
        }
    }

    /**
     * Does nothing when there is no button or no container. Otherwise it empties the container
     * first, so repeated CONFERENCE updates never add the button twice.
     */
    private void addCustomButton(View customeButton) {
       if (customeButton == null) return;
       RelativeLayout r = (RelativeLayout) findViewById(R.id.button_contanier);
       if (r == null) return;
       r.removeAllViews();
       r.setVisibility(View.VISIBLE);
       r.addView(customeButton);
    }


    /**
     * Removes only this view from the container, and does nothing on null or a missing container.
     */
    private void removeCustomButton(View customeButton) {
        if (customeButton == null) return;
        RelativeLayout r = (RelativeLayout) findViewById(R.id.button_contanier);
        if (r == null) return;
        r.removeView(customeButton);
    }

    /**
     * Posts the auto-accept only when the preference is on and none is pending. The flag keeps
     * repeated RECEIVE_CALL updates from queueing a second accept.
     */
    private void performAutoAcceptCall() {
        if (pm.isAutoReplyCall() == true && mAutoAcceptStarted == false) {
            mAutoAcceptStarted = true;
            // Posted on the app-wide handler, not mCallHandler; onDestroy and
            // cancelAutoAcceptCall remove it.
            App.getHandler().postDelayed(mAcceptCallRunnable, AUTO_REPLY_TIMEOUT);
        }
    }

    /**
     * Removes the pending accept and clears the flag. If the preference was switched off while a
     * runnable was pending, this condition is false and the runnable stays queued.
     */
    private void cancelAutoAcceptCall() {
        if (pm.isAutoReplyCall() == true && mAutoAcceptStarted == true) {
            mAutoAcceptStarted = false;
            App.getHandler().removeCallbacks(mAcceptCallRunnable);
        }
    }

    /**
     * The visibility change is posted to the view's queue, so it happens after any pending layout
     * and runs on the UI thread.
     */
    private void updateCameraState(final boolean cameraEnabled) {
        vgCameraView.post(() -> {
            vgCameraView.setVisibility(cameraEnabled ?  View.VISIBLE : View.GONE);
            vgCameraView.requestLayout();
        });
    }

    private AvatarView mCallAvatar;
    /**
     * The avatar shows the current interlocutor. setPeerId is called with true on every resume.
     */
    private void updateAvatar() {
        String remotePeerId = getConferenceManager().getInterlocutorId();
        Log.d("AvatarProblem", "updateAvatar: " + remotePeerId);
        mCallAvatar.setPeerId(remotePeerId, true);
    }

    /**
     * The share button appears only for a public conference that the user owns, that is not P2P,
     * and that has a non-empty public URL; if any one of these fails it is hidden.
     */
    private void updateShareButton() {
        boolean needsShare = getConferenceManager().isConference() && getConferenceManager().isConferenceOwner() && getConferenceManager().isPublicConference() &&
                !TextUtils.isEmpty(PropertiesChecker.getUrlPublicConference()) && !getConferenceManager().isP2PCall();
        btnShare.setVisibility(needsShare ? View.VISIBLE : View.GONE);
    }

    private void updateCameraInfo() {
        App.getManagers().getHardware().getVideo().updateCameraStateInfo();
    }

    private IPreferenceHolder getPreferenceHolder() {
        return App.getManagers().getData().getPreferenceHolder();
    }

    /**
     * Central refresh. It applies the call-state layout and then the title, grid and share button.
     * In IDLE, the progress bar is hidden when finishByState says not to finish, and the activity
     * finishes only if the phone's own call state is also idle.
     */
    private void update() {
        CallState rt = getConferenceManager().getCallState();
        handleCallCommand(rt);

        updateDisplayName();
        updateUserGrid();
        updateShareButton();
        switch (rt) {
            case IDLE:
                if (!finishByState()) {
                    showProgress(false);
                }
                if (phoneStateListener != null && phoneStateListener.isCallStateIdle()) {
                    finish();
                }
                break;
        }
    }

    public void onAcceptClick(View v){
        acceptClick();
    }

    public void onHangupClick(View v){
        hangupClick();
    }

    /**
     * Resizes the grid for the current orientation and forces the UI refresh.
     */
    private void resizeUserGrid(boolean isMinimized) {
        updateUserGrid(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT, isMinimized, true);
    }

    /**
     * Uses the live orientation and the stored minimized flag, and forces a UI refresh.
     */
    private void updateUserGrid() {
        updateUserGrid(
                getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT,
                getConferenceManager().getShowUserGridType().isMinimized(), true
        );
    }

    /**
     * When the grid is shown, it derives the grid type from orientation, whether minimizing is
     * available, and the minimized flag, and stores the type and layout params in the conference
     * manager. When the grid is hidden, it removes the grid fragment and also closes the add-user
     * list.
     */
    private void updateUserGrid(boolean isPortraitMode, boolean isMinimized, boolean isNeedUpdateUI) {
        boolean isMinimizeUserGridAvailable = getConferenceManager().isMinimizeUserGridAvailable();
        TraceHelper.printTraceMethodName("isShowUserGrid = " + getConferenceManager().isShowUserGrid() + " minimizeUserGridAvailable = " + isMinimizeUserGridAvailable);
        if (getConferenceManager().isShowUserGrid()) {
            UserGridType curUserGridType = UserGridType.getType(isPortraitMode, isMinimizeUserGridAvailable, isMinimized);
            TraceHelper.printTraceMethodName("userGridType = " + curUserGridType);
            getConferenceManager().setShowUserGridType(curUserGridType);
            GridLayoutParams gridLayoutParams = curUserGridType.getGridLayoutParams(mLayoutMarginPortrait, mLayoutMarginlLandscape);
            getConferenceManager().setUserGridParams(gridLayoutParams);
            TraceHelper.printTraceMethodName("gridLayoutParams = " + gridLayoutParams);
            // updateGridFragmentUi returns false when the grid fragment is missing or not visible,
            // and only then is it attached or added.
            if (isNeedUpdateUI && !updateGridFragmentUi()) {
                switchFragment(CallFragmentType.USERS_GRID);
            }
        } else {
            switchFragment(null, CallFragmentType.USERS_GRID);
            getConferenceManager().setShowAddUserList(false);
            updateAddUserList();
        }
    }

    /**
     * With an interlocutor name, the title is its short peer id with the "#tel:" call prefix
     * trimmed. Without one, the avatar is hidden and the server conference name is shown. Audio
     * layouts have no title view, so nothing happens there.
     */
    private void updateDisplayName() {
        if (tvDisplayName != null) {
            String interlocutorName = getConferenceManager().getInterlocutorName();

            String title;
            if (interlocutorName != null && !interlocutorName.equals("")) {
                String shortPeerId = getJniManager().GetShortPeerId(interlocutorName);
                title = ContactNormalizer.trimCallPrefix("#tel:", shortPeerId);
            } else {
                mCallAvatarView.setVisibility(View.GONE);
                title = getServerConferenceName();
            }
            tvDisplayName.setText(title);
            tvDisplayName.setSelected(true);
        }
    }

    /**
     * Joins the server conference name and the display name of the conference SID. For example,
     * "Team" and "Room1" give "Team , Room1"; an empty server name gives just "Room1", and an
     * empty display name gives just "Team".
     */
    private String getServerConferenceName() {
        StringBuilder sb = new StringBuilder();
        String conferenceServerName = LibUtils.getInstance().getConferenceName();
        String cSID = LibUtils.getInstance().getConferenceSID();
        String conferenceSid = LibUtils.getInstance().getDisplayName(cSID);

        if(!TextUtils.isEmpty(conferenceServerName)) {
            sb.append(conferenceServerName);
            if(conferenceSid != null && !conferenceSid.equals("")) {
                sb.append(" , ").append(conferenceSid);
            }
        } else {
            sb.append(conferenceSid);
        }

        return sb.toString();
    }

    /**
     * Null-safe, because it may be called before the progress bar is looked up.
     */
    private void showProgress(boolean show){
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Shows or removes the add-user fragment to match the conference manager's flag, which callers
     * set first.
     */
    private void updateAddUserList() {
        if (getConferenceManager().isShowAddUserList()) {
            switchFragment(CallFragmentType.USERS_ADD_LIST);
        } else {
            switchFragment(null, CallFragmentType.USERS_ADD_LIST);
        }
    }

    /**
     * Stores the preview state in the conference manager, then lays out the preview and avatar for
     * it. The avatar offset is a fixed 10 dp, and both the ringing states measure from the action
     * bar height.
     */
    private void switchCameraFragmentState(CameraPreviewState state) {
        getConferenceManager().setCameraPreviewState(state);

        final int avatarSize = MeasurementsHelper.dimenToPx(this, R.dimen.call_activity_avatar_size);
        final int avatarOffset = MeasurementsHelper.dpToPx(10);
        final int actionBarHeight = MeasurementsHelper.getDimension(R.dimen.abc_action_bar_default_height_material);
        switch (state) {
            // Outgoing: the preview fills the parent, and the avatar is shown only for a private
            // conference type, top-right, below the action bar plus 10 dp and 10 dp in from the
            // right.
            case TOP_FRONT:
                STATE_CONFERENCE_ROOM_CREATED = false;
                boolean isP2P = getJniManager().GetConferenceType() == JniConferenceType.CT_PRIVATE.ordinal();
                mCallAvatarView.setVisibility(isP2P ? View.VISIBLE : View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                vgCameraView.setLayoutParams(params);

                RelativeLayout.LayoutParams avatarViewLayoutParams = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
                avatarViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                avatarViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

                avatarViewLayoutParams.setMargins(0, actionBarHeight  + avatarOffset, avatarOffset, 0);
                mCallAvatarView.setLayoutParams(avatarViewLayoutParams);
                startAvatarAnimation(state);
                break;

            // Incoming: the preview fills the parent, but on API 22 and later in portrait it
            // starts 10 dp above the action bar's bottom edge. The avatar sits top-left, 10 dp in
            // and 10 dp below the action bar.
            case TOP_BACK:
                STATE_CONFERENCE_ROOM_CREATED = false;

                mCallAvatarView.setVisibility(View.VISIBLE);

                RelativeLayout.LayoutParams surfaceViewLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                if(Build.VERSION.SDK_INT >= 22 && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    surfaceViewLayoutParams.setMargins(0, actionBarHeight - avatarOffset, 0, 0);
                }
                vgCameraView.setLayoutParams(surfaceViewLayoutParams);

                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(avatarSize, avatarSize);
                params2.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                params2.setMargins(avatarOffset, actionBarHeight + avatarOffset, 0, 0);
                mCallAvatarView.setLayoutParams(params2);
                startAvatarAnimation(state);
                break;

            // Only resizes the preview to fill the parent; the avatar and the conference flag are
            // left as they are.
            case FULL_SCREEN:
                RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                vgCameraView.setLayoutParams(params5);
                break;

            // Connected: the ring animation stops, the avatar is hidden, the flag is set, and the
            // preview shrinks to the self-view.
            case DEFAULT:
                stopAvatarAnimation();
                mCallAvatarView.setVisibility(View.GONE);
                STATE_CONFERENCE_ROOM_CREATED = true;
                selfviewSizeSwitcher();
                break;
        }
    }

    /**
     * Pins the self-view to the bottom-left. Landscape swaps the two dimensions, so a 120x160
     * portrait self-view becomes 160x120.
     */
    private void selfviewSizeSwitcher() {
        int width = (int) getResources().getDimension(R.dimen.conference_camera_view_width);
        int height = (int) getResources().getDimension(R.dimen.conference_camera_view_height);
        RelativeLayout.LayoutParams cameraViewParams = null;
        if(mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            cameraViewParams = new RelativeLayout.LayoutParams(width, height);
        } else if (mOrientation == Configuration.ORIENTATION_LANDSCAPE) {
            cameraViewParams = new RelativeLayout.LayoutParams(height, width);
        }
        cameraViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        cameraViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        vgCameraView.setLayoutParams(cameraViewParams);
    }

    /**
     * Ends the call, broadcasts EventCallRejected and finishes the activity, returning
     * finishCall's result. hangupClick and the back key both end the call this way.
     */
    private boolean closeConference() {
        TraceHelper.printTraceMethodNameIfNeed();

        boolean result = getConferenceManager().finishCall();
        EventBus.getDefault().post(new EventCallRejected());

        this.finish();
        return result;
    }

    /**
     * For audio calls it always returns true. For video calls it returns true only when no
     * conference is shown and a camera manager exists and is idle. Either way any peer dialog is
     * hidden.
     */
    private boolean finishByState() {
        boolean result = false;
        if (mIsAudioCall) {
            result = true;
            AlertPeerDialogFragment.hideDialogFragment(this);
        } else {
            boolean isShowConference = getConferenceManager().isConference();
            ICameraManager cm = App.getManagers().getHardware().getVideo().getCameraManager();
            Log.e(TAG, "CameraManager " + cm);
            boolean cameraFree = cm != null && cm.isIdle();
            if (!isShowConference && cameraFree) {
                result = true;
            }
            Log.e(TAG, "isShowConference = " + isShowConference + " cameraFree = " + cameraFree + (result ? " finish activity" : " finish no need"));

            AlertPeerDialogFragment.hideDialogFragment(this);
        }
        return result;
    }

    public IConferenceManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    /**
     * Builds one transaction. Each type in hide that has a fragment is removed rather than
     * detached, and show re-attaches an existing fragment or adds a new one from the GUI helper.
     * Passing null for show only hides. commitAllowingStateLoss lets this run after
     * onSaveInstanceState without throwing.
     */
    private void switchFragment(CallFragmentType show, CallFragmentType... hide) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (hide != null) {
            for (CallFragmentType fragmentType : hide) {
                int container = getContainer(fragmentType);
                String tag = generateFragmentTag(container, fragmentType);
                Fragment currentFragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (currentFragment != null) {

                    ft.remove(currentFragment);
                }
            }
        }
        if (show != null) {
            int container = getContainer(show);
            String tag = generateFragmentTag(container, show);
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                ft.attach(fragment);
            } else {
                fragment = App.getGuiHelper().getCallFragment(show);

               ft.add(container, fragment, tag);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /**
     * The video, cardboard and voice fragments go into the rl_gl area; all other types share
     * rl_call.
     */
    private int getContainer(CallFragmentType fragmentName) {
        int viewId;
        switch (fragmentName) {
            case CARDBOARD_VIEW:
            case CONFERENCE_GL_VIEW:
            case VOICE_CALL:
                viewId = R.id.rl_gl;
                break;

            default:
                viewId = R.id.rl_call;
                break;
        }
        return viewId;
    }

    /**
     * The tag combines the activity tag, the container id and the type name, for example
     * "Call_Activity:<container id>:USERS_GRID", so each type has one findable instance per
     * container.
     */
    private String generateFragmentTag(int container, CallFragmentType fragmentName) {
        return TAG + ":" + container + ":" + fragmentName;
    }

    /**
     * Looks up the fragment by the same tag switchFragment used, and returns null if it was never
     * added or has been removed.
     */
    private Fragment getFragment(CallFragmentType fragmentName) {
        String tag = generateFragmentTag(getContainer(fragmentName), fragmentName);
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
        return fragment;
    }


    /**
     * Ignores events with an empty peer id. The dialog's bundle carries the peer id and the
     * RECORD_REQUEST ordinal for handleDialogResult.
     */
    private void handleRecordRequest(EventRecordRequestReceived event) {
        String peerId = event.getFromPeerId();
        if (!TextUtils.isEmpty(peerId)) {
            String shortPeerId = getJniManager().GetDisplayName(peerId);
            String text = getString(R.string.val1_wants_to_record_your_conversation, shortPeerId);
            AlertPeerDialogFragment.showDialogFragment(this, text, peerId, DialogTypes.RECORD_REQUEST.ordinal());
        }
    }

    /**
     * Asks whether the peer may enter, and the answer is routed as ENTRY_REQUEST. The peer's
     * display name from the JNI manager fills the message.
     */
    private void handleEntryRequest(EventConferenceEntryRequest event) {
        String peerId = event.getPeerId();
        if (!TextUtils.isEmpty(peerId)) {
            String shortPeerId = getJniManager().GetDisplayName(peerId);

            String text = getString(R.string.allow_entrance_for_val1, shortPeerId);
            AlertPeerDialogFragment.showDialogFragment(this, text, peerId, DialogTypes.ENTRY_REQUEST.ordinal());
        }
    }


    /**
     * Only a request for the podium role opens a dialog; other roles are only traced.
     */
    private void handleRoleRequest(EventConferenceChangeRoleRequest event) {
        String peerId = event.getPeerId();
        if (!TextUtils.isEmpty(peerId)) {
            ParticipantRole role = event.getRole();
            TraceHelper.printTraceMethodName("peerId = " + peerId + " role = " + role);

            if (role == ParticipantRole.PR_PODIUM) {
                String shortPeerId1 = getJniManager().GetDisplayName(peerId);
                String title = getString(R.string.podium_request);
                String text = getString(R.string.val1_wants_to_take_a_podium, shortPeerId1);
                AlertPeerDialogFragment.showDialogFragment(this, title, text, peerId, role.ordinal(), DialogTypes.ROLE_REQUEST.ordinal());
            }
        }
    }

    /**
     * Only an offer of the reporter role opens a dialog. It uses the same ROLE_REQUEST routing as
     * incoming requests.
     */
    private void handleRoleOffer(EventConferenceRoleOffer event) {
        String peerId = event.getPeerId();
        if (!TextUtils.isEmpty(peerId)) {
            ParticipantRole role = event.getRole();
            TraceHelper.printTraceMethodName("peerId = " + peerId + " role = " + role);
            if (role == ParticipantRole.PR_REPORTER) {
                String shortPeerId1 = getJniManager().GetDisplayName(peerId);
                String title = getString(R.string.podium_proposition);
                String text = getString(R.string.val1_offers_you_to_take_a_podium, shortPeerId1);
                AlertPeerDialogFragment.showDialogFragment(this, title, text, peerId, role.ordinal(), DialogTypes.ROLE_REQUEST.ordinal());
            }
        }
    }

    private void log(String message) {
           Log.i(TAG, "CallActivity  " + message);
    }

    /**
     * Static, so it depends only on the bundle: dialog_type is an index into DialogTypes, peer_id
     * is required, and role is read for role dialogs. Bundles missing either key, or with an empty
     * peer id, are ignored. An index outside 0 to 3 throws ArrayIndexOutOfBoundsException. UNKNOWN
     * falls through with no action.
     */
    public static void handleDialogResult(Bundle args, boolean result) {
        if (args != null && args.containsKey("dialog_type") && args.containsKey("peer_id")) {
            String peerId = args.getString("peer_id");
            if (!TextUtils.isEmpty(peerId)) {
                int dialogTypeInt = args.getInt("dialog_type");
                DialogTypes type = DialogTypes.values()[dialogTypeInt];
                switch (type) {
                    case ENTRY_REQUEST:
                        if (result) {
                            App.getManagers().getAppLogic().getJniManager().InvitePeer(peerId);
                        } else {
                            App.getManagers().getAppLogic().getJniManager().RejectPeer(peerId);
                        }
                        break;
                    case RECORD_REQUEST:
                        if (result) {
                            App.getManagers().getAppLogic().getJniManager().AcceptRecordRequest(peerId);
                        } else {
                            App.getManagers().getAppLogic().getJniManager().RejectRecordRequest(peerId);
                        }
                        break;
                    case ROLE_REQUEST:
                        int role = args.getInt("role");
                        if (result) {
                            App.getManagers().getAppLogic().getJniManager().AcceptRole(peerId, role);
                        } else {
                            App.getManagers().getAppLogic().getJniManager().RejectRole(peerId, role);
                        }
                        break;
                }
            }
        }
    }

    /**
     * Refreshes whichever of the grid and add-user fragments is attached, and logs each one that
     * is absent.
     */
    private void updateGridFragmentContacts() {
        Fragment fragment = getFragment(CallFragmentType.USERS_GRID);
        if (fragment != null) {
            ((GridUserSelectFragment) fragment).updateUsers();
        } else {
            Log.e(TAG, "no grid Fragment");
        }

        fragment = getFragment(CallFragmentType.USERS_ADD_LIST);
        if (fragment != null) {
            ((AddUsersToConferenceSmallFragment) fragment).update();
        } else {
            Log.e(TAG, "no grid Fragment");
        }
    }

    /**
     * True only when the grid fragment is visible and its own UI update succeeded. Callers then
     * know no fragment switch is needed.
     */
    private boolean updateGridFragmentUi() {
        Fragment fragment = getFragment(CallFragmentType.USERS_GRID);
        if (fragment != null && fragment.isVisible()) {
            return ((GridUserSelectFragment) fragment).updateUIMode();
        } else {
            return false;
        }
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    /**
     * The camera counts as on only when its checkbox is both visible and checked.
     */
    private boolean isUseCamera() {
        return cbCamera.getVisibility() != View.GONE && cbCamera.isChecked();
    }

    /**
     * Copies the checkbox state, already toggled by the click, to the video manager.
     */
    public void onCameraClick(View v) {
        App.getManagers().getHardware().getVideo().setCameraState(cbCamera.isChecked(), true);
    }

    /**
     * Runs once per activity. It refreshes the layout, clears the headset toggle and both one-shot
     * guards, then closes the conference. Later calls return false.
     */
    public boolean hangupClick() {
        boolean result = false;
        if(mOnceHangUpClick) {
            update();

            isWiredHeadphonesActionSwitcher = false;
            mOnceAcceptClick = false;
            mOnceHangUpClick = false;
            result = closeConference();
        }
        return result;
    }

    /**
     * Runs once. With a headset present, the next headset-hook press hangs up. The camera choice
     * comes from the checkbox.
     */
    public boolean acceptClick() {
        boolean result = false;
        if(mOnceAcceptClick) {
            if (App.getManagers().getHardware().getAudio().isAudioHeadSetPresents())  {
                isWiredHeadphonesActionSwitcher = true;
            }

            mOnceAcceptClick = false;
            result =  acceptCall(isUseCamera());
        }

        return result;
    }

    /**
     * Remembers whether the call was taken with video, applies that camera state, accepts through
     * the conference manager, and refreshes the layout. The auto-accept runnable calls this
     * directly, skipping the acceptClick guard.
     */
    public boolean acceptCall(boolean useCamera) {
        pm.putLastReceiveWithVideo(useCamera);
        App.getManagers().getHardware().getVideo().setCameraState(useCamera, true);
        boolean result = getConferenceManager().acceptCall();
        update();
        return result;
    }

    //----------------------------------------------------------------------------------------
    public void onShareClick(final View v) {
        TraceHelper.printTraceMethodName();
        IntentStarter.sendText(Call.this, AppName.format(R.string.i_invite_you_to_connect, PropertiesChecker.getUrlPublicConference(MyProfile.getMyId())));
    }

    //----------------------------------------------------------------------------------------
    public enum DialogTypes {
        UNKNOWN,
        ENTRY_REQUEST,
        RECORD_REQUEST,
        ROLE_REQUEST,
    }

    /**
     * Left and top clicks expand the grid (not minimized); right and bottom clicks minimize it.
     * All four keep the current orientation.
     */
    public void onUserGridSpinnetLeftClick(View v) {
        TraceHelper.printTraceMethodName();
        resizeUserGrid(false);
    }

    public void onUserGridSpinnetRightClick(View v) {
        TraceHelper.printTraceMethodName();
        resizeUserGrid(true);
    }

    public void onUserGridSpinnetTopClick(View v) {
        TraceHelper.printTraceMethodName();
        resizeUserGrid(false);
    }

    public void onUserGridSpinnetBottomClick(View v) {
        TraceHelper.printTraceMethodName();
        resizeUserGrid(true);
    }

    public void onUserGridRefresh(View v) {
        TraceHelper.printTraceMethodName();
        updateGridFragmentContacts();
    }

    /**
     * Toggles the add-user list. Opening it is refused with a toast when there is nobody available
     * to invite; closing it is always allowed.
     */
    public void onUserAddListShowClick(View v) {
        boolean isShowAddUserList = getConferenceManager().isShowAddUserList();

        List<PeerDescription> usersToInvite = AddToConferenceContactsAdapter.getAvailableNotInConferenceList();

        boolean isAllowToShowUserList = true;
        if (!isShowAddUserList) {
            if (usersToInvite.isEmpty()) {
                isAllowToShowUserList = false;
                AlertGenerator.showToast(R.string.no_users_to_invite);
            }
        }
        if (isAllowToShowUserList) {
            getConferenceManager().setShowAddUserList(!getConferenceManager().isShowAddUserList());
            updateAddUserList();
        }
    }

    /**
     * Positive, negative and cancel all go to the same router, and cancel counts as a refusal.
     */
    @Override
    public void onPositiveClick(Bundle state) {
        handleDialogResult(state, true);
    }

    @Override
    public void onNegativeClick(Bundle state) {
        handleDialogResult(state, false);
    }

    @Override
    public void onDialogFragmentCancel(Bundle state) {
        handleDialogResult(state, false);
    }

    @Override
    public void makeCall(String peerId) {
        TraceHelper.printTraceMethodName();
    }


    @Override
    public void showProfile(String peerId) {
        TraceHelper.printTraceMethodName();
    }

    @Override
    public void showCallHistory(String peerId) {
        TraceHelper.printTraceMethodName();
    }

    @Override
    public void showChat(String toPeerId, String tosid) {
    }

    @Override
    public void showDrawerToggle(boolean visible) {
    }

    /**
     * Opens the menu dialog with an empty bundle. onConfigureMenuDialog returns null for it.
     */
    @Override
    public void onMsgMenu(String id) {
        Bundle args = new Bundle();
        MenuDialogFragment.showMenuDialog(this, 14, args);
    }

    /**
     * When no chats were loaded, the chat panel switches to chat selection.
     */
    @Override
    public void onLoadFinished(boolean hasChats) {
        if (!hasChats) {
            getConferenceManager().switchChatShowing(ChatState.SELECT_CHAT);
        }
    }

    /**
     * Ignores a null peer or peer id. For chat, podium and kick actions, the user's own id
     * (compared ignoring case) acts on the user's own session, and any other id acts on that peer.
     */
    @Override
    public void onConferencePeerAction(PeerConference peer, OnConferenceUiEventListener.ConferencePeerAction action) {
        if (peer != null && peer.getPeerId() != null) {
            String peerId = peer.getPeerId();
            switch (action) {
                case ADD_TO_AB:
                    ContactActions.addToAb(this, peerId);
                    break;
                case BAN:
                    getJniManager().AddToBanList(peerId);
                    break;
                case CHAT:
                    if (peerId.equalsIgnoreCase(MyProfile.getMyId())) {
                        String conferenceSid = getJniManager().GetConferenceSID();
                        if (TextUtils.isEmpty(conferenceSid)) {
                            Log.e(TAG, "no conferenceSID");
                        } else {
                            showChat("", conferenceSid);
                        }
                    } else {
                        showChat(peerId, "");
                    }
                    break;
                case INVITE_TO_PODIUM:
                    if (peerId.equalsIgnoreCase(MyProfile.getMyId())) {
                        Log.i(TAG, "GotoPodium");
                        getJniManager().GotoPodium();
                        getConferenceManager().setConferenceOwnerPodiumState(true);
                    } else {
                        getJniManager().InviteToPodium(peerId);
                    }
                    break;
                case KICK:
                    if (peerId.equalsIgnoreCase(MyProfile.getMyId())) {
                        getConferenceManager().finishCall();
                    } else {
                        getJniManager().KickPeer(peerId);
                    }
                    break;
                case REMOVE_FROM_PODIUM:
                    if (peerId.equalsIgnoreCase(MyProfile.getMyId())) {
                        Log.i(TAG, "LeaveFromPodium");
                        getJniManager().LeaveFromPodium();
                        getConferenceManager().setConferenceOwnerPodiumState(false);
                    } else {
                        getJniManager().KickFromPodium(peerId);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Empty arrays mean the request was interrupted, so no call is placed.
        if (permissions.length == 0 || grantResults.length == 0) {
            return;
        }

        CallState activeCallState = getConferenceManager().getCallState();

        if (requestCode == REPEATED_AUDIO_REQUEST) {
            // When both permissions were requested, the camera result is at index 1; when only the
            // camera was requested, it is at index 0. Either granted result starts the Camera2
            // executor, and the two checks cannot both be true in one result.
            if (grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED && getVideo().getCameraApiVersion(false) == 2) {
                CameraAPI2Manager.getInstance().startExecuting();
            }
            if (permissions[0].equals(Manifest.permission.CAMERA) &&  grantResults[0] == PackageManager.PERMISSION_GRANTED && getVideo().getCameraApiVersion(false) == 2) {
                CameraAPI2Manager.getInstance().startExecuting();
            }
            // For an outgoing call, the call is actually placed here, after permissions are
            // answered. The "\c\" prefix (three characters) is stripped from the intent id first.
            // A conference id is joined, and a failed join hangs up and shows a toast; any other
            // id gets a P2P call with the audio flag.
            if(activeCallState == CallState.PLACE_CALL) {
                String id = getIntent().getStringExtra("id");
                if (id.startsWith("\\c\\"))
                    id = id.substring(3);

                if(getIntent().getBooleanExtra("isConference", false)) {
                    getJniManager().GetStatus(id, false);
                    UserStatus.MULTIHOST.toInt();
                    boolean result = (getJniManager().JoinConference(id) == CallRejectCause.JOIN_OK.toInt());
                    if (!result) {
                        hangupClick(); // Actual closing activity by user hangup
                        AlertGenerator.showToast(R.string.conf_create_invalid_conf);
                    }
                }  else
                   getJniManager().MakeCallP2P(id, mIsAudioCall);
            }
            // On API 22 and later, the layout for the state read at the start of this method is
            // applied again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1)
                handleCallCommand(activeCallState);
        }
    }

    /**
     * Called from onCreate for the audio layout. It does nothing here and can be overridden.
     */
    protected void setActionBarAudioCall() {

    }

    /**
     * Unbinds the SDK observer only when the activity is really finishing, not when it is
     * destroyed for a configuration change.
     */
    private void unbindCallEventObserver() {
        if (!isFinishing()) return;
        TrueConfSDK.getInstance().unbindCallEventObserver();
    }

    /**
     * Observer command entry: 0 accepts and 1 hangs up, both through the one-shot guards. Any
     * other value returns false.
     */
    @Override public boolean apply(int button) {
        switch (button) {
            case 0: return acceptClick();
            case 1: return hangupClick();
        }
        return false;
    }

    /**
     * Returns no configuration for any menu dialog type.
     */
    @Override
    public MenuDialogFragment.MenuDialogConfiguration onConfigureMenuDialog(int dialogType, Bundle args) {
        return null;
    }
}
