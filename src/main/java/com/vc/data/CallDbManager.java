/*
 * Keeps every finished call of the session as a CallRecord in an in-memory list. addCall appends
 * under the instance lock, so records stay in the order they were added and duplicates are kept.
 */
package com.vc.data;

import com.vc.data.enums.CallTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Call history of the session.
 */
public class CallDbManager {

    /**
     * One finished call: who called whom, when, and whether the history still has to show it as
     * new.
     */
    public static class CallRecord {
        public final CallTypes type;
        public final String myId;
        public final String peerId;
        public final String peerName;
        public final long time;
        /**
         * The only field that is not final, so it can change after the record is stored.
         */
        public boolean notifyHistory;

        CallRecord(CallTypes type, String myId, String peerId, String peerName, long time, boolean notifyHistory) {
            this.type = type;
            this.myId = myId;
            this.peerId = peerId;
            this.peerName = peerName;
            this.time = time;
            this.notifyHistory = notifyHistory;
        }
    }

    /**
     * Guarded by the instance lock through the synchronized addCall.
     */
    private final List<CallRecord> mCalls = new ArrayList<>();

    public synchronized void addCall(CallTypes type, String myId, String peerId, String peerName, long timeMillis, boolean notifyHistory) {
        mCalls.add(new CallRecord(type, myId, peerId, peerName, timeMillis, notifyHistory));
    }
}
