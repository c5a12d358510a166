package com.mivorio.dev738650.app811274;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

/**
 * The routes to a new wallpaper besides the "set as" chooser.
 */
public final class WallpaperHelper {

    /**
     * The chooser route saves a copy on external storage first, so it needs that storage mounted.
     */
    public static boolean isChooserSupported() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * The fallback is the system's own wallpaper picker, where an app provides one.
     */
    public static boolean hasFallback() {
        // Relies on InterstitialHelperBase.appContext, which the first MivorioActivity.onCreate
        // sets.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(InterstitialHelperBase.appContext.getPackageManager()) != null;
    }

    public static void runFallback(Activity activity) {
        // Call this only when hasFallback is true; with no picker, startActivity throws
        // ActivityNotFoundException.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
