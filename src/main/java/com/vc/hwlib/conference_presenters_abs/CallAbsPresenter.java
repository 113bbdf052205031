/*
 * Presents one call or conference to the UI layer. Most query and command methods pass straight
 * through to a LibUtils instance, while camera and audio work goes through the hardware managers
 * reached from App. Conference events arrive over the default EventBus once bindCallbackListener
 * has run. The onEventMainThread handlers turn them into hook calls such as onHangup, onSayReplica
 * and onPodiumLeave. The role-notice handler keeps per-instance state (the active replica peer and
 * the list of podium reporters), so one instance must see the whole stream of notices for that
 * state to stay consistent.
 */
package com.vc.hwlib.conference_presenters_abs;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.TextureView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.AudioOutDevice;
import com.vc.data.enums.ParticipantRole;
import com.vc.gui.views.CameraView14;
import com.vc.hwlib.video.VideoManager;
import com.vc.intent.EventCameraCountChanged;
import com.vc.intent.EventConferenceChangeRoleRequest;
import com.vc.intent.EventConferenceEntryRequest;
import com.vc.intent.EventConferenceRoleNotify;
import com.vc.intent.EventHangUp;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.ICameraManager;
import com.vc.model.Participant;
import com.vc.utils.LibUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class CallAbsPresenter implements IBaseCallPresenter {

    /**
     * The single code passed to onCameraError for any camera-count event whose isError() is true.
     */
    private static final int    DEFAULT_ERROR_CODE    = 666;

    /**
     * Set by setCameraView; when present, runCamera takes the TextureView from it in preference to
     * mTextureView.
     */
    private CameraView14        mCameraView;
    private TextureView         mTextureView;
    /**
     * True while a peer holds the PR_REMARK role; it is paired with mReplicaReporterId, and the
     * role-notify handler sets and clears both together.
     */
    private boolean             isStartReplica;
    private String              mReplicaReporterId;
    private LibUtils            jniCall               = new LibUtils();
    /**
     * Peers seen taking the reporter or podium role; each repeated notice for the same peer
     * toggles it out of and back into this list.
     */
    private List<String>        mPodiumReporters      = new ArrayList<String>();
    /**
     * Last value passed to restrictVideoTransfer, read back by hasVideoTransferRestricted; false
     * until the first call.
     */
    private boolean isRestrictedVideoTransfer;

    @Override
    public void bindCallbackListener() {
        // Must run before any onEventMainThread handler here can be called; EventBus finds the
        // handlers by name and delivers events to them on the main thread.
        EventBus.getDefault().register(this);
    }

    @Override
    public void unbind() {
        // Stops event delivery; without it EventBus keeps holding this presenter and keeps calling
        // its handlers.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public String getConferenceName() {
        return jniCall.getConferenceName();
    }

    @Override
    public int getConferenceType() {
        return jniCall.getConferenceType();
    }

    @Override
    public String getConferenceOwner() {
        return jniCall.getConferenceOwner();
    }

    @Override
    public int getStatus(String peerId) {
        // Same as the two-argument form with isContact set to false.
        return jniCall.getStatus(peerId, false);
    }

    @Override
    public int getStatus(String peerId, boolean isContact) {
        return jniCall.getStatus(peerId, isContact);
    }

    @Override
    public int getRole(String peerId) {
        // Returns 0 for every peerId, without asking the native layer.
        return 0;
    }

    @Override
    public Bitmap getAvatar(String peerId, int mediaSizeID, int mediaTypeID) {
        return jniCall.getAvatar(peerId, mediaSizeID, mediaTypeID);
    }

    @Override
    public byte[] getThumbnail(String peerId, int widthPx, int heightPx) {
        return jniCall.getThumbnail(peerId, widthPx, heightPx);
    }

    @Override
    public ArrayList<PeerDescription> getContactsList() {
        // The contact store is refreshed first, so the list read next reflects its current state.
        MyProfile.getContacts().update();
        return MyProfile.getContacts().getContactList();
    }

    @Override
    public ArrayList<String> getParticipantIdsList() {
        // Same refresh-then-read order as getContactsList, here for the ids of the conference
        // interlocutors.
        MyProfile.getConferenceInterlocutors().update();
        return MyProfile.getConferenceInterlocutors().getIdList();
    }

    @Override
    public ArrayList<PeerDescription> searchContact(String searchId) {
        return jniCall.getSearchList(searchId);
    }

    @Override
    public void invite(String peerId) {
        jniCall.invitePeer(peerId);
    }

    @Override
    public void accept() {
        // Acceptance goes through the app's conference manager rather than the LibUtils instance
        // used by the other commands.
        App.getManagers().getAppLogic().getConferenceManager().acceptCall();
    }

    @Override
    public void reject(String peerId) {
        jniCall.reject(peerId);
    }

    @Override
    public void kickOff(String peerId) {
        jniCall.kickOff(peerId);
    }

    @Override
    public void hangup(boolean holdConference) {
        jniCall.hangup(holdConference);
    }

    @Override
    public void goOnPodium() {
        jniCall.goOnPodium();
    }

    @Override
    public void leavePodium() {
        jniCall.leavePodium();
    }

    @Override
    public void sayReplica(boolean reporter) {
        jniCall.sayReplica(reporter);
    }

    @Override
    public void setCameraView(CameraView14 view) {
        this.mCameraView = view;
    }

    @Override
    public void setTextureView(TextureView textureView){
        mTextureView = textureView;
    }

    @Override
    public void runCamera(boolean activate) {
        // Under camera API version 2, a preview TextureView is handed to the camera manager before
        // the manager is told the app is back in the foreground.
        if (activate) {
            if (App.getManagers().getHardware().getVideo().getCameraApiVersion(false) == 2) {
                TextureView textureView;
                if (mCameraView != null) {
                    mCameraView.initPreviewHolder();
                    textureView = mCameraView.getTextureView();
                } else {
                    textureView = mTextureView;
                }
                // If neither a camera view nor a texture view was set, this throws
                // NullPointerException under camera API 2, so one of the two setters must be
                // called before runCamera(true).
                Objects.requireNonNull(textureView, "TextureView musn't be null");
                getCameraManager().prepareTextureView(textureView);
            }
            if (getCameraManager() != null)
                getCameraManager().onBackForeground();
        } else {
            // On deactivation the manager is sent to the background and any active flashlight is
            // switched off, so the flash is not left lit.
            if (getCameraManager() != null) {
                getCameraManager().onRunInBackground();
                if(getCameraManager().isFlashlightModeEnabled()){
                    getCameraManager().commandSetFlashlightMode(false);
                }
            }
        }
    }

    /**
     * Looked up on every call rather than cached, so it follows whatever manager the video
     * hardware returns at that moment; runCamera checks the result for null.
     */
    public static ICameraManager getCameraManager() {
        return App.getManagers().getHardware().getVideo().getCameraManager();
    }

    public static IAudioManager getAudioManager() {
        return App.getManagers().getHardware().getAudio();
    }

    @Override
    public void restrictVideoTransfer(boolean restrict) {
        // updateCameraStateInfo runs only when the state returned by the holder differs from the
        // requested one. The stored flag is set to the argument.
        boolean cameraState = VideoManager.CameraStateHolder.getInstance().setCameraState(restrict);
        if(cameraState != restrict) {
            App.getManagers().getHardware().getVideo().updateCameraStateInfo();
        }
        // Stored after the holder call, whatever that call returned.
        isRestrictedVideoTransfer = restrict;
    }

    public boolean hasVideoTransferRestricted() {
        return isRestrictedVideoTransfer;
    }

    @Override
    public void switchFlashLight(boolean enable) {
        getCameraManager().commandSetFlashlightMode(enable);
    }

    @Override
    public boolean selectAudio(AudioOutDevice deviceName) {
        // Only AudioOutDevice.NONEXISTENT is accepted; it switches audio output with id -1. Any
        // other device throws IllegalStateException, so true is returned only on that path.
        if(deviceName != AudioOutDevice.NONEXISTENT)
            throw new IllegalStateException("get device id");
        else
            getAudioManager().switchAudioOut(-1);
        return true;
    }

    @Override
    public void muteAudioStream(boolean enable) {
        getAudioManager().muteRecorder(enable);
    }

    @Override
    public void setVideoFragment(FragmentActivity activity, Fragment fr, int containerId) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.add(containerId, fr);
        // commitAllowingStateLoss adds the fragment even after the activity has saved its state,
        // where commit() would throw; such a transaction can be lost if the activity is later
        // restored.
        transaction.commitAllowingStateLoss();
    }

    @SuppressWarnings("unused")
    public void switchCamera() {
        App.getManagers().getHardware().getVideo().switchCamera();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventHangUp event) {
        onHangup();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventConferenceEntryRequest event) {
        onInviteRequest(event.getPeerId());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventConferenceChangeRoleRequest event) {
        onPodiumRequest(event.getPeerId(), event.getRole());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventConferenceRoleNotify event) {
        String requestPeerId = event.getPeerId();
        int participantRole = event.getRole();

        // Notices with an empty peer id or role -1 are dropped before any state changes.
        if (TextUtils.isEmpty(requestPeerId) || participantRole == -1)
            return;

        ParticipantRole role = ParticipantRole.getRoleByIndex(participantRole);

        // Three exclusive cases. A PR_REMARK notice while no replica is active starts one for that
        // peer. A non-remark notice from the replica peer ends it, and takes priority, so that
        // notice never reaches the podium list. Example: A remarks, giving onSayReplica(A, true);
        // B then remarks and is ignored; A then gets any other role, giving onSayReplica(A,
        // false).
        if (!isStartReplica && role == ParticipantRole.PR_REMARK) {
            isStartReplica = true;
            mReplicaReporterId = requestPeerId;
            onSayReplica(requestPeerId, true);
        } else if (requestPeerId.equals(mReplicaReporterId) && isStartReplica
                && role != ParticipantRole.PR_REMARK) {
            isStartReplica = false;
            mReplicaReporterId = null;
            onSayReplica(requestPeerId, false);
        } else {
            if (role == ParticipantRole.PR_REPORTER || role == ParticipantRole.PR_PODIUM) {
                // A peer already in the list gets onPodiumLeave and is removed. Any other peer is
                // added to the list.
                if (mPodiumReporters.size() > 0) {
                    // Worked toggle: A as reporter gives list [A]; a podium notice for A calls
                    // onPodiumLeave(A) and empties the list; a further reporter notice for A gives
                    // [A] again.
                    for (String item : mPodiumReporters) {
                        if (requestPeerId.equals(item)) {
                            onPodiumLeave(item);
                            mPodiumReporters.remove(item);
                            // Returning right after remove keeps the for-each loop from advancing
                            // over the list it has just changed.
                            return;
                        }
                    }
                }
                mPodiumReporters.add(requestPeerId);
            }
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(EventCameraCountChanged event) {
        // Error events never reach onCameraCountChanged, and their camera id and count are not
        // read.
        if (event.isError()) {
            onCameraError(DEFAULT_ERROR_CODE);
        } else {
            onCameraCountChanged(event.getCameraId(), event.getCameraCount());
        }
    }

    public static boolean isOnPodium(String participantId) throws Exception {
        // Throws a checked Exception while the conference manager reports idle, so callers have to
        // handle it.
        if (App.getManagers().getAppLogic().getConferenceManager().isIdle()) {
            throw new Exception("Conference state is Idle");
        }

        Participant p = LibUtils.getInstance().getParticipantInfo(participantId, LibUtils.getInstance().getConferenceSID());
        // && binds tighter than ||, so a leader counts only while isOnPodium() is true, while
        // PR_PODIUM and PR_REPORTER count regardless of that flag.
        return p.getRole() == ParticipantRole.PR_LEADER && p.isOnPodium() || p.getRole() == ParticipantRole.PR_PODIUM
                || p.getRole() == ParticipantRole.PR_REPORTER;
    }
}
