/*
 * Stand-in for the expansion downloader's client stub (obfuscated c.e.b.c.a.a.m): the client's
 * messenger, connect to and disconnect from the download service.
 */
package c.e.b.c.a.a;

import android.content.Context;
import android.os.Messenger;

public interface m {
    Messenger a();
    void a(Context context);
    void b(Context context);
}
