/*
 * Turns repeated connectivity broadcasts into one disconnect and one reconnect notice per outage,
 * using a single flag as memory of the last reported state.
 */
package com.velsazo.mystart.util;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.google.android.material.snackbar.Snackbar;
import com.velsazo.mystart.R;

/**
 * Follows connectivity broadcasts. The initial sticky broadcast is skipped; a loss calls
 * onDisconnect and tells the user on the view with the given id, and only the first connection
 * after a loss calls onConnect.
 */
public class NetworkChangeBroadcastReceiver extends BroadcastReceiver {
    private final int viewId;
    private final NetworkCallback networkCallback;
    /**
     * Starts false, so a connected event before any loss does nothing; it stays true from a
     * reported loss until the next connection.
     */
    private boolean disconnected;

    public interface NetworkCallback {
        void onConnect();

        void onDisconnect();
    }

    public NetworkChangeBroadcastReceiver(int viewId, NetworkCallback networkCallback) {
        this.viewId = viewId;
        this.networkCallback = networkCallback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast sent on registration only repeats the current state, so skipping it
        // keeps registration from firing a callback.
        if (isInitialStickyBroadcast()) {
            return;
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network counts as disconnected.
        boolean connected = networkInfo != null && networkInfo.isConnected();

        // Further loss broadcasts during an outage are ignored, so the snackbar shows once per
        // outage.
        if (!connected && !disconnected) {
            disconnected = true;
            networkCallback.onDisconnect();
            View view = context instanceof Activity ? ((Activity) context).findViewById(viewId) : null;
            if (view != null) {
                Snackbar.make(view, R.string.network_disconnected, Snackbar.LENGTH_LONG).show();
            }
        } else if (connected && disconnected) {
            disconnected = false;
            networkCallback.onConnect();
        }
    }
}
