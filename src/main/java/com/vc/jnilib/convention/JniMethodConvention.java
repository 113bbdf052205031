/*
 * Declares every call the Java side makes into the native conferencing library, grouped by
 * connection, library, peers, calls and conferences, chat, audio, camera and the conference view.
 * ManagersStorage creates one JniMethods as the implementation on the first getJniManager call and
 * then hands out that same object, so all callers go through one instance. Several calls return
 * integer codes that callers map to enums by ordinal, as ConnectionChangesHandler does with
 * GetLoginState through AppLoginState.fromInt. Camera sizes are reported as a bracketed sequence:
 * BeginCameraEnumerate, then PushCameraResolution for each size, then EndCameraEnumerate. After
 * that sequence, GetCameraPreviewSizeIndex refers to positions in the list just pushed.
 */
package com.vc.jnilib.convention;

import android.graphics.Bitmap;

import com.vc.data.enums.AudioEngineType;
import com.vc.data.enums.LogType;
import com.vc.jnilib.data.ChatV2MessageJni;

/**
 * The calls the app makes into the native conferencing library. Peer ids are user ids on the
 * server; a conference is named by its id when joined and by its SID while running.
 */
public interface JniMethodConvention {

    //region Connection and login

    /**
     * Connects to a server; the result arrives as TrueConfSDK.onServerStatus.
     */
    void ConnectToServer(String server);

    /**
     * Logs in on the connected server; the result arrives as TrueConfSDK.onLogin.
     */
    boolean LoginUser(String login, String password, boolean rememberMe, boolean loginPressed);

    boolean Logout();

    /**
     * The AppLoginState ordinal of the client.
     */
    int GetLoginState();

    String GetLogin();

    String GetSID();

    /**
     * PropertiesChecker treats a null or empty result as having no server, and builds public
     * conference web addresses from any other value.
     */
    String GetServerAddress();

    int GetServerDefaultPort();

    int GetRights();

    //endregion

    //region Library

    String GetLibraryBuild();

    String GetLibraryAbi();

    String GetHardwareCapabilities();

    void FileLog(LogType type, String tag, String message);

    void FileLogClose();

    void FileLogSetLevels(int androidLevel, int libraryLevel);

    void SendDeviceConfProperties(String conferenceDuration, String useCameraSetDisplayOrientation, String extra);

    //endregion

    //region Peers

    String GetDisplayName(String peerId);

    String GetShortPeerId(String peerId);

    /**
     * The UserStatus code of a peer; isContact asks the address book rather than the server.
     */
    int GetStatus(String peerId, boolean isContact);

    String[] GetContactList();

    void AddToContactList(String peerId);

    void RemoveFromContactList(String peerId);

    void AddToBanList(String peerId);

    void RemoveFromBanList(String peerId);

    boolean IsInBanListWithLog(String peerId);

    /**
     * The encoded avatar image of a peer, or null when the peer has none.
     */
    byte[] GetAvatar(String peerId);

    //endregion

    //region Calls and conferences

    void MakeCallP2P(String peerId, boolean isAudioCall);

    /**
     * conferenceType is an int code of the same kind GetConferenceTypes returns and
     * GetConferencePeerLimit takes; peerIds are user ids, as everywhere in this interface.
     */
    void MakeConferenceRoom(int conferenceType, boolean isVideo, String[] peerIds, String topic, String conferenceName);

    /**
     * Joins a conference by its id; the CallRejectCause code of the request, JOIN_OK when sent.
     */
    int JoinConference(String conferenceId);

    boolean InviteRequest(String peerId);

    boolean InviteAccept();

    void InvitePeer(String peerId);

    boolean RejectPeer(String peerId);

    void KickPeer(String peerId);

    /**
     * Leaves the call; holdConference keeps a group conference running without the user.
     */
    boolean HangupStack(boolean holdConference);

    /**
     * State of the conference state machine; 5 and above is a running conference.
     */
    int GetFSMState();

    String GetConferenceName();

    String GetConferenceOwner();

    /**
     * The SID names the conference while it runs, and it is also the recipient a ChatV2MessageJni
     * carries when a message goes to the conference rather than to one user.
     */
    String GetConferenceSID();

    /**
     * The JniConferenceType ordinal of the current conference, -1 without one.
     */
    int GetConferenceType();

    /**
     * The GroupConferenceSubType ordinal of the current conference, -1 without one.
     */
    int GetConferenceSubType();

    int[] GetConferenceTypes();

    int GetConferencePeerLimit(int conferenceType);

    int GetConferenceRolePublic();

    /**
     * Ids of the participants of the current conference.
     */
    String[] GetConferenceParticipants();

    /**
     * The ParticipantRole ordinal of a participant.
     */
    int GetParticipantRole(String peerId);

    void AcceptRecordRequest(String peerId);

    void RejectRecordRequest(String peerId);

    void AcceptRole(String peerId, int role);

    void RejectRole(String peerId, int role);

    void GotoPodium();

    void LeaveFromPodium();

    void InviteToPodium(String peerId);

    void KickFromPodium(String peerId);

    /**
     * Asks for (true) or gives back (false) a short remark in a role conference.
     */
    void SayReplica(boolean start);

    void SendCommandCameraFlash(String peerId, boolean on);

    void SendCommandExpertMode(String peerId, boolean on);

    void SendCommandRotate(String peerId, int rotation);

    void SetProximity(boolean near);

    /**
     * What the call screen shows, for the conference view the native side draws.
     */
    void SendConferenceStates(boolean chatShown, boolean userGridShown, boolean addUserListShown,
                              boolean automaticEntry, boolean publicConference);

    //endregion

    //region Chat

    void SendChatMessage(ChatV2MessageJni message);

    //endregion

    //region Audio

    boolean InitAudioEngine(boolean isPlayer, AudioEngineType engineType, int systemId, int deviceType, int stream,
                            int sampleRate, int bufferSizeInSamples, int bufferedSamplesPreset);

    /**
     * Takes the identifying arguments of InitAudioEngine without the stream, sample rate and
     * buffer settings, and so refers to an engine that call set up.
     */
    void SwitchOffAudioEngine(boolean isPlayer, AudioEngineType engineType, int systemId, int deviceType);

    /**
     * Action 1 starts the player (true) or recorder (false), action 2 stops it.
     */
    boolean ApplyAudioAction(boolean isPlayer, int action, long timeMs);

    void MuteAudioStream(boolean isPlayer, boolean mute);

    /**
     * The AudioTrack or AudioRecord of the native engine, for routing.
     */
    Object GetAudioRoutingObject(boolean isPlayer);

    /**
     * Fills the buffer with the next samples to play (Java engine); the count written.
     */
    int GetPlayoutData(short[] buffer);

    /**
     * Hands recorded samples to the engine (Java engine).
     */
    void PutRecordedData(short[] buffer, int samples);

    //endregion

    //region Camera

    void BeginCameraEnumerate(boolean isExternal);

    /**
     * Called once per supported size between BeginCameraEnumerate and EndCameraEnumerate; the
     * order of these calls gives the positions GetCameraPreviewSizeIndex returns.
     */
    void PushCameraResolution(int format, int width, int height, int maxFps);

    void EndCameraEnumerate();

    /**
     * Index of the pushed resolution to capture with, -1 for none.
     */
    int GetCameraPreviewSizeIndex();

    /**
     * The state of the camera capture, for the video the native side sends.
     */
    void SendVideoCaptureStates(boolean cameraEnabled, boolean frontCamera, int cameraCount, boolean faceNear, boolean flashSupported);

    //endregion

    //region Conference view (SDL)

    void SDL_Native_Init(Class<?> helperClass);

    void SDL_Native_SurfaceDestroyed();

    void SDL_View_Pause();

    void SDL_View_Resume();

    void SDL_View_Update(int width, int height, int format, int dpi, float rate);

    /**
     * index selects the slot the resource is stored under; the text arrives as raw bytes rather
     * than as a String, so the caller chooses its encoding.
     */
    void SetTextResource(int index, byte[] text);

    void SetImageResource(int index, Bitmap image);

    //endregion
}
