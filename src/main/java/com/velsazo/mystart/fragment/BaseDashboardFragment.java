/*
 * Makes each dashboard fragment load its data on request and on reconnect.
 */
package com.velsazo.mystart.fragment;

import androidx.fragment.app.Fragment;

public abstract class BaseDashboardFragment extends Fragment {
    public abstract void getData();

    public abstract void onNetworkConnected();
}
