/*
 * Keeps the app's status bar notifications. It reads chat, contact and conference state from the
 * App managers, turns it into text, intents and action buttons, and passes them to NotifyHelper to
 * create, update or cancel. Each kind of notification has its own NotifyEventHolder field: an
 * update method reuses that holder's id when the field is set, and a clear method cancels by id
 * and nulls the field. The app-state notification is driven by start intents sent to
 * AppNotificationService instead. Nested singletons track which peers the chat notification
 * covers, which decides whether its title is grouped and whether a call-back button is offered.
 */
package com.vc.data;

import android.app.PendingIntent;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.vc.app.App;
import com.vc.data.chat.ChatMessage;
import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.AppLoginState;
import com.vc.data.enums.NotifyVisibilityType;
import com.vc.gui.activities.Call;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IConnectionChangesHandler;
import com.vc.interfaces.INotificationsStorage;
import com.vc.interfaces.StatusBarResources;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.model.ActivitySwitcher.ActivityType;
import com.vc.model.NotifyHelper;
import com.vc.service.AppNotificationService;
import com.vc.service.CleanerService;
import com.vc.tasks.DecodeAvatarTask;
import com.vc.utils.OsVersionInfo;
import com.vc.utils.convertvalues.Numbers;
import com.vc.utils.txt.FormatHelper;
import com.vc.videochat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import static com.vc.data.enums.ContactTab.AddressBook;
import static com.vc.data.enums.ContactTab.Chats;
import static com.vc.interfaces.StatusBarResources.StatusBarResource.IN_CONFERENCE;
import static com.vc.interfaces.StatusBarResources.StatusBarResource.MSG;
import static com.vc.interfaces.StatusBarResources.StatusBarResource.NEW_CONTACT_ADDED;
import static com.vc.interfaces.StatusBarResources.StatusBarResource.WARNING;

/**
 * Builds, updates and clears the application's status bar notifications.
 */
public class NotificationsStorage extends ContextWrapper implements INotificationsStorage {

    /**
     * Tag for the debug-only Log.e calls.
     */
    private static final String TAG = NotificationsStorage.class.getSimpleName();

    /**
     * Action key for getActions that yields a single clear button whose intent carries
     * ACTION_REJECT.
     */
    public static final String NOTIFICAITON_ACTION_APP_STATUS = "notification_action_app_status";
    public static final String NOTIFICATION_TYPE_NORMAL = "notification_type_normal";
    public static final String NOTIFICATION_TYPE_PUSH = "notification_type_push";
    /**
     * Type key for which intentInitializer returns no intents.
     */
    public static final String NOTIFICATION_TYPE_APP_STATUS = "notification_tpe_app_status";
    /**
     * Same value as NOTIFICATION_TYPE_INCOMING_CALL, so one string serves as the getActions
     * action, the intentInitializer type and the extra key holding answer or reject.
     */
    public static final String NOTIFICATION_ACTION_TYPE_INCOMING_CALL = "notification_type_incoming_call";
    public static final String NOTIFICATION_TYPE_INCOMING_CALL = "notification_type_incoming_call";

    /**
     * Extra key under which action buttons pass the id of the notification they belong to.
     */
    public static final String EXTRA_NOTIFICATION_ID = "notificationId";
    public static final String NOTIFICATION_ACTION_TYPE_CALL_BACK = "action_call_back";
    /**
     * Used three ways: as a getActions action, as the extra key carrying the peer id for a reply,
     * and as the selector for the message peer set in NotificationButtonsChecker.
     */
    public final static String NOTIFICATION_ACTION_TYPE_MESSAGE = "action_mesage";
    public static final String ACTION_ANSEWR = "action_answer";
    public static final String ACTION_REJECT = "action_reject";

    /**
     * Returned by setNotificationPriority; 0 and 2 match NotificationCompat's default and max
     * priority values.
     */
    public static final int NORMAL_NOTIFICATION_PRIORITY = 0;
    public static final int HEADS_UP_NOTIFICATION_PRIORITY = 2;
    private static final boolean PRINT_LOG = false;

    private final NotifyHelper notifHelper = NotifyHelper.getInstance();
    /**
     * A non-null holder means its notification was posted and not yet cleared. Its id is passed
     * back to NotifyHelper on the next update. Null means the next update generates a new id.
     */
    private NotifyHelper.NotifyEventHolder
            placeCallCameBackNotify,
            receiveCallCameBackNotify,
            callHistoryNotify,
            chatNotify,
            logoutNotify,
            addedContactsNotify,
            sentMessagesNotify;

    /**
     * Set to true by updateChatNotify whenever it goes on to build a chat notification. This class
     * never sets it back to false.
     */
    public static boolean onNotificationBackStackBehavior = false;

    /**
     * Holds peer ids for one-to-one chats and chat ids for group chats. filterBlockedChatPeerId
     * drops matching messages before a chat notification is built. Because it is a set, blocking
     * an id twice has no extra effect and one unblock removes it.
     */
    private Set<String> mBlockedChatNotifyIds = new HashSet<>();
    /**
     * Read by updateChatNotify on each call to choose heads-up or normal priority for chat
     * notifications.
     */
    public static boolean isHeadsUp = true;


    /**
     * Wraps the application context, so getString, getResources and startService in this class
     * resolve against it.
     */
    public NotificationsStorage() {
        super(App.getAppContext());
    }

    /**
     * The holder class is initialized on first access, which gives lazy creation with
     * JVM-guaranteed one-time initialization.
     */
    public static NotificationsStorage getInstance() {
        return SingletonHolder.HOLDER_INSTANCE;
    }

    /**
     * Sizes the avatar to the platform's large notification icon dimensions and asks
     * DecodeAvatarTask for it. Returns null without decoding when the OS is older than Honeycomb
     * or peerId is null or empty.
     */
    public static Bitmap getPeerNotifyBigIcon(String peerId){
        int bigIconResolutionWidth = 0;
        int bigIconResolutionHeight = 0;
        Bitmap bitmap = null;

        if(OsVersionInfo.hasHoneycomb() && peerId != null && !peerId.isEmpty()){
            bigIconResolutionHeight = App.getAppContext().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_height);
            bigIconResolutionWidth = App.getAppContext().getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width);
            bitmap = DecodeAvatarTask.getAvatarByPeerId(peerId, bigIconResolutionWidth, bigIconResolutionHeight, true);
        }
        return bitmap;
    }

    /**
     * Delete intent for CleanerService with the clear-chat-row action. Both the chat notification
     * and the sent-messages notification use it.
     */
    private Intent getChatNotifyDeleteIntent() {
        Intent intent = new Intent(App.getAppContext(), CleanerService.class);
        intent.setAction(CustomIntent.ACTION_CLEAR_CHAT_NOTIFICATION_ROW);
        return intent;
    }

    /**
     * Delete intent for the new-contacts notification, routed to CleanerService with its own clear
     * action.
     */
    private Intent getNewContactNotifyDeleteIntent() {
        Intent intent = new Intent(App.getAppContext(), CleanerService.class);
        intent.setAction(CustomIntent.ACTION_CLEAR_NEW_CONTACT_NOTIFICATION_ROW);
        return intent;
    }

    private IConferenceManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    private int getIconId(StatusBarResources.StatusBarResource icon) {
        return App.getGuiHelper().getStatusBarResources().getIconId(icon);
    }

    private int getBigIconId(StatusBarResources.StatusBarResource icon) {
        return App.getGuiHelper().getStatusBarResources().getBigIconId(icon);
    }

    /**
     * A null holder means nothing is shown, so the call does nothing. Callers null their own field
     * afterwards so the next update starts fresh.
     */
    private void clear(NotifyHelper.NotifyEventHolder notify) {
        if (notify != null) {
            notifHelper.cancelNotification(notify.id);
        }
    }

    /**
     * Clears all notifications
     */
    public void clearAll() {
        // Every holder is cancelled and nulled, and the app-state service is sent the background
        // action. Later update calls therefore create new notifications with newly generated ids.
        clearAllCallHistoryNotify();
        clearNotify(NotifyType.RECEIVE_CALL_CAME_BACK);
        clearNotify(NotifyType.PLACE_CALL_CAME_BACK);
        clearNotify(NotifyType.APP_STATE);
        stopAppStateNotify();
        clearNotify(NotifyType.LOGOUT);
        clearChatNotify();
        clearPeerAddedNotify();
        clearSentMessagesNotify();
    }

    //Application. Application State
    public void updateAppStateNotify() {
        // Sends the foreground-start action to AppNotificationService. Building the notification's
        // content is left to that service.
        Intent intent = new Intent(CustomIntent.ACTION_START_SERVICE_FOREGROUND);
        intent.setClass(this, AppNotificationService.class);
        startService(intent);
    }

    public void stopAppStateNotify() {
        // Any RuntimeException from startService is swallowed, such as the IllegalStateException
        // Android raises when an app may not start a service. This lets clearAll and clearNotify
        // carry on.
        try {
            Intent intent = new Intent(CustomIntent.ACTION_START_SERVICE_BACKGROUND);
            intent.setClass(this, AppNotificationService.class);
            startService(intent);
        } catch (RuntimeException ignored) {
        }
    }

    public void updateAutologinFailedNotify() {
    }

    public void updateCallHistoryNotify() {

    }

    public void updateChatNotify() {
        // Passes false, so the notification is refreshed without sound or vibration.
        updateChatNotify(false);
    }

    /**
     * Group messages are matched by chatId and one-to-one messages by interlocutor. Matches are
     * removed in place through the iterator, and the loop is skipped when nothing is blocked.
     */
    private void filterBlockedChatPeerId(List<ChatMessage> otherMessages) {
        if (!mBlockedChatNotifyIds.isEmpty()) {
            Iterator<ChatMessage> iterator = otherMessages.iterator();
            while (iterator.hasNext()) {
                ChatMessage next = iterator.next();
                if (next.isMultiRecipient) {
                    if (mBlockedChatNotifyIds.contains(next.chatId)) {
                        iterator.remove();
                    }
                } else {
                    if (mBlockedChatNotifyIds.contains(next.interlocutor)) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    /**
     * Group chat messages of the current conference are added only during a group call.
     */
    public void updateChatNotify(boolean sendPeerUpdated) {
        // Starts from the status-bar-visible messages addressed to my id. The list is mutated
        // below, by addAll and by filtering.
        List<ChatMessage> otherMessages = App.getManagers().getData().getChatDbManager().getNotifyMessages(MyProfile.getMyId(), NotifyVisibilityType.APP_AND_STATUS_BAR);

        // Group messages of the running conference are merged in only during a group call that has
        // a non-empty conference SID.
        if (getConferenceManager().isConference() && getConferenceManager().isGroupCall()) {
            String conferenceSID = App.getManagers().getAppLogic().getJniManager().GetConferenceSID();
            if (!TextUtils.isEmpty(conferenceSID)) {
                otherMessages.addAll(App.getManagers().getData().getChatDbManager().getGroupNotifyMessages(conferenceSID, NotifyVisibilityType.APP_AND_STATUS_BAR));
            }
        }
        // Filtering runs after the merge, so blocked group chats are dropped too.
        filterBlockedChatPeerId(otherMessages);
        int count = otherMessages.size();
        // With nothing left, any shown chat notification is cancelled and nulled, so no empty
        // notification remains.
        if (count == 0) {
            clearChatNotify();
            return;
        } else {
            // Uses ChatMessage's own ordering. Whatever sorts first supplies the peer, chat id,
            // intent extras, avatar and the single-message text.
            Collections.sort(otherMessages);
            onNotificationBackStackBehavior = true;
        }


        ArrayList<PeerDescription> contacts =
                MyProfile.getContacts()
                        .getImageOfContacts()
                        .getPeerList();
        StringBuilder sb = new StringBuilder();

        String peerId = otherMessages.get(0).interlocutor;
        String chatId = otherMessages.get(0).chatId;

        String groupName = getConferenceManager().getGroupChatName();
        App.getManagers().getData().getChatDbManager().openChat(MyProfile.getMyId(), peerId, chatId, groupName);

        String headerTitle;
        // A one-to-one title uses the origin peer's display name, or the raw peerId when there is
        // no origin peer. A group title uses the conference manager's group chat name.
        if (!otherMessages.get(0).isMultiRecipient) {
            PeerDescription originPeer = MyProfile.getContacts().getPeer(peerId).getOriginPeer();
            headerTitle = originPeer != null
                    ? originPeer.getDisplayName()
                    : peerId;
        } else {
            headerTitle = groupName;
        }
        String message = otherMessages.get(0).message;
        // Cropping works on the raw text, so markup counts toward the 100 characters. fromHtml
        // then turns the cropped text into plain text for the collapsed view.
        String cropText = FormatHelper.cropText(message, 100, true);
        cropText = Html.fromHtml(cropText).toString();
        String singleMessageTitle = headerTitle + " : " + cropText;
        String singleMessageText = cropText;

        List<String> inboxLines = new ArrayList<>();
        List<String> names = new ArrayList<>();
        // Builds one inbox line per message as "name: text". One-to-one names come from the JNI
        // display name. When that is null or empty, the first contact whose id matches, ignoring
        // case, is used instead. If no contact matches, the name stays as JNI returned it.
        for (ChatMessage msg : otherMessages) {
            if (msg.isMultiRecipient) {
                headerTitle = groupName;
            } else {
                headerTitle = getJniManager().GetDisplayName(msg.interlocutor);
                if (headerTitle == null || headerTitle.isEmpty()) {
                    for (PeerDescription cont : contacts) {
                        if (cont.getId().equalsIgnoreCase(msg.interlocutor)) {
                            headerTitle = cont.getDisplayName();
                            break;
                        }
                    }
                }
            }
            names.add(headerTitle);
            sb.append(headerTitle).append(": ").append(Html.fromHtml(msg.message));
            inboxLines.add(sb.toString());
            // Empties the builder so the next message starts a fresh line.
            sb.delete(0, sb.length());
        }
        // Replaces the earlier origin-peer title with the name resolved in the loop for the first
        // message. singleMessageTitle keeps the earlier name.
        headerTitle = names.get(0);
        // Only the distinct non-empty one-to-one interlocutors reach the checker; group messages
        // do not count. For example, messages from A, A and B give {A, B}, which is two peers. A
        // single message clears the set instead.
        if (count > 1) {

            Set<String> noNames = new HashSet<>();
            Set<String> groupNames = new HashSet<>();

            for (ChatMessage item : otherMessages) {
                if (item.isMultiRecipient) {
                    if (TextUtils.isEmpty(item.chatId)) continue;
                    groupNames.add(item.chatId);
                } else {
                    if (TextUtils.isEmpty(item.interlocutor)) continue;
                    noNames.add(item.interlocutor);
                }
            }
            NotificationButtonsChecker.getInstance().addPeersToMsgsList(noNames);
        } else {
            NotificationButtonsChecker.getInstance().clearMsgsList();
        }

        // With more than one distinct peer, the body is prefixed with the first name and the title
        // becomes the count title. For example, 3 messages give gcm_messages_title_1 formatted
        // with 3. With 0 or 1 peers, the first message's name stays the title.
        if (!NotificationButtonsChecker.getInstance()
                .areNotificationsFromOneUser(NOTIFICATION_ACTION_TYPE_MESSAGE)) {
            singleMessageText = headerTitle + " : " + singleMessageText;
            headerTitle = getBigContentTitleForMultipleMessages(count);
        }

        // Tapping opens the chat activity with the first message's peer and chat id, flagged as
        // coming from a notification.
        Intent intent = new Intent(App.getAppContext(), App.getActivity(ActivityType.CHAT));

        intent.putExtra(CustomIntent.EXTRA_NOTIFICATION, true);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
        intent.putExtra(CustomIntent.EXTRA_CHAT_ID, chatId);

        // Sound and vibration happen only when sendPeerUpdated is true. Vibration needs vibrate
        // ringer mode. Sound needs a non-silent ringer and an idle conference manager. For
        // example, in normal ringer mode during a call, neither happens.
        int ringerMode = App.getManagers().getHardware().getAudio().getRingerMode();
        Uri soundUri = App.getCustomizableLogicHelper().getChatNotificationSound();
        boolean vibrateNotification = sendPeerUpdated && ringerMode == AudioManager.RINGER_MODE_VIBRATE;
        boolean playSoundNotification = sendPeerUpdated && ringerMode != AudioManager.RINGER_MODE_SILENT && getConferenceManager().isIdle();
        Bitmap bitmap = getPeerNotifyBigIcon(peerId);

        // Reuses the existing id and stores the holder returned by createNotification in place of
        // the old one.
        if (chatNotify != null) {
            // update notification
            chatNotify.updateNumber(count);
            chatNotify = notifHelper.createNotification(chatNotify.id,
                    intent, getChatNotifyDeleteIntent(), getIconId(MSG),
                    getBigIconId(MSG), bitmap, singleMessageTitle, headerTitle, singleMessageText, false,
                    playSoundNotification, vibrateNotification,
                    soundUri, 0, count, headerTitle, inboxLines,
                    getActions(NOTIFICATION_ACTION_TYPE_MESSAGE, peerId, chatNotify.id, NOTIFICATION_TYPE_NORMAL),
                    setNotificationPriority(isHeadsUp));
            notifHelper.notify(chatNotify);
            // Logged only in debug builds, through the error level.
            if (App.getConfig().isDebug) {
                Log.e(TAG, "UPDATE chat notification. title = " + headerTitle + " message = " + singleMessageText);
            }
        } else {
            // create new notification
            int notificationId = NotifyHelper.getInstance().generateNotificationId();
            chatNotify = notifHelper.createNotification(notificationId,
                    intent, getChatNotifyDeleteIntent(), getIconId(MSG),
                    getBigIconId(MSG), bitmap, singleMessageTitle, headerTitle, singleMessageText, false, playSoundNotification,
                    vibrateNotification, soundUri, 0, count, headerTitle, inboxLines,
                    getActions(NOTIFICATION_ACTION_TYPE_MESSAGE, peerId, notificationId, NOTIFICATION_TYPE_NORMAL),
                    setNotificationPriority(isHeadsUp));
            notifHelper.notify(chatNotify);
            if (App.getConfig().isDebug) {
                Log.e(TAG, "CREATE chat notification. title = " + headerTitle + " message = " + singleMessageText);
            }
        }
    }

    /**
     * Create title for a notification that groups several messages
     *
     * @param numberOfUsers - count of messages
     * @return title for the grouped messages notification
     */
    public String getBigContentTitleForMultipleMessages(int numberOfUsers) {
        // Chooses the title by threshold: 5 or more uses gcm_messages_title_2 and anything lower
        // uses gcm_messages_title_1, each formatted with the number. updateChatNotify passes the
        // message count. For example, 4 gives title_1 and 5 gives title_2.
        return numberOfUsers >= 5 ?
                getString(R.string.gcm_messages_title_2, numberOfUsers)
                : getString(R.string.gcm_messages_title_1, numberOfUsers);
    }

    public List<NotificationCompat.Action> getActions(String action, String userName, int notificationId, String notificationType) {
        // Each button is a PendingIntent.getActivity with a request code from
        // Numbers.generateRandom(1000, 1200) and FLAG_UPDATE_CURRENT. A PendingIntent that matches
        // an existing one has its extras replaced. Intents are taken from
        // intentInitializer(notificationType) by index. An action key with no case returns an
        // empty list.
        List<NotificationCompat.Action> actions = new ArrayList<>();
        switch (action) {
            // One button with no icon, labelled clear, whose intent carries ACTION_REJECT under
            // the incoming-call key.
            case NOTIFICAITON_ACTION_APP_STATUS:
                List<Intent> notificationIntentForClearIncomingCallAction = intentInitializer(notificationType);
                actions.add(new NotificationCompat.Action(0,
                        getResources().getString(R.string.btn_clear),
                        PendingIntent.getActivity(App.getAppContext(),
                                Numbers.generateRandom(1000, 1200),
                                notificationIntentForClearIncomingCallAction.get(0).putExtra
                                        (NOTIFICATION_ACTION_TYPE_INCOMING_CALL,
                                                ACTION_REJECT),
                                PendingIntent.FLAG_UPDATE_CURRENT)));
                break;
            // A reply button carries the peer under the MESSAGE key. A call-back button, built
            // from the second intent, is added only outside a conference and when the checker
            // reports a single message peer.
            case NOTIFICATION_ACTION_TYPE_MESSAGE:
                List<Intent> notificationIntent = intentInitializer(notificationType);
                actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_chat,
                        getResources().getString(R.string.btn_reply),
                        PendingIntent.getActivity(App.getAppContext(),
                                Numbers.generateRandom(1000, 1200),
                                notificationIntent.get(0).putExtra
                                        (NOTIFICATION_ACTION_TYPE_MESSAGE,
                                                userName).putExtra
                                        (EXTRA_NOTIFICATION_ID, notificationId),
                                PendingIntent.FLAG_UPDATE_CURRENT)));
                //if notifications are from more than one user will hide "recall" action
                if (!getConferenceManager().isConference() && NotificationButtonsChecker.getInstance().areNotificationsFromOneUser(action)) {
                    actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_call_back,
                            getResources().getString(R.string.btn_call_back),
                            PendingIntent.getActivity(App.getAppContext(),
                                    Numbers.generateRandom(1000, 1200),
                                    notificationIntent.get(1).putExtra
                                            (NOTIFICATION_ACTION_TYPE_CALL_BACK,
                                                    userName).putExtra(EXTRA_NOTIFICATION_ID,
                                            notificationId),
                                    PendingIntent.FLAG_UPDATE_CURRENT)));
                }
                break;
            // The label depends on the type: push gives btn_call, normal gives btn_call_back, and
            // any other type leaves it null. The call button requires exactly one peer in the
            // calls set. The chat button, from the second intent, is always added.
            case NOTIFICATION_ACTION_TYPE_CALL_BACK:
                List<Intent> notificationIntentForCallBack = intentInitializer(notificationType);
                if (NotificationButtonsChecker.getInstance().areNotificationsFromOneUser(action)) {
                    String text = null;
                    switch (notificationType) {
                        case NOTIFICATION_TYPE_PUSH: {
                            text = getResources().getString(R.string.btn_call);
                            break;
                        }
                        case NOTIFICATION_TYPE_NORMAL: {
                            text = getResources().getString(R.string.btn_call_back);
                            break;
                        }
                    }
                    //if notifications are from more than one user will hide "recall" action
                    actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_call_back,
                            text, PendingIntent.getActivity(App.getAppContext(),
                            Numbers.generateRandom(1000, 1200),
                            notificationIntentForCallBack.get(0).putExtra
                                    (NOTIFICATION_ACTION_TYPE_CALL_BACK,
                                            userName).putExtra(EXTRA_NOTIFICATION_ID,
                                    notificationId),
                            PendingIntent.FLAG_UPDATE_CURRENT)));
                }
                actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_chat,
                        getResources().getString(R.string.btn_chat),
                        PendingIntent.getActivity(App.getAppContext(),
                                Numbers.generateRandom(1000, 1200),
                                notificationIntentForCallBack.get(1).putExtra
                                        (NOTIFICATION_ACTION_TYPE_MESSAGE,
                                                userName).putExtra(EXTRA_NOTIFICATION_ID,
                                        notificationId),
                                PendingIntent.FLAG_UPDATE_CURRENT)));
                break;
            // Answer and reject buttons are offered only while Call.STATE_CONFERENCE_ROOM_CREATED
            // is false. Both target the call activity and differ only in the extra value.
            case NOTIFICATION_ACTION_TYPE_INCOMING_CALL:
                if (!Call.STATE_CONFERENCE_ROOM_CREATED) {
                    List<Intent> notificationIntentForIncomingCallActions = intentInitializer(notificationType);
                    actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_call_back,
                            getResources().getString(R.string.btn_answer),
                            PendingIntent.getActivity(App.getAppContext(),
                                    Numbers.generateRandom(1000, 1200),
                                    notificationIntentForIncomingCallActions.get(0).putExtra
                                            (NOTIFICATION_ACTION_TYPE_INCOMING_CALL,
                                                    ACTION_ANSEWR),
                                    PendingIntent.FLAG_UPDATE_CURRENT)));
                    actions.add(new NotificationCompat.Action(R.drawable.tc_ic_action_btn_reject,
                            getResources().getString(R.string.btn_reject),
                            PendingIntent.getActivity(App.getAppContext(),
                                    Numbers.generateRandom(1000, 1200),
                                    notificationIntentForIncomingCallActions.get(1).putExtra
                                            (NOTIFICATION_ACTION_TYPE_INCOMING_CALL,
                                                    ACTION_REJECT),
                                    PendingIntent.FLAG_UPDATE_CURRENT)));
                }
                break;

        }
        return actions;
    }

    /**
     * Only the incoming-call type produces intents: two separate call-activity intents. Every
     * other type returns an empty list. Separate instances matter because putExtra mutates the
     * intent, and a shared one would carry both buttons' extras.
     */
    private List<Intent> intentInitializer(String notificationType) {
        List<Intent> intentList = new ArrayList<>();
        switch (notificationType) {
            case NOTIFICATION_TYPE_NORMAL:
                break;
            case NOTIFICATION_TYPE_PUSH:
                break;
            case NOTIFICATION_TYPE_APP_STATUS:
                break;
            case NOTIFICATION_TYPE_INCOMING_CALL:
                for (int i = 0; i < 2; i++) {
                    intentList.add(new Intent(this, App.getActivity(ActivityType.CALL)));
                }
                break;
        }
        return intentList;
    }

    /**
     * Maps true to 2 (heads-up) and false to 0 (normal).
     */
    public int setNotificationPriority(boolean isHeadsUp) {
        return isHeadsUp ? HEADS_UP_NOTIFICATION_PRIORITY : NORMAL_NOTIFICATION_PRIORITY;
    }

    /**
     * A null or empty list cancels the sent-messages notification. Otherwise there is one line per
     * distinct recipient, in first-seen order, and the count is the number of distinct recipients.
     * For example, messages to A, B and A give "A\nB" with count 2.
     */
    public void updateSentMessagesNotify(List<ChatMessage> messagesForNotify) {
        if (messagesForNotify == null || (messagesForNotify != null && messagesForNotify.isEmpty())) {
            clearSentMessagesNotify();
        } else {
            String title = getString(R.string.messages_were_delivered_to_users) + ":";

            StringBuilder sb = new StringBuilder();
            Set<String> collectionOfInterlocutor = new HashSet<>();
            List<String> usersName = new ArrayList<>();
            String displayName;
            for (ChatMessage cm : messagesForNotify) {

                // HashSet.add returns false for a repeated interlocutor, which skips duplicates
                // while keeping list order.
                if (collectionOfInterlocutor.add(cm.interlocutor)) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    displayName = App.getManagers().getAppLogic().getJniManager().GetDisplayName(cm.interlocutor);
                    if (displayName == null || displayName.equals("")) {// fall back to the peer id
                        displayName = cm.interlocutor;
                    }
                    sb.append(displayName);
                    usersName.add(displayName);
                }

            }
            String message = sb.toString();
            int count = usersName.size();

            Intent intent;
            // One recipient opens that chat, reordered to the front. Several open the contact tabs
            // activity on the Chats tab, clearing activities above it.
            if (count == 1) {
                String peerId = messagesForNotify.get(0).interlocutor;
                intent = new Intent(App.getAppContext(), App.getActivity(ActivityType.CHAT));
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);

            } else {
                intent = new Intent(App.getAppContext(), App.getActivity(ActivityType.CONTACT_TABS));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setAction(CustomIntent.ACTION_OPEN_CONTACT_TAB);
                intent.putExtra(getString(R.string.extra_activity_for_open_state), Chats.toInt());
            }

            int ringerMode = App.getManagers().getHardware().getAudio().getRingerMode();
            Uri soundUri = App.getCustomizableLogicHelper().getChatNotificationSound();
            // Unlike chat notifications, this depends only on the ringer mode, not on the
            // conference state.
            boolean vibrateNotification = ringerMode == AudioManager.RINGER_MODE_VIBRATE;
            boolean playSoundNotification = ringerMode != AudioManager.RINGER_MODE_SILENT;

            // The create overload takes no id, so NotifyHelper picks one. The update overload
            // reuses the stored id.
            if (sentMessagesNotify != null) {
                // update notification
                sentMessagesNotify.updateNumber(count);
                sentMessagesNotify = notifHelper.createNotification(sentMessagesNotify.id,
                        intent, getChatNotifyDeleteIntent(), getIconId(MSG),
                        getBigIconId(MSG), null, title, title, message, true,
                        playSoundNotification, vibrateNotification,
                        soundUri, 0, count, title, usersName, null, 0);
                notifHelper.notify(sentMessagesNotify);
            } else {
                // create new notification
                sentMessagesNotify = notifHelper.createNotification(intent, getChatNotifyDeleteIntent(), getIconId(MSG),
                        getBigIconId(MSG), null, title, title, message, true, playSoundNotification,
                        vibrateNotification, soundUri, 0, count, title, usersName, null, 0);
                notifHelper.notify(sentMessagesNotify);
            }
        }
    }

    public void clearSentMessagesNotify() {
        clear(sentMessagesNotify);
        sentMessagesNotify = null;
    }

    /**
     * Nulling after cancelling makes the next updateChatNotify generate a new id.
     */
    public void clearChatNotify() {
        clear(chatNotify);
        chatNotify = null;
    }

    /**
     * Called when a new contact in contact list was created
     *
     * @param newPeerIds - new peerIds
     */
    public void updatePeerAddedNotify(HashSet<String> newPeerIds) {
        // When not logged in, it returns without touching any shown notification.
        if (getConnectionChangesHandler().getLoginState() != AppLoginState.LOGGED_IN)
            return;

        Bitmap desiredIconBigResId = null;
        HashSet<String> allPeerIds = new HashSet<>();
        // A tag on the current holder is taken as the set of peer ids already announced and merged
        // with the new ones. The unchecked cast relies on tags being HashSets, which is what this
        // method stores.
        if (addedContactsNotify != null && addedContactsNotify.getTag() != null) {
            HashSet<String> addedContacts;
            addedContacts = (HashSet<String>) addedContactsNotify.getTag();
            allPeerIds.addAll(addedContacts);
        }

        allPeerIds.addAll(newPeerIds);
        int count = allPeerIds.size();
        // Both sets are empty, so any shown notification is cancelled.
        if (count == 0) {
            clearPeerAddedNotify();
            return;
        }

        // The list copies the HashSet's iteration order, so "first" here is not tied to when a
        // peer was added.
        ArrayList<String> allPeerIdsList = new ArrayList<>();
        allPeerIdsList.addAll(allPeerIds);

        String newPeerId = allPeerIdsList.get(0);

        String displayNameNewPeer = null;
        String stringForIngoMessagesDrawer = getResources().getString(R.string.added_contact);
        // Display names of the new peers for the notification lines
        List<String> messagesForInboxList = new ArrayList<>();
        List<String> sortingList = new ArrayList<>();
        // One inbox line per peer, built from the added_contact label and the peer's display name
        // (or its id when it has none).
        for (String peerIdEntity : allPeerIdsList) {
            String displayNamePeerId = getDisplayName(peerIdEntity);
            messagesForInboxList.add(stringForIngoMessagesDrawer + " " + displayNamePeerId);
            sortingList.add(displayNamePeerId);
        }
        // String's natural order is case-sensitive. For example, "alice" and "Bob" sort as "Bob",
        // "alice". The first of these becomes displayNameNewPeer.
        Collections.sort(sortingList);
        displayNameNewPeer = sortingList.get(0);
        String notificationTitle = null;
        Intent intent;
        StringBuilder keyPointForMessageStatusBar = new StringBuilder();
        // One peer gets its own avatar and opens its profile. Several open the address book tab
        // with the type ordinal and the first list peer as extras, use a resource icon, and list
        // the sorted names joined by commas.
        if (count == 1) {
            String peerId = newPeerId;
            desiredIconBigResId = getPeerNotifyBigIcon(allPeerIdsList.get(0));
            intent = new Intent(App.getAppContext(), App.getActivity(ActivityType.USER_PROFILE));
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
            notificationTitle = getString(R.string.one_new_contact_added);
            keyPointForMessageStatusBar.append(getResources().getString(R.string.has_joined_you_in_trueconf, displayNameNewPeer));
        } else {
            intent = new Intent(App.getAppContext(), App.getActivity(ActivityType.CONTACT_TABS));
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setAction(CustomIntent.ACTION_OPEN_CONTACT_TAB);
            intent.putExtra(getString(R.string.extra_activity_for_open_state), AddressBook.toInt());
            intent.putExtra(getString(R.string.extra_notification_type), NotifyType.NEW_CONTACTS_ADDED.ordinal());
            intent.putExtra(CustomIntent.EXTRA_PEER_ID, newPeerId);
            desiredIconBigResId = BitmapFactory.decodeResource(getResources(), getBigIconId(NEW_CONTACT_ADDED));
            notificationTitle = getString(R.string.added_new_contacts_val2);
            for (int i = 0; i < count; i++) {
                keyPointForMessageStatusBar.append(sortingList.get(i));
                if (i < (count - 1)) {
                    keyPointForMessageStatusBar.append(",");
                }
            }
            keyPointForMessageStatusBar.append(" ").append(getString(R.string.joined_you_in_trueconf));
        }
        String ticketTextForToast = keyPointForMessageStatusBar.toString();

        int ringerMode = App.getManagers().getHardware().getAudio().getRingerMode();

        // AudioManager.RINGER_MODE_SILENT = 0;
        // AudioManager.RINGER_MODE_VIBRATE = 1;
        // AudioManager.RINGER_MODE_NORMAL = 2;


        boolean vibrateNotification = ringerMode == AudioManager.RINGER_MODE_VIBRATE;
        boolean playSoundNotification = ringerMode != AudioManager.RINGER_MODE_SILENT;
        // The update path passes a resources color where the create path passes 0. Both take sound
        // and vibration from the ringer mode.
        if (this.addedContactsNotify != null) {
            // update notification
            this.addedContactsNotify.updateNumber(count);
            this.addedContactsNotify.setTag(allPeerIds);
            int color = getResources().getColor(R.color.ActionBarTextColor);
            this.addedContactsNotify = notifHelper.createNotification(this.addedContactsNotify.id,
                    intent, getNewContactNotifyDeleteIntent(), getIconId(NEW_CONTACT_ADDED),
                    getBigIconId(NEW_CONTACT_ADDED), desiredIconBigResId, notificationTitle, notificationTitle,
                    ticketTextForToast, true, playSoundNotification, vibrateNotification, color,
                    count, notificationTitle, messagesForInboxList, null, 0);
            this.notifHelper.notify(this.addedContactsNotify);
        } else {
            // create new notification
            this.addedContactsNotify = notifHelper.createNotification(intent, getNewContactNotifyDeleteIntent(),
                    getIconId(NEW_CONTACT_ADDED), getBigIconId(NEW_CONTACT_ADDED), desiredIconBigResId,
                    notificationTitle, notificationTitle, ticketTextForToast, true, playSoundNotification, vibrateNotification,
                    0, count, notificationTitle, messagesForInboxList, null, 0);
            this.addedContactsNotify.setTag(allPeerIds);
            this.notifHelper.notify(this.addedContactsNotify);
        }
    }

    public void clearPeerAddedNotify() {
        clear(addedContactsNotify);
        addedContactsNotify = null;
    }

    /**
     * Holders can also be nulled without a notification having been shown; clear tolerates null.
     */
    public void clearAllCallHistoryNotify() {
        clear(callHistoryNotify);
        callHistoryNotify = null;
    }

    /**
     * Only the two came-back types and LOGOUT cancel a holder. APP_STATE stops the service, and
     * its holder stays null. Every other type reaches clear(null), which does nothing.
     */
    public void clearNotify(NotifyType type) {
        NotifyHelper.NotifyEventHolder notify = null;

        switch (type) {
            case RECEIVE_CALL_CAME_BACK:
                notify = receiveCallCameBackNotify;
                receiveCallCameBackNotify = null;
                break;

            case PLACE_CALL_CAME_BACK:
                notify = placeCallCameBackNotify;
                placeCallCameBackNotify = null;
                break;

            case LOGOUT:
                notify = logoutNotify;
                logoutNotify = null;
                break;

            case APP_STATE:
                stopAppStateNotify();
                break;
        }
        clear(notify);
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    public void clearAllCameBackNotify() {
        clearNotify(NotifyType.PLACE_CALL_CAME_BACK);
        clearNotify(NotifyType.RECEIVE_CALL_CAME_BACK);
    }

    /**
     * Each came-back type cancels its previous notification first, so only one of each is shown.
     * Both open the call activity, reordered to the front, silently. LOGOUT opens login with
     * CLEAR_TOP, with sound and vibration on. Other types create nothing.
     */
    public void createNotify(NotifyType type, String text, String inboxMessage, String roundInboxMessage, String title) {
        if (App.getConfig().isDebug) {
            Log.e(TAG, "createNotify. type = " + type + " title = " + text + " text = " + inboxMessage + " tickerText = " + roundInboxMessage);
            getConferenceManager().printConferenceState();
        }

        Intent intent;

        switch (type) {
            case RECEIVE_CALL_CAME_BACK:
                clearNotify(NotifyType.RECEIVE_CALL_CAME_BACK);

                intent = new Intent(App.getAppContext(), App.getActivity(ActivityType.CALL));
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                receiveCallCameBackNotify = notifHelper.createNotification(intent,
                        null, getIconId(IN_CONFERENCE),
                        getBigIconId(WARNING), null,
                        roundInboxMessage, text, inboxMessage, true,
                        false, false, 0, 0, null, null, null,0);
                notifHelper.notify(receiveCallCameBackNotify);
                break;


            case PLACE_CALL_CAME_BACK:
                clearNotify(NotifyType.PLACE_CALL_CAME_BACK);

                intent = new Intent(App.getAppContext(), App.getActivity(ActivityType.CALL));
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

                placeCallCameBackNotify = notifHelper.createNotification(intent,
                        null, getIconId(IN_CONFERENCE),
                        getBigIconId(WARNING), null,
                        roundInboxMessage, text, inboxMessage, true,
                        false, false, 0, 0, null, null, null,0);
                notifHelper.notify(placeCallCameBackNotify);
                break;

            case LOGOUT:
                intent = new Intent(App.getAppContext(), App.getActivity(ActivityType.LOGIN));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                logoutNotify = notifHelper.createNotification(intent,
                        null, getIconId(WARNING),
                        getBigIconId(WARNING), null, roundInboxMessage, text, inboxMessage, true,
                        true, true, 0, 0, null, null, null,0);
                notifHelper.notify(logoutNotify);
                break;
        }
    }

    @Override
    public void startManager() {
    }

    @Override
    public void stopManager() {
    }

    @Override
    public void configureManager() {
    }

    /**
     * This never returns null or empty: a peer with no display name yet is shown by its peer id.
     */
    private String getDisplayName(String peerId) {
        String displayName = App.getManagers().getAppLogic().getJniManager().GetDisplayName(peerId);
        if (TextUtils.isEmpty(displayName)) {
            return peerId;
        }
        return displayName;
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    private IConnectionChangesHandler getConnectionChangesHandler() {
        return App.getManagers().getAppLogic().getConnectionChangesHandler();
    }

    /**
     * Blocking does not cancel a shown notification. Only the next updateChatNotify leaves those
     * messages out.
     */
    public void blockChatNotify(String id) {
        mBlockedChatNotifyIds.add(id);
    }

    public void unBlockChatNotify(String id) {
        mBlockedChatNotifyIds.remove(id);
    }

    /**
     * Lifts every block. Messages from those chats reappear only on the next updateChatNotify.
     */
    public void unBlockAllChatNotify() {
        mBlockedChatNotifyIds.clear();
    }

    public boolean isChatNotifyBlocked(String id) {
        return mBlockedChatNotifyIds.contains(id);
    }

    private static class SingletonHolder {
        public final static NotificationsStorage HOLDER_INSTANCE = new NotificationsStorage();
    }


    /**
     * NEW_CONTACTS_ADDED is sent as an ordinal in an intent extra, so reordering these constants
     * changes the value receivers see.
     */
    public enum NotifyType {
        PLACE_CALL_CAME_BACK,
        RECEIVE_CALL_CAME_BACK,
        CALL_HISTORY,
        LOGOUT,
        REJECTED_CALL_CAME_BACK,
        APP_STATE,
        AUTOLOGIN_FILED,
        NEW_CONTACTS_ADDED
    }



    /**
     * Lazily created singleton holding a list of display names. Only clearData touches that list
     * among the members shown.
     */
    public static class MissedCallsDisplayNameHolder {
        ArrayList<String> mDNList;

        private MissedCallsDisplayNameHolder() {
            mDNList = new ArrayList<>();
        }

        public static MissedCallsDisplayNameHolder getInstance() {
            return SingletonHolder.instance;
        }
        public void clearData() {
            if (mDNList.size() > 0) {
                mDNList.clear();
            }
        }

        private static class SingletonHolder {
            private static MissedCallsDisplayNameHolder instance = new MissedCallsDisplayNameHolder();
        }

    }


    /**
     * Singleton with two peer-id sets, for calls and for messages. getActions and updateChatNotify
     * query it to decide whether notifications concern a single peer.
     */
    public static class NotificationButtonsChecker {

        Set<String> callsPeerList;
        Set<String> msgsPeerList;

        private NotificationButtonsChecker() {
            callsPeerList = new HashSet<>();
            msgsPeerList = new HashSet<>();
        }

        public static NotificationButtonsChecker getInstance() {
            return SingletonHolder.INSTANCE;
        }

        /**
         * Replaces the message set rather than merging, so it always reflects the latest chat
         * notification.
         */
        void addPeersToMsgsList(Set<String> peerIdsFromChatMessages) {
            clearMsgsList();
            msgsPeerList.addAll(peerIdsFromChatMessages);
        }

        /**
         * The two checks differ. Calls need exactly one peer, while messages accept zero or one,
         * so an empty message set counts as one user. An unknown action gives false.
         */
        boolean areNotificationsFromOneUser(String action) {

            boolean result = false;
            switch (action) {
                case NOTIFICATION_ACTION_TYPE_CALL_BACK:
                    result = callsPeerList.size() == 1;
                    break;
                case NOTIFICATION_ACTION_TYPE_MESSAGE:
                    result = msgsPeerList.size() <= 1;
                    break;
            }
            return result;
        }

        /**
         * Swaps in a new set instead of clearing the old one, and does nothing when the set is
         * already empty.
         */
        public void clearCallsList() {
            if (callsPeerList.size() > 0) {
                callsPeerList = new HashSet<>();
            }
        }

        void clearMsgsList() {
            if (msgsPeerList.size() > 0) {
                msgsPeerList = new HashSet<>();
            }
        }

        private static class SingletonHolder {
            private static NotificationsStorage.NotificationButtonsChecker INSTANCE = new NotificationsStorage.NotificationButtonsChecker();
        }
    }

}
