/*
 * Handles conference callbacks from the native layer. Each one decodes UTF-8 byte arguments,
 * traces them, and hands the event to the conference manager, the hardware audio and video
 * managers, TrueConfSDK, or EventBus subscribers. The native side also calls in to have text
 * rendered as a Bitmap and to fetch localized strings encoded as UTF-8. Nested enums map the
 * integer codes the native layer uses to Java constants; some use ordinals and others explicit
 * values. Where lists or state are refreshed, that happens before the matching event is posted, so
 * subscribers read current data.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.text.Html;
import android.util.Log;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.CallRejectCause;
import com.vc.data.enums.LogType;
import com.vc.data.enums.ParticipantRole;
import com.vc.gui.activities.Call;
import com.vc.intent.EventConferenceJoinReceived;
import com.vc.intent.EventConferenceRoleNotify;
import com.vc.intent.EventConferenceUsersClicked;
import com.vc.intent.EventHangUp;
import com.vc.intent.EventOnHardwareSenderRequest;
import com.vc.intent.EventOnPodiumInvitationResult;
import com.vc.intent.EventUpdatePeerList;
import com.vc.intent.EventUpdatePeerStatusInNavigationMenu;
import com.vc.interfaces.IManagersStorage;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.IConferenceCallback;
import com.vc.utils.ConfigurationHelper;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.graphics.bitmap.BitmapGenerator;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.FormatHelper;

import de.greenrobot.event.EventBus;

public class ConferenceCallback extends ContextWrapper implements IConferenceCallback, IClassRegisterTag {

    private final static String TAG = ConferenceCallback.class.getSimpleName();
    /**
     * A single ellipsis character, appended when GetTextBitmap truncates text.
     */
    private final static String STR_THREE_DOTS = "…";
    /**
     * A constant true, so the bitmap trace in GetTextBitmap always prints.
     */
    private final static boolean PRINT_LOG = true;
    /**
     * Built once from the constructor context's resources and reused for every text bitmap
     * request.
     */
    private final BitmapGenerator sBitmapGenerator;

    public ConferenceCallback (Context base) {
        super(base);
        sBitmapGenerator = new BitmapGenerator(base.getResources());
    }

    @Override
    public String getTag() {
        return "com.trueconf.videochat.VSJActivityConferenceHelper";
    }

    @Override
    public void OnConferenceCreated(int infoIndex) {

        TraceHelper.print("result = " + infoIndex);
        App.getManagers().getAppLogic().getJniManager().FileLog(LogType.ANDROID_LOG_DEBUG, "CONFERENCE", "conference created");

        App.getManagers().getAppLogic().getConferenceManager().onConferenceCreated(infoIndex);
    }

    @Override
    public void OnConferenceDeleted() {
        TraceHelper.print();

        // The audio session is stopped before its task is released. The conference manager then
        // finishes the call, and only after that are UI events posted.
        IManagersStorage.HardwareManagers hardware = App.getManagers().getHardware();
        hardware.getAudio().stopAudioSession();
        hardware.getAudio().releaseAudioTask();

        App.getManagers().getAppLogic().getConferenceManager().onCallFinished();

        App.getManagers().getAppLogic().getCheckNetworkHelper().refreshConnectionInfo(false);
        EventBus.getDefault().post(new EventUpdatePeerStatusInNavigationMenu());
        EventBus.getDefault().post(new EventHangUp());
        hideNotificationIfAppIsNotForeground();
    }

    private void hideNotificationIfAppIsNotForeground() {
        if (!OsVersionInfo.hasLolliPop()) {
        }
    }

    @Override
    public void OnConferenceJoinReceived(byte[] bytes, byte[] bytes1) {
        TraceHelper.print();
        // The first array carries the peer id and the second carries extra join info; both are
        // passed to subscribers as strings.
        String apiPeerId = FormatHelper.fromUTF8(bytes);
        String info = FormatHelper.fromUTF8(bytes1);
        EventBus.getDefault().post(new EventConferenceJoinReceived(apiPeerId, info));
    }

    @Override
    public void OnAcceptReceived(byte[] bytes, byte[] info) {
        String infoStr = FormatHelper.fromUTF8(info);
        TraceHelper.print(FormatHelper.fromUTF8(bytes) + " " + infoStr);
        // The join event is reused with a null peer and null info, so its subscribers must accept
        // nulls.
        EventBus.getDefault().post(new EventConferenceJoinReceived(null, null));
        TrueConfSDK.getInstance().onAccept(FormatHelper.fromUTF8(bytes));
    }

    @Override
    public void OnRejectReceived(byte[] bytes, byte[] reason, int iReason) {
        String peerId = FormatHelper.fromUTF8(bytes);
        TraceHelper.print(peerId + " " + FormatHelper.fromUTF8(reason));

        // While this static flag on Call is set, no rejection UI is shown, but the manager and SDK
        // are still told.
        if (!Call.isWiredHeadphonesActionSwitcher) {
            App.getGuiHelper().showCallRejected(App.getAppContext(), peerId, "", iReason, true);
        }

        App.getManagers().getAppLogic().getConferenceManager().onRejectReceived(peerId);

        // Only the timeout cause also triggers rejectByTimeout. reject is called in every case, so
        // a timeout produces both calls.
        if (CallRejectCause.fromInt(iReason, CallRejectCause.REJECTED_BY_PARTICIPANT) == CallRejectCause.REJECTED_BY_TIMEOUT) {
            TrueConfSDK.getInstance().rejectByTimeout(peerId);
        }

        TrueConfSDK.getInstance().reject(peerId);
    }

    @Override
    public void OnInviteSended(byte[] bytes) {
        TraceHelper.print(FormatHelper.fromUTF8(bytes));
    }

    @Override
    public void OnRequestInviteReceived(byte[] bytes) {
        String apiPeerId = FormatHelper.fromUTF8(bytes);
        TraceHelper.print(apiPeerId);
        App.getManagers().getAppLogic().getConferenceManager().handleInvite(apiPeerId);
    }

    @Override
    public void OnRequestInviteSended(byte[] bytes) {
        TraceHelper.print(FormatHelper.fromUTF8(bytes));
    }

    @Override
    public void OnRegistrationInfoReceived(byte[] bytes) {
        TraceHelper.print(FormatHelper.fromUTF8(bytes));
    }

    @Override
    public void OnListenersFilterChanged(int filter) {
        TraceHelper.print("filter " + filter);
    }

    @Override
    public void OnRoleInquiry(byte[] bytes, int participantRole) {
        String peerId = FormatHelper.fromUTF8(bytes);
        TraceHelper.print(peerId + " participantRole" + participantRole);
        // The bounds check keeps an out-of-range code out of the values() array. With N roles, -1
        // or N is logged as unknown instead of throwing.
        if (participantRole >= 0 && participantRole < ParticipantRole.values().length) {
            ParticipantRole role = ParticipantRole.values()[participantRole];
            App.getManagers().getAppLogic().getConferenceManager().handleRoleRequest(peerId, role);
        } else {
            Log.e(TAG, "Unknown role " + participantRole);
        }
    }

    @Override
    public void OnMyRoleInquiry(byte[] bytes, int participantRole) {
        String peerId = FormatHelper.fromUTF8(bytes);
        TraceHelper.print(peerId + " participantRole" + participantRole);
        // Same range check as OnRoleInquiry, but this one is an offer about the local user's role
        // and goes to handleRoleOffer.
        if (participantRole >= 0 && participantRole < ParticipantRole.values().length) {
            ParticipantRole role = ParticipantRole.values()[participantRole];
            App.getManagers().getAppLogic().getConferenceManager().handleRoleOffer(peerId, role);
        } else {
            Log.e(TAG, "Unknown role " + participantRole);
        }
    }

    @Override
    public void OnMyRoleAnswer(byte[] bytes, int oldRole, int newRole, int result) {
        TraceHelper.print(FormatHelper.fromUTF8(bytes) + " oldRole " + oldRole + " newRole " + newRole + " res " + result);
        // Only the result code reaches subscribers; the peer and the old and new roles are traced
        // only.
        EventBus.getDefault().post(new EventOnPodiumInvitationResult(result));
    }

    @Override
    public void OnRoleConfirm(byte[] bytes, int participantRole) {
        TraceHelper.print(FormatHelper.fromUTF8(bytes) + " participantRole" + participantRole);
    }

    @Override
    public void OnRoleNotify(byte[] bytes, int participantRole) {
        String peerId = FormatHelper.fromUTF8(bytes);
        TraceHelper.print(peerId + " participantRole" + participantRole);

        // The interlocutor list is refreshed before the event so subscribers see the new role.
        MyProfile.getConferenceInterlocutors().update();

        EventConferenceRoleNotify event = new EventConferenceRoleNotify();
        event.setPeerId(peerId);
        event.setRole(participantRole);
        EventBus.getDefault().post(event);
    }

    @Override
    public void OnMediaHandshakeReady() {
        App.getManagers().getHardware().getAudio().startAudioSession();
    }

    @Override
    public void OnRequestCreateAudio(boolean isPlayer, int infoIndex) {
        // isPlayer chooses between creating a player and a recorder; infoIndex is passed through
        // unchanged.
        if (isPlayer) {
            App.getManagers().getHardware().getAudio().requestPlayer(infoIndex);
        } else {
            App.getManagers().getHardware().getAudio().requestRecorder(infoIndex);
        }
    }

    @Override
    public void OnMyRoleConfirm(int participantRole) {
        TraceHelper.print("participantRole " + participantRole);
    }

    @Override
    public void OnMyRoleNotify(int participantRole) {
        TraceHelper.print("participantRole " + participantRole);

        ParticipantRole r = ParticipantRole.getRoleByIndex(participantRole);
        if (r == ParticipantRole.PR_REPORTER) {
        } else if (r == ParticipantRole.PR_PODIUM) {

        }
    }

    @Override
    public void OnHardwareSenderRequest() {
        TraceHelper.print();
        // The sender is always acquired. In Android TV mode an event is also posted for the UI.
        App.getManagers().getHardware().hardwareAcquireSender();

        if (ConfigurationHelper.isAndroidTvMode(App.getAppContext())) {
            EventBus.getDefault().post(new EventOnHardwareSenderRequest());
        }
    }

    @Override
    public void OnHardwareReceiverRequest(byte[] bytes) {
        TraceHelper.print("peerId " + FormatHelper.fromUTF8(bytes));
        App.getManagers().getHardware().hardwareAcquireReceiver();
    }

    @Override
    public void OnHardwareSenderRelease() {
        TraceHelper.print();
        App.getManagers().getHardware().hardwareReleaseSender();
    }

    @Override
    public void OnHardwareReceiverRelease(byte[] bytes) {
        TraceHelper.print("peerId " + FormatHelper.fromUTF8(bytes));
        App.getManagers().getHardware().hardwareReleaseReceiver();
    }

    @Override
    public void OnConferencePeersUpdated() {
        TraceHelper.print();
        // The list is refreshed first so EventUpdatePeerList subscribers read current peers.
        MyProfile.getConferenceInterlocutors().update();
        EventBus.getDefault().post(new EventUpdatePeerList());
    }

    @Override
    public void OnConferenceUsersClicked(boolean bShow) {
        TraceHelper.print("show = " + bShow);
        // The grid state is stored before the event so subscribers can read it.
        App.getManagers().getAppLogic().getConferenceManager().setShowUserGridState(bShow);
        EventBus.getDefault().post(new EventConferenceUsersClicked());
    }

    @Override
    public Bitmap GetTextBitmap(final byte[] bytes, final boolean isHtml, final int maxLength, final float textSize, final int color, final int bgColor, final int drawTextOffsetX, final int drawTextOffsetY,
        final int bitmapWidth, final int bitmapHeight, final float lineSpacing, final float letterSpacing, final float strokeWidth, final int strokeColor, final int gravity) {
        // HTML is stripped before truncation, so maxLength counts visible characters. With
        // maxLength 5, "Hello world" becomes "Hello…". A maxLength of zero or less, or text no
        // longer than it, leaves the text whole.
        String s = FormatHelper.fromUTF8(bytes);
        if (isHtml) {
            s = Html.fromHtml(s).toString().trim();
        }

        if (maxLength > 0) {
            if (maxLength < s.length()) {
                s = s.substring(0, maxLength) + STR_THREE_DOTS;
            }
        }

        TraceHelper.print("text = " + s + " color = " + color + " bgColor = " + bgColor);

        Bitmap bitmap = sBitmapGenerator.textToBitmap(s, textSize, color, bgColor, drawTextOffsetX, drawTextOffsetY, bitmapWidth, bitmapHeight, lineSpacing, letterSpacing, strokeWidth, strokeColor,
            gravity);

        if (PRINT_LOG) TraceHelper.print("bimap = " + bitmap + " txt = " + s);

        return bitmap;
    }

    @Override
    public byte[] GetString(int resourceId) {
        TraceHelper.print("resId = " + resourceId);
        // The string is looked up through this ContextWrapper, so resourceId must be a valid
        // Android string resource id. The result goes back to the native side as UTF-8 bytes.
        return FormatHelper.toUTF8(getString(resourceId));
    }

    @Override
    public byte[] GetString(int resourceId, byte[][] replacements) {
        TraceHelper.print("resId = " + resourceId + " formatArgs = " + replacements);
        // Each replacement is decoded from UTF-8 and used as a positional format argument for the
        // resource string.
        return FormatHelper.toUTF8(getString(resourceId, FormatHelper.fromUTF8Array(replacements)));
    }

    @Override
    public void SetCameraCaptureMode(int mode) {
        TraceHelper.print("capture mode = " + mode);
        App.getManagers().getHardware().getVideo().changeVideoCaptureMode(mode);
    }

    @Override
    public void OnInviteReceived(byte[] bytes, byte[] displayName, byte[] conferenceName, int conferenceType, boolean flag) {
        String peerId = FormatHelper.fromUTF8(bytes);
        TraceHelper.print("peerId = " + peerId + " dn = " + FormatHelper.fromUTF8(displayName) + " conferenceName = "
            + FormatHelper.fromUTF8(conferenceName) + " conferenceType = " + conferenceType);

        // Private calls go to incomingCall with the flag. Multistream invites go to
        // incomingConference, with the owner queried from the native manager and the raw type
        // code. Other types are only logged, but the network refresh and SDK onInvite below still
        // run for them.
        InviteConferenceType type = InviteConferenceType.getType(conferenceType);
        if (type == InviteConferenceType.CT_PRIVATE) {
            Log.d(TAG, "Get call from Jni");
            App.getManagers().getAppLogic().getConferenceManager().incomingCall(this, peerId, flag);
        } else if (type == InviteConferenceType.CT_MULTISTREAM) {
            App.getManagers().getAppLogic().getConferenceManager()
                .incomingConference(this, App.getManagers().getAppLogic().getJniManager().GetConferenceOwner(), conferenceType);
        } else {
            Log.e(TAG, "Unsupported conference type! " + conferenceType);
        }

        App.getManagers().getAppLogic().getCheckNetworkHelper().refreshConnectionInfo(false);
        TrueConfSDK.getInstance().onInvite(peerId);
    }

    public enum JniConferenceDeletedResult {
        CONFERENCE_DOESNT_EXIST, CONFERENCE_DELETED_OK
    }

    /**
     * toInt returns the ordinal, so the constant order is the code mapping. REJECTED_BY_TIMEOUT is
     * 16, and inserting a constant shifts every code after it.
     */
    public enum JniRejectCause {
        REJECTED_BY_PARTICIPANT, CONFERENCE_IS_BUSY, PARTISIPANT_IS_BUSY, PARTISIPANT_NOT_AVAILABLE_NOW, INVALID_CONFERENCE, INVALID_PARTISIPANT, JOIN_OK, REACH_MONEY_LIMIT,
        REJECTED_BY_ACCESS_DENIED, REJECTED_BY_LOGOUT, REJECTED_BY_RESOURCE_LIMIT, REJECTED_BY_LOCAL_RES, CONFERENCE_PASSWORD_REQUIRED,
        REJECTED_BY_WRONG_PASSWORD, REJECTED_BY_NOFRIEND, REJECTED_BY_BADRATING,

        REJECTED_BY_TIMEOUT;

        public int toInt() {
            return ordinal();
        }
    }

    /**
     * Conference connection state.
     */
    public enum JniConferenceState {

        // first connection state
        CONNECT(0),

        HANDSHAKE_REQUEST(1),

        HANDSHAKE_ANSWER(2),

        // ready for conference state
        READY(3),

        // conference closed
        CLOSE(4);

        /**
         * Codes are stored explicitly, so toInt keeps returning them even if the constants are
         * reordered.
         */
        private int value;

        JniConferenceState(int value) {
            this.value = value;
        }

        public int toInt() {
            return value;
        }
    }

    /**
     * Codes are explicit rather than ordinals; UNKNOWN (-1) is what getType returns for any
     * unmatched code.
     */
    public enum InviteConferenceType {

        UNKNOWN(-1),

        CT_PRIVATE(0),

        CT_PRIVATE_DIRECTLY(1),

        CT_PUBLIC(2),

        CT_HALF_PRIVATE(3),

        CT_BROADCAST(4),

        CT_MULTISTREAM(5),

        CT_INTERCOM(6),

        CT_VIPPUBLIC(7);

        private int value;

        InviteConferenceType(int value) {
            this.value = value;
        }

        /**
         * A linear search over all constants. A code of 5 gives CT_MULTISTREAM, and 9 or -1 gives
         * UNKNOWN.
         */
        public static InviteConferenceType getType(int type) {
            for (InviteConferenceType c : InviteConferenceType.values()) {
                if (c.toInt() == type)
                    return c;
            }
            return InviteConferenceType.UNKNOWN;
        }

        public int toInt() {
            return value;
        }

    }

}
