/*
 * Routes a participant-list action to its handler. It passes the chosen PeerConference and one
 * ConferencePeerAction, such as chat, ban or kick.
 */
package com.vc.interfaces.observer;

import com.vc.data.contacts.PeerConference;

public interface OnConferenceUiEventListener {

    void onConferencePeerAction(PeerConference peer, ConferencePeerAction action);

    /**
     * Actions the participants list offers on a participant.
     */
    enum ConferencePeerAction {
        CHAT,
        ADD_TO_AB,
        BAN,
        INVITE_TO_PODIUM,
        REMOVE_FROM_PODIUM,
        KICK
    }
}
