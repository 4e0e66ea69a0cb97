/*
 * Shows FAQ entries from the shared FaqManager.faqs list in a pull-to-refresh list. The fragment
 * registers as an observer in onCreate and unregisters in onDestroy. The manager's faqUpdated
 * callback redraws the adapter, while the getData callback only stops the refresh indicator. The
 * adapter reads the manager's list directly, so the fragment keeps no copy of the data.
 */
package com.velsazo.mystart.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsazo.mystart.R;
import com.velsazo.mystart.adapter.FaqAdapter;
import com.velsazo.mystart.manager.FaqManager;
import com.velsazo.mystart.network.ManagerCallback;
import com.velsazo.mystart.view.widget.StateRecyclerView;

public class FAQFragment extends BaseOverviewFragment implements FaqManager.FaqsObserver {
    private ScrollView scrollView;
    private FaqAdapter faqAdapter;
    private SwipeRefreshLayout swipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration spans onCreate to onDestroy, which is longer than the view's life, so
        // faqUpdated can arrive while no view or adapter exists.
        FaqManager.addFaqsObserver(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollView = view.findViewById(R.id.scroll_view_faq);
        // setUpRefreshView must run before getData, because getData uses swipeRefreshLayout right
        // away.
        initializeLayout(view);
        setUpRefreshView(view);
        getData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FaqManager.removeFaqsObserver(this);
    }

    @Override
    public void faqUpdated() {
        // faqAdapter stays null until initializeLayout runs in onViewCreated.
        if (faqAdapter != null)
            faqAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setScrollable(View scrollableChild) {
        // Ignores its argument and always hands scrollView to the base class.
        super.setScrollable(scrollView);
    }

    @Override
    public void onNetworkConnected() {
        // After reconnecting it passes useCache false. The first load and pull-to-refresh both
        // pass true.
        getData(false);
    }

    private void getData(boolean useCache) {
        swipeRefreshLayout.setRefreshing(true);
        // Both outcomes only stop the indicator. Changes to the data reach the screen through
        // faqUpdated.
        FaqManager.getFaqs(useCache, new ManagerCallback() {
            @Override
            public void onSuccess() {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onError(String error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    private void initializeLayout(View rootView) {
        LinearLayout linearLayoutNoFaqs = rootView.findViewById(R.id.linear_layout_no_faq);
        TextView textViewNoFAQs = rootView.findViewById(R.id.text_view_no_faq);

        StateRecyclerView recyclerViewFAQs = rootView.findViewById(R.id.recycler_view_faq);
        recyclerViewFAQs.setLayoutManager(new LinearLayoutManager(getActivity()));
        faqAdapter = new FaqAdapter(getActivity(), FaqManager.faqs);
        recyclerViewFAQs.setNestedScrollingEnabled(false);
        recyclerViewFAQs.setAdapter(faqAdapter);
        recyclerViewFAQs.setEmptyView(linearLayoutNoFaqs);
        recyclerViewFAQs.setErrorView(textViewNoFAQs);
    }

    private void setUpRefreshView(View rootView) {
        swipeRefreshLayout = rootView.findViewById(R.id.swipe_refresh_layout_faq);
        swipeRefreshLayout.setOnRefreshListener(() -> getData(true));
        swipeRefreshLayout.setColorSchemeResources(R.color.color_secondary, R.color.color_primary);
    }

}
