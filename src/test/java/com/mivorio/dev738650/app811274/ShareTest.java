/*
 * Checks sharing of the current photo from both the options menu and the photo's context menu.
 * sharedBytes unwraps the started chooser and asserts that its ACTION_SEND carries a readable
 * content Uri under the app's .provider authority. It then reads that Uri back through the
 * ContentResolver. Each test compares those bytes with the asset file of the page being shown.
 */
package com.mivorio.dev738650.app811274;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /** Checks the next started chooser's ACTION_SEND and returns the bytes its Uri gives. */
    private static byte[] sharedBytes(Gallery155661_Content activity) throws Exception {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // Without the read-grant flag, the receiving app could not open the content Uri.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ContentResolver.SCHEME_CONTENT, uri.getScheme());
        assertEquals(activity.getPackageName() + ".provider", uri.getAuthority());
        ContentResolver resolver = activity.getContentResolver();
        assertEquals("image/jpeg", resolver.getType(uri));
        try (InputStream in = resolver.openInputStream(uri)) {
            return in.readAllBytes();
        }
    }

    @Test
    public void shareItemSendsTheCurrentPhotoThroughAContentUri() throws Exception {
        Gallery155661_Content activity = Screens.start(Screens.launchIntent()).get();

        shadowOf(activity).clickMenuItem(R.id.share);
        assertArrayEquals(Screens.assetBytes(activity, "green.jpg"), sharedBytes(activity));
    }

    @Test
    public void contextMenuShareSendsTheCurrentPage() throws Exception {
        // Starting at index 2 shows that the context menu acts on the current page rather than the
        // first, so the bytes must match amber.jpg.
        Gallery155661_Content activity = Screens.start(Screens.launchIntent().putExtra("index_position", 2)).get();

        // Group 3 selects the share entry of the photo's context menu.
        Screens.clickContextItem(activity, 3);
        assertArrayEquals(Screens.assetBytes(activity, "amber.jpg"), sharedBytes(activity));
    }
}
