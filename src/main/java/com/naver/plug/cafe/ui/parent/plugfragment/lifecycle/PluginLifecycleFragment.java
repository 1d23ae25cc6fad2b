/*
 * An invisible fragment that forwards its host activity's lifecycle to an ActivityPresenter and
 * broadcasts resume and pause. onCreate builds the presenter from the attached activity and starts
 * it. Later callbacks reach the presenter only once it exists, so any arriving before onCreate are
 * ignored. onResume and onPause also log through CafeSession and post ResumeEvent or PauseEvent
 * via AdapterObservers before the presenter runs. The presenter's stop is called from onDestroy,
 * not onStop.
 */
package com.naver.plug.cafe.ui.parent.plugfragment.lifecycle;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.naver.plug.cafe.util.CafeSession;
import com.naver.plug.cafe.util.event.AdapterObservers;

public class PluginLifecycleFragment extends Fragment {

    private PluginLifecycle presenter;

    public static PluginLifecycleFragment newInstance() {
        Bundle args = new Bundle();

        // An arguments Bundle is set even though it is empty; nothing here reads it.
        PluginLifecycleFragment fragment = new PluginLifecycleFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.handleActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new ActivityPresenter(getActivity());
        presenter.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A blank view hidden with GONE, so the fragment takes no space and draws nothing.
        View view = new View(getActivity());
        view.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.stop();
        }

        super.onDestroy();
    }

    @Override
    public void onLowMemory() {
        if (presenter != null) {
            presenter.lowMemory();
        }

        super.onLowMemory();
    }

    @Override
    public void onPause() {
        CafeSession.getInstance().log(PluginLifecycleFragment.class.getSimpleName() + ": onPause");
        // Subscribers see the pause before the presenter handles it.
        AdapterObservers.post(new PauseEvent());

        if (presenter != null) {
            presenter.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        CafeSession.getInstance().log(PluginLifecycleFragment.class.getSimpleName() + ": onResume");
        AdapterObservers.post(new ResumeEvent());

        if (presenter != null) {
            presenter.resume();
        }

        super.onResume();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (presenter != null) {
            presenter.handlePermissionResult(requestCode, permissions, grantResults);
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onTrimMemory(int level) {
        if (presenter != null) {
            presenter.trimMemory(level);
        }

        super.onTrimMemory(level);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        CafeSession.getInstance().log(PluginLifecycleFragment.class.getSimpleName() + ": onViewCreated");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Public so subscribers anywhere can receive it, but the package-private constructor limits
     * creation to this package.
     */
    public static class ResumeEvent {
        ResumeEvent() {
        }
    }

    public static class PauseEvent {
        PauseEvent() {
        }
    }
}
