/*
 * Drives the gallery screen under Robolectric through its launcher intent. It covers the start
 * page chosen by index_position, each page's title, caption and decoded photo, and the captions
 * menu item, including its state after recreation. It also checks the texture limits that bound
 * decoding. Screens.awaitPhoto idles the main looper until Glide delivers a bitmap. The helpers
 * here read a page's views through its live fragment.
 */
package com.mivorio.dev738650.app811274;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    /**
     * TextureLimits is static and shared by every test in the process, so tests that lower or zero
     * it are reset here; otherwise later tests would decode smaller photos.
     */
    @After
    public void resetTextureLimits() {
        TextureLimits.maxWidth = 2048;
        TextureLimits.maxHeight = 2048;
    }

    private static String text(Gallery155661_Content activity, int position, int id) {
        return ((TextView) Screens.page(activity, position).getView().findViewById(id)).getText().toString();
    }

    private static float captionAlpha(Gallery155661_Content activity, int position) {
        return Screens.page(activity, position).getView().findViewById(R.id.caption_panel).getAlpha();
    }

    @Test
    public void launcherOpensFirstPhotoWithTitleAndCaption() throws Exception {
        Gallery155661_Content activity = Screens.start(Screens.launchIntent()).get();

        assertEquals(activity.getString(R.string.Gallery155661_activity_title), activity.getTitle());
        assertEquals(0, activity.pager.getCurrentItem());
        // The decoded width of 96 is well under the 2048 default, so the limit did not shrink it.
        assertEquals(96, Screens.awaitPhoto(activity, 0).getBitmap().getWidth());
        assertEquals("Green", text(activity, 0, R.id.photo_title));
        assertEquals("A plain green placeholder photo.", text(activity, 0, R.id.photo_caption));
    }

    @Test
    public void indexPositionOpensThatPageAndMinusOneTheFirst() throws Exception {
        Gallery155661_Content activity = Screens.start(Screens.launchIntent().putExtra("index_position", 2)).get();
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("Amber", text(activity, 2, R.id.photo_title));

        // -1 counts as no choice and falls back to page 0.
        activity = Screens.start(Screens.launchIntent().putExtra("index_position", -1)).get();
        assertEquals(0, activity.pager.getCurrentItem());
    }

    @Test
    public void browsingShowsEachPageAndKeepsTheCaptionState() throws Exception {
        Gallery155661_Content activity = Screens.start(Screens.launchIntent()).get();
        // Captions start visible; this click hides them before the move to page 2.
        shadowOf(activity).clickMenuItem(R.id.captions);

        activity.pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Amber", text(activity, 2, R.id.photo_title));
        assertEquals(96, Screens.awaitPhoto(activity, 2).getBitmap().getWidth());
        // Page 2 is read with no animation time elapsed, so its alpha must already be 0 after the
        // move.
        assertEquals(0f, captionAlpha(activity, 2), 0f);
    }

    @Test
    public void captionsItemTogglesLivePagesAndSurvivesRecreation() throws Exception {
        ActivityController<Gallery155661_Content> controller = Screens.start(Screens.launchIntent());

        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        // Page 1 switches without animation while the current page 0 fades, so page 0 still reads
        // 1 until the looper advances a second.
        assertEquals(0f, captionAlpha(controller.get(), 1), 0f);
        assertEquals(1f, captionAlpha(controller.get(), 0), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0f, captionAlpha(controller.get(), 0), 0f);

        // The hidden state is stored in each fragment's arguments, so after recreation the page is
        // built at alpha 0 straight away.
        controller.recreate();
        assertEquals(0f, captionAlpha(controller.get(), 0), 0f);

        // A second click shows captions again, and both live pages must finish at alpha 1.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1f, captionAlpha(controller.get(), 0), 0f);
        assertEquals(1f, captionAlpha(controller.get(), 1), 0f);
    }

    @Test
    public void photoDecodesAsArgb8888WithinTheTextureLimits() throws Exception {
        // Lowered before launch so that Glide's override caps the decode at 40 by 40.
        TextureLimits.maxWidth = 40;
        TextureLimits.maxHeight = 40;
        Gallery155661_Content activity = Screens.start(Screens.launchIntent()).get();

        Bitmap photo = Screens.awaitPhoto(activity, 0).getBitmap();
        assertEquals(Bitmap.Config.ARGB_8888, photo.getConfig());
        // Only an upper bound on each side is checked, since the exact decoded size depends on the
        // photo's shape.
        assertTrue(photo.getWidth() <= 40 && photo.getHeight() <= 40);
    }

    @Test
    public void firstHardwareDrawRecordsTheTextureLimits() throws Exception {
        Gallery155661_Content activity = Screens.start(Screens.launchIntent()).get();
        View root = (View) activity.pager.getParent();
        // Zeroing one limit proves that the draw below wrote it, rather than the 2048 default
        // simply matching.
        TextureLimits.maxWidth = 0;

        // Drawing into a RenderNode's RecordingCanvas makes this a hardware draw, whose maximum
        // bitmap width and height the root layout must record.
        RecordingCanvas canvas = new RenderNode("root").beginRecording();
        root.draw(canvas);

        assertEquals(canvas.getMaximumBitmapWidth(), TextureLimits.maxWidth);
        assertEquals(canvas.getMaximumBitmapHeight(), TextureLimits.maxHeight);
        // The test also requires willNotDraw to be set on the root after that first draw.
        assertTrue(root.willNotDraw());
    }
}
