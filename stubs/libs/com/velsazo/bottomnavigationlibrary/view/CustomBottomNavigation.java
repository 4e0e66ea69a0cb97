// Stand-in for the bottom navigation library: the bar.
package com.velsazo.bottomnavigationlibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.velsazo.bottomnavigationlibrary.model.AnimationType;
import com.velsazo.bottomnavigationlibrary.model.MenuItem;
import java.util.ArrayList;

public class CustomBottomNavigation extends LinearLayout {
    private OnNavigationItemSelectedListener listener;
    private AnimationType animation;
    private TextView more;
    private int moreIcon;

    public CustomBottomNavigation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnNavigationItemSelectedListener(OnNavigationItemSelectedListener l) { listener = l; }
    public void setOnItemClickAnimationType(AnimationType type) { animation = type; }

    public void setMoreButtonIcon(int drawableRes) {
        moreIcon = drawableRes;
        if (more != null) more.setCompoundDrawablesWithIntrinsicBounds(0, drawableRes, 0, 0);
    }

    public void initMenu(ArrayList<MenuItem> items) {
        removeAllViews();
        int shown = Math.min(items.size(), 4);
        for (MenuItem item : items.subList(0, shown)) {
            String n = item.getIcon();
            TextView v = addItem(item.getTitle(), n == null ? 0
                    : getResources().getIdentifier(n, "drawable", getContext().getPackageName()));
            v.setTag(item);
            v.setOnClickListener(x -> {
                if (listener != null) listener.onNavigationItemSelected(item);
                if (animation == AnimationType.WIGGLE) {
                    x.animate().rotation(10).setDuration(80).withEndAction(() -> x.animate().rotation(-10)
                            .setDuration(80).withEndAction(() -> x.animate().rotation(0).setDuration(80)));
                }
            });
        }
        ArrayList<MenuItem> rest = new ArrayList<>(items.subList(shown, items.size()));
        more = rest.isEmpty() ? null : addItem("More", moreIcon);
        if (more != null) more.setOnClickListener(x -> {
            if (listener != null) listener.onMoreClicked(new ArrayList<>(rest));
        });
    }

    public void selectMenuItem(String className) {
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            Object t = v.getTag();
            boolean on = t instanceof MenuItem && className != null && className.equals(((MenuItem) t).getClassName());
            v.setSelected(on);
            v.setAlpha(on ? 1f : 0.6f);
        }
    }

    private TextView addItem(String title, int icon) {
        TextView v = new TextView(getContext());
        v.setText(title);
        v.setGravity(Gravity.CENTER);
        v.setTextSize(12);
        v.setTextColor(Color.WHITE);
        if (icon != 0) v.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        addView(v, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        return v;
    }
}
