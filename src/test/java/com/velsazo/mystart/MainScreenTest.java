/*
 * Tests the main screen's navigation: bottom-bar tabs pick the page fragment, the toolbar title
 * and icon, and the selected tab; the More tab toggles a menu of further pages; a page extra
 * chooses the start page; back closes the title drop-down before finishing; and connectivity
 * broadcasts drive the offline snackbar and the reload on reconnect. Tabs are found by their label
 * text through find.
 */
package com.velsazo.mystart;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.mystart.activity.OverviewActivity;
import com.velsazo.mystart.fragment.DashboardFragment;
import com.velsazo.mystart.fragment.DynamicContentFragment;
import com.velsazo.mystart.fragment.FAQFragment;
import com.velsazo.mystart.fragment.MoreMenuFragment;
import com.velsazo.mystart.fragment.NewsFragment;
import com.velsazo.mystart.manager.FaqManager;
import com.velsazo.mystart.util.NetworkChangeBroadcastReceiver;
import com.velsazo.mystart.view.CustomSpinner;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowNetworkInfo;

public class MainScreenTest extends AppTestBase {

    @Test
    public void tabsOpenPagesWithTitleIconAndSelection() {
        OverviewActivity activity = startOverview();
        View bar = activity.findViewById(R.id.bottom_navigation);
        TextView title = activity.findViewById(R.id.toolbar_title);
        assertTrue(page(activity) instanceof DashboardFragment);
        assertEquals("Dashboard", title.getText().toString());

        // Tabs are matched by label; the FAQ page's toolbar title comes from a string resource,
        // not from the tab label.
        find(bar, "Questions").performClick();
        assertTrue(page(activity) instanceof FAQFragment);
        assertEquals(activity.getString(R.string.fragment_dashboard_faq_title), title.getText().toString());
        // Only the tapped tab is selected.
        assertTrue(find(bar, "Questions").isSelected());
        assertFalse(find(bar, "Dashboard").isSelected());

        find(bar, "News").performClick();
        assertTrue(page(activity) instanceof NewsFragment);
        assertEquals("News", title.getText().toString());
        ImageView icon = activity.findViewById(R.id.toolbar_icon);
        // The shadow reports which drawable resource the toolbar icon was built from.
        assertEquals(R.drawable.ic_menu_news, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void moreMenuListsTheRestHidesToolbarAndOpensChosenPage() {
        OverviewActivity activity = startOverview();
        View bar = activity.findViewById(R.id.bottom_navigation);
        View toolbar = activity.findViewById(R.id.toolbar_overview);
        find(bar, "More").performClick();
        assertTrue(page(activity) instanceof MoreMenuFragment);
        // The menu page hides the toolbar; tapping More again returns to the dashboard and shows
        // it.
        assertEquals(View.GONE, toolbar.getVisibility());
        find(bar, "More").performClick();
        assertTrue(page(activity) instanceof DashboardFragment);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        find(bar, "More").performClick();
        RecyclerView list = activity.findViewById(R.id.more_menu_list);
        waitUntil(() -> list.getChildCount() == 1);
        // The menu lists just the content page.
        assertEquals(Collections.singletonList("Content"), texts(list));
        list.getChildAt(0).performClick();
        // Choosing it opens that page with the toolbar back and its title set.
        assertTrue(page(activity) instanceof DynamicContentFragment);
        assertEquals(View.VISIBLE, toolbar.getVisibility());
        assertEquals("Content", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void pageExtraOpensThatPageAtStart() {
        OverviewActivity activity = startOverview(new Intent().putExtra("page", "menu_module_faq"));
        assertTrue(page(activity) instanceof FAQFragment);
    }

    @Test
    public void backClosesOpenTitleDropDownElseFinishes() {
        OverviewActivity activity = startOverview(new Intent().putExtra("page", "menu_module_content"));
        CustomSpinner spinner = activity.findViewById(R.id.spinner);
        // Waits until the drop-down header has been filled from the loaded categories.
        waitUntil(() -> texts(spinner).size() > 0);
        spinner.getChildAt(0).performClick();
        assertTrue(spinner.isShowing());
        // The first back only closes the open drop-down; the second finishes the activity.
        activity.onBackPressed();
        assertFalse(spinner.isShowing());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void lostConnectionShowsSnackbarAndReconnectReloadsPages() {
        OverviewActivity activity = startOverview();
        // Waits for the FAQ widget's first question, so the initial load is over before reloads
        // are counted.
        waitUntil(() -> texts(activity.findViewById(R.id.dashboard_container)).contains("How do I log in?"));
        int[] reloads = {0};
        FaqManager.FaqsObserver observer = () -> reloads[0]++;
        FaqManager.addFaqsObserver(observer);
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);

        // A device hands the receiver that the activity registered the activity as its context.
        BroadcastReceiver receiver = shadowOf(activity.getApplication()).getRegisteredReceivers().stream()
                .map(wrapper -> wrapper.broadcastReceiver).filter(r -> r instanceof NetworkChangeBroadcastReceiver).findFirst().get();
        View coordinator = activity.findViewById(R.id.coordinator_layout_overview_activity);
        // No active network means the device is offline.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        // A pending result whose sixth argument marks it sticky makes this delivery look like the
        // replay sent on registration; the assert after it shows that one brings no snackbar.
        receiver.setPendingResult(new BroadcastReceiver.PendingResult(0, null, null, 0, false, true, null, 0, 0));
        receiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Always true, so this only flushes the main looper once.
        waitUntil(() -> true);
        assertNull(find(coordinator, activity.getString(R.string.network_disconnected)));
        // Without a pending result, the next delivery is an ordinary broadcast.
        receiver.setPendingResult(null);
        receiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> find(coordinator, activity.getString(R.string.network_disconnected)) != null);
        // Losing the connection shows the snackbar but reloads nothing.
        assertEquals(0, reloads[0]);

        // A connected Wi-Fi network; the following broadcast makes the page reload its FAQs.
        shadowOf(connectivityManager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        receiver.onReceive(activity, new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        waitUntil(() -> reloads[0] > 0);
        // Removed so the counter stops with this test.
        FaqManager.removeFaqsObserver(observer);
    }
}
