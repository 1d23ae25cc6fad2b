package com.bririlia.boe;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: GameApplication and GameActivity set up in Robolectric, the stand-in server
 * started, then one line a command from standard input, as the game's native code would call:
 * {@code <GameJNIHelper static method> [args]}; and, as a device would, {@code screen},
 * {@code tap <id name or text> [n]}, {@code type <id name> <text>}, {@code back}, {@code pull <id name>},
 * {@code scroll <id name>}, {@code pick <file>…}, {@code shot <file.png>}; the device's clock runs between commands.
 * Run it with ./start (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class Start {

    private GameActivity activity;
    private ActivityController<? extends Activity> screen;
    private ShadowActivity.IntentForResult screenRequest;
    /** A request for content (a gallery's pick) that no screen of the device answered yet. */
    private ShadowActivity.IntentForResult pickRequest;

    @Test
    public void run() throws Exception {
        StandInServer.start();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock, not 1970
        // the device's android id where Settings.System reads it (a device forwards it to Secure),
        // and its data partition as big as this machine's disk
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new SecureRandom().nextLong()));
        File disk = new File("/");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the device has a store app that handles market links
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, market);
        settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            try {
                command(line);
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            settle();
            printStartedActivities();
            System.out.flush();
        }
    }

    private void command(String line) throws Exception {
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "screen":
                for (View root : rootViews()) {
                    print(root, 0);
                }
                return;
            case "tap": {
                // "tap <id name or text> [n]": the n-th shown view of that id or text (the topmost if no n)
                List<View> views = find(rest);
                Matcher nth = Pattern.compile("(.+)\\s+(\\d+)").matcher(rest);
                if (views.isEmpty() && nth.matches()) {
                    views = find(nth.group(1));
                    int n = Integer.parseInt(nth.group(2));
                    views = n >= 1 && n <= views.size() ? views.subList(n - 1, n) : new ArrayList<>();
                }
                if (views.isEmpty()) {
                    System.out.println("! no view " + rest);
                } else {
                    View view = views.get(views.size() - 1);
                    float[] at = centre(view);
                    drag(view.getRootView(), at[0], at[1], at[0], at[1], 0);
                }
                return;
            }
            case "pull": {
                // a finger pulls down from the view's top
                View view = one(rest);
                if (view != null) {
                    float[] at = centre(view);
                    float top = at[1] - view.getHeight() / 2f;
                    drag(view.getRootView(), at[0], top + view.getHeight() / 8f, at[0], top + view.getHeight() * 7 / 8f, 1);
                }
                return;
            }
            case "scroll": {
                // a finger swipes up, slowly, until the view's end shows
                View view = one(rest);
                for (int i = 0; view != null && i < 100 && view.canScrollVertically(1); i++) {
                    float[] at = centre(view);
                    drag(view.getRootView(), at[0], at[1] + view.getHeight() / 3f, at[0], at[1] - view.getHeight() / 3f, 8);
                    shadowOf(Looper.getMainLooper()).idle();
                }
                return;
            }
            case "pick":
                pick(arguments(rest));
                return;
            case "type": {
                String[] args = rest.split("\\s+", 2);
                View view = one(args[0]);
                if (view instanceof EditText) {
                    ((EditText) view).setText(args.length > 1 ? args[1] : "");
                } else {
                    System.out.println("! no text field " + args[0]);
                }
                return;
            }
            case "back":
                if (screen != null) {
                    screen.get().onBackPressed();
                } else {
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                return;
            case "shot":
                shot(rest);
                return;
            default:
                call(words[0], arguments(rest));
        }
    }

    /** Runs a GameJNIHelper static method, converting the words to its parameter types. */
    private void call(String name, String[] args) throws Exception {
        for (Method method : GameJNIHelper.class.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(types[i], args[i]);
            }
            Object result = method.invoke(null, values);
            if (method.getReturnType() != void.class) {
                System.out.println("= " + result);
            }
            return;
        }
        System.out.println("! no GameJNIHelper." + name + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String word) {
        if (type == int.class) return Integer.parseInt(word);
        if (type == long.class) return Long.parseLong(word);
        if (type == double.class) return Double.parseDouble(word);
        if (type == float.class) return Float.parseFloat(word);
        if (type == boolean.class) return Boolean.parseBoolean(word);
        return word;
    }

    /** Words split at spaces; a "quoted text" is one word. */
    private static String[] arguments(String text) {
        List<String> words = new ArrayList<>();
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(text);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words.toArray(new String[0]);
    }

    /**
     * Lets the main looper and the GL thread run until both are idle, network answers included, while
     * the device's clock runs on a quarter second at a time: a second, and on while tasks are due
     * later, up to 5 s a command (a task that reposts itself doesn't hold the start).
     */
    private void settle() throws InterruptedException {
        for (int step = 0; ; step++) {
            runUntilIdle();
            if (step == 20 || step >= 4 && shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime().isZero()) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        }
    }

    private void runUntilIdle() throws InterruptedException {
        int quiet = 0;
        for (int i = 0; i < 100 && quiet < 4; i++) {
            boolean busy = !shadowOf(Looper.getMainLooper()).isIdle();
            shadowOf(Looper.getMainLooper()).idle();
            CountDownLatch gl = new CountDownLatch(1);
            activity.runOnGLThread(gl::countDown);
            gl.await(10, TimeUnit.SECONDS);
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(50);
        }
    }

    private void printStartedActivities() throws Exception {
        // A screen of this app started for a result (the sign-in screen) is shown; once it
        // finishes, its result goes back to GameActivity.
        if (screen != null && screen.get().isFinishing()) {
            shadowOf(activity).receiveResult(screenRequest.intent, shadowOf(screen.get()).getResultCode(),
                    shadowOf(screen.get()).getResultIntent());
            screen.pause().stop().destroy();
            screen = null;
            settle();
        }
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request != null && request.intent.getComponent() != null
                && activity.getPackageManager().resolveActivity(request.intent, 0) != null) {
            screenRequest = request;
            screen = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), request.intent).setup();
        } else if (request != null && Intent.ACTION_GET_CONTENT.equals(request.intent.getAction())) {
            pickRequest = request;
        }
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            System.out.println("started activity: " + intent + (intent.getData() != null ? " " + intent.getData() : ""));
        }
    }

    @SuppressWarnings("unchecked")
    private static List<View> rootViews() throws Exception {
        Class<?> global = Class.forName("android.view.WindowManagerGlobal");
        Object instance = global.getMethod("getInstance").invoke(null);
        Field views = global.getDeclaredField("mViews");
        views.setAccessible(true);
        return new ArrayList<>((List<View>) views.get(instance));
    }

    private void print(View view, int depth) {
        if (!view.isShown()) {
            return;
        }
        StringBuilder out = new StringBuilder();
        String id = idName(view);
        if (id != null) {
            out.append('#').append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " " : "").append('"').append(((TextView) view).getText()).append('"');
        }
        if (out.length() > 0) {
            char[] indent = new char[depth * 2];
            Arrays.fill(indent, ' ');
            System.out.println(new String(indent) + out);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), out.length() > 0 ? depth + 1 : depth);
            }
        }
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return null;
        }
        try {
            return view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The shown views whose id name or text is the given word, in drawing order (the topmost last). */
    private List<View> find(String key) throws Exception {
        List<View> found = new ArrayList<>();
        for (View root : rootViews()) {
            find(root, key, found);
        }
        return found;
    }

    private void find(View view, String key, List<View> found) {
        if (!view.isShown()) {
            return;
        }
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

    /** The topmost shown view of that id name or text, or null (said). */
    private View one(String key) throws Exception {
        List<View> views = find(key);
        if (views.isEmpty()) {
            System.out.println("! no view " + key);
            return null;
        }
        return views.get(views.size() - 1);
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
        long down = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 50L, MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * i / steps, y0 + (y1 - y0) * i / steps, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(down, down + steps * 50L + 50, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /**
     * A gallery's answer to the pending pick: RESULT_OK with one Uri as data, several as ClipData.
     * After a video, "WxH" and "Ns" give its size and length, as the device's decoder reads them.
     */
    private void pick(String[] args) {
        if (pickRequest == null) {
            System.out.println("! nothing asks for a pick");
            return;
        }
        List<Uri> uris = new ArrayList<>();
        for (String arg : args) {
            Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(arg);
            String last = uris.isEmpty() ? null : uris.get(uris.size() - 1).getPath();
            if (last != null && size.matches()) {
                ShadowMediaMetadataRetriever.addMetadata(last, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, size.group(1));
                ShadowMediaMetadataRetriever.addMetadata(last, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, size.group(2));
            } else if (last != null && arg.matches("\\d+s")) {
                ShadowMediaMetadataRetriever.addMetadata(last, MediaMetadataRetriever.METADATA_KEY_DURATION,
                        String.valueOf(Long.parseLong(arg.substring(0, arg.length() - 1)) * 1000));
            } else if (new File(arg).isFile()) {
                uris.add(Uri.fromFile(new File(arg).getAbsoluteFile()));
            } else {
                System.out.println("! no file " + arg);
                return;
            }
        }
        if (uris.isEmpty()) {
            System.out.println("! no file picked");
            return;
        }
        Intent data = new Intent();
        if (uris.size() == 1) {
            data.setData(uris.get(0));
        } else {
            ClipData clip = ClipData.newRawUri(null, uris.get(0));
            for (Uri uri : uris.subList(1, uris.size())) {
                clip.addItem(new ClipData.Item(uri));
            }
            data.setClipData(clip);
        }
        shadowOf(activity).receiveResult(pickRequest.intent, Activity.RESULT_OK, data);
        pickRequest = null;
    }

    private void shot(String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : rootViews()) {
            if (root.isShown()) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
