/*
 * Runs user-triggered contact actions: calls, phone calls, buzzes, and adding or removing
 * contacts. Each action first checks the login mode and the current ClientRights, and shows a long
 * toast and stops if a check fails. Calls go to the conference manager, while contact edits and
 * chat sends go to the JNI manager. Buzzes are also written to the chat database and announced on
 * the EventBus. All members are static, and each call reads the App-wide managers afresh.
 */
package com.vc.gui.logic.actions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.widget.Toast;

import com.vc.app.App;
import com.vc.data.chat.ChatSmiles;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.UserStatus;
import com.vc.intent.EventPeerRemoved;
import com.vc.intent.EventRequestUpdateContactsInChat;
import com.vc.jnilib.convention.JniMethodConvention;
import com.vc.jnilib.data.ChatV2MessageJni;
import com.vc.model.ClientRights;
import com.vc.utils.contacts.ContactNormalizer;
import com.vc.videochat.R;

import de.greenrobot.event.EventBus;

//Use it only like Util
public class ContactActions {
	@SuppressWarnings("unused")
	private static AlertDialog alert;

	private static JniMethodConvention getJniManager() {
		return App.getManagers().getAppLogic().getJniManager();
	}

	/**
	 * Returns the result of the conference manager call it picks, or false after a toast. Checks
	 * run in this order: offline mode first. Next, a MULTIHOST status joins that conference if
	 * startMulticonference is allowed. Next, a backslash-c prefix or checkConfId joins by
	 * conference id with no rights check. Last comes a direct call, which needs the call right.
	 * For example, an online uri with MULTIHOST status never reaches the prefix test, even when
	 * checkConfId is true.
	 */
	public static boolean makeCall(Context context, String uri,
			boolean isVideo, boolean checkConfId) {
		boolean canMakeCalls = App.getManagers().getAppLogic()
				.getConnectionChangesHandler().isLoggedInOnlineMode();
		if (!canMakeCalls) {

			Toast.makeText(context,
					R.string.msg_you_can_not_make_calls_in_offline_mode,
					Toast.LENGTH_LONG).show();
			return false;
		}
		int status = getJniManager().GetStatus(uri, false);
		boolean checkMultihostStatus = status == UserStatus.MULTIHOST
				.toInt();

		if (checkMultihostStatus) {
			final boolean isAllowed = ClientRights.currentRights().startMulticonference;
			if (isAllowed) {
				return App.getManagers().getAppLogic().getConferenceManager()
						.joinConference(context, uri);
			}
			else {
				noRightsToast(context);
				return false;

			}
		}

		if (uri.startsWith("\\c")) {
			return App.getManagers().getAppLogic().getConferenceManager()
					.joinByConferenceId(context, uri);
		} else  {
			if (checkConfId) {
				return App.getManagers().getAppLogic().getConferenceManager()
						.joinByConferenceId(context, uri);
			}
		
			final boolean isAllowed = ClientRights.currentRights().call;
			if (isAllowed) {
				// A direct call passes an empty display name, unlike makePhoneCall, which forwards
				// the one it was given.
				return App.getManagers().getAppLogic().getConferenceManager()
						.call(context, uri, "", isVideo);
			}
			else {
				noRightsToast(context);
				return false;
			}
		}
	}

	
	/**
	 * Returns nothing, and passes true where makeCall passes isVideo.
	 */
	public static void makePhoneCall(Activity activity, String number, String displayName) {
		boolean canMakeCalls = App.getManagers().getAppLogic()
				.getConnectionChangesHandler().isLoggedInOnlineMode();
		if (canMakeCalls) {
			final boolean isAllowed = ClientRights.currentRights().callToMobileNumbers;
			if (isAllowed) {
				App.getManagers().getAppLogic().getConferenceManager()
						.call(activity, number, displayName, true);
			}
			else {
				noRightsToast(activity);
			}
		}
		else {
			Toast.makeText(activity,
					R.string.msg_you_can_not_make_calls_in_offline_mode,
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * A buzz is sent as an ordinary chat message. The ":!:" text goes through ChatSmiles, and that
	 * string is both sent and stored in history. A null or empty uri, or a banned peer, does
	 * nothing.
	 */
	public static void buzz(Activity context, String uri) {
		if (!TextUtils.isEmpty(uri)) {
			if (!App.getManagers().getAppLogic().getJniManager()
					.IsInBanListWithLog(uri)) {
				String buzz = ":!:";
				// convert to smile text
				final SpannableString oldSS = new SpannableString(buzz);
				SpannableString ss = ChatSmiles.makeSmiles(oldSS,
						App.getAppContext());

				final ChatV2MessageJni message = new ChatV2MessageJni(uri,
						String.valueOf(ss));
				// buzz works like chat message
				getJniManager().SendChatMessage(message);

				// The message is sent whatever the connection state; the online flag is only
				// recorded with the history entry.
				boolean canSendMessages = App.getManagers().getAppLogic()
						.getConnectionChangesHandler().isLoggedInOnlineMode();
				App.getManagers()
						.getData()
						.getChatDbManager()
						.addMsgToHistory(MyProfile.getMyId(), uri,
								String.valueOf(ss),
								System.currentTimeMillis(), false, true,
								canSendMessages, false, "");
				App.getManagers().getData().getChatDbManager()
						.openChat(MyProfile.getMyId(), uri);
				// Posted only after the history entry and openChat, so the chat data is already
				// written when listeners react.
				EventBus.getDefault().post(
						new EventRequestUpdateContactsInChat());
				String buzzed = App.getAppContext().getString(
						R.string.buzzed_val1,
						getJniManager().GetDisplayName(uri));
				Toast.makeText(App.getAppContext(), buzzed, Toast.LENGTH_LONG)
						.show();
			}
		}
	}

	/**
	 * The id is first mapped by ContactNormalizer, and that mapped value is used for the wait, the
	 * profile, the native request and the new peer. With needToWait, the wait is registered before
	 * AddToContactList is called.
	 */
	public static void addToAb(Activity context, String contactId, boolean needToWait) {
		String phone = ContactNormalizer.mapSearchInputIfNeed(contactId);
		final boolean isAllowed = ClientRights.currentRights().addOrDeleteContacts;
		if (isAllowed) {
			if (needToWait) {
				MyProfile.getContacts().waitForAdd(phone);
			}
			MyProfile.contactAdded(phone);
			getJniManager().AddToContactList(phone);
			MyProfile.getContacts().addNewPeer(phone);
		} else {
			noRightsToast(context);
		}
	}

	/**
	 * Unlike addToAb, contactId is used unmapped. Only the native removal is requested here; the
	 * profile and local list cleanup are done by notifyContactRemoved.
	 */
	public static void removeFromAb(Activity context, String contactId, boolean needToWait) {
		final boolean isAllowed = ClientRights.currentRights().addOrDeleteContacts;
		if (isAllowed) {
			if (needToWait) {
				MyProfile.getContacts().waitForDelete(contactId);
			}
			getJniManager().RemoveFromContactList(contactId);
		} 
		else {
			noRightsToast(context);
		}
	}
	
	public static void notifyContactRemoved(String contactUri) {
		MyProfile.contactRemoved(contactUri);
		MyProfile.getContacts().delete(contactUri);
		// A sticky post, so a subscriber that registers later still receives the latest
		// EventPeerRemoved.
		EventBus.getDefault().postSticky(new EventPeerRemoved(contactUri));
	}

	public static void addToAb(Activity context, String contactId) {
		addToAb(context, contactId, false);
	}

	public static void removeFromAb(Activity context, String contactId) {
		removeFromAb(context, contactId, false);
	}

	private static void noRightsToast(Context context) {
		Toast.makeText(context, R.string.access_denied, Toast.LENGTH_LONG).show();
	}
}
