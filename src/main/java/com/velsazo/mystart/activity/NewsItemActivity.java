/*
 * Shows one news item that is already loaded. onCreate looks up the intent's id in NewsManager's
 * shared list and passes the match to show(), which fills the title, date, HTML description and
 * image. No network request is made, so the item must already be in NewsManager.newsItems when the
 * screen opens.
 */
package com.velsazo.mystart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.velsazo.mystart.R;
import com.velsazo.mystart.manager.NewsManager;
import com.velsazo.mystart.model.NewsItem;
import com.velsazo.mystart.util.HtmlCompat;
import com.velsazo.mystart.util.Utils;

public class NewsItemActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_item);

        // -1 is the default when the extra is missing; the loop then finds no item unless one has
        // id -1.
        int id = getIntent().getIntExtra("newsItem.id", -1);
        for (NewsItem newsItem : NewsManager.newsItems) {
            if (newsItem.getId() == id) {
                show(newsItem);
                return;
            }
        }
        // No match closes the screen at once with nothing shown.
        finish();
    }

    private void show(NewsItem newsItem) {
        setTitle(newsItem.getTitle());
        ((TextView) findViewById(R.id.text_view_title)).setText(newsItem.getTitle());
        if (newsItem.getDatePublished() != null) {
            ((TextView) findViewById(R.id.text_view_date_time)).setText(Utils.getFormattedDateTimeString(newsItem.getDatePublished(), "dd MMM '|' HH:mm"));
        }
        if (newsItem.getDescription() != null) {
            ((TextView) findViewById(R.id.text_view_description)).setText(HtmlCompat.fromHtml(newsItem.getDescription()));
        }
        ImageView imageView = findViewById(R.id.image_view_image);
        // A null or empty URL hides the image view instead of loading it, so the layout leaves no
        // blank space for it.
        if (newsItem.getImageUrl() != null && !newsItem.getImageUrl().isEmpty()) {
            Glide.with(this).load(newsItem.getImageUrl()).centerCrop().into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }
}
