package com.vc.intent;

/**
 * Posted when the conference view asks to show or hide the participants grid.
 */
public class EventConferenceUsersClicked {
}
