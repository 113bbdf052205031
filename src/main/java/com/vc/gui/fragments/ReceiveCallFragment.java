/*
 * Shows the caller's display name in a large, centered text view, read once from the conference
 * manager's interlocutor id when the view is created.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.vc.app.App;
import com.vc.utils.LibUtils;

/**
 * The call screen while a call rings: who calls.
 */
public class ReceiveCallFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView caller = new TextView(inflater.getContext());
        caller.setGravity(Gravity.CENTER);
        caller.setTextAppearance(android.R.style.TextAppearance_Large);
        String peerId = App.getManagers().getAppLogic().getConferenceManager().getInterlocutorId();
        // An empty id gives empty text instead of a name lookup, and the label is not refreshed if
        // the id changes later.
        caller.setText(peerId.isEmpty() ? "" : LibUtils.getInstance().getDisplayName(peerId));
        return caller;
    }
}
