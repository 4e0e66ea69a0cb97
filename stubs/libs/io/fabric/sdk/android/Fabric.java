// Stand-in for Fabric: keeps its setup in memory.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric instance;
    private final Builder config;

    private Fabric(Builder config) { this.config = config; }
    /**
     * Only stores the instance; Fabric also sets up the given kits here.
     */
    public static synchronized Fabric with(Fabric fabric) { return instance = fabric; }

    public static class Builder {
        private final Context context;
        private Object[] kits = {};
        private String appIdentifier;

        public Builder(Context context) { this.context = context; }
        public Builder kits(Object... kits) { this.kits = kits.clone(); return this; }
        public Builder appIdentifier(String id) { appIdentifier = id; return this; }
        public Fabric build() { return new Fabric(this); }
    }
}
