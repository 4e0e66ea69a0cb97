// Stand-in for the framework library: content rows.
package com.velsazo.framework.content.adapters;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.velsazo.framework.content.model.DynamicContentItem;
import java.util.ArrayList;

public class DynamicContentAdapter extends RecyclerView.Adapter<DynamicContentAdapter.ViewHolder> {
    public interface DynamicContentClickListener {
        void onItemClick(DynamicContentItem item);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView title, subtitle;

        ViewHolder(LinearLayout row) {
            super(row);
            row.setOrientation(LinearLayout.VERTICAL);
            row.setPadding(32, 16, 32, 16);
            row.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT));
            row.addView(title = new TextView(row.getContext()));
            row.addView(subtitle = new TextView(row.getContext()));
            title.setTextSize(18);
            subtitle.setTextSize(14);
        }
    }

    private final ArrayList<DynamicContentItem> items;
    private Typeface primaryFont, secondaryFont;
    private DynamicContentClickListener listener;

    public DynamicContentAdapter(ArrayList<DynamicContentItem> items) { this.items = items; }
    public void setPrimaryFont(Typeface font) { primaryFont = font; }
    public void setSecondaryFont(Typeface font) { secondaryFont = font; }
    public void setDynamicContentClickListener(DynamicContentClickListener l) { listener = l; }

    @Override public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder h = new ViewHolder(new LinearLayout(parent.getContext()));
        h.itemView.setOnClickListener(v -> {
            int pos = h.getBindingAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION) listener.onItemClick(items.get(pos));
        });
        return h;
    }

    @Override public void onBindViewHolder(ViewHolder h, int position) {
        DynamicContentItem item = items.get(position);
        String sub = item.getSubtitle();
        h.title.setText(item.getTitle());
        h.title.setTypeface(secondaryFont);
        h.subtitle.setText(sub);
        h.subtitle.setTypeface(primaryFont);
        h.subtitle.setVisibility(sub == null || sub.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override public int getItemCount() { return items.size(); }
}
