/*
 * Checks the screens that only display web pages, and the about-us links. Each web screen must
 * load its configured URL into its WebView. The stub server must serve that URL as a page with the
 * expected h1 title, fetched separately because Robolectric's WebView loads nothing. The last test
 * clicks each link card and checks that it starts a VIEW intent to the expected host.
 */
package com.garsabex.lateti;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /** The screen's WebView loaded url, and the stub serves that page with this title. */
    private static void assertShows(Activity screen, String url, String title) throws Exception {
        // Robolectric's WebView only records the last URL it was asked to load, so that URL is
        // compared here.
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
        // Starts the stub server if no test has yet, since the fetch below needs it.
        Host.stub();
        try (InputStream page = new URL(url).openStream()) {
            assertTrue(new String(page.readAllBytes(), StandardCharsets.UTF_8).contains("<h1>" + title + "</h1>"));
        }
    }

    @Test
    public void theSingkatCardShowsTheStaffAchievementsPage() throws Exception {
        assertShows(Host.fromMain(R.id.singkat, KepegawaianActivity.class), Config.URL_SINGKAT, "Prestasi Pegawai");
    }

    @Test
    public void headlineNewsShowsItsPage() throws Exception {
        // Built directly because the headlinenews card on the main screen opens
        // TentangkamiActivity instead.
        Activity news = Robolectric.buildActivity(HeadlinenewsActivity.class).setup().get();
        assertShows(news, Config.URL_HEADLINENEWS, "Headline News");
    }

    @Test
    public void theIkmCardShowsTheSurveyPage() throws Exception {
        assertShows(Host.fromMain(R.id.ikm, SkmActivity.class), Config.URL_SKM, "Survei Kepuasan Masyarakat");
    }

    @Test
    public void eachAboutUsCardOpensItsLink() {
        Activity about = Host.fromMain(R.id.headlinenews, TentangkamiActivity.class);
        int[] cards = {R.id.webcv, R.id.fbcv, R.id.igcv, R.id.ytcv};
        // Only the host of each link is compared, not its path.
        String[] hosts = {"office-site.example", "www.facebook.com", "instagram.com", "youtube.com"};
        for (int i = 0; i < cards.length; i++) {
            about.findViewById(cards[i]).performClick();
            Intent link = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, link.getAction());
            assertEquals(hosts[i], link.getData().getHost());
        }
    }
}
