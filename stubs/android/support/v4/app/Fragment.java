/*
 * Stand-in for the support library's Fragment: Glide 3.7.0 names it in an overload of
 * Glide.with, so the compiler needs the class; nothing calls it.
 */
package android.support.v4.app;

public class Fragment {
}
