package com.mivorio.dev738650.app811274;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.Window;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.bumptech.glide.Glide;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;

/**
 * Starts the app as its launcher does and waits for Glide's photos.
 */
final class Screens {

    /** The manifest's launcher intent. */
    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest declares no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** Builds the intent's activity with a new Glide, as a new process has. */
    @SuppressWarnings("unchecked")
    static ActivityController<Gallery155661_Content> start(Intent intent) throws Exception {
        // Glide keeps a static instance; tearing it down stops one test's caches and requests from
        // reaching the next.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        // The cast assumes that the launcher activity is Gallery155661_Content.
        Class<Gallery155661_Content> launched = (Class<Gallery155661_Content>) Class.forName(intent.getComponent().getClassName());
        // setup runs create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(launched, intent).setup();
    }

    /** The live page fragment at position. */
    static PhotoViewerFragment page(Gallery155661_Content activity, int position) {
        // Null when the page at that position has no live fragment.
        return (PhotoViewerFragment) activity.pagerAdapter.fragments.get(position).get();
    }

    /** Picks the context-menu item of group on the current page's photo, as a long press does. */
    static void clickContextItem(Gallery155661_Content activity, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(activity);
        page(activity, activity.pager.getCurrentItem()).getView().findViewById(R.id.photo).createContextMenu(menu);
        // Every item in the group is selected, in menu order.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                activity.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, menu.getItem(i));
            }
        }
    }

    static byte[] assetBytes(Context context, String name) throws IOException {
        // Names are relative to the first gallery's asset folder.
        try (InputStream in = context.getAssets().open("Gallery155661/gallery_0/" + name)) {
            return in.readAllBytes();
        }
    }

    /** Idles the main looper until the page's photo is decoded, for 10 seconds at most. */
    static BitmapDrawable awaitPhoto(Gallery155661_Content activity, int position) throws InterruptedException {
        ImageView photo = page(activity, position).getView().findViewById(R.id.photo);
        // 200 tries of 50 ms give the 10 second cap; if the drawable is still null after that,
        // null is returned.
        for (int i = 0; i < 200 && photo.getDrawable() == null; i++) {
            // Sleeps because Glide decodes off the main thread; idling alone would not wait for
            // it.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (BitmapDrawable) photo.getDrawable();
    }
}
