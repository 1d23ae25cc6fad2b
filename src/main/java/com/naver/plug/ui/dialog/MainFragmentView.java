/*
 * Hosts the main overlay screen drawn over the game. newInstance stores where to start.
 * onViewCreated wires the toolbar, the see-through controller and the tabs, then takes the focus,
 * because dispatchKeyEvent only sees the back key while this view is focused. Collapsing hides the
 * view and leaves the floating widget. A fullscreen container sits above everything for a video or
 * a web page's custom view, and back closes that container first, before it pops the plug's back
 * stack.
 */
package com.naver.plug.ui.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.configure.ViewResizer;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.sdkoverlay.ChannelSelectListener;
import com.naver.plug.cafe.ui.sdkoverlay.ToolbarView;
import com.naver.plug.cafe.ui.sdkoverlay.TransparencyController;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.cafe.ui.widget.video.PlugVideoView;
import com.naver.plug.ui.base.PlugFragmentView;
import com.naver.plug.ui.tab.TabsFragmentView;

/**
 * The overlay shell over the game: toolbar, see-through slider and the tabs. Back goes through the
 * plug's back stack while the overlay has the focus.
 */
public class MainFragmentView extends PlugFragmentView {
    public ToolbarView toolbar;
    /**
     * Must be set through newInstance before the view is created, because onViewCreated passes it
     * to TabNavigator.showTabs.
     */
    private StartTo startTo;
    /**
     * While true, the back key is not consumed here and goes on to normal dispatch.
     */
    private boolean collapsed;
    private ViewGroup fullscreenContainer;
    /**
     * The WebChromeClient callback of the custom view now shown. It is told when back hides that
     * view.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    public MainFragmentView(Context context) {
        super(context);
    }

    public static MainFragmentView newInstance(Context context, StartTo startTo) {
        MainFragmentView view = new MainFragmentView(context);
        view.startTo = startTo;
        return view;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plug_main, container, false);
    }

    @Override
    protected void onViewCreated(final View root, android.os.Bundle savedInstanceState) {
        // The same sizes are applied to the toolbar and the see-through slider.
        ViewResizer resizer = ResourceUtils.sizes();
        fullscreenContainer = (ViewGroup) root.findViewById(R.id.fullscreen_container);
        toolbar = new ToolbarView(root);
        toolbar.bind(getContext(), resizer);
        ChannelSelectListener.showPicked();
        new TransparencyController(root, new TransparencyController.VisibilityListener() {
            @Override
            public void onEnabledChanged(boolean enabled) {
                // see-through: touches outside the toolbar go on to the game
                root.setClickable(!enabled);
            }
        }).bind(getContext(), resizer);
        TabNavigator.showTabs(getContext(), root, startTo);
        // Focusable in touch mode lets the view keep focus after touches, so back keys keep
        // arriving.
        setFocusableInTouchMode(true);
        requestFocus();
    }

    public void close() {
        PlugFragmentManager.getInstance().removeFragmentView(this);
    }

    /**
     * Valid only after onViewCreated, which sets toolbar. Sizes are read again, so size changes
     * are picked up.
     */
    public void refresh() {
        toolbar.bind(getContext(), ResourceUtils.sizes());
        TabNavigator.refreshTabs();
    }

    /** A collapsed overlay is hidden behind the floating widget until reopened. */
    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
        // Collapsing does not hide the widget again when expanding. Only the collapse shows it.
        setVisibility(collapsed ? View.GONE : View.VISIBLE);
        if (collapsed) {
            WidgetFloatingLayout.show(ResourceUtils.getActivity());
        } else {
            requestFocus();
        }
    }

    public boolean getCollapsed() {
        return collapsed;
    }

    public void moveTo(StartTo startTo) {
        // Does nothing until the tabs view exists.
        TabsFragmentView tabs = TabNavigator.getTabsView();
        if (tabs != null) {
            tabs.moveTo(startTo);
        }
    }

    /** Shows the video full screen over the overlay; null ends it. */
    public void setFullscreenVideoView(PlugVideoView video) {
        // Shares the fullscreen container with custom views but leaves customViewCallback
        // untouched.
        showFullscreen(video);
    }

    public void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        // When the custom view is closed with null, the previous callback is told first. The new
        // callback, which is null on close, then replaces it. For example, back while a custom
        // view is shown calls showCustomView(null, null): onCustomViewHidden runs, the callback is
        // cleared, and the container is emptied and hidden.
        if (view == null && customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
        }
        customViewCallback = callback;
        showFullscreen(view);
    }

    private void showFullscreen(View view) {
        // Clears whatever was shown before, so the container holds at most one view.
        fullscreenContainer.removeAllViews();
        if (view != null) {
            // A View can have only one parent, and addView throws if the view is still attached
            // elsewhere, so it is detached first.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            fullscreenContainer.addView(view);
        }
        fullscreenContainer.setVisibility(view != null ? View.VISIBLE : View.GONE);
    }

    /** A screen hidden or removed with the focus (a search box) gives it back here, so back still works. */
    @Override
    public void clearChildFocus(View child) {
        super.clearChildFocus(child);
        requestFocus();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is consumed on both down and up, but acted on only on up, so one press acts once.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && !collapsed) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                if (fullscreenContainer.getChildCount() > 0) {
                    showCustomView(null, null);
                } else {
                    PlugFragmentManager.getInstance().popBackStack();
                }
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }
}
