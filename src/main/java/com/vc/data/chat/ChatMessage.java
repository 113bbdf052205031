/*
 * Immutable except for the read and sent flags, which the chat history changes in place.
 */
package com.vc.data.chat;

/**
 * A stored chat message; interlocutor is the other side of a one-to-one chat, chatId the
 * conference of a group chat. Messages sort newest first.
 */
public class ChatMessage implements Comparable<ChatMessage> {

    public final String from;
    public final String to;
    public final String interlocutor;
    public final String message;
    public final long time;
    public final boolean isIncoming;
    public final boolean isMultiRecipient;
    public final String chatId;
    public boolean isRead;
    public boolean isSent;

    public ChatMessage(String from, String to, String message, long time, boolean isIncoming, boolean isRead,
                       boolean isSent, boolean isMultiRecipient, String chatId) {
        this.from = from;
        this.to = to;
        // The other party comes from the direction. Incoming from "bob" to "me" gives "bob", and
        // outgoing from "me" to "bob" also gives "bob".
        this.interlocutor = isIncoming ? from : to;
        this.message = message;
        this.time = time;
        this.isIncoming = isIncoming;
        this.isRead = isRead;
        this.isSent = isSent;
        this.isMultiRecipient = isMultiRecipient;
        // Normalized so that chatId comparisons never see null.
        this.chatId = chatId == null ? "" : chatId;
    }

    @Override
    public int compareTo(ChatMessage other) {
        // The arguments are swapped to reverse the order: time 200 compared with time 100 gives
        // -1, so the newer message sorts first.
        return Long.compare(other.time, time);
    }
}
