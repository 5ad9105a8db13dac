/*
 * Shows a web page whose address arrives in the intent extra under CommonConstant.str_ImgUrl. The
 * WebView uses MyBrowser as its client, loads images automatically and runs JavaScript. Links
 * tapped on the page are loaded by this same view through MyBrowser.
 */
package com.pritelor;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.pritelor.utils.CommonConstant;

public class NewsActivity extends AppCompatActivity {

    WebView wv_News;
    String str_NewsUrl;
    String TAG = "NewsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);

        initViews();

        // The news address is passed under the image-URL key, so any sender must use that key.
        str_NewsUrl = getIntent().getExtras().getString(CommonConstant.str_ImgUrl);
        Log.e(TAG, ":--" + str_NewsUrl);

        wv_News.setWebViewClient(new MyBrowser());
        wv_News.getSettings().setLoadsImagesAutomatically(true);
        wv_News.getSettings().setJavaScriptEnabled(true);
        wv_News.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        wv_News.loadUrl(str_NewsUrl);
    }

    private void initViews() {
        wv_News = findViewById(R.id.wv_News);
    }

    /* Handling webview */
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL here and returning true keeps navigation inside this WebView.
            // Returning true without the load would drop the click.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }
    }
}
