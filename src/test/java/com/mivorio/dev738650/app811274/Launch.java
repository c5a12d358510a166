/*
 * Runs as a test but works as a manual launch. It starts the gallery as its launcher would and
 * waits for the current page's photo. It then prints the title, page number, photo title and
 * caption, decoded size and options-menu titles. Finally it renders the whole window to
 * target/screen.png. Native graphics mode makes that window draw produce real pixels rather than
 * blank ones.
 */
package com.mivorio.dev738650.app811274;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as its launcher does, prints what the screen shows and saves
 * target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {
    @Test
    public void start() throws Exception {
        Gallery155661_Content activity = Screens.start(Screens.launchIntent()).get();
        int position = activity.pager.getCurrentItem();
        Bitmap photo = Screens.awaitPhoto(activity, position).getBitmap();
        View page = Screens.page(activity, position).getView();

        System.out.println("Title:   " + activity.getTitle());
        // Positions are zero-based, so position 0 prints as page 1.
        System.out.println("Page:    " + (position + 1) + " of " + activity.pagerAdapter.getCount());
        System.out.println("Photo:   " + ((TextView) page.findViewById(R.id.photo_title)).getText()
                + " - " + ((TextView) page.findViewById(R.id.photo_caption)).getText());
        System.out.println("Size:    " + photo.getWidth() + "x" + photo.getHeight() + " " + photo.getConfig());
        Menu menu = Shadows.shadowOf(activity).getOptionsMenu();
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu:    " + menu.getItem(i).getTitle());
        }

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, so the PNG covers the full window.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target directory must already exist, because FileOutputStream does not create it;
        // PNG is lossless, so the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen:  target/screen.png");
    }
}
