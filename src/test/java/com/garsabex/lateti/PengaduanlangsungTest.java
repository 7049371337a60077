/*
 * Robolectric tests of the direct complaint screen and the complaint status on the account screen.
 * A logged-in user sends a complaint with two photos, and the stub server's stored record is
 * looked up by the id in the local data row. While the complaint is open, the complaint screen
 * shows its info panel and the account screen shows it as in progress. After the stub answers with
 * a note and a photo, the form returns and the account screen shows the answer. The second test
 * checks the field errors and photo toasts that stop sending.
 */
package com.garsabex.lateti;

import static com.garsabex.lateti.Host.assertJpeg;
import static com.garsabex.lateti.Host.dialog;
import static com.garsabex.lateti.Host.local;
import static com.garsabex.lateti.Host.photo;
import static com.garsabex.lateti.Host.type;
import static com.garsabex.lateti.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import java.io.ByteArrayOutputStream;
import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PengaduanlangsungTest {

    private static Activity open() {
        return Host.fromMain(R.id.pengaduanlangsung, PengaduanlangsungActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void aComplaintIsSentHandledByTheOfficeAndItsStateShowsOnTheAccount() throws Exception {
        Host.register();
        Activity form = open();
        type(form, R.id.ktp, "3201010101010004");
        type(form, R.id.nama, "Rina");
        type(form, R.id.nohp, "081200000004");
        type(form, R.id.alamat, "Jl. Melati 4");
        type(form, R.id.deskripsi, "Antrian terlalu lama");
        photo(form, R.id.buktibtn, Color.MAGENTA);
        photo(form, R.id.ktpbtn, Color.CYAN);
        form.findViewById(R.id.btnpengaduanlangsung).performClick();
        // dialog compares the whole message, so the trailing space is part of the expected text.
        dialog("Terima Kasih Telah Melakukan Pengaduan\nKami akan Segera Menindak Lanjuti Dalam Waktu 3x24 Jam ");
        String id = local(form, "data", "idpengaduanlangsung");
        assertEquals("Jl. Melati 4", Host.stub().stored("pengaduanlangsung", id).get("alamat"));
        // The proof photo must reach the server as Base64 of a JPEG.
        assertJpeg(Host.stub().stored("pengaduanlangsung", id).get("fotobukti"));

        Activity handling = open();
        // Waits for the newest dialog to close before checking which view the screen shows.
        until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // An unanswered complaint hides the form and shows the info panel.
        assertEquals(View.GONE, handling.findViewById(R.id.scrollview).getVisibility());
        assertEquals(View.VISIBLE, handling.findViewById(R.id.linearinfo).getVisibility());
        Activity akun = Robolectric.buildActivity(AkunActivity.class).setup().get();
        // The account screen fills in the complaint status later, so the test waits for it. The
        // date must be today's in ISO form, and "-" stands for the empty follow-up.
        until(() -> text(akun, R.id.status).equals(": Dalam Proses."));
        assertEquals(": " + LocalDate.now(), text(akun, R.id.tanggal));
        assertEquals(": Antrian terlalu lama", text(akun, R.id.deskripsi));
        assertEquals("-", text(akun, R.id.tindaklankut));
        assertTrue(((ImageView) akun.findViewById(R.id.fotobukti)).getDrawable() instanceof BitmapDrawable);

        // The stub's answer photo is a 32x32 JPEG, Base64-encoded the same way the app's photos
        // are checked.
        Bitmap reply = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        reply.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        Host.stub().answerPengaduan(id, "Loket antrian ditambah", Base64.encodeToString(jpeg.toByteArray(), Base64.DEFAULT));
        Activity done = open();
        // Once the complaint is answered, the form shows again and the info panel is hidden.
        until(() -> done.findViewById(R.id.scrollview).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, done.findViewById(R.id.linearinfo).getVisibility());
        Activity answered = Robolectric.buildActivity(AkunActivity.class).setup().get();
        until(() -> text(answered, R.id.status).equals(": Selesai."));
        // The answer's note and photo appear on the account screen next to the finished status.
        assertEquals(": Loket antrian ditambah", text(answered, R.id.tindaklankut));
        assertTrue(((ImageView) answered.findViewById(R.id.fototindaklanjut)).getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void emptyFieldsAndMissingPhotosAreFlaggedAndNothingIsSent() throws Exception {
        Host.register();
        Activity form = open();
        ShadowDialog.reset();
        form.findViewById(R.id.btnpengaduanlangsung).performClick();
        int[] ids = {R.id.ktp, R.id.nama, R.id.nohp, R.id.alamat, R.id.deskripsi};
        String[] errors = {"No. KTP", "Nama", "No. HP", "Alamat", "Deskripsi"};
        for (int i = 0; i < ids.length; i++) {
            // Here the errors sit on the TextInputLayout itself, not on its edit text as in
            // Host.error.
            assertEquals(errors[i] + " Harus di isi", ((TextInputLayout) form.findViewById(ids[i])).getError().toString());
        }
        assertEquals("Foto KTP Belum Ada", ShadowToast.getTextOfLatestToast());
        // Two toasts show, one for each photo, the KTP one last.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
