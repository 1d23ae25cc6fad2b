/*
 * Copies a text through GameJNIHelper as native code would and, after settling, reads the system
 * clipboard's primary clip.
 */
package com.bririlia.boe;

import static org.junit.Assert.assertEquals;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.junit.Test;

/** G3: the text becomes the primary clip, labelled with the app's name. */
public class ClipboardCopyTest extends GameActivityTestBase {
    @Test
    public void copiesTextWithAppLabel() throws Exception {
        GameJNIHelper.copyToClipboard("invite code 42");
        settle();

        // The clip's label must be the app's name, BOE, and its first item must hold the copied
        // text unchanged.
        ClipData clip = ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        assertEquals("BOE", clip.getDescription().getLabel().toString());
        assertEquals("invite code 42", clip.getItemAt(0).getText().toString());
    }
}
