/*
 * Three exits of a dialog, positive, negative or cancelled, each receiving the same argument
 * bundle.
 */
package com.vc.interfaces.observer;

import android.os.Bundle;

/**
 * Answers of a dialog fragment; the bundle is the dialog's arguments.
 */
public interface OnDialogFragmentListener {

    void onPositiveClick(Bundle state);

    void onNegativeClick(Bundle state);

    void onDialogFragmentCancel(Bundle state);
}
