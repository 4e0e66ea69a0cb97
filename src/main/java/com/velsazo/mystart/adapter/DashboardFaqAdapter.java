/*
 * Shows at most three FAQs by capping FaqAdapter's count, e.g. five FAQs give three rows and two
 * give two.
 */
package com.velsazo.mystart.adapter;

import android.content.Context;

import com.velsazo.mystart.model.Faq;

import java.util.ArrayList;

public class DashboardFaqAdapter extends FaqAdapter {
    private static final int MAX_ITEMS = 3;

    public DashboardFaqAdapter(Context context, ArrayList<Faq> faqs) {
        super(context, faqs);
    }

    @Override
    public int getItemCount() {
        return Math.min(MAX_ITEMS, super.getItemCount());
    }
}
