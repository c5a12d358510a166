/*
 * Exercises the set-as-wallpaper flow under Robolectric. With storage permission granted, the
 * current photo is copied into a fixed folder under public Pictures, inserted into MediaStore and
 * offered through an ATTACH_DATA chooser. Without permission, request code 2 asks for it, after a
 * rationale dialog when one is due. When nothing handles ATTACH_DATA, the wallpaper is set
 * directly, or through a SET_WALLPAPER picker if one exists. nextAttachIntent consumes the next
 * activity the application recorded as started.
 */
package com.mivorio.dev738650.app811274;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Saved copies go to a fixed subfolder of the public Pictures directory.
     */
    private static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "Allah Islamic Wallpaper/" + name);
    }

    /** The ATTACH_DATA intent inside the next started chooser, or null when none started. */
    private Intent nextAttachIntent() {
        Intent chooser = shadowOf(app).getNextStartedActivity();
        if (chooser == null) {
            // Returns null rather than failing, so tests can assert that nothing was started.
            return null;
        }
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        return attach;
    }

    @Test
    public void grantedItemSavesThePhotoAndOffersItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Index 1 makes the current photo blue.jpg, so the saved copy is compared byte for byte
        // with that asset.
        Gallery155661_Content activity = Screens.start(Screens.launchIntent().putExtra("index_position", 1)).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertArrayEquals(Screens.assetBytes(app, "blue.jpg"), Files.readAllBytes(saved("wallpaper.jpg").toPath()));
        Intent attach = nextAttachIntent();
        assertEquals("image/*", attach.getType());
        // The first insert must target external images with DATA set to the saved file's path, and
        // the attach intent's data is a row Uri under that table.
        ShadowContentResolver.InsertStatement insert = shadowOf(app.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals(saved("wallpaper.jpg").getAbsolutePath(), insert.getContentValues().getAsString(MediaStore.Images.Media.DATA));
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

        // Group 1 is the context menu's set-as entry; with wallpaper.jpg already present, the
        // second save is written as wallpaper1.jpg instead of overwriting it.
        Screens.clickContextItem(activity, 1);
        assertArrayEquals(Screens.assetBytes(app, "blue.jpg"), Files.readAllBytes(saved("wallpaper1.jpg").toPath()));
        assertNotNull(nextAttachIntent());
    }

    @Test
    public void withoutPermissionRequestCode2AndOnlyAGrantSets() throws Exception {
        Gallery155661_Content activity = Screens.start(Screens.launchIntent()).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertArrayEquals(new String[] {WRITE}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Clears everything started so far, so the checks below see only what the permission
        // result starts.
        shadowOf(app).clearNextStartedActivities();

        // A denial starts nothing; only a grant for request code 2 goes on to save the photo and
        // open the chooser.
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_DENIED});
        assertNull(nextAttachIntent());
        activity.onRequestPermissionsResult(2, new String[] {WRITE}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNotNull(nextAttachIntent());
    }

    @Test
    public void rationaleDialogRequestsOnlyOnItsPositiveButton() throws Exception {
        // With a rationale due, the click shows a dialog instead of requesting permission at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Gallery155661_Content activity = Screens.start(Screens.launchIntent()).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage());
        // The negative button dismisses the dialog without any request; idling runs posted click
        // handling before the check.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withNoSetAsAppTheWallpaperIsSetDirectlyOrByThePicker() throws Exception {
        shadowOf(app).grantPermissions(WRITE);
        // Unresolvable intents now fail to start, so the app sees that no set-as handler exists,
        // and the click must then set the system wallpaper bitmap itself.
        shadowOf(app).checkActivities(true);
        Gallery155661_Content activity = Screens.start(Screens.launchIntent()).get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertNotNull(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // The success toast waits for the WALLPAPER_CHANGED broadcast, and the second broadcast
        // must not add another toast, so the count stays 1.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());

        // Registering a SET_WALLPAPER activity with the default category gives
        // WallpaperHelper.hasFallback a handler, so the next click opens that picker instead of
        // setting the wallpaper directly.
        ComponentName picker = new ComponentName("picker", "picker.Picker");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, filter);
        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(app).getNextStartedActivity().getAction());
    }
}
