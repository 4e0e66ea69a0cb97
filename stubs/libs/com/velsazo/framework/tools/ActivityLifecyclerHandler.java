// Stand-in for the framework library: app visibility.
package com.velsazo.framework.tools;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityLifecyclerHandler implements Application.ActivityLifecycleCallbacks {
    public interface LifecycleListener {
        void onApplicationPaused();
        void onApplicationResumed();
        void onApplicationStopped();
        void onApplicationStarted();
    }

    private final LifecycleListener listener;
    private int started, resumed;

    public ActivityLifecyclerHandler(LifecycleListener listener) { this.listener = listener; }

    @Override public void onActivityStarted(Activity a) {
        if (started++ == 0) listener.onApplicationStarted();
    }

    @Override public void onActivityStopped(Activity a) {
        if (started > 0 && --started == 0) listener.onApplicationStopped();
    }

    @Override public void onActivityResumed(Activity a) {
        if (resumed++ == 0) listener.onApplicationResumed();
    }

    @Override public void onActivityPaused(Activity a) {
        if (resumed > 0 && --resumed == 0) listener.onApplicationPaused();
    }

    @Override public void onActivityCreated(Activity a, Bundle b) { }
    @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
    @Override public void onActivityDestroyed(Activity a) { }
}
