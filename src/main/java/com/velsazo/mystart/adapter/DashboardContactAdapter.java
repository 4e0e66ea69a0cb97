/*
 * Shows contact entries as a list of tinted icon buttons and reports a tap on one to an optional
 * ContactItemClickListener with the matching ContactItem. The view holder inflates item_contact
 * and wires its click handler once, while onBindViewHolder only sets and tints the icon for the
 * current item.
 */
package com.velsazo.mystart.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.mystart.R;
import com.velsazo.mystart.model.ContactItem;

import java.util.ArrayList;

public class DashboardContactAdapter extends RecyclerView.Adapter<DashboardContactAdapter.ContactItemViewHolder>
{
    private ArrayList<ContactItem> contactItems = new ArrayList<>();
    private ContactItemClickListener contactItemClickListener;
    private Context context;

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list show up
     * in this adapter.
     */
    public DashboardContactAdapter(Context context, ArrayList<ContactItem> contactItems)
    {
        this.context = context;
        this.contactItems.clear();
        this.contactItems = contactItems;
    }

    @NonNull
    @Override
    public ContactItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_contact, parent, false);
        return new ContactItemViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactItemViewHolder holder, int position)
    {
        ContactItem contactItem = contactItems.get(position);

        if(contactItem != null)
        {
            // image
            holder.imageViewIcon.setImageDrawable(ContextCompat.getDrawable(context, contactItem.getIconResource()));
            // SRC_ATOP paints the secondary colour over the icon's opaque pixels only, so the icon
            // keeps its shape.
            holder.imageViewIcon.setColorFilter(ContextCompat.getColor(context, R.color.color_secondary), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows.
        return contactItems != null ? contactItems.size() : 0;
    }

    public void setContactItemClickListener(ContactItemClickListener contactItemClickListener)
    {
        // Can be set at any time: the click handler reads this field when a button is tapped, so
        // holders created earlier also use it.
        this.contactItemClickListener = contactItemClickListener;
    }

    class ContactItemViewHolder extends RecyclerView.ViewHolder
    {
        ImageButton imageViewIcon;

        ContactItemViewHolder(View view)
        {
            super(view);
            imageViewIcon = view.findViewById(R.id.button_contact);
            // Attached once per holder; the item is looked up by getAdapterPosition at tap time,
            // so a recycled holder reports the item it currently shows.
            imageViewIcon.setOnClickListener(view1 -> {
                if(contactItemClickListener != null)
                {
                    contactItemClickListener.onContactItemClick(contactItems.get(getAdapterPosition()));
                }
            });
        }
    }

    public interface ContactItemClickListener
    {
        void onContactItemClick(ContactItem contactItem);
    }
}
