package com.naver.plug.ui.article.write;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** The write screen's logic; the cafe and the lounge editors each implement it. */
public interface WritePresenter {
    /**
     * Called once from onCreateView; the returned view is the screen's whole content.
     */
    View createView(LayoutInflater inflater, ViewGroup container);

    void onResume();

    void onPause();

    /** true when the back key was handled */
    boolean onBackPressed();
}
