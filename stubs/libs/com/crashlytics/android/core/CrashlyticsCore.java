// Stand-in for Crashlytics core: a disabled flag.
package com.crashlytics.android.core;

public class CrashlyticsCore {
    private final boolean disabled;

    private CrashlyticsCore(boolean disabled) { this.disabled = disabled; }

    public static class Builder {
        private boolean disabled;

        /**
         * Only stored; in Crashlytics this turns crash reporting off.
         */
        public Builder disabled(boolean d) { disabled = d; return this; }
        public CrashlyticsCore build() { return new CrashlyticsCore(disabled); }
    }
}
