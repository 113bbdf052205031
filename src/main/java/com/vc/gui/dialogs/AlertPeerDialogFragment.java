/*
 * Builds an OK/Cancel alert from a Bundle of arguments and reports the user's choice to the
 * hosting activity. The static show methods fill the Bundle, dismiss any dialog already under the
 * shared tag, and then add a new one with state loss allowed. Clicks and cancels hand the
 * arguments back, so the activity can tell which peer and which request the answer concerns.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.vc.interfaces.observer.OnDialogFragmentListener;

/**
 * Asks the user to allow or refuse what a participant wants; the answer goes to the activity
 * (an OnDialogFragmentListener) with the dialog's arguments: "peer_id", "dialog_type" and, for a
 * role, "role". One such dialog is shown at a time.
 */
public class AlertPeerDialogFragment extends DialogFragment {

    /**
     * Fragment tag shared by every instance; looking up and dismissing by this tag keeps only one
     * dialog on screen.
     */
    private static final String TAG = AlertPeerDialogFragment.class.getSimpleName();
    private static final String TITLE = "title";
    private static final String TEXT = "text";
    private static final String PEER_ID = "peer_id";
    private static final String DIALOG_TYPE = "dialog_type";
    private static final String ROLE = "role";

    /**
     * Variant without title or role: the dialog shows no title, and a listener reading role gets
     * the Bundle default of 0.
     */
    public static void showDialogFragment(FragmentActivity activity, String text, String peerId, int dialogType) {
        Bundle args = new Bundle();
        args.putString(TEXT, text);
        args.putString(PEER_ID, peerId);
        args.putInt(DIALOG_TYPE, dialogType);
        show(activity, args);
    }

    public static void showDialogFragment(FragmentActivity activity, String title, String text, String peerId, int role, int dialogType) {
        Bundle args = new Bundle();
        args.putString(TITLE, title);
        args.putString(TEXT, text);
        args.putString(PEER_ID, peerId);
        args.putInt(ROLE, role);
        args.putInt(DIALOG_TYPE, dialogType);
        show(activity, args);
    }

    private static void show(FragmentActivity activity, Bundle args) {
        // Dismisses first, so a new request replaces the current dialog instead of stacking on top
        // of it.
        hideDialogFragment(activity);
        AlertPeerDialogFragment fragment = new AlertPeerDialogFragment();
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
    }

    public static void hideDialogFragment(FragmentActivity activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment instanceof DialogFragment) {
            ((DialogFragment) fragment).dismissAllowingStateLoss();
        }
    }

    /**
     * Null when the host activity does not implement the listener, or when the fragment is
     * detached and getActivity is null; in that case the answer is dropped.
     */
    private OnDialogFragmentListener getListener() {
        return getActivity() instanceof OnDialogFragmentListener ? (OnDialogFragmentListener) getActivity() : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = requireArguments();
        return new AlertDialog.Builder(requireActivity())
                .setTitle(args.getString(TITLE))
                .setMessage(args.getString(TEXT))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    if (getListener() != null) {
                        getListener().onPositiveClick(args);
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    if (getListener() != null) {
                        getListener().onNegativeClick(args);
                    }
                })
                .create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (getListener() != null) {
            getListener().onDialogFragmentCancel(requireArguments());
        }
    }
}
