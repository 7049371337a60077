package com.garsabex.lateti;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;

import com.garsabex.lateti.stub.LatetiStub;
import com.google.android.material.textfield.TextInputLayout;

import java.net.URI;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** What the host does around the app in a test: the stub server, the main looper, the camera app. */
final class Host {
    private static LatetiStub stub;

    private Host() {
    }

    /** The stub server on the host and port of Config.URL_HOST, started once for the whole run. */
    static synchronized LatetiStub stub() throws Exception {
        if (stub == null) stub = LatetiStub.start(URI.create(Config.URL_HOST).getPort());
        return stub;
    }

    /** Runs the main looper until done holds, as the app's Volley replies arrive. */
    static void until(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits for the newest dialog with this message. */
    static AlertDialog dialog(String message) throws InterruptedException {
        until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.contentEquals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Taps card on MainActivity and starts the screen it opens. */
    static <T extends Activity> T fromMain(int card, Class<T> screen) {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(card).performClick();
        return Robolectric.buildActivity(screen, shadowOf(main).getNextStartedActivity()).setup().visible().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextInputLayout) a.findViewById(id)).getEditText().setText(text);
    }

    static CharSequence error(Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getEditText().getError();
    }

    /** Registers a new account through DaftarActivity, which logs it in; answers its username. */
    static String register() throws Exception {
        stub();
        String username = "user" + System.nanoTime();
        Activity daftar = Robolectric.buildActivity(DaftarActivity.class).setup().visible().get();
        String[][] fields = {{"nama", "Siti Aminah"}, {"username", username}, {"password", "rahasia"},
                {"repassword", "rahasia"}, {"ktp", "3201010101010001"}, {"email", "siti@mail.test"},
                {"nohp", "081200000001"}};
        int[] ids = {R.id.nama, R.id.username, R.id.password, R.id.repassword, R.id.ktp, R.id.email, R.id.nohp};
        for (int i = 0; i < ids.length; i++) type(daftar, ids[i], fields[i][1]);
        daftar.findViewById(R.id.daftarbtn).performClick();
        dialog("Registrasi Sukses...");
        return username;
    }

    /** A column of the app's local row in table data or user. */
    static String local(Activity a, String table, String column) {
        Cursor c = new Databases(a).query("select * from " + table);
        c.moveToFirst();
        return c.getString(c.getColumnIndex(column));
    }

    /** A photo as the app sends it: Base64 of a JPEG. */
    static void assertJpeg(String base64) {
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        assertTrue(jpeg.length > 2 && jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
    }

    /** Taps button on a camera-less device: the camera app answers with a small photo, as Android would. */
    static void photo(Activity a, int button, int color) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.applicationInfo = new ApplicationInfo();
        camera.activityInfo.packageName = camera.activityInfo.applicationInfo.packageName = "camera.app";
        camera.activityInfo.name = "camera.app.Capture";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        a.findViewById(button).performClick();
        Intent request = shadowOf(a).getNextStartedActivityForResult().intent;
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));
    }
}
