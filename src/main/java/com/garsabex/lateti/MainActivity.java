/*
 * Home screen: it asks for camera permission as soon as it is created, then wires each tile to
 * start its own activity. None of the tile handlers finish this screen, so pressing back from any
 * opened screen returns here.
 */
package com.garsabex.lateti;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Requesting camera permission
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);

        init();
    }

    private void init() {

        findViewById(R.id.daftaronline).setOnClickListener(v -> startActivity(new Intent(this,  AntrianOnlineActivity.class)));

        findViewById(R.id.integrasi).setOnClickListener(v -> startActivity(new Intent(this, IntegrasiActivity.class)));

        findViewById(R.id.pengaduanlangsung).setOnClickListener(v -> startActivity(new Intent(this, PengaduanlangsungActivity.class)));

        findViewById(R.id.ikm).setOnClickListener(v -> startActivity(new Intent(this, SkmActivity.class)));

        findViewById(R.id.singkat).setOnClickListener(v -> startActivity(new Intent(this, KepegawaianActivity.class)));

        findViewById(R.id.headlinenews).setOnClickListener(v -> startActivity(new Intent(this, TentangkamiActivity.class)));

        findViewById(R.id.barcode).setOnClickListener(v -> startActivity(new Intent(this, BarcodeActivity.class)));

        findViewById(R.id.akunsaya).setOnClickListener(v -> startActivity(new Intent(this, AkunActivity.class)));

    }

}
