package com.naver.plug.ui.base;

import android.content.Context;

import com.naver.plug.cafe.util.event.AdapterObservers;

/**
 * FragmentView of the plug screens; events it posts go to the shared bus.
 */
public class PlugFragmentView extends FragmentView {
    public PlugFragmentView(Context context) {
        super(context);
    }

    /**
     * Goes to the same bus that AdapterObservers.register subscribers listen on.
     */
    public void postEvent(Object event) {
        AdapterObservers.post(event);
    }
}
