/*
 * Shows a list menu whose title, items and click handler come from the hosting activity.
 * showMenuDialog asks the activity for a configuration first and shows nothing when it gets none.
 * onCreateDialog asks again with the stored type and Bundle, so the same inputs rebuild the menu
 * each time the dialog is created.
 */
package com.vc.gui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

/**
 * A menu the activity (a MenuDialogCallBack) configures; an activity without a menu for the type
 * gets none shown.
 */
public class MenuDialogFragment extends DialogFragment {

    private static final String TAG = MenuDialogFragment.class.getSimpleName();
    private static final String DIALOG_TYPE = "dialog_type";
    private static final String ARGS = "args";

    /**
     * Implemented by the activity; returning null means there is no menu for that type.
     */
    public interface MenuDialogCallBack {
        MenuDialogConfiguration onConfigureMenuDialog(int dialogType, Bundle args);
    }

    /**
     * Title and items of a menu, and what a click on an item does.
     */
    public static class MenuDialogConfiguration {
        public final String title;
        public final String[] items;
        public final DialogInterface.OnClickListener listener;

        public MenuDialogConfiguration(String title, String[] items, DialogInterface.OnClickListener listener) {
            this.title = title;
            this.items = items;
            this.listener = listener;
        }
    }

    public static void showMenuDialog(FragmentActivity activity, int dialogType, Bundle args) {
        // The callback is called here only to test for null, and its result is discarded; it runs
        // again when the dialog is built.
        if (!(activity instanceof MenuDialogCallBack)
                || ((MenuDialogCallBack) activity).onConfigureMenuDialog(dialogType, args) == null) {
            return;
        }
        Bundle arguments = new Bundle();
        arguments.putInt(DIALOG_TYPE, dialogType);
        arguments.putBundle(ARGS, args);
        MenuDialogFragment fragment = new MenuDialogFragment();
        fragment.setArguments(arguments);
        fragment.show(activity.getSupportFragmentManager(), TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MenuDialogConfiguration configuration = null;
        if (getActivity() instanceof MenuDialogCallBack) {
            configuration = ((MenuDialogCallBack) getActivity()).onConfigureMenuDialog(
                    requireArguments().getInt(DIALOG_TYPE), requireArguments().getBundle(ARGS));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        // Without a configuration, the builder gets no title or items and yields an empty dialog
        // instead of failing.
        if (configuration != null) {
            builder.setTitle(configuration.title).setItems(configuration.items, configuration.listener);
        }
        return builder.create();
    }
}
