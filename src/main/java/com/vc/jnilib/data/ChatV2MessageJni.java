/*
 * Immutable holder for one chat message's peer ids and text, passed to SendChatMessage when
 * sending and built from native data when receiving.
 */
package com.vc.jnilib.data;

/**
 * A chat message as it crosses the native boundary. Sent, peerId is the recipient (a user or a
 * conference SID); received, peerId is the sender and toPeerId the recipient.
 */
public class ChatV2MessageJni {

    private final String peerId;
    private final String toPeerId;
    private final String text;

    public ChatV2MessageJni(String peerId, String text) {
        // The outgoing form leaves toPeerId as an empty string rather than null, so getToPeerId
        // never returns null for a sent message.
        this(peerId, "", text);
    }

    public ChatV2MessageJni(String peerId, String toPeerId, String text) {
        this.peerId = peerId;
        this.toPeerId = toPeerId;
        this.text = text;
    }

    public String getPeerId() {
        return peerId;
    }

    public String getToPeerId() {
        return toPeerId;
    }

    public String getText() {
        return text;
    }
}
