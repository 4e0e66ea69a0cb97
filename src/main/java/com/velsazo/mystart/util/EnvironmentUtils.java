/*
 * Reads the environment from a string resource once, in a lazily created singleton.
 */
package com.velsazo.mystart.util;

import android.content.res.Resources;

import com.velsazo.mystart.R;

import java.util.Locale;

public class EnvironmentUtils {
    public enum Environment {
        DEVELOPMENT, STAGING, PRODUCTION
    }

    private static EnvironmentUtils instance;
    private final Environment environment;

    private EnvironmentUtils(Resources resources) {
        // valueOf needs the exact constant name, e.g. "STAGING"; other text, lowercase included,
        // throws IllegalArgumentException.
        environment = Environment.valueOf(resources.getString(R.string.environment));
    }

    public static EnvironmentUtils getInstance(Resources resources) {
        if (instance == null) {
            instance = new EnvironmentUtils(resources);
        }
        return instance;
    }

    public Environment getEnvironment() {
        return environment;
    }

    /**
     * Lowercases the given value, not the stored one: PRODUCTION gives "production", independent
     * of device language.
     */
    public String getEnvironmentName(Environment environment) {
        return environment.name().toLowerCase(Locale.ROOT);
    }
}
