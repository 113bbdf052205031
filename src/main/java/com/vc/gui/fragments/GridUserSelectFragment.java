/*
 * Builds a vertical layout with a name grid that fills the spare height and a "+" button below it;
 * the button forwards clicks to the activity when it implements GridUserSelectCallback.
 * updateUsers refreshes the participant list and shows each id's display name. updateUIMode
 * applies the conference manager's column count and margins. Both run at view creation, can be
 * called again later, and do nothing before that.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.vc.app.App;
import com.vc.data.contacts.MyProfile;
import com.vc.data.gui.GridLayoutParams;
import com.vc.utils.LibUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The participants of the conference as a grid, laid out by the conference manager's grid
 * parameters, with a button to invite more.
 */
public class GridUserSelectFragment extends Fragment {

    public interface GridUserSelectCallback {
        void onAddUserClick(View v);
    }

    private GridView mGrid;
    private ArrayAdapter<String> mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        mGrid = new GridView(inflater.getContext());
        mGrid.setAdapter(mAdapter);
        // Height 0 with weight 1 lets the grid take all the height the button leaves free.
        root.addView(mGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button add = new Button(inflater.getContext());
        add.setText("+");
        add.setOnClickListener(v -> {
            if (getActivity() instanceof GridUserSelectCallback) {
                ((GridUserSelectCallback) getActivity()).onAddUserClick(v);
            }
        });
        root.addView(add);
        updateUsers();
        updateUIMode();
        return root;
    }

    /**
     * Reads the participants again.
     */
    public void updateUsers() {
        if (mAdapter == null) {
            return;
        }
        // Refreshes the shared participant list before reading its ids, so the names match the
        // current conference.
        MyProfile.getConferenceInterlocutors().update();
        List<String> names = new ArrayList<>();
        for (String id : MyProfile.getConferenceInterlocutors().getIdList()) {
            names.add(LibUtils.getInstance().getDisplayName(id));
        }
        // Each of clear and addAll notifies the grid, so it redraws with the new names.
        mAdapter.clear();
        mAdapter.addAll(names);
    }

    /**
     * Lays the grid out by the current grid parameters; false when there are none to apply.
     */
    public boolean updateUIMode() {
        GridLayoutParams params = App.getManagers().getAppLogic().getConferenceManager().getUserGridParams();
        if (mGrid == null || params == null) {
            return false;
        }
        mGrid.setNumColumns(params.columns);
        // During onCreateView getView is still null, so the grid's parent, the root layout, takes
        // the padding instead.
        View root = getView() != null ? getView() : (View) mGrid.getParent();
        if (root != null) {
            root.setPadding(params.margin.left, params.margin.top, params.margin.right, params.margin.bottom);
        }
        return true;
    }
}
