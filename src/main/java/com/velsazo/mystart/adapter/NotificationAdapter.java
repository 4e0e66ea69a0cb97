/*
 * Maps adapter positions onto the notification list with an offset of one: position 0 is the
 * header, positions 1 to size are notifications, and position size + 1 is the loading row while
 * progressBarEnabled is set. getItemViewType makes this split, onCreateViewHolder builds a holder
 * for each type and onBindViewHolder fills it. Clicks report the adapter position, so a listener
 * must pass it to getItem instead of indexing the list directly.
 */
package com.velsazo.mystart.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.mystart.R;
import com.velsazo.mystart.model.Notification;

import java.util.ArrayList;

/**
 * A header row that tells how many notifications are unread, then the notifications, then the
 * progress row while the next page loads.
 */
public class NotificationAdapter extends BaseAdapter {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_NOTIFICATION = 1;
    private static final int VIEW_TYPE_PROGRESS_BAR = 2;

    private final Context context;
    /**
     * The list is held, not copied, so the owner's changes show up once the adapter is notified.
     */
    private final ArrayList<Notification> notifications;
    private NotificationClickListener notificationClickListener;

    public interface NotificationClickListener {
        void onNotificationClick(int position);
    }

    public NotificationAdapter(Context context, ArrayList<Notification> notifications) {
        this.context = context;
        this.notifications = notifications;
    }

    public void setNotificationClickListener(NotificationClickListener notificationClickListener) {
        this.notificationClickListener = notificationClickListener;
    }

    /**
     * The notification at an adapter position; position 0 is the header.
     */
    public Notification getItem(int position) {
        // Example: position 1 gives notifications.get(0); position 0 would ask for index -1, so
        // only notification positions may be passed.
        return notifications.get(position - 1);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            // The header is built in code rather than inflated, and its padding is in raw pixels.
            TextView header = new TextView(parent.getContext());
            header.setPadding(32, 24, 32, 24);
            header.setTextColor(ContextCompat.getColor(context, R.color.color_secondary));
            return new RecyclerView.ViewHolder(header) {};
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == VIEW_TYPE_PROGRESS_BAR) {
            return new ProgressBarViewHolder(inflater.inflate(R.layout.item_progress_bar, parent, false));
        }
        return new NotificationViewHolder(inflater.inflate(R.layout.item_notification, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if (viewType == VIEW_TYPE_HEADER) {
            // The unread count is taken over the whole list on every bind of the header, so it
            // shows the current count whenever the header is rebound.
            int unread = 0;
            for (Notification notification : notifications) {
                unread += notification.isRead() ? 0 : 1;
            }
            ((TextView) holder.itemView).setText(context.getString(R.string.notifications_unread, unread));
        } else if (viewType == VIEW_TYPE_PROGRESS_BAR) {
            bindViewHolder((ProgressBarViewHolder) holder, position);
        } else {
            Notification notification = getItem(position);
            NotificationViewHolder notificationViewHolder = (NotificationViewHolder) holder;
            notificationViewHolder.textViewTitle.setText(notification.getTitle());
            notificationViewHolder.textViewMessage.setText(notification.getMessage());
            // Unread notifications show a dot and a bold title.
            notificationViewHolder.imageViewUnread.setVisibility(notification.isRead() ? View.INVISIBLE : View.VISIBLE);
            notificationViewHolder.textViewTitle.setTypeface(null, notification.isRead() ? Typeface.NORMAL : Typeface.BOLD);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // Example: with three notifications and the flag on, positions are 0 header, 1 to 3
        // notifications and 4 the loading row.
        return position > notifications.size() ? VIEW_TYPE_PROGRESS_BAR : VIEW_TYPE_NOTIFICATION;
    }

    @Override
    public int getItemCount() {
        // An empty list still gives the header row, which then reports zero unread.
        return 1 + notifications.size() + (progressBarEnabled ? 1 : 0);
    }

    class NotificationViewHolder extends RecyclerView.ViewHolder {
        TextView textViewTitle;
        TextView textViewMessage;
        ImageView imageViewUnread;

        NotificationViewHolder(View view) {
            super(view);
            textViewTitle = view.findViewById(R.id.text_view_title);
            textViewMessage = view.findViewById(R.id.text_view_message);
            imageViewUnread = view.findViewById(R.id.image_view_unread);
            // The listener is read at click time, so it may be set after holders exist; with none
            // set, clicks are ignored.
            view.setOnClickListener(view1 -> {
                if (notificationClickListener != null) {
                    notificationClickListener.onNotificationClick(getAdapterPosition());
                }
            });
        }
    }
}
