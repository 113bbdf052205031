/*
 * Creates either an empty layout for audio calls or a SurfaceView whose lifecycle it forwards to
 * SDLHelper. Surface creation hands over the view, each size change sends width, height, format,
 * screen density and refresh rate, and destruction is reported. Resume and pause go to SDLHelper
 * only in video mode. A touch down on the surface posts an EventSDLTouch on the default EventBus.
 */
package com.vc.gui.fragments;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.vc.data.struct.SurfaceParams;
import com.vc.gui.logic.opengl.sdl.SDLHelper;
import com.vc.intent.EventSDLTouch;

import de.greenrobot.event.EventBus;

/**
 * The running call: the surface the native library draws the participants' video on; an audio
 * call has none.
 */
public class ConferenceFragment extends Fragment implements SurfaceHolder.Callback {

    private static final String WITH_VIDEO = "with_video";

    public static ConferenceFragment newInstance(boolean withVideo) {
        Bundle args = new Bundle();
        args.putBoolean(WITH_VIDEO, withVideo);
        ConferenceFragment fragment = new ConferenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private boolean isWithVideo() {
        // Missing arguments or a missing flag mean video, so a fragment created without
        // newInstance still draws.
        return getArguments() == null || getArguments().getBoolean(WITH_VIDEO, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!isWithVideo()) {
            return new FrameLayout(inflater.getContext());
        }
        SurfaceView surface = new SurfaceView(inflater.getContext());
        surface.getHolder().addCallback(this);
        surface.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                EventBus.getDefault().post(new EventSDLTouch());
            }
            // Returning false leaves the touch unconsumed, so the view's own handling still
            // receives it.
            return false;
        });
        return surface;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isWithVideo()) {
            SDLHelper.SDLResume();
        }
    }

    @Override
    public void onPause() {
        if (isWithVideo()) {
            SDLHelper.SDLPause();
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // getView is the SurfaceView itself, because this callback is registered only in video
        // mode.
        SDLHelper.setGlSurface((SurfaceView) getView());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Refresh rate of the display the activity is on, read again on each change;
        // getDefaultDisplay is deprecated, hence the suppression.
        float rate = requireActivity().getWindowManager().getDefaultDisplay().getRefreshRate();
        SDLHelper.setSurfaceParams(new SurfaceParams(width, height, format, metrics.densityDpi, rate));
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        SDLHelper.surfaceDestroyed();
    }
}
