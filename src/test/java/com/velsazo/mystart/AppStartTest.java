/*
 * Tests app start-up against a stub server using AppTestBase helpers: the main screen's menu and
 * widgets, the stored Realm key and config replacement, the login redirect and login results,
 * staying on screen with a token or with servers down, and stats pushes.
 */
package com.velsazo.mystart;

import static org.junit.Assert.*;

import android.content.Intent;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.velsazo.mystart.activity.LoginActivity;
import com.velsazo.mystart.activity.OverviewActivity;
import com.velsazo.mystart.analytics.Analytics;
import com.velsazo.mystart.application.MyStartApplication;
import com.velsazo.mystart.config.ConfigHandler;
import com.velsazo.mystart.manager.UserManager;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;
import stubserver.StubServer;

public class AppStartTest extends AppTestBase {

    @Test
    public void mainScreenShowsConfigMenuAndDashboardWidgetsWithServerData() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyStartApplication);
        OverviewActivity activity = startOverview();
        // Menu labels must match these five in order.
        assertEquals(Arrays.asList("Dashboard", "News", "Messages", "Questions", "More"), texts(activity.findViewById(R.id.bottom_navigation)));
        ViewGroup widgets = activity.findViewById(R.id.dashboard_container);
        // Widgets load asynchronously, so the test waits for all three titles, then checks no
        // other widget was added.
        waitUntil(() -> texts(widgets).containsAll(Arrays.asList("Contact My Start Online", "How do I log in?", "Company website")));
        assertEquals(3, widgets.getChildCount());
    }

    @Test
    public void realmKeyIsMadeOnceAndServerConfigReplacesBundledOne() {
        String stored = MyStartApplication.getPreferences().getString("realmKey", null);
        // Stored as Base64 without wraps, the key must be 64 bytes, the length Realm encryption
        // needs.
        byte[] key = Base64.decode(stored, Base64.NO_WRAP);
        assertEquals(64, key.length);
        // The expected encryption key is the stored bytes with fixed values written at every tenth
        // index from 0 to 60.
        int[][] overwrites = {{0, 83}, {10, 84}, {20, 85}, {30, 67}, {40, 79}, {50, 77}, {60, 77}};
        for (int[] overwrite : overwrites) key[overwrite[0]] = (byte) overwrite[1];
        assertArrayEquals(key, Realm.getDefaultConfiguration().getEncryptionKey());
        assertEquals("My Start", Crashlytics.getString("app_name"));
        assertNotNull(Analytics.getInstance());

        // The bundled config is active right after start; the server's config replaces it once it
        // arrives.
        assertEquals("My Start", ConfigHandler.getInstance().getConfig().getClientName());
        waitUntil(() -> "My Start Online".equals(ConfigHandler.getInstance().getConfig().getClientName()));

        // A second onCreate must reuse the stored key, so the encryption key stays the same.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals(stored, MyStartApplication.getPreferences().getString("realmKey", null));
        assertArrayEquals(key, Realm.getDefaultConfiguration().getEncryptionKey());
    }

    @Test
    public void unauthorizedUserLogsInOnLoginScreen() {
        // Without a user token the overview finishes and starts the login screen.
        UserManager.logout();
        OverviewActivity overview = start(OverviewActivity.class, new Intent());
        waitUntil(overview::isFinishing);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        LoginActivity login = start(LoginActivity.class, new Intent());
        TextView error = login.findViewById(R.id.text_view_login_error);
        ((EditText) login.findViewById(R.id.edit_text_username)).setText("demo");
        ((EditText) login.findViewById(R.id.edit_text_password)).setText("wrong");
        // A wrong password shows the server's reason text and stores no token.
        login.findViewById(R.id.button_login).performClick();
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Unauthorized", error.getText().toString());
        assertNull(UserManager.getToken());

        ((EditText) login.findViewById(R.id.edit_text_password)).setText("demo123");
        // The right password stores a token, closes login and opens the overview.
        login.findViewById(R.id.button_login).performClick();
        waitUntil(login::isFinishing);
        assertNotNull(UserManager.getToken());
        assertEquals(OverviewActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void validTokenOrServerDownKeepsUserOnMainScreen() {
        OverviewActivity activity = startOverview();
        waitUntil(() -> texts(activity.findViewById(R.id.dashboard_container)).contains("Company website"));
        assertFalse(activity.isFinishing());

        // With the servers off, the contact error shows while the user stays logged in and on
        // screen.
        servers(false);
        OverviewActivity offline = start(OverviewActivity.class, new Intent());
        waitUntil(() -> offline.findViewById(R.id.text_view_contact_error).getVisibility() == View.VISIBLE);
        assertFalse(offline.isFinishing());
        assertNotNull(UserManager.getToken());
    }

    @Test
    public void appStartStopAndPageChangesArePushedAsStats() throws Exception {
        OverviewActivity activity = startOverview();
        // Counting from here keeps earlier stats pushes from satisfying the wait.
        int received = StubServer.receivedStats.size();
        find(activity.findViewById(R.id.bottom_navigation), "News").performClick();
        // A timer stopped without a start must leave no trace in the pushed stats.
        Analytics.getInstance().timeStop("neverStarted");
        closeActivities();
        waitUntil(() -> StubServer.receivedStats.subList(received, StubServer.receivedStats.size()).stream().anyMatch(s -> s.contains("menu_module_news")));
        // Only the latest push is checked; it must hold the environment, activation event,
        // applicationActive key, dashboard page and the dashboard-to-news change.
        String stats = StubServer.receivedStats.get(StubServer.receivedStats.size() - 1);
        for (String part : new String[] {"\"environment\":\"development\"", "applicationDidBecomeActive", "\"key\":\"applicationActive\"",
                "\"key\":\"menu_module_dashboard\"", "\"from\":\"menu_module_dashboard\",\"to\":\"menu_module_news\""}) {
            assertTrue(part, stats.contains(part));
        }
        assertFalse(stats.contains("neverStarted"));
    }
}
