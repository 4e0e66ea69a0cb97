/*
 * Reads the two server base URLs and their client tokens from string resources, matching the four
 * values API.setEnvironment takes.
 */
package com.velsazo.mystart.util;

import android.content.res.Resources;

import com.velsazo.mystart.R;

/**
 * Each call reads the resource again; nothing is cached.
 */
public class ApiHelper {
    public static String getExplorerUrl(Resources resources) {
        return resources.getString(R.string.explorer_url);
    }

    public static String getTerraUrl(Resources resources) {
        return resources.getString(R.string.terra_url);
    }

    public static String getExplorerClientToken(Resources resources) {
        return resources.getString(R.string.explorer_client_token);
    }

    public static String getTerraClientToken(Resources resources) {
        return resources.getString(R.string.terra_client_token);
    }
}
