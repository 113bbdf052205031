/*
 * Thin wrapper around the native manager for chat, conference and peer calls. Each method fetches
 * the manager from App anew, so calls go to whichever manager App holds at that moment. The
 * wrapper adds only argument checks, fallbacks and conversions: avatar decoding, PNG encoding, the
 * podium rule and a contact search.
 */
package com.vc.utils;

import android.graphics.Bitmap;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.ParticipantRole;
import com.vc.intent.EventLogout;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.model.Participant;
import com.vc.tasks.DecodeAvatarTask;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Plain calls into the native library for the SDK and the call screen.
 */
public class LibUtils {

    /**
     * Created eagerly when the class loads; the class keeps no other state.
     */
    private static final LibUtils INSTANCE = new LibUtils();

    public static LibUtils getInstance() {
        return INSTANCE;
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    //region Chat

    public boolean sendChatMessage(String toPeerId, String message) {
        // Returns false without sending, under the same rules as the group send.
        return send(toPeerId, message);
    }

    /**
     * Sends to everybody in the conference with this SID.
     */
    public boolean sendChatGroupMessage(String message, String conferenceSid) {
        // The conference SID takes the place of a peer id as the recipient.
        return send(conferenceSid, message);
    }

    /**
     * Nothing is sent without a recipient, without text, or while logged out.
     */
    private boolean send(String to, String message) {
        // Empty strings count as missing, and nothing reaches the native layer unless the user is
        // logged in online.
        if (to == null || to.isEmpty() || message == null || message.isEmpty()
                || !App.getManagers().getAppLogic().getConnectionChangesHandler().isLoggedInOnlineMode()) {
            return false;
        }
        getJniManager().SendChatMessage(new ChatV2MessageJni(to, message));
        // True means the message was handed to the native layer, not that it was delivered.
        return true;
    }

    //endregion

    /**
     * The peer's name, or the id when the server knows no name.
     */
    public String getDisplayName(String peerId) {
        // A null or empty name falls back to the id itself.
        String name = getJniManager().GetDisplayName(peerId);
        return name == null || name.isEmpty() ? peerId : name;
    }

    /**
     * Logs out; isUserAction tells a logout the user asked for from one forced on the app.
     */
    public boolean logOut(boolean isUserAction) {
        // EventLogout is posted only when the native call reports success.
        boolean result = getJniManager().Logout();
        if (result) {
            EventBus.getDefault().post(new EventLogout());
        }
        return result;
    }

    //region Conference

    public String getConferenceName() {
        return getJniManager().GetConferenceName();
    }

    public String getConferenceSID() {
        return getJniManager().GetConferenceSID();
    }

    public int getConferenceType() {
        return getJniManager().GetConferenceType();
    }

    public String getConferenceOwner() {
        return getJniManager().GetConferenceOwner();
    }

    public Participant getParticipantInfo(String peerId, String conferenceSid) {
        ParticipantRole role = ParticipantRole.getRoleByIndex(getJniManager().GetParticipantRole(peerId));
        // The owner match ignores case; a null peer id is never the owner.
        boolean isOwner = peerId != null && peerId.equalsIgnoreCase(getConferenceOwner());
        // && binds tighter than ||, so a podium or reporter role is enough on its own, while the
        // owner counts only when the conference manager says the owner is on the podium.
        boolean onPodium = role == ParticipantRole.PR_PODIUM || role == ParticipantRole.PR_REPORTER
                || isOwner && App.getManagers().getAppLogic().getConferenceManager().isConferenceOwnerOnPodium();
        return new Participant(role, onPodium);
    }

    public void invitePeer(String peerId) {
        getJniManager().InvitePeer(peerId);
    }

    public void reject(String peerId) {
        getJniManager().RejectPeer(peerId);
    }

    public void kickOff(String peerId) {
        getJniManager().KickPeer(peerId);
    }

    public void hangup(boolean holdConference) {
        getJniManager().HangupStack(holdConference);
    }

    public void goOnPodium() {
        getJniManager().GotoPodium();
    }

    public void leavePodium() {
        getJniManager().LeaveFromPodium();
    }

    public void sayReplica(boolean start) {
        getJniManager().SayReplica(start);
    }

    //endregion

    //region Peers

    public int getStatus(String peerId, boolean isContact) {
        return getJniManager().GetStatus(peerId, isContact);
    }

    /**
     * The avatar as a square of sizePx pixels, round when type is not 0; null when the peer has
     * none.
     */
    public Bitmap getAvatar(String peerId, int sizePx, int type) {
        // Any non-zero type means round, and sizePx is used for both sides.
        return DecodeAvatarTask.getAvatarByPeerId(peerId, sizePx, sizePx, type != 0);
    }

    /**
     * The avatar scaled to widthPx x heightPx as PNG, or null when the peer has none.
     */
    public byte[] getThumbnail(String peerId, int widthPx, int heightPx) {
        Bitmap bitmap = DecodeAvatarTask.getAvatarByPeerId(peerId, widthPx, heightPx, false);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Contacts whose id or name contains the text, ignoring case.
     */
    public ArrayList<PeerDescription> getSearchList(String text) {
        // Locale.ROOT keeps case folding the same in every locale; text must not be null, and an
        // empty text matches every contact.
        String needle = text.toLowerCase(Locale.ROOT);
        ArrayList<PeerDescription> result = new ArrayList<>();
        for (PeerDescription peer : MyProfile.getContacts().getContactList()) {
            if (peer.getId().toLowerCase(Locale.ROOT).contains(needle)
                    || peer.getDisplayName().toLowerCase(Locale.ROOT).contains(needle)) {
                result.add(peer);
            }
        }
        return result;
    }

    //endregion
}
