/*
 * Process-wide holder for the logged-in user's data. The address book, the current conference
 * participants and the ids added this session live in static fields, and every server value comes
 * from the native manager reached through App. Contacts loads on first read and keeps pending add
 * and delete sets, which update() trims once the server list confirms them.
 * ConferenceInterlocutors is refilled only by its update() and emptied through
 * Contacts.clearConferenceInterlocutors.
 */
package com.vc.data.contacts;

import com.vc.app.App;
import com.vc.jnilib.convention.JniMethodConvention;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The logged-in user: their id, their address book and the participants of their conference.
 */
public class MyProfile {

    private static final Contacts sContacts = new Contacts();
    private static final ConferenceInterlocutors sConferenceInterlocutors = new ConferenceInterlocutors();
    /**
     * Guarded by the MyProfile class lock through the static synchronized methods. Ids are matched
     * exactly here, unlike findInAb, which ignores case.
     */
    private static final Set<String> sNewContacts = new HashSet<>();

    private static JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    public static String getMyId() {
        // Asks the native side on every call; the login is not cached.
        return getJniManager().GetLogin();
    }

    public static Contacts getContacts() {
        return sContacts;
    }

    public static ConferenceInterlocutors getConferenceInterlocutors() {
        return sConferenceInterlocutors;
    }

    /**
     * Notes a contact the user added in this session.
     */
    public static synchronized void contactAdded(String peerId) {
        sNewContacts.add(peerId);
    }

    public static synchronized void contactRemoved(String peerId) {
        sNewContacts.remove(peerId);
    }

    /**
     * The address book. It is read from the server on the first use and on update(); adds and
     * deletes the user makes show at once, and those still unconfirmed by the server are kept as
     * pending.
     */
    public static class Contacts {
        private final ArrayList<PeerDescription> mPeers = new ArrayList<>();
        private final Set<String> mPendingAdd = new HashSet<>();
        private final Set<String> mPendingDelete = new HashSet<>();
        private boolean mLoaded;

        public synchronized void update() {
            // The list is rebuilt from scratch, so peers added locally through addNewPeer
            // disappear until the server list contains them.
            mPeers.clear();
            String[] ids = getJniManager().GetContactList();
            if (ids != null) {
                for (String id : ids) {
                    mPeers.add(new PeerDescription(id, getJniManager().GetDisplayName(id)));
                    // An id the server now lists is no longer pending an add; the match is exact
                    // and case-sensitive.
                    mPendingAdd.remove(id);
                }
            }
            // Pending deletes are kept only for ids the server still lists, and a null list clears
            // them all.
            mPendingDelete.retainAll(ids == null ? new HashSet<String>() : new HashSet<>(Arrays.asList(ids)));
            // Set even when the server returned null, so loadIfNeed does not repeat a read that
            // came back empty.
            mLoaded = true;
        }

        private void loadIfNeed() {
            if (!mLoaded) {
                update();
            }
        }

        public synchronized ArrayList<PeerDescription> getContactList() {
            loadIfNeed();
            return new ArrayList<>(mPeers);
        }

        /**
         * A copy of the address book as it stands now.
         */
        public synchronized Contacts getImageOfContacts() {
            loadIfNeed();
            Contacts image = new Contacts();
            image.mPeers.addAll(mPeers);
            // Marked as loaded so the copy never reads the server by itself. The pending sets are
            // not copied, and the PeerDescription objects are shared with this list.
            image.mLoaded = true;
            return image;
        }

        public synchronized ArrayList<PeerDescription> getPeerList() {
            // Unlike getContactList, this does not load, so before the first load it returns an
            // empty list.
            return new ArrayList<>(mPeers);
        }

        synchronized PeerDescription findInAb(String peerId) {
            loadIfNeed();
            for (PeerDescription peer : mPeers) {
                if (peer.getId().equalsIgnoreCase(peerId)) {
                    return peer;
                }
            }
            return null;
        }

        public boolean isPeerInAb(String peerId) {
            return findInAb(peerId) != null;
        }

        /**
         * Any user, in the address book or not.
         */
        public PeerDescription getPeer(String peerId) {
            return new PeerDescription(peerId, getJniManager().GetDisplayName(peerId));
        }

        /**
         * The UserStatus code of a user as the server last reported it.
         */
        public int getPeerStatus(String peerId) {
            return getJniManager().GetStatus(peerId, false);
        }

        public synchronized void waitForAdd(String peerId) {
            mPendingAdd.add(peerId);
        }

        public synchronized void waitForDelete(String peerId) {
            mPendingDelete.add(peerId);
        }

        public synchronized void addNewPeer(String peerId) {
            loadIfNeed();
            // The duplicate check ignores case, so "Bob" is not added when "bob" is already there;
            // the pending sets are left untouched.
            if (findInAb(peerId) == null) {
                mPeers.add(new PeerDescription(peerId, getJniManager().GetDisplayName(peerId)));
            }
        }

        public synchronized void delete(String peerId) {
            PeerDescription peer = findInAb(peerId);
            if (peer != null) {
                mPeers.remove(peer);
            }
            // Clears the pending mark whether or not the peer was in the list.
            mPendingDelete.remove(peerId);
        }

        public void clearConferenceInterlocutors() {
            // Clears the static participant list, which every Contacts instance and image shares.
            sConferenceInterlocutors.clear();
        }
    }

    /**
     * Participants of the running conference, read from the server on update().
     */
    public static class ConferenceInterlocutors {
        private final ArrayList<String> mIds = new ArrayList<>();

        public synchronized void update() {
            mIds.clear();
            // Replaces the list as a whole; a null result leaves it empty.
            String[] ids = getJniManager().GetConferenceParticipants();
            if (ids != null) {
                mIds.addAll(Arrays.asList(ids));
            }
        }

        public synchronized ArrayList<String> getIdList() {
            return new ArrayList<>(mIds);
        }

        synchronized void clear() {
            mIds.clear();
        }
    }
}
