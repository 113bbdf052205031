/*
 * Builds notifications by type from text, inbox lines and a title, with the usual configure, start
 * and stop lifecycle.
 */
package com.vc.interfaces;

import com.vc.data.NotificationsStorage;

public interface INotificationsStorage {

    void createNotify(NotificationsStorage.NotifyType type, String text, String inboxMessage, String roundInboxMessage, String title);

    void configureManager();

    void startManager();

    void stopManager();
}
