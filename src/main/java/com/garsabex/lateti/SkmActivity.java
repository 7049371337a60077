/*
 * Shows the survey page at Config.URL_SKM inside the WebView of the activity_skm layout: onCreate
 * inflates the layout first, then init finds the WebView, sets it up and loads the page.
 */
package com.garsabex.lateti;

import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Satisfaction survey: shows the server's survey page.
 */
public class SkmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skm);
        init();
    }

    private void init() {
        WebView mywebview = findViewById(R.id.webview);
        // A transparent background lets the layout's own background show until the page paints.
        mywebview.setBackgroundColor(Color.TRANSPARENT);
        mywebview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps pages the survey navigates to inside this WebView instead of
        // handing them to a browser app.
        mywebview.setWebViewClient(new WebViewClient());
        mywebview.setWebChromeClient(new WebChromeClient());
        mywebview.loadUrl(Config.URL_SKM);
    }
}
