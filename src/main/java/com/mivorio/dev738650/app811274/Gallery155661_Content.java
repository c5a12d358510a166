/*
 * Shows a fixed set of bundled asset photos one per page in a swipeable pager, with titles and
 * captions from parallel string arrays, and lets the user toggle captions, share the current
 * photo, or set it as wallpaper from the options or context menu. Wallpaper requests pass a
 * storage permission check, then go either to a MediaStore-registered copy offered to an
 * attach-data chooser or to a direct WallpaperManager write. A wallpaper-changed receiver shows a
 * success toast only after the direct write. Caption visibility is one shared flag pushed to every
 * page fragment and kept across recreation.
 */
package com.mivorio.dev738650.app811274;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery155661_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance of this activity consults the same policy object in isAdEnabled.
     */
    private static MivorioActivity.AdPolicy adPolicy = new MivorioActivity.AdPolicy();
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * Set to 2 in requestStoragePermission before any request; onRequestPermissionsResult matches
     * the literal 2, so the two values must stay equal.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the page given by the "index_position" extra instead
     * of page 0.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once when the activity object is built; when false, the wallpaper menu items are
     * removed and both wallpaper methods return without acting.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isUnsupported();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only hears wallpaper changes
     * while the activity exists.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperSetReceiver();
    /**
     * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast;
     * the chooser path never sets it, so that path gets no success toast from the receiver.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Field initializers run in declaration order, so this copies captionsEnabled after it is
     * already true; onCreate and onRestoreInstanceState overwrite it later.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Stays null until onCreate loads it, and is handed unchanged to every page fragment the
     * adapter builds.
     */
    private PhotoSettings settings = null;

    private Uri saveImage(int position, boolean isWallpaper) {
        String photoPath = getPhotoPath(position);
        Uri dstUri = null;
        File destinationFile = null;
        Uri srcUri;
        // The asset path is relative, so Uri.parse treats it as a plain path and its last segment
        // is the asset's file name.
        if (photoPath != "" && (srcUri = Uri.parse(photoPath)) != null) {
            String filename = srcUri.getLastPathSegment();
            // The extension keeps its dot and starts at the last one, so "a.b.jpg" yields ".jpg".
            String fileext = filename.substring(filename.lastIndexOf("."));

            if (isWallpaper) {
                if (filename == null || "".equals(filename)) {
                    filename = "wallpaper";
                    fileext = ".jpg";
                }
                else {
                    fileext = filename.substring(filename.lastIndexOf("."));
                    filename = "wallpaper";
                }
            }
            else
            {
                if (filename == null || "".equals(filename)) {
                    filename = "image";
                    fileext = ".jpg";
                }
            }
            File galleryFolder;
            // API 8 and later ask the platform for the public Pictures directory; older builds
            // join the external storage root and the Pictures folder name by hand, giving the same
            // layout.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                galleryFolder = new File(
                        Environment.getExternalStoragePublicDirectory(
                                Environment.DIRECTORY_PICTURES), File.separator +
                        "Allah Islamic Wallpaper");
            }
            else {
                galleryFolder = new File(
                        Environment.getExternalStorageDirectory() + File.separator +
                                Environment.DIRECTORY_PICTURES + File.separator +
                                "Allah Islamic Wallpaper");
            }

            if (!galleryFolder.exists()) {
                //  Create folder for images
                galleryFolder.mkdirs();
            }

            String galleryPath = galleryFolder.getAbsolutePath();

            if (galleryPath != null) {
                galleryPath = uniqueFileName(galleryPath, filename, fileext);
            }
            if (galleryPath != null) {
                dstUri = Uri.parse(galleryPath);
                if (dstUri != null) {
                    destinationFile = new File(dstUri.getPath());
                }
            }

            if (destinationFile != null) {
                try {
                    // AssetManager.openFd only works for assets stored uncompressed in the
                    // package; a compressed asset throws here and the method returns null.
                    copyAssetToFile(getResources().getAssets().openFd(photoPath), destinationFile );
                    // Asks the media scanner to index the new file so gallery apps and later
                    // MediaStore lookups can find it.
                    Intent savePictureIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri);
                    sendBroadcast(savePictureIntent);
                } catch (IOException e) {
                    e.printStackTrace();
                    dstUri = null;
                }
            }
        }
        // Null when the copy failed, so no caller gets a Uri for a missing or partly written file.
        return dstUri;
    }

    /**
     * Resolves a file to a content Uri in the external images table: first by matching its
     * absolute path in the DATA column and appending the row id, else by inserting a row holding
     * just that path when the file exists, else null. The finally block closes the cursor on every
     * return path.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();

        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[] {filePath}, null);

        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));

            } else if (imageFile.exists()) {
                // Covers a file the scanner has not indexed yet, such as one saved by saveImage
                // moments earlier, since the scan request is handled asynchronously.
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver()
                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }
    private static String uniqueFileName(String libraryPath, String filename, String fileext){
        String resultName=filename + fileext;
        File file = new File(libraryPath, resultName);
        int i = 0;
        while (file.exists()){
            i++;
            resultName =  filename + i + fileext;
            file = new File(libraryPath, resultName);
        }
        return "file://" + libraryPath + File.separator + resultName;
    }

    /**
     * Skips indexes outside the adapter's range, which onPageScrolled produces on the last page
     * when it passes position + 1. instantiateItem hands back the fragment the adapter already
     * holds for that index or builds one through getItem, and the adapter override records it in
     * its weak map.
     */
    private void setFragmentCaptions(int index, boolean visible, boolean animate) {
        if (index >= 0 && index < pagerAdapter.getCount()) {
            PhotoViewerFragment f = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, index);
            if (f != null) {
                f.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset to destFile through buffered streams in 8 KiB chunks. Failures are logged
     * and rethrown so saveImage can return null; closing the buffered output in the finally block
     * flushes its last chunk to disk.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetDescriptor, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8*1024];
            int read;

            in = new BufferedInputStream(assetDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            while((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Reads and clears the activity's wallpaperSetPending flag, so a success toast appears once
     * per direct wallpaper write and any other wallpaper change stays silent.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }

    /**
     * The same callback serves both OK and Cancel, so it must tell them apart by its which
     * argument, as the permission rationale listener does.
     */
    private void showConfirmDialog(String message, DialogInterface.OnClickListener callback) {
        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        alertBuilder.setMessage(message).setPositiveButton(android.R.string.ok, callback).setNegativeButton(android.R.string.cancel, callback);
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Builds one page fragment per entry of the photo file array and tracks live fragments by
     * position through weak references, so onOptionsItemSelected can reach off-screen pages
     * without keeping destroyed fragments in memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment)item;
                WeakReference<Fragment> fragmentRef = fragments.get(position);
                if (fragmentRef != null) {
                    // Clears any previous reference for this position before replacing it, so the
                    // map holds one reference per position.
                    fragmentRef.clear();
                }

                fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return item;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The key stays in the map; later lookups get a reference whose get() returns null,
            // which the caption toggle skips.
            WeakReference<Fragment> fragmentRef = fragments.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final int getCount() {
            // Re-reads the array on each call, so the page count always equals the number of photo
            // file entries.
            Resources resources = getResources();
            String photoFiles[] = resources.getStringArray(R.array.Gallery155661_photo_files);
            return photoFiles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = getResources();
            if (resources != null) {
                String photoFiles[] = resources.getStringArray(R.array.Gallery155661_photo_files);
                String photoTitles[] = resources.getStringArray(R.array.Gallery155661_photo_titles);
                String photoCaptions[] = resources.getStringArray(R.array.Gallery155661_photo_captions);
                // The three arrays are read at the same position, so titles and captions need at
                // least as many entries as files.
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    // This path prefix must stay identical to the one in getPhotoPath, since
                    // saving, sharing and wallpaper all find assets through that method.
                    return PhotoViewerFragment.newInstance("Gallery155661/gallery_0/" + photoFiles[position],
                            photoTitles[position],
                            photoCaptions[position],
                            captionsVisible,
                            settings);
                }
            }
            return null;
        }
    }

    /**
     * Copies the asset into private app storage under a name made from the current time in
     * milliseconds plus the asset's extension, for example "12345.png", then shares it as a
     * file-provider content Uri. Returns null when sharing is off, the index has no photo, or any
     * step throws; only the last case shows a failure toast.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                String imgType = photoPath.substring(photoPath.lastIndexOf("."));
                String photoName = Long.toString(System.currentTimeMillis()) + imgType;
                File tempFile = new File(getFilesDir(), photoName);

                try {
                    InputStream inStream = getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    int length = 0;
                    FileOutputStream fileoutputstream = new FileOutputStream(tempFile);
                    // Reads in 1 KiB chunks until read reports no more bytes.
                    while ((length = inStream.read(buffer, 0, 1024)) > 0) {
                        fileoutputstream.write(buffer, 0, length);
                    }
                    fileoutputstream.close();
                    inStream.close();

                    Uri tempFileUri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", tempFile);
                    // Grants the receiving app read access to the content Uri; without it the
                    // target cannot open the file.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, tempFileUri);

                    return shareIntent;
                } catch (Exception e) {
                    Toast.makeText(this, R.string.failed_to_share, Toast.LENGTH_LONG).show();
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled from share_using; it is null whenever
     * createShareIntent returns null, and callers then skip startActivity.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
        }

        return null;
    }

    /**
     * Maps a page index to its asset path, for example index 0 with a first entry "a.jpg" gives
     * "Gallery155661/gallery_0/a.jpg". Out-of-range indexes give an empty string, which each
     * caller treats as no photo.
     */
    private String getPhotoPath(int index) {
        Resources resources = getResources();
        String photoFiles[] = resources.getStringArray(R.array.Gallery155661_photo_files);
        String photoPath = "";
        if (index >= 0 && index < photoFiles.length && photoFiles[index] != "") {
            photoPath = "Gallery155661/gallery_0/" + photoFiles[index];
        }
        return photoPath;
    }

    /**
     * On API 9 and later, or when WallpaperHelper reports chooser support, hands off to
     * attachWallpaperIntent; otherwise it streams the asset straight into WallpaperManager.
     */
    private void setWallpaper(int index) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                attachWallpaperIntent(index);
            } else {
                String photoPath = getPhotoPath(index);
                if (photoPath != "") {
                    try {
                        // Set before the write so the wallpaper-changed broadcast that follows
                        // finds it and shows the success toast; reset on failure so a later
                        // unrelated change stays silent.
                        wallpaperSetPending = true;
                        InputStream inputstream = getResources().getAssets().open(photoPath);
                        WallpaperManager wallpapermanager = WallpaperManager.getInstance(this);
                        wallpapermanager.setStream(inputstream);
                        inputstream.close();
                    } catch (IOException ioexception) {
                        wallpaperSetPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a copy under a "wallpaper" name, resolves it to a MediaStore content Uri and offers it
     * through an ACTION_ATTACH_DATA chooser so the user picks the app that applies it. A failed
     * save shows a toast; a null MediaStore Uri ends the method without any message.
     */
    private void attachWallpaperIntent(int index) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(index);

            if (photoPath != "")
            {
                // wallpaperEnabled is always true at this point because of the check above, so the
                // copy is named as a wallpaper.
                Uri uriSrc = saveImage(index, wallpaperEnabled);
                if (uriSrc == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }

                Uri uriMedia = getMediaStoreUri(this, new File(uriSrc.getPath()));

                if (uriMedia != null) {

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uriMedia, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    String title = getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(intent, title);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no activity can take the chooser, WallpaperHelper's fallback runs
                        // if present; otherwise the asset is written directly, with the pending
                        // flag handled as in setWallpaper.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.runFallback(this);
                            return;
                        }
                        else {
                            try {
                                if (photoPath != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream inputstream = getResources().getAssets().open(photoPath);
                                        WallpaperManager wallpapermanager = WallpaperManager.getInstance(this);
                                        wallpapermanager.setStream(inputstream);
                                        inputstream.close();
                                    } catch (IOException ioexception) {
                                        wallpaperSetPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e1) {
                                // ignored
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Checks write-storage permission with the runtime permission calls; when it is already
     * granted it sets the current page as wallpaper at once, otherwise it asks, first through a
     * rationale dialog when the system recommends one. The answer arrives in
     * onRequestPermissionsResult, which calls setWallpaper on a grant. Cancel in the dialog ends
     * the flow without asking.
     */
    private void requestStoragePermission()
    {
        permissionRequestCode = 2;
        int permission = checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showConfirmDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // Show the permissions dialog...
                                Gallery155661_Content.this.requestPermissions(new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;

                        }
                    }
                });

            } else {
                requestPermissions(new String[] {android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * Removes the caption and wallpaper items when those features are off and adds share as an
     * always-visible action with its icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem mi = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
            if (mi != null) {
                mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                mi.setIcon(R.drawable.ic_share_black_24dp);
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Both context items use item id 0, so onContextItemSelected tells them apart by group id
     * alone.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(MENU_GROUP_WALLPAPER, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(MENU_GROUP_SHARE, 0, 0, R.string.photo_context_menu_share);
        }
    }

    // MENU IDs
    final static private int MENU_GROUP_WALLPAPER = 1;
    /**
     * Evaluates to 3, leaving group 2 free; onContextItemSelected consumes group 2 without acting.
     */
    final static private int MENU_GROUP_SHARE = MENU_GROUP_WALLPAPER + 2;

    /**
     * Acts on the current page: wallpaper goes through the permission request and share through
     * the chooser. Groups not listed fall through to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean isHandled = false;
        int currentIndex = pager.getCurrentItem();
        if (currentIndex != -1) {
            switch (item.getGroupId()) {
                case MENU_GROUP_WALLPAPER:
                    if (wallpaperEnabled) {
                        // SAVE FILE PERMISSION NEEDED
                        requestStoragePermission();
                    }
                    isHandled = true;
                    break;
                case 2:
                    isHandled = true;
                    break;
                case MENU_GROUP_SHARE:
                    if (shareEnabled) {
                        Intent shareIntent = createShareChooser(currentIndex);
                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }
                    isHandled = true;
                    break;
            }
        }

        return isHandled ? true : super.onContextItemSelected(item);
    }

    /**
     * The captions item flips the shared flag, animates the change on the current page and applies
     * it without animation to other pages still referenced; wallpaper and share act on the current
     * page.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean isHandled = false;

        switch (item.getItemId()) {
            case R.id.captions:
                captionsVisible = !captionsVisible;
                int currentIndex = pager.getCurrentItem();
                setFragmentCaptions(currentIndex, captionsVisible, true);

                // Loops over every position, but only fragments still alive in the adapter's weak
                // map are updated; pages built later pick up captionsVisible in getItem.
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    PhotoViewerFragment f = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragments.get(i);
                    if (fragmentRef != null) {
                        f = (PhotoViewerFragment)fragmentRef.get();
                    }
                    if (i != currentIndex && f != null) {
                        f.setCaptionVisible(captionsVisible, false);
                    }
                }
                isHandled = true;
                break;

            case R.id.set_as_wallpaper:
                // SAVE FILE PERMISSION NEEDED
                requestStoragePermission();
                isHandled = true;
                break;
            case R.id.share:
                Intent shareIntent = createShareChooser(pager.getCurrentItem());
                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                isHandled = true;
                break;
        }

        return isHandled ? true : super.onOptionsItemSelected(item);
    }

    // Overrides
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pin();

        // Restores caption state from a saved bundle, defaulting to visible when the key is
        // absent; a fresh start uses captionsEnabled.
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsVisible = captionsEnabled;
        }

        settings = PhotoSettings.from(this);

        IntentFilter intentfilter = new IntentFilter();
        intentfilter.addAction(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentfilter);

        // getItem reads captionsVisible and settings, so both are set above before the adapter is
        // attached.
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);

        // Converts 16 dp to pixels for the gap between pages, for example 32 px at a display
        // density of 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Bundle b = this.getIntent().getExtras();
            // A missing bundle or extra gives -1, which leaves the pager on page 0.
            int itemIndex = b != null ? b.getInt("index_position", -1) : -1;
            if (itemIndex != -1) {
                pager.setCurrentItem(itemIndex, false);
            }
        }

        AdLayoutHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    /**
     * Handles only request code 2, matching requestStoragePermission; an empty result array, as
     * with an interrupted request, counts as a denial and nothing happens.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
            {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }

            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
        // activity.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Reads the saved flag again with the same key and default as onCreate.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null)
        {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null)
        {
            // Stored under the key that both onCreate and onRestoreInstanceState read.
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    // ViewPager.OnPageChangeListener
    @Override
    public final void onPageScrollStateChanged(int state) {
    }
    /**
     * While dragging, the current page and the next one are both on screen, so both get the
     * current caption state; position + 1 past the last page is ignored by setFragmentCaptions.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        setFragmentCaptions(position, captionsVisible, false);
        setFragmentCaptions(position+1, captionsVisible, false);

    }
    /**
     * Applies the caption state without animation once a page is selected.
     */
    @Override
    public final void onPageSelected(int position) {
        pager.d = null;
        setFragmentCaptions(position, captionsVisible, false);
    }

    //MivorioActivity
    @Override
    protected final int getThemeStyle() {
        int t = super.getThemeStyle();
        // Swaps each of the two unpinned detail styles for its pinned counterpart and leaves any
        // other style unchanged.
        t = t == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : (
                t == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : t);
        return t;
    }

    /**
     * Ads here depend on the shared policy's answer for "none".
     */
    @Override
    protected final boolean isAdEnabled() {
        return adPolicy.isEnabled(this, "none");
    }

    @Override
    protected final void setContentLayout() {
        this.setContentView(R.layout.photo_main);
    }
    @Override
    protected final boolean isDetailActivity() {
        return true;
    }
    @Override
    protected final String getActivityTitle() {
        return this.getString(R.string.Gallery155661_activity_title);
    }
    @Override
    public final String[] getActivityClasses() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected final String getActivityType() {
        return "Photo";
    }

    @Override
    //MivorioActivity
    public final void reloadAds() {
        // Reloads the base activity's ads, then the content placement in contentAdLayout, matching
        // the load at the end of onCreate.
        super.reloadAds();
        AdLayoutHelper.loadAds(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }
}
