package com.velsazo.mystart.fragment;

import androidx.fragment.app.Fragment;

/**
 * A dashboard widget. The dashboard asks it to load again on refresh and on reconnect.
 */
public abstract class BaseDashboardFragment extends Fragment
{
    public abstract void getData();

    public abstract void onNetworkConnected();
}
