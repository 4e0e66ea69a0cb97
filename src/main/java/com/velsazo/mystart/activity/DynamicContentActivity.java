/*
 * Builds the content screen from one server request: onCreate looks up the three text views, asks
 * API for the page named by the launching intent, and fills the views from whichever callback
 * answers.
 */
package com.velsazo.mystart.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.velsazo.mystart.R;
import com.velsazo.mystart.model.Page;
import com.velsazo.mystart.network.API;
import com.velsazo.mystart.util.HtmlCompat;

/**
 * Fetches the content page whose id is in the extra "page_id" and shows its title and HTML body.
 */
public class DynamicContentActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dynamic_content);

        TextView textViewTitle = findViewById(R.id.text_view_title);
        TextView textViewBody = findViewById(R.id.text_view_description);
        TextView textViewError = findViewById(R.id.tv_error_placeholder);

        // The views are looked up before the request so both callbacks can capture them; an error
        // leaves the title and body untouched and only reveals the placeholder.
        API.getPage(getIntent().getStringExtra("page_id"), new API.Callback<Page>() {
            @Override
            public void onSuccess(Page page) {
                setTitle(page.getTitle());
                textViewTitle.setText(page.getTitle());
                // A page with no body shows empty text instead of passing null to HtmlCompat.
                textViewBody.setText(page.getBody() != null ? HtmlCompat.fromHtml(page.getBody()) : "");
            }

            @Override
            public void onError(String error) {
                textViewError.setText(error);
                textViewError.setVisibility(View.VISIBLE);
            }
        });
    }
}
