/*
 * Ties each constant to an Android string id; reordering the constants changes the index the
 * native side receives.
 */
package com.vc.data.enums;

import com.vc.videochat.R;

/**
 * Texts the conference view draws, handed to the native side by their index.
 */
public enum TextResource {
    CONFERENCE_STARTS(R.string.conference_starts),
    JOINING_A_CONFERENCE(R.string.joining_a_conference);

    public final int resId;

    TextResource(int resId) {
        this.resId = resId;
    }
}
