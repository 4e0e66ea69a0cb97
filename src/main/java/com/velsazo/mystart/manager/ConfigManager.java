/*
 * Fetches the server config through API, stores it in the static config field, and rebuilds
 * contactItems from its contact fields. Observers are then told before the caller's callback runs.
 * The static fields are shared across the app, and ConfigHandler reads config once remote mode is
 * on.
 */
package com.velsazo.mystart.manager;

import com.velsazo.mystart.model.Config;
import com.velsazo.mystart.model.ContactItem;
import com.velsazo.mystart.network.API;
import com.velsazo.mystart.network.ManagerCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the server's config and one contact item per contact channel that it sets.
 */
public class ConfigManager {
    public static Config config;
    public static final ArrayList<ContactItem> contactItems = new ArrayList<>();
    private static final List<ConfigObserver> observers = new ArrayList<>();

    public interface ConfigObserver {
        void configUpdated();
    }

    public static void addConfigObserver(ConfigObserver observer) {
        observers.add(observer);
    }

    public static void removeConfigObserver(ConfigObserver observer) {
        observers.remove(observer);
    }

    public static void getConfig(boolean useCache, ManagerCallback callback) {
        API.getConfig(useCache, new API.Callback<Config>() {
            @Override
            public void onSuccess(Config result) {
                config = result;
                // Clearing first keeps repeated fetches from piling up duplicates; the six calls
                // fix the order of the contact items.
                contactItems.clear();
                addContactItem(ContactItem.Type.PHONE, result.getContactPhone());
                addContactItem(ContactItem.Type.EMAIL, result.getContactEmail());
                addContactItem(ContactItem.Type.FACEBOOK, result.getContactFacebook());
                addContactItem(ContactItem.Type.TWITTER, result.getContactTwitter());
                addContactItem(ContactItem.Type.GOOGLE_PLUS, result.getContactGoogleplus());
                addContactItem(ContactItem.Type.INSTAGRAM, result.getContactInstagram());
                // Observers are walked over a copy, so one may remove itself inside configUpdated
                // without a ConcurrentModificationException.
                for (ConfigObserver observer : new ArrayList<>(observers)) {
                    observer.configUpdated();
                }
                callback.onSuccess();
            }

            @Override
            public void onError(String error) {
                // On error config and contactItems keep their previous contents and no observer is
                // told.
                callback.onError(error);
            }
        });
    }

    private static void addContactItem(ContactItem.Type type, String value) {
        // Only the channel type is stored; null, blank or whitespace-only values leave their
        // channel out, e.g. a config with just a phone and an email gives two items.
        if (value != null && !value.trim().isEmpty()) {
            contactItems.add(new ContactItem(type));
        }
    }
}
