/*
 * Stand-in for the expansion downloader's progress info (obfuscated c.e.b.c.a.a.c_2): a total
 * bytes, b bytes done.
 */
package c.e.b.c.a.a;

public class c_2 {
    public long a;
    public long b;
}
