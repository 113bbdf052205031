/*
 * Receives chat-related callbacks from the native layer and passes incoming chat messages on to
 * TrueConfSDK, resolving the sender's display name through LibUtils. The same object answers the
 * native query for the video-recording permission, which comes from preferences, and forwards
 * record requests. A private pipeline runs a message through onNewMessageReceived, filters it in
 * isNeedDropMessage, and posts saveMessage to the app handler. That save writes the message to
 * chat history and opens the matching one-to-one or group chat. Manager lookups go through App on
 * every call; the only shared static state is skipUpdateChatNotify and a DisplayStateHelper.
 */
package com.vc.jnilib.callbacks;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;

import com.vc.TrueConfSDK;
import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.hwlib.display.DisplayStateHelper;
import com.vc.interfaces.IConferenceManager;
import com.vc.interfaces.IPreferenceHolder;
import com.vc.jnilib.convention.IChatCallback;
import com.vc.jnilib.convention.IClassRegisterTag;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.utils.LibUtils;
import com.vc.utils.log.TraceHelper;
import com.vc.utils.txt.FormatHelper;

/**
 * Extending ContextWrapper lets the helpers call Context methods such as getSystemService on the
 * context passed to the constructor.
 */
public class ChatCallback extends ContextWrapper implements IChatCallback, IClassRegisterTag {

    private static final String TAG = ChatCallback.class.getSimpleName();
    private static final String EMPY_STR = "";
    /**
     * In Android's Vibrator pattern format the first entry is a delay and the rest alternate on
     * and off times in ms. Here that is no delay, 500 on, 100 off, 150 on, 100 off, 150 on.
     */
    private static final long[] VIBRATE_PATTERN = {0, 500, 100, 150, 100, 150};

    public static boolean skipUpdateChatNotify = false;
    /**
     * Static, so a single helper is shared by every ChatCallback instance.
     */
    private static final DisplayStateHelper mDisplayStateHelper = new DisplayStateHelper();


    public ChatCallback(Context base) {
        super(base);
    }

    @Override
    public void OnChatMessageRequest(byte[] bytes) {
        // empty
    }

    @Override
    public void OnChatGroupMessageRequest() {
      // empty
    }

    @Override
    public void OnSlideShowPlay(byte[] bytes1, byte[] bytes2, byte[] bytes3, byte[] bytes4, int i, int i2, int i3, int i4) {
      // empty
    }

    private boolean isIncomingSlideReceived = false;

    @Override
    public void OnSlideShowStop(byte[] bytes) {
      // empty
    }


    @Override
    public int GetVideoRecordState(byte [] bytes) {
        // The native side receives the enum's ordinal, so reordering the constants of that
        // preference enum changes the value it gets.
        return App.getManagers().getData().getPreferenceHolder().getAllowVideoRecordingType().ordinal();
    }

    /**
     * Both bounds are inclusive. With min 10 and max 20, the values 10 and 20 return true and 21
     * returns false. If min is greater than max, no value matches.
     */
    public static boolean intervallContains(long minValue, long maxValue, long checkValue){
        return ((checkValue >= minValue) && (checkValue <= maxValue));
    }

    @Override
    public void OnChatMessageReceived(ChatV2MessageJni chatV2MessageJni) {

        // The sender id is used both as the SDK peer and for the display-name lookup. The
        // recipient id is passed as the last argument.
        String apiPeerId = chatV2MessageJni.getPeerId();
        String peerId = chatV2MessageJni.getToPeerId();

        TrueConfSDK.getInstance().onChatMessageReceived(apiPeerId, LibUtils.getInstance().getDisplayName(apiPeerId), chatV2MessageJni.getText(), peerId);
    }

    @Override
    public void OnChatMessageReceived(String peerId, String messageStr, String senderPeerId, long time) {

        String apiPeerId = peerId;
        String peerDisplayName = LibUtils.getInstance().getDisplayName(peerId);

        // The text is forwarded unchanged, with no truncation or HTML handling.
        String replyMessage = messageStr;

        TrueConfSDK.getInstance().onChatMessageReceived(apiPeerId, peerDisplayName, replyMessage, senderPeerId);
    }

    /**
     * Checks run in order: group-id sanity, optional logging, the drop filter, then a non-empty
     * check. Only then is the save scheduled, so a rejected message leaves no history entry.
     */
    private void onNewMessageReceived(final String fromPeerId, final String chatMessage, final String toPeerId, final boolean isMultiRecipient, final String chatId, final long timestamp) {
        if (App.getConfig().isDebug) {
            TraceHelper.printTraceMethodName();
        }

        // chatId must be non-null here. A multi-recipient message without a chat id is discarded,
        // while a one-to-one message may have an empty id.
        if (chatId.isEmpty()) {
            if (isMultiRecipient) {
                return;
            }
        }

        if (App.getConfig().isShowChatMessages) {
            // Only the log preview is cut. A 120-character message is logged as its first 50
            // characters, and the stored text stays whole.
            String message = chatMessage!= null && chatMessage.length()>50 ? chatMessage.substring(0, 50) : chatMessage;
            Log.e(
                TAG,
                "OnChatMessageReceived. fromPeerId="+fromPeerId+" toPeerId="+toPeerId+
                " msg length="+chatMessage.length() +
                "msg html = "+ message
            );
        }

        // Filtering happens before any work is posted, so dropped messages never reach the
        // database.
        if (isNeedDropMessage(fromPeerId)) {
            return;
        }

        if (App.getConfig().isShowChatMessages) {
            Log.e(TAG, "OnChatMessageReceived. length="+chatMessage.length());
        }

        // Any empty sender, recipient or text discards the message without a log entry.
        if (!TextUtils.isEmpty(fromPeerId) && !TextUtils.isEmpty(toPeerId) && !TextUtils.isEmpty(chatMessage)) {

            // The save runs later on the App handler's thread, which is why every parameter is
            // final and captured by the Runnable.
            App.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    saveMessage(fromPeerId, toPeerId, chatMessage, isMultiRecipient, chatId, timestamp);
                }
            });
        }
    }

    /**
     * Returns true to drop the message when the sender id is empty, when unknown senders are
     * blocked and this one is not in the address book, or when the sender is banned. The checks
     * run in that order and the first match wins.
     */
    private boolean isNeedDropMessage(String fromPeerId) {

        if (TextUtils.isEmpty(fromPeerId)) {
            if (App.getConfig().isDebug) {
                TraceHelper.printTraceMethodName("peerId="+fromPeerId);
            }
            return true;
        }

        // The address-book check only applies while the block-unknown-source preference is on.
        if (getPreferenceHolder().isBlockUnknownSourceMsg() && !MyProfile.getContacts().isPeerInAb(fromPeerId)) {
            if (App.getConfig().isDebug) {
                TraceHelper.printTraceMethodName("peerId="+fromPeerId);
            }
            return true;
        }

        if (getJniManager().IsInBanListWithLog(fromPeerId)) {
            if (App.getConfig().isDebug) {
                TraceHelper.printTraceMethodName("peerId="+fromPeerId);
            }
            return true;
        }

        return false;
    }

    private void saveMessage(String fromPeerId, String toPeerId, String chatMessage, boolean isMultiRecipient, String chatId, long timestamp) {
        // The message is stored before the chat is opened, so the opened chat can already show it.
        App.getManagers().getData().getChatDbManager().addMsgToHistory(fromPeerId, toPeerId, chatMessage, null, true, false, false, isMultiRecipient, chatId);

        // Group messages open the chat by its chatId, named after the conference manager's current
        // group chat name. Other messages open the one-to-one chat with the sender.
        if (isMultiRecipient) {
            String groupChatName = getConferenceManager().getGroupChatName();
            App.getManagers().getData().getChatDbManager().openChat(MyProfile.getMyId(), fromPeerId, chatId, groupChatName);
        } else {
            App.getManagers().getData().getChatDbManager().openChat(MyProfile.getMyId(), fromPeerId);
        }
    }

    private Vibrator getVibrator() {
        return (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);
    }

    private IConferenceManager getConferenceManager() {
        return App.getManagers().getAppLogic().getConferenceManager();
    }

    private JniMethodConvention getJniManager() {
        return App.getManagers().getAppLogic().getJniManager();
    }

    private IPreferenceHolder getPreferenceHolder() {
        return App.getManagers().getData().getPreferenceHolder();
    }

    @Override
    public void OnRecordRequestReceived(byte[] bytes) {
        // The native layer passes the peer id as UTF-8 bytes.
        String apiPeerId = FormatHelper.fromUTF8(bytes);
        TrueConfSDK.getInstance().recordRequest(apiPeerId);
    }

    @Override
    public String getTag() {
        // A fixed string that this callback reports as its registration tag, regardless of the
        // class name. Changing it changes the identity the object registers under.
        return "com.trueconf.videochat.VSJActivityChatHelper";
    }

}
