/*
 * Shows a screen with four cards, each opening a fixed web link in another app. init wires each
 * card's click to its handler, and each handler parses its URL into a view intent and starts it.
 */
package com.garsabex.lateti;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class TentangkamiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tentangkami);
        // init must come after setContentView, because findViewById looks the cards up in the
        // inflated layout and returns null before it.
        init();
    }

    private void init() {
        // Each method reference fits View.OnClickListener's single onClick(View) method, which is
        // why every handler takes a View it never reads.
        findViewById(R.id.webcv).setOnClickListener(this::openWebsite);
        findViewById(R.id.fbcv).setOnClickListener(this::openFacebook);
        findViewById(R.id.igcv).setOnClickListener(this::openInstagram);
        findViewById(R.id.ytcv).setOnClickListener(this::openYoutube);
    }

    void openWebsite(View v) {
        Uri uri = Uri.parse("https://office-site.example/");
        // The system picks an app that can show the link.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    void openFacebook(View v) {
        Uri uri = Uri.parse("https://www.facebook.com/sample.office");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    void openInstagram(View v) {
        Uri uri = Uri.parse("https://instagram.com/sampleoffice");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    void openYoutube(View v) {
        Uri uri = Uri.parse("https://youtube.com/channel/CHANNEL_ID_PLACEHOLDER");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }
}
