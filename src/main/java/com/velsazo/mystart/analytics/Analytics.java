/*
 * Buffers analytics in memory in one shared instance. trackEvent and trackButtonPressed append
 * event objects, timeStart and timeStop turn start times into durations, and pushStats moves both
 * buffers into a single POST body and starts empty ones. setInstanceWithContext must run first,
 * since getInstance returns null until then.
 */
package com.velsazo.mystart.analytics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.velsazo.mystart.network.API;

import java.util.HashMap;
import java.util.Map;

/**
 * Collects events and timings until pushStats() posts them, with the environment name, to the
 * statistics URL with its client token.
 */
public class Analytics {
    private static Analytics instance;

    private String statsUrl;
    private String clientToken;
    private String environmentName;
    private JsonArray events = new JsonArray();
    private JsonArray timings = new JsonArray();
    private final Map<String, Long> timingStarts = new HashMap<>();

    /**
     * Sets the URL, token and environment; events and timings collected so far are kept.
     */
    public static void setInstanceWithContext(Context context, String statsUrl, String clientToken, String environmentName) {
        if (instance == null) {
            instance = new Analytics();
        }
        instance.statsUrl = statsUrl;
        instance.clientToken = clientToken;
        instance.environmentName = environmentName;
    }

    public static Analytics getInstance() {
        return instance;
    }

    public void trackEvent(String name) {
        JsonObject event = new JsonObject();
        event.addProperty("name", name);
        events.add(event);
    }

    public void trackButtonPressed(String from, String to) {
        JsonObject event = new JsonObject();
        event.addProperty("name", "buttonPressed");
        event.addProperty("from", from);
        event.addProperty("to", to);
        events.add(event);
    }

    public void timeStart(String key) {
        if (key != null) {
            // A second timeStart for the same key overwrites the earlier start; a null key is
            // ignored.
            timingStarts.put(key, System.currentTimeMillis());
        }
    }

    /**
     * Records the time since timeStart(key); a stop without a start records nothing.
     */
    public void timeStop(String key) {
        // remove() reads and clears the start together, so a second stop for the same key records
        // nothing.
        Long start = key != null ? timingStarts.remove(key) : null;
        if (start != null) {
            JsonObject timing = new JsonObject();
            timing.addProperty("key", key);
            // Example: a start at 1000 ms and a stop at 1250 ms record a duration of 250.
            timing.addProperty("duration", System.currentTimeMillis() - start);
            timings.add(timing);
        }
    }

    public void pushStats() {
        JsonObject stats = new JsonObject();
        stats.addProperty("environment", environmentName);
        stats.add("events", events);
        stats.add("timings", timings);
        // The buffers are swapped before the request, so anything tracked while it runs goes into
        // the next push; the callbacks do nothing, so events from a failed push are not put back.
        events = new JsonArray();
        timings = new JsonArray();

        API.request(statsUrl, clientToken, "POST", "stats", stats, false, null, new API.Callback<Object>() {
            @Override
            public void onSuccess(Object result) {
            }

            @Override
            public void onError(String error) {
            }
        });
    }
}
