/*
 * Holds the SurfaceView that native rendering draws into and forwards view lifecycle calls (pause,
 * resume, surface update, surface destroyed) to the JNI manager. The first getInstance builds the
 * singleton, whose constructor passes the class to SDL_Native_Init, so native init runs once, on
 * first use. The view sits in an AtomicReference, so it is read and replaced atomically.
 */
package com.vc.gui.logic.opengl.sdl;

import android.content.Context;
import android.util.Log;
import android.view.InputDevice;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.vc.app.App;
import com.vc.data.struct.SurfaceParams;
import com.vc.utils.log.TraceHelper;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public class SDLJniHelper {
	private static final String TAG = "SDLJniHelper";
	private static final boolean PRINT_LOG = App.getConfig().isDebug;
	private static final AtomicReference<SurfaceView> mNativeWindowHolder = new AtomicReference<SurfaceView>(
			null);
	public static boolean mSeparateMouseAndTouch;

	private static class SingletonHolder {
		public static final SDLJniHelper HOLDER_INSTANCE = new SDLJniHelper();
	}
	
	public static SDLJniHelper getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}
	
	private SDLJniHelper() {
		App.getManagers().getAppLogic().getJniManager().SDL_Native_Init(this.getClass());
	}

	public void SDLPause() {
		App.getManagers().getAppLogic().getJniManager().SDL_View_Pause();
	}

	public void SDLResume() {
		App.getManagers().getAppLogic().getJniManager().SDL_View_Resume();
	}

	public void clearGlSurface() {
		setGlSurface(null);
	}

	/**
	 * Null params only produce a log line when PRINT_LOG (debug) is set. With no stored view, an
	 * error is logged and no update is sent.
	 */
	public void setSurfaceParams(SurfaceParams surfaceParams) {
		if (surfaceParams == null) {
			if (PRINT_LOG)
				Log.e(TAG, "Unknown params. No available surface for draw");
			return;
		}
		if (mNativeWindowHolder.get() != null) {
			App.getManagers().getAppLogic().getJniManager().SDL_View_Update(surfaceParams.width, surfaceParams.height, 
					surfaceParams.format, surfaceParams.dpi,
					surfaceParams.rate);
			
		} else  Log.e(TAG, "Native window is null");
	
		
	}

	public void setGlSurface(SurfaceView surface) {
		mNativeWindowHolder.set(surface);
	}

	/**
	 * Notifies native code first, then clears the stored view, so later getNativeSurface calls
	 * return null.
	 */
	public void surfaceDestroyed() {
		App.getManagers().getAppLogic().getJniManager().SDL_Native_SurfaceDestroyed();
		clearGlSurface();
	}

	public static Context getContext() {
		return App.getAppContext();
	}

	/**
	 * Returns null unless a view is stored, that view has a holder, and the holder's Surface is
	 * valid.
	 */
	public static Surface getNativeSurface() {
		Surface s = null;
		SurfaceView nativeWindow = mNativeWindowHolder.get();
		if (nativeWindow == null) {
			TraceHelper.printTraceMethodName("nativeWindow = " + nativeWindow);
			return s;
		}

		SurfaceHolder holder = nativeWindow.getHolder();
		if (holder == null) {
			TraceHelper.printTraceMethodName("surface holder = " + holder);
			return s;
		}
		s = holder.getSurface();
		if (s != null && s.isValid()) {
			if (PRINT_LOG)
				TraceHelper.printTraceMethodName("surface  = " + s);
			return s;
		}
		TraceHelper.printTraceMethodName("no valid surface");
		return null;
	}

	/**
	 * Keeps devices whose source bits overlap the mask. For example, 5 ids with 2 matches fill a
	 * 5-slot array that copyOf trims to length 2. Ids whose device lookup returns null are
	 * skipped.
	 */
	public static int[] inputGetInputDeviceIds(int sources) {
		int[] ids = InputDevice.getDeviceIds();
		int[] filtered = new int[ids.length];
		int used = 0;
		for (int i = 0; i < ids.length; ++i) {
			InputDevice device = InputDevice.getDevice(ids[i]);
			if ((device != null) && (device.getSources() & sources) != 0) {
				filtered[used++] = device.getId();
			}
		}
		return Arrays.copyOf(filtered, used);
	}

	public static boolean sendMessage(int command, int value) {
		return SDLHelper.sendMessage(command, value);
	}
}
