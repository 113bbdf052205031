package com.vc.intent;

/**
 * Posted when the user touches the conference view.
 */
public class EventSDLTouch {
}
