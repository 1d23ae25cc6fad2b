package com.naver.plug.moot;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.cafe.login.LoginStore;
import com.naver.plug.ui.article.detail.moot.MootArticleDetailFragmentView;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.function.BooleanSupplier;

import standin.LoungeApi;
import standin.StandInServer;

/** The overlay in lounge mode over a plain activity, with the stand-in server and user 101 signed in. */
public abstract class LoungeTestBase {
    protected Activity activity;

    @Before
    public void startLounge() throws Exception {
        StandInServer.start();
        LoungeApi.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ResourceUtils.Config config = new ResourceUtils.Config();
        config.cafeMode = false;
        config.loungeId = "bang";
        config.loungeNo = 1;
        ResourceUtils.setConfig(config);
        ResourceUtils.init(activity);
        LoginStore.setMemberNo(activity, 101);
    }

    protected MootArticleDetailFragmentView open(int postNo) throws Exception {
        MootArticleDetailFragmentView view = MootArticleDetailFragmentView.newInstance(activity, postNo);
        activity.setContentView(view);
        view.create();
        waitFor(() -> view.getAdapter().getCount() > 0 && view.findViewById(R.id.progress).getVisibility() == View.GONE);
        return view;
    }

    protected static View row(MootArticleDetailFragmentView view, int position) {
        return view.getAdapter().getView(position, null, (ListView) view.findViewById(android.R.id.list));
    }

    /** The text views under view, in order. */
    protected static List<TextView> texts(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** Runs the main looper until the condition holds (answers come from server threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 3000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
