/*
 * Stand-in for Play Billing's AccountIdentifiers (obfuscated accessor kept as the callers use it).
 */
package com.android.billingclient.api;

public final class AccountIdentifiers {

    private final String obfuscatedProfileId;

    AccountIdentifiers(String obfuscatedProfileId) {
        this.obfuscatedProfileId = obfuscatedProfileId;
    }

    /** The obfuscated profile id given to the billing flow. */
    public String a() {
        return obfuscatedProfileId;
    }
}
