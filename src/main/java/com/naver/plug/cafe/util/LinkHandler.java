package com.naver.plug.cafe.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens links outside the overlay: web pages in the browser, intent: links as intents.
 */
public class LinkHandler {
    private static final CafeLogFactory LOG = CafeLogFactory.create(LinkHandler.class.getSimpleName());

    public static void openUrl(Context context, String url) {
        try {
            // intent: links become the intent they describe. Anything else is opened as a view of
            // the URI.
            Intent intent = url.startsWith("intent:")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof android.app.Activity)) {
                // startActivity from a non-activity context throws without NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            LOG.error(e);
        }
    }

    /** A link without a scheme is taken as a web address. */
    public static void openLink(Context context, String link) {
        // Any colon counts as a scheme, so such a link is passed on unchanged.
        openUrl(context, link.contains(":") ? link : "http://" + link);
    }
}
