// Stand-in for the shizhefei ViewPagerIndicator library (com.shizhefei.fragment.LazyFragment), written for this project.
package com.shizhefei.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A Fragment whose real view is built only once it is visible to the user: at once when its
 * user-visible hint is already true at onCreateView, else when a pager sets the hint to true.
 * The *Lazy hooks run only after that build.
 */
public class LazyFragment extends Fragment {
    private LayoutInflater inflater;
    private FrameLayout root;
    private View contentView;
    private Bundle savedState;
    private Context appContext;
    private boolean created, started;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        appContext = inflater.getContext().getApplicationContext();
        savedState = savedInstanceState;
        root = new FrameLayout(inflater.getContext());
        // Every view here is built lazily, so nothing is built while the tab is hidden. The
        // library's LazyFragment can also build at once when its arguments turn lazy loading off;
        // this stub has no such switch and never does that.
        if (getUserVisibleHint()) createLazy();
        return root;
    }

    private void createLazy() {
        created = true;
        onCreateViewLazy(savedState);
        if (isResumed()) {
            onResumeLazy();
            startLazy();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && root != null && !created) {
            createLazy();
        } else if (created && isResumed()) {
            if (isVisibleToUser) startLazy();
            else stopLazy();
        }
    }

    private void startLazy() {
        if (!started && getUserVisibleHint()) {
            started = true;
            onFragmentStartLazy();
        }
    }

    private void stopLazy() {
        if (started) {
            started = false;
            onFragmentStopLazy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (created) {
            onResumeLazy();
            startLazy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (created) onPauseLazy();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopLazy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (created) onDestroyViewLazy();
        created = false;
        root = null;
        contentView = null;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    protected void onPauseLazy() {
    }

    protected void onFragmentStartLazy() {
    }

    protected void onFragmentStopLazy() {
    }

    protected void onDestroyViewLazy() {
    }

    public void setContentView(int layoutResID) {
        root.removeAllViews();
        contentView = inflater.inflate(layoutResID, root, false);
        root.addView(contentView);
    }

    public View findViewById(int id) {
        return contentView == null ? null : contentView.findViewById(id);
    }

    public Context getApplicationContext() {
        return appContext;
    }
}
