/*
 * Gives list adapters a shared loading row: a subclass adds a row to its count while
 * progressBarEnabled is set, builds it as a ProgressBarViewHolder and binds it here.
 */
package com.velsazo.mystart.adapter;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.mystart.R;

public abstract class BaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    protected boolean progressBarEnabled;

    /**
     * Changing the flag does not notify the adapter; the caller must refresh the list for the row
     * to appear or go.
     */
    public void setProgressBarEnabled(boolean progressBarEnabled) {
        this.progressBarEnabled = progressBarEnabled;
    }

    protected void bindViewHolder(ProgressBarViewHolder holder, int position) {
        holder.progressBar.setIndeterminate(true);
    }

    class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;

        ProgressBarViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }
}
