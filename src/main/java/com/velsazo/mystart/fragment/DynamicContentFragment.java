/*
 * Shows dynamic content items, loaded by a presenter, in a pull-to-refresh list, with a title
 * spinner that switches which content is shown. onCreate builds the presenter and the adapter, and
 * onViewCreated binds the views and starts the first load. The presenter answers through
 * updateItems, addTitles or showError. The adapter wraps this fragment's own dynamicContentItems
 * list, so each update clears and refills that list in place and then notifies the adapter. A
 * tapped item either opens another screen, for page items, or is handed to the content resolver.
 */
package com.velsazo.mystart.fragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velsazo.framework.content.adapters.DynamicContentAdapter;
import com.velsazo.framework.content.model.DynamicContentItem;
import com.velsazo.framework.content.resolvers.DynamicContentResolver;
import com.velsazo.framework.utils.SCFFontCache;
import com.velsazo.mystart.R;
import com.velsazo.mystart.activity.DynamicContentActivity;
import com.velsazo.mystart.activity.OverviewActivity;
import com.velsazo.mystart.contracts.DynamicContentContract;
import com.velsazo.mystart.presenters.DynamicContentPresenter;
import com.velsazo.mystart.view.CustomSpinner;
import com.velsazo.mystart.view.widget.StateRecyclerView;

import io.realm.RealmList;

import java.util.ArrayList;

public class DynamicContentFragment extends BaseOverviewFragment implements DynamicContentContract.View, DynamicContentAdapter.DynamicContentClickListener, SwipeRefreshLayout.OnRefreshListener,
        CustomSpinner.TitleClickListener, OverviewActivity.OnBackPressedListener {

    private DynamicContentPresenter presenter;
    private ViewHolder viewHolder;
    /**
     * The adapter holds this same list object. It must be changed in place with clear and addAll
     * and never reassigned, or the adapter would keep showing the old list.
     */
    private ArrayList<DynamicContentItem> dynamicContentItems;
    private DynamicContentAdapter adapter;

    public DynamicContentFragment() {        
    }

    public static DynamicContentFragment newInstance() {
        Bundle args = new Bundle();
        DynamicContentFragment fragment = new DynamicContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        presenter = new DynamicContentPresenter(this, getContext());

        Typeface primaryFont = SCFFontCache.getFromResourceId(R.string.font_body_regular, getContext());
        Typeface secondaryFont = SCFFontCache.getFromResourceId(R.string.font_header_bold, getContext());

        dynamicContentItems = new ArrayList<>();
        // Built once per fragment instance in onCreate, before any view exists, and attached to
        // the list again each time onViewCreated runs.
        adapter = new DynamicContentAdapter(dynamicContentItems);
        adapter.setPrimaryFont(primaryFont);
        adapter.setSecondaryFont(secondaryFont);
        adapter.setDynamicContentClickListener(this);        
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dynamic_content, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);        
        viewHolder = new ViewHolder(view);

        viewHolder.rvDynamicContent.setLayoutManager(new LinearLayoutManager(getContext()));
        viewHolder.rvDynamicContent.setAdapter(adapter);
        viewHolder.swipeRefreshLayout.setOnRefreshListener(this);
        viewHolder.rvDynamicContent.setEmptyView(viewHolder.tvEmptyPlaceHolder);
        viewHolder.rvDynamicContent.setErrorView(viewHolder.tvErrorPlaceHolder);
        viewHolder.spinner.setTitleClickListener(this);
        // Runs after the refresh listener and the placeholders are wired, so the loading indicator
        // and the empty or error views are in place before results arrive.
        getData();
    }

    @Override
    public void onNetworkConnected() {
        getData();
    }

    /**
     * Relies on viewHolder, which is set in onViewCreated. The refresh indicator turned on here is
     * turned off again only by updateItems or showError.
     */
    private void getData() {
        viewHolder.swipeRefreshLayout.setRefreshing(true);
        presenter.loadContent();
    }

    @Override
    public void updateItems(RealmList<DynamicContentItem> items) {
        viewHolder.swipeRefreshLayout.setRefreshing(false);
        // Clears the error state left by an earlier failure, so the list or the empty placeholder
        // can show again.
        viewHolder.rvDynamicContent.setError(false);
        dynamicContentItems.clear();
        dynamicContentItems.addAll(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addTitles(ArrayList<String> titles, int selectedItem) {
        viewHolder.spinner.updateTitles(titles);
        viewHolder.spinner.setSelectedItem(selectedItem);
        viewHolder.spinner.setVisibility(View.VISIBLE);
    }

    @Override
    public void showError() {
        // Empties the list and hides the spinner before switching to the error view. The spinner
        // becomes visible again only when addTitles runs.
        dynamicContentItems.clear();
        adapter.notifyDataSetChanged();
        viewHolder.spinner.setVisibility(View.GONE);
        viewHolder.rvDynamicContent.setError(true);
        viewHolder.swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onItemClick(DynamicContentItem item) {
        // PAGE items open DynamicContentActivity with the item's link under "page_id". Every other
        // type is passed to DynamicContentResolver.
        switch (item.getType()) {
            case PAGE:
                Intent intent = new Intent(getContext(), DynamicContentActivity.class);
                intent.putExtra("page_id", item.getLink());
                startActivity(intent);
                break;
            default:
                DynamicContentResolver.resolveContent(getContext(), item);
                break;

        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    @Override
    public void onTitleClicked(int position) {
        // Clears the items shown for the previous title at once, before the presenter handles the
        // newly selected position.
        dynamicContentItems.clear();
        adapter.notifyDataSetChanged();
        presenter.selectItem(position);
    }    

    @Override
    public boolean onBackPressed() {
        // Returning true consumes the back press just to close the open spinner menu. Returning
        // false lets the activity handle it as usual.
        if (viewHolder.spinner != null && viewHolder.spinner.isShowing()) {
            viewHolder.spinner.closeMenu();
            return true;
        }

        return false;
    }

    /**
     * Caches the views looked up by id. Its fields are package-private and are read directly by
     * the fragment.
     */
    private class ViewHolder {

        TextView tvEmptyPlaceHolder, tvErrorPlaceHolder;
        StateRecyclerView rvDynamicContent;
        SwipeRefreshLayout swipeRefreshLayout;
        CustomSpinner spinner;


        private ViewHolder(View view) {
            tvEmptyPlaceHolder = view.findViewById(R.id.tv_empty_placeholder);
            tvErrorPlaceHolder = view.findViewById(R.id.tv_error_placeholder);
            rvDynamicContent = view.findViewById(R.id.rv_dynamic_content);
            swipeRefreshLayout = view.findViewById(R.id.swipe_refresh_layout_dynamic_content);
            spinner = view.findViewById(R.id.spinner);            
        }
    }
}
