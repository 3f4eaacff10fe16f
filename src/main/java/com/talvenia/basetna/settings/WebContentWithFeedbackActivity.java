/*
 * Shows either a text resource or a web page under a title given by the caller, plus a button that
 * opens feedback. Callers choose through intent extras: "extra_content_key" holds a string
 * resource id, "extra_content_url_key" a URL, and "extra_activity_title_key" the title.
 */
package com.talvenia.basetna.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.talvenia.basetna.HomeLauncher;
import com.talvenia.basetna.LayoutResIds;
import com.talvenia.basetna.StringIds;
import com.talvenia.basetna.ViewResIds;

public class WebContentWithFeedbackActivity extends AppCompatActivity {

    private WebView webView;

    private void enableUpNavigation() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the views below are looked up, or findViewById returns
        // null.
        this.setContentView(LayoutResIds.activity_web_content);
        this.enableUpNavigation();
        this.webView = this.findViewById(ViewResIds.web_view);
        ProgressBar progressBar = this.findViewById(ViewResIds.progress_bar);
        TextView contentView = this.findViewById(ViewResIds.content_text);
        if (this.getIntent().hasExtra("extra_activity_title_key")) {
            this.setTitle(this.getIntent().getStringExtra("extra_activity_title_key"));
        }

        // A resource id wins over a URL, and with neither the default text is shown; the
        // getIntExtra fallback only applies when the extra is present but not an int.
        if (this.getIntent().hasExtra("extra_content_key")) {
            contentView.setText(this.getResources().getString(this.getIntent().getIntExtra("extra_content_key", StringIds.web_content_default)));
        }else{
            if (this.getIntent().hasExtra("extra_content_url_key")) {
                webView.loadUrl(this.getIntent().getStringExtra("extra_content_url_key"));
            }else {
                contentView.setText(this.getResources().getString(StringIds.web_content_default));
            }
        }

        findViewById(ViewResIds.feedback_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new feedback intent is built on each tap from this activity's context.
                Intent feedbackIntent = HomeLauncher.feedbackIntent(WebContentWithFeedbackActivity.this);
                WebContentWithFeedbackActivity.this.startActivity(feedbackIntent);
            }
        });
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes this screen and returns to whatever launched it.
            this.finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
