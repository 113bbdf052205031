/*
 * Immutable pair of limits for one conference type. The two-argument constructor uses peersLimit
 * for both, so every participant counts as public.
 */
package com.vc.data;

import com.vc.data.enums.ConferenceType;

/**
 * What the server allows for one conference type: how many participants, and of those how many
 * may speak (the public ones).
 */
public class ConferenceProperties {

    public final ConferenceType type;
    public final int peersLimit;
    public final int publicPeersLimit;

    public ConferenceProperties(ConferenceType type, int peersLimit, int publicPeersLimit) {
        this.type = type;
        this.peersLimit = peersLimit;
        this.publicPeersLimit = publicPeersLimit;
    }

    public ConferenceProperties(ConferenceType type, int peersLimit) {
        this(type, peersLimit, peersLimit);
    }

    /**
     * True when the type allows nobody besides the owner.
     */
    public boolean noPeerAllowed() {
        // Zero and negative limits both count as no peers: peersLimit -1 returns true.
        return peersLimit <= 0;
    }
}
