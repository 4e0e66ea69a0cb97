/*
 * Keeps one shared ConfigHandler, replaced on each setInstanceWithContext call. It holds the
 * application context, so the raw resource can still be read after the calling activity is gone.
 */
package com.velsazo.mystart.config;

import android.content.Context;

import com.velsazo.mystart.R;
import com.velsazo.mystart.manager.ConfigManager;
import com.velsazo.mystart.model.Config;
import com.velsazo.mystart.network.API;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

/**
 * Answers the config at once: the one bundled in res/raw/config.json, or, after
 * setConfigBehaviourRemote(), the server's config held by ConfigManager.
 */
public class ConfigHandler {
    private static ConfigHandler instance;

    private final Context context;
    private Config localConfig;
    private boolean remote;

    private ConfigHandler(Context context) {
        this.context = context.getApplicationContext();
    }

    public static void setInstanceWithContext(Context context) {
        instance = new ConfigHandler(context);
    }

    public static ConfigHandler getInstance() {
        return instance;
    }

    public void setConfigBehaviourRemote() {
        remote = true;
    }

    public Config getConfig() {
        // Remote mode still falls back to the bundled file while ConfigManager has no config.
        if (remote && ConfigManager.config != null) {
            return ConfigManager.config;
        }
        // The bundled file is parsed once and cached; an IOException returns null and leaves the
        // cache empty, so the next call tries again.
        if (localConfig == null) {
            try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.config), StandardCharsets.UTF_8)) {
                localConfig = API.getGson().fromJson(reader, Config.class);
            } catch (java.io.IOException e) {
                return null;
            }
        }
        return localConfig;
    }
}
