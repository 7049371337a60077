/*
 * Lets a logged-in user register online for a visit queue and later view the assigned queue entry.
 * onCreate runs needlogin, which opens LoginActivity when the local user table has no row with
 * status '1'. It then runs init, which picks a screen: if the local data table holds a
 * registration id, cekdaftaronline posts it and fills the info panel, otherwise the form is shown.
 * The register button checks five text fields and two camera photos, then save posts them, with
 * the photos as Base64 JPEG text, and stores the returned id. Both requests share one
 * ProgressDialog and one Volley queue, which onDestroy dismisses and stops.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AntrianOnlineActivity extends AppCompatActivity {
    /**
     * Reset to true on each register click and cleared by any failed check; save runs only if it
     * is still true after all checks.
     */
    Boolean noerror = true;
    private ImageView ktpImageView,selfieImageView;
    private Button ktpButton,selfieButton;
    /**
     * String forms of the placeholder drawables, captured in init before any photo is taken; a
     * matching string later means no photo has replaced the placeholder.
     */
    String cekktp, cekselfie;
    ScrollView scrollView;
    LinearLayout linearLayout;
    TextView tvantrian,tvktp,tvnama,tvnohp,tvjeniskunjungan,tvhubungan,tvnamawbp,tvperkara;
    ProgressDialog loading;
    RequestQueue requestQueue;
    /**
     * Local database helper used for the login check, for reading the stored registration id, and
     * for writing that id after a successful save.
     */
    Databases db = new Databases(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antrian_online);
        needlogin();
        init();
    }

    private void init(){
        loading = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        scrollView = findViewById(R.id.scrollview);
        linearLayout = findViewById(R.id.linearinfo);
        tvantrian = findViewById(R.id.antrian);
        tvktp = findViewById(R.id.tvktp);
        tvnama = findViewById(R.id.tvnama);
        tvnohp = findViewById(R.id.tvnohp);
        tvjeniskunjungan = findViewById(R.id.tvjeniskunjungan);
        tvhubungan = findViewById(R.id.tvhubungan);
        tvnamawbp = findViewById(R.id.tvnamawbp);
        tvperkara = findViewById(R.id.tvperkara);

        ktpImageView = findViewById(R.id.ktpimageview);
        selfieImageView = findViewById(R.id.selfieimageview);
        ktpButton = findViewById(R.id.ktpbtn);
        selfieButton = findViewById(R.id.selfiebtn);

        // Must run before any camera result arrives. setImageBitmap installs a new drawable
        // object, whose default string (class name and hash) normally differs from this one.
        cekktp = ktpImageView.getDrawable().toString();
        cekselfie = selfieImageView.getDrawable().toString();

        // Picks the first data row whose iddaftaronline is not empty; such a row means this device
        // has already registered, so the form is skipped.
        Cursor c = db.query("select * from data where NOT iddaftaronline='' limit 1");
        if(c.getCount()>0){
            c.moveToFirst();
            String id = c.getString(c.getColumnIndex("iddaftaronline"));
            if(id!= ""){
                cekdaftaronline(id);
            }
            // The panel is shown before the server answers; the response either fills its text
            // views or, when status is false, switches back to the form.
            scrollView.setVisibility(View.GONE);
            linearLayout.setVisibility(View.VISIBLE);
        }else{
            scrollView.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.GONE);
        }
        c.close();

        ktpButton.setOnClickListener(v -> {
            openCameraktp();

        });

        selfieButton.setOnClickListener(v -> {
            openCameraselfie();

        });

        findViewById(R.id.btndaftar).setOnClickListener(v -> {
            // None of the checks below returns early, so every empty field gets its error mark in
            // one click rather than only the first.
            noerror = true;

            if(((TextInputLayout) findViewById(R.id.ktp)).getEditText().getText().toString().trim().equals("")){
                ((TextInputLayout) findViewById(R.id.ktp)).getEditText().setError("No. KTP Harus di isi");
                noerror = false;
            }
            if(((TextInputLayout) findViewById(R.id.nama)).getEditText().getText().toString().trim().equals("")){
                ((TextInputLayout) findViewById(R.id.nama)).getEditText().setError("Nama Harus di isi");
                noerror = false;
            }
            if(((TextInputLayout) findViewById(R.id.nohp)).getEditText().getText().toString().trim().equals("")){
                ((TextInputLayout) findViewById(R.id.nohp)).getEditText().setError("No. HP Harus di isi");
                noerror = false;
            }
            if(((TextInputLayout) findViewById(R.id.namawbp)).getEditText().getText().toString().trim().equals("")){
                ((TextInputLayout) findViewById(R.id.namawbp)).getEditText().setError("Nama WBP Harus di isi");
                noerror = false;
            }
            if(((TextInputLayout) findViewById(R.id.perkara)).getEditText().getText().toString().trim().equals("")){
                ((TextInputLayout) findViewById(R.id.perkara)).getEditText().setError("Perkara Harus di isi");
                noerror = false;
            }
            // A drawable whose string still equals the one saved in init is the untouched
            // placeholder, so no photo has been taken for that view.
            if(ktpImageView.getDrawable().toString().equals(cekktp)){
                message("Foto KTP belum Ada");
                noerror = false;
            }
            if(selfieImageView.getDrawable().toString().equals(cekselfie)){
                message("Foto Selfie belum Ada");
                noerror = false;
            }

            if(noerror){
                save();
            }
        });
    }

    /**
     * Posts the stored registration id. When status is true it fills the info panel from
     * result[0]. When it is false it switches back to the form. A JSONException is shown as a
     * message, and the panel keeps its layout text.
     */
    public void cekdaftaronline(final String id){
        // Sends only the stored id as a form field; the answer decides between the filled panel
        // and the form.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.URL_CEKDAFTARONLINE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed first so the progress dialog closes whether parsing succeeds
                        // or throws.
                        loading.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            Boolean status = jObj.getBoolean("status");
                            if(status){
                                JSONArray arr = jObj.getJSONArray("result");
                                // Only the first result is read; an empty array throws
                                // JSONException, which ends in the catch below with a toast.
                                JSONObject obj = arr.getJSONObject(0);

                                tvantrian.setText("No : "+obj.getString("antrian"));
                                tvktp.setText(": "+obj.getString("ktp"));
                                tvnama.setText(": "+obj.getString("nama"));
                                tvnohp.setText(": "+obj.getString("nohp"));
                                tvjeniskunjungan.setText(": "+obj.getString("jeniskunjungan"));
                                tvhubungan.setText(": "+obj.getString("hubungan"));
                                tvnamawbp.setText(": "+obj.getString("namawbp"));
                                tvperkara.setText(": "+obj.getString("perkara"));
                            }else{
                                scrollView.setVisibility(View.VISIBLE);
                                linearLayout.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                loading.dismiss();
                message(e.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("id", id);
                return params;
            }
        };

        // The dialog is shown before the request is queued, and each of the two listeners
        // dismisses it.
        loading.setMessage("Mengirim Data");
        loading.show();
        // Sets a 120000 ms (two minute) timeout for the first attempt, keeping Volley's default
        // retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The activity's one request queue, stopped when it is destroyed.
        requestQueue.add(stringRequest);
    }

    /**
     * Called only after the click handler's checks pass, so the five text fields are non-empty and
     * both image views hold photos.
     */
    public void save(){
        final String ktp = ((TextInputLayout) findViewById(R.id.ktp)).getEditText().getText().toString().trim();
        final String nama = ((TextInputLayout) findViewById(R.id.nama)).getEditText().getText().toString().trim();
        final String nohp = ((TextInputLayout) findViewById(R.id.nohp)).getEditText().getText().toString().trim();
        final String namawbp = ((TextInputLayout) findViewById(R.id.namawbp)).getEditText().getText().toString().trim();
        final String perkara = ((TextInputLayout) findViewById(R.id.perkara)).getEditText().getText().toString().trim();
        // Both photos become Base64 text; trim drops the trailing newline that Base64.DEFAULT
        // output ends with.
        final String fotoktp = ktpgetimage().trim();
        final String fotoselfie = selfiegetimage().trim();

        RadioGroup rgjeniskunjungan = findViewById(R.id.rgjeniskunjugan);
        RadioButton RbBarang = findViewById(R.id.barang);
        RadioButton RbIntegrasi = findViewById(R.id.integrasi);
        RadioButton RbKeluarga = findViewById(R.id.keluarga);
        // getCheckedRadioButtonId returns -1 when nothing is checked, which matches no button, so
        // the literal fallback text is sent instead.
        int idjeniskunjungan = rgjeniskunjungan.getCheckedRadioButtonId();
        final String jeniskunjungan = ((idjeniskunjungan==RbBarang.getId()) ? RbBarang.getText().toString()
                : (idjeniskunjungan==RbIntegrasi.getId()) ? RbIntegrasi.getText().toString()
                : (idjeniskunjungan==RbKeluarga.getId()) ? RbKeluarga.getText().toString()
                : "jenis kunjugan").trim();

        RadioGroup rghubungan = findViewById(R.id.rghubungan);
        RadioButton RbIstri= findViewById(R.id.istri);
        RadioButton RbSuami = findViewById(R.id.suami);
        RadioButton RbAyah = findViewById(R.id.ayah);
        RadioButton RbIbu = findViewById(R.id.ibu);
        RadioButton RbKakak= findViewById(R.id.kakak);
        RadioButton RbAdik = findViewById(R.id.adik);
        RadioButton RbTeman = findViewById(R.id.teman);
        RadioButton RbSaudaraJauh = findViewById(R.id.saudarajauh);
        RadioButton RbLainnya = findViewById(R.id.lainnya);
        int idhubungan = rghubungan.getCheckedRadioButtonId();
        // Same lookup as above for the relationship group, with its own fallback text; unlike
        // jeniskunjungan this value is not trimmed.
        final String hubungan =
                (idhubungan==RbIstri.getId()) ? RbIstri.getText().toString()
                        : (idhubungan==RbSuami.getId()) ? RbSuami.getText().toString()
                        : (idhubungan==RbAyah.getId()) ? RbAyah.getText().toString()
                        : (idhubungan==RbIbu.getId()) ? RbIbu.getText().toString()
                        : (idhubungan==RbKakak.getId()) ? RbKakak.getText().toString()
                        : (idhubungan==RbAdik.getId()) ? RbAdik.getText().toString()
                        : (idhubungan==RbTeman.getId()) ? RbTeman.getText().toString()
                        : (idhubungan==RbLainnya.getId()) ? RbLainnya.getText().toString()
                        : (idhubungan==RbSaudaraJauh.getId()) ? RbSaudaraJauh.getText().toString()
                        : "hubungan";

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.URL_DAFTARONLINE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject jObj = new JSONObject(response);
                            Boolean status = jObj.getBoolean("status");
                            if(status){
                                JSONArray arr = jObj.getJSONArray("result");
                                JSONObject obj = arr.getJSONObject(0);

                                ContentValues cv = new ContentValues();
                                // Writes the server's id into the iddaftaronline column of the
                                // data table, the column init reads, so the next launch shows the
                                // info panel instead of the form.
                                cv.put("iddaftaronline", obj.getString("id"));
                                db.update("data","1", cv);

                                // info finishes the activity once OKE is tapped.
                                info("Terima Kasih Telah Mendaftar\nNomor antrian anda akan segera Terbit");
                            }else{
                                // On failure result is read as a plain message string, not the
                                // array used on success.
                                message(jObj.getString("result"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            message(e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                loading.dismiss();
                message(e.getMessage());

            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> params = new HashMap<>();
                params.put("ktp", ktp);
                params.put("nama", nama);
                params.put("nohp", nohp);
                params.put("jeniskunjungan", jeniskunjungan);
                params.put("hubungan", hubungan);
                params.put("namawbp", namawbp);
                params.put("perkara", perkara);
                params.put("fotoktp", fotoktp);
                params.put("fotoselfie", fotoselfie);
                return params;
            }
        };

        loading.setMessage("Mengirim Data");
        loading.show();
        // Same two minute first-attempt timeout as cekdaftaronline; this body also carries both
        // encoded photos.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Draws the KTP view into its drawing cache and encodes that bitmap, so the upload is the
     * view's rendered image, not the camera bitmap itself. JPEG quality 100 gives the least
     * compression loss, and Base64.DEFAULT wraps the text into lines of 76 characters.
     */
    private String ktpgetimage(){
        ktpImageView.buildDrawingCache();
        Bitmap bmap = ktpImageView.getDrawingCache();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        return Base64.encodeToString(byte_arr, Base64.DEFAULT);
    }

    /**
     * Same encoding as ktpgetimage, applied to the selfie view.
     */
    private String selfiegetimage(){
        selfieImageView.buildDrawingCache();
        Bitmap bmap = selfieImageView.getDrawingCache();
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byte_arr = stream.toByteArray();
        return Base64.encodeToString(byte_arr, Base64.DEFAULT);
    }

    // Open camera to take a picture
    private void openCameraktp() {
        // Check camera permission
        if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request camera permission if it hasn't been granted yet
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            // Open camera if permission has been granted
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // resolveActivity returns null when no app handles image capture, and then the click
            // does nothing.
            if(cameraIntent.resolveActivity(getPackageManager()) != null) {
                // Request code 100 routes the result to the KTP image view in onActivityResult.
                startActivityForResult(cameraIntent, 100);
            }
        }
    }

    /**
     * Same permission check and capture intent as openCameraktp, but with request code 101 so the
     * photo lands in the selfie view.
     */
    private void openCameraselfie() {
        // Check camera permission
        if (checkSelfPermission(Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // Request camera permission if it hasn't been granted yet
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            // Open camera if permission has been granted
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            if(cameraIntent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(cameraIntent, 101);
            }
        }
    }

    // Use the picture from camera
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without an output URI, ACTION_IMAGE_CAPTURE returns a small thumbnail bitmap in the
        // "data" extra. Replacing the drawable here is what lets the photo checks in the register
        // handler pass.
        if(requestCode == 100 && resultCode == RESULT_OK){
            Bitmap image = (Bitmap) data.getExtras().get("data");
            ktpImageView.setImageBitmap(image);
        }
        if(requestCode == 101 && resultCode == RESULT_OK){
            Bitmap image = (Bitmap) data.getExtras().get("data");
            selfieImageView.setImageBitmap(image);
        }
    }

    // Handle camera permission status
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Code 10 is the camera request from both open methods. A grant only shows a toast; the
        // camera does not open until the button is tapped again.
        if(requestCode == 10) {
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Camera permission granted.",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Camera permission denied.",
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Counts users with status '1'; when there are none, LoginActivity is started and this
     * activity finishes, while onCreate still goes on to call init.
     */
    private void needlogin(){
        Cursor c = db.query("SELECT * FROM user where status='1';");
        if(c.getCount()==0){
            Intent intent = new Intent(AntrianOnlineActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }
        c.close();
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog keeps it from outliving the window, and stopping the queue halts
        // its dispatcher threads.
        loading.dismiss();
        super.onDestroy();
        requestQueue.stop();
    }

    public void message(String message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Unlike message, this shows a dialog, and its OKE button finishes the activity; save uses it
     * after a successful registration.
     */
    public void info(String message){
        new AlertDialog.Builder(this)
                .setTitle("Info")
                .setMessage(message)
                .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
