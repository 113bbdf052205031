/*
 * Told when chat pages finish loading, and whether any chat exists.
 */
package com.vc.interfaces.observer;

public interface OnChatPagesLoadFinishedListener {
    void onLoadFinished(boolean hasChats);
}
