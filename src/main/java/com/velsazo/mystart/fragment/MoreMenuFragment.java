/*
 * Shows a list of menu items passed in as a serialized argument and reports taps to a listener.
 * newInstance stores the list in the arguments bundle. onCreate reads it back, falling back to an
 * empty list, and builds a MoreMenuAdapter with this fragment as its click handler. onCreateView
 * attaches the adapter. onClick turns the tapped row view into its adapter position and forwards
 * the item at that position in menuItems.
 */
package com.velsazo.mystart.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.bottomnavigationlibrary.adapter.AbstractMoreItemAdapter;
import com.velsazo.bottomnavigationlibrary.model.MenuItem;
import com.velsazo.mystart.R;
import com.velsazo.mystart.adapter.MoreMenuAdapter;

import java.util.ArrayList;

public class MoreMenuFragment extends Fragment implements View.OnClickListener {

    /**
     * The bundle key written by newInstance and read back in onCreate.
     */
    private static final String KEY_MENU_ITEMS = "menu_items";

    private ArrayList<MenuItem> menuItems;
    private AbstractMoreItemAdapter adapter;
    private RecyclerView recyclerView;
    private OnMoreMenuItemClickedListener listener;

    public static MoreMenuFragment newInstance(ArrayList<MenuItem> menuItems) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_MENU_ITEMS, menuItems);
        MoreMenuFragment fragment = new MoreMenuFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            //noinspection unchecked
            menuItems = (ArrayList<MenuItem>) getArguments().getSerializable(KEY_MENU_ITEMS);
        }

        // Falls back to an empty list when there are no arguments or the key is missing, so the
        // adapter and onClick never get a null list.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }

        adapter = new MoreMenuAdapter(menuItems, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_more_menu, container, false);

        recyclerView = view.findViewById(R.id.more_menu_list);
        recyclerView.setNestedScrollingEnabled(false); // Disable nested scrolling
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onClick(View v) {
        // The position is used to index menuItems directly. Any adapter set through
        // setMoreItemAdapter must therefore list its rows in the same order as menuItems.
        int pos = recyclerView.getChildAdapterPosition(v);
        // With no listener set, taps are ignored.
        if (listener != null) {
            listener.onMoreMenuItemClicked(menuItems.get(pos));
        }
    }

    public AbstractMoreItemAdapter getMoreItemAdapter() {
        return adapter;
    }

    /**
     * If the view already exists, the new adapter is attached at once; otherwise onCreateView
     * attaches it. An adapter set before onCreate runs is replaced by the MoreMenuAdapter created
     * there.
     */
    public void setMoreItemAdapter(AbstractMoreItemAdapter adapter) {
        this.adapter = adapter;

        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    public void setOnItemClickedListener(OnMoreMenuItemClickedListener listener) {
        this.listener = listener;
    }

    public interface OnMoreMenuItemClickedListener {
        void onMoreMenuItemClicked(MenuItem item);
    }

}
