/*
 * Runs the game as an interactive console in Robolectric. run prepares the device's clock, android
 * id and disk stats and adds an activity that answers market links. It then starts GameActivity
 * and reads commands until standard input ends. Each line is echoed with "> " and handed to
 * command, which either acts as the device through Device or calls a GameJNIHelper static method
 * by reflection. Failures print with "! " and the loop goes on. After every command Device.settle
 * runs, then printStartedActivities shows screens started for a result, keeps a content request
 * for pick, and prints other started activities.
 */
package com.bririlia.boe;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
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
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start: GameApplication and GameActivity set up in Robolectric, the stand-in server
 * started, then one line a command from standard input, as the game's native code would call:
 * {@code <GameJNIHelper static method> [args]}; and, as a device would, {@code screen},
 * {@code tap <id name or text> [n]}, {@code type <id name> <text>}, {@code back}, {@code pull <id name>},
 * {@code scroll <id name> [<id name or text>]}, {@code pick <file>…}, {@code shot <file.png>}; the device's clock runs between commands.
 * Run it with ./start (README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public class Start {

    private GameActivity activity;
    /**
     * The screen of this app now shown for a result; null when none is open, and then back goes to
     * Device instead.
     */
    private ActivityController<? extends Activity> screen;
    /**
     * The request that screen was built from; its intent goes back to GameActivity with the
     * screen's result once the screen finishes.
     */
    private ShadowActivity.IntentForResult screenRequest;
    /** A request for content (a gallery's pick) that no screen of the device answered yet. */
    private ShadowActivity.IntentForResult pickRequest;

    /**
     * Sets up the device once, then loops over input lines; it returns when standard input closes.
     */
    @Test
    public void run() throws Exception {
        StandInServer.start();
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis()); // the device's clock, not 1970
        // the device's android id where Settings.System reads it (a device forwards it to Secure),
        // and its data partition as big as this machine's disk
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new SecureRandom().nextLong()));
        // ShadowStatFs takes block counts, so each byte size from the root disk is divided by
        // BLOCK_SIZE and cast to int.
        File disk = new File("/");
        ShadowStatFs.registerStats(Environment.getDataDirectory(), (int) (disk.getTotalSpace() / ShadowStatFs.BLOCK_SIZE),
                (int) (disk.getFreeSpace() / ShadowStatFs.BLOCK_SIZE), (int) (disk.getUsableSpace() / ShadowStatFs.BLOCK_SIZE));
        // The clock, id and disk are set before the activity is built, so anything it reads during
        // its start already sees them.
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the device has a store app that handles market links
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        IntentFilter market = new IntentFilter(Intent.ACTION_VIEW);
        market.addCategory(Intent.CATEGORY_DEFAULT);
        market.addDataScheme("market");
        // The activity is added first, because the intent filter is attached to a component the
        // package manager must already know.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(store);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(store, market);
        // Lets what the start posted run before the first command is read.
        Device.settle();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null) {
            line = line.trim();
            // Blank lines and lines starting with # are skipped with no echo and no settle, so
            // command files can hold comments.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Any failure, from a failed assertion to an error thrown through reflection, is
            // printed, and the next line is read; assertion errors print only their message.
            try {
                command(line);
            } catch (AssertionError e) {
                System.out.println("! " + e.getMessage());
            } catch (Throwable e) {
                System.out.println("! " + e);
            }
            // Settling and the screen check run after every command, failed or not.
            Device.settle();
            printStartedActivities();
            System.out.flush();
        }
    }

    private void command(String line) throws Exception {
        // Splits once at the first run of whitespace, into the command word and the rest as one
        // string, which each case splits further as it needs.
        String[] words = line.split("\\s+", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "screen":
                for (View root : Device.rootViews()) {
                    print(root, 0);
                }
                return;
            case "tap": {
                // "tap <id name or text> [n]": the n-th shown view of that id or text (the topmost if no n)
                List<View> views = Device.find(rest);
                // The number suffix is tried only when the whole text finds nothing, so a label
                // that itself ends in a number still matches as text. For example, "tap Like 2"
                // with no view "Like 2" takes the second view found for "Like", while an n of 0 or
                // above the count finds nothing.
                Matcher nth = Pattern.compile("(.+)\\s+(\\d+)").matcher(rest);
                if (views.isEmpty() && nth.matches()) {
                    views = Device.find(nth.group(1));
                    int n = Integer.parseInt(nth.group(2));
                    views = n >= 1 && n <= views.size() ? views.subList(n - 1, n) : new ArrayList<>();
                }
                if (views.isEmpty()) {
                    System.out.println("! no view " + rest);
                } else {
                    // The last view in the list is tapped; with n, the list holds only the one
                    // picked view.
                    Device.tap(views.get(views.size() - 1));
                }
                return;
            }
            case "pull":
                Device.pull(Device.one(rest));
                return;
            case "scroll": {
                // "scroll <id name> [<id name or text>]": to the view's end, or until that view shows in it
                String[] args = rest.split("\\s+", 2);
                if (args.length > 1) {
                    Device.scrollTo(Device.one(args[0]), args[1]);
                } else {
                    Device.scroll(Device.one(rest));
                }
                return;
            }
            case "pick":
                // A pick answers only the content request kept by printStartedActivities, and
                // clearing it afterwards keeps that request from being answered twice.
                if (pickRequest == null) {
                    System.out.println("! nothing asks for a pick");
                } else {
                    // arguments keeps a quoted file name with spaces as one word.
                    Device.pick(activity, pickRequest, arguments(rest));
                    pickRequest = null;
                }
                return;
            case "type": {
                String[] args = rest.split("\\s+", 2);
                View view = Device.one(args[0]);
                // Without text the field is emptied; a view that is not an EditText is reported,
                // not typed into.
                if (view instanceof EditText) {
                    ((EditText) view).setText(args.length > 1 ? args[1] : "");
                } else {
                    System.out.println("! no text field " + args[0]);
                }
                return;
            }
            case "back":
                // While a screen of this app is open, back goes to that screen rather than to the
                // game's own views.
                if (screen != null) {
                    screen.get().onBackPressed();
                } else {
                    Device.back();
                }
                return;
            case "shot":
                shot(rest);
                return;
            default:
                // Any other first word is taken as a GameJNIHelper method name, with quoted
                // arguments kept whole.
                call(words[0], arguments(rest));
        }
    }

    /** Runs a GameJNIHelper static method, converting the words to its parameter types. */
    private void call(String name, String[] args) throws Exception {
        // The first public method found with that name and argument count is used, in the order
        // getMethods returns them, which is unspecified; a word that fails to parse throws into
        // run's handler.
        for (Method method : GameJNIHelper.class.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.length) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            Object[] values = new Object[args.length];
            for (int i = 0; i < args.length; i++) {
                values[i] = convert(types[i], args[i]);
            }
            // The target is null because the methods are static; a void method prints nothing,
            // others print their result after "= ".
            Object result = method.invoke(null, values);
            if (method.getReturnType() != void.class) {
                System.out.println("= " + result);
            }
            return;
        }
        System.out.println("! no GameJNIHelper." + name + " with " + args.length + " arguments");
    }

    private static Object convert(Class<?> type, String word) {
        // Only these primitives are parsed; any other parameter gets the word as a String, so
        // (long, "1700000000") gives 1700000000L. Boolean.parseBoolean gives false for any word
        // but "true", case ignored.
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
        // Group 1 is a quoted text without its quotes, and group 2 is an unquoted run. For
        // example, a.png "my photo.png" gives [a.png, my photo.png]. An unclosed quote matches
        // group 2 and stays in the word, and "" gives an empty word.
        Matcher m = Pattern.compile("\"([^\"]*)\"|(\\S+)").matcher(text);
        while (m.find()) {
            words.add(m.group(1) != null ? m.group(1) : m.group(2));
        }
        return words.toArray(new String[0]);
    }

    private void printStartedActivities() throws Exception {
        // A screen of this app started for a result (the sign-in screen) is shown; once it
        // finishes, its result goes back to GameActivity.
        if (screen != null && screen.get().isFinishing()) {
            shadowOf(activity).receiveResult(screenRequest.intent, shadowOf(screen.get()).getResultCode(),
                    shadowOf(screen.get()).getResultIntent());
            screen.pause().stop().destroy();
            screen = null;
            Device.settle();
        }
        // One request for a result is taken per call. It opens as a screen only if it names a
        // component the package manager resolves; a GET_CONTENT request without one waits for a
        // pick command.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        if (request != null && request.intent.getComponent() != null
                && activity.getPackageManager().resolveActivity(request.intent, 0) != null) {
            screenRequest = request;
            // The class named in the intent is loaded by reflection and built through setup, so it
            // goes through its full start with that intent.
            screen = Robolectric.buildActivity(Class.forName(request.intent.getComponent().getClassName())
                    .asSubclass(Activity.class), request.intent).setup();
        } else if (request != null && Intent.ACTION_GET_CONTENT.equals(request.intent.getAction())) {
            pickRequest = request;
        }
        // Every started activity still queued is printed and removed; for a chooser, the
        // EXTRA_TEXT of the intent it wraps is added.
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null) {
            Intent chosen = intent.getParcelableExtra(Intent.EXTRA_INTENT);
            System.out.println("started activity: " + intent + (intent.getData() != null ? " " + intent.getData() : "")
                    + (chosen != null ? " " + chosen.getStringExtra(Intent.EXTRA_TEXT) : ""));
        }
    }

    /**
     * Prints only shown views that have an id name or non-empty text. Depth grows only under a
     * printed view, so unnamed containers add no level: a nameless layout at depth 1 holding
     * #title "Home" prints that line with two spaces.
     */
    private void print(View view, int depth) {
        // A hidden view ends its whole branch, since isShown is false for every view below it too.
        if (!view.isShown()) {
            return;
        }
        StringBuilder out = new StringBuilder();
        String id = Device.idName(view);
        if (id != null) {
            out.append('#').append(id);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(out.length() > 0 ? " " : "").append('"').append(((TextView) view).getText()).append('"');
        }
        if (out.length() > 0) {
            // Two spaces per level.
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

    /**
     * Draws each shown root view into one bitmap the size of the activity's decor view, placed
     * where it sits on the screen, then writes it as PNG, which ignores the quality value.
     */
    private void shot(String file) throws Exception {
        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View root : Device.rootViews()) {
            if (root.isShown()) {
                int[] at = new int[2];
                root.getLocationOnScreen(at);
                // save and restore keep one root's translation from adding to the next.
                canvas.save();
                canvas.translate(at[0], at[1]);
                root.draw(canvas);
                canvas.restore();
            }
        }
        // The path is used as given, relative to the working directory.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
