/*
 * Shows the headline news page in a WebView with JavaScript enabled. A progress dialog is shown
 * until the first page finishes loading. Every link is loaded inside the same WebView, and load
 * errors are reported as toasts.
 */
package com.garsabex.lateti;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class HeadlinenewsActivity extends AppCompatActivity {
    private ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_headlinenews);

        init();
    }
    private void init() {
        loading = new ProgressDialog(this);
        loading.setMessage("Memuat...");
        loading.show();
        final WebView webView = findViewById(R.id.webview);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient());
        // This client replaces the plain one set just above; its callbacks handle link loading,
        // errors and the progress dialog.
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading (WebView view, String url) {
                if (url.equals(Config.URL_HEADLINENEWS)) {
                    view.loadUrl(url);
                    message("Oke");
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                message("Your Internet Connection May not be active Or " + error.getDescription());
            }
            @Override
            public void onPageFinished(WebView view, String url) {
                // Pages loaded later find the dialog already hidden, so only the first finished
                // load dismisses it.
                if (loading.isShowing()) {
                    loading.dismiss();
                    view.setEnabled(true);
                }
            }
            @Override
            public void onLoadResource(WebView view, String url) { }
        });
        webView.loadUrl(Config.URL_HEADLINENEWS);
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed here in case the page never finished loading before the screen
        // closed.
        loading.dismiss();
        super.onDestroy();
    }

    public void message(String message){
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }
}
