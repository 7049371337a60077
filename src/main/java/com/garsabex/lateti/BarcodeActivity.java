/*
 * Records attendance by scanning a QR code and posting it with the logged-in user's details.
 * onCreate runs needlogin before the layout is set. With no user of status '1' it opens
 * LoginActivity; otherwise it loads iduser, nama and a six-character slice of iddevice, asks for a
 * name when nama is empty, then starts the ZXing scanner. onActivityResult finishes on a cancelled
 * scan or passes the contents to QRPost, which fills two text views and shows the server's
 * message. The iduser, nama and iddevice fields are shared by needlogin, gettxt and QRPost.
 */
package com.garsabex.lateti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BarcodeActivity extends AppCompatActivity {
    private String iduser,iddevice,nama;
    private ProgressDialog loading;
    private RequestQueue requestQueue;
    private Databases db = new Databases(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView and may launch the scanner; its result arrives only after
        // onCreate has set the layout that QRPost writes into.
        needlogin();
        setContentView(R.layout.activity_barcode);
        loading = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
    }

    @Override
    protected void onDestroy() {
        loading.dismiss();
        super.onDestroy();
        requestQueue.stop();
    }

    private void needlogin(){
        Cursor c = db.query("SELECT * FROM user where status='1';");
        if(c.getCount()==0){
            Intent intent = new Intent(BarcodeActivity.this, LoginActivity.class);
            startActivity(intent);
            finish();
        }else{
            c.moveToFirst();
            iduser = c.getString(c.getColumnIndex("iduser"));
            nama = c.getString(c.getColumnIndex("nama"));
            // Keeps the characters at indexes 26 through 31, six in all; the stored value must be
            // at least 32 characters long or substring throws.
            iddevice = c.getString(c.getColumnIndex("iddevice")).substring(26,32);

            // An empty name leads to the name dialog; the scan starts only once a name is stored.
            if(nama.equals("")){
                gettxt();
            }else{
                Scan();
            }
        }
        c.close();
    }

    private void gettxt() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Masukan Nama Anda");

        final EditText input = new EditText(this);
        input.setInputType(InputType.TYPE_CLASS_TEXT);
        builder.setView(input);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                nama = input.getText().toString();
                ContentValues cv = new ContentValues();
                cv.put("nama", nama);
                // Saves the typed name to the user table, then needlogin reads the row again; an
                // empty entry brings the dialog back, and a non-empty one starts the scan.
                db.update("user","1", cv);
                needlogin();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes both the dialog and the activity, so no scan happens without a
                // name.
                dialog.cancel();
                finish();
            }
        });

        builder.show();
    }

    public void Scan(){
        IntentIntegrator integrator =  new IntentIntegrator(BarcodeActivity.this);
        integrator.setPrompt("");
        integrator.initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that did not come from the IntentIntegrator
        // scan, and those are only passed to super.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if(result != null) {
            // Null contents means the scan was cancelled or backed out, so the activity finishes.
            if (result.getContents() == null) {
                Toast.makeText(this, "Cancelled", Toast.LENGTH_LONG).show();
                this.finish();
            } else {
                QRPost(result.getContents());
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void QRPost(final String  textqr){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Config.URL_QRPOST,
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

                                ((TextView)findViewById(R.id.infohadir)).setText(obj.getString("infohadir"));
                                ((TextView)findViewById(R.id.jam)).setText(obj.getString("jam"));

                                // The server's info text is shown in a dialog that stays open
                                // until OKE is tapped.
                                info(obj.getString("info"));

                            }else{
                                // On failure result holds a message string, shown in the same
                                // dialog.
                                info(jObj.getString("result"));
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
                // Each value is trimmed; iduser, nama and iddevice come from needlogin, which sets
                // them before the scan is started.
                Map<String, String> params = new HashMap<>();
                params.put("qr", textqr.trim());
                params.put("iduser", iduser.trim());
                params.put("iddevice", iddevice.trim());
                params.put("nama", nama.trim());
                return params;
            }
        };

        loading.setMessage("Mengirim Data");
        loading.show();
        // No retry policy is set here, so Volley's default timeout and retry count apply.
        requestQueue.add(stringRequest);
    }

    public void message(String message){
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /**
     * Its OKE button only closes the dialog; the activity stays open with the attendance text
     * views filled.
     */
    public void info(String message){
        new AlertDialog.Builder(this)
                .setTitle("Info")
                .setMessage(message)
                .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }
}
