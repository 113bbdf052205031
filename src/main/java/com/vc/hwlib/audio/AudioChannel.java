/*
 * Tracks the lifecycle of one audio direction using two pieces of state: the engine state (not
 * existing, created, running) and a pending request (create or start) that callers can record
 * before the engine is ready. Subclasses implement create, destroy, start and stop, and report the
 * outcome through onCreate, onStart, onStop and onDestroy, which update the state and clear the
 * matching requests. The mute flag is kept even while the engine is stopped, and it is pushed to
 * the engine on each successful start. An optional AudioRouting object, set by subclasses, lets
 * the channel choose a preferred device and query the device that is actually routed.
 */
package com.vc.hwlib.audio;

import android.media.AudioDeviceInfo;
import android.media.AudioRouting;
import android.util.Log;

public abstract class AudioChannel {
    private static final String TAG = AudioChannel.class.getSimpleName();

    protected enum EngineStateEnum {
        NOTEXIST,
        CREATED,
        RUNNING
    }
    /**
     * REQSTART also implies creation while the engine does not exist, as isCreatePending shows.
     */
    protected enum RequestStateEnum {
        NONE,
        REQCREATE,
        REQSTART
    }

    /**
     * Changed only by the on* callbacks, so subclasses must call them for the query methods to
     * stay accurate.
     */
    protected EngineStateEnum m_state = EngineStateEnum.NOTEXIST;
    /**
     * Zero or negative means unset, and getInitialSamplerate then falls back to the subclass
     * default.
     */
    protected int m_initialSamplerate = 0;
    protected boolean m_muted = false;
    protected boolean m_saveToFile;
    protected RequestStateEnum m_pendingRequest = RequestStateEnum.NONE;
    protected AudioSession m_session = null;

    /**
     * Stored as Object, and setRoutingObject keeps it only if it is an AudioRouting; anything else
     * becomes null.
     */
    private Object m_audioRouting = null;

    /**
     * Recreates the engine with the same session and file flag, and restarts it only if it was
     * running. Session and flag are copied before destroy() because onDestroy nulls m_session.
     * requestCreate comes after destroy because destroy clears pending requests, and requestCreate
     * only records into an empty request on a non-existing channel. The method returns false when
     * nothing existed; otherwise it returns create's result, or start's result when the engine had
     * been running.
     */
    public final boolean checkRestart() {
        if (isExists()) {
            boolean startSuccess;
            boolean needStart = isRunning();
            AudioSession session = m_session;
            boolean saveToFile = m_saveToFile;
            destroy();
            requestCreate();
            startSuccess = create(session, saveToFile);
            // If create failed, REQSTART stays pending and isCreatePending() reports true, because
            // the channel does not exist.
            if (needStart) {
                requestStart();
            }
            if (startSuccess && needStart) {
                startSuccess = start();
            }
            return startSuccess;
        }
        return false;
    }

    public final void clearRequests() {
        m_pendingRequest = RequestStateEnum.NONE;
    }

    public final int getInitialSamplerate() {
        return 0 >= m_initialSamplerate ? getDefaultSamplerate() : m_initialSamplerate;
    }

    public final boolean isCreatePending() {
        switch (m_pendingRequest) {
            case REQCREATE: return true;
            case REQSTART: return !isExists();
            default: return false;
        }
    }

    public final  boolean isExists() {
        return EngineStateEnum.NOTEXIST != m_state;
    }

    public final boolean isMuted() { return m_muted; }
    public final boolean isRunning() {
        return EngineStateEnum.RUNNING == m_state;
    }
    public final boolean isStartPending() { return RequestStateEnum.REQSTART == m_pendingRequest; }

    protected abstract int getDefaultSamplerate();

    /**
     * Clears only REQCREATE; a pending REQSTART survives creation so that isStartPending still
     * reports it.
     */
    protected final void onCreate(AudioSession session, boolean saveToFile) {
        m_session = session;
        m_saveToFile = saveToFile;
        m_state = EngineStateEnum.CREATED;
        if (RequestStateEnum.REQCREATE == m_pendingRequest) {
            m_pendingRequest = RequestStateEnum.NONE;
        }
    }

    protected final void onDestroy() {
        clearRoutingObject();
        m_state = EngineStateEnum.NOTEXIST;
        m_pendingRequest = RequestStateEnum.NONE;
        m_session = null;
    }

    /**
     * On failure the state stays CREATED and the pending request is kept. On success the stored
     * mute flag is reapplied, because updateMuteState only pushes it to the engine while running.
     */
    protected final void onStart(boolean engineStartResult) {
        if (engineStartResult) {
            m_state = EngineStateEnum.RUNNING;
            m_pendingRequest = RequestStateEnum.NONE;
            setMuteState(isMuted());
        }
    }

    /**
     * Leaves the pending request untouched, so a recorded REQSTART remains visible after a stop.
     */
    protected final void onStop() {
        m_state = EngineStateEnum.CREATED;
    }

    /**
     * Ignored when any request is pending or the engine exists, so it never downgrades a REQSTART.
     */
    public final void requestCreate() {
        if (RequestStateEnum.NONE == m_pendingRequest && !isExists()) {
            m_pendingRequest = RequestStateEnum.REQCREATE;
        }
    }

    /**
     * Overwrites any pending request unconditionally.
     */
    public final void requestStart() {
        m_pendingRequest = RequestStateEnum.REQSTART;
    }

    public final void setInitialSamplerate(int samplerate) {
        m_initialSamplerate = samplerate;
    }

    protected abstract void setMuteState(boolean muted);

    /**
     * Example: muting while stopped only records true; the next successful start applies it
     * through onStart.
     */
    public final void updateMuteState(boolean newState) {
        if (m_muted != newState) {
            m_muted = newState;
            if (isRunning()) {
                setMuteState(newState);
            }
        }
    }

    public abstract boolean create(AudioSession session, boolean saveToFile);
    public abstract void destroy();
    public abstract boolean start();
    public abstract void stop();

    protected final void setRoutingObject(Object route) {
        m_audioRouting = (route instanceof AudioRouting) ? route : null;
    }

    protected final AudioRouting getRoutingObject() {
        return (AudioRouting)m_audioRouting;
    }

    /**
     * Returns null when no routing object is held.
     */
    protected final AudioDeviceInfo getRoutedDevice() {
        AudioDeviceInfo result = null;
        AudioRouting routing = getRoutingObject();
        if (routing != null) {
            result = routing.getRoutedDevice();
        }
        return result;
    }


    protected final void clearRoutingObject() { m_audioRouting = null; }
    /**
     * A null routeDev asks AudioRouting for default routing. Returns false without logging when no
     * routing object is held.
     */
    protected final boolean setAudioRouting(AudioDeviceInfo routeDev) {
        boolean bResult = false;
        AudioRouting routing = getRoutingObject();
        if (routing != null) {
            bResult = routing.setPreferredDevice(routeDev);
            if (bResult) {
                AudioDeviceInfo preferred = routing.getPreferredDevice();
                Log.i(TAG, "Successfully set routing to " + (preferred != null ? devInfoStr(preferred) : "default") + " routing object " + routing);
            } else {
                Log.e(TAG, "Can't set audio routing to " + (routeDev != null ? devInfoStr(routeDev) : "default") + " routing object " + routing + "; current " + routing.getPreferredDevice());
            }
        }
        return bResult;
    }

    /**
     * Example: a device that is both sink and source gives "dir:[sink,source]", and a device that
     * is neither gives "dir:[]".
     */
    protected final String devInfoStr(AudioDeviceInfo info) {
        StringBuilder sbResult = new StringBuilder();
        sbResult.append("name:");
        sbResult.append(info.getProductName());
        sbResult.append(" type:");
        sbResult.append(info.getType());
        sbResult.append(" dir:[");
        boolean bAdded = false;
        if (info.isSink()) {
            sbResult.append("sink");
            bAdded = true;
        }
        if (info.isSource()) {
            if (bAdded) {
                sbResult.append(',');
            }
            sbResult.append("source");
        }
        sbResult.append(']');
        return sbResult.toString();
    }
}
