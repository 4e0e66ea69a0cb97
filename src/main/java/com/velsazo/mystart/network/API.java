/*
 * Sends HTTP requests to two servers, each with its own base URL and client token, and hands
 * parsed answers to callbacks. setEnvironment and initialize must both run before any request,
 * since every request reads the static URLs, tokens, thread pool and main-thread handler they set.
 * Each endpoint method fixes server, HTTP method, path, cache flag and result type and passes them
 * to request, where all network work happens.
 */
package com.velsazo.mystart.network;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velsazo.mystart.application.MyStartApplication;
import com.velsazo.mystart.manager.UserManager;
import com.velsazo.mystart.model.Config;
import com.velsazo.mystart.model.ContentCategory;
import com.velsazo.mystart.model.Faq;
import com.velsazo.mystart.model.Link;
import com.velsazo.mystart.model.NewsItem;
import com.velsazo.mystart.model.Notification;
import com.velsazo.mystart.model.Page;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Requests to the content server (explorer) and the user and statistics server (terra). Requests
 * run off the main thread; answers are parsed with Gson and posted to the main thread.
 */
public class API {
    /**
     * The base URL is joined to the path with no separator, so a base ending in "/v1/" plus
     * "config" gives ".../v1/config".
     */
    private static String explorerClientToken;
    private static String terraClientToken;
    private static String explorerUrl;
    private static String terraUrl;

    /**
     * Set by initialize; request needs the executor and post needs the handler, so initialize must
     * come first.
     */
    private static ExecutorService executor;
    private static Handler mainHandler;
    /**
     * One instance serves request bodies, answers and getGson callers; its date format applies to
     * every Date field it parses.
     */
    private static final Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();

    /**
     * For each request, exactly one of these runs, on the main thread.
     */
    public interface Callback<T> {
        void onSuccess(T result);

        void onError(String error);
    }

    public static void setEnvironment(String explorerToken, String terraToken, String explorerBaseUrl, String terraBaseUrl) {
        explorerClientToken = explorerToken;
        terraClientToken = terraToken;
        explorerUrl = explorerBaseUrl;
        terraUrl = terraBaseUrl;
    }

    public static void initialize() {
        executor = Executors.newCachedThreadPool();
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static Gson getGson() {
        return gson;
    }

    public static void getConfig(boolean useCache, Callback<Config> callback) {
        request(explorerUrl, explorerClientToken, "GET", "config", null, useCache, Config.class, callback);
    }

    public static void getFaqs(boolean useCache, Callback<List<Faq>> callback) {
        // The TypeToken subclass keeps the generic element type, so Gson builds Faq objects rather
        // than maps.
        request(explorerUrl, explorerClientToken, "GET", "faqs", null, useCache, new TypeToken<List<Faq>>() {}.getType(), callback);
    }

    public static void getLinks(boolean useCache, Callback<List<Link>> callback) {
        request(explorerUrl, explorerClientToken, "GET", "links", null, useCache, new TypeToken<List<Link>>() {}.getType(), callback);
    }

    /**
     * offset goes into the query string as is: offset 20 gives the path "news?offset=20".
     */
    public static void getNews(boolean useCache, int offset, Callback<List<NewsItem>> callback) {
        request(explorerUrl, explorerClientToken, "GET", "news?offset=" + offset, null, useCache, new TypeToken<List<NewsItem>>() {}.getType(), callback);
    }

    public static void getContent(boolean useCache, Callback<List<ContentCategory>> callback) {
        request(explorerUrl, explorerClientToken, "GET", "content", null, useCache, new TypeToken<List<ContentCategory>>() {}.getType(), callback);
    }

    public static void getPage(String pageId, Callback<Page> callback) {
        request(explorerUrl, explorerClientToken, "GET", "pages/" + pageId, null, false, Page.class, callback);
    }

    /**
     * The body becomes {"username":…,"password":…}; the answer comes back as a generic JsonObject
     * rather than a model class.
     */
    public static void login(String username, String password, Callback<JsonObject> callback) {
        JsonObject body = new JsonObject();
        body.addProperty("username", username);
        body.addProperty("password", password);
        request(terraUrl, terraClientToken, "POST", "login", body, false, JsonObject.class, callback);
    }

    public static void getUserStatus(Callback<JsonObject> callback) {
        request(terraUrl, terraClientToken, "GET", "user/status", null, false, JsonObject.class, callback);
    }

    public static void getNotifications(boolean useCache, int offset, Callback<List<Notification>> callback) {
        request(terraUrl, terraClientToken, "GET", "notifications?offset=" + offset, null, useCache, new TypeToken<List<Notification>>() {}.getType(), callback);
    }

    public static void markNotificationAsRead(int notificationId, Callback<JsonObject> callback) {
        request(terraUrl, terraClientToken, "POST", "notifications/" + notificationId + "/read", null, false, JsonObject.class, callback);
    }

    /**
     * Sends one request. Answers other than 2xx reach the callback as onError(responseMessage), so
     * a 401 gives "Unauthorized".
     */
    public static <T> void request(String baseUrl, String clientToken, String method, String path, Object body, boolean useCache, Type resultType, Callback<T> callback) {
        executor.execute(() -> {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                connection.setRequestMethod(method);
                connection.setUseCaches(useCache);
                connection.setRequestProperty("X-Client-Token", clientToken);
                // The user token is read only once the application instance exists; before that,
                // requests carry the client token alone.
                String userToken = MyStartApplication.getInstance() != null ? UserManager.getToken() : null;
                if (userToken != null) {
                    connection.setRequestProperty("Authorization", "Bearer " + userToken);
                }
                // doOutput must be set before getOutputStream, which would otherwise throw; the
                // body is sent as UTF-8 JSON.
                if (body != null) {
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    try (OutputStream outputStream = connection.getOutputStream()) {
                        outputStream.write(gson.toJson(body).getBytes(StandardCharsets.UTF_8));
                    }
                }
                // getResponseCode returns -1 for an answer that is not valid HTTP, which falls
                // into the error branch like any non-2xx code.
                int code = connection.getResponseCode();
                if (code < 200 || code >= 300) {
                    String message = connection.getResponseMessage();
                    // With no reason phrase, the error reads "HTTP " plus the code, e.g. "HTTP
                    // 503".
                    post(() -> callback.onError(message != null ? message : "HTTP " + code));
                    return;
                }
                String json = read(connection.getInputStream());
                // A null resultType reports success with null; unparseable JSON throws and reaches
                // onError through the catch.
                T result = resultType == null ? null : gson.fromJson(json, resultType);
                post(() -> callback.onSuccess(result));
            } catch (Exception e) {
                // Covers connection, I/O and parse failures; a message-less exception reports its
                // toString, which at least names its class.
                post(() -> callback.onError(e.getMessage() != null ? e.getMessage() : e.toString()));
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        });
    }

    /**
     * Callbacks run on the main looper, so they may update views directly.
     */
    private static void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    /**
     * Collects the whole body before decoding, so a multi-byte UTF-8 character split across
     * 8192-byte reads still decodes correctly; the stream closes on every exit.
     */
    private static String read(InputStream inputStream) throws java.io.IOException {
        try (InputStream in = inputStream) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }
}
