package com.bririlia.boe.sdk.gplay;

/**
 * Downloader service for expansion files. It supplies the licensing public key, the policy salt
 * and the alarm receiver the downloader schedules.
 */
public class ObbDownloaderService extends com.google.android.vending.expansion.downloader.impl.DownloaderService
{
    // Salt for the license policy obfuscator; fill in the app's own random bytes
    public static final byte[] obfuscationSalt = new byte[] {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    @Override
    public String getPublicKey() { return "YOUR_BASE64_ENCODED_PUBLIC_KEY"; }

    @Override
    public byte[] getSALT() { return obfuscationSalt; }

    /**
     * Must name ObbAlarmReceiver, which restarts this service class.
     */
    @Override
    public String getAlarmReceiverClassName() { return ObbAlarmReceiver.class.getName(); }
}
