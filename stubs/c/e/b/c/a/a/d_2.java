/*
 * Stand-in for the expansion downloader's messenger link (obfuscated c.e.b.c.a.a.d_2): the proxy
 * to the download service and the client stub. The service side runs in-process on the main
 * looper: its licence check always refuses, so each connect or continue is answered with the
 * unlicensed failure state and no download starts.
 */
package c.e.b.c.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class d_2 {
    static final int MSG_CONNECT = 1;
    static final int MSG_FLAGS = 2;
    static final int MSG_CONTINUE = 3;
    static final int MSG_STATE = 4;

    static final int STATE_FAILED_UNLICENSED = 15;

    private static Messenger client;

    private static final Messenger service = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
        if (msg.what == MSG_CONNECT) {
            client = msg.replyTo;
        }
        // Flags only matter to a running download, and none ever starts.
        if (msg.what != MSG_FLAGS && client != null) {
            send(client, Message.obtain(null, MSG_STATE, STATE_FAILED_UNLICENSED, 0));
        }
        return true;
    }));

    private static void send(Messenger to, Message message) {
        try {
            to.send(message);
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    public static l a(final Messenger serviceMessenger) {
        return new l() {
            @Override
            public void a(Messenger clientMessenger) {
                Message message = Message.obtain(null, MSG_CONNECT);
                message.replyTo = clientMessenger;
                send(serviceMessenger, message);
            }

            @Override
            public void a(int flags) {
                send(serviceMessenger, Message.obtain(null, MSG_FLAGS, flags, 0));
            }

            @Override
            public void d() {
                send(serviceMessenger, Message.obtain(null, MSG_CONTINUE));
            }
        };
    }

    public static m a(final k downloaderClient, Class<?> serviceClass) {
        return new m() {
            private boolean connected;

            private final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
                if (connected && msg.what == MSG_STATE) {
                    downloaderClient.a(msg.arg1);
                }
                return true;
            }));

            @Override
            public Messenger a() {
                return messenger;
            }

            @Override
            public void a(Context context) {
                if (!connected) {
                    connected = true;
                    new Handler(Looper.getMainLooper()).post(() -> downloaderClient.a(service));
                }
            }

            @Override
            public void b(Context context) {
                connected = false;
            }
        };
    }
}
