/*
 * Plain constants with no codes or logic attached; code that uses them tells the layouts apart.
 */
package com.vc.data.enums;

/**
 * Layout of the self view: the small conference view (DEFAULT), full screen while calling out
 * (TOP_FRONT) or while ringing (TOP_BACK), or plain full screen.
 */
public enum CameraPreviewState {
    DEFAULT,
    TOP_FRONT,
    TOP_BACK,
    FULL_SCREEN
}
