package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.vc.gui.activities.Call;
import com.vc.videochat.R;

/**
 * Buttons of the call screen while a call rings: answer or reject.
 */
public class ReceiveCallFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        Button accept = new Button(inflater.getContext());
        accept.setText(R.string.btn_answer);
        accept.setOnClickListener(v -> {
            if (getActivity() instanceof Call) {
                ((Call) getActivity()).acceptClick();
            }
        });
        Button reject = new Button(inflater.getContext());
        reject.setText(R.string.btn_reject);
        reject.setOnClickListener(v -> {
            if (getActivity() instanceof Call) {
                ((Call) getActivity()).hangupClick();
            }
        });
        root.addView(accept);
        root.addView(reject);
        return root;
    }
}
