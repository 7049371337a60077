/*
 * Robolectric tests of the attendance scan screen. The embedded scanner never runs: each test
 * takes the scan intent BarcodeActivity started for a result and feeds a result back into it. A
 * successful scan is posted to the stub server and shown with a time. When the logged-in user has
 * no name stored, a dialog asks for one before the scan is used. A cancelled scan shows a toast
 * and closes the screen.
 */
package com.garsabex.lateti;

import static com.garsabex.lateti.Host.dialog;
import static com.garsabex.lateti.Host.local;
import static com.garsabex.lateti.Host.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BarcodeTest {

    /** The scan that BarcodeActivity started in zxing-android-embedded's scanner. */
    private static Intent scan(Activity barcode) {
        Intent scan = shadowOf(barcode).getNextStartedActivityForResult().intent;
        // The action and component prove the screen launched the embedded scanner's
        // CaptureActivity rather than an outside scanner app.
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.getComponent().getClassName());
        return scan;
    }

    @Test
    public void aScannedCodeIsPostedAndTheAttendanceShows() throws Exception {
        Host.register();
        Activity barcode = Host.fromMain(R.id.barcode, BarcodeActivity.class);
        // The code travels in the "SCAN_RESULT" extra, where the scanner puts it on success.
        shadowOf(barcode).receiveResult(scan(barcode), Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "RUANG-KUNJUNGAN"));
        // The server's message is built from the account name, the visit count for today and the
        // scanned code.
        dialog("Kehadiran Siti Aminah ke-1 hari ini di RUANG-KUNJUNGAN tercatat");
        assertEquals("Hadir: Siti Aminah (RUANG-KUNJUNGAN)", ((TextView) barcode.findViewById(R.id.infohadir)).getText().toString());
        // The clock shows two-digit hours, minutes and seconds.
        assertTrue(((TextView) barcode.findViewById(R.id.jam)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void aMissingNameIsAskedForFirstAndACancelledScanClosesTheScreen() throws Exception {
        Activity away = Host.fromMain(R.id.barcode, BarcodeActivity.class);
        // Without an account the screen redirects to login, just as the other account-bound
        // screens do.
        assertEquals(LoginActivity.class.getName(),
                shadowOf(away).getNextStartedActivity().getComponent().getClassName());

        Host.register();
        ContentValues noName = new ContentValues();
        // Blanking nama in the local user row is what makes the screen ask for a name.
        noName.put("nama", "");
        new Databases(away).update("user", "1", noName);
        Activity barcode = Host.fromMain(R.id.barcode, BarcodeActivity.class);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Masukan Nama Anda", shadowOf(ask).getTitle().toString());
        ((EditText) shadowOf(ask).getView()).setText("Joko");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved name is read back from the local row, and the test polls because saving may
        // finish later.
        until(() -> "Joko".equals(local(barcode, "user", "nama")));

        // A cancelled scan returns no data at all, hence the null intent.
        shadowOf(barcode).receiveResult(scan(barcode), Activity.RESULT_CANCELED, null);
        assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
        assertTrue(barcode.isFinishing());
    }
}
