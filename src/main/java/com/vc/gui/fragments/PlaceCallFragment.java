package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.vc.gui.activities.Call;
import com.vc.videochat.R;

/**
 * Buttons of the call screen while calling out or joining: hang up.
 */
public class PlaceCallFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        Button hangup = new Button(inflater.getContext());
        hangup.setText(R.string.tc_hang_up);
        hangup.setOnClickListener(v -> {
            if (getActivity() instanceof Call) {
                ((Call) getActivity()).hangupClick();
            }
        });
        root.addView(hangup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        return root;
    }
}
