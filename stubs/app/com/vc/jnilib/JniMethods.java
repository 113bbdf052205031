/*
 * STAND-IN for the native conferencing library (JNI) and the conferencing server it
 * talks to; neither can be had here. It keeps the library's state in Java and answers its calls as
 * a server of its own would, for servers on this machine only (localhost, 127.0.0.0/8, ::1):
 * another server never answers, so the client's connection times out. The server knows one user,
 * the one logged in; every other user is offline. The library's callbacks are run on the main
 * looper, in the order the library makes them: server status, login result, conference created,
 * chat messages, conference deleted.
 */
package com.vc.jnilib;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.AudioEngineType;
import com.vc.data.enums.CallRejectCause;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.GroupConferenceSubType;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.data.enums.JniConferenceType;
import com.vc.data.enums.LogType;
import com.vc.data.enums.ParticipantRole;
import com.vc.data.enums.UserStatus;
import com.vc.jnilib.callbacks.ChatCallback;
import com.vc.jnilib.callbacks.ConferenceCallback;
import com.vc.jnilib.callbacks.ConferenceCallback.JniRejectCause;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.model.ClientRights;
import com.vc.utils.txt.FormatHelper;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Pattern;

public class JniMethods implements JniMethodConvention {

    private static final String TAG = "JniMethods(stand-in)";
    private static final int DEFAULT_PORT = 4000;
    /**
     * State machine: no conference, a call or join under way, a running conference.
     */
    private static final int FSM_IDLE = 0;
    private static final int FSM_CALLING = 2;
    private static final int FSM_CONFERENCE = 5;
    /**
     * The server's limits for conferences, by ConferenceType code.
     */
    private static final int[] CONFERENCE_TYPES = {
            ConferenceType.SYMMETRIC.toInt(), ConferenceType.ASYMMETRIC.toInt(), ConferenceType.ROLE.toInt()};
    private static final int PEER_LIMIT = 36;
    private static final int ROLE_PUBLIC_LIMIT = 4;
    /**
     * The capture size the library prefers: the pushed size nearest to it is taken.
     */
    private static final int PREFERRED_WIDTH = 640;
    private static final int PREFERRED_HEIGHT = 480;
    private static final Pattern IPV4 = Pattern.compile("(\\d{1,3})\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}");

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final Object LOCK = new Object();

    private static AppLoginState sLoginState = AppLoginState.NOT_CONNECTED;
    private static String sServer = "";
    private static int sPort = DEFAULT_PORT;
    private static String sLogin = "";
    private static final Set<String> sContacts = new LinkedHashSet<>();
    private static final Set<String> sBanned = new LinkedHashSet<>();

    private static int sFsmState = FSM_IDLE;
    private static String sConferenceSid = "";
    private static String sConferenceName = "";
    private static String sConferenceOwner = "";
    private static int sConferenceType = -1;
    private static int sConferenceSubType = -1;
    private static ParticipantRole sMyRole = ParticipantRole.PR_COMMON;
    private static int sConferenceCounter = 0;

    private static final List<int[]> sCameraSizes = new ArrayList<>();
    private static int sAndroidLogLevel = LogType.ANDROID_LOG_DEFAULT.toInt();

    private static ConferenceCallback sConferenceCallback;
    private static ChatCallback sChatCallback;

    private static ConferenceCallback conferenceCallback() {
        if (sConferenceCallback == null) {
            sConferenceCallback = new ConferenceCallback(App.getAppContext());
        }
        return sConferenceCallback;
    }

    private static ChatCallback chatCallback() {
        if (sChatCallback == null) {
            sChatCallback = new ChatCallback(App.getAppContext());
        }
        return sChatCallback;
    }

    /**
     * Callbacks reach Java on the main looper, after the call that caused them has returned.
     */
    private static void callback(Runnable runnable) {
        MAIN.post(runnable);
    }

    /**
     * localhost, 127.0.0.0/8 and ::1, written as such; names are not looked up.
     */
    static boolean isLoopback(String host) {
        String h = host.toLowerCase(Locale.ROOT);
        if (h.equals("localhost") || h.equals("::1") || h.equals("[::1]") || h.equals("0:0:0:0:0:0:0:1")) {
            return true;
        }
        java.util.regex.Matcher m = IPV4.matcher(h);
        return m.matches() && Integer.parseInt(m.group(1)) == 127;
    }

    private boolean isMe(String peerId) {
        return !sLogin.isEmpty() && sLogin.equalsIgnoreCase(peerId);
    }

    //region Connection and login

    @Override
    public void ConnectToServer(String server) {
        final String host;
        final int port;
        synchronized (LOCK) {
            leaveConference();
            String address = server.trim();
            int colon = address.lastIndexOf(':');
            boolean hasPort = colon > 0 && address.indexOf(':') == colon && address.substring(colon + 1).matches("\\d+");
            host = hasPort ? address.substring(0, colon) : address;
            port = hasPort ? Integer.parseInt(address.substring(colon + 1)) : DEFAULT_PORT;
            sServer = host;
            sPort = port;
            sLogin = "";
            // No connection is opened here. The state is set from the host alone: CONNECTED for a
            // loopback host and NOT_CONNECTED for any other. The native library instead connects
            // to the server over the network.
            sLoginState = isLoopback(host) ? AppLoginState.CONNECTED : AppLoginState.NOT_CONNECTED;
        }
        final boolean connected = sLoginState == AppLoginState.CONNECTED;
        if (!connected) {
            // No answer comes from a server elsewhere: the client sees the connection lost.
            Log.i(TAG, "No server answers at " + host + ":" + port);
        }
        callback(() -> {
            TrueConfSDK.getInstance().onServerStatus(connected, host, port);
            TrueConfSDK.getInstance().serverStateChanged();
        });
    }

    @Override
    public boolean LoginUser(final String login, String password, boolean rememberMe, boolean loginPressed) {
        synchronized (LOCK) {
            if (sLoginState == AppLoginState.NOT_CONNECTED) {
                return false;
            }
            // Any non-empty login with any non-empty password is accepted. A real server checks
            // the password against the user's account.
            final boolean accepted = login != null && !login.trim().isEmpty() && password != null && !password.isEmpty();
            if (accepted) {
                sLogin = login.trim();
                sLoginState = AppLoginState.LOGGED_IN;
            }
            final String user = sLogin;
            callback(() -> TrueConfSDK.getInstance().onLogin(accepted, user));
            return true;
        }
    }

    @Override
    public boolean Logout() {
        synchronized (LOCK) {
            if (sLoginState != AppLoginState.LOGGED_IN) {
                return false;
            }
            leaveConference();
            sLogin = "";
            sLoginState = AppLoginState.CONNECTED;
        }
        callback(() -> TrueConfSDK.getInstance().onLogout());
        return true;
    }

    @Override
    public int GetLoginState() {
        return sLoginState.ordinal();
    }

    @Override
    public String GetLogin() {
        return sLogin;
    }

    @Override
    public String GetSID() {
        return sServer;
    }

    @Override
    public String GetServerAddress() {
        return sServer;
    }

    @Override
    public int GetServerDefaultPort() {
        return sPort;
    }

    @Override
    public int GetRights() {
        return ClientRights.DEFAULT_RIGHTS.rights;
    }

    //endregion

    //region Library

    @Override
    public String GetLibraryBuild() {
        // A fixed string, where the native library reports its own build.
        return "stand-in";
    }

    @Override
    public String GetLibraryAbi() {
        return String.valueOf(System.getProperty("os.arch"));
    }

    @Override
    public String GetHardwareCapabilities() {
        return "cores:" + Runtime.getRuntime().availableProcessors() + "|hwenc:0|hwdec:0|";
    }

    @Override
    public void FileLog(LogType type, String tag, String message) {
        if (type.toInt() >= sAndroidLogLevel) {
            Log.println(type.toInt() >= LogType.ANDROID_LOG_DEBUG.toInt() ? Log.DEBUG : Log.INFO, tag, message);
        }
    }

    @Override
    public void FileLogClose() {
    }

    @Override
    public void FileLogSetLevels(int androidLevel, int libraryLevel) {
        sAndroidLogLevel = androidLevel;
    }

    @Override
    public void SendDeviceConfProperties(String conferenceDuration, String useCameraSetDisplayOrientation, String extra) {
        Log.i(TAG, "conference took " + conferenceDuration + " ms");
    }

    //endregion

    //region Peers

    @Override
    public String GetDisplayName(String peerId) {
        return peerId == null ? "" : peerId;
    }

    @Override
    public String GetShortPeerId(String peerId) {
        int at = peerId.indexOf('@');
        return at > 0 ? peerId.substring(0, at) : peerId;
    }

    /**
     * The logged-in user is online, or busy in a conference; nobody else is online here.
     */
    @Override
    public int GetStatus(String peerId, boolean isContact) {
        synchronized (LOCK) {
            if (isMe(peerId)) {
                return (sFsmState == FSM_IDLE ? UserStatus.ONLINE : UserStatus.BUSY).toInt();
            }
            return UserStatus.LOGOFF.toInt();
        }
    }

    @Override
    public String[] GetContactList() {
        synchronized (LOCK) {
            return sContacts.toArray(new String[0]);
        }
    }

    @Override
    public void AddToContactList(String peerId) {
        synchronized (LOCK) {
            sContacts.add(peerId);
        }
    }

    @Override
    public void RemoveFromContactList(String peerId) {
        synchronized (LOCK) {
            sContacts.remove(peerId);
        }
        callback(() -> com.vc.gui.logic.actions.ContactActions.notifyContactRemoved(peerId));
    }

    @Override
    public void AddToBanList(String peerId) {
        synchronized (LOCK) {
            sBanned.add(peerId.toLowerCase(Locale.ROOT));
        }
    }

    @Override
    public void RemoveFromBanList(String peerId) {
        synchronized (LOCK) {
            sBanned.remove(peerId.toLowerCase(Locale.ROOT));
        }
    }

    @Override
    public boolean IsInBanListWithLog(String peerId) {
        synchronized (LOCK) {
            boolean banned = sBanned.contains(peerId.toLowerCase(Locale.ROOT));
            if (banned) {
                Log.i(TAG, peerId + " is banned");
            }
            return banned;
        }
    }

    @Override
    public byte[] GetAvatar(String peerId) {
        return null;
    }

    //endregion

    //region Calls and conferences

    /**
     * The callee is never online here: the call is rejected and ends.
     */
    @Override
    public void MakeCallP2P(final String peerId, boolean isAudioCall) {
        synchronized (LOCK) {
            if (sLoginState != AppLoginState.LOGGED_IN || sFsmState != FSM_IDLE) {
                return;
            }
            sFsmState = FSM_CALLING;
        }
        callback(() -> {
            conferenceCallback().OnRejectReceived(FormatHelper.toUTF8(peerId), FormatHelper.toUTF8(""),
                    JniRejectCause.PARTISIPANT_NOT_AVAILABLE_NOW.toInt());
            endConference();
        });
    }

    /**
     * Creates a conference the user owns; those invited are offline and don't come.
     */
    @Override
    public void MakeConferenceRoom(int conferenceType, boolean isVideo, String[] peerIds, String topic, String conferenceName) {
        synchronized (LOCK) {
            if (sLoginState != AppLoginState.LOGGED_IN || sFsmState != FSM_IDLE) {
                return;
            }
            ConferenceType type = ConferenceType.getType(conferenceType);
            GroupConferenceSubType subType = type == ConferenceType.ROLE ? GroupConferenceSubType.GCST_ROLE
                    : type == ConferenceType.ASYMMETRIC ? GroupConferenceSubType.GCST_ALL_TO_OWNER : GroupConferenceSubType.GCST_FULL;
            String name = conferenceName != null && !conferenceName.isEmpty() ? conferenceName : topic;
            enterConference("c" + (++sConferenceCounter) + "@" + sServer, name == null ? "" : name, sLogin, subType);
            sMyRole = type == ConferenceType.ROLE ? ParticipantRole.PR_LEADER : ParticipantRole.PR_COMMON;
        }
        conferenceCreated();
    }

    /**
     * Joins the conference with this id; the join is answered by OnConferenceCreated.
     */
    @Override
    public int JoinConference(String conferenceId) {
        synchronized (LOCK) {
            if (sLoginState != AppLoginState.LOGGED_IN) {
                return JniRejectCause.REJECTED_BY_LOGOUT.toInt();
            }
            if (sFsmState != FSM_IDLE) {
                return JniRejectCause.PARTISIPANT_IS_BUSY.toInt();
            }
            if (conferenceId == null || conferenceId.trim().isEmpty()) {
                return JniRejectCause.INVALID_CONFERENCE.toInt();
            }
            String id = conferenceId.trim();
            enterConference(id.contains("@") ? id : id + "@" + sServer, id, "", GroupConferenceSubType.GCST_FULL);
            sMyRole = ParticipantRole.PR_COMMON;
        }
        conferenceCreated();
        return CallRejectCause.JOIN_OK.toInt();
    }

    private static void enterConference(String sid, String name, String owner, GroupConferenceSubType subType) {
        sFsmState = FSM_CALLING;
        sConferenceSid = sid;
        sConferenceName = name;
        sConferenceOwner = owner;
        sConferenceType = JniConferenceType.CT_MULTISTREAM.ordinal();
        sConferenceSubType = subType.ordinal();
    }

    private static void conferenceCreated() {
        callback(() -> {
            synchronized (LOCK) {
                if (sFsmState != FSM_CALLING) {
                    return;
                }
                sFsmState = FSM_CONFERENCE;
            }
            conferenceCallback().OnConferenceCreated(JniConferenceCreatedResult.Values.CONFERENCE_CREATED_OK.toInt());
            conferenceCallback().OnConferencePeersUpdated();
        });
    }

    /**
     * Any conference or call is left; OnConferenceDeleted follows.
     */
    private static boolean leaveConference() {
        if (sFsmState == FSM_IDLE) {
            return false;
        }
        sFsmState = FSM_IDLE;
        callback(JniMethods::endConference);
        return true;
    }

    private static void endConference() {
        synchronized (LOCK) {
            sFsmState = FSM_IDLE;
            sConferenceSid = "";
            sConferenceName = "";
            sConferenceOwner = "";
            sConferenceType = -1;
            sConferenceSubType = -1;
            sMyRole = ParticipantRole.PR_COMMON;
        }
        conferenceCallback().OnConferenceDeleted();
    }

    /**
     * A running conference's owner is not online: nobody can be asked to let the user in.
     */
    @Override
    public boolean InviteRequest(String peerId) {
        return false;
    }

    /**
     * Nobody here invites the user, so there is no invite to accept.
     */
    @Override
    public boolean InviteAccept() {
        return false;
    }

    @Override
    public void InvitePeer(String peerId) {
        Log.i(TAG, peerId + " is offline and can't be invited");
    }

    /**
     * "" rejects the call under way, which ends it.
     */
    @Override
    public boolean RejectPeer(String peerId) {
        synchronized (LOCK) {
            return peerId.isEmpty() && leaveConference();
        }
    }

    @Override
    public void KickPeer(String peerId) {
    }

    @Override
    public boolean HangupStack(boolean holdConference) {
        synchronized (LOCK) {
            return leaveConference();
        }
    }

    @Override
    public int GetFSMState() {
        return sFsmState;
    }

    @Override
    public String GetConferenceName() {
        return sConferenceName;
    }

    @Override
    public String GetConferenceOwner() {
        return sConferenceOwner;
    }

    @Override
    public String GetConferenceSID() {
        return sConferenceSid;
    }

    @Override
    public int GetConferenceType() {
        return sConferenceType;
    }

    @Override
    public int GetConferenceSubType() {
        return sConferenceSubType;
    }

    @Override
    public int[] GetConferenceTypes() {
        return CONFERENCE_TYPES.clone();
    }

    @Override
    public int GetConferencePeerLimit(int conferenceType) {
        return PEER_LIMIT;
    }

    @Override
    public int GetConferenceRolePublic() {
        return ROLE_PUBLIC_LIMIT;
    }

    @Override
    public String[] GetConferenceParticipants() {
        synchronized (LOCK) {
            return sFsmState == FSM_CONFERENCE ? new String[]{sLogin} : new String[0];
        }
    }

    @Override
    public int GetParticipantRole(String peerId) {
        synchronized (LOCK) {
            return (isMe(peerId) ? sMyRole : ParticipantRole.PR_COMMON).ordinal();
        }
    }

    @Override
    public void AcceptRecordRequest(String peerId) {
    }

    @Override
    public void RejectRecordRequest(String peerId) {
    }

    @Override
    public void AcceptRole(String peerId, int role) {
    }

    @Override
    public void RejectRole(String peerId, int role) {
    }

    @Override
    public void GotoPodium() {
        changeMyRole(ParticipantRole.PR_PODIUM);
    }

    @Override
    public void LeaveFromPodium() {
        changeMyRole(ParticipantRole.PR_COMMON);
    }

    @Override
    public void SayReplica(boolean start) {
        changeMyRole(start ? ParticipantRole.PR_REMARK : ParticipantRole.PR_COMMON);
    }

    private void changeMyRole(final ParticipantRole role) {
        final String me;
        synchronized (LOCK) {
            if (sFsmState != FSM_CONFERENCE) {
                return;
            }
            sMyRole = role;
            me = sLogin;
        }
        callback(() -> conferenceCallback().OnRoleNotify(FormatHelper.toUTF8(me), role.ordinal()));
    }

    @Override
    public void InviteToPodium(String peerId) {
    }

    @Override
    public void KickFromPodium(String peerId) {
    }

    @Override
    public void SendCommandCameraFlash(String peerId, boolean on) {
    }

    @Override
    public void SendCommandExpertMode(String peerId, boolean on) {
    }

    @Override
    public void SendCommandRotate(String peerId, int rotation) {
    }

    @Override
    public void SetProximity(boolean near) {
    }

    @Override
    public void SendConferenceStates(boolean chatShown, boolean userGridShown, boolean addUserListShown,
                                     boolean automaticEntry, boolean publicConference) {
    }

    //endregion

    //region Chat

    /**
     * The server hands a message to its recipients who are online, the sender left out: a
     * conference's other participants (nobody else is online here), or the user writing to
     * himself.
     */
    @Override
    public void SendChatMessage(ChatV2MessageJni message) {
        final String from;
        final String to = message.getPeerId();
        synchronized (LOCK) {
            if (sLoginState != AppLoginState.LOGGED_IN) {
                return;
            }
            if (sFsmState == FSM_CONFERENCE && sConferenceSid.equalsIgnoreCase(to)) {
                Log.i(TAG, "nobody else is in the conference: the message is delivered to nobody");
                return;
            }
            if (!isMe(to)) {
                Log.i(TAG, to + " is offline: the message is not delivered");
                return;
            }
            from = sLogin;
        }
        final String text = message.getText();
        callback(() -> chatCallback().OnChatMessageReceived(new ChatV2MessageJni(from, to, text)));
    }

    //endregion

    //region Audio

    @Override
    public boolean InitAudioEngine(boolean isPlayer, AudioEngineType engineType, int systemId, int deviceType, int stream,
                                   int sampleRate, int bufferSizeInSamples, int bufferedSamplesPreset) {
        // Returns true without opening any audio device. The native library sets up playback or
        // recording here with the given rate and buffer sizes.
        return true;
    }

    @Override
    public void SwitchOffAudioEngine(boolean isPlayer, AudioEngineType engineType, int systemId, int deviceType) {
    }

    @Override
    public boolean ApplyAudioAction(boolean isPlayer, int action, long timeMs) {
        return action == 1 || action == 2;
    }

    @Override
    public void MuteAudioStream(boolean isPlayer, boolean mute) {
    }

    @Override
    public Object GetAudioRoutingObject(boolean isPlayer) {
        return null;
    }

    /**
     * Nobody else talks here: no samples.
     */
    @Override
    public int GetPlayoutData(short[] buffer) {
        return 0;
    }

    @Override
    public void PutRecordedData(short[] buffer, int samples) {
    }

    //endregion

    //region Camera

    @Override
    public void BeginCameraEnumerate(boolean isExternal) {
        synchronized (LOCK) {
            sCameraSizes.clear();
        }
    }

    @Override
    public void PushCameraResolution(int format, int width, int height, int maxFps) {
        synchronized (LOCK) {
            sCameraSizes.add(new int[]{width, height});
        }
    }

    @Override
    public void EndCameraEnumerate() {
    }

    /**
     * The pushed size nearest to 640x480 in area; -1 when none was pushed.
     */
    @Override
    public int GetCameraPreviewSizeIndex() {
        synchronized (LOCK) {
            int best = -1;
            long bestDistance = Long.MAX_VALUE;
            for (int i = 0; i < sCameraSizes.size(); i++) {
                long distance = Math.abs((long) sCameraSizes.get(i)[0] * sCameraSizes.get(i)[1] - (long) PREFERRED_WIDTH * PREFERRED_HEIGHT);
                if (distance < bestDistance) {
                    best = i;
                    bestDistance = distance;
                }
            }
            return best;
        }
    }

    @Override
    public void SendVideoCaptureStates(boolean cameraEnabled, boolean frontCamera, int cameraCount, boolean faceNear, boolean flashSupported) {
    }

    /**
     * A camera 1 frame; false for a buffer too small for the frame, which makes the camera start
     * again.
     */
    public boolean OnVideoRecordReady(byte[] data, int width, int height, int format, int degree, int facing) {
        // The frame is only checked for size and then dropped. The native library takes camera
        // frames to send into the conference.
        return data != null && data.length >= width * height;
    }

    public void OnVideoRecordReady21_YUV_420_888(ByteBuffer y, int yPixelStride, int yRowStride,
                                                 ByteBuffer u, int uPixelStride, int uRowStride,
                                                 ByteBuffer v, int vPixelStride, int vRowStride,
                                                 int width, int height, int format, int degree, int facing) {
    }

    //endregion

    //region Conference view (SDL)

    @Override
    public void SDL_Native_Init(Class<?> helperClass) {
    }

    /**
     * These view methods have empty bodies, so no conference view is ever drawn. The native
     * library renders that view itself.
     */
    @Override
    public void SDL_Native_SurfaceDestroyed() {
    }

    @Override
    public void SDL_View_Pause() {
    }

    @Override
    public void SDL_View_Resume() {
    }

    @Override
    public void SDL_View_Update(int width, int height, int format, int dpi, float rate) {
    }

    @Override
    public void SetTextResource(int index, byte[] text) {
    }

    @Override
    public void SetImageResource(int index, Bitmap image) {
    }

    //endregion
}
