/*
 * Stand-in for the expansion downloader's service interface (obfuscated c.e.b.c.a.a.l): register
 * the client's messenger, set the download flags, continue the download.
 */
package c.e.b.c.a.a;

import android.os.Messenger;

public interface l {
    void a(Messenger clientMessenger);
    void a(int flags);
    void d();
}
