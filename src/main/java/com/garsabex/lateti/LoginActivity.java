/*
 * Logs a user in: both fields must be non-empty, then Volley posts the trimmed username and
 * password, plus the device id read from the local user table, to Config.URL_LOGINAKUN. When the
 * reply's status is true, the fields of the first result object are written to row "1" of the
 * local user table with status "1", which is the flag PengaduanlangsungActivity.needlogin looks
 * for. The register button swaps this screen for DaftarActivity by finishing it.
 */
package com.garsabex.lateti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

    private TextInputLayout usernameTIL, passwordTIL;
    private Button daftarButton, loginButton;
    private ProgressDialog loading;
    private RequestQueue requestQueue;
    /**
     * Shared local database, read in getParams and written in onResponse.
     */
    private Databases db = new Databases(this);
    /**
     * Despite the name, true means validation passed and the request may be sent.
     */
    private Boolean error = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        init();
    }

    private void init() {
        loading = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);

        usernameTIL = findViewById(R.id.username);
        passwordTIL = findViewById(R.id.password);

        daftarButton = findViewById(R.id.daftarbtn);
        loginButton = findViewById(R.id.loginbtn);

        daftarButton.setOnClickListener(v -> {
            startActivity(new Intent(this, DaftarActivity.class));
            finish();
        });
        loginButton.setOnClickListener(v -> verify());

    }

    // Validation Login Field
    private void verify() {
        // Reset on each press so that a failure on an earlier press does not block a later,
        // corrected one.
        error = true;
        // Both checks run independently, so an empty username with password "abc" flags only the
        // username field, sets the flag false and sends nothing.
        if (usernameTIL.getEditText().getText().toString().trim().equals("")) {
            usernameTIL.getEditText().setError("Mohon Isi Username");
            error = false;
        }
        if (passwordTIL.getEditText().getText().toString().trim().equals("")) {
            passwordTIL.getEditText().setError("Mohon Isi Password");
            error = false;
        }

        if (error) loginPost();
    }

    private void loginPost() {

        // Volley calls getParams when it builds the body, so the field values and device id are
        // read at send time, not when this request object is created.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Config.URL_LOGINAKUN,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        // Dismissed before parsing so the dialog closes on success and on
                        // malformed JSON alike.
                        loading.dismiss();
                        try {

                            //converting the string to json object
                            JSONObject jsonObject = new JSONObject(s);
                            // getBoolean throws JSONException if "status" is absent or not a
                            // boolean; the catch below turns that into a toast.
                            Boolean ada = jsonObject.getBoolean("status");
                            if (ada) {
                                // Only the first element of the "result" array is used, and every
                                // key read below must be present or a JSONException is thrown
                                // before anything is saved.
                                JSONObject object = jsonObject.getJSONArray("result").getJSONObject(0);

                                ContentValues values = new ContentValues();
                                values.put("iduser", object.getString("id"));
                                values.put("ktp", object.getString("ktp"));
                                values.put("nama", object.getString("nama"));
                                values.put("username", object.getString("username"));
                                values.put("password", object.getString("password"));
                                values.put("iddevice", object.getString("iddevice"));
                                values.put("email", object.getString("email"));
                                values.put("nohp", object.getString("nohp"));
                                values.put("status", "1");
                                // All fields go in one db.update call keyed by "1", so a missing
                                // key in the reply leaves the local row untouched.
                                db.update("user", "1", values);

                                // The dialog's OK button finishes this activity, returning to
                                // whichever screen started it.
                                info("Login Sukses...");

                            } else {
                                // On a false status "result" is read as a plain string and shown
                                // to the user.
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
                        //displaying the error in toast if occurrs
                        loading.dismiss();
                        message(volleyError.getMessage());
                    }
                }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Precondition: the user table must already hold a row, since getString on an
                // empty cursor throws after moveToFirst fails.
                Cursor c = db.query("select * from user");
                c.moveToFirst();
                String iddevice = c.getString(c.getColumnIndex("iddevice"));
                c.close();

                //creating parameters
                Map<String, String> params = new HashMap<>();

                //adding parameters
                params.put("username", usernameTIL.getEditText().getText().toString().trim());
                params.put("password", passwordTIL.getEditText().getText().toString().trim());
                // A null stored device id is sent as an empty string rather than the text "null".
                params.put("iddevice", iddevice == null ? "" : iddevice.trim());

                //returning parameters
                return params;
            }
        };

        // Shown before enqueueing; both listeners dismiss it, so it closes whether the server
        // replies or the request fails.
        loading.setMessage("Mengirim Data");
        loading.show();

        //adding the string request to request queue
        requestQueue.add(stringRequest);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog before the window goes away keeps it from outliving the activity;
        // stopping the queue after super halts its dispatchers so no further replies reach this
        // destroyed screen.
        loading.dismiss();
        super.onDestroy();
        requestQueue.stop();
    }

    public void message(String text) {
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Modal info dialog whose only button closes this activity.
     */
    public void info(String text){
        new AlertDialog.Builder(this).setTitle("Info").setMessage(text).setPositiveButton("OKE",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                finish();
            }
        }).show();
    }

}
