/*
 * Renaming a constant orphans stored preferences, and reordering changes the native codes.
 */
package com.vc.data.enums;

/**
 * When video may be shown or recorded: the preference stores the constant's name, and the native
 * side receives its ordinal.
 */
public enum AllowShowVideoTypes {
    ALWAYS,
    ASK,
    NEVER
}
