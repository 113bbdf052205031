/*
 * Plain constants with no codes attached; only their identity matters.
 */
package com.vc.data.enums;

/**
 * How participants enter a conference the user creates.
 */
public enum ConferenceEntranceType {
    BY_CONFERENCE_ID,
    BY_INVITATION
}
