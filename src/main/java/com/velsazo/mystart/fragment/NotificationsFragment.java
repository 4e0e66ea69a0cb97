/*
 * Shows paged notifications from the shared NotificationManager.notifications list, with
 * pull-to-refresh, more items loaded on scroll, and marking as read on tap. The fragment registers
 * as an observer in onCreate and unregisters in onDestroy, and notificationsUpdated redraws the
 * adapter. getData shows either the swipe indicator, for a full load, or a trailing progress row,
 * for a load-more, and its callback clears both and sets the error state. Tapping an unread
 * notification asks the manager to mark it read, and the manager's update then reaches the adapter
 * through the observer.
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
import com.velsazo.mystart.adapter.NotificationAdapter;
import com.velsazo.mystart.analytics.Analytics;
import com.velsazo.mystart.manager.NotificationManager;
import com.velsazo.mystart.network.ManagerCallback;
import com.velsazo.mystart.view.widget.EndlessRecyclerOnScrollListener;
import com.velsazo.mystart.view.widget.StateRecyclerView;

public class NotificationsFragment extends BaseOverviewFragment implements NotificationManager.NotificationsObserver, NotificationAdapter.NotificationClickListener {
    private StateRecyclerView recyclerView;
    private EndlessRecyclerOnScrollListener endlessRecyclerOnScrollListener;
    private NotificationAdapter notificationAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotificationManager.addNotificationsObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_notifications, container, false);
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
     * notificationOffset is null for full loads and page times 10 for load-more. useCache is false
     * only when reloading after the network comes back.
     */
    private void getData(boolean useCache, boolean loadMore, Integer notificationOffset) {
        if (loadMore) {
            // Deferred with post because RecyclerView rejects adapter notifications inside the
            // scroll callback that triggers onLoadMore. The progress row goes at the current end
            // of the list.
            recyclerView.post(() -> {
                notificationAdapter.setProgressBarEnabled(true);
                notificationAdapter.notifyItemInserted(notificationAdapter.getItemCount());
            });
        } else {
            swipeRefreshLayout.setRefreshing(true);
        }

        NotificationManager.getNotifications(useCache, loadMore, notificationOffset, new ManagerCallback() {
            @Override
            public void onSuccess() {
                swipeRefreshLayout.setRefreshing(false);
                recyclerView.setError(false);
                notificationAdapter.setProgressBarEnabled(false);
            }

            @Override
            public void onError(String errorMessage) {
                swipeRefreshLayout.setRefreshing(false);
                // With nothing loaded, the error view is shown. Otherwise the loaded items stay
                // and a toast appears, but only while the fragment is attached to an activity.
                if (NotificationManager.notifications.isEmpty()) {
                    recyclerView.setError(true);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
                }
                notificationAdapter.setProgressBarEnabled(false);
            }
        });
    }

    private void initializeLayout(View rootView) {
        LinearLayout linearLayoutNoNotifications = rootView.findViewById(R.id.linear_layout_no_notifications);
        TextView textViewNotificationsError = rootView.findViewById(R.id.text_view_notifications_error);

        recyclerView = rootView.findViewById(R.id.recycler_view_notifications);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        endlessRecyclerOnScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int current_page) {
                // Page number to item offset; page 3, for example, gives 30.
                getData(true, true, current_page*10);
            }
        };
        notificationAdapter = new NotificationAdapter(getActivity(), NotificationManager.notifications);
        notificationAdapter.setNotificationClickListener(this);

        recyclerView.setAdapter(notificationAdapter);
        recyclerView.setEmptyStateOffset(1);
        recyclerView.addOnScrollListener(endlessRecyclerOnScrollListener);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setEmptyView(linearLayoutNoNotifications);
        recyclerView.setErrorView(textViewNotificationsError);
    }

    private void setUpRefreshView(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_notifications);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Resets the pagination counters so that load-more after the refresh starts counting
            // from the first page again.
            endlessRecyclerOnScrollListener.resetCounters();
            getData(true, false, null);
        });
        swipeRefreshLayout.setColorSchemeResources(R.color.color_secondary, R.color.color_primary);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        NotificationManager.removeNotificationsObserver(this);
    }

    @Override
    public void notificationsUpdated() {
        // notificationAdapter is null until initializeLayout runs, though the observer is
        // registered from onCreate.
        if (notificationAdapter != null)
            notificationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNotificationClick(int position) {
        // Only unread items are marked read and tracked, so tapping an item that is already read
        // does nothing here. The item is looked up by its adapter position.
        if (!notificationAdapter.getItem(position).isRead()) {
            NotificationManager.markAsRead(notificationAdapter.getItem(position));
            // Sent once per unread item tapped, with the labels "Messages" and "News item".
            Analytics.getInstance().trackButtonPressed("Messages", "News item");
        }
    }
}
