/*
 * Routes URIs that a subclass claims either to app screens or to contact actions. handleUrl asks
 * isNeedHandle whether a URI belongs to this app. If it does, WebActions.getWebActionCommand
 * splits the URI's scheme-specific part into an action and an id, and the action is dispatched to
 * a call, chat, call history, profile, conference, address-book or ban-list operation. The private
 * helpers only build and start intents from the given activity.
 */
package com.vc.model;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.Pair;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.enums.ContactTab;
import com.vc.data.enums.WebActions;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.logic.actions.ContactActions;
import com.vc.intent.CustomIntent;
import com.vc.interfaces.AppCustomizableBehavior;
import com.vc.utils.txt.AppName;
import com.vc.videochat.R;

/**
 * Public class for customization.
 */
public abstract class AppCustomLogic implements AppCustomizableBehavior {
	
    private static final String TAG = AppCustomLogic.class.getSimpleName();
    private static final boolean PRINT_LOG = true;

	/**
	 * Registers the chat for the current user and the peer in the chat database before the chat
	 * screen starts. REORDER_TO_FRONT brings an existing chat activity forward instead of stacking
	 * a new one.
	 */
	private void startChat(Activity activity, String peerId) {
		App.getManagers().getData().getChatDbManager().openChat(MyProfile.getMyId(), peerId);
        Intent intent = new Intent(activity, App.getActivity(ActivitySwitcher.ActivityType.CHAT));
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
	}

	/**
	 * The intent is built against the application context but started from the given activity.
	 * CLEAR_TOP drops screens above an existing contact-tabs activity. The extra, keyed by a
	 * string resource, carries the tab number of CallHistory.
	 */
	private void openCallHistory(Activity activity) {
        Intent intent = new Intent(App.getAppContext(), App.getActivity(ActivitySwitcher.ActivityType.CONTACT_TABS));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);	
        intent.setAction(CustomIntent.ACTION_OPEN_CONTACT_TAB);
        intent.putExtra(activity.getString(R.string.extra_activity_for_open_state), ContactTab.CallHistory.toInt());
        activity.startActivity(intent);
	}

	private void showProfile(Activity activity, String peerId) {
        Intent intent = new Intent(activity, App.getActivity(ActivitySwitcher.ActivityType.USER_PROFILE));
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra(CustomIntent.EXTRA_PEER_ID, peerId);
        activity.startActivity(intent);
	}
	
    @Override
    public boolean handleUrl(Activity activity, Uri uri) {
        if (PRINT_LOG) Log.i(TAG, "URI " + uri);
        // A null URI is never claimed, so the caller keeps handling it.
        if (uri == null) {
            return false;
        }

        if (isNeedHandle(uri)) {
            // A claimed URI with no activity fails fast instead of being reported as unhandled.
            if (activity == null) {
                throw new IllegalArgumentException();
            }

            final String schemeSpecificPart = uri.getSchemeSpecificPart();
            if (schemeSpecificPart != null) {
				final Pair<WebActions, String> p = WebActions.getWebActionCommand(schemeSpecificPart, true);
				final WebActions action = p.first;
				final String actionName = p.second;
				if (PRINT_LOG) Log.e(TAG, "action = " + action + " id = " + actionName);

                // Each action receives the id part as its argument. An action with no case here
                // only shows the invalid-action toast.
                switch (action) {
				case CALL:
					ContactActions.makeCall(activity, actionName, false, false);
					break;					
				case CHAT:
					startChat(activity, actionName);
					break;
				case HISTORY:
					openCallHistory(activity);
					break;					
				case PROFILE:
					showProfile(activity, actionName);
					break;
				case CONFERENCE:
					App.getManagers().getAppLogic().getConferenceManager().joinByConferenceId(activity, actionName);
					break;
				case ADD_TO_AB:
					ContactActions.addToAb(activity, actionName);
					break;
				// BAN and BAN_ABUSE lead to the same native call, so both end with the id in the
				// ban list.
				case BAN:
					App.getManagers().getAppLogic().getJniManager().AddToBanList(actionName);
					break;
				case BAN_ABUSE:
					App.getManagers().getAppLogic().getJniManager().AddToBanList(actionName);
					break;
				case REMOVE_FROM_AB:
					ContactActions.removeFromAb(activity, actionName);
					break;
				case UNBAN:
					App.getManagers().getAppLogic().getJniManager().RemoveFromBanList(actionName);
					break;
				default:
					showInvalidActionAlert();
                }
            } else {
                showInvalidActionAlert();
            }
			// True means the URI was consumed, even when the action was invalid and only a toast
			// was shown. False lets the caller handle the URI elsewhere.
			return true;
        }
        return false;
    }

    /**
     * Test URI for host capability.
     */
    protected abstract boolean isNeedHandle(Uri uri);
    
    /**
     * @return package name of the application.
     */
    protected String getPackageName() {
        return App.getAppContext().getPackageName();
    }
    
    /**
     * The toast text is the string resource passed through AppName.format.
     */
    private void showInvalidActionAlert() {
        AlertGenerator.showToast(AppName.format(R.string.app_name_this_action_can_not_be_performed));
    }
	
}
