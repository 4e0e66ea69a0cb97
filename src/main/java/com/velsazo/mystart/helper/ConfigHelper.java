/*
 * Loads the config from ConfigHandler in getConfig, reports the outcome to the delegate, then
 * serves the menu and dashboard from that config.
 */
package com.velsazo.mystart.helper;

import android.content.Context;

import com.velsazo.mystart.config.ConfigHandler;
import com.velsazo.mystart.interfaces.ConfigDelegate;
import com.velsazo.mystart.model.Config;
import com.velsazo.mystart.model.Dashboard;
import com.velsazo.mystart.model.Menu;

public class ConfigHelper {
    private final ConfigDelegate delegate;
    private Config config;

    public ConfigHelper(ConfigDelegate delegate, Context context) {
        this.delegate = delegate;
    }

    public void getConfig() {
        config = ConfigHandler.getInstance().getConfig();
        if (config != null) {
            delegate.onConfigLoaded();
        } else {
            delegate.onConfigError();
        }
    }

    /**
     * Valid only after getConfig has reported onConfigLoaded; before that, config is null.
     */
    public Menu getMenu() {
        return config.getMenu();
    }

    public Dashboard getDashboard() {
        return config.getDashboard();
    }
}
