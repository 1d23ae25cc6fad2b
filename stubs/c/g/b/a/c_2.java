/*
 * Stand-in for the ONE store IAP SDK's update/install helper (obfuscated name kept as the callers
 * use it). There is no store service app to update here.
 */
package c.g.b.a;

import android.app.Activity;
import android.util.Log;

public class c_2 {

    public static void a(Activity activity) {
        Log.i("ONEstore", "no ONE store service to install or update");
    }
}
