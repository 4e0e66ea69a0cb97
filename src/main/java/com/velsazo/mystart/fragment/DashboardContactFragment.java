/*
 * Dashboard widget that lists contact channels from the shared config in a horizontal list and
 * opens the dialer, a mail app or a browser tab when one is tapped. Data comes from ConfigManager:
 * getData requests the config and switches the StateRecyclerView between loading, error and
 * content states. Config changes pushed through the observer registered in onCreate refresh the
 * title. The adapter shows ConfigManager.contactItems directly, while the config field holds the
 * phone, email and social links that the click handler uses.
 */
package com.velsazo.mystart.fragment;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.velsazo.mystart.R;
import com.velsazo.mystart.adapter.DashboardContactAdapter;
import com.velsazo.mystart.analytics.Analytics;
import com.velsazo.mystart.manager.ConfigManager;
import com.velsazo.mystart.model.Config;
import com.velsazo.mystart.model.ContactItem;
import com.velsazo.mystart.network.ManagerCallback;
import com.velsazo.mystart.util.Utils;
import com.velsazo.mystart.view.widget.StateRecyclerView;

public class DashboardContactFragment extends BaseDashboardFragment implements ConfigManager.ConfigObserver, DashboardContactAdapter.ContactItemClickListener {

    private TextView textViewContactTitle;
    private StateRecyclerView recyclerView;
    /**
     * Captured when the fragment is constructed, so it can be null until updateFields copies
     * ConfigManager.config again.
     */
    private Config config = ConfigManager.config;

    public DashboardContactFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and removed in onDestroy, so configUpdated can arrive at any
        // point in between, including before the view exists.
        ConfigManager.addConfigObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_dashboard_contact, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeLayout(view);
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ConfigManager.removeConfigObserver(this);
    }

    @Override
    public void onNetworkConnected() {
        getData();
    }

    @Override
    public void onContactItemClick(ContactItem contactItem) {
        // config starts as the shared config that the listed contact items come from.
        switch (contactItem.getType()) {
            case PHONE:
                // ACTION_DIAL only fills the number into the dialer; the user still places the
                // call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + config.getContactPhone())));
                break;
            case EMAIL:
                Intent emailIntent = new Intent(Intent.ACTION_VIEW);
                // Builds a URI of the form mailto:<email>?subject=<subject> so the mail app opens
                // with the subject from resources prefilled.
                emailIntent.setData(Uri.parse("mailto:" + config.getContactEmail() + "?subject=" + getString(R.string.fragment_dashboard_contact_email_subject)));
                startActivity(emailIntent);
                break;
            case FACEBOOK:
                Utils.openCustomTabs(getActivity(), config.getContactFacebook());
                break;
            case TWITTER:
                Utils.openCustomTabs(getActivity(), config.getContactTwitter());
                break;
            case GOOGLE_PLUS:
                Utils.openCustomTabs(getActivity(), config.getContactGoogleplus());
                break;
            case INSTAGRAM:
                Utils.openCustomTabs(getActivity(), config.getContactInstagram());
                break;

        }

        // Tracked after the switch, so every tap is counted, including types with no case here.
        Analytics.getInstance().trackButtonPressed("Dashboard", "Dashboard contact social media");
    }

    @Override
    public void configUpdated() {
        updateFields();
    }

    private void initializeLayout(View view) {
        LinearLayout refreshLinearLayout = view.findViewById(R.id.linear_layout_contact_container);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar_contact);
        TextView emptyTextView = view.findViewById(R.id.text_view_no_contact);
        TextView errorTextView = view.findViewById(R.id.text_view_contact_error);
        ImageView contactIconImageView = view.findViewById(R.id.icon_contact);

        textViewContactTitle = view.findViewById(R.id.text_view_title_contact);

        contactIconImageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.primaryTextColor), PorterDuff.Mode.SRC_ATOP);

        recyclerView = view.findViewById(R.id.recycler_view_dashboard_contact);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is given the shared contactItems list itself, so what it shows follows
        // whatever ConfigManager holds in that list.
        DashboardContactAdapter contactAdapter = new DashboardContactAdapter(getActivity(), ConfigManager.contactItems);
        contactAdapter.setContactItemClickListener(this);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(contactAdapter);
        recyclerView.setEmptyView(emptyTextView);
        recyclerView.setErrorView(errorTextView);
        recyclerView.setProgressView(progressBar);
        // Icon and title are registered as toggleable views of the state recycler view, and the
        // container becomes its refresh tap target.
        recyclerView.addToggleableView(contactIconImageView);
        recyclerView.addToggleableView(textViewContactTitle);
        recyclerView.setClickableRefreshView(refreshLinearLayout);

        // Tapping the container retries the fetch.
        refreshLinearLayout.setOnClickListener(view1 -> {
            getData();
        });
    }


    @Override
    public void getData() {
        recyclerView.setLoading(true);

        // onError shows the error state whatever contact items are already listed, unlike the
        // other dashboard widgets, which keep a non-empty list.
        ConfigManager.getConfig(true, new ManagerCallback() {
            @Override
            public void onSuccess() {
                recyclerView.setLoading(false);
                recyclerView.setError(false);

                updateFields();

            }

            @Override
            public void onError(String error) {
                recyclerView.setLoading(false);
                recyclerView.setError(true);

            }
        });
    }

    private void updateFields() {
        // Re-reads the shared config so later clicks use the newest contact values.
        config = ConfigManager.config;

        if (config != null) {
            // A new layout manager is set on every update, which makes the list lay out its items
            // again.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));

            // getString needs an attached activity; when detached, the title is left unchanged.
            if (getActivity() != null) {
                textViewContactTitle.setText(String.format(getString(R.string.fragment_dashboard_contact_title), config.getClientName()));
            }
        }
    }


}
