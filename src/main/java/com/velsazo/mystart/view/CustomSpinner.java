/*
 * Builds its header and drop-down rows in code; positions given to setSelectedItem and reported to
 * the listener index into titles, the list the rows were last built from. A selection has text
 * only after updateTitles, and each updateTitles rebuilds every row.
 */
package com.velsazo.mystart.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.velsazo.mystart.R;

import java.util.ArrayList;

/**
 * Shows the selected title; a tap opens a drop-down of all titles, and choosing one selects it
 * and tells the listener.
 */
public class CustomSpinner extends LinearLayout {
    private final TextView textViewTitle;
    private final LinearLayout dropDown;
    private final ArrayList<String> titles = new ArrayList<>();
    private TitleClickListener titleClickListener;

    public interface TitleClickListener {
        void onTitleClicked(int position);
    }

    public CustomSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setBackgroundColor(ContextCompat.getColor(context, R.color.color_primary));
        textViewTitle = new TextView(context);
        // setPadding takes pixels and setTextSize takes sp, so this padding does not scale with
        // screen density.
        textViewTitle.setPadding(32, 24, 32, 24);
        textViewTitle.setTextSize(18);
        textViewTitle.setTextColor(ContextCompat.getColor(context, R.color.color_toolbar_text));
        addView(textViewTitle);
        dropDown = new LinearLayout(context);
        dropDown.setOrientation(VERTICAL);
        dropDown.setVisibility(GONE);
        addView(dropDown);
        textViewTitle.setOnClickListener(view -> dropDown.setVisibility(isShowing() ? GONE : VISIBLE));
    }

    public void setTitleClickListener(TitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    /**
     * Copies the caller's list, so its later changes do not reach the rows; the header text is
     * left for setSelectedItem to set.
     */
    public void updateTitles(ArrayList<String> newTitles) {
        titles.clear();
        titles.addAll(newTitles);
        dropDown.removeAllViews();
        for (int i = 0; i < titles.size(); i++) {
            // The click lambda needs an effectively final copy of the loop index.
            final int position = i;
            TextView row = new TextView(getContext());
            row.setText(titles.get(i));
            row.setPadding(48, 24, 48, 24);
            row.setTextColor(ContextCompat.getColor(getContext(), R.color.color_toolbar_text));
            // The header updates and the menu closes before the listener runs.
            row.setOnClickListener(view -> {
                setSelectedItem(position);
                closeMenu();
                if (titleClickListener != null) {
                    titleClickListener.onTitleClicked(position);
                }
            });
            dropDown.addView(row);
        }
    }

    public void setSelectedItem(int position) {
        // Out-of-range positions, including -1, blank the header instead of throwing; valid titles
        // get a trailing arrow character.
        textViewTitle.setText(position >= 0 && position < titles.size() ? titles.get(position) + " \u25BE" : "");
    }

    public boolean isShowing() {
        return dropDown.getVisibility() == VISIBLE;
    }

    public void closeMenu() {
        dropDown.setVisibility(GONE);
    }
}
