package com.vc.intent;

/**
 * Posted when the contacts shown in the chat need to be reloaded.
 */
public class EventRequestUpdateContactsInChat {
}
