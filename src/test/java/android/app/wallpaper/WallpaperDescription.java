/*
 * Host glue: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 class, which the
 * SDK 35 jar lacks, so WallpaperManager fails to load without it. Nothing calls it.
 */
package android.app.wallpaper;

/**
 * Empty: only its presence matters for class loading.
 */
public final class WallpaperDescription {
}
