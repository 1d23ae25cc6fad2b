/*
 * Stand-in for the support library's FragmentActivity: Glide 3.7.0 checks for this class when it
 * starts, nothing else of it is called.
 */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
