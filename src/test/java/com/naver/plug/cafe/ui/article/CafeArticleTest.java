/*
 * Opens the cafe overlay, picks the Tips board, taps an article row once it shows, then fetches
 * the URL the article's WebView loaded and checks that the page holds the title and a comment.
 */
package com.naver.plug.cafe.ui.article;

import android.webkit.WebView;

import com.bririlia.boe.Device;
import com.bririlia.boe.OverlayTestBase;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A1: a cafe article opened from its board shows its web page, comments included. */
public class CafeArticleTest extends OverlayTestBase {

    @Test
    public void rowOpensTheArticlesWebPageWithItsComments() throws Exception {
        open(false);
        Device.tap("Board");
        Device.tap("Boards ▾");
        Device.tap("Tips");
        Device.await(() -> shown("Map guide for beginners"));
        Device.tap("Map guide for beginners");

        // The test fetches the URL itself, so the server must answer it.
        String url = shadowOf((WebView) Device.one("web_view")).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter makes next return the whole stream; the page itself is the failure
            // message.
            String page = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            assertTrue(page, page.contains("Map guide for beginners") && page.contains("Very helpful guide"));
        }
    }
}
