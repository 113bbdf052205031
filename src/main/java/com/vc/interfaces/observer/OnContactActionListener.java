/*
 * Actions the contact list can trigger on a peer given by id: calling, profile, call history and
 * chat.
 */
package com.vc.interfaces.observer;

public interface OnContactActionListener {

    void makeCall(String peerId);

    void showProfile(String peerId);

    void showCallHistory(String peerId);

    /**
     * Opens the chat with a peer, or with a conference when toPeerId is empty and tosid is set.
     */
    void showChat(String toPeerId, String tosid);
}
