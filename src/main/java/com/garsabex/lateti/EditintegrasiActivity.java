/*
 * Loads one record from a server into an editable form, lets the user replace three photos with
 * camera shots, and posts the edited form back. onCreate inflates the layout and calls init. init
 * reads an id from the local data table, starts getdata to fill the fields, and wires the buttons.
 * The send button checks the required text fields and calls save only if none is empty. save
 * gathers the fields, radio choices and Base64-encoded photos into a second POST. On success it
 * writes the returned id into the local table and shows a dialog whose button closes the activity.
 * Both requests share one progress dialog and one Volley queue.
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
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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

public class EditintegrasiActivity extends AppCompatActivity {
    /**
     * Shared by getdata and save: each sets its own text and shows it just before enqueuing. It is
     * dismissed by both success and error listeners, and again in onDestroy.
     */
    ProgressDialog loading;
    /**
     * Created in init and stopped in onDestroy; both requests go through this one queue.
     */
    RequestQueue requestQueue;
    /**
     * Built with the activity as its argument when the object is constructed, before onCreate.
     * init and save read rows through it, and save's success listener updates a row through it.
     */
    Databases db = new Databases(this);
    /**
     * Validation flag, reset to true on each tap of the send button. Any empty required field sets
     * it to false, and save runs only if it is still true.
     */
    Boolean noerror = true;

    /**
     * The three image views are both targets and sources: getdata and onActivityResult draw into
     * them, and the *getimage methods read back what they show for upload.
     */
    private ImageView ktpImageView;
    private ImageView kkImageView;
    private ImageView kk_ktpImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editintegrasi);
        init();
    }

    /**
     * Must run after setContentView, because every findViewById here and in the listeners needs
     * the inflated layout.
     */
    public void init(){
        loading = new ProgressDialog(this);
        requestQueue = Volley.newRequestQueue(this);

        ktpImageView = findViewById(R.id.ktpimageview);
        kkImageView = findViewById(R.id.kkimageview);
        kk_ktpImageView = findViewById(R.id.kk_ktpimageview);

        // Takes the first local row whose idintegrasi is not the empty string. That value is the
        // "id" sent to the server.
        Cursor cursor = db.query("select * from data where NOT idintegrasi='' limit 1");
        cursor.moveToFirst();
        String idintegrasi = cursor.getString(cursor.getColumnIndex("idintegrasi"));
        cursor.close();
        // getdata is asynchronous, so the form stays empty until its response arrives. The
        // listeners below are attached straight away, so the user can tap before the fields are
        // filled.
        getdata(idintegrasi);

        // The three camera buttons differ only in request code (100, 101, 102). onActivityResult
        // uses that code to send each thumbnail to the matching image view.
        findViewById(R.id.ktpbtn).setOnClickListener(v -> {
            openCameraktp();
        });

        findViewById(R.id.kkbtn).setOnClickListener(v -> {
            openCamerakk();
        });

        findViewById(R.id.kk_ktpbtn).setOnClickListener(v -> {
            openCamerakk_ktp();
        });

        // Every check below runs with no early return, so all empty fields get their errors in one
        // tap. nohp is read and sent by save but is not among the checked fields.
        findViewById(R.id.btnkirim).setOnClickListener(v -> {
            noerror=true;

            // Because of trim, a field holding only spaces counts as empty: "   " trims to "" and
            // gets the error.
            if(((TextInputLayout) findViewById(R.id.namapenjamin)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.namapenjamin)).getEditText().setError("Nama Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.umurpenjamin)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.umurpenjamin)).getEditText().setError("Umur Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.pekerjaanpenjamin)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.pekerjaanpenjamin)).getEditText().setError("Pekerjaan Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.kebangsaanpenjamin)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.kebangsaanpenjamin)).getEditText().setError("Kebangsaan Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.alamatpenjamin)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.alamatpenjamin)).getEditText().setError("Alamat Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.hubunganpenjamin)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.hubunganpenjamin)).getEditText().setError("Hubungan Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.namawbp)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.namawbp)).getEditText().setError("Nama Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.umurwbp)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.umurwbp)).getEditText().setError("Umur Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.pekerjaanwbp)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.pekerjaanwbp)).getEditText().setError("Pekerjaan Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.kebangsaanwbp)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.kebangsaanwbp)).getEditText().setError("Kebangsaan Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.alamatwbp)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.alamatwbp)).getEditText().setError("Alamat Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.hubunganwbp)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.hubunganwbp)).getEditText().setError("Hubungan Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.perkara)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.perkara)).getEditText().setError("Perkara Harus di isi");
            }

            if(((TextInputLayout) findViewById(R.id.hukuman)).getEditText().getText().toString().trim().equals("")){
                noerror = false;
                ((TextInputLayout) findViewById(R.id.hukuman)).getEditText().setError("Hukuman Harus di isi");
            }

            // Only reached when none of the fourteen checks above cleared the flag.
            if(noerror){
                save();
            }
        });
    }

    /**
     * Sends a form POST with the single parameter "id" and expects JSON shaped like {"status":
     * true, "result": [ {...} ]}. When status is false nothing is shown and the form stays as it
     * was.
     */
    public void getdata(String id){

        StringRequest request = new StringRequest(Request.Method.POST, Config.URL_CEKEDITINTEGRASI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even if parsing throws below.
                loading.dismiss();
                try {
                    JSONObject obj = new JSONObject(response);
                    // getBoolean throws JSONException if "status" is missing or not a boolean, and
                    // that lands in the catch below.
                    if (obj.getBoolean("status")) {
                        JSONArray jsonArray = obj.getJSONArray("result");
                        // Only the first element of result is used; an empty array throws
                        // JSONException, which is shown as a message.
                        JSONObject data = jsonArray.getJSONObject(0);
                        ((TextInputLayout) findViewById(R.id.namapenjamin)).getEditText().setText(data.getString("namapenjamin"));
                        ((TextInputLayout) findViewById(R.id.nohp)).getEditText().setText(data.getString("nohp"));
                        ((TextInputLayout) findViewById(R.id.umurpenjamin)).getEditText().setText(data.getString("umurpenjamin"));
                        ((TextInputLayout) findViewById(R.id.pekerjaanpenjamin)).getEditText().setText(data.getString("pekerjaanpenjamin"));
                        ((TextInputLayout) findViewById(R.id.kebangsaanpenjamin)).getEditText().setText(data.getString("kebangsaanpenjamin"));
                        ((TextInputLayout) findViewById(R.id.alamatpenjamin)).getEditText().setText(data.getString("alamatpenjamin"));
                        ((TextInputLayout) findViewById(R.id.hubunganpenjamin)).getEditText().setText(data.getString("hubunganpenjamin"));

                        ((TextInputLayout) findViewById(R.id.namawbp)).getEditText().setText(data.getString("namawbp"));
                        ((TextInputLayout) findViewById(R.id.umurwbp)).getEditText().setText(data.getString("umurwbp"));
                        ((TextInputLayout) findViewById(R.id.pekerjaanwbp)).getEditText().setText(data.getString("pekerjaanwbp"));
                        ((TextInputLayout) findViewById(R.id.kebangsaanwbp)).getEditText().setText(data.getString("kebangsaanwbp"));
                        ((TextInputLayout) findViewById(R.id.alamatwbp)).getEditText().setText(data.getString("alamatwbp"));
                        ((TextInputLayout) findViewById(R.id.hubunganwbp)).getEditText().setText(data.getString("hubunganwbp"));

                        ((TextInputLayout) findViewById(R.id.perkara)).getEditText().setText(data.getString("perkara"));
                        ((TextInputLayout) findViewById(R.id.hukuman)).getEditText().setText(data.getString("hukuman"));

                        // Radio groups are set by exact, case-sensitive string match. A value that
                        // matches no option, e.g. "laki laki", leaves the group unchecked, and
                        // save then sends that group's placeholder text.
                        RadioGroup rgjkpenjamin = findViewById(R.id.rgjeniskelaminpenjamin);
                        if(data.getString("jkpenjamin").equals("Laki Laki")) { rgjkpenjamin.check(findViewById(R.id.lakilaki).getId()); }
                        if(data.getString("jkpenjamin").equals("Perempuan")) { rgjkpenjamin.check(findViewById(R.id.perempuan).getId()); }

                        // Five accepted values, each mapped to one button. At most one comparison
                        // can match, so the order of the ifs does not matter.
                        RadioGroup rgagamapenjamin = findViewById(R.id.rgagamapenjamin);
                        if(data.getString("agamapenjamin").equals("Islam")) { rgagamapenjamin.check(findViewById(R.id.islam).getId()); }
                        if(data.getString("agamapenjamin").equals("Kristen")) { rgagamapenjamin.check(findViewById(R.id.kristen).getId()); }
                        if(data.getString("agamapenjamin").equals("Budha")) { rgagamapenjamin.check(findViewById(R.id.budha).getId()); }
                        if(data.getString("agamapenjamin").equals("Khatolik")) { rgagamapenjamin.check(findViewById(R.id.khatolik).getId()); }
                        if(data.getString("agamapenjamin").equals("Hindu")) { rgagamapenjamin.check(findViewById(R.id.hindu).getId()); }

                        RadioGroup rgjkwbp = findViewById(R.id.rgjeniskelaminwbp);
                        if(data.getString("jkwbp").equals("Laki Laki")) { rgjkwbp.check(findViewById(R.id.lakilaki1).getId()); }
                        if(data.getString("jkwbp").equals("Perempuan")) { rgjkwbp.check(findViewById(R.id.perempuan1).getId()); }

                        RadioGroup rgagamawbp = findViewById(R.id.rgagamawbp);
                        if(data.getString("agamawbp").equals("Islam")) { rgagamawbp.check(findViewById(R.id.islam1).getId()); }
                        if(data.getString("agamawbp").equals("Kristen")) { rgagamawbp.check(findViewById(R.id.kristen1).getId()); }
                        if(data.getString("agamawbp").equals("Budha")) { rgagamawbp.check(findViewById(R.id.budha1).getId()); }
                        if(data.getString("agamawbp").equals("Khatolik")) { rgagamawbp.check(findViewById(R.id.khatolik1).getId()); }
                        if(data.getString("agamawbp").equals("Hindu")) { rgagamawbp.check(findViewById(R.id.hindu1).getId()); }

                        // Four accepted values, mapped to asimilasi, pb, cb and cmb.
                        RadioGroup rgjenisijin = findViewById(R.id.rgjenisijin);
                        if(data.getString("jenisijin").equals("Asimilasi")) { rgjenisijin.check(findViewById(R.id.asimilasi).getId()); }
                        if(data.getString("jenisijin").equals("Pembebasan Bersyarat")) { rgjenisijin.check(findViewById(R.id.pb).getId()); }
                        if(data.getString("jenisijin").equals("Cuti Bersyarat")) { rgjenisijin.check(findViewById(R.id.cb).getId()); }
                        if(data.getString("jenisijin").equals("Cuti Menjelang Bebas")) { rgjenisijin.check(findViewById(R.id.cmb).getId()); }

                        // Photos arrive as Base64 text. decodeByteArray returns null when the
                        // bytes do not form an image, and setting a null bitmap leaves the view
                        // blank.
                        byte[] fktp = Base64.decode(data.getString("fotoktp"), Base64.DEFAULT);
                        Bitmap decodedByteKTP = BitmapFactory.decodeByteArray(fktp, 0, fktp.length);
                        ((ImageView) findViewById(R.id.ktpimageview)).setImageBitmap(decodedByteKTP);

                        byte[] fkk = Base64.decode(data.getString("fotokk"), Base64.DEFAULT);
                        Bitmap decodedByteKK = BitmapFactory.decodeByteArray(fkk, 0, fkk.length);
                        ((ImageView) findViewById(R.id.kkimageview)).setImageBitmap(decodedByteKK);

                        byte[] fkk_ktp = Base64.decode(data.getString("fotokk_ktp"), Base64.DEFAULT);
                        Bitmap decodedByteKK_KTP = BitmapFactory.decodeByteArray(fkk_ktp, 0, fkk_ktp.length);
                        ((ImageView) findViewById(R.id.kk_ktpimageview)).setImageBitmap(decodedByteKK_KTP);
                    }
                } catch (JSONException e) {
                    // Any missing key or wrong type in the response stops filling the form
                    // partway, and the exception text is shown as a toast.
                    e.printStackTrace();
                    message(e.getMessage());
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley calls this on timeout, connection failure or a non-2xx status, after its
                // retries are used up.
                loading.dismiss();
                message(error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the body, and form-encodes the map.
                Map<String,String> map = new HashMap<String, String>();
                map.put("id", id);
                return map;
            }
        };
        loading.setMessage("Meminta Data");
        loading.show();
        // Each attempt waits up to 120000 ms. With Volley's default of one retry and backoff
        // multiplier 1, the retry's timeout grows to 240000 ms, so the dialog can stay up for
        // several minutes.
        request.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Reads the local id again instead of reusing the one from init, so it sends whatever row the
     * table holds at tap time.
     */
    public void save(){
        Cursor cursor = db.query("select * from data where NOT idintegrasi='' limit 1");
        cursor.moveToFirst();
        String idintegrasi = cursor.getString(cursor.getColumnIndex("idintegrasi"));
        cursor.close();

        // The account id comes from the user row whose status is '1'. It is sent as "idakun".
        Cursor cursor1 = db.query("SELECT * FROM user where status='1';");
        cursor1.moveToFirst();
        String idakun = cursor1.getString(cursor1.getColumnIndex("iduser"));
        cursor1.close();

        // All values are read now, on the UI thread, into locals that getParams captures later.
        // Edits made after the tap are not sent.
        String namapenjamin = ((TextInputLayout) findViewById(R.id.namapenjamin)).getEditText().getText().toString().trim();
        String nohp = ((TextInputLayout) findViewById(R.id.nohp)).getEditText().getText().toString().trim();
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

        // Encoding happens here, synchronously on the UI thread, before the request is built.
        String fotoktp = ktpgetimage().trim();
        String fotokk = kkgetimage().trim();
        String fotokk_ktp = kk_ktpgetimage().trim();

        // getCheckedRadioButtonId returns -1 when nothing is checked. -1 equals no button id, so
        // the default string below is what gets sent.
        RadioGroup rg_jeniskelaminpenjamin = findViewById(R.id.rgjeniskelaminpenjamin);
        int idjeniskelaminpenjamin = rg_jeniskelaminpenjamin.getCheckedRadioButtonId();
        RadioButton radioButton_lakilaki = findViewById(R.id.lakilaki);
        RadioButton radioButton_perempuan = findViewById(R.id.perempuan);

        // Default for no selection. An unchecked group sends the literal "jenis kelamin".
        String jeniskelaminpenjamin = "jenis kelamin";
        if (idjeniskelaminpenjamin == radioButton_lakilaki.getId()) { jeniskelaminpenjamin =  radioButton_lakilaki.getText().toString(); }
        if (idjeniskelaminpenjamin == radioButton_perempuan.getId()) { jeniskelaminpenjamin =  radioButton_perempuan.getText().toString(); }
        jeniskelaminpenjamin = jeniskelaminpenjamin.trim();
        // The variable is reassigned above, so it is not effectively final. The anonymous
        // getParams class can only capture this final copy.
        final String jeniskelaminpenjaminFinal = jeniskelaminpenjamin;

        RadioGroup rg_agamapenjamin = findViewById(R.id.rgagamapenjamin);
        int idagamapenjamin = rg_agamapenjamin.getCheckedRadioButtonId();
        RadioButton radioButton_islam = findViewById(R.id.islam);
        RadioButton radioButton_kristen = findViewById(R.id.kristen);
        RadioButton radioButton_budha = findViewById(R.id.budha);
        RadioButton radioButton_khatolik = findViewById(R.id.khatolik);
        RadioButton radioButton_hindu = findViewById(R.id.hindu);

        // Same pattern as above, with "agama" as the value sent when no option is checked.
        String agamapenjamin = "agama";
        if (idagamapenjamin == radioButton_islam.getId()) { agamapenjamin =  radioButton_islam.getText().toString(); }
        if (idagamapenjamin == radioButton_kristen.getId()) { agamapenjamin =  radioButton_kristen.getText().toString(); }
        if (idagamapenjamin == radioButton_khatolik.getId()) { agamapenjamin =  radioButton_khatolik.getText().toString(); }
        if (idagamapenjamin == radioButton_budha.getId()) { agamapenjamin =  radioButton_budha.getText().toString(); }
        if (idagamapenjamin == radioButton_hindu.getId()) { agamapenjamin =  radioButton_hindu.getText().toString(); }
        agamapenjamin = agamapenjamin.trim();
        final String agamapenjaminFinal = agamapenjamin;

        RadioGroup rg_jeniskelaminwbp = findViewById(R.id.rgjeniskelaminwbp);
        int idjeniskelaminwbp = rg_jeniskelaminwbp.getCheckedRadioButtonId();
        RadioButton radioButton_lakilaki1 = findViewById(R.id.lakilaki1);
        RadioButton radioButton_perempuan1 = findViewById(R.id.perempuan1);

        // Same pattern for the second gender group, which uses the buttons ending in 1.
        String jeniskelaminwbp = "jenis kelamin";
        if (idjeniskelaminwbp == radioButton_lakilaki1.getId()) { jeniskelaminwbp =  radioButton_lakilaki1.getText().toString(); }
        if (idjeniskelaminwbp == radioButton_perempuan1.getId()) { jeniskelaminwbp =  radioButton_perempuan1.getText().toString(); }
        jeniskelaminwbp = jeniskelaminwbp.trim();
        final String jeniskelaminwbpFinal = jeniskelaminwbp;

        RadioGroup rg_agamawbp = findViewById(R.id.rgagamawbp);
        int idagamawbp = rg_agamawbp.getCheckedRadioButtonId();
        RadioButton radioButton_islam1 = findViewById(R.id.islam1);
        RadioButton radioButton_kristen1 = findViewById(R.id.kristen1);
        RadioButton radioButton_budha1 = findViewById(R.id.budha1);
        RadioButton radioButton_khatolik1 = findViewById(R.id.khatolik1);
        RadioButton radioButton_hindu1 = findViewById(R.id.hindu1);

        // Same pattern for the second agama group, which uses the buttons ending in 1.
        String agamawbp = "agama";
        if (idagamawbp == radioButton_islam1.getId()) { agamawbp =  radioButton_islam1.getText().toString(); }
        if (idagamawbp == radioButton_kristen1.getId()) { agamawbp =  radioButton_kristen1.getText().toString(); }
        if (idagamawbp == radioButton_khatolik1.getId()) { agamawbp =  radioButton_khatolik1.getText().toString(); }
        if (idagamawbp == radioButton_budha1.getId()) { agamawbp =  radioButton_budha1.getText().toString(); }
        if (idagamawbp == radioButton_hindu1.getId()) { agamawbp =  radioButton_hindu1.getText().toString(); }
        agamawbp = agamawbp.trim();
        final String agamawbpFinal = agamawbp;

        RadioGroup rg_jenisijin = findViewById(R.id.rgjenisijin);
        int idjenisijin = rg_jenisijin.getCheckedRadioButtonId();
        RadioButton radioButton_asimilasi = findViewById(R.id.asimilasi);
        RadioButton radioButton_pb = findViewById(R.id.pb);
        RadioButton radioButton_cb = findViewById(R.id.cb);
        RadioButton radioButton_cmb = findViewById(R.id.cmb);

        // Same pattern. "Jenis Ijin" is sent when none of the four options is checked.
        String jenisijin = "Jenis Ijin";
        if (idjenisijin == radioButton_asimilasi.getId()) { jenisijin =  radioButton_asimilasi.getText().toString(); }
        if (idjenisijin == radioButton_pb.getId()) { jenisijin =  radioButton_pb.getText().toString(); }
        if (idjenisijin == radioButton_cb.getId()) { jenisijin =  radioButton_cb.getText().toString(); }
        if (idjenisijin == radioButton_cmb.getId()) { jenisijin =  radioButton_cmb.getText().toString(); }
        jenisijin = jenisijin.trim();
        final String jenisijinFinal = jenisijin;

        // Sends to a different endpoint than getdata, with the full form as parameters.
        StringRequest request = new StringRequest(Request.Method.POST, Config.URL_EDITINTEGRASI, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                loading.dismiss();
                // The raw response body is shown as a toast before any parsing, so the user sees
                // the server text even when parsing fails.
                message(response);
                try {
                    JSONObject obj = new JSONObject(response);

                    // On success the server's "result" is read first as a string for a toast, then
                    // as an array whose first element holds the new "id".
                    if (obj.getBoolean("status")) {
                        message(obj.getString("result"));
                        JSONArray jsonArray = obj.getJSONArray("result");

                        JSONObject data = jsonArray.getJSONObject(0);
                        ContentValues values = new ContentValues();
                        // Writes the id returned by the server into the idintegrasi column. This
                        // is the value the next init and save will read.
                        values.put("idintegrasi", data.getString("id"));
                        // Passes "1" as the second argument of Databases.update together with the
                        // new value.
                        db.update("data", "1", values);
                        // The dialog's button finishes the activity, so the screen closes only
                        // after the user confirms.
                        info("Data Telah Di Update");
                    } else {
                        // Failure path: the server's own "result" text is shown, and the local
                        // table is left unchanged.
                        message(obj.getString("result"));
                    }
                } catch (JSONException e) {
                    // Parse errors are only printed here. The user has already seen the raw
                    // response from the toast above.
                    e.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                message(error.getMessage());
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {

                // Keys are the names the server reads: "id" and "idakun" identify the record and
                // account, the rest carry the form.
                Map<String,String> map = new HashMap<String, String>();
                map.put("id", idintegrasi);
                map.put("idakun", idakun);
                map.put("namapenjamin", namapenjamin);
                map.put("nohp", nohp);
                map.put("umurpenjamin", umurpenjamin);
                map.put("jeniskelaminpenjamin", jeniskelaminpenjaminFinal);
                map.put("pekerjaanpenjamin", pekerjaanpenjamin);
                map.put("kebangsaanpenjamin", kebangsaanpenjamin);
                map.put("agamapenjamin", agamapenjaminFinal);
                map.put("alamatpenjamin", alamatpenjamin);
                map.put("hubunganpenjamin", hubunganpenjamin);

                map.put("namawbp", namawbp);
                map.put("umurwbp", umurwbp);
                map.put("jeniskelaminwbp", jeniskelaminwbpFinal);
                map.put("pekerjaanwbp", pekerjaanwbp);
                map.put("kebangsaanwbp", kebangsaanwbp);
                map.put("agamawbp", agamawbpFinal);
                map.put("alamatwbp", alamatwbp);
                map.put("hubunganwbp", hubunganwbp);

                map.put("perkara", perkara);
                map.put("hukuman", hukuman);
                map.put("jenisijin", jenisijinFinal);

                // Base64.DEFAULT output contains line breaks, so each photo string is multi-line
                // text in the form body.
                map.put("fotoktp", fotoktp);
                map.put("fotokk", fotokk);
                map.put("fotokk_ktp", fotokk_ktp);
                return map;
            }
        };
        // Shown before enqueuing, dismissed in either listener.
        loading.setMessage("Mengirim Data");
        loading.show();
        request.setRetryPolicy(new DefaultRetryPolicy(120000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Snapshots the view as drawn, at the view's size and scaling, not the original bitmap. It
     * compresses that snapshot as JPEG at quality 100 and returns it as Base64 text. The other two
     * getimage methods do the same for their own views.
     */
    private String ktpgetimage() {
        ktpImageView.buildDrawingCache();
        Bitmap bm = ktpImageView.getDrawingCache();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Same steps as ktpgetimage, applied to kkImageView.
     */
    private String kkgetimage() {
        kkImageView.buildDrawingCache();
        Bitmap bm = kkImageView.getDrawingCache();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Same steps as ktpgetimage, applied to kk_ktpImageView.
     */
    private String kk_ktpgetimage() {
        kk_ktpImageView.buildDrawingCache();
        Bitmap bm = kk_ktpImageView.getDrawingCache();
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        byte[] byteArray = outputStream.toByteArray();
        return Base64.encodeToString(byteArray, Base64.DEFAULT);
    }

    /**
     * Without camera permission it only asks for it, with code 10, and opens no camera. The user
     * has to tap the button again after granting. With permission, the capture intent starts only
     * if some app can handle it.
     */
    private void openCameraktp() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                // Code 100 routes the result to ktpImageView in onActivityResult.
                startActivityForResult(intent, 100);
            }
        }
    }

    /**
     * Same flow as openCameraktp, using request code 101 for kkImageView.
     */
    private void openCamerakk() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 101);
            }
        }
    }

    /**
     * Same flow as openCameraktp, using request code 102 for kk_ktpImageView.
     */
    private void openCamerakk_ktp() {
        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 10);
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 102);
            }
        }
    }

    /**
     * The capture intent is started without an output location, so the camera returns a small
     * thumbnail Bitmap in the "data" extra. A cancelled shot, or any result other than RESULT_OK,
     * leaves the image view unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            ktpImageView.setImageBitmap(bitmap);
        }
        if (requestCode == 101 && resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            kkImageView.setImageBitmap(bitmap);
        }
        if (requestCode == 102 && resultCode == RESULT_OK) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            kk_ktpImageView.setImageBitmap(bitmap);
        }
    }

    /**
     * Only reports the outcome. It does not reopen the camera, so the button must be pressed
     * again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 10 is the code used by all three openCamera methods.
        if (requestCode == 10) {
            // an interrupted request delivers no results
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Camera permission granted.", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, "Camera permission denied.", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Dismissing the dialog here keeps it from outliving the activity's window. Stopping the queue
     * halts dispatch of requests still waiting.
     */
    @Override
    protected void onDestroy() {
        loading.dismiss();
        super.onDestroy();
        requestQueue.stop();
    }

    /**
     * Long toast used for every error and status text in this activity.
     */
    public void message(String text){
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
    }

    /**
     * Modal dialog titled "Info". Its only button, "OKE", finishes the activity and returns to the
     * previous screen.
     */
    public void info(String text){
        new AlertDialog.Builder(this)
                .setTitle("Info")
                .setMessage(text)
                .setPositiveButton("OKE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }
}
