/*
 * Declares what a call screen can ask of a call and do in it: queries about the conference and its
 * peers, invitations and answers, podium and replica control, camera, flashlight and audio
 * routing. It also declares the events the screen is told about. Only signatures are given here,
 * so behaviour, threading and call order depend on each implementation.
 */
package com.vc.hwlib.conference_presenters_abs;

import android.graphics.Bitmap;
import android.view.TextureView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.AudioOutDevice;
import com.vc.data.enums.ParticipantRole;
import com.vc.gui.views.CameraView14;

import java.util.ArrayList;

/**
 * A call screen of the client application: what it can ask of the call, and the events it is told.
 */
public interface IBaseCallPresenter {

    void bindCallbackListener();

    void unbind();

    String getConferenceName();

    int getConferenceType();

    String getConferenceOwner();

    int getStatus(String peerId);

    int getStatus(String peerId, boolean isContact);

    int getRole(String peerId);

    Bitmap getAvatar(String peerId, int mediaSizeID, int mediaTypeID);

    byte[] getThumbnail(String peerId, int widthPx, int heightPx);

    ArrayList<PeerDescription> getContactsList();

    ArrayList<String> getParticipantIdsList();

    ArrayList<PeerDescription> searchContact(String searchId);

    void invite(String peerId);

    void accept();

    void reject(String peerId);

    void kickOff(String peerId);

    void hangup(boolean holdConference);

    void goOnPodium();

    void leavePodium();

    void sayReplica(boolean reporter);

    void setCameraView(CameraView14 view);

    void setTextureView(TextureView textureView);

    void runCamera(boolean activate);

    void restrictVideoTransfer(boolean restrict);

    void switchFlashLight(boolean enable);

    boolean selectAudio(AudioOutDevice deviceName);

    void muteAudioStream(boolean enable);

    void setVideoFragment(FragmentActivity activity, Fragment fr, int containerId);

    //region Events

    void onHangup();

    void onInviteRequest(String peerId);

    void onPodiumRequest(String peerId, ParticipantRole role);

    void onSayReplica(String peerId, boolean start);

    void onPodiumLeave(String peerId);

    void onCameraError(int errorCode);

    void onCameraCountChanged(int cameraId, int cameraCount);

    //endregion
}
