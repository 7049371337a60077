/*
 * Checks MainActivity as a menu: it asks for camera permission when created, and each of its eight
 * cards starts its own screen.
 */
package com.garsabex.lateti;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void asksForTheCameraAndEachCardOpensItsScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The camera is the first permission in the latest request made by the activity.
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);

        // cards and screens are paired by index. For example, ikm opens SkmActivity and
        // headlinenews opens TentangkamiActivity.
        int[] cards = {R.id.daftaronline, R.id.integrasi, R.id.pengaduanlangsung, R.id.ikm,
                R.id.singkat, R.id.headlinenews, R.id.barcode, R.id.akunsaya};
        Class<?>[] screens = {AntrianOnlineActivity.class, IntegrasiActivity.class,
                PengaduanlangsungActivity.class, SkmActivity.class, KepegawaianActivity.class,
                TentangkamiActivity.class, BarcodeActivity.class, AkunActivity.class};
        for (int i = 0; i < cards.length; i++) {
            // getNextStartedActivity takes each intent off the queue, so every pass sees only the
            // intent of the card just clicked.
            main.findViewById(cards[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
