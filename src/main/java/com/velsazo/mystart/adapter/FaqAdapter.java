/*
 * Shows FAQ entries as expandable rows: a row shows the question, and tapping it toggles an
 * HTML-formatted answer, rotates an arrow and recolours the question. onBindViewHolder fills a
 * recycled row and puts it back in its closed state, while FaqViewHolder owns the toggle logic and
 * the collapse method that both use. Links inside an answer are tappable, and an entry with a
 * non-blank external URL also opens that URL in custom tabs when its answer is tapped.
 */
package com.velsazo.mystart.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.velsazo.mystart.R;
import com.velsazo.mystart.analytics.Analytics;
import com.velsazo.mystart.model.Faq;
import com.velsazo.mystart.util.HtmlCompat;
import com.velsazo.mystart.util.Utils;

import java.util.ArrayList;

public class FaqAdapter extends RecyclerView.Adapter<FaqAdapter.FaqViewHolder>
{
    private Context context;
    ArrayList<Faq> faqs = new ArrayList<>();

    /**
     * Keeps the caller's list reference; a null entry is shown as an empty, collapsed row.
     */
    public FaqAdapter(Context context, ArrayList<Faq> faqs)
    {
        this.context = context;
        this.faqs.clear();
        this.faqs = faqs;
    }

    @NonNull
    @Override
    public FaqViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View layout = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_faq, parent, false);
        return new FaqViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull FaqViewHolder holder, int position)
    {
        Faq faq = faqs.get(position);

        // reset view
        holder.textViewQuestion.setText("");
        // Each bind starts from empty text and the closed state, so a recycled row never shows the
        // previous entry's text or open state.
        holder.textViewAnswer.setText("");
        holder.collapse();

        if(faq != null)
        {
            // question text
            if(faq.getTitle() != null)
            {
                holder.textViewQuestion.setText(faq.getTitle());
            }

            // answer text
            if(faq.getDescription() != null)
            {
                holder.textViewAnswer.setText(HtmlCompat.fromHtml(faq.getDescription()));
                // LinkMovementMethod makes links inside the parsed HTML respond to taps.
                holder.textViewAnswer.setMovementMethod(LinkMovementMethod.getInstance());

                // check if external url is available
                if(faq.getExternalUrl() != null && faq.getExternalUrl().trim().length() > 0)
                {
                    // A non-blank external URL makes the whole answer open it in custom tabs;
                    // otherwise the answer is not clickable. A URL made only of spaces trims to
                    // length 0 and counts as absent.
                    holder.textViewAnswer.setClickable(true);
                    holder.textViewAnswer.setOnClickListener((view) -> {
                        Utils.openCustomTabs(context, faq.getExternalUrl());
                    });
                }
                else
                {
                    holder.textViewAnswer.setClickable(false);
                }
            }

            // Tints the expand/collapse arrow with the secondary colour.
            holder.imageViewToggle.setColorFilter(ContextCompat.getColor(context, R.color.color_secondary), PorterDuff.Mode.SRC_ATOP);
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list gives zero rows.
        return faqs != null ? faqs.size() : 0;
    }

    class FaqViewHolder extends RecyclerView.ViewHolder
    {
        // views
        LinearLayout linearLayoutQuestionWrapper;
        TextView textViewQuestion;
        TextView textViewAnswer;
        ImageView imageViewToggle;

        FaqViewHolder(View view)
        {
            super(view);
            linearLayoutQuestionWrapper = view.findViewById(R.id.linear_layout_question_wrapper);
            textViewQuestion = view.findViewById(R.id.text_view_question);
            textViewAnswer = view.findViewById(R.id.text_view_answer);
            imageViewToggle = view.findViewById(R.id.image_view_icon_expand_collapse);

            // collapse at the start
            collapse();

            // The whole row is the toggle. setVisibility runs first, so the next two lines read
            // the new state: opening a closed row sets rotation 180 and the secondary colour, and
            // closing it sets 0 and the primary text colour.
            view.setOnClickListener((view1) -> {
                textViewAnswer.setVisibility(textViewAnswer.isShown() ? View.GONE : View.VISIBLE);
                imageViewToggle.setRotation(textViewAnswer.isShown() ? 180f : 0f);
                textViewQuestion.setTextColor(ContextCompat.getColor(context, textViewAnswer.isShown() ? R.color.color_secondary: R.color.primaryTextColor));

                // Opening and closing are both logged as the same Dashboard FAQ event.
                Analytics.getInstance().trackButtonPressed("Dashboard", "Dashboard FAQ item");
            });
        }

        /**
         * Used by the constructor and by every bind to put the row in its closed state.
         */
        void collapse()
        {
            textViewAnswer.setVisibility(View.GONE);
            imageViewToggle.setRotation(0f);
            textViewQuestion.setTextColor(ContextCompat.getColor(context, R.color.primaryTextColor));
        }
    }
}
