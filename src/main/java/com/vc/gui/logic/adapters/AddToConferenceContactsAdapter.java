/*
 * Lists the contacts whose status maps to online and who are not current conference participants,
 * showing each by display name. The static filter builds the list both for the constructor and for
 * update, which replaces the contents in place.
 */
package com.vc.gui.logic.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.vc.data.contacts.MyProfile;
import com.vc.data.contacts.PeerDescription;
import com.vc.data.enums.UserStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Contacts who are online and not in the conference.
 */
public class AddToConferenceContactsAdapter extends ArrayAdapter<PeerDescription> {

    public AddToConferenceContactsAdapter(Context context) {
        super(context, android.R.layout.simple_list_item_1, getAvailableNotInConferenceList());
    }

    public static List<PeerDescription> getAvailableNotInConferenceList() {
        MyProfile.getConferenceInterlocutors().update();
        // Refreshed just before reading, so the filter sees the current participants; contains
        // scans this list once for each contact.
        List<String> inConference = MyProfile.getConferenceInterlocutors().getIdList();
        List<PeerDescription> result = new ArrayList<>();
        for (PeerDescription peer : MyProfile.getContacts().getContactList()) {
            boolean online = UserStatus.getType(MyProfile.getContacts().getPeerStatus(peer.getId())) == UserStatus.ONLINE;
            if (online && !inConference.contains(peer.getId())) {
                result.add(peer);
            }
        }
        return result;
    }

    public void update() {
        clear();
        addAll(getAvailableNotInConferenceList());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The base view is the TextView of simple_list_item_1; its text is replaced with the
        // display name instead of the item's toString.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getDisplayName());
        return view;
    }
}
