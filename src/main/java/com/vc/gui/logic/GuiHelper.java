/*
 * Implements the compatibility interface the video-call layer queries for its screens and notices.
 * getCallFragment maps each call stage to a fragment, taking the place and receive screens from
 * the SDK singleton and building the others itself. The two show methods turn conference and call
 * outcomes into toasts through AlertGenerator. Status bar icons come from one fixed mapping to
 * platform drawables.
 */
package com.vc.gui.logic;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.vc.TrueConfSDK;
import com.vc.data.enums.CallFragmentType;
import com.vc.data.enums.JniConferenceCreatedResult;
import com.vc.gui.dialogs.AlertGenerator;
import com.vc.gui.fragments.AddUsersToConferenceSmallFragment;
import com.vc.gui.fragments.ConferenceFragment;
import com.vc.gui.fragments.GridUserSelectFragment;
import com.vc.interfaces.AppGuiCompatibilityHelper;
import com.vc.interfaces.StatusBarResources;
import com.vc.utils.LibUtils;
import com.vc.videochat.R;

/**
 * The GUI pieces of the SDK: the fragments of the call screen, its messages and the status bar
 * icons.
 */
public class GuiHelper implements AppGuiCompatibilityHelper {

    /**
     * A single shared instance; unlisted resources fall back to the warning icon, and the big icon
     * reuses the small one.
     */
    private final StatusBarResources mStatusBarResources = new StatusBarResources() {
        @Override
        public int getIconId(StatusBarResource resource) {
            switch (resource) {
                case IN_CONFERENCE:
                    return android.R.drawable.stat_sys_phone_call;
                case MSG:
                    return android.R.drawable.stat_notify_chat;
                case NEW_CONTACT_ADDED:
                    return android.R.drawable.ic_menu_add;
                default:
                    return android.R.drawable.stat_sys_warning;
            }
        }

        @Override
        public int getBigIconId(StatusBarResource resource) {
            return getIconId(resource);
        }
    };

    /**
     * The client's place and receive fragments when it set them, the SDK's own otherwise.
     */
    @Override
    public Fragment getCallFragment(CallFragmentType type) {
        switch (type) {
            case PLACE_CALL:
                // Returns whatever the SDK singleton holds, unchanged, including null if it holds
                // none.
                return TrueConfSDK.getInstance().getPlaceCallFragment();
            case RECEIVE_CALL:
                return TrueConfSDK.getInstance().getReceiveCallFragment();
            case VOICE_CALL:
                return ConferenceFragment.newInstance(false);
            case USERS_GRID:
                return new GridUserSelectFragment();
            case USERS_ADD_LIST:
                return new AddUsersToConferenceSmallFragment();
            // Video views, the cardboard view and any stage not listed get the video conference
            // fragment.
            case CONFERENCE_GL_VIEW:
            case CARDBOARD_VIEW:
            default:
                return ConferenceFragment.newInstance(true);
        }
    }

    @Override
    public void showConferenceCreatedResult(JniConferenceCreatedResult.Values result) {
        // Only failures raise a toast; a successful creation shows nothing.
        if (result != JniConferenceCreatedResult.Values.CONFERENCE_CREATED_OK) {
            AlertGenerator.showToast(R.string.conf_create_invalid_conf);
        }
    }

    @Override
    public void showCallRejected(Context context, String peerId, String message, int reason, boolean showToast) {
        if (!showToast) {
            return;
        }
        // A non-empty message wins; otherwise, with no peer the text is the creation-failure
        // string, and with a peer it is the rejection string with that peer's display name filled
        // in.
        String text = !TextUtils.isEmpty(message) ? message
                : TextUtils.isEmpty(peerId) ? context.getString(R.string.conf_create_invalid_conf)
                : context.getString(R.string.tc_call_rejected_by_val1, LibUtils.getInstance().getDisplayName(peerId));
        AlertGenerator.showToast(text);
    }

    @Override
    public StatusBarResources getStatusBarResources() {
        return mStatusBarResources;
    }
}
