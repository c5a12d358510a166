package com.mivorio.dev738650.app811274;

import android.content.res.Resources;

/**
 * Whether the platform lets apps set a wallpaper at all.
 */
public final class WallpaperSupport {

    /**
     * True where the platform runs no wallpaper service, as its own configuration says.
     */
    public static boolean isUnsupported() {
        Resources system = Resources.getSystem();
        // Returns 0 when the platform lacks this resource, and wallpapers then count as supported.
        int id = system.getIdentifier("config_enableWallpaperService", "bool", "android");
        return id != 0 && !system.getBoolean(id);
    }
}
