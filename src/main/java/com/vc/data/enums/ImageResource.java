/*
 * Ties each constant to an Android drawable id; reordering the constants changes the index the
 * native side receives.
 */
package com.vc.data.enums;

import com.vc.videochat.R;

/**
 * Images the conference view draws, handed to the native side by their index.
 */
public enum ImageResource {
    CALL_IN(R.drawable.tc_ic_call_in),
    CALL_OUT(R.drawable.tc_ic_call_out);

    public final int resId;

    ImageResource(int resId) {
        this.resId = resId;
    }
}
