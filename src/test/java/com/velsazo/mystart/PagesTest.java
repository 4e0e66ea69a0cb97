/*
 * Tests the FAQ, news and notification pages and the news item screen, each opened through the
 * page extra. swipeRefresh calls the refresh listener straight from the layout in place of a pull
 * gesture, and refreshFailsAfterLeaving checks that a refresh failing after the user has moved to
 * another page still ends its indicator.
 */
package com.velsazo.mystart;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsazo.mystart.activity.NewsItemActivity;
import com.velsazo.mystart.activity.OverviewActivity;
import com.velsazo.mystart.adapter.NotificationAdapter;
import com.velsazo.mystart.fragment.FAQFragment;
import com.velsazo.mystart.fragment.NotificationsFragment;
import com.velsazo.mystart.manager.FaqManager;
import com.velsazo.mystart.manager.NewsManager;
import com.velsazo.mystart.manager.NotificationManager;
import com.velsazo.mystart.model.Notification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

public class PagesTest extends AppTestBase {

    private static void swipeRefresh(OverviewActivity activity, int id) {
        // Reads the listener from the layout's private mListener field; the call runs the same
        // code a pull would, without the gesture.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(activity.findViewById(id), "mListener").onRefresh();
    }

    /** A refresh that fails after the page is left must not crash. */
    private static void refreshFailsAfterLeaving(OverviewActivity activity, int id) {
        SwipeRefreshLayout refresh = activity.findViewById(id);
        // Servers go down first so the refresh fails; they stay down after this returns.
        servers(false);
        swipeRefresh(activity, id);
        // Leaving before the reply arrives is the case under test.
        activity.goToPage("menu_module_faq");
        waitUntil(() -> !refresh.isRefreshing());
    }

    private OverviewActivity open(String page) {
        return startOverview(new Intent().putExtra("page", page));
    }

    @Test
    @Config(qualifiers = "h240dp")
    public void faqPageListsEveryFaqThatTogglesAndShowsEmptyView() {
        OverviewActivity activity = open("menu_module_faq");
        RecyclerView list = activity.findViewById(R.id.recycler_view_faq);
        waitUntil(() -> list.getChildCount() == 5);
        // The fifth row's answer; clicking that row expands it.
        View answer = list.getChildAt(4).findViewById(R.id.text_view_answer);
        list.getChildAt(4).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        // Rebinding that holder to position 0, as recycling would, must collapse the answer again.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(list.getChildAt(4)), 0);
        assertEquals(View.GONE, answer.getVisibility());

        FaqManager.faqs.clear();
        ((FAQFragment) page(activity)).faqUpdated();
        // With the list emptied and the page told, the empty view shows.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_no_faq).getVisibility());
        // A refresh brings all five back.
        swipeRefresh(activity, R.id.swipe_refresh_layout_faq);
        waitUntil(() -> list.getChildCount() == 5);
    }

    @Test
    public void newsPageShowsItemsAndLoadsPagesOfTenAtTheEnd() {
        OverviewActivity activity = open("menu_module_news");
        RecyclerView list = activity.findViewById(R.id.recycler_view_news);
        // The first page holds ten items; more than one row must be laid out for the checks below.
        waitUntil(() -> NewsManager.newsItems.size() == 10 && list.getChildCount() > 1);
        // A row shows title, subtitle, then date and time.
        assertEquals(Arrays.asList("Welcome to My Start", "Update 1", "05 Nov | 14:30"), texts(list.getChildAt(0)));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.image_view_image).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.image_view_image).getVisibility());
        // A row with an image is taller than one without.
        assertTrue(list.getChildAt(0).getHeight() > list.getChildAt(1).getHeight());

        List<Integer> counts = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            // Records the adapter's item count after each range insert.
            @Override public void onItemRangeInserted(int start, int count) { counts.add(list.getAdapter().getItemCount()); }
        });
        // Scrolling to the last of the ten loads the next page.
        list.scrollToPosition(9);
        waitUntil(() -> NewsManager.newsItems.size() == 20);
        // Only one range insert is seen while the second page loads, and it leaves the adapter at
        // 11 items.
        assertEquals(Arrays.asList(11), counts);
        // Ids run on across pages: the 11th item has id 11.
        assertEquals(11, NewsManager.newsItems.get(10).getId());
        list.scrollToPosition(19);
        // The third page brings only three items, 23 in all.
        waitUntil(() -> NewsManager.newsItems.size() == 23);
        assertEquals(23, NewsManager.newsItems.get(22).getId());

        swipeRefresh(activity, R.id.swipe_refresh_layout_news);
        // A refresh drops back to the first ten, and paging works again from there.
        waitUntil(() -> NewsManager.newsItems.size() == 10);
        list.scrollToPosition(9);
        waitUntil(() -> NewsManager.newsItems.size() == 20);
        // Ends with the servers down and the FAQ page shown.
        refreshFailsAfterLeaving(activity, R.id.swipe_refresh_layout_news);
    }

    @Test
    public void tappedNewsItemOpensItsScreen() {
        RecyclerView list = open("menu_module_news").findViewById(R.id.recycler_view_news);
        waitUntil(() -> list.getChildCount() > 0);
        list.getChildAt(0).performClick();
        Intent intent = nextStarted();
        // The tapped item's id travels in the newsItem.id extra; the first item's is 1.
        assertEquals(1, intent.getIntExtra("newsItem.id", 0));
        NewsItemActivity item = start(NewsItemActivity.class, intent);
        assertEquals("Welcome to My Start", ((TextView) item.findViewById(R.id.text_view_title)).getText().toString());
        assertEquals("05 Nov | 14:30", ((TextView) item.findViewById(R.id.text_view_date_time)).getText().toString());
        assertEquals("Welcome to My Start: read on.", ((TextView) item.findViewById(R.id.text_view_description)).getText().toString().trim());
        ImageView image = item.findViewById(R.id.image_view_image);
        assertEquals(View.VISIBLE, image.getVisibility());
        // The image view is shown at once; its drawable arrives later.
        waitUntil(() -> image.getDrawable() != null);
    }

    @Test
    @Config(qualifiers = "h900dp")
    public void notificationsShowUnreadCountAndTapMarksRead() {
        OverviewActivity activity = open("menu_module_notifications");
        RecyclerView list = activity.findViewById(R.id.recycler_view_notifications);
        // Position 0 is the unread-count header; at least ten notifications follow it.
        waitUntil(() -> list.getAdapter().getItemCount() >= 11 && list.getChildCount() > 5);
        NotificationAdapter adapter = (NotificationAdapter) list.getAdapter();
        int position = 1;
        while (adapter.getItem(position).isRead()) position++;
        // The first unread notification after the header; the loop above relies on one existing.
        Notification unread = adapter.getItem(position);
        // The header must show the manager's unread count.
        long before = NotificationManager.notifications.stream().filter(n -> !n.isRead()).count();
        assertEquals(before + " unread", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, list.getChildAt(position).findViewById(R.id.image_view_unread).getVisibility());
        // Row 4 shows no dot; tapping it below leaves the count alone, while tapping the unread
        // row lowers it by one.
        assertEquals(View.INVISIBLE, list.getChildAt(4).findViewById(R.id.image_view_unread).getVisibility());

        list.getChildAt(4).performClick();
        list.getChildAt(position).performClick();
        waitUntil(() -> ((TextView) list.getChildAt(0)).getText().toString().equals((before - 1) + " unread"));
        assertEquals(View.INVISIBLE, list.getChildAt(position).findViewById(R.id.image_view_unread).getVisibility());
        swipeRefresh(activity, R.id.swipe_refresh_layout_notifications);
        // The wait ends once the manager's first entry is a different object from the one tapped.
        waitUntil(() -> NotificationManager.notifications.get(0) != unread);
        // After the refresh the tapped notification still reads as read.
        assertTrue(adapter.getItem(position).isRead());

        NotificationManager.notifications.clear();
        ((NotificationsFragment) page(activity)).notificationsUpdated();
        // An empty list, once the page is told, shows the empty view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_layout_no_notifications).getVisibility());
    }
}
