// Stand-in for Crashlytics: keeps custom keys in memory.
package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;
import java.util.HashMap;
import java.util.Map;

public class Crashlytics {
    private static final Map<String, String> KEYS = new HashMap<>();
    private final CrashlyticsCore core;

    private Crashlytics(CrashlyticsCore core) { this.core = core; }
    /**
     * Only kept in memory; Crashlytics attaches these keys to crash reports.
     */
    public static synchronized void setString(String key, String value) { KEYS.put(key, value); }
    public static synchronized String getString(String key) { return KEYS.get(key); }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore c) { core = c; return this; }
        public Crashlytics build() { return new Crashlytics(core); }
    }
}
