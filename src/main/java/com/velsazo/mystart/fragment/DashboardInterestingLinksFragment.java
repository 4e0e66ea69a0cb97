/*
 * Dashboard widget listing the links held by LinkManager. getData requests the links and moves the
 * StateRecyclerView between loading, error and content states. LinkManager reports changes through
 * linkUpdated, which redraws the shared links list. Tapping the card retries the fetch and records
 * a button press in analytics.
 */
package com.velsazo.mystart.fragment;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velsazo.mystart.R;
import com.velsazo.mystart.adapter.LinkAdapter;
import com.velsazo.mystart.analytics.Analytics;
import com.velsazo.mystart.manager.LinkManager;
import com.velsazo.mystart.network.ManagerCallback;
import com.velsazo.mystart.view.widget.StateRecyclerView;

public class DashboardInterestingLinksFragment extends BaseDashboardFragment implements LinkManager.LinkObserver {

    private StateRecyclerView recyclerView;
    private LinkAdapter linkAdapter;

    public DashboardInterestingLinksFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added here and removed in onDestroy, so linkUpdated may arrive before the view and
        // adapter exist.
        LinkManager.addLinkObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_dashboard_interesting_links, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeLayout(view);
        getData();
    }

    private void initializeLayout(View view) {
        CardView cardContentWrapper = view.findViewById(R.id.card_view_dashboard_links_content_wrapper);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar_links);
        TextView emptyTextView = view.findViewById(R.id.text_view_no_links);
        TextView errorTextView = view.findViewById(R.id.text_view_links_error);
        ImageView interestingLinksImageView = view.findViewById(R.id.icon_interesting_links);

        interestingLinksImageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.primaryTextColor), PorterDuff.Mode.SRC_ATOP);

        recyclerView = view.findViewById(R.id.recycler_view_dashboard_interesting_links);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter reads LinkManager.links directly, so notifying it is enough after an update.
        linkAdapter = new LinkAdapter(getActivity(), LinkManager.links);
        recyclerView.setAdapter(linkAdapter);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setEmptyView(emptyTextView);
        recyclerView.setErrorView(errorTextView);
        recyclerView.setProgressView(progressBar);
        // The card is both the recycler view's refresh tap target and the retry click set below.
        recyclerView.setClickableRefreshView(cardContentWrapper);

        cardContentWrapper.setOnClickListener(view1 -> {
            getData();
            Analytics.getInstance().trackButtonPressed("Dashboard", "Dashboard links");
        });
    }

    @Override
    public void getData() {
        recyclerView.setLoading(true);

        LinkManager.getLinks(true, new ManagerCallback() {
            @Override
            public void onSuccess() {
                recyclerView.setLoading(false);
                recyclerView.setError(false);
            }

            @Override
            public void onError(String error) {
                recyclerView.setLoading(false);
                // An error over an empty list shows the error view; otherwise the loaded links
                // stay, and the message is toasted only while the fragment is attached.
                if (LinkManager.links.isEmpty()) {
                    recyclerView.setError(true);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void linkUpdated() {
        // Null before initializeLayout runs.
        if (linkAdapter != null) {
            linkAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LinkManager.removeLinkObserver(this);
    }

    @Override
    public void onNetworkConnected() {
        // Fetches again when the connection returns, for example when DashboardFragment forwards a
        // reconnect.
        getData();
    }
}
