/*
 * Routes integer-coded commands onto an Android Handler, so camera, audio, hangup,
 * resource-loading and casting actions run on that handler's thread. It also forwards surface and
 * pause/resume calls to the SDLJniHelper singleton. Callers use sendMessage with an SDLCommand or
 * a raw int. The handler maps msg.arg1 back to an SDLCommand and either calls the hardware or JNI
 * managers or posts EventBus events. The one command handler is static and shared by all callers.
 */
package com.vc.gui.logic.opengl.sdl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceView;

import com.vc.app.App;
import com.vc.data.enums.ImageResource;
import com.vc.data.enums.TextResource;
import com.vc.data.struct.SurfaceParams;
import com.vc.gui.logic.ImageLoadHelper;
import com.vc.gui.logic.TextLoadHelper;
import com.vc.intent.JNICallback;
import com.vc.interfaces.IAudioManager;
import com.vc.interfaces.ICameraManager;
import com.vc.interfaces.IVideoManager;
import com.vc.jnilib.convention.JniMethodConvention;

import de.greenrobot.event.EventBus;

import java.util.concurrent.atomic.AtomicReference;

public class SDLHelper {
	/**
	 * Codes 1 to 3 are small values; the rest are COMMAND_USER (0x8000) plus an offset, so
	 * CMD_CAMERA_SWITCH is 0x8007, or 32775. COMMAND_USER can be used before its declaration
	 * because it is a compile-time constant.
	 */
	public static enum SDLCommand {
		COMMAND_CHANGE_TITLE(1), COMMAND_UNUSED(2), COMMAND_TEXTEDIT_HIDE(3), SDL_UPDATE(
				COMMAND_USER + 3),
		SDL_LOAD_RESOURCES(COMMAND_USER + 5), CMD_CAMERA_SWITCH(COMMAND_USER + 7), 
		CMD_CAMERA_FLASH_ON(COMMAND_USER + 8), CMD_CONFERENCE_HANGUP(COMMAND_USER + 9), CMD_CAMERA_FLASH_OFF(COMMAND_USER + 10),
		CMD_OPEN_CHAT(COMMAND_USER + 11), CMD_CAMERA_SWITCH_PAUSE(COMMAND_USER + 12), SWITCH_TO_NEXT_AUDIO(COMMAND_USER + 13),
		 CMD_SCREEN_SHARE(COMMAND_USER + 14), CMD_MIRACAST(COMMAND_USER + 15), CMD_MUTE_AUDIO_CAPTURER(COMMAND_USER + 16);

		private int value = -1;

		SDLCommand(int value) {
			this.value = value;
		}

		/**
		 * A linear search over all values. Any code without a match, such as 0x8001, maps to
		 * COMMAND_UNUSED, which handleMessage sends to its default branch.
		 */
		public static SDLCommand getType(int value) {
			for (SDLCommand type : SDLCommand.values()) {
				if (type.toInt() == value) {
					return type;
				}
			}
			return COMMAND_UNUSED;
		}

		public int toInt() {
			return value;
		}

	}

	private static final String TAG = "SDLHelper";
	private static final boolean PRINT_LOG = false;
	private static final boolean RUN_SDL_COMMANDS_IN_UI_THREAD = true;
	private static final int COMMAND_USER = 0x8000;

	private static final String HANGUP_DIALOG_TAG = "HANGUP_DIALOG_FRAGMENT";

	private final static AtomicReference<Thread> mSDLThread = new AtomicReference<Thread>(
			null);
	/**
	 * Built with the no-argument Handler constructor. It is therefore bound to the Looper of the
	 * thread that first initialises SDLHelper, and that thread must have a Looper. Every command
	 * then runs on that thread.
	 */
	private static final SDLCommandHandler sCommandHandler = new SDLCommandHandler();

	public static SDLHelper getInstance() {
		return SingletonHolder.HOLDER_INSTANCE;
	}

	private static class SingletonHolder {
		public static final SDLHelper HOLDER_INSTANCE = new SDLHelper();
	}

	private SDLHelper() {
	}

	public static void SDLResume() {
		SDLJniHelper.getInstance().SDLResume();
	}

	public static void SDLPause() {
		SDLJniHelper.getInstance().SDLPause();
	}

	public static void clearGlSurface() {
		SDLJniHelper.getInstance().clearGlSurface();
	}

	public static void setSurfaceParams(SurfaceParams surfaceParams) {
		SDLJniHelper.getInstance().setSurfaceParams(surfaceParams);
	}

	public static void setGlSurface(SurfaceView surface) {
		SDLJniHelper.getInstance().setGlSurface(surface);
	}

	public static void surfaceDestroyed() {
		SDLJniHelper.getInstance().surfaceDestroyed();
	}

	/**
	 * The int overloads box the value into msg.obj. The result is Handler.sendMessage's, which is
	 * false when the message could not be queued.
	 */
	public static boolean sendMessage(SDLCommand command, int value) {
		return sCommandHandler.sendCommand(command.toInt(), value);
	}

	public static boolean sendMessage(SDLCommand command, Object value) {
		return sCommandHandler.sendCommand(command.toInt(), value);
	}

	public static boolean sendMessage(int command, int value) {
		return sCommandHandler.sendCommand(command, value);
	}

	public static boolean sendMessage(int command, Object value) {
		return sCommandHandler.sendCommand(command, value);
	}

	private static void onScreenSharingApplied(boolean state) {
		EventBus.getDefault().post(new JNICallback.ScreenSharingEvent(state));
	}
	private static void onGoogleCastApplied(boolean state) {
		EventBus.getDefault().post(new JNICallback.GoogleCastEvent(state));
	}
	private static class SDLCommandHandler extends Handler {

		private final ImageLoadHelper mImageLoadHelper;
		private final TextLoadHelper mTextLoadHelper;
		private static final String TAG = "SDLCommandHandler";

		public SDLCommandHandler() {
			mImageLoadHelper = new ImageLoadHelper();
			mTextLoadHelper = new TextLoadHelper();
		}

		public SDLCommandHandler(Looper L) {
			super(L);
			mImageLoadHelper = new ImageLoadHelper();
			mTextLoadHelper = new TextLoadHelper();
		}

		protected boolean onUnhandledMessage(int command, Object value) {
			return false;
		}

		protected boolean sendCommand(int command, Object value) {
			Message msg = obtainMessage();
			msg.arg1 = command;
			msg.obj = value;

			return sendMessage(msg);
		}

		/**
		 * No handled branch reads msg.obj. CMD_OPEN_CHAT is accepted and does nothing. Unknown
		 * codes, and the title, text-edit and SDL_UPDATE codes, fall through to
		 * onUnhandledMessage.
		 */
		@Override
		public void handleMessage(Message msg) {
			// Switch commands processing
			switch (SDLCommand.getType(msg.arg1)) {
			case SDL_LOAD_RESOURCES:
				// java load resources to jni (c++)
				mTextLoadHelper.loadResToJni(TextResource.values());
				mImageLoadHelper.loadResToJni(ImageResource.values());
				break;
			case CMD_CONFERENCE_HANGUP: {
				getJniManager().HangupStack(false);
			}
				break;
			case CMD_CAMERA_SWITCH: {
				switchCamera();
			}
				break;
			case CMD_CAMERA_SWITCH_PAUSE: {
				switchCameraEnable();
			}
				break;
			case SWITCH_TO_NEXT_AUDIO: {
				switchAudio();
			}
				break;
			case CMD_MUTE_AUDIO_CAPTURER: {
				muteAudioCapturer();
			}
			break;
			case CMD_CAMERA_FLASH_ON:
				switchCameraFlash(true);
				break;
			case CMD_SCREEN_SHARE:
				// Screen share and Miracast only ever post an enabled (true) event.
				SDLHelper.onScreenSharingApplied(true);
				break;
			case CMD_MIRACAST:
				SDLHelper.onGoogleCastApplied(true);
				break;
			case CMD_CAMERA_FLASH_OFF:
				switchCameraFlash(false);
				break;
			case CMD_OPEN_CHAT:
				break;
			default:
				onUnhandledMessage(msg.arg1, msg.obj);
			}
		}

		private JniMethodConvention getJniManager() {
			return App.getManagers().getAppLogic().getJniManager();
		}

		private ICameraManager getCameraManager() {
			return getVideo().getCameraManager();
		}
		
		private IVideoManager getVideo() {
			return  App.getManagers().getHardware().getVideo(); 
		}

		private IAudioManager getAudio() {
			return  App.getManagers().getHardware().getAudio(); 
		}
		/**
		 * Toggles the camera. In the foreground it stops an enabled camera or resumes a disabled
		 * one; in the background it changes nothing. Either way, 250 ms later the stored camera
		 * state is flipped on App's handler, using isCameraEnabled as read at that moment.
		 */
		private void switchCameraEnable() {
			if (App.isAppForeground() && getVideo().isCameraEnabled()) {
				getCameraManager().commandStopCamera();
			} else if (App.isAppForeground()
					&& !getVideo().isCameraEnabled()) {
				getCameraManager().onBackForeground();
			} else {
				// do nothing
			}

			App.getHandler().postDelayed(new Runnable() {
				@Override
				public void run() {
					getVideo().setCameraState(
							!getVideo().isCameraEnabled(), true);
				}
			}, 250);
		}
		private void switchAudio() {
			getAudio().switchAudioOut(-1);
		}
		private void muteAudioCapturer() {
			// Toggles by reading the current mute state and passing its inverse.
			getAudio().muteRecorder(!getAudio().getMuteState(false));
		}
		private void switchCameraFlash(boolean onOff) {
			getCameraManager().commandSetFlashlightMode(onOff);
		}

		private void switchCamera() {
			getVideo().switchCamera();
		}

	}
}
