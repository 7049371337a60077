/*
 * Runs the account registration screen: it checks that every form field is filled and that both
 * password entries match, then posts the trimmed values to the server with Volley. A reply whose
 * status is true carries the new account in a result array. Its fields are written into the local
 * user row with id 1 and marked with status "1", and a dialog closes the screen on confirmation.
 * Failures from the server, from JSON parsing or from the network are shown as toasts. The
 * progress dialog is shown before the request is queued and dismissed by both the success and the
 * error listener.
 */
package com.garsabex.lateti;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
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

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DaftarActivity extends AppCompatActivity {

    private Button daftarButton,loginButton;
    private TextInputLayout namaTIL,usernameTIL,passwordTIL,repasswordTIL,ktpTIL,emailTIL,nohpTIL;
    /**
     * The helper is built with this activity as its context; the database file is opened only on
     * the first read or write, not here.
     */
    private Databases db = new Databases(this);
    /**
     * True means every check passed; verify resets it to true and each failing field sets it to
     * false.
     */
    private Boolean error = true;
    private ProgressDialog loading;
    private RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar);

        init();
    }
    private void init(){

        loading = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);
        namaTIL = findViewById(R.id.nama);
        usernameTIL = findViewById(R.id.username);
        passwordTIL = findViewById(R.id.password);
        repasswordTIL = findViewById(R.id.repassword);
        ktpTIL = findViewById(R.id.ktp);
        emailTIL = findViewById(R.id.email);
        nohpTIL = findViewById(R.id.nohp);

        daftarButton = findViewById(R.id.daftarbtn);
        loginButton = findViewById(R.id.loginbtn);

        // Finishing this screen after starting the login screen removes it from the back stack.
        loginButton.setOnClickListener(v -> {
            startActivity(new Intent(this,LoginActivity.class));
            finish();
        });

        daftarButton.setOnClickListener(v -> {
           verify();
        });
    }

    /**
     * Every check runs with no early return, so all empty fields are flagged in one pass and the
     * user sees every error at once.
     */
    private void verify(){
        error = true;
        if(ktpTIL.getEditText().getText().toString().trim().equals("")) {
            ktpTIL.getEditText().setError("Mohon Isi KTP");
            error = false;
        }
        if(namaTIL.getEditText().getText().toString().trim().equals("")) {
            namaTIL.getEditText().setError("Mohon Isi Nama Lengkap");
            error = false;
        }
        if(usernameTIL.getEditText().getText().toString().trim().equals("")) {
            usernameTIL.getEditText().setError("Mohon Isi Username");
            error = false;
        }
        if(passwordTIL.getEditText().getText().toString().trim().equals("")) {
            passwordTIL.getEditText().setError("Mohon Isi Password");
            error = false;
        }
        if(repasswordTIL.getEditText().getText().toString().trim().equals("")) {
            repasswordTIL.getEditText().setError("Mohon Ulangi Password");
            error = false;
        }
        // This check also runs when the repeat field is empty. With password "abc" and an empty
        // repeat, the "Mohon Ulangi Password" error set above is overwritten here with "Password
        // Tidak Sama".
        if(!repasswordTIL.getEditText().getText().toString().trim().equals(passwordTIL.getEditText().getText().toString().trim())) {
            repasswordTIL.getEditText().setError("Password Tidak Sama");
            error = false;
        }
        if(emailTIL.getEditText().getText().toString().trim().equals("")){
            emailTIL.getEditText().setError("Mohon Isi Email");
            error = false;
        }
        if(nohpTIL.getEditText().getText().toString().trim().equals("")){
            nohpTIL.getEditText().setError("Mohon Isi No. HP");
            error = false;
        }
        if(error){
            daftarPost();
        }
    }
    private void daftarPost(){
        // The request is posted to the registration endpoint; both listeners run on the main
        // thread, so they can touch the dialog and the views directly.
        StringRequest request = new StringRequest(Request.Method.POST, Config.URL_DAFTARAKUN, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                loading.dismiss();
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // The server reports success through a boolean "status". On failure, "result"
                    // is read as a plain string message instead of an array.
                    if(jsonObject.getBoolean("status")){

                        // Only the first account object in the result array is used.
                        JSONObject o = jsonObject.getJSONArray("result").getJSONObject(0);
                        ContentValues cv = new ContentValues();
                        cv.put("iduser",o.getString("id"));
                        cv.put("ktp",o.getString("ktp"));
                        cv.put("nama",o.getString("nama"));
                        cv.put("username",o.getString("username"));
                        cv.put("password",o.getString("password"));
                        cv.put("iddevice",o.getString("iddevice"));
                        cv.put("email",o.getString("email"));
                        cv.put("nohp",o.getString("nohp"));
                        cv.put("status","1");
                        // Rewrites the row with id 1, the single user row seeded when the local
                        // database is created, rather than inserting a new row.
                        db.update("user","1",cv);
                        info("Registrasi Sukses...");
                    }else{
                        message(jsonObject.getString("result"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    message(e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                loading.dismiss();
                message(volleyError.getMessage());
            }
        }){
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this when it builds the request body, so the values are read from
                // the fields at send time, trimmed the same way as in verify.
                Map<String, String> params = new HashMap<>();
                params.put("nama",namaTIL.getEditText().getText().toString().trim());
                params.put("username",usernameTIL.getEditText().getText().toString().trim());
                params.put("password",passwordTIL.getEditText().getText().toString().trim());
                params.put("ktp",ktpTIL.getEditText().getText().toString().trim());
                params.put("email",emailTIL.getEditText().getText().toString().trim());
                params.put("nohp",nohpTIL.getEditText().getText().toString().trim());
                return params;
            }
        };
        loading.setMessage("Mengirim Data");
        loading.show();
        // Each attempt waits up to 120000 ms (two minutes), with Volley's default retry count and
        // backoff multiplier.
        request.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }
    @Override
    protected void onDestroy() {
        // The progress dialog is dismissed first so it is not left attached to a destroyed window;
        // stopping the queue afterwards halts further dispatching.
        loading.dismiss();
        super.onDestroy();
        requestQueue.stop();
    }
    public void message(String message){
        Toast.makeText(this,message,Toast.LENGTH_LONG).show();
    }
    public void info(String message){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Tapping the button closes the registration screen, so success always ends on the screen
        // below it.
        builder.setTitle("Info").setMessage(message).setPositiveButton("OKE", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                finish();
            }
        }).show();
    }


}
