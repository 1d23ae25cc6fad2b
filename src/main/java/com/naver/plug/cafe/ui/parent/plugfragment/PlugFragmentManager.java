/*
 * Keeps one shared registry of FragmentView instances keyed by tag, in insertion order, with a
 * back stack held as two parallel lists: entry names and the views they pop. A Transaction
 * collects add and addToBackStack steps; commit posts them in order to a main-thread Handler,
 * followed by one more step. startView puts a view into its container, registers it and records it
 * in started, addBackStackEntry ties an entry to the view started last, and resumeStarted resumes
 * the visible started views and empties that list. Removing a view also removes every registered
 * view nested inside it, drops its back-stack entries, pauses and destroys it, and detaches it
 * from its parent.
 */
package com.naver.plug.cafe.ui.parent.plugfragment;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.plug.ui.base.FragmentView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the plug's view fragments by tag, in the order they were added, with a back stack of
 * names. Transactions are committed by posting their steps to the main thread.
 */
public class PlugFragmentManager {
    /**
     * Created eagerly; every caller shares the same registry and back stack.
     */
    private static final PlugFragmentManager INSTANCE = new PlugFragmentManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, FragmentView> fragments = new LinkedHashMap<>();
    /**
     * Parallel to backStackViews: the name at index i belongs to the entry whose view is at index
     * i there, so every add and remove touches both lists at the same index.
     */
    private final List<String> backStack = new ArrayList<>();
    private final List<FragmentView> backStackViews = new ArrayList<>();
    /**
     * Views started since the last resumeStarted call.
     */
    private final List<FragmentView> started = new ArrayList<>();

    public static PlugFragmentManager getInstance() {
        return INSTANCE;
    }

    public Transaction beginTransaction() {
        return new Transaction();
    }

    public FragmentView findByTag(String tag) {
        return fragments.get(tag);
    }

    public List<String> getFragmentTags() {
        // Returns a copy, so the loops here can remove views while walking it.
        return new ArrayList<>(fragments.keySet());
    }

    /**
     * Removes the view under the tag with every view shown inside it, and their back-stack
     * entries.
     */
    public void removeFragmentView(String tag) {
        FragmentView view = fragments.get(tag);
        if (view == null) {
            return;
        }
        // found before any is detached, which would cut the chain to the view
        List<String> inside = new ArrayList<>();
        for (String other : getFragmentTags()) {
            // Matches by identity and skips the view itself.
            if (fragments.get(other) != view && isInside(fragments.get(other), view)) {
                inside.add(other);
            }
        }
        // Nested views are removed first: if A contains B, B goes, then A.
        for (String other : inside) {
            remove(other, fragments.get(other));
        }
        remove(tag, view);
    }

    public void removeFragmentView(FragmentView view) {
        for (Map.Entry<String, FragmentView> e : fragments.entrySet()) {
            if (e.getValue() == view) {
                removeFragmentView(e.getKey());
                return;
            }
        }
    }

    /** Pops the last back-stack entry and its view; false when the stack is empty. */
    public boolean popBackStack() {
        if (backStack.isEmpty()) {
            return false;
        }
        int last = backStack.size() - 1;
        FragmentView top = backStackViews.get(last);
        // The top view may consume the back press; its entry then stays on the stack.
        if (top != null && top.onBackPressed()) {
            return true;
        }
        backStack.remove(last);
        backStackViews.remove(last);
        if (top != null) {
            // Removing the top view also removes the views nested in it and any other entries that
            // point to it.
            removeFragmentView(top);
        }
        return true;
    }

    /** Drops every view, e.g. when the host activity goes away. */
    public void clear() {
        // Walks a copy of the tags. A tag already removed as a nested view of an earlier one finds
        // no view, and that call returns early.
        for (String tag : getFragmentTags()) {
            removeFragmentView(tag);
        }
        // Also drops entries whose view is null, which remove never matches.
        backStack.clear();
        backStackViews.clear();
    }

    private void remove(String tag, FragmentView view) {
        fragments.remove(tag);
        // Walks backward so that removing index i does not shift the entries not yet checked.
        for (int i = backStackViews.size() - 1; i >= 0; i--) {
            if (backStackViews.get(i) == view) {
                backStack.remove(i);
                backStackViews.remove(i);
            }
        }
        started.remove(view);
        view.pause();
        view.onDestroy();
        // The parent is read before the view is detached, because it is still needed for the
        // PlugWindow check below.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        if (parent instanceof PlugWindow) {
            ((PlugWindow) parent).removeIfEmpty();
        }
    }

    private static boolean isInside(View view, View ancestor) {
        // Climbs the parent chain until it reaches the ancestor, or until the chain ends, which
        // gives false.
        for (ViewParent p = view.getParent(); p != null; p = p.getParent()) {
            if (p == ancestor) {
                return true;
            }
        }
        return false;
    }

    /** The entry pops the view started last in the same transaction. */
    void addBackStackEntry(String name) {
        backStack.add(name);
        // Null when nothing has been started since the last resume. Popping such an entry removes
        // only the entry itself.
        backStackViews.add(started.isEmpty() ? null : started.get(started.size() - 1));
    }

    /**
     * Puts the view into its container: the overlay's window when no parent is given, else
     * the parent's view with the container id. An old view under the same tag is replaced.
     */
    void startView(FragmentView view) {
        ViewGroup container = findContainer(view);
        // Without a container the view is neither added nor registered.
        if (container == null) {
            return;
        }
        FragmentView old = fragments.get(view.tag);
        // A different view under the same tag is removed first, with its nested views and
        // back-stack entries.
        if (old != null && old != view) {
            removeFragmentView(view.tag);
        }
        fragments.put(view.tag, view);
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        view.create();
        started.add(view);
    }

    private ViewGroup findContainer(FragmentView view) {
        if (view.parentView != null) {
            // A containerId of 0 means the parent view itself is the container.
            View found = view.containerId != 0 ? view.parentView.findViewById(view.containerId) : view.parentView;
            return found instanceof ViewGroup ? (ViewGroup) found : null;
        }
        Activity activity = ResourceUtils.getActivity();
        if (activity == null) {
            return null;
        }
        // With no parent and no container id, the view goes into the overlay's window for the
        // current activity.
        if (view.containerId == 0) {
            return PlugWindow.get(activity);
        }
        View found = activity.findViewById(view.containerId);
        return found instanceof ViewGroup ? (ViewGroup) found : null;
    }

    void resumeStarted() {
        // The list is copied and cleared first, so a view started while others resume lands in the
        // new list instead of this loop.
        List<FragmentView> views = new ArrayList<>(started);
        started.clear();
        for (FragmentView view : views) {
            // Invisible views are not resumed, but they still leave started.
            if (view.getVisibility() == View.VISIBLE) {
                view.resume();
            }
        }
    }

    public class Transaction {
        private final List<Runnable> steps = new ArrayList<>();

        public Transaction add(FragmentView view, String tag) {
            return add(view, tag, null, 0);
        }

        public Transaction add(FragmentView view, String tag, ViewGroup parent, int containerId) {
            // The view's tag, parent and container are set when add is called, not when the
            // transaction commits.
            view.tag = tag;
            view.parentView = parent;
            view.containerId = containerId;
            steps.add(ViewRunnable.create(PlugFragmentManager.this, view));
            return this;
        }

        public Transaction addToBackStack(String name) {
            steps.add(NamedRunnable.create(PlugFragmentManager.this, name));
            return this;
        }

        public void commit() {
            for (Runnable step : steps) {
                // Steps run on the main thread in the order they were added, after commit has
                // returned.
                handler.post(step);
            }
            // Posted after every step, so it runs once all of this transaction's steps have run.
            handler.post(ViewerRunnable.create(PlugFragmentManager.this));
        }
    }
}
