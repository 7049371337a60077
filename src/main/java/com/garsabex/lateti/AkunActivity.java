/*
 * Shows the account screen: it reads the device id from the local user table and, when a local
 * data row holds a direct-complaint id, asks the server for that complaint's state and fills the
 * info panel. onCreate runs needlogin first, which opens LoginActivity and finishes when no user
 * row has status '1', and then init binds views and buttons and may start the POST request. One
 * ProgressDialog is shared by the request flow: it is shown before the request is queued and
 * dismissed by either Volley callback or by onDestroy. Logout resets the user row, then closes the
 * screen once the user confirms a dialog.
 */
package com.garsabex.lateti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AkunActivity extends AppCompatActivity {

    /**
     * Local database helper built with this activity as context; every local query and update on
     * this screen goes through it.
     */
    Databases db = new Databases(this);
    TextView iddevicetv, tanggaltv, deskripsitv, statustv, tindaklanjuttv;
    ImageView fotobukti, fototindaklanjut;
    LinearLayout infoLinearLayout;
    private ProgressDialog loading;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_akun);
        needlogin();
        init();
    }

    private void init() {
        loading = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        infoLinearLayout = findViewById(R.id.info);
        iddevicetv = findViewById(R.id.iddevice);
        tanggaltv = findViewById(R.id.tanggal);
        deskripsitv = findViewById(R.id.deskripsi);
        statustv = findViewById(R.id.status);
        fotobukti = findViewById(R.id.fotobukti);
        tindaklanjuttv = findViewById(R.id.tindaklankut);
        fototindaklanjut = findViewById(R.id.fototindaklanjut);
        // Reads the first user row; the code expects the table to hold at least one row with an
        // iddevice column.
        Cursor cr = db.query("select * from user");
        cr.moveToFirst();
        String iddevice = cr.getString(cr.getColumnIndex("iddevice"));
        cr.close();
        if (!TextUtils.isEmpty(iddevice)) {
            // Shows only the six characters at indexes 26 to 31 of the stored device id.
            iddevicetv.setText(iddevice.substring(26, 32));
        }

        findViewById(R.id.gantipasswordbtn).setOnClickListener(view -> message("Dalam Proses!!!"));
        findViewById(R.id.logoutbtn).setOnClickListener(view -> logout());

        // Only the first data row with a non-empty idpengaduanlangsung is used; the info panel is
        // visible only when such a row exists, and the server reply may hide it again.
        cr = db.query("select * from data where NOT idpengaduanlangsung='' limit 1");
        if (cr.getCount() > 0) {
            cr.moveToFirst();
            String id = cr.getString(cr.getColumnIndex("idpengaduanlangsung"));
            if (id != "") {
                cekpengaduanlangsung(id);
            }
            infoLinearLayout.setVisibility(View.VISIBLE);
        } else {
            infoLinearLayout.setVisibility(View.GONE);
        }
        cr.close();
    }

    /**
     * Sends the complaint id as the form field "id"; the JSON reply carries a boolean status and a
     * result array whose first element fills the date, description and proof photo, plus the
     * follow-up text and photo once the complaint is finished.
     */
    public void cekpengaduanlangsung(final String iddaftar) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.URL_CEKPENGADUANLANGSUNG, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A missing or non-boolean status throws JSONException, which the catch below
                    // shows as a toast.
                    Boolean status = jsonObject.getBoolean("status");
                    if (status) {
                        JSONObject data = jsonObject.getJSONArray("result").getJSONObject(0);
                        tanggaltv.setText(": " + data.getString("tanggal"));
                        deskripsitv.setText(": " + data.getString("deskripsi"));

                        // The photo arrives as a Base64 string inside the JSON.
                        byte[] imageAsByte = Base64.decode(data.getString("fotobukti"), Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageAsByte, 0, imageAsByte.length);
                        fotobukti.setImageBitmap(bitmap);

                        // Status "0" means still in process; any other value counts as finished,
                        // and then the tindaklanjut and fototindaklanjut fields must be present.
                        if (data.getString("status").equals("0")) {
                            statustv.setText(": Dalam Proses.");
                            tindaklanjuttv.setText("-");
                        } else {
                            statustv.setText(": Selesai.");
                            tindaklanjuttv.setText(": " + data.getString("tindaklanjut"));

                            byte[] ftl = Base64.decode(data.getString("fototindaklanjut"), Base64.DEFAULT);
                            Bitmap bmp = BitmapFactory.decodeByteArray(ftl, 0, ftl.length);
                            fototindaklanjut.setImageBitmap(bmp);
                        }
                    } else {
                        // The server found no complaint, so the panel that init made visible is
                        // hidden again.
                        infoLinearLayout.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    message(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                message(error.getMessage());
            }
        }) {
            // Volley calls getParams to build the form-encoded POST body.
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("id", iddaftar);
                return params;
            }
        };
        loading.setMessage("Mengirim Data");
        loading.show();
        // Each attempt may wait 120000 ms (two minutes) before timing out, with Volley's default
        // retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps it from outliving the activity when a request is still
        // pending; the queue is stopped after the superclass call.
        loading.dismiss();
        super.onDestroy();
        requestQueue.stop();
    }

    private void needlogin() {
        // Being logged in means that some user row has status '1'.
        Cursor cr = db.query("SELECT * FROM user where status='1';");
        if (cr.getCount() == 0) {//belum login
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
        cr.close();
    }

    private void logout() {
        ContentValues values = new ContentValues();
        values.put("iduser", "0");
        values.put("username",  "");
        values.put("password",  "");
        values.put("status",  "0");
        values.put("status",  "0");
        // Blanks the credentials and sets status to "0" so the status check in needlogin no longer
        // matches this row; "1" is the row key passed to Databases.update.
        db.update("user", "1", values);
        info("Anda Telah Logout");
    }

    public void message(String msgg) {
        Toast.makeText(this, msgg, Toast.LENGTH_LONG).show();
    }

    /**
     * Pressing OKE finishes the activity, so after logout the screen closes only once the user has
     * confirmed the dialog.
     */
    public void info(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Info")
                .setMessage(msg)
                .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show()
        ;
    }

}
