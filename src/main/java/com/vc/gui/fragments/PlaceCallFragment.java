/*
 * Builds, in code, a frame holding one indeterminate progress indicator centered in it, with no
 * text or buttons and no references kept.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

/**
 * The call screen while calling out or joining: a wait indicator until the other side answers.
 */
public class PlaceCallFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ProgressBar progress = new ProgressBar(inflater.getContext());
        progress.setIndeterminate(true);
        // Wrap-content size with center gravity keeps the spinner at its natural size in the
        // middle of the frame.
        root.addView(progress, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return root;
    }
}
