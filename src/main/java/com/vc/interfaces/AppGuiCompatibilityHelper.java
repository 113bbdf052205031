/*
 * Lets call logic reach GUI pieces supplied elsewhere. It asks for a call fragment by type, shows
 * conference-creation results and rejected calls, and fetches status bar icons.
 */
package com.vc.interfaces;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.vc.data.enums.CallFragmentType;
import com.vc.data.enums.JniConferenceCreatedResult;

/**
 * The GUI pieces the call logic asks for.
 */
public interface AppGuiCompatibilityHelper {

    Fragment getCallFragment(CallFragmentType type);

    void showConferenceCreatedResult(JniConferenceCreatedResult.Values result);

    void showCallRejected(Context context, String peerId, String message, int reason, boolean showToast);

    StatusBarResources getStatusBarResources();
}
