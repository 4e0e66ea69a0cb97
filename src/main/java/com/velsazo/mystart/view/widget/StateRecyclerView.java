/*
 * Every setter and every observed adapter change recomputes the whole state in updateState, so the
 * helper views can be attached in any order and stay in step with the two flags and the item
 * count.
 */
package com.velsazo.mystart.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that shows exactly one of its progress, error, empty or list views: progress while
 * loading, else the error after setError(true), else the empty view when the adapter holds no
 * more than the empty-state offset, else the list. Toggleable views show with the list; the
 * clickable refresh view is clickable only while the error shows.
 */
public class StateRecyclerView extends RecyclerView {
    private View emptyView;
    private View errorView;
    private View progressView;
    private View clickableRefreshView;
    private final List<View> toggleableViews = new ArrayList<>();
    private boolean loading;
    private boolean error;
    /**
     * Item count at or below which the list counts as empty: with offset 1 and one header row, the
     * empty view shows; a second row shows the list.
     */
    private int emptyStateOffset;

    /**
     * Only inserts, removals and full changes are observed, as only these can change the item
     * count.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateState();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateState();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateState();
        }
    };

    public StateRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** An UNSPECIFIED height (inside a ScrollView) is measured as 0, so every row is laid out. */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean unspecified = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED;
        super.onMeasure(widthSpec, unspecified ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightSpec);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer leaves the old adapter first, so its later changes no longer reach this
        // view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // A null adapter is allowed and shows the empty view unless progress or error wins.
        updateState();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateState();
    }

    public void setErrorView(View errorView) {
        this.errorView = errorView;
        updateState();
    }

    public void setProgressView(View progressView) {
        this.progressView = progressView;
        updateState();
    }

    public void addToggleableView(View view) {
        toggleableViews.add(view);
        updateState();
    }

    public void setClickableRefreshView(View clickableRefreshView) {
        this.clickableRefreshView = clickableRefreshView;
        updateState();
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        updateState();
    }

    public void setError(boolean error) {
        this.error = error;
        updateState();
    }

    public void setEmptyStateOffset(int emptyStateOffset) {
        this.emptyStateOffset = emptyStateOffset;
        updateState();
    }

    private void updateState() {
        // Loading without a progress view falls through to error, empty or list.
        boolean showProgress = loading && progressView != null;
        // Precedence is progress, error, empty, list; exactly one of the four is true.
        boolean showError = !showProgress && error;
        // Offset 0 means only an adapter with no items counts as empty.
        boolean showEmpty = !showProgress && !showError && (getAdapter() == null || getAdapter().getItemCount() <= emptyStateOffset);
        boolean showList = !showProgress && !showError && !showEmpty;

        show(progressView, showProgress);
        show(errorView, showError);
        show(emptyView, showEmpty);
        // GONE rather than INVISIBLE, so the hidden list takes no layout space.
        setVisibility(showList ? VISIBLE : GONE);
        for (View view : toggleableViews) {
            show(view, showList);
        }
        if (clickableRefreshView != null) {
            // Only clickability changes here; the refresh view's visibility is not touched.
            clickableRefreshView.setClickable(showError);
        }
    }

    /**
     * Unset views are skipped.
     */
    private static void show(View view, boolean visible) {
        if (view != null) {
            view.setVisibility(visible ? VISIBLE : GONE);
        }
    }
}
