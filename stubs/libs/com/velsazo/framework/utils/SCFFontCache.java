// Stand-in for the framework library: font cache.
package com.velsazo.framework.utils;

import android.content.Context;
import android.graphics.Typeface;
import java.util.HashMap;
import java.util.Map;

public class SCFFontCache {
    private static final Map<String, Typeface> CACHE = new HashMap<>();

    public static synchronized Typeface getFromResourceId(int stringRes, Context context) {
        String path = context.getString(stringRes);
        Typeface t = CACHE.get(path);
        if (t == null) {
            t = Typeface.createFromAsset(context.getAssets(), path);
            CACHE.put(path, t);
        }
        return t;
    }
}
