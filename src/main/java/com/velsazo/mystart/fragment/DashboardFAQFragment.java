/*
 * Dashboard widget that shows the FAQ entries held by FaqManager and links to the full FAQ page.
 * getData requests the FAQs and moves the StateRecyclerView between loading, error and content
 * states, while FaqManager calls faqUpdated so the adapter redraws the shared faqs list. A failed
 * fetch only shows the error state when nothing is listed; otherwise the entries already loaded
 * stay and the error text appears as a toast.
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
import com.velsazo.mystart.activity.OverviewActivity;
import com.velsazo.mystart.adapter.DashboardFaqAdapter;
import com.velsazo.mystart.adapter.FaqAdapter;
import com.velsazo.mystart.analytics.Analytics;
import com.velsazo.mystart.manager.FaqManager;
import com.velsazo.mystart.network.ManagerCallback;
import com.velsazo.mystart.view.widget.StateRecyclerView;
import com.velsazo.mystart.view.widget.TransparentButton;

public class DashboardFAQFragment extends BaseDashboardFragment implements FaqManager.FaqsObserver {

    private StateRecyclerView recyclerView;
    private FaqAdapter faqAdapter;

    public DashboardFAQFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Added in onCreate, before the adapter exists, and removed in onDestroy.
        FaqManager.addFaqsObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_dashboard_faq, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeLayout(view);
        getData();
    }

    private void initializeLayout(View view) {
        CardView cardContentWrapper = view.findViewById(R.id.card_view_dashboard_faq_content_wrapper);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar_faq);
        TextView emptyTextView = view.findViewById(R.id.text_view_no_faq);
        TextView errorTextView = view.findViewById(R.id.text_view_faq_error);
        ImageView faqImageView = view.findViewById(R.id.icon_faq);
        TransparentButton buttonMoreFaq = view.findViewById(R.id.button_more_faq);

        faqImageView.setColorFilter(ContextCompat.getColor(getActivity(), R.color.primaryTextColor), PorterDuff.Mode.SRC_ATOP);
        // Index 2 of getCompoundDrawables is the right-hand drawable, which is tinted with the
        // secondary color.
        buttonMoreFaq.getCompoundDrawables()[2].setColorFilter(ContextCompat.getColor(getActivity(), R.color.color_secondary), PorterDuff.Mode.SRC_ATOP);

        recyclerView = view.findViewById(R.id.recycler_view_dashboard_faq);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter wraps FaqManager.faqs itself, so faqUpdated only has to call
        // notifyDataSetChanged.
        faqAdapter = new DashboardFaqAdapter(getActivity(), FaqManager.faqs);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setAdapter(faqAdapter);
        recyclerView.setEmptyView(emptyTextView);
        recyclerView.setErrorView(errorTextView);
        recyclerView.setProgressView(progressBar);
        recyclerView.setClickableRefreshView(cardContentWrapper);

        buttonMoreFaq.setOnClickListener(v -> {
            ((OverviewActivity)getActivity()).goToPage("menu_module_faq");
            Analytics.getInstance().trackButtonPressed("Dashboard", "Dashboard FAQ all");
        });

        // The card is also the refresh target set above, so tapping it fetches again.
        cardContentWrapper.setOnClickListener(v -> {
            getData();
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaqManager.removeFaqsObserver(this);
    }

    @Override
    public void getData() {
        recyclerView.setLoading(true);

        FaqManager.getFaqs(true, new ManagerCallback() {
            @Override
            public void onSuccess() {
                recyclerView.setLoading(false);
                recyclerView.setError(false);
            }

            @Override
            public void onError(String error) {
                recyclerView.setLoading(false);
                // An error over an empty list shows the error view; with entries already loaded
                // they stay visible, and the message is toasted only while the fragment is
                // attached.
                if (FaqManager.faqs.isEmpty()) {
                    recyclerView.setError(true);
                } else if (getActivity() != null) {
                    Toast.makeText(getActivity(), error, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void faqUpdated() {
        // Null until initializeLayout runs, since updates can arrive after onCreate but before the
        // view exists.
        if (faqAdapter != null) {
            faqAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onNetworkConnected() {
        getData();
    }
}
