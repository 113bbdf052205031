/*
 * Listener for actions on a chat message, identified by its id.
 */
package com.vc.interfaces.observer;

public interface OnChatActionListener {
    /**
     * Opens the menu of a chat message.
     */
    void onMsgMenu(String id);
}
