package com.naver.plug.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.bririlia.boe.GameActivity;
import com.bririlia.boe.GameJNIHelper;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.api.requests.ArticleRequests;
import com.naver.plug.cafe.login.LoginStore;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.ui.base.FragmentView;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.CafeApi;
import standin.LoungeApi;
import standin.StandInServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The overlay opened as the game opens it (initPlug, plugStartWidget), in cafe or lounge mode. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w640dp-h360dp-land-hdpi")
public abstract class ScreensTestBase {
    protected GameActivity activity;

    protected void open(boolean lounge) throws Exception {
        close();
        StandInServer.start();
        CafeApi.reset();
        LoungeApi.reset();
        ArticleRequests.join().executeSync(); // the cafe account has joined
        System.setProperty("boe.community.mode", lounge ? "lounge" : "cafe");
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        LoginStore.setUserId(activity, lounge ? "101" : "standin");
        LoginStore.setMemberNo(activity, lounge ? 101 : 1);
        GameJNIHelper.initPlug();
        GameJNIHelper.plugStartWidget();
        idle();
    }

    /** Closes the overlay, so the next one starts with new screens. */
    @After
    public void close() {
        if (activity != null) {
            ResourceUtils.stop(activity, false);
            idle();
            activity = null;
        }
        System.clearProperty("boe.community.mode");
    }

    /** Taps the tab and returns its screen. */
    @SuppressWarnings("unchecked")
    protected <T extends FragmentView> T tab(Tab.Type type) throws Exception {
        TabNavigator.selectTab(type);
        idle();
        return (T) PlugFragmentManager.getInstance().findByTag(type.fragmentTag);
    }

    /** The last child screen opened under the tag (e.g. "plug.sdk.child.articles"). */
    @SuppressWarnings("unchecked")
    protected static <T extends FragmentView> T child(String tag) throws Exception {
        idle();
        FragmentView found = null;
        for (String t : PlugFragmentManager.getInstance().getFragmentTags()) {
            if (t.startsWith(tag)) {
                found = PlugFragmentManager.getInstance().findByTag(t);
            }
        }
        return (T) found;
    }

    /** The rows' texts of the list, as the list shows them. */
    protected static List<String> rows(ListView list) {
        List<String> texts = new ArrayList<>();
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
            texts.add(String.join("|", texts(list.getAdapter().getView(i, null, list))));
        }
        return texts;
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Taps the first shown view under root whose text is the given one. */
    protected static void tapText(View root, String text) {
        View found = find(root, text);
        assertTrue("no " + text, found != null);
        found.performClick();
        idle();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (the server answers on other threads). */
    protected static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Some screens post their loads with a delay; the looper's clock moves on here.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(5);
        }
        idle();
    }
}
