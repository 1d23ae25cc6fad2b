package com.naver.plug.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;

/**
 * A view that lives like a fragment in PlugFragmentManager's stack: it is created into a container,
 * resumed, paused and destroyed by the manager. Subclasses give their content in onCreateView.
 */
public class FragmentView extends FrameLayout {
    private Bundle arguments;
    private boolean created;
    private boolean resumed;

    /** Set by the manager's transaction: where the view goes. */
    public String tag;
    public ViewGroup parentView;
    public int containerId;

    public FragmentView(Context context) {
        super(context);
    }

    public void setArguments(Bundle arguments) {
        this.arguments = arguments;
    }

    public Bundle getArguments() {
        // Never null: an empty Bundle is made on first use and kept.
        return arguments != null ? arguments : (arguments = new Bundle());
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    public String getString(int resId, Object... args) {
        return getContext().getString(resId, args);
    }

    /** Shows this view on top of the host activity under the tag (dialogs, viewers). */
    public void show(String tag) {
        PlugFragmentManager.getInstance().beginTransaction().add(this, tag).addToBackStack(tag).commit();
    }

    /** Removes this view from the manager and its container. */
    public void dismiss() {
        PlugFragmentManager.getInstance().removeFragmentView(this);
    }

    /** Called by the manager once, when the view is put into its container. */
    public final void create() {
        // A second call does nothing, so the content is never inflated twice.
        if (created) {
            return;
        }
        created = true;
        View content = onCreateView(LayoutInflater.from(getContext()), this, null);
        // Content that is already attached, as an inflater with attachToRoot does, is not added
        // again.
        if (content != null && content.getParent() == null) {
            addView(content);
        }
        // Called even when onCreateView returned null.
        onViewCreated(content, null);
    }

    /** Resumes the view unless it is resumed already; the manager and the tabs call this. */
    public final void resume() {
        // Resume before create is ignored, and repeated calls run onResume only once.
        if (created && !resumed) {
            resumed = true;
            onResume();
        }
    }

    /** Pauses the view if it is resumed. */
    public final void pause() {
        // Onpause runs only after an onResume, once for each.
        if (resumed) {
            resumed = false;
            onPause();
        }
    }

    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    protected void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    /** Back key while this view is the top of the stack; true when handled. */
    public boolean onBackPressed() {
        return false;
    }
}
