/*
 * Methods the native library calls on the conference side, named as it names them. They cover
 * creation and deletion, joins, invites, role inquiries and answers, hardware sender and receiver
 * requests, and audio creation. GetTextBitmap and GetString let native code fetch rendered text
 * and string resources, returning byte arrays in the same encoding.
 */
package com.vc.jnilib.convention;

import android.graphics.Bitmap;

/**
 * Conference events and requests the native library reports; byte arrays are UTF-8 strings.
 */
public interface IConferenceCallback {

    void OnConferenceCreated(int result);

    void OnConferenceDeleted();

    void OnConferenceJoinReceived(byte[] peerId, byte[] info);

    void OnAcceptReceived(byte[] peerId, byte[] info);

    void OnRejectReceived(byte[] peerId, byte[] reason, int reasonCode);

    void OnInviteSended(byte[] peerId);

    void OnRequestInviteReceived(byte[] peerId);

    void OnRequestInviteSended(byte[] peerId);

    void OnRegistrationInfoReceived(byte[] info);

    void OnListenersFilterChanged(int filter);

    void OnRoleInquiry(byte[] peerId, int participantRole);

    void OnMyRoleInquiry(byte[] peerId, int participantRole);

    void OnMyRoleAnswer(byte[] peerId, int oldRole, int newRole, int result);

    void OnRoleConfirm(byte[] peerId, int participantRole);

    void OnRoleNotify(byte[] peerId, int participantRole);

    void OnMediaHandshakeReady();

    /**
     * isPlayer chooses between a player and a recorder; the int has the same form as the one
     * IAudioManager.requestPlayer and requestRecorder take.
     */
    void OnRequestCreateAudio(boolean isPlayer, int infoIndex);

    void OnMyRoleConfirm(int participantRole);

    void OnMyRoleNotify(int participantRole);

    /**
     * The sender request and release concern our own outgoing video and take no argument, while
     * the receiver pair passes the peer whose video is involved.
     */
    void OnHardwareSenderRequest();

    void OnHardwareReceiverRequest(byte[] peerId);

    void OnHardwareSenderRelease();

    void OnHardwareReceiverRelease(byte[] peerId);

    void OnConferencePeersUpdated();

    void OnConferenceUsersClicked(boolean show);

    Bitmap GetTextBitmap(byte[] text, boolean isHtml, int maxLength, float textSize, int color, int bgColor, int drawTextOffsetX, int drawTextOffsetY,
                         int bitmapWidth, int bitmapHeight, float lineSpacing, float letterSpacing, float strokeWidth, int strokeColor, int gravity);

    byte[] GetString(int resourceId);

    /**
     * This overload fills placeholders from replacements, an array of byte-array strings.
     */
    byte[] GetString(int resourceId, byte[][] replacements);

    void SetCameraCaptureMode(int mode);

    void OnInviteReceived(byte[] peerId, byte[] displayName, byte[] conferenceName, int conferenceType, boolean isAudioCall);
}
