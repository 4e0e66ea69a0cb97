/*
 * Shows paged news from the shared NewsManager.newsItems list, with pull-to-refresh and more items
 * loaded as the user scrolls. The fragment registers as an observer in onCreate and unregisters in
 * onDestroy, and newsUpdated redraws the adapter. The getData callback only handles indicators and
 * the error state. A full load shows the swipe indicator, while a load-more instead appends a
 * progress row to the adapter, which both outcomes turn off.
 */
package com.velsazo.mystart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsazo.mystart.R;
import com.velsazo.mystart.adapter.NewsAdapter;
import com.velsazo.mystart.manager.NewsManager;
import com.velsazo.mystart.network.ManagerCallback;
import com.velsazo.mystart.view.widget.EndlessRecyclerOnScrollListener;
import com.velsazo.mystart.view.widget.StateRecyclerView;

public class NewsFragment extends BaseOverviewFragment implements NewsManager.NewsObserver {

    private SwipeRefreshLayout swipeRefreshLayout;
    private StateRecyclerView recyclerView;
    private NewsAdapter newsAdapter;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NewsManager.addNewsObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_news, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeLayout(view);
        setUpRefreshView(view);
        // The first load may use the cache, is not a load-more, and has no offset.
        getData(true, false, null);
    }

    @Override
    protected void setScrollable(View scrollableChild) {
        super.setScrollable(recyclerView);
    }

    @Override
    public void onNetworkConnected() {
        getData(false, false, null);
    }

    /**
     * newsOffset is null for full loads and page times 10 for load-more. useCache is false only
     * when reloading after the network comes back.
     */
    private void getData(boolean useCache, boolean loadMore, Integer newsOffset) {
        if (loadMore) {
            // Posted to the view's queue because RecyclerView rejects adapter notifications made
            // during a scroll callback, which is where onLoadMore fires. The progress row is
            // inserted at the old item count, which is the end of the list.
            recyclerView.post(() -> {
                newsAdapter.setProgressBarEnabled(true);
                newsAdapter.notifyItemInserted(newsAdapter.getItemCount());
            });
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }

        NewsManager.getNews(useCache, loadMore, newsOffset, new ManagerCallback() {
            @Override
            public void onSuccess() {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setError(false);
                newsAdapter.setProgressBarEnabled(false);
            }

            @Override
            public void onError(String errorMessage) {
                swipeRefreshLayout.setRefreshing(false);
                // With nothing loaded, the error view replaces the list. Otherwise the items
                // already shown stay and a toast appears, but only while the fragment is still
                // attached to an activity.
                if (NewsManager.newsItems.isEmpty()) {
                    recyclerView.setError(true);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                newsAdapter.setProgressBarEnabled(false);
            }
        });
    }

    private void initializeLayout(View rootView) {
        LinearLayout linearLayoutNoNews = rootView.findViewById(R.id.linear_layout_no_news);
        TextView textViewNewsError = rootView.findViewById(R.id.text_view_news_error);

        recyclerView = rootView.findViewById(R.id.recycler_view_news);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Turns the page number into an item offset; page 2, for example, gives 20.
                getData(true, true, current_page * 10);
            }
        };
        newsAdapter = new NewsAdapter(getActivity(), NewsManager.newsItems);

        recyclerView.setAdapter(newsAdapter);
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setEmptyView(linearLayoutNoNews);
        recyclerView.setErrorView(textViewNewsError);
    }

    private void setUpRefreshView(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_news);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Resets the scroll listener's counters before a full reload, so the next load-more
            // counts pages from the start again.
            endlessRecyclerOnScrollListener.resetCounters();
            getData(true, false, null);
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.color_secondary, R.color.color_primary);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NewsManager.removeNewsObserver(this);
    }

    @Override
    public void newsUpdated() {
        // newsAdapter is null until initializeLayout runs, yet this observer is registered from
        // onCreate.
        if (newsAdapter != null)
            newsAdapter.notifyDataSetChanged();
    }
}
