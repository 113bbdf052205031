package com.vc.interfaces;

import android.content.Context;

import com.vc.data.ConferenceProperties;
import com.vc.data.enums.CallState;
import com.vc.data.enums.CameraPreviewState;
import com.vc.data.enums.ChatState;
import com.vc.data.enums.ConferenceEntranceType;
import com.vc.data.enums.ConferenceType;
import com.vc.data.enums.ParticipantRole;
import com.vc.data.enums.UserGridType;
import com.vc.data.gui.GridLayoutParams;

import java.util.List;

/**
 * The one call or conference the app takes part in: placing, receiving, joining and ending it,
 * and the state of the call screen that belongs to it.
 */
public interface IConferenceManager {

    /**
     * Holds a single call at a time, with a lifecycle of configureManager, startManager and
     * stopManager. A call is placed with call or createConference, received with incomingCall or
     * incomingConference, or joined by peer or conference id; each returns whether the step was
     * taken. startConference moves to the running state, and finishCall and onCallFinished end it.
     * The remaining methods get and set the call screen's flags, such as chat, user grid and entry
     * mode.
     */
    void configureManager();

    void startManager();

    void stopManager();

    //Call

    boolean call(Context context, String peerId, String peerName, boolean isAudioCall);

    /**
     * peerIds lists every invited participant and confName names the group; isAudio picks an
     * audio-only conference.
     */
    boolean createConference(Context context, boolean isAudio, List<String> peerIds, String confName);

    boolean incomingCall(Context context, String peerId, boolean isAudioCall);

    boolean incomingConference(Context context, String peerId, int inviteConferenceType);

    boolean joinConference(Context context, String peerId);

    boolean joinByConferenceId(Context context, String confId);

    boolean isIdle();

    boolean isConference();

    boolean isPlaceCall();

    boolean isReceiveCall();

    boolean finishCall();

    long getConferenceStartTime();

    long getLastConferenceDuration();

    String getInterlocutorName();

    CallState getCallState();

    void onCallFinished();

    String getGroupChatName();

    boolean isP2PCall();

    boolean isGroupCall();

    String getInterlocutorId();

    boolean isPhoneStateIdle();

    /**
     * Moves a placed or received call into the running conference.
     */
    void startConference();

    //Conference

    List<ConferenceProperties> getConferenceSettings();

    ConferenceType getCurrentJniConferenceType();

    /**
     * Unlike getCurrentJniConferenceType, which reads the native library's value, this is the
     * locally held type that setCurrentConferenceType changes.
     */
    ConferenceType getCurrentConferenceType();

    void setCurrentConferenceType(ConferenceType type);

    ConferenceProperties getCurrentConferenceSettings();

    boolean isAutomaticEntryToConference();

    void setAutomaticEntryToConference(boolean flag);

    boolean acceptCall();

    ConferenceEntranceType getEntranceType();

    void setEntranceType(ConferenceEntranceType type);

    CameraPreviewState getCameraPreviewState();

    void setCameraPreviewState(CameraPreviewState state);

    /**
     * Takes the raw int creation result, the same form IConferenceCallback.OnConferenceCreated
     * receives.
     */
    void onConferenceCreated(int conferenceCreatedResult);

    /**
     * listen true starts following the phone call state and false stops it.
     */
    void listenerPhoneState(Context context, boolean listen);

    boolean forgotCallFromBackground();

    void handleInvite(String peerId);

    void handleRoleRequest(String peerId, ParticipantRole requestedRole);

    void handleRoleOffer(String peerId, ParticipantRole offeredRole);

    void onRejectReceived(String peerId);

    void switchChatShowing(ChatState state);

    ChatState getChatState();

    String getConferenceTopic();

    void setConferenceTopic(String topic);

    String getLastConferenceOwner();

    boolean isConferenceOwner();

    GridLayoutParams getUserGridParams();

    void setUserGridParams(GridLayoutParams params);

    /**
     * SendStatesToJniHelper.sendConferenceStates reads the chat state, user grid, add-user list,
     * automatic entry and public flags. After one changes, the native library learns of it only
     * when those states are sent again.
     */
    boolean isShowUserGrid();

    void setShowUserGridState(boolean show);

    UserGridType getShowUserGridType();

    void setShowUserGridType(UserGridType type);

    boolean isMinimizeUserGridAvailable();

    void setMinimizeUserGridAvailable(boolean minimizeUserGridAvailable);

    boolean isShowAddUserList();

    void setShowAddUserList(boolean show);

    boolean canEnterByConferenceId();

    boolean isPublicConference();

    void setPublicConference(boolean isPublic);

    boolean isConferenceOwnerOnPodium();

    void setConferenceOwnerPodiumState(boolean onPodium);

    void printConferenceState();

    void startRinging();

    void stopRinging();
}
