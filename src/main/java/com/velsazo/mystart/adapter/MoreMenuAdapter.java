/*
 * Lists the more-menu items, each as a row with the item's title and an icon found by drawable
 * name. Every row gets the same click listener passed in, so that listener has to work out from
 * the clicked view which item was chosen.
 */
package com.velsazo.mystart.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.bottomnavigationlibrary.adapter.AbstractMoreItemAdapter;
import com.velsazo.bottomnavigationlibrary.model.MenuItem;
import com.velsazo.mystart.R;

import java.util.ArrayList;

public class MoreMenuAdapter extends AbstractMoreItemAdapter {
    private final ArrayList<MenuItem> menuItems;
    private final View.OnClickListener onClickListener;

    public MoreMenuAdapter(ArrayList<MenuItem> menuItems, View.OnClickListener onClickListener) {
        this.menuItems = menuItems;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_more_menu, parent, false);
        layout.setOnClickListener(onClickListener);
        // An anonymous holder is enough because onBindViewHolder looks its views up on itemView
        // each time instead of caching them.
        return new RecyclerView.ViewHolder(layout) {};
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MenuItem menuItem = menuItems.get(position);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.text_view_title)).setText(menuItem.getTitle());
        // The menu item names its icon as a drawable resource, turned into an id at bind time;
        // getIdentifier returns 0 when no drawable has that name.
        int icon = view.getResources().getIdentifier(menuItem.getIcon(), "drawable", view.getContext().getPackageName());
        ((ImageView) view.findViewById(R.id.image_view_icon)).setImageResource(icon);
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }
}
