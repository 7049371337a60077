/*
 * Complaint form for a logged-in user: five text fields and two camera photos are validated, the
 * photos are rendered to base64 JPEG, and everything is posted to Config.URL_PENGADUANLANGSUNG.
 * The id the server returns is stored in the local data table, and on later visits init finds that
 * id, hides the form behind an info panel and asks Config.URL_CEKPENGADUANLANGSUNG about it; a
 * reply with status "1" reopens the form. Photos arrive as camera thumbnails in onActivityResult,
 * request code 100 filling the KTP view and 101 the evidence view.
 */
package com.garsabex.lateti;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PengaduanlangsungActivity extends AppCompatActivity {
    private Databases db = new Databases(this);
    private Button buktiButton, ktpButton;
    private ProgressDialog loading;
    private RequestQueue requestQueue;
    private ImageView buktiImageView, ktpImageView;
    /**
     * Holds the form; swapped with linearLayout depending on whether a complaint is pending.
     */
    ScrollView scrollView;
    /**
     * True only when every field and both photos passed the checks in the submit handler.
     */
    Boolean noerror;
    LinearLayout linearLayout;
    /**
     * String forms of the placeholder drawables taken in init; a view whose drawable still prints
     * the same string has had no photo set.
     */
    String cekbukti, cekktp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pengaduanlangsung);
        // Runs before init; finish does not end onCreate, so init still runs even when the login
        // screen was started.
        needlogin();
        init();
    }

    private void init() {
        loading = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        buktiButton = findViewById(R.id.buktibtn);
        ktpButton = findViewById(R.id.ktpbtn);
        buktiImageView = findViewById(R.id.buktiimageview);
        ktpImageView = findViewById(R.id.ktpimageview);
        scrollView = findViewById(R.id.scrollview);
        linearLayout = findViewById(R.id.linearinfo);

        // Captured before any capture can happen, so these are the layout's original drawables.
        cekbukti = buktiImageView.getDrawable().toString();
        cekktp = ktpImageView.getDrawable().toString();

        // Capture Pict
        buktiButton.setOnClickListener(v -> openCamerabukti());
        ktpButton.setOnClickListener(v -> openCameraktp());

        // Every check runs on each press, so all missing items are flagged at once rather than one
        // per tap.
        findViewById(R.id.btnpengaduanlangsung).setOnClickListener(v -> {
            noerror = true;
            if (((TextInputLayout) findViewById(R.id.ktp)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.ktp)).setError("No. KTP Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.nama)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.nama)).setError("Nama Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.nohp)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.nohp)).setError("No. HP Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.alamat)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.alamat)).setError("Alamat Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.deskripsi)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.deskripsi)).setError("Deskripsi Harus di isi");
                noerror = false;
            }
            // setImageBitmap installs a new drawable whose string differs from the placeholder's,
            // so an unchanged string means no evidence photo was taken.
            if (buktiImageView.getDrawable().toString().equals(cekbukti)) {
                message("Bukti Aduhan Belum Ada");
                noerror = false;
            }
            if (ktpImageView.getDrawable().toString().equals(cekktp)) {
                message("Foto KTP Belum Ada");
                noerror = false;
            }

            if (noerror) save();

        });

        // Finds any local row whose complaint id is non-empty; an empty table or only empty ids
        // leave the form visible.
        Cursor c = db.query("select * from data where NOT idpengaduanlangsung='' limit 1");
        if (c.getCount() > 0) {
            c.moveToFirst();
            String iddaftar = c.getString(c.getColumnIndex("idpengaduanlangsung"));
            if (iddaftar != "") cekpengaduanlangsung(iddaftar);
            // While the stored complaint is checked, the info panel is shown and the form hidden;
            // only the reply can bring the form back.
            scrollView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        }
        c.close();

    }

    /**
     * Posts the stored id and decides which view is shown: a true status with result status "1",
     * or a false status, shows the form again; a true status with any other value, say "0", leaves
     * the info panel up.
     */
    public void cekpengaduanlangsung(String iddaftar) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.URL_CEKPENGADUANLANGSUNG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Dismissed first so the dialog closes even if the reply fails to parse.
                        loading.dismiss();
                        try {

                            //converting the string to json object
                            JSONObject jsonObject = new JSONObject(s);
                            Boolean ada = jsonObject.getBoolean("status");
                            if (ada) {
                                JSONObject object = jsonObject.getJSONArray("result").getJSONObject(0);
                                String status = object.getString("status");
                                if (status.equals("1")) {
                                    scrollView.setVisibility(View.VISIBLE);
                                    linearLayout.setVisibility(View.GONE);
                                }
                            } else {
                                scrollView.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.GONE);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            message(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        //displaying the error in toast if occurrs
                        loading.dismiss();
                        message(volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                //creating parameters
                Map<String, String> params = new HashMap<>();

                //adding parameters
                params.put("id", iddaftar);

                //returning parameters
                return params;
            }
        };

        loading.setMessage("Mengirim Data");
        loading.show();
        // Each attempt may wait 120000 ms, that is two minutes, with Volley's default retry count
        // and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //adding the string request to request queue
        requestQueue.add(stringRequest);

    }

    public void save() {
        // This request uses its own dialog, separate from the field; only the listeners below
        // dismiss it.
        ProgressDialog loading = new ProgressDialog(this);
        // All inputs are read and both photos encoded here on the main thread, before the request
        // exists, and getParams then captures these final values.
        String ktp = ((TextInputLayout) findViewById(R.id.ktp)).getEditText().getText().toString().trim();
        String nama = ((TextInputLayout) findViewById(R.id.nama)).getEditText().getText().toString().trim();
        String nohp = ((TextInputLayout) findViewById(R.id.nohp)).getEditText().getText().toString().trim();
        String alamat = ((TextInputLayout) findViewById(R.id.alamat)).getEditText().getText().toString().trim();
        String deskripsi = ((TextInputLayout) findViewById(R.id.deskripsi)).getEditText().getText().toString().trim();
        // Encoding runs only after validation, so both image views hold captured photos at this
        // point.
        String fotobukti = buktigetimage().trim();
        String fotoktp = ktpgetimage().trim();
        loading.setMessage("Mengirim Data");
        loading.show();

        //creating a string request
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.URL_PENGADUANLANGSUNG,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loading.dismiss();
                        try {

                            //converting the string to json object
                            JSONObject jsonObject = new JSONObject(s);
                            Boolean ada = jsonObject.getBoolean("status");
                            if (ada) {
                                JSONObject object = jsonObject.getJSONArray("result").getJSONObject(0);
                                ContentValues values = new ContentValues();
                                // Saving the returned id into row "1" makes init show the info
                                // panel instead of the form the next time this screen opens.
                                values.put("idpengaduanlangsung", object.getString("id"));
                                db.update("data", "1", values);
                                // Confirming this dialog finishes the activity.
                                info("Terima Kasih Telah Melakukan Pengaduan\nKami akan Segera Menindak Lanjuti Dalam Waktu 3x24 Jam ");
                            } else {
                                message(jsonObject.getString("result"));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            message(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        loading.dismiss();
                        message(volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                //creating parameters
                Map<String, String> params = new HashMap<>();

                //adding parameters
                params.put("ktp", ktp);
                params.put("nama", nama);
                params.put("nohp", nohp);
                params.put("alamat", alamat);
                params.put("deskripsi", deskripsi);
                // Base64.DEFAULT wraps its output with line breaks, and trim only removes the
                // trailing one, so the sent strings keep internal newlines.
                params.put("fotobukti", fotobukti);
                params.put("fotoktp", fotoktp);

                //returning parameters
                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }

    /**
     * Captures the view as drawn through its drawing cache, so the JPEG, written at quality 100,
     * has the view's rendered size and scaling rather than the bitmap's own.
     */
    private String buktigetimage() {
        buktiImageView.buildDrawingCache();
        Bitmap bm = buktiImageView.getDrawingCache();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    /**
     * Same rendering and encoding as buktigetimage, applied to the KTP photo view.
     */
    private String ktpgetimage() {
        ktpImageView.buildDrawingCache();
        Bitmap bm = ktpImageView.getDrawingCache();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }

    // After Capture
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output file the camera app returns only a small thumbnail in the "data"
        // extra, and that thumbnail is what gets shown and later uploaded.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            ktpImageView.setImageBitmap(imageBitmap);
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Bundle extras = data.getExtras();
            Bitmap imageBitmap = (Bitmap) extras.get("data");
            buktiImageView.setImageBitmap(imageBitmap);
        }
    }

    /**
     * Without camera permission this only requests it under code 10 and does not open the camera,
     * so the user must tap again once it is granted; if no app handles the capture intent, nothing
     * happens.
     */
    private void openCamerabukti() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 101);
            }
        }
    }

    /**
     * Same permission flow as openCamerabukti, but the result comes back under code 100 for the
     * KTP photo.
     */
    private void openCameraktp() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(takePictureIntent, 100);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 10, used by both camera buttons, is answered, and only with a toast; no
        // capture is started from here.
        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Camera permission granted.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Camera permission denied.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counts users whose status is '1', the value LoginActivity writes after a successful login;
     * with none, the login screen opens and this one closes.
     */
    private void needlogin() {
        Cursor cursor = db.query("SELECT * FROM user where status='1';");
        if (cursor.getCount() == 0) {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        cursor.close();
    }

    @Override
    protected void onDestroy() {
        // Dismisses only the field dialog; the one created in save is closed by its own request
        // listeners.
        loading.dismiss();
        super.onDestroy();
        requestQueue.stop();
    }

    public void message(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Modal dialog whose OK button closes this screen after a successful submission.
     */
    public void info(String text){
        new AlertDialog.Builder(this).setTitle("Info").setMessage(text).setPositiveButton("OKE",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        }).show();
    }

}
