/*
 * Stand-in for the expansion downloader's client interface (obfuscated c.e.b.c.a.a.k): service
 * connected, download progress, download state.
 */
package c.e.b.c.a.a;

import android.os.Messenger;

public interface k {
    void a(Messenger serviceMessenger);
    void a(c_2 progress);
    void a(int newState);
}
