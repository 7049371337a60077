/*
 * Robolectric tests of the account flows: registering, field validation, logging in from a fresh
 * install, the account screen and logging out. They drive real activities by clicking views and
 * then check the next started intent, field errors, toasts, dialogs, or the local user row read
 * back through Host.local. Host.register starts the stub server and leaves a logged-in account,
 * which later steps rely on. Server replies come back asynchronously, so every check on them goes
 * through until or dialog, which run the main looper until the expected state appears.
 */
package com.garsabex.lateti;

import static com.garsabex.lateti.Host.dialog;
import static com.garsabex.lateti.Host.error;
import static com.garsabex.lateti.Host.type;
import static com.garsabex.lateti.Host.until;
import static com.garsabex.lateti.Host.local;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void registeringStoresTheReturnedAccountAndLogsItIn() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The click only starts DaftarActivity. The assertion checks the component of the intent
        // it started, not a running screen.
        login.findViewById(R.id.daftarbtn).performClick();
        assertEquals(DaftarActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());

        // After a successful registration the account is stored locally and counts as logged in.
        // Status "1" and a 32-character device id show this.
        String username = Host.register();
        assertEquals(username, local(login, "user", "username"));
        assertEquals("1", local(login, "user", "status"));
        assertEquals(32, local(login, "user", "iddevice").length());

        // the same username again: the server's message shows
        Activity again = Robolectric.buildActivity(DaftarActivity.class).setup().get();
        // Every field is first filled with "x" so the form's own checks pass and the request
        // reaches the server. Only the username is then set to the one already taken.
        int[] ids = {R.id.nama, R.id.username, R.id.password, R.id.repassword, R.id.ktp, R.id.email, R.id.nohp};
        for (int id : ids) type(again, id, "x");
        type(again, R.id.username, username);
        again.findViewById(R.id.daftarbtn).performClick();
        // This text comes from the server's reply, not from local validation, so the test polls
        // until the toast appears.
        until(() -> "Username sudah dipakai".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void registeringMarksEmptyFieldsAndDifferingPasswordsAndSendsNothing() {
        Activity daftar = Robolectric.buildActivity(DaftarActivity.class).setup().get();
        type(daftar, R.id.password, "satu");
        type(daftar, R.id.repassword, "dua");
        daftar.findViewById(R.id.daftarbtn).performClick();
        // Each empty field gets its own error. The filled but differing passwords mark only
        // repassword.
        assertEquals("Mohon Isi KTP", error(daftar, R.id.ktp).toString());
        assertEquals("Mohon Isi Nama Lengkap", error(daftar, R.id.nama).toString());
        assertEquals("Mohon Isi Username", error(daftar, R.id.username).toString());
        assertEquals("Password Tidak Sama", error(daftar, R.id.repassword).toString());
        assertEquals("Mohon Isi Email", error(daftar, R.id.email).toString());
        assertEquals("Mohon Isi No. HP", error(daftar, R.id.nohp).toString());
        // No dialog at all means validation stopped the click before any request went out.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void loginFromAFreshInstallStoresTheAccountAndAWrongPasswordShowsTheServersMessage() throws Exception {
        String username = Host.register();
        // Dropping the local database removes the stored account. The following login therefore
        // has to get the account back from the server alone.
        RuntimeEnvironment.getApplication().deleteDatabase("silateti");

        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.loginbtn).performClick();
        // Clicking with both fields empty only marks them. The username and password are typed
        // afterwards on the same screen.
        assertEquals("Mohon Isi Username", error(login, R.id.username).toString());
        assertEquals("Mohon Isi Password", error(login, R.id.password).toString());

        type(login, R.id.username, username);
        type(login, R.id.password, "salah");
        login.findViewById(R.id.loginbtn).performClick();
        until(() -> "Username atau Password salah".equals(ShadowToast.getTextOfLatestToast()));
        // The failed attempt leaves a local user row whose status is "0", so the user still counts
        // as logged out.
        assertEquals("0", local(login, "user", "status"));

        type(login, R.id.password, "rahasia");
        login.findViewById(R.id.loginbtn).performClick();
        // The correct password brings the success dialog. By then the row has been rewritten with
        // this username and status "1".
        dialog("Login Sukses...");
        assertEquals(username, local(login, "user", "username"));
        assertEquals("1", local(login, "user", "status"));
    }

    @Test
    public void accountShowsTheDeviceIdAndLogoutAsksForALoginAgain() throws Exception {
        // With no account stored, the account screen starts LoginActivity and finishes itself.
        Activity first = Robolectric.buildActivity(AkunActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        assertTrue(first.isFinishing());

        Host.register();
        Activity akun = Robolectric.buildActivity(AkunActivity.class).setup().get();
        String iddevice = local(akun, "user", "iddevice");
        // The screen shows only the last six characters of the 32-character id. For example,
        // substring(26, 32) of a 32-character id gives characters 27 to 32.
        assertEquals(iddevice.substring(26, 32), ((TextView) akun.findViewById(R.id.iddevice)).getText().toString());
        akun.findViewById(R.id.gantipasswordbtn).performClick();
        // The change-password button answers only with a toast.
        assertEquals("Dalam Proses!!!", ShadowToast.getTextOfLatestToast());

        akun.findViewById(R.id.logoutbtn).performClick();
        dialog("Anda Telah Logout");
        // Logout sets the local status back to "0". Because of that, a fresh account screen sends
        // the user to login again, as on a fresh install.
        assertEquals("0", local(akun, "user", "status"));
        Activity next = Robolectric.buildActivity(AkunActivity.class).setup().get();
        assertEquals(LoginActivity.class.getName(),
                shadowOf(next).getNextStartedActivity().getComponent().getClassName());
    }
}
