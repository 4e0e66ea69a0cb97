/*
 * Lists links as rows with a title, a description and a tinted link icon, and opens a row's
 * external URL in custom tabs when the row is tapped. The adapter binds each row from the Link
 * list it was given, while the view holder only looks up the three views.
 */
package com.velsazo.mystart.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.mystart.R;
import com.velsazo.mystart.model.Link;
import com.velsazo.mystart.util.Utils;

import java.util.ArrayList;

public class LinkAdapter extends RecyclerView.Adapter<LinkAdapter.InterestingLinkViewHolder>
{
    private ArrayList<Link> links = new ArrayList<>();
    private Context context;

    /**
     * Holds the caller's list reference, not a copy, so later changes to that list show up here.
     */
    public LinkAdapter(Context context, ArrayList<Link> links)
    {
        this.context = context;
        this.links.clear();
        this.links = links;
    }

    @NonNull
    @Override
    public InterestingLinkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_interesting_link, parent, false);
        return new InterestingLinkViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull InterestingLinkViewHolder holder, int position)
    {
        Link link = links.get(position);

        if(link != null)
        {
            // title
            if(link.getTitle() != null)
            {
                holder.textViewLinkTitle.setText(link.getTitle());
            }

            // description
            if(link.getDescription() != null)
            {
                holder.textViewLinkDescription.setText(link.getDescription());
            }

            // The click listener is replaced on every bind, so a recycled row opens the URL of the
            // link it currently shows.
            holder.itemView.setOnClickListener((view) -> {
                Utils.openCustomTabs(context, link.getExternalUrl());
            });

            // SRC_ATOP tints only the icon's opaque pixels with the secondary colour.
            holder.imageViewLink.setColorFilter(ContextCompat.getColor(context, R.color.color_secondary), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows.
        return links != null ? links.size() : 0;
    }

    class InterestingLinkViewHolder extends RecyclerView.ViewHolder
    {
        // views
        TextView textViewLinkTitle;
        TextView textViewLinkDescription;
        ImageView imageViewLink;

        InterestingLinkViewHolder(View view)
        {
            super(view);
            textViewLinkTitle = view.findViewById(R.id.text_view_link_title);
            textViewLinkDescription = view.findViewById(R.id.text_view_link_description);
            imageViewLink = view.findViewById(R.id.image_view_icon_link);
        }
    }
}
