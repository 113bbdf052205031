/*
 * Builds a plain list backed by the contacts adapter; a tap invites the tapped contact by id
 * through the library helper. update refreshes the adapter's contents and does nothing before the
 * view exists.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.vc.gui.logic.adapters.AddToConferenceContactsAdapter;
import com.vc.utils.LibUtils;

/**
 * Contacts who can be invited to the conference; a tap invites one.
 */
public class AddUsersToConferenceSmallFragment extends Fragment {

    private AddToConferenceContactsAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ListView list = new ListView(inflater.getContext());
        mAdapter = new AddToConferenceContactsAdapter(inflater.getContext());
        list.setAdapter(mAdapter);
        list.setOnItemClickListener((parent, view, position, id) ->
                LibUtils.getInstance().invitePeer(mAdapter.getItem(position).getId()));
        return list;
    }

    /**
     * Rebuilds the list from the current contacts and participants; ignored until onCreateView has
     * created the adapter.
     */
    public void update() {
        if (mAdapter != null) {
            mAdapter.update();
        }
    }
}
