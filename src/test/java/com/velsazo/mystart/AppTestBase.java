/*
 * Base for Robolectric screen tests that run against a local stub server. Subclasses open
 * activities through start, which records each controller so the @After hook can destroy them and
 * then wait for the app's request pool to go idle. Replies arrive on background threads and reach
 * the UI through the paused main looper, so every wait goes through waitUntil, which advances that
 * looper in 10 ms steps between checks. The view helpers walk the tree depth first and skip any
 * view that is not VISIBLE, together with everything under it.
 */
package com.velsazo.mystart;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.velsazo.mystart.activity.OverviewActivity;
import com.velsazo.mystart.manager.UserManager;
import com.velsazo.mystart.network.API;
import com.velsazo.mystart.network.ManagerCallback;
import com.velsazo.mystart.util.ApiHelper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubserver.StubServer;

/** Starts the stub server; logs in and opens the main screen as the app does. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    /**
     * Every controller opened by start in the current test, in start order; emptied after each
     * test so the next one begins with none.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // Runs once per test class before any of its tests, so all tests of a class share this
        // server.
        StubServer.start(8765);
    }

    /** Closes the activities, then lets the requests still running answer here and not in the next test. */
    @After
    public void closeActivities() throws Exception {
        // Takes each activity through pause, stop and destroy before the request pool is drained.
        for (ActivityController<?> controller : controllers) controller.pause().stop().destroy();
        controllers.clear();
        // The app's request pool is a private static field read by reflection; the cast requires
        // it to be a ThreadPoolExecutor.
        java.lang.reflect.Field executor = API.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ThreadPoolExecutor requests = (ThreadPoolExecutor) executor.get(null);
        // getActiveCount counts threads running a task right now, so this waits, at most 10 s,
        // until no request is in flight.
        waitUntil(() -> requests.getActiveCount() == 0);
        // Runs the callbacks those last requests posted, so they land in this test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, at most 10 s. */
    public static void waitUntil(BooleanSupplier condition) {
        // Wall-clock deadline 10 000 ms ahead; the looper time advanced below is separate from it.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Advancing the paused main looper by 10 ms runs posted callbacks and delayed ones
            // that fall due, so the check below sees their effects.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // Checked after idling, so even a condition that is already true costs one 10 ms step;
            // passing () -> true just flushes the looper once.
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            // Gives background request threads time to finish; an interrupt is rethrown unchecked.
            try { Thread.sleep(5); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    public static String login(String username, String password) {
        // One-slot array because the anonymous callback can only capture effectively final locals;
        // null means no answer yet, "ok" means success, anything else is the error text.
        String[] result = new String[1];
        UserManager.login(username, password, new ManagerCallback() {
            @Override public void onSuccess() { result[0] = "ok"; }
            @Override public void onError(String error) { result[0] = error; }
        });
        // An error callback with a null message leaves the slot null, so this wait would end in
        // the 10 s AssertionError.
        waitUntil(() -> result[0] != null);
        return result[0];
    }

    /** Points the app at a closed port (down) or back at the stub server. */
    public static void servers(boolean up) {
        Resources r = RuntimeEnvironment.getApplication().getResources();
        // When down, the same closed-port URL is used for both base URLs; the client tokens stay
        // the same either way.
        String explorer = up ? ApiHelper.getExplorerUrl(r) : "http://localhost:1/";
        // Argument order is explorer token, terra token, explorer URL, terra URL.
        API.setEnvironment(ApiHelper.getExplorerClientToken(r), ApiHelper.getTerraClientToken(r), explorer, up ? ApiHelper.getTerraUrl(r) : explorer);
    }

    public static Intent nextStarted() {
        // Removes and returns the oldest started-activity intent not yet read, or null when there
        // is none, so each call sees a new one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // when this returns.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Logs in as the stub server's user and opens the main screen, by default on the dashboard. */
    protected OverviewActivity startOverview(Intent intent) {
        // Logs in first, so the activity starts with a session.
        login("demo", "demo123");
        OverviewActivity activity = start(OverviewActivity.class, intent);
        // Returns only once a fragment sits in the page container.
        waitUntil(() -> page(activity) != null);
        return activity;
    }

    protected OverviewActivity startOverview() {
        return startOverview(new Intent());
    }

    public static Fragment page(OverviewActivity activity) {
        // Null until a page fragment has been added.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The texts of every shown TextView under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view yields nothing, and its children are not visited even if they are visible
        // themselves.
        if (view.getVisibility() != View.VISIBLE) return texts;
        // Empty texts are skipped; a view's own text comes before its children's, so a row holding
        // a title and a subtitle gives [title, subtitle].
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) texts.add(((TextView) view).getText().toString());
        // The instanceof test sits in the loop condition, so for a view that is not a group the
        // loop runs no passes.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        return texts;
    }

    /** The shown view whose text is that text. */
    public static View find(View view, String text) {
        // A hidden subtree is never searched.
        if (view.getVisibility() != View.VISIBLE) return null;
        // Exact match on the whole text; the first hit in depth-first order wins.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
