// Stand-in for Realm (no native core on the JVM): entry point.
package io.realm;

import android.content.Context;

public class Realm {
    private static final Object DEFAULT_MODULE = new Object();
    private static boolean initialized;
    private static RealmConfiguration defaultConfig;
    private final RealmConfiguration config;

    private Realm(RealmConfiguration config) { this.config = config; }
    public static void init(Context context) { initialized = true; }
    public static Object getDefaultModule() { return DEFAULT_MODULE; }
    public static void setDefaultConfiguration(RealmConfiguration c) { defaultConfig = c; }
    public static RealmConfiguration getDefaultConfiguration() { return defaultConfig; }

    public static Realm getDefaultInstance() {
        if (!initialized || defaultConfig == null) throw new IllegalStateException("Realm not set up");
        return new Realm(defaultConfig);
    }

    public void close() {}
    /**
     * Always returns true and deletes nothing, unlike Realm, which deletes the configuration's
     * files.
     */
    public static boolean deleteRealm(RealmConfiguration config) { return true; }
}
