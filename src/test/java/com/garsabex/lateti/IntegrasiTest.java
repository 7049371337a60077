/*
 * Robolectric tests of the integration request screen. submit files a complete request as a
 * freshly registered user and returns the id the app stored locally. The tests then check the
 * fields and photos the stub server received. They also check the info panel: edit stays enabled
 * and download disabled until the stub approves the request, after which download opens the
 * request's page. Further checks cover the form's validation and an edit round trip that loads the
 * stored request and sends changes back.
 */
package com.garsabex.lateti;

import static com.garsabex.lateti.Host.assertJpeg;
import static com.garsabex.lateti.Host.dialog;
import static com.garsabex.lateti.Host.error;
import static com.garsabex.lateti.Host.photo;
import static com.garsabex.lateti.Host.type;
import static com.garsabex.lateti.Host.until;
import static com.garsabex.lateti.Host.local;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.google.android.material.textfield.TextInputLayout;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IntegrasiTest {
    /**
     * The fourteen free-text fields, filled in a loop. The phone field is filled separately
     * because it needs a number.
     */
    private static final int[] FIELDS = {R.id.namapenjamin, R.id.umurpenjamin, R.id.pekerjaanpenjamin,
            R.id.kebangsaanpenjamin, R.id.alamatpenjamin, R.id.hubunganpenjamin, R.id.namawbp, R.id.umurwbp,
            R.id.pekerjaanwbp, R.id.kebangsaanwbp, R.id.alamatwbp, R.id.hubunganwbp, R.id.perkara, R.id.hukuman};

    private static Activity open() {
        return Host.fromMain(R.id.integrasi, IntegrasiActivity.class);
    }

    /**
     * Reads the edit text inside a TextInputLayout, used to wait for values loaded into the edit
     * screen.
     */
    private static String text(Activity a, int id) {
        return ((TextInputLayout) a.findViewById(id)).getEditText().getText().toString();
    }

    /** A logged-in user files a whole request; answers its id. */
    private static String submit() throws Exception {
        Host.register();
        Activity form = open();
        type(form, R.id.nohppenjamin, "081200000003");
        // Each field gets "isi " plus its resource name, so stored values can be checked by name.
        // For example, R.id.hukuman gets "isi hukuman".
        for (int id : FIELDS) type(form, id, "isi " + form.getResources().getResourceEntryName(id));
        ((RadioGroup) form.findViewById(R.id.rgjeniskelaminpenjamin)).check(R.id.perempuan);
        ((RadioGroup) form.findViewById(R.id.rgagamapenjamin)).check(R.id.khatolik);
        ((RadioGroup) form.findViewById(R.id.rgjeniskelaminwbp)).check(R.id.lakilaki1);
        ((RadioGroup) form.findViewById(R.id.rgagamawbp)).check(R.id.hindu1);
        ((RadioGroup) form.findViewById(R.id.rgjenisijin)).check(R.id.cmb);
        // Three photos through the fake camera: KTP, KK and KK/KTP. The colours only keep them
        // apart.
        photo(form, R.id.ktpbtn, Color.RED);
        photo(form, R.id.kkbtn, Color.GREEN);
        photo(form, R.id.kk_ktpbtn, Color.BLUE);
        form.findViewById(R.id.btnkirim).performClick();
        dialog("Terima Kasih Telah Mendaftar\nNomor antrian anda akan segera Terbit");
        // The server's id for the request, kept by the app in its local data row.
        return local(form, "data", "idintegrasi");
    }

    @Test
    public void aRequestIsSentThenItsPanelOffersEditUntilApprovedAndThenTheDownload() throws Exception {
        String id = submit();
        Map<String, String> sent = Host.stub().stored("integrasi", id);
        Activity any = open();
        // The request is tied to the logged-in account through its local iduser.
        assertEquals(local(any, "user", "iduser"), sent.get("idakun"));
        // The phone typed into nohppenjamin is stored under the key "nohp".
        assertEquals("081200000003", sent.get("nohp"));
        assertEquals("isi hukuman", sent.get("hukuman"));
        // Radio choices arrive as label text. For example, the cmb option is sent as "Cuti
        // Menjelang Bebas".
        assertEquals("Perempuan", sent.get("jeniskelaminpenjamin"));
        assertEquals("Khatolik", sent.get("agamapenjamin"));
        assertEquals("Laki Laki", sent.get("jeniskelaminwbp"));
        assertEquals("Hindu", sent.get("agamawbp"));
        assertEquals("Cuti Menjelang Bebas", sent.get("jenisijin"));
        assertJpeg(sent.get("fotoktp"));
        assertJpeg(sent.get("fotokk"));
        assertJpeg(sent.get("fotokk_ktp"));

        // A stored request hides the form and shows the info panel as soon as the screen opens.
        assertEquals(View.GONE, any.findViewById(R.id.scrollview).getVisibility());
        assertEquals(View.VISIBLE, any.findViewById(R.id.linearinfo).getVisibility());
        // The buttons follow the server's state of the request, which arrives later. Before
        // approval, download is disabled and edit stays enabled.
        until(() -> !any.findViewById(R.id.download).isEnabled());
        assertTrue(any.findViewById(R.id.editbtn).isEnabled());

        // The stub approves the request. A new screen reads the new state, and download turns on
        // while edit turns off.
        Host.stub().approveIntegrasi(id);
        Activity approved = open();
        until(() -> approved.findViewById(R.id.download).isEnabled());
        assertFalse(approved.findViewById(R.id.editbtn).isEnabled());
        approved.findViewById(R.id.download).performClick();
        Intent view = shadowOf(approved).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The download link is URL_INTEGRASI_DOWNLOAD with the request id appended.
        assertEquals(Config.URL_INTEGRASI_DOWNLOAD + id, view.getDataString());
        // The test fetches that link from the stub itself, and the page must contain the submitted
        // WBP name.
        try (InputStream page = new URL(view.getDataString()).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("isi namawbp"));
        }

        // barubtn switches back from the panel to an empty-form view on the same screen.
        approved.findViewById(R.id.barubtn).performClick();
        assertEquals(View.VISIBLE, approved.findViewById(R.id.scrollview).getVisibility());
        assertEquals(View.GONE, approved.findViewById(R.id.linearinfo).getVisibility());
    }

    @Test
    public void emptyFieldsAndMissingPhotosAreFlaggedAndNothingIsSent() throws Exception {
        Host.register();
        Activity form = open();
        // Clearing the registration's dialogs means any dialog seen afterwards comes from this
        // click.
        ShadowDialog.reset();
        form.findViewById(R.id.btnkirim).performClick();
        assertEquals("Nama Harus di isi", error(form, R.id.namapenjamin).toString());
        assertEquals("Hubungan Harus di isi", error(form, R.id.hubunganwbp).toString());
        assertEquals("Hukuman Harus di isi", error(form, R.id.hukuman).toString());
        // With all three photos missing, three toasts show, and the last one names the KK/KTP WBP
        // photo.
        assertEquals("Foto KK/KTP WBP belum Ada", ShadowToast.getTextOfLatestToast());
        assertEquals(3, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void editLoadsTheStoredRequestAndSendsTheChanges() throws Exception {
        String id = submit();
        Activity panel = open();
        // Edit is clicked only once the pre-approval state has arrived, so the button is live.
        until(() -> panel.findViewById(R.id.editbtn).isEnabled() && !panel.findViewById(R.id.download).isEnabled());
        panel.findViewById(R.id.editbtn).performClick();
        // The edit screen is built from the intent the panel started, so it gets whatever the
        // panel put into it.
        Activity edit = Robolectric.buildActivity(EditintegrasiActivity.class, shadowOf(panel).getNextStartedActivity())
                .setup().visible().get();
        // Values are loaded from the server into the edit screen, so the test waits for the first
        // field before checking the rest.
        until(() -> text(edit, R.id.namapenjamin).equals("isi namapenjamin"));
        assertEquals("081200000003", text(edit, R.id.nohp));
        assertEquals("isi hukuman", text(edit, R.id.hukuman));
        // Each stored label must select the same radio button that was picked on submission.
        assertEquals(R.id.perempuan, ((RadioGroup) edit.findViewById(R.id.rgjeniskelaminpenjamin)).getCheckedRadioButtonId());
        assertEquals(R.id.khatolik, ((RadioGroup) edit.findViewById(R.id.rgagamapenjamin)).getCheckedRadioButtonId());
        assertEquals(R.id.lakilaki1, ((RadioGroup) edit.findViewById(R.id.rgjeniskelaminwbp)).getCheckedRadioButtonId());
        assertEquals(R.id.hindu1, ((RadioGroup) edit.findViewById(R.id.rgagamawbp)).getCheckedRadioButtonId());
        assertEquals(R.id.cmb, ((RadioGroup) edit.findViewById(R.id.rgjenisijin)).getCheckedRadioButtonId());
        // The stored KK photo comes back as a bitmap in its ImageView.
        assertTrue(((ImageView) edit.findViewById(R.id.kkimageview)).getDrawable() instanceof BitmapDrawable);

        // The edit screen applies the same required-field rule. An emptied hukuman blocks the
        // update and no dialog appears.
        type(edit, R.id.hukuman, "");
        ShadowDialog.reset();
        edit.findViewById(R.id.btnkirim).performClick();
        assertEquals("Hukuman Harus di isi", error(edit, R.id.hukuman).toString());
        assertNull(ShadowDialog.getLatestDialog());

        type(edit, R.id.hukuman, "2 tahun");
        type(edit, R.id.namapenjamin, "Dewi");
        ((RadioGroup) edit.findViewById(R.id.rgjenisijin)).check(R.id.asimilasi);
        // Only the KK photo is replaced. The other photos and fields are sent as they were loaded.
        photo(edit, R.id.kkbtn, Color.YELLOW);
        edit.findViewById(R.id.btnkirim).performClick();
        dialog("Data Telah Di Update");
        Map<String, String> stored = Host.stub().stored("integrasi", id);
        assertEquals("Dewi", stored.get("namapenjamin"));
        assertEquals("2 tahun", stored.get("hukuman"));
        assertEquals("Asimilasi", stored.get("jenisijin"));
        // agamawbp was not touched, so it keeps the value from the original submission.
        assertEquals("Hindu", stored.get("agamawbp"));
    }
}
