/*
 * Shows one full-screen page at a time from an indexed list, with previous and next arrows, a
 * counter and a close button. Subclasses supply the count and create and release pages. This class
 * owns position, the page container and the controls. onViewCreated registers on the event bus and
 * shows the starting page. showPage releases the old page before adding the new one. onDestroy
 * unregisters and releases the last page.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.naver.plug.cafe.util.event.AdapterObservers;
import com.naver.plug.ui.base.PlugFragmentView;

/**
 * Full-screen viewer of a list of media, one page at a time, with previous, next and close
 * buttons and a "3/10" counter. Subclasses make and release the pages.
 */
abstract class MediaPagerView extends PlugFragmentView {
    /**
     * Index of the page shown. Subclass factories set it before the view exists, and showPage
     * updates it.
     */
    protected int position;
    private FrameLayout pageContainer;
    private View controls;
    private TextView counter;

    MediaPagerView(Context context) {
        super(context);
    }

    /**
     * Read again on every showPage call, so the list may grow or shrink between calls.
     */
    abstract int getCount();

    /** Makes and binds the page at position. */
    abstract View createPage(Context context, int position);

    /**
     * Must free the page made by the latest createPage. It is called before that page is removed
     * and again on destroy.
     */
    abstract void releasePage();

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(0xFF000000);
        // A clickable root consumes touches, so taps do not fall through to the views behind the
        // viewer.
        root.setClickable(true);
        pageContainer = new FrameLayout(context);
        root.addView(pageContainer);
        FrameLayout bar = new FrameLayout(context);
        controls = bar;
        // Empty until the first showPage fills it.
        counter = label(bar, "", Gravity.CENTER);
        label(bar, "‹", Gravity.START | Gravity.CENTER_VERTICAL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // showPage ignores out-of-range targets, so previous on the first page and next on
                // the last page do nothing.
                showPage(position - 1);
            }
        });
        label(bar, "›", Gravity.END | Gravity.CENTER_VERTICAL).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPage(position + 1);
            }
        });
        root.addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        TextView close = label(root, "✕", Gravity.TOP | Gravity.END);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return root;
    }

    private TextView label(FrameLayout parent, String text, int gravity) {
        TextView label = new TextView(getContext());
        label.setText(text);
        label.setTextColor(0xFFFFFFFF);
        label.setTextSize(18);
        // Padding is given in raw pixels, not dp.
        label.setPadding(32, 16, 32, 16);
        parent.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
        return label;
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        // Registration lets the subclasses' @Subscribe handlers receive bus events. onDestroy
        // undoes it.
        AdapterObservers.register(this);
        showPage(position);
    }

    void showPage(int target) {
        // Out-of-range targets leave the current page and position as they are. For example, with
        // 10 items, target 10 or -1 is ignored.
        if (target < 0 || target >= getCount()) {
            return;
        }
        // The first call has no page to release. Later calls free the old page before its view is
        // removed.
        if (pageContainer.getChildCount() > 0) {
            releasePage();
            pageContainer.removeAllViews();
        }
        position = target;
        pageContainer.addView(createPage(getContext(), target));
        // The counter is 1-based: target 2 of 10 shows "3/10".
        counter.setText((target + 1) + "/" + getCount());
    }

    /** -1 toggles the controls; otherwise a View visibility. */
    void setControlsVisibility(int visibility) {
        // On toggle, VISIBLE becomes GONE and any other state becomes VISIBLE.
        controls.setVisibility(visibility == -1
                ? (controls.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE) : visibility);
    }

    @Override
    public void onDestroy() {
        AdapterObservers.unregister(this);
        releasePage();
    }
}
