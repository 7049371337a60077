/*
 * Collects a registration form with two groups of person fields (suffixes penjamin and wbp), three
 * camera photos and several radio choices, and posts it to a server. On create it first checks
 * that the local user table holds a row with status '1', sending the user to login otherwise. init
 * then looks in the local data table for a stored idintegrasi. If one is found, it shows the info
 * panel and asks the server for that entry's status to enable either download or edit; if not, it
 * shows the form. The send button validates every field and photo, then save posts them and, on
 * success, stores the returned id locally and closes the activity from a dialog. The loading
 * dialog and the requestQueue are created in init and shared by both network calls.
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
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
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

public class IntegrasiActivity extends AppCompatActivity {

    /**
     * Only declared here; the three image views below carry the photos, and each is filled by
     * onActivityResult under its own request code.
     */
    private Button ktpButton;
    private ImageView ktpImageView;
    private ImageView kkImageView;
    private ImageView kk_ktpImageView;
    /**
     * The cek* strings hold the toString of each view's placeholder drawable, taken in init before
     * any photo exists. idintegrasi is set only when init finds a stored row, and stays null
     * otherwise.
     */
    String cekktp, cekkk, cekkk_ktp, idintegrasi;

    /**
     * Reset to true at each send click and cleared by any failed check, so save runs only when
     * every check in that click passed.
     */
    Boolean noerror = true;
    ProgressDialog loading;
    RequestQueue requestQueue;
    ScrollView scrollView, infoScrollView;
    /**
     * Built at field initialisation with the activity as context, and used by needlogin, init,
     * save and the save callback.
     */
    Databases db = new Databases(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integrasi);
        // finish() does not return from onCreate, so init still runs after a redirect to login.
        needlogin();
        init();
    }
    /**
     * Writes a fixed idintegrasi of "2" through the same db.update call the save callback uses for
     * the server's id.
     */
    private void tmp(){
        ContentValues data = new ContentValues();
        data.put("idintegrasi", "2");
        db.update("data",  "1", data);
    }
    /**
     * Must run after setContentView, because every findViewById lookup here needs the inflated
     * layout.
     */
    private void init(){
        loading = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        ktpImageView = findViewById(R.id.ktpimageview);
        kkImageView = findViewById(R.id.kkimageview);
        kk_ktpImageView = findViewById(R.id.kk_ktpimageview);

        // setImageBitmap puts a new drawable object in the view, whose string differs from these
        // saved ones; the send check uses that to tell whether a photo was taken.
        cekktp = ktpImageView.getDrawable().toString();
        cekkk = kkImageView.getDrawable().toString();
        cekkk_ktp = kk_ktpImageView.getDrawable().toString();

        scrollView = findViewById(R.id.scrollview);
        infoScrollView = findViewById(R.id.linearinfo);

        // A row whose idintegrasi is NULL is also skipped, because NOT (NULL='') evaluates to NULL
        // in SQL. LIMIT 1 means only the first stored id is used.
        Cursor data = db.query("select * from data where NOT idintegrasi='' limit 1");
        if(data.getCount() > 0){
            data.moveToFirst();
            idintegrasi = data.getString(data.getColumnIndex("idintegrasi"));
            if(idintegrasi!=""){
                cekintegrasionline(idintegrasi);
            }
            // scrollView holds the form and infoScrollView holds the info panel. Every branch that
            // changes them leaves exactly one of the two visible.
            scrollView.setVisibility(View.GONE);
            infoScrollView.setVisibility(View.VISIBLE);
        }else{
            scrollView.setVisibility(View.VISIBLE);
            infoScrollView.setVisibility(View.GONE);
        }
        // The cursor is closed only after idintegrasi has been copied out as a String, so the
        // value stays usable.
        data.close();
        // The download address is the configured base followed directly by idintegrasi, opened
        // outside the app through start.
        findViewById(R.id.download).setOnClickListener(view ->{
            start(Config.URL_INTEGRASI_DOWNLOAD+idintegrasi);
        });
        findViewById(R.id.editbtn).setOnClickListener(view ->{
            startActivity(new Intent(IntegrasiActivity.this,EditintegrasiActivity.class));
        });
        // Shows the empty form again without touching the stored idintegrasi, so the info panel
        // returns on the next launch.
        findViewById(R.id.barubtn).setOnClickListener(view ->{
            scrollView.setVisibility(View.VISIBLE);
            infoScrollView.setVisibility(View.GONE);
        });
        // The three photo buttons differ only in the request code they pass on (100, 101, 102),
        // which routes the result to the matching view.
        findViewById(R.id.ktpbtn).setOnClickListener(view -> {
            openCameraktp();
        });
        findViewById(R.id.kkbtn).setOnClickListener(view -> {
            openCamerakk();
        });
        findViewById(R.id.kk_ktpbtn).setOnClickListener(view -> {
            openCamerakk_ktp();
        });
        // Every check runs even after one fails, so all empty fields get their error at the same
        // time. For example, a blank name plus a missing KK photo gives one field error and one
        // toast in a single tap.
        findViewById(R.id.btnkirim).setOnClickListener(view -> {
            noerror=true;
            // Only trimmed emptiness is tested here; nohppenjamin and the radio groups are not
            // checked, and save sends placeholder text for any unchecked group.
            if (((TextInputLayout) findViewById(R.id.namapenjamin)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.namapenjamin)).getEditText().setError("Nama Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.umurpenjamin)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.umurpenjamin)).getEditText().setError("Umur Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.pekerjaanpenjamin)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.pekerjaanpenjamin)).getEditText().setError("Pekerjaan Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.kebangsaanpenjamin)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.kebangsaanpenjamin)).getEditText().setError("Kebangsaan Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.alamatpenjamin)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.alamatpenjamin)).getEditText().setError("Alamat Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.hubunganpenjamin)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.hubunganpenjamin)).getEditText().setError("Hubungan Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.namawbp)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.namawbp)).getEditText().setError("Nama Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.umurwbp)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.umurwbp)).getEditText().setError("Umur Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.pekerjaanwbp)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.pekerjaanwbp)).getEditText().setError("Pekerjaan Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.kebangsaanwbp)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.kebangsaanwbp)).getEditText().setError("Kebangsaan Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.alamatwbp)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.alamatwbp)).getEditText().setError("Alamat Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.hubunganwbp)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.hubunganwbp)).getEditText().setError("Hubungan Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.perkara)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.perkara)).getEditText().setError("Perkara Harus di isi");
                noerror = false;
            }
            if (((TextInputLayout) findViewById(R.id.hukuman)).getEditText().getText().toString().trim().equals("")) {
                ((TextInputLayout) findViewById(R.id.hukuman)).getEditText().setError("Hukuman Harus di isi");
                noerror = false;
            }
            // A view still showing its placeholder produces the same string captured in init,
            // which means no photo came back from the camera for it.
            if(ktpImageView.getDrawable().toString().equals(cekktp)){
                message("Foto KTP belum Ada");
                noerror=false;
            }
            if(kkImageView.getDrawable().toString().equals(cekkk)){
                message("Foto KK belum Ada");
                noerror=false;
            }
            if(kk_ktpImageView.getDrawable().toString().equals(cekkk_ktp)){
                message("Foto KK/KTP WBP belum Ada");
                noerror=false;
            }
            // save only runs here, after the full pass of checks, so at least one stored user row
            // and all three photos are in place.
            if(noerror)save();
        });
    }
    /**
     * Any app that can view the URI may handle it. If none can, startActivity throws
     * ActivityNotFoundException.
     */
    private void start(String url){
        Uri u = Uri.parse(url);
        Intent i = new Intent(Intent.ACTION_VIEW, u);
        startActivity(i);
    }
    /**
     * Posts the stored id and expects a JSON object with a boolean "status" and a "result" array
     * whose first element carries its own "status" string. A "1" enables download and disables
     * edit; any other value does the reverse. A false top-level status switches back to the form.
     */
    public void cekintegrasionline(String iddaftar) {
        StringRequest strRequest = new StringRequest(Request.Method.POST, Config.URL_CEKINTEGRASI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Dismissed before parsing so the dialog also closes when the response is
                        // not valid JSON. In that case the exception is shown as a message and
                        // the buttons keep their layout state.
                        loading.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            // getBoolean throws JSONException when the key is missing or not a
                            // boolean, and that lands in the catch below as a toast.
                            Boolean status = obj.getBoolean("status");
                            if (status) {
                                JSONArray array = obj.getJSONArray("result");
                                // Only element 0 is read. An empty array throws JSONException,
                                // which is reported the same way.
                                JSONObject data = array.getJSONObject(0);
                                if(data.getString("status").equals("1")){
                                    findViewById(R.id.download).setEnabled(true);
                                    findViewById(R.id.editbtn).setEnabled(false);
                                }else{
                                    findViewById(R.id.download).setEnabled(false);
                                    findViewById(R.id.editbtn).setEnabled(true);
                                }
                            } else {
                                scrollView.setVisibility(View.VISIBLE);
                                infoScrollView.setVisibility(View.GONE);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace(); //Prints the stack trace to the logcat
                            message(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        message(error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The server receives the stored id under the key "id", not "idintegrasi".
                params.put("id", iddaftar);
                return params;
            }
        };
        // The dialog is shown before the request is queued, and each listener dismisses it, so it
        // stays up for the whole exchange, including the retry.
        loading.setMessage("Mengirim Data");
        loading.show();

        // 120 s timeout, at most one retry
        // Backoff multiplier 1.0 means the retry also waits the full 120 s, so about 240 s can
        // pass before the error listener runs.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(strRequest);
    }
    /**
     * Reads the first user row with status '1'. If several match, the first one's iduser is sent,
     * and the code relies on needlogin having found at least one row when the activity was
     * created.
     */
    public void save() {
        Cursor data = db.query("SELECT * FROM user where status='1';");
        data.moveToFirst();
        String idakun = data.getString(data.getColumnIndex("iduser"));
        data.close();
        // All values are read now, on the UI thread, into effectively-final locals that getParams
        // captures. Edits made after tapping send do not change the request already queued.
        String namapenjamin = ((TextInputLayout) findViewById(R.id.namapenjamin)).getEditText().getText().toString().trim();
        String nohp = ((TextInputLayout) findViewById(R.id.nohppenjamin)).getEditText().getText().toString().trim();
        String umurpenjamin = ((TextInputLayout) findViewById(R.id.umurpenjamin)).getEditText().getText().toString().trim();
        String pekerjaanpenjamin = ((TextInputLayout) findViewById(R.id.pekerjaanpenjamin)).getEditText().getText().toString().trim();
        String kebangsaanpenjamin = ((TextInputLayout) findViewById(R.id.kebangsaanpenjamin)).getEditText().getText().toString().trim();
        String alamatpenjamin = ((TextInputLayout) findViewById(R.id.alamatpenjamin)).getEditText().getText().toString().trim();
        String hubunganpenjamin = ((TextInputLayout) findViewById(R.id.hubunganpenjamin)).getEditText().getText().toString().trim();

        String namawbp = ((TextInputLayout) findViewById(R.id.namawbp)).getEditText().getText().toString().trim();
        String umurwbp = ((TextInputLayout) findViewById(R.id.umurwbp)).getEditText().getText().toString().trim();
        String pekerjaanwbp = ((TextInputLayout) findViewById(R.id.pekerjaanwbp)).getEditText().getText().toString().trim();
        String kebangsaanwbp = ((TextInputLayout) findViewById(R.id.kebangsaanwbp)).getEditText().getText().toString().trim();
        String alamatwbp = ((TextInputLayout) findViewById(R.id.alamatwbp)).getEditText().getText().toString().trim();
        String hubunganwbp = ((TextInputLayout) findViewById(R.id.hubunganwbp)).getEditText().getText().toString().trim();
        String perkara = ((TextInputLayout) findViewById(R.id.perkara)).getEditText().getText().toString().trim();
        String hukuman = ((TextInputLayout) findViewById(R.id.hukuman)).getEditText().getText().toString().trim();

        // The three photos are encoded once, here, before the request is built, so getParams only
        // hands over ready strings.
        String fotoktp = ktpgetimage().trim();
        String fotokk = kkgetimage().trim();
        String fotokk_ktp = kk_ktpgetimage().trim();
        int idjeniskelaminpenjamin = ((RadioGroup) findViewById(R.id.rgjeniskelaminpenjamin)).getCheckedRadioButtonId();
        RadioButton rbilaki = findViewById(R.id.lakilaki);
        RadioButton rbiperempuan = findViewById(R.id.perempuan);
        // When nothing in the group is checked, getCheckedRadioButtonId returns -1, matches no
        // button, and the literal "jenis kelamin" is sent as the value.
        String pilihanjeniskelaminpenjamin = "jenis kelamin";
        // These are separate ifs rather than else-if, but view ids are distinct, so at most one of
        // them can match the checked id.
        if(idjeniskelaminpenjamin==rbilaki.getId()){
            pilihanjeniskelaminpenjamin=rbilaki.getText().toString();
        }if(idjeniskelaminpenjamin==rbiperempuan.getId()){
            pilihanjeniskelaminpenjamin=rbiperempuan.getText().toString();
        }
        String jeniskelaminpenjamin = pilihanjeniskelaminpenjamin.trim();

        int idagamapenjamin = ((RadioGroup) findViewById(R.id.rgagamapenjamin)).getCheckedRadioButtonId();
        RadioButton islam = findViewById(R.id.islam);
        RadioButton kristen = findViewById(R.id.kristen);
        RadioButton budha = findViewById(R.id.budha);
        RadioButton khatolik = findViewById(R.id.khatolik);
        RadioButton hindu = findViewById(R.id.hindu);
        // Same pattern with five choices: an unchecked group sends "agama", and otherwise the
        // label text of the checked button is sent.
        String pilihanagamapenjamin = "agama";
        if (idagamapenjamin == islam.getId()) {
            pilihanagamapenjamin = islam.getText().toString();
        }if (idagamapenjamin == kristen.getId()) {
            pilihanagamapenjamin = kristen.getText().toString();
        }if (idagamapenjamin == khatolik.getId()) {
            pilihanagamapenjamin = khatolik.getText().toString();
        }if (idagamapenjamin == budha.getId()) {
            pilihanagamapenjamin = budha.getText().toString();
        }if (idagamapenjamin == hindu.getId()) {
            pilihanagamapenjamin = hindu.getText().toString();
        }
        String agamapenjamin = pilihanagamapenjamin.trim();

        int idjeniskelaminwbp = ((RadioGroup) findViewById(R.id.rgjeniskelaminwbp)).getCheckedRadioButtonId();
        RadioButton rbilaki1 = findViewById(R.id.lakilaki1);
        RadioButton rbiperempuan1 = findViewById(R.id.perempuan1);
        // The wbp group uses its own buttons (suffix 1), so its choice is independent of the
        // penjamin group above.
        String pilihanjeniskelaminwbp = "jenis kelamin";
        if(idjeniskelaminwbp==rbilaki1.getId()){
            pilihanjeniskelaminwbp=rbilaki1.getText().toString();
        }if(idjeniskelaminwbp==rbiperempuan1.getId()){
            pilihanjeniskelaminwbp=rbiperempuan1.getText().toString();
        }
        String jeniskelaminwbp = pilihanjeniskelaminwbp.trim();

        int idagamawbp = ((RadioGroup) findViewById(R.id.rgagamawbp)).getCheckedRadioButtonId();
        RadioButton islam1 = findViewById(R.id.islam1);
        RadioButton kristen1 = findViewById(R.id.kristen1);
        RadioButton budha1 = findViewById(R.id.budha1);
        RadioButton khatolik1 = findViewById(R.id.khatolik1);
        RadioButton hindu1 = findViewById(R.id.hindu1);
        String pilihanagamawbp = "agama";
        if (idagamawbp == islam1.getId()) {
            pilihanagamawbp = islam1.getText().toString();
        }if (idagamawbp == kristen1.getId()) {
            pilihanagamawbp = kristen1.getText().toString();
        }if (idagamawbp == khatolik1.getId()) {
            pilihanagamawbp = khatolik1.getText().toString();
        }if (idagamawbp == budha1.getId()) {
            pilihanagamawbp = budha1.getText().toString();
        }if (idagamawbp == hindu1.getId()) {
            pilihanagamawbp = hindu1.getText().toString();
        }
        String agamawbp = pilihanagamawbp.trim();

        // Four choices. With none checked, the literal "Jenis Ijin" is sent.
        int idjenisijin = ((RadioGroup) findViewById(R.id.rgjenisijin)).getCheckedRadioButtonId();
        RadioButton asimilasi = findViewById(R.id.asimilasi);
        RadioButton pb = findViewById(R.id.pb);
        RadioButton cb = findViewById(R.id.cb);
        RadioButton cmb = findViewById(R.id.cmb);
        String pilihanjenisijin = "Jenis Ijin";
        if(idjenisijin==asimilasi.getId()){
            pilihanjenisijin=asimilasi.getText().toString();
        }if(idjenisijin==pb.getId()){
            pilihanjenisijin=pb.getText().toString();
        }if(idjenisijin==cb.getId()){
            pilihanjenisijin=cb.getText().toString();
        }if(idjenisijin==cmb.getId()){
            pilihanjenisijin=cmb.getText().toString();
        }
        String jenisijin = pilihanjenisijin.trim();
        // Goes to a different configured endpoint than the status check, with the same response
        // shape: a "status" boolean and a "result" payload.
        StringRequest strRequest = new StringRequest(Request.Method.POST, Config.URL_INTEGRASI,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        loading.dismiss();
                        try {
                            JSONObject obj = new JSONObject(response);
                            Boolean status = obj.getBoolean("status");
                            if (status) {
                                JSONArray array = obj.getJSONArray("result");
                                // The first result's "id" is stored as idintegrasi. On the next
                                // launch init finds it, shows the info panel and queries its
                                // status.
                                JSONObject data = array.getJSONObject(0);
                                ContentValues values = new ContentValues();
                                values.put("idintegrasi", data.getString("id"));
                                db.update("data",  "1", values);
                                // The dialog's OK button finishes the activity, so the form is
                                // left once registration succeeds.
                                info("Terima Kasih Telah Mendaftar\nNomor antrian anda akan segera Terbit");
                            } else {
                                // On a false status, "result" is read as a string and shown as the
                                // error text, which is a different shape from the success case.
                                message(obj.getString("result"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace(); //Prints the stack trace to the logcat
                            message(e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        loading.dismiss();
                        message(error.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Keys must match what the server reads. The map is sent as the POST form body, so
                // each value arrives as a form field.
                Map<String, String> params = new HashMap<String, String>();
                params.put("idakun", idakun);
                params.put("namapenjamin", namapenjamin);
                params.put("nohp", nohp);
                params.put("umurpenjamin", umurpenjamin);
                params.put("jeniskelaminpenjamin", jeniskelaminpenjamin);
                params.put("pekerjaanpenjamin", pekerjaanpenjamin);
                params.put("kebangsaanpenjamin", kebangsaanpenjamin);
                params.put("agamapenjamin", agamapenjamin);
                params.put("alamatpenjamin", alamatpenjamin);
                params.put("hubunganpenjamin", hubunganpenjamin);

                params.put("namawbp", namawbp);
                params.put("umurwbp", umurwbp);
                params.put("jeniskelaminwbp", jeniskelaminwbp);
                params.put("pekerjaanwbp", pekerjaanwbp);
                params.put("kebangsaanwbp", kebangsaanwbp);
                params.put("agamawbp", agamawbp);
                params.put("alamatwbp", alamatwbp);
                params.put("hubunganwbp", hubunganwbp);
                params.put("perkara", perkara);
                params.put("hukuman", hukuman);
                params.put("jenisijin", jenisijin);

                // Each photo is a Base64 JPEG string. The DEFAULT flag breaks lines every 76
                // characters, and those line breaks travel inside the form value.
                params.put("fotoktp", fotoktp);
                params.put("fotokk", fotokk);
                params.put("fotokk_ktp", fotokk_ktp);
                return params;
            }
        };
        loading.setMessage("Mengirim Data");
        loading.show();

        // 120 s timeout, at most one retry
        // Backoff multiplier 1.0 keeps the second attempt at 120 s too, so a silent server can
        // hold the dialog for about 240 s before the error listener fires.
        strRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        requestQueue.add(strRequest);
    }
    /**
     * The bitmap comes from the view's drawing cache, so it holds the view's rendered pixels at
     * its on-screen size rather than the camera bitmap itself. It is compressed as JPEG at quality
     * 100 before Base64 encoding.
     */
    private String ktpgetimage() {
        // set to bitmap
        ktpImageView.buildDrawingCache();
        Bitmap bm = ktpImageView.getDrawingCache();
        // convert to string
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
        return Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
    }
    /**
     * Same conversion for the KK view.
     */
    private String kkgetimage() {
        // set to bitmap
        kkImageView.buildDrawingCache();
        Bitmap bm = kkImageView.getDrawingCache();
        // convert to string
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
        return Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
    }
    /**
     * Same conversion for the KK/KTP WBP view.
     */
    private String kk_ktpgetimage() {
        // set to bitmap
        kk_ktpImageView.buildDrawingCache();
        Bitmap bm = kk_ktpImageView.getDrawingCache();
        // convert to string
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, os);
        return Base64.encodeToString(os.toByteArray(), Base64.DEFAULT);
    }
    /**
     * All three camera methods use permission request code 10. When permission is granted in
     * response, the camera is not opened automatically, so the user has to tap the button again.
     */
    private void openCameraktp(){
        //first check if user has given permission
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            //request permission
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        }else{
            //opening camera
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // If no app can handle image capture, nothing happens and no message is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 100);
            }
        }
    }
    /**
     * Same flow as openCameraktp, with request code 101 so the result goes to the KK view.
     */
    private void openCamerakk(){
        //first check if user has given permission
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            //request permission
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        }else{
            //opening camera
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 101);
            }
        }
    }
    /**
     * Same flow again, with request code 102 for the KK/KTP WBP view.
     */
    private void openCamerakk_ktp(){
        //first check if user has given permission
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED){
            //request permission
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        }else{
            //opening camera
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 102);
            }
        }
    }
    /**
     * A cancelled capture has a resultCode other than RESULT_OK, so the view keeps its placeholder
     * and the send check still reports that photo as missing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //receiving picture taken
        if (requestCode == 100 && resultCode == RESULT_OK){
            // Without EXTRA_OUTPUT on the capture intent, the camera returns only a small
            // thumbnail bitmap in the "data" extra, and that thumbnail is what gets shown and
            // later uploaded.
            Bitmap image = (Bitmap) data.getExtras().get("data");

            ktpImageView.setImageBitmap(image);

        }if (requestCode == 101 && resultCode == RESULT_OK){
            Bitmap image = (Bitmap) data.getExtras().get("data");

            kkImageView.setImageBitmap(image);

        }if (requestCode == 102 && resultCode == RESULT_OK){
            Bitmap image = (Bitmap) data.getExtras().get("data");

            kk_ktpImageView.setImageBitmap(image);

        }
    }
    /**
     * Code 10 is shared by all three photo buttons, so the toast cannot say which button asked.
     * Only the first grant result is checked, because a single permission was requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == 10) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Camera permission granted.", Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(this, "Camera permission denied.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * A user table with no row where status='1' counts as logged out. The login screen is started
     * and this activity finishes.
     */
    private void needlogin(){
        Cursor cursor = db.query("SELECT * FROM user where status='1';");
        if(cursor.getCount()==0){
            startActivity(new Intent(IntegrasiActivity.this,LoginActivity.class));
            finish();
        }
        cursor.close();
    }
    /**
     * loading and requestQueue are assigned in init, which onCreate always calls, so both exist by
     * the time the activity is destroyed. Dismissing the dialog first keeps it from outliving the
     * activity's window.
     */
    @Override
    protected void onDestroy() {
        loading.dismiss();
        super.onDestroy();
        requestQueue.stop();
    }
    //toast
    public void message(String pesan) {
        // Used for validation errors, server errors and JSON errors alike, always with the long
        // duration.
        Toast.makeText(this, pesan, Toast.LENGTH_LONG).show();
    }
    /**
     * Only the OK button finishes the activity. Dismissing the dialog any other way leaves the
     * activity open.
     */
    public void info(String pesan) {
        new AlertDialog.Builder(this)
        .setTitle("Info")
        .setMessage(pesan)
        .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        }).show();
    }
}
