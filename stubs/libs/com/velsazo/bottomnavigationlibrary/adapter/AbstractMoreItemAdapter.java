// Stand-in for the bottom navigation library: "more" adapter.
package com.velsazo.bottomnavigationlibrary.adapter;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractMoreItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
}
