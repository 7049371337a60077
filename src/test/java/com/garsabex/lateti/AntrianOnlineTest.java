/*
 * Robolectric tests of the online queue registration screen, always opened by its card on
 * MainActivity. The first test fills the form, picks radio options and takes two photos through
 * Host.photo's fake camera, submits, then reads what the stub server stored. It finds that record
 * by the id the app kept in its local data row. Reopening the screen then shows the queue panel
 * instead of the form. The second test checks the redirect to login without an account, then the
 * field errors and photo toasts that stop a submission.
 */
package com.garsabex.lateti;

import static com.garsabex.lateti.Host.assertJpeg;
import static com.garsabex.lateti.Host.dialog;
import static com.garsabex.lateti.Host.error;
import static com.garsabex.lateti.Host.local;
import static com.garsabex.lateti.Host.photo;
import static com.garsabex.lateti.Host.type;
import static com.garsabex.lateti.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AntrianOnlineTest {

    private static Activity open() {
        // Going through the main card gives the screen the same intent it gets in the app.
        return Host.fromMain(R.id.daftaronline, AntrianOnlineActivity.class);
    }

    @Test
    public void registeringSendsTheFormAndPhotosThenTheQueuePanelShows() throws Exception {
        Host.register();
        Activity form = open();
        type(form, R.id.ktp, "3201010101010002");
        type(form, R.id.nama, "Budi");
        type(form, R.id.nohp, "081200000002");
        type(form, R.id.namawbp, "Andi");
        type(form, R.id.perkara, "Pencurian");
        ((RadioGroup) form.findViewById(R.id.rgjeniskunjugan)).check(R.id.keluarga);
        ((RadioGroup) form.findViewById(R.id.rghubungan)).check(R.id.saudarajauh);
        // Each button takes a 64x48 bitmap from the fake camera. The colours only tell the two
        // photos apart.
        photo(form, R.id.ktpbtn, Color.RED);
        photo(form, R.id.selfiebtn, Color.BLUE);
        form.findViewById(R.id.btndaftar).performClick();
        dialog("Terima Kasih Telah Mendaftar\nNomor antrian anda akan segera Terbit");

        // The app stores the server's id for the registration in its local data row. That id is
        // the key for the stub's saved record.
        Map<String, String> sent = Host.stub().stored("daftaronline", local(form, "data", "iddaftaronline"));
        // Radio choices reach the server as their label text, not as view ids.
        assertEquals("Keluarga", sent.get("jeniskunjungan"));
        assertEquals("Saudara Jauh", sent.get("hubungan"));
        // Both photos must arrive as Base64 of a JPEG, whatever form the camera handed back.
        assertJpeg(sent.get("fotoktp"));
        assertJpeg(sent.get("fotoselfie"));

        Activity again = open();
        // With a registration already stored, the form's scroll view is hidden when the screen
        // opens.
        assertEquals(View.GONE, again.findViewById(R.id.scrollview).getVisibility());
        TextView nama = again.findViewById(R.id.tvnama);
        // The panel is filled from a server reply, so the test waits for the name before checking
        // the queue number and the other fields.
        until(() -> nama.getText().toString().equals(": Budi"));
        // The queue number must be "No : " followed by digits, such as "No : 12".
        assertTrue(((TextView) again.findViewById(R.id.antrian)).getText().toString().matches("No : \\d+"));
        assertEquals(": Pencurian", ((TextView) again.findViewById(R.id.tvperkara)).getText().toString());
        assertEquals(": Saudara Jauh", ((TextView) again.findViewById(R.id.tvhubungan)).getText().toString());
    }

    @Test
    public void emptyFieldsAndMissingPhotosAreFlaggedAndNothingIsSent() throws Exception {
        Activity away = open();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(away).getNextStartedActivity().getComponent().getClassName());

        Host.register();
        Activity form = open();
        // A logged-in user with nothing registered sees the form, and the info panel stays hidden.
        assertEquals(View.VISIBLE, form.findViewById(R.id.scrollview).getVisibility());
        assertEquals(View.GONE, form.findViewById(R.id.linearinfo).getVisibility());
        // Clearing the dialogs left by Host.register's success dialog makes the final assertNull
        // see only dialogs from this submission.
        ShadowDialog.reset();
        // Only the KTP photo is taken, so the selfie is the missing one.
        photo(form, R.id.ktpbtn, Color.RED);
        form.findViewById(R.id.btndaftar).performClick();
        assertEquals("No. KTP Harus di isi", error(form, R.id.ktp).toString());
        assertEquals("Nama Harus di isi", error(form, R.id.nama).toString());
        assertEquals("No. HP Harus di isi", error(form, R.id.nohp).toString());
        assertEquals("Nama WBP Harus di isi", error(form, R.id.namawbp).toString());
        assertEquals("Perkara Harus di isi", error(form, R.id.perkara).toString());
        assertEquals("Foto Selfie belum Ada", ShadowToast.getTextOfLatestToast());
        // A single toast, for the selfie, shows the KTP photo passed the check and no other toast
        // was raised.
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
