/*
 * Stores chat messages in an in-memory list in arrival order and tracks whether each has been
 * read. Messages enter through addMsgToHistory. Opening a chat sets isRead on the matching
 * one-to-one or group messages, and the two notify queries return the incoming messages that are
 * still unread. One-to-one and group messages are told apart by isMultiRecipient, and group
 * messages also by chatId. Every method locks the instance, so list reads and flag updates never
 * interleave.
 */
package com.vc.data;

import com.vc.data.chat.ChatMessage;
import com.vc.data.enums.NotifyVisibilityType;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat history of the session. A message stays unread, and so due for a notification, until its
 * chat is opened.
 */
public class ChatDbManager {

    private final List<ChatMessage> mMessages = new ArrayList<>();

    /**
     * time null means now.
     */
    public synchronized void addMsgToHistory(String from, String to, String message, Long time, boolean isIncoming,
                                             boolean isRead, boolean isSent, boolean isMultiRecipient, String chatId) {
        // A null Long is replaced before unboxing, which would otherwise throw.
        long timestamp = time == null ? System.currentTimeMillis() : time;
        mMessages.add(new ChatMessage(from, to, message, timestamp, isIncoming, isRead, isSent, isMultiRecipient, chatId));
    }

    /**
     * Opens the one-to-one chat of myId with peerId: its messages count as read.
     */
    public synchronized void openChat(String myId, String peerId) {
        for (ChatMessage message : mMessages) {
            // Matches on interlocutor and ignores case, so both the received and the sent messages
            // of that chat are marked read.
            if (!message.isMultiRecipient && message.interlocutor.equalsIgnoreCase(peerId)) {
                message.isRead = true;
            }
        }
    }

    /**
     * Opens a chat by its id: a group chat, or the one-to-one chat with peerId when chatId is
     * empty. The name is the title the chat is shown under.
     */
    public synchronized void openChat(String myId, String peerId, String chatId, String name) {
        // ChatMessage stores a null chatId as an empty id, so a one-to-one message never carries a
        // group id and this case goes to the one-to-one overload.
        if (chatId == null || chatId.isEmpty()) {
            openChat(myId, peerId);
            return;
        }
        for (ChatMessage message : mMessages) {
            // Group ids are compared case-sensitively, unlike peer ids.
            if (message.isMultiRecipient && message.chatId.equals(chatId)) {
                message.isRead = true;
            }
        }
    }

    /**
     * Unread one-to-one messages to myId, in a new list.
     */
    public synchronized List<ChatMessage> getNotifyMessages(String myId, NotifyVisibilityType visibility) {
        List<ChatMessage> result = new ArrayList<>();
        for (ChatMessage message : mMessages) {
            // The result keeps insertion order, not the newest-first order of
            // ChatMessage.compareTo.
            if (message.isIncoming && !message.isRead && !message.isMultiRecipient && message.to.equalsIgnoreCase(myId)) {
                result.add(message);
            }
        }
        return result;
    }

    /**
     * Unread messages of a group chat, in a new list.
     */
    public synchronized List<ChatMessage> getGroupNotifyMessages(String chatId, NotifyVisibilityType visibility) {
        List<ChatMessage> result = new ArrayList<>();
        for (ChatMessage message : mMessages) {
            if (message.isIncoming && !message.isRead && message.isMultiRecipient && message.chatId.equals(chatId)) {
                result.add(message);
            }
        }
        return result;
    }
}
