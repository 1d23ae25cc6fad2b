package com.bririlia.boe;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a device does, for the start and the tests: its clock, a finger's touches, a gallery's
 * answer; the views it shows, found by id name or text.
 */
public final class Device {
    private Device() {
    }

    /**
     * Lets the main looper and the GL thread run until both are idle, network answers included, while
     * the device's clock runs on a quarter second at a time: a second, and on while tasks are due
     * later, up to 5 s; and 5 s of real time at most, as a device's user doesn't wait for the app
     * (a task that reposts itself or a long upload goes on under the next command).
     */
    public static void settle() throws InterruptedException {
        // Wall-clock cap: however much work stays pending, settle returns within about 5 s of real
        // time.
        long end = System.currentTimeMillis() + 5000;
        for (int step = 0; ; step++) {
            runUntilIdle(end);
            // step 20 means 20 × 250 ms = 5 s of device clock. From step 4 on (1 s) it stops as
            // soon as nothing is scheduled for later.
            if (step == 20 || System.currentTimeMillis() > end
                    || step >= 4 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                return;
            }
            // Moves the device clock on, running the tasks that fall due in that quarter second.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private static void runUntilIdle(long end) throws InterruptedException {
        // Idle counts only after four passes in a row that found no main-looper work; any busy
        // pass starts the count again.
        int quiet = 0;
        while (quiet < 4 && System.currentTimeMillis() < end) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch gl = new CountDownLatch(1);
            GameActivity.getInstance().runOnGLThread(gl::countDown);
            // A stuck GL thread costs 10 s per pass and does not fail here.
            gl.await(10, TimeUnit.SECONDS);
            quiet = busy ? 0 : quiet + 1;
            // Gives network and other threads time to post their answers before the next pass.
            Thread.sleep(20);
        }
    }

    /** Lets the device run, its clock too, until the condition holds (answers come from other threads). */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The windows' root views, the topmost last: a panel lies just over the window that it belongs to. */
    @SuppressWarnings("unchecked")
    public static List<View> rootViews() throws Exception {
        // WindowManagerGlobal is hidden from the SDK, so its window list is read by reflection.
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        // Copied so windows added or removed during the scan do not change this iteration.
        List<View> added = new ArrayList<>((List<View>) views.get(instance));
        List<View> stacked = new ArrayList<>();
        for (View root : added) {
            // Each panel goes right after the window whose token it carries, so it counts as drawn
            // above that window.
            if (params(root).type != WindowManager.LayoutParams.TYPE_APPLICATION_PANEL) {
                stacked.add(root);
                for (View panel : added) {
                    if (params(panel).type == WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
                            && params(panel).token == root.getWindowToken()) {
                        stacked.add(panel);
                    }
                }
            }
        }
        // Panels whose token matches no window are kept, at the end.
        for (View root : added) {
            if (!stacked.contains(root)) {
                stacked.add(root);
            }
        }
        return stacked;
    }

    private static WindowManager.LayoutParams params(View root) {
        return (WindowManager.LayoutParams) root.getLayoutParams();
    }

    public static String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The shown views whose id name or text is the key, in drawing order (the topmost last). */
    public static List<View> find(String key) throws Exception {
        List<View> found = new ArrayList<>();
        for (View root : rootViews()) {
            find(root, key, found);
        }
        return found;
    }

    private static void find(View view, String key, List<View> found) {
        // A hidden view hides its whole subtree, so children are not searched.
        if (!view.isShown()) {
            return;
        }
        // A view without an id name gives null, which never equals the key. contentEquals compares
        // styled CharSequence text too.
        if (key.equals(idName(view))
                || view instanceof TextView && key.contentEquals(((TextView) view).getText())) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                find(group.getChildAt(i), key, found);
            }
        }
    }

    /** The topmost shown view of that id name or text. */
    public static View one(String key) throws Exception {
        List<View> views = find(key);
        if (views.isEmpty()) {
            throw new AssertionError("no view " + key);
        }
        // The last one found is the one drawn on top.
        return views.get(views.size() - 1);
    }

    /** The visible texts under the view, in drawing order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Only this view's own visibility counts here; texts() checks each root with isShown.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Every text the device shows now. */
    public static List<String> texts() throws Exception {
        List<String> texts = new ArrayList<>();
        for (View root : rootViews()) {
            if (root.isShown()) {
                texts.addAll(texts(root));
            }
        }
        return texts;
    }

    /** A finger's tap on the topmost shown view of that id name or text; then the device settles. */
    public static void tap(String key) throws Exception {
        tap(one(key));
        settle();
    }

    /** A finger's touch at the centre of the view's shown part, through its window's root view. */
    public static void tap(View view) {
        Rect shown = new Rect();
        // A view that is partly clipped is still hit, at the centre of its visible part.
        if (!view.getGlobalVisibleRect(shown)) {
            throw new AssertionError("view " + idName(view) + " is off the screen: scroll to it first");
        }
        // With 0 steps this is a down and an up at one point 50 ms apart, i.e. a tap.
        drag(view.getRootView(), shown.exactCenterX(), shown.exactCenterY(), shown.exactCenterX(), shown.exactCenterY(), 0);
    }

    /** The device's back key, to the topmost shown window that takes keys. */
    public static void back() throws Exception {
        View focused = null;
        for (View root : rootViews()) {
            // Roots come topmost last, so the last focusable shown root wins.
            if (root.isShown() && (params(root).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) == 0) {
                focused = root;
            }
        }
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        focused.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** A finger pulls the view down from its top. */
    public static void pull(View view) {
        float[] at = centre(view);
        float top = at[1] - view.getHeight() / 2f;
        // From 1/8 to 7/8 of the height in one move. For a height of 800 that is 100 to 700 px
        // below the top.
        drag(view.getRootView(), at[0], top + view.getHeight() / 8f, at[0], top + view.getHeight() * 7 / 8f, 1);
    }

    /** A finger swipes, slowly, until the view's end shows: up, or left on a list across. */
    public static void scroll(View view) {
        // Horizontal only when the view cannot scroll down but can scroll right.
        boolean across = !view.canScrollVertically(1) && view.canScrollHorizontally(1);
        // At most 100 swipes; if the end never shows, it returns without failing.
        for (int i = 0; i < 100 && (across ? view.canScrollHorizontally(1) : view.canScrollVertically(1)); i++) {
            float[] at = centre(view);
            float dx = across ? view.getWidth() / 3f : 0;
            float dy = across ? 0 : view.getHeight() / 3f;
            // Each swipe runs from centre + a third to centre − a third, 8 steps over 400 ms. For
            // a height of 900, y goes 750 to 150.
            drag(view.getRootView(), at[0] + dx, at[1] + dy, at[0] - dx, at[1] - dy, 8);
        }
    }

    /** A finger swipes the list up, a third at a time, until a view of that id name or text shows in it. */
    public static View scrollTo(View list, String key) throws Exception {
        for (int i = 0; i < 100; i++) {
            List<View> found = new ArrayList<>();
            find(list, key, found);
            for (View view : found) {
                // A match that the list clips off screen does not count yet.
                if (view.getGlobalVisibleRect(new Rect())) {
                    return view;
                }
            }
            float[] at = centre(list);
            // A third of the list's height per swipe, ±1/6 around the centre; settle lets the list
            // come to rest before the next search.
            drag(list.getRootView(), at[0], at[1] + list.getHeight() / 6f, at[0], at[1] - list.getHeight() / 6f, 8);
            settle();
        }
        throw new AssertionError("no view " + key);
    }

    /** The view's centre in its window. */
    private static float[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[]{at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /**
     * A finger's touch through the window's root view: down at (x0, y0), moves to (x1, y1) in the
     * given number of steps, 50 ms apart, then up.
     */
    private static void drag(View root, float x0, float y0, float x1, float y1, int steps) {
        // Every event of the gesture shares this down time, read from the device's clock.
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            // With steps 0 the loop body never runs, so there is no division by zero.
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50L, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        // The up comes 50 ms after the last move, or after the down when steps is 0.
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + steps * 50L + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * A gallery's answer to the activity's request: RESULT_OK with one Uri as data, several as
     * ClipData. After a video, "WxH" and "Ns" give its size and length, as the device's decoder reads them.
     */
    public static void pick(Activity activity, ShadowActivity.IntentForResult request, String... args) {
        List<Uri> uris = new ArrayList<>();
        for (String arg : args) {
            // "WxH" and "Ns" apply only after a file. Before any file they go on to the file check
            // and fail unless a file has that name.
            Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(arg);
            // Metadata is keyed by the last picked file's absolute path, the same path its Uri
            // carries.
            String last = uris.isEmpty() ? null : uris.get(uris.size() - 1).getPath();
            if (last != null && size.matches()) {
                ShadowMediaMetadataRetriever.addMetadata(last, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size.group(1));
                ShadowMediaMetadataRetriever.addMetadata(last, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size.group(2));
            } else if (last != null && arg.matches("\\d+s")) {
                ShadowMediaMetadataRetriever.addMetadata(last, MediaMetadataRetriever.METADATA_KEY_DURATION,
                        String.valueOf(Long.parseLong(arg.substring(0, arg.length() - 1)) * 1000));
            } else if (new File(arg).isFile()) {
                uris.add(Uri.fromFile(new File(arg).getAbsoluteFile()));
                // decoded once on the main thread, as a gallery shows it: Robolectric's native graphics,
                // first used on the app's parallel decoding threads, sometimes aborts the JVM
                BitmapFactory.decodeFile(arg);
            } else {
                throw new AssertionError("no file " + arg);
            }
        }
        if (uris.isEmpty()) {
            throw new AssertionError("no file picked");
        }
        Intent data = new Intent();
        if (uris.size() == 1) {
            // One file goes as the intent's data; two or more go only as ClipData, with the first
            // file as item 0.
            data.setData(uris.get(0));
        } else {
            ClipData clip = ClipData.newRawUri(null, uris.get(0));
            for (Uri uri : uris.subList(1, uris.size())) {
                clip.addItem(new ClipData.Item(uri));
            }
            data.setClipData(clip);
        }
        // The result reaches the activity as the answer to that request's intent.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data);
    }
}
