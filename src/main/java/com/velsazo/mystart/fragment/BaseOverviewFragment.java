package com.velsazo.mystart.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A page of the overview screen. Pages load again when the network comes back.
 */
public abstract class BaseOverviewFragment extends Fragment {
    protected View scrollableView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setScrollable(view);
    }

    protected void setScrollable(View view) {
        scrollableView = view;
    }

    public void notifyOnNetworkConnected() {
        onNetworkConnected();
    }

    public abstract void onNetworkConnected();
}
