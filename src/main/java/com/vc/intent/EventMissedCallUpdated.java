/*
 * Mutable event whose missedCallFrom field stays null until setMissedCallFrom is called after
 * construction.
 */
package com.vc.intent;

/**
 * Posted (sticky) when a call has been missed.
 */
public class EventMissedCallUpdated {
    private String missedCallFrom;

    public String getMissedCallFrom() {
        return missedCallFrom;
    }

    public void setMissedCallFrom(String missedCallFrom) {
        this.missedCallFrom = missedCallFrom;
    }
}
