/*
 * Tests the content page: its title drop-down chooses a category and filters the list, rows use
 * two fonts, page rows open a content screen and link rows a browser intent, and a failed load
 * empties the list until a reload. openContentPage sets the activity and list fields, so each test
 * calls it first.
 */
package com.velsazo.mystart;

import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsazo.framework.content.adapters.DynamicContentAdapter;
import com.velsazo.framework.utils.SCFFontCache;
import com.velsazo.mystart.activity.DynamicContentActivity;
import com.velsazo.mystart.activity.OverviewActivity;
import com.velsazo.mystart.fragment.DynamicContentFragment;
import com.velsazo.mystart.view.CustomSpinner;

import java.util.Arrays;

import org.junit.Test;

public class DynamicContentTest extends AppTestBase {

    private OverviewActivity activity;
    private RecyclerView list;

    private void openContentPage() {
        // The page extra opens the main screen on the content page; the first category shows three
        // rows.
        activity = startOverview(new Intent().putExtra("page", "menu_module_content"));
        list = activity.findViewById(R.id.rv_dynamic_content);
        waitUntil(() -> list.getChildCount() == 3);
    }

    @Test
    public void titleDropDownSelectsCategoryAndShowsItsItemsInBothFonts() {
        openContentPage();
        CustomSpinner spinner = activity.findViewById(R.id.spinner);
        // Closed, the drop-down shows just the chosen category followed by the escaped marker
        // character.
        assertEquals(Arrays.asList("Company \u25BE"), texts(spinner));
        // Opening it lists every category after that header.
        spinner.getChildAt(0).performClick();
        assertEquals(Arrays.asList("Company \u25BE", "Company", "Services"), texts(spinner));
        find(spinner, "Services").performClick();
        // Choosing an entry closes the drop-down and puts the choice in the header.
        assertFalse(spinner.isShowing());
        assertEquals("Services \u25BE", texts(spinner).get(0));
        waitUntil(() -> list.getChildCount() == 2);
        assertEquals(Arrays.asList("Facilities", "Office and parking"), texts(list.getChildAt(0)));
        DynamicContentAdapter.ViewHolder row = (DynamicContentAdapter.ViewHolder) list.getChildViewHolder(list.getChildAt(0));
        // assertSame needs the cache to hand out the same Typeface instance for a given resource
        // id each time.
        assertSame(SCFFontCache.getFromResourceId(R.string.font_header_bold, activity), row.title.getTypeface());
        assertSame(SCFFontCache.getFromResourceId(R.string.font_body_regular, activity), row.subtitle.getTypeface());

        ((DynamicContentFragment) page(activity)).onRefresh();
        waitUntil(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_refresh_layout_dynamic_content)).isRefreshing());
        // The refresh keeps the chosen category: afterwards both of its rows are listed, each as
        // title then subtitle.
        assertEquals(Arrays.asList("Facilities", "Office and parking", "Service desk", "Get IT help"), texts(list));
    }

    @Test
    public void pageItemOpensContentScreenAndLinkItemOpensLink() {
        openContentPage();
        // The first row is a page item, so the click starts the content screen with its page id.
        list.getChildAt(0).performClick();
        Intent intent = nextStarted();
        assertEquals(DynamicContentActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("about", intent.getStringExtra("page_id"));
        // The intent is started by hand, since nextStarted only records it.
        DynamicContentActivity page = start(DynamicContentActivity.class, intent);
        TextView title = page.findViewById(R.id.text_view_title);
        waitUntil(() -> title.getText().toString().equals("About us"));
        assertEquals("My Start helps new colleagues find their way.", ((TextView) page.findViewById(R.id.text_view_description)).getText().toString().trim());

        // An id the stub server does not know ends in the error placeholder.
        DynamicContentActivity unknown = start(DynamicContentActivity.class, new Intent().putExtra("page_id", "nope"));
        TextView error = unknown.findViewById(R.id.tv_error_placeholder);
        waitUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("Not Found", error.getText().toString());

        // The third row is a link item and starts a view intent for its address.
        list.getChildAt(2).performClick();
        intent = nextStarted();
        assertEquals(Intent.ACTION_VIEW + " https://mystart.example/careers", intent.getAction() + " " + intent.getData());
    }

    @Test
    public void unreachableServerHidesSpinnerAndShowsErrorUntilReload() {
        openContentPage();
        servers(false);
        ((DynamicContentFragment) page(activity)).onNetworkConnected();
        // The network callback reloads with the server down; the failed load shows the error
        // placeholder, empties the adapter and hides the drop-down.
        waitUntil(() -> activity.findViewById(R.id.tv_error_placeholder).getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.spinner).getVisibility());
        servers(true);
        ((DynamicContentFragment) page(activity)).onRefresh();
        // Once reloaded, the three rows of the first category and its header return.
        waitUntil(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("Company \u25BE"), texts(activity.findViewById(R.id.spinner)));
    }
}
