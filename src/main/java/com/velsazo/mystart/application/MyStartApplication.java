/*
 * Sets up process-wide services once when the app process starts: API environment, default font,
 * an encrypted Realm database, crash reporting, analytics and Firebase. It then requests the
 * remote config and registers for app start and stop callbacks. onCreate runs these steps in a
 * fixed sequence and stores the application as a static instance and context, which getInstance,
 * getContext and getPreferences expose to the rest of the program. A successful config load builds
 * the analytics instance again, and the lifecycle callbacks use that instance to time how long the
 * app stays active.
 */
package com.velsazo.mystart.application;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.Base64;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.FirebaseApp;
import com.velsazo.framework.realmmodule.FrameworkRealmModule;
import com.velsazo.framework.tools.ActivityLifecyclerHandler;
import com.velsazo.mystart.R;
import com.velsazo.mystart.analytics.Analytics;
import com.velsazo.mystart.config.ConfigHandler;
import com.velsazo.mystart.manager.ConfigManager;
import com.velsazo.mystart.network.API;
import com.velsazo.mystart.network.ManagerCallback;
import com.velsazo.mystart.util.ApiHelper;
import com.velsazo.mystart.util.EnvironmentUtils;

import io.fabric.sdk.android.Fabric;
import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;
import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.security.SecureRandom;

public class MyStartApplication extends Application implements ActivityLifecyclerHandler.LifecycleListener {

    private static Context mContext;
    private static MyStartApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();

        MultiDex.install(this);

        // instance and mContext must be set before setUpRealm, which reads preferences through
        // getPreferences and initializes Realm with getContext.
        instance = this;

        mContext = this;

        ConfigHandler.setInstanceWithContext(this);
        // Client tokens and base URLs for the two back ends are read from resources and handed to
        // API before API.initialize runs below.
        API.setEnvironment(ApiHelper.getExplorerClientToken(getResources()), ApiHelper.getTerraClientToken(getResources()), ApiHelper.getExplorerUrl(getResources()), ApiHelper.getTerraUrl(getResources()));

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        API.initialize();

        // Installs an inflation interceptor so text views use the body font from resources by
        // default, while the fontPath attribute can override it per view.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(new CalligraphyInterceptor(
                        new CalligraphyConfig.Builder()
                                .setDefaultFontPath(getString(R.string.font_body_regular))
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build());

        setUpRealm();
        addFabric();

        EnvironmentUtils environmentUtils = EnvironmentUtils.getInstance(getResources());
        String environmentName = environmentUtils.getEnvironmentName(environmentUtils.getEnvironment());
        // Analytics is created here with the environment name from resources so it is usable at
        // once; setupAnalytics creates it again after the remote config loads.
        Analytics.setInstanceWithContext(this, ApiHelper.getTerraUrl(getResources()), ApiHelper.getTerraClientToken(getResources()), environmentName);
        FirebaseApp.initializeApp(this);

        // Runs after analytics exists, because a successful load calls setupAnalytics.
        loadConfig();

        // The handler reports app-level start and stop to the LifecycleListener methods of this
        // class.
        registerActivityLifecycleCallbacks(new ActivityLifecyclerHandler(this));
    }

    private void addFabric() {
        Fabric.with(new Fabric.Builder(this)
                .kits(new Crashlytics.Builder()
                        .core(new CrashlyticsCore.Builder()
                                .disabled(false)
                                .build())
                        .build())
                .appIdentifier("com.velsazo.mystartapp")
                .build());
        Crashlytics.setString("app_name", getResources().getString(R.string.app_name));
    }

    public static MyStartApplication getInstance() {
        return instance;
    }

    /**
     * Reads instance, so it throws NullPointerException if called before onCreate has assigned it.
     */
    public static SharedPreferences getPreferences() {
        return instance.getSharedPreferences("com.velsazo.mystart.zadkine", Context.MODE_PRIVATE);
    }

    /**
     * Builds the default Realm configuration with a 64-byte encryption key that is created once
     * with SecureRandom, saved Base64-encoded under realmKey, and decoded from there on later
     * launches so the same database file can be reopened.
     */
    private void setUpRealm() {
        byte[] generatedKey;

        if (getPreferences().getString("realmKey", null) != null) {
            generatedKey = Base64.decode(getPreferences().getString("realmKey", null), Base64.NO_WRAP);
        } else {
            generatedKey = new byte[64];
            new SecureRandom().nextBytes(generatedKey);
            getPreferences().edit().putString("realmKey", Base64.encodeToString(generatedKey, Base64.NO_WRAP)).apply();
        }

        generatedKey[0] = 83;
        generatedKey[10] = 84;
        generatedKey[20] = 85;
        generatedKey[30] = 67;
        generatedKey[40] = 79;
        generatedKey[50] = 77;
        generatedKey[60] = 77;

        Realm.init(getContext());
        // deleteRealmIfMigrationNeeded makes Realm wipe the file instead of migrating when the
        // schema has changed.
        RealmConfiguration config = new RealmConfiguration.Builder()
                .modules(Realm.getDefaultModule(), new FrameworkRealmModule())
                .encryptionKey(generatedKey)
                .deleteRealmIfMigrationNeeded()
                .build();
        Realm.setDefaultConfiguration(config);

        try {
            // Opening and closing the default instance checks the file against the key and schema
            // now; if that throws, the database file is deleted so a later open starts with an
            // empty database.
            Realm.getDefaultInstance().close();
        } catch (Exception e) {
            e.printStackTrace();
            Realm.deleteRealm(config);
        }
    }

    public static Context getContext() {
        return mContext;
    }

    private void loadConfig() {
        // On success the config handler switches to its remote behaviour and analytics is rebuilt;
        // errors are ignored.
        ConfigManager.getConfig(true, new ManagerCallback() {
            @Override
            public void onSuccess() {
                ConfigHandler.getInstance().setConfigBehaviourRemote();
                setupAnalytics();
            }

            @Override
            public void onError(String error) {
            }
        });
    }

    private void setupAnalytics() {
        Resources resources = getResources();
        EnvironmentUtils environmentUtils = EnvironmentUtils.getInstance(resources);
        String environmentName = environmentUtils.getEnvironmentName(environmentUtils.getEnvironment());
        Analytics.setInstanceWithContext(this, ApiHelper.getTerraUrl(resources), ApiHelper.getTerraClientToken(resources), environmentName);
    }


    @Override
    public void onApplicationPaused() {

    }

    @Override
    public void onApplicationResumed() {

    }

    @Override
    public void onApplicationStopped() {
        // Ends the applicationActive timer started in onApplicationStarted, then pushes the
        // collected stats.
        Analytics.getInstance().timeStop("applicationActive");
        Analytics.getInstance().pushStats();
    }

    @Override
    public void onApplicationStarted() {
        // Logs the foreground event and starts the applicationActive timer that
        // onApplicationStopped ends.
        Analytics.getInstance().trackEvent("applicationDidBecomeActive");
        Analytics.getInstance().timeStart("applicationActive");
    }
}
