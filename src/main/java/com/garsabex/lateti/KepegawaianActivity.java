/*
 * Shows a single web page inside this screen's WebView, loading the address in Config.URL_SINGKAT
 * with JavaScript enabled and a transparent background so the layout behind shows until the page
 * paints.
 */
package com.garsabex.lateti;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class KepegawaianActivity extends AppCompatActivity {

    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kepegawaian);
        init();
    }

    private void init() {
        loading = new ProgressDialog(this);
        loading.setMessage("Memuat...");
        WebView mywebview = findViewById(R.id.webview);
        mywebview.setBackgroundColor(Color.TRANSPARENT);
        mywebview.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link clicks inside this WebView instead of handing them to
        // an external browser app.
        mywebview.setWebViewClient(new WebViewClient());
        mywebview.setWebChromeClient(new WebChromeClient());
        mywebview.loadUrl(Config.URL_SINGKAT);
    }

    public void message(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

}
