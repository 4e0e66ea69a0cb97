/*
 * Lists news items in a RecyclerView. The first row uses a large layout, later rows use a compact
 * one, and an extra trailing row shows a progress bar while the inherited progressBarEnabled flag
 * is set. getItemViewType and getItemCount together decide the rows, onCreateViewHolder inflates
 * one layout per type, and onBindViewHolder passes each holder to the bind method for its type.
 * Tapping a news row opens NewsItemActivity with that item's id and logs the tap.
 */
package com.velsazo.mystart.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.velsazo.mystart.R;
import com.velsazo.mystart.activity.NewsItemActivity;
import com.velsazo.mystart.analytics.Analytics;
import com.velsazo.mystart.model.NewsItem;
import com.velsazo.mystart.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the list of news items
 */
public class NewsAdapter extends BaseAdapter
{
    // region Constants
    private final int VIEW_TYPE_SMALL = 0;
    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private final int VIEW_TYPE_BIG = 1;
    private final int VIEW_TYPE_PROGRESS_BAR = 2;
    // endregion

    // region Private Vars
    private Context context;
    /**
     * Holds the caller's list, not a copy; getItemCount, getItemViewType and getItem all rely on
     * its size.
     */
    List<NewsItem> newsItems = new ArrayList<>();
    // endregion

    // region Constructor(s)
    public NewsAdapter(Context context, List<NewsItem> newsItems)
    {
        this.context = context;
        this.newsItems.clear();
        this.newsItems = newsItems;
    }
    // endregion

    // region Overridden Base Methods
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Big and small rows share NewsItemViewHolder and differ only in layout; the progress row
        // gets its own holder.
        if(viewType == VIEW_TYPE_SMALL)
        {
            //  create view
            View layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_news_item_list, parent, false);
            // return view holder
            return new NewsItemViewHolder(layout);
        }
        else if(viewType == VIEW_TYPE_BIG)
        {
            //  create view
            View layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_news_item_big, parent, false);
            // return view holder
            return new NewsItemViewHolder(layout);
        }
        else if(viewType == VIEW_TYPE_PROGRESS_BAR)
        {
            //  create view
            View layout = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_progress_bar, parent, false);
            // return view holder
            return new ProgressBarViewHolder(layout);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // Recomputes the type from the position to choose which holder cast and bind overload
        // apply.
        int viewType = getItemViewType(position);

        if(viewType == VIEW_TYPE_BIG || viewType == VIEW_TYPE_SMALL)
        {
            bindViewHolder((NewsItemViewHolder) holder, position);
        }
        else if(viewType == VIEW_TYPE_PROGRESS_BAR)
        {
            // Progress rows are bound by the overload that takes a ProgressBarViewHolder.
            bindViewHolder((ProgressBarViewHolder) holder, position);
        }
    }

    private void bindViewHolder(NewsItemViewHolder holder, int position)
    {
        NewsItem newsItem = getItem(position);

        // reset all views
        holder.imageViewImage.setVisibility(View.GONE);
        holder.textViewTitle.setVisibility(View.GONE);
        holder.textViewBlurb.setVisibility(View.GONE);
        holder.textViewDateTime.setVisibility(View.GONE);

        if(newsItem != null)
        {
            // A boolean resource can switch images off for every item, even items that have an
            // image URL.
            boolean isNewsItemImageOptionEnabled = this.context.getResources().getBoolean(R.bool.news_items_show_image);

            // image
            if(newsItem.getImageUrl() != null && !newsItem.getImageUrl().isEmpty() && isNewsItemImageOptionEnabled)
            {
                holder.imageViewImage.setVisibility(View.VISIBLE);
                // Glide loads the URL into the view and centre-crops it to fill the view.
                Glide.with(this.context)
                        .load(newsItem.getImageUrl())
                        .centerCrop()
                        .into(holder.imageViewImage);
            }
            else
            {
                holder.imageViewImage.setVisibility(View.GONE);
            }

            // title
            if(newsItem.getTitle() != null && !newsItem.getTitle().isEmpty())
            {
                holder.textViewTitle.setVisibility(View.VISIBLE);
                holder.textViewTitle.setText(newsItem.getTitle());
            }

            // subtitle
            if(newsItem.getSubtitle() != null && !newsItem.getSubtitle().isEmpty())
            {
                holder.textViewBlurb.setVisibility(View.VISIBLE);
                holder.textViewBlurb.setText(newsItem.getSubtitle());
            }
            else
            {
                holder.textViewBlurb.setVisibility(View.GONE);
            }

            // datetime
            if(newsItem.getDatePublished() != null)
            {
                holder.textViewDateTime.setVisibility(View.VISIBLE);

                    // The publish date is formatted with the given pattern; the '|' is quoted so
                    // that it appears as literal text between the date and the time.
                    holder.textViewDateTime.setText(Utils.getFormattedDateTimeString(newsItem.getDatePublished(), "dd MMM '|' HH:mm"));

            }

            // date time icon color
            holder.imageViewIconDateTime.setColorFilter(ContextCompat.getColor(this.context, R.color.newsColor), PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Returns the news item at the given position, or null for the position
     * right after the last news item
     *
     * @param position adapter position
     * @return the news item, or null
     */
    private NewsItem getItem(int position)
    {
        // Position == size only exists while the progress row is enabled, and returning null there
        // avoids indexing past the end of the list.
        return position == newsItems.size() ? null : newsItems.get(position);
    }

    @Override
    public int getItemViewType(int position)
    {
        // check if progress bar should be shown
        if(position == newsItems.size() && progressBarEnabled)
        {
            // Checked before the position-0 rule, so with an empty list and the progress bar on,
            // the only row (position 0) is a progress row rather than a big one.
            return VIEW_TYPE_PROGRESS_BAR;
        }

        // With 5 items and no progress bar, position 0 is big and positions 1 to 4 are small.
        if (position == 0) {
            return VIEW_TYPE_BIG;
        }
        return VIEW_TYPE_SMALL;
    }

    @Override
    public int getItemCount()
    {
        // Adds one row for the progress bar: 5 items give a count of 6, and the last row is
        // position 5, which equals the list size.
        if(progressBarEnabled)
        {
            return newsItems != null ? (newsItems.size() + 1) : 0;
        }
        return newsItems != null ? newsItems.size() : 0;
    }
    // endregion

    // region Inner Classes
    /**
     * View holder for a news item
     */
    class NewsItemViewHolder extends RecyclerView.ViewHolder
    {
        // views
        ImageView imageViewImage;
        TextView textViewTitle;
        TextView textViewBlurb;
        TextView textViewDateTime;
        ImageView imageViewIconDateTime;

        NewsItemViewHolder(View view)
        {
            super(view);
            imageViewImage = view.findViewById(R.id.image_view_image);
            textViewTitle = view.findViewById(R.id.text_view_title);
            textViewBlurb = view.findViewById(R.id.text_view_subtitle);
            textViewDateTime = view.findViewById(R.id.text_view_date_time);
            imageViewIconDateTime = view.findViewById(R.id.image_view_icon_date_time);

            // Only news rows get this listener, so the progress row never opens NewsItemActivity.
            // The item is looked up by its current adapter position at tap time, and its id is
            // passed to the activity under "newsItem.id".
            view.setOnClickListener((view1) -> {

                Intent intent = new Intent(context, NewsItemActivity.class);

                intent.putExtra("newsItem.id", getItem(getAdapterPosition()).getId());

                context.startActivity(intent);

                // track btn pressed
                Analytics.getInstance().trackButtonPressed("News", "News item");
            });
        }
    }
    // endregion
}
