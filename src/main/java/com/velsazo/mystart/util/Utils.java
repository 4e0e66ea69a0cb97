/*
 * Opens URLs in a Custom Tab and formats dates by pattern in the default locale.
 */
package com.velsazo.mystart.util;

import android.content.Context;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {
    public static void openCustomTabs(Context context, String url) {
        new CustomTabsIntent.Builder().build().launchUrl(context, Uri.parse(url));
    }

    public static String getFormattedDateTimeString(Date date, String pattern) {
        // A new formatter per call keeps the non-thread-safe SimpleDateFormat from being shared.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
