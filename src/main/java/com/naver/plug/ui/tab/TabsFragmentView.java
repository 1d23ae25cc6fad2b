/*
 * Hosts the tab bar and the tab screens. onViewCreated loads the tab list from the tabs presenter,
 * builds the bar and then opens the start target. selectTab switches tabs: it closes child
 * screens, hides the other screens and pauses the one being left. On the first visit it adds the
 * target screen to tab_contents under its type's fragment tag; on later visits it resumes it.
 * resetTabs rebuilds the bar after each switch so the buttons and each Tab's selected flag match
 * the selected field. refreshTabs, also run for any handled response, reloads the selected screen
 * and the visible lists.
 */
package com.naver.plug.ui.tab;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.LinearLayout;

import com.naver.glink.android.sdk.R;
import com.naver.glink.android.sdk.ResourceUtils;
import com.naver.glink.android.sdk.StartTo;
import com.naver.plug.cafe.ui.parent.plugfragment.PlugFragmentManager;
import com.naver.plug.cafe.ui.tabs.Tab;
import com.naver.plug.cafe.ui.tabs.TabNavigator;
import com.naver.plug.core.api.Response;
import com.naver.plug.ui.PresenterFactory;
import com.naver.plug.ui.article.ListFragmentView;
import com.naver.plug.ui.base.FragmentView;
import com.naver.plug.ui.base.PlugFragmentView;

import java.util.List;

/**
 * The tab bar and the tab screens. A tab's screen is added on its first selection and then only
 * shown or hidden; child screens go on top of it in tab_contents.
 */
public class TabsFragmentView extends PlugFragmentView {
    /**
     * Kept from newInstance until onViewCreated hands it to moveTo. It may be null, in which case
     * the first tab opens.
     */
    private StartTo startTo;
    private List<Tab> tabs;
    /**
     * The tab whose screen is showing; null until selectTab first finds a target.
     */
    private Tab selected;
    private LinearLayout tabBar;
    private View loading;

    public TabsFragmentView(Context context) {
        super(context);
    }

    public static TabsFragmentView newInstance(Context context, StartTo startTo) {
        TabsFragmentView view = new TabsFragmentView(context);
        view.startTo = startTo;
        return view;
    }

    @Override
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.plug_tabs, container, false);
    }

    @Override
    protected void onViewCreated(View view, Bundle savedInstanceState) {
        tabBar = (LinearLayout) view.findViewById(R.id.tab_bar);
        loading = view.findViewById(R.id.loading);
        // The tabs must be loaded before resetTabs and moveTo, since both walk this list.
        tabs = PresenterFactory.createTabsPresenter(this).loadTabs();
        resetTabs();
        moveTo(startTo);
    }

    /** Rebuilds the tab bar buttons, marking the selected tab. */
    public void resetTabs() {
        tabBar.removeAllViews();
        for (final Tab tab : tabs) {
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setTextSize(11);
            // A tab with iconResId 0 still gets an equal-width slot, but with no icon, no label
            // and no click handler.
            if (tab.iconResId != 0) {
                button.setCompoundDrawablesWithIntrinsicBounds(0, tab.iconResId, 0, 0);
                button.setText(label(tab.type));
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectTab(tab.type);
                    }
                });
            }
            // The theme style is applied to every button, with or without an icon.
            ResourceUtils.getTheme().applyStyle(button, false);
            button.setSelected(tab == selected);
            // Keeps each Tab's own selected flag in step with its button, comparing against the
            // selected field by identity.
            tab.selected = tab == selected;
            // A width of 0 with weight 1 splits the bar evenly; for example, four tabs each take a
            // quarter.
            tabBar.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    private static int label(Tab.Type type) {
        switch (type) {
            case BANNERS:
                return R.string.tab_banners;
            case NOTICE:
                return R.string.tab_notice;
            case ALL_MEDIA:
                return R.string.tab_all_media;
            case SEARCH:
                return R.string.tab_search;
            default:
                // Any type other than the four listed gets the profile label.
                return R.string.tab_profile;
        }
    }

    /** Opens the start target: its tab, then an article or board menu on top of it. */
    public void moveTo(StartTo to) {
        // Without a start target or a tab in it, the first loaded tab opens, so the list must then
        // hold at least one tab.
        selectTab(to != null && to.tab != null ? to.tab : tabs.get(0).type);
        if (to == null) {
            return;
        }
        // An article id above 0 wins over the menu. Otherwise a menu id of 0 or more opens that
        // board list over the tab. For example, articleId 0 with menuId 5 opens menu 5's articles,
        // while a negative menu id opens only the tab.
        if (to.articleId > 0) {
            TabNavigator.showArticle(to.articleId);
        } else if (to.menuId >= 0) {
            TabNavigator.showArticles(to.menuId, false, false);
        }
    }

    /** Closes the child screens and shows the tab's screen. */
    public void selectTab(Tab.Type type) {
        Tab target = null;
        for (Tab tab : tabs) {
            // Tabs without a screen cannot be selected. If several tabs share the type, the last
            // one in the list is used.
            if (tab.type == type && tab.fragmentView != null) {
                target = tab;
            }
        }
        if (target == null) {
            // An unknown type, or one with no screen, leaves the tabs and child screens as they
            // are.
            return;
        }
        // Child screens are closed before switching, so the new tab shows its own screen rather
        // than something stacked over the old tab.
        TabNavigator.popAllChildTabs();
        for (Tab tab : tabs) {
            // Each tab's visible flag ends up true only for the target.
            tab.visible = tab == target;
            if (tab.fragmentView != null && tab != target) {
                tab.fragmentView.setVisibility(View.GONE);
            }
        }
        target.fragmentView.setVisibility(View.VISIBLE);
        // A screen is paused when its tab is left, so each resume follows a pause.
        if (selected != null && selected != target) {
            selected.fragmentView.pause();
        }
        // The tag lookup tells a first visit from a return. On a first visit the screen is added
        // to tab_contents with this view as parent and is not resumed here; on a later visit it is
        // resumed.
        if (PlugFragmentManager.getInstance().findByTag(type.fragmentTag) == null) {
            PlugFragmentManager.getInstance().beginTransaction()
                    .add(target.fragmentView, type.fragmentTag, this, R.id.tab_contents)
                    .commit();
        } else {
            target.fragmentView.resume();
        }
        selected = target;
        // The bar is rebuilt after selected changes, so the highlight follows the new tab.
        resetTabs();
    }

    public Tab.Type getSelectedTabType() {
        // Null before any tab has been selected.
        return selected != null ? selected.type : null;
    }

    /** Reloads the selected tab's screen, and the lists shown: the tab's and those opened over it. */
    public void refreshTabs() {
        // The pause-then-resume pair runs only while the selected screen is attached to a window.
        if (selected != null && selected.fragmentView.isAttachedToWindow()) {
            selected.fragmentView.pause();
            selected.fragmentView.resume();
        }
        // Every registered fragment is checked, but only list screens that are currently shown are
        // reloaded, so lists in hidden tabs are left alone.
        for (String tag : PlugFragmentManager.getInstance().getFragmentTags()) {
            FragmentView view = PlugFragmentManager.getInstance().findByTag(tag);
            if (view instanceof ListFragmentView && view.isShown()) {
                ((ListFragmentView) view).reload();
            }
        }
    }

    public void handleResponse(Response response) {
        // The response's content is not read; any response simply triggers a refresh.
        refreshTabs();
    }

    public void showLoading() {
        loading.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loading.setVisibility(View.GONE);
    }
}
