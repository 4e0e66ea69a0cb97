/*
 * Drives the dashboard page against the stub server: which widget fragments it builds from the
 * config, what a swipe refresh reloads, the six contact channels, expanding FAQ rows, opening
 * links, and how each widget reports a failed load. Each test opens the main screen with
 * startOverview and then waits on view state, since data arrives from background requests.
 */
package com.velsazo.mystart;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsazo.mystart.activity.OverviewActivity;
import com.velsazo.mystart.fragment.DashboardContactFragment;
import com.velsazo.mystart.fragment.DashboardFAQFragment;
import com.velsazo.mystart.fragment.DashboardFragment;
import com.velsazo.mystart.fragment.DashboardInterestingLinksFragment;
import com.velsazo.mystart.fragment.FAQFragment;
import com.velsazo.mystart.manager.ConfigManager;
import com.velsazo.mystart.manager.FaqManager;
import com.velsazo.mystart.manager.LinkManager;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

public class DashboardTest extends AppTestBase {

    @Test
    public void widgetsFollowConfigOnceAndSwipeRefreshReloadsEach() {
        OverviewActivity activity = startOverview();
        DashboardFragment dashboard = (DashboardFragment) page(activity);
        // A second config callback on top of the one from start; the assert below shows it does
        // not add widgets again, and the count stays at three.
        dashboard.onConfigLoaded();
        waitUntil(() -> texts(activity.findViewById(R.id.dashboard_container)).contains("Company website"));
        List<Fragment> widgets = dashboard.getChildFragmentManager().getFragments();
        assertEquals(3, widgets.size());
        // Widgets are added in the order contact, FAQ, links.
        assertTrue(widgets.get(0) instanceof DashboardContactFragment && widgets.get(1) instanceof DashboardFAQFragment && widgets.get(2) instanceof DashboardInterestingLinksFragment);

        // Slot 0 counts config reloads, slot 1 FAQ reloads, slot 2 link reloads; the observers are
        // added after the first load, so only the refresh is counted.
        int[] reloads = new int[3];
        ConfigManager.ConfigObserver config = () -> reloads[0]++;
        FaqManager.FaqsObserver faqs = () -> reloads[1]++;
        LinkManager.LinkObserver links = () -> reloads[2]++;
        ConfigManager.addConfigObserver(config);
        FaqManager.addFaqsObserver(faqs);
        LinkManager.addLinkObserver(links);
        dashboard.onRefresh();
        // The indicator is already off when onRefresh returns, before any of the reloads has
        // answered.
        assertFalse(((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout_dashboard)).isRefreshing());
        waitUntil(() -> reloads[0] > 0 && reloads[1] > 0 && reloads[2] > 0);
        // Observers are registered through static methods, so they are removed here rather than
        // left to the activity teardown.
        ConfigManager.removeConfigObserver(config);
        FaqManager.removeFaqsObserver(faqs);
        LinkManager.removeLinkObserver(links);
    }

    @Test
    @Config(qualifiers = "w600dp")
    public void contactWidgetOpensEachChannelAndLoadsAgainAfterError() {
        OverviewActivity activity = startOverview();
        RecyclerView buttons = activity.findViewById(R.id.recycler_view_dashboard_contact);
        TextView title = activity.findViewById(R.id.text_view_title_contact);
        waitUntil(() -> title.getText().toString().equals("Contact My Start Online") && buttons.getChildCount() == 6);
        // Action and data of each button in list order: a dial intent for the phone number, then
        // view intents for the mail address and the four web pages.
        String[] expected = {Intent.ACTION_DIAL + " tel:+31201234567", Intent.ACTION_VIEW + " mailto:info@mystart.example?subject=Question from the app",
                Intent.ACTION_VIEW + " https://facebook.example/mystart", Intent.ACTION_VIEW + " https://twitter.example/mystart",
                Intent.ACTION_VIEW + " https://plus.example/mystart", Intent.ACTION_VIEW + " https://instagram.example/mystart"};
        for (int i = 0; i < 6; i++) {
            buttons.getChildAt(i).performClick();
            // nextStarted consumes the intent, so each pass reads only the one its own click
            // started.
            Intent intent = nextStarted();
            assertEquals(expected[i], intent.getAction() + " " + intent.getData());
        }

        servers(false);
        // With the server unreachable, the network callback reloads the widget and the load fails.
        dashboard(activity).onNetworkConnected();
        View error = activity.findViewById(R.id.text_view_contact_error);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, buttons.getVisibility());
        servers(true);
        // Tapping the widget is the retry; once the server answers it swaps the error text back
        // for the buttons.
        activity.findViewById(R.id.linear_layout_contact_container).performClick();
        waitUntil(() -> buttons.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void faqWidgetShowsThreeThatToggleAndOpensFaqPage() {
        OverviewActivity activity = startOverview();
        RecyclerView list = activity.findViewById(R.id.recycler_view_dashboard_faq);
        // The widget shows three rows although the manager holds five FAQs.
        waitUntil(() -> list.getChildCount() == 3);
        assertEquals(5, FaqManager.faqs.size());
        View row = list.getChildAt(0);
        TextView question = row.findViewById(R.id.text_view_question);
        TextView answer = row.findViewById(R.id.text_view_answer);
        ImageView toggle = row.findViewById(R.id.image_view_icon_expand_collapse);
        // Expanding shows the answer, turns the arrow 180 degrees and colours the question with
        // the secondary colour; a second click on the row undoes all of it.
        row.performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("Use the username and password you got from HR.", answer.getText().toString().trim());
        assertEquals(180f, toggle.getRotation(), 0f);
        assertEquals(ContextCompat.getColor(activity, R.color.color_secondary), question.getCurrentTextColor());
        // Tapping the answer opens the FAQ's link.
        answer.performClick();
        assertEquals("https://mystart.example/help/login", nextStarted().getDataString());
        row.performClick();
        assertEquals(View.GONE, answer.getVisibility());
        assertEquals(0f, toggle.getRotation(), 0f);

        // The more button swaps the main page to the full FAQ page.
        activity.findViewById(R.id.button_more_faq).performClick();
        assertTrue(page(activity) instanceof FAQFragment);
    }

    @Test
    public void linksWidgetOpensTappedLink() {
        OverviewActivity activity = startOverview();
        RecyclerView list = activity.findViewById(R.id.recycler_view_dashboard_interesting_links);
        waitUntil(() -> list.getChildCount() == 3);
        // A link row shows its title, then its description.
        assertEquals(Arrays.asList("Company website", "All about My Start."), texts(list.getChildAt(0)));
        list.getChildAt(1).performClick();
        assertEquals("https://mystart.example/handbook", nextStarted().getDataString());
    }

    @Test
    public void faqAndLinkWidgetsShowErrorWhenEmptyElseToast() {
        // The manager lists are emptied first, so no data from earlier tests is on hand and the
        // widgets must fall back to their error views.
        FaqManager.faqs.clear();
        LinkManager.links.clear();
        // Login needs the server, so it runs before the servers go down; startOverview is not used
        // because it would log in again.
        login("demo", "demo123");
        servers(false);
        OverviewActivity activity = start(OverviewActivity.class, new Intent());
        View faqError = activity.findViewById(R.id.text_view_faq_error);
        View linksError = activity.findViewById(R.id.text_view_links_error);
        waitUntil(() -> faqError.getVisibility() == View.VISIBLE && linksError.getVisibility() == View.VISIBLE);

        servers(true);
        // Tapping each widget's card retries its load.
        activity.findViewById(R.id.card_view_dashboard_faq_content_wrapper).performClick();
        activity.findViewById(R.id.card_view_dashboard_links_content_wrapper).performClick();
        waitUntil(() -> faqError.getVisibility() == View.GONE && linksError.getVisibility() == View.GONE && !FaqManager.faqs.isEmpty() && !LinkManager.links.isEmpty());

        servers(false);
        // Reset so the count below only covers the toast from this retry.
        ShadowToast.reset();
        // With data already shown, a failed reload shows a toast and keeps the list instead of
        // switching to the error view.
        activity.findViewById(R.id.card_view_dashboard_faq_content_wrapper).performClick();
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(View.GONE, faqError.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.recycler_view_dashboard_faq).getVisibility());

        View faqProgress = activity.findViewById(R.id.progress_bar_faq), linksProgress = activity.findViewById(R.id.progress_bar_links);
        // Both loads fail while the page is being left; both progress bars must still end up
        // hidden.
        activity.findViewById(R.id.card_view_dashboard_faq_content_wrapper).performClick();
        activity.findViewById(R.id.card_view_dashboard_links_content_wrapper).performClick();
        activity.goToPage("menu_module_faq");
        waitUntil(() -> faqProgress.getVisibility() == View.GONE && linksProgress.getVisibility() == View.GONE);
    }

    private static DashboardFragment dashboard(OverviewActivity activity) {
        // Throws ClassCastException when another page is shown.
        return (DashboardFragment) page(activity);
    }
}
