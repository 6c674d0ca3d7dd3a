/*
 * Shows a swipeable gallery of bundled asset images, one PhotoViewerFragment per page, and lets
 * the user toggle captions, share the current photo or set it as wallpaper. The pager adapter
 * builds each page from three parallel string arrays of titles, files and captions. It also keeps
 * weak references to live fragments, so the caption toggle and the page listeners can push the
 * shared captionState to each page. Wallpaper actions first pass a storage permission check, then
 * either write the asset straight to WallpaperManager or copy it to public Pictures, register it
 * in MediaStore and offer an ATTACH_DATA chooser. Sharing copies the asset to private storage and
 * sends it through a FileProvider Uri. A receiver registered in onCreate and unregistered in
 * onDestroy reports a successful direct wallpaper write.
 */
package com.ixlerel.dev24829.app154776;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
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
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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

public class Photogallery_1581353275_105a7f16f4_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static and shared by all instances of this screen; isParentReachable queries it.
     */
    private static AndromoActivity.ParentLinkChecker parentChecker;
    int lastPosition;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager photoPager;
    /**
     * Set to 2 in ensureStoragePermission and used for the request made from the rationale dialog;
     * onRequestPermissionsResult tests the literal 2, so the two values must stay equal.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the page named by the launching intent's "index_position" extra.
     */
    private boolean useIntentIndex;
    private boolean wallpaperEnabled;
    private boolean shareEnabled;
    private boolean captionsAvailable;
    /**
     * Created once in the constructor so the same instance is registered in onCreate and
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or when the
     * WALLPAPER_CHANGED broadcast arrives, so the success toast only follows writes this screen
     * made.
     */
    private boolean wallpaperSetPending;
    /**
     * Caption visibility applied to every page; saved and restored under the "CaptionState" key.
     */
    private boolean captionState;
    /**
     * Shared cache handed to each page fragment; null until onCreate fetches it, and it must be
     * set before the adapter creates pages.
     */
    private BitmapCache bitmapCache;

    static {
        parentChecker = new AndromoActivity.ParentLinkChecker();
    }

    /**
     * Defaults: wallpaper follows the feature flag, sharing and captions are on, and captions
     * start visible.
     */
    public Photogallery_1581353275_105a7f16f4_Content() {
        super();
        this.lastPosition = -1;
        this.useIntentIndex = true;
        this.wallpaperEnabled = (!FeatureFlags.isWallpaperDisabled());
        this.shareEnabled = true;
        this.captionsAvailable = true;
        this.wallpaperReceiver = new WallpaperSetReceiver();
        this.wallpaperSetPending = false;
        this.captionState = this.captionsAvailable;
        this.bitmapCache = null;
    }

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        String filePath = this.getPhotoAssetPath(position);
        Uri destFileUri = null;
        if (filePath == "") {
            destFileUri = null;
        } else {
            Uri srcFileUri = Uri.parse(filePath);
            if (srcFileUri == null) {
                destFileUri = null;
            } else {
                String srcFileName = srcFileUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "cat.png" gives ".png"; a name with no dot
                // gives "".
                String fileExt = srcFileName.contains(".") ? srcFileName.substring(srcFileName.lastIndexOf(".")) : "";
                String destFileName = "";
                String destFileExt = "";
                if (isWallpaper) {
                    if (srcFileName == null || "".equals(srcFileName)) {
                        destFileName = "wallpaper";
                        destFileExt = ".jpg";
                    } else {
                        destFileName = "wallpaper";
                        destFileExt = srcFileName.contains(".") ? srcFileName.substring(srcFileName.lastIndexOf(".")) : "";
                    }
                } else if (srcFileName == null || "".equals(srcFileName)) {
                    destFileName = "image";
                    destFileExt = ".jpg";
                } else {
                    destFileName = srcFileName;
                    destFileExt = fileExt;
                }
                File pictureFolder;
                // Before FROYO the public-directory call is not available, so the same path is
                // assembled by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "1000+ AESTHETIC WALLPAPER");
                } else {
                    pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "1000+ AESTHETIC WALLPAPER");
                }
                if (!pictureFolder.exists()) {
                    // Creates the folder and any missing parents on first use.
                    pictureFolder.mkdirs();
                }
                String outFileName = pictureFolder.getAbsolutePath();
                File outFile = null;
                if (outFileName != null) {
                    outFileName = uniqueFileUri(outFileName, destFileName, destFileExt);
                }
                if (outFileName != null) {
                    destFileUri = Uri.parse(outFileName);
                    if (destFileUri != null) {
                        outFile = new File(destFileUri.getPath());
                    }
                } else {
                    destFileUri = null;
                }
                if (outFile != null) {
                    try {
                        // AssetManager.openFd only works for assets stored uncompressed in the
                        // package; for a compressed one it throws, and the catch below removes the
                        // file.
                        AssetFileDescriptor asset = this.getResources().getAssets().openFd(filePath);
                        copyStream(asset, outFile);
                        // Asks the media scanner to index the new file so galleries and the
                        // MediaStore lookup can see it.
                        Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", destFileUri);
                        sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        outFile.delete();
                    }
                }
            }
        }

        return destFileUri;
    }

    /**
     * Finds the MediaStore image row whose _data column equals the file's absolute path and builds
     * its content Uri from the _id; for example id 42 gives EXTERNAL_CONTENT_URI with "/42"
     * appended. If no row matches and the file exists, a row holding just that path is inserted
     * and the insert's Uri is returned; otherwise the result is null. The cursor is closed on both
     * branches.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        String[] projection = {"_id"};
        String query = "_data=? ";
        String[] args = {filePath};
        Uri mediaUri = null;
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, query, args, null);
        if (cursor != null && cursor.moveToFirst()) {
            int mediaID = cursor.getInt(cursor.getColumnIndex("_id"));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(mediaID));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            mediaUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        if (cursor != null) cursor.close();

        return mediaUri;
    }

    private static String uniqueFileUri(String filePath, String prefix, String ext) {
        String destFileName = prefix + ext;
        File file = new File(filePath, destFileName);
        for (int fc = 1; file.exists(); ++fc) {
            destFileName = prefix + fc + ext;
            file = new File(filePath, destFileName);
        }
        return "file://" + filePath + File.separator + destFileName;
    }

    /**
     * Gate for both wallpaper actions. If WRITE_EXTERNAL_STORAGE is already granted, it applies
     * the current page at once. Otherwise it requests the permission, going through the rationale
     * dialog when the system says one should be shown. onRequestPermissionsResult then resumes
     * with applyWallpaper once the permission is granted.
     */
    private void ensureStoragePermission() {
        permissionRequestCode = 2;
        int hasStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasStoragePermission == PackageManager.PERMISSION_GRANTED) {
            applyWallpaper(photoPager.getCurrentItem());
        } else {
            boolean shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (shouldShowRationale) {
                showPermissionRationale(getString(R.string.file_save_permission_request), (dialog, which) -> {
                    // Only the positive button triggers the request; the other button just closes
                    // the dialog.
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                    }
                });
            } else {
                // The literal 2 must match permissionRequestCode and the check in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
    }

    /**
     * Positions outside 0 to count-1 are ignored, so callers may pass position+1 on the last page.
     * instantiateItem returns the fragment the adapter already holds for that position, or creates
     * one, and refreshes its entry in the weak reference map.
     */
    private void updatePageFragment(int position, boolean showCaptions, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment photoFragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(photoPager, position);
            if (photoFragment != null) {
                photoFragment.setCaptionVisible(showCaptions, animate);
            }
        }
    }

    /**
     * Streams the asset into dest in 8 KB chunks, replacing any existing content. The streams are
     * closed in finally. An IOException from copying or closing is logged and rethrown, so the
     * caller can delete the partial file.
     */
    private static void copyStream(AssetFileDescriptor source, File dest) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(source.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dest));
            int r;
            while ((r = is.read(buffer)) != -1) {
                os.write(buffer, 0, r);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Both buttons share one listener, which tells them apart by its which argument.
     */
    private void showPermissionRationale(String text, DialogInterface.OnClickListener listener) {
        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(text)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create();

        dialog.show();
    }

    /**
     * The asset is copied into the app's private files directory under a timestamped name that
     * keeps the extension, such as <millis>.jpg. It is exposed through the FileProvider at
     * authority "<package>.provider", readable by the receiving app through the grant. Any failure,
     * or an empty asset path, yields null.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;
        if (shareEnabled) {
            shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("image/*");
            String filePath = getPhotoAssetPath(position);
            if (filePath != "") {
                String filename = filePath;
                // Only the extension of the asset path is kept and prefixed with the current time
                // in milliseconds, e.g. a time of 1234 and "cat.png" give "1234.png" in the
                // private files directory.
                filename = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                filename = System.currentTimeMillis() + filename;
                File file = new File(getFilesDir(), filename);
                InputStream inStream = null;
                FileOutputStream outStream = null;
                try {
                    inStream = getAssets().open(filePath);
                    byte[] buffer = new byte[1024];
                    outStream = new FileOutputStream(file);

                    int length;
                    // read returns -1 at the end of the asset, so the loop stops on any
                    // non-positive count.
                    while ((length = inStream.read(buffer, 0, 1024)) > 0) {
                        outStream.write(buffer, 0, length);
                    }
                    outStream.close();
                    inStream.close();

                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // The grant flag lets the receiving app read the content Uri for as long as it
                    // holds the intent.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra("android.intent.extra.STREAM", contentUri);
                } catch (Exception e) {
                    // Any exception, including one from the provider lookup, closes whatever
                    // streams were opened and drops the intent, so callers start nothing.
                    try {
                        if (outStream != null) outStream.close();
                        if (inStream != null) inStream.close();
                    } catch (IOException ignored) {
                    }
                    shareIntent = null;
                }
            } else {
                shareIntent = null;
            }
        }

        return shareIntent;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using; the result is null when
     * sharing is off or the copy failed.
     */
    private Intent createShareChooser(int position) {
        Intent chooser = null;
        if (shareEnabled) {
            Intent shareIntent = createShareIntent(position);
            if (shareIntent != null) {
                String title = getString(R.string.share_using);
                chooser = Intent.createChooser(shareIntent, title);
            }
        }

        return chooser;
    }

    /**
     * Maps a page position to its asset path under the gallery folder, e.g. position 0 with entry
     * "a.jpg" gives ".../gallery_8/a.jpg". Out-of-range positions and blank entries give "", which
     * callers test for before using the path.
     */
    private String getPhotoAssetPath(int position) {
        Resources res = getResources();
        String[] fileNames = res.getStringArray(R.array.Photogallery_1581353275_105a7f16f4_photo_files);
        // check the parameters to avoid out of range exceptions
        return position >= 0 && position < fileNames.length
                && !"".equals(fileNames[position])
                ? "Photogallery_1581353275_105a7f16f4/gallery_8/" + fileNames[position]
                : "";
    }

    /**
     * Only pre-GINGERBREAD devices without chooser support write the asset bytes directly through
     * WallpaperManager.setStream. They set wallpaperSetPending first, so the WALLPAPER_CHANGED
     * receiver shows the success toast. All other devices go through setAsWallpaper. An
     * IOException clears the flag and shows a failure toast.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String path = getPhotoAssetPath(position);
                if (path != "") {
                    try {
                        wallpaperSetPending = true;
                        InputStream is = getResources().getAssets().open(path);
                        WallpaperManager mngr = WallpaperManager.getInstance(this);
                        mngr.setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast t = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                        t.show();
                    }
                }
            } else {
                setAsWallpaper(position);
            }
        }
    }

    /**
     * Copies the asset into public Pictures, resolves a MediaStore content Uri for it, and offers
     * it through an ATTACH_DATA chooser, with read and write access granted on the Uri.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            String path = getPhotoAssetPath(position);
            if (path != "") {
                // wallpaperEnabled is true here, so the copy is named wallpaper plus the source
                // extension, with a number added when that name is taken.
                Uri uri = copyAssetToPictures(position, wallpaperEnabled);
                File file = new File(uri.getPath());
                // The chooser is given a MediaStore content Uri instead of the file Uri; if none
                // can be found or inserted, nothing is launched.
                uri = findOrInsertMediaUri(this, file);
                if (uri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK is set on the chooser intent itself, after wrapping.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();

                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // When no activity can handle the chooser, the WallpaperHelper fallback is
                        // shown if there is one. Otherwise the asset is written directly to
                        // WallpaperManager, the same way applyWallpaper does. The chooser route
                        // itself never sets wallpaperSetPending, so only this direct write can
                        // trigger the success toast.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            // Fallback for a failing wallpaper chooser
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperSetPending = true;
                                        InputStream is = this.getResources().getAssets().open(path);
                                        final WallpaperManager mngr = WallpaperManager.getInstance(this);
                                        mngr.setStream(is);
                                        is.close();
                                        this.getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperSetPending = false;
                                        final Toast t = Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG);
                                        t.show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * While dragging, the page at position and the page after it can both be on screen, so both
     * get the current caption state without animation.
     */
    @Override
    public void onPageScrolled(final int position, final float positionOffset, int positionOffsetPixels) {
        // Update caption visibility for the current page...
        updatePageFragment(position, captionState, false);
        // ...and for the one which comes after it
        updatePageFragment(position + 1, captionState, false);
    }

    @Override
    public void onPageScrollStateChanged(final int state) {
    }

    /**
     * Resets the pager's activeView, then syncs the newly selected page's caption without
     * animation.
     */
    @Override
    public void onPageSelected(final int position) {
        photoPager.activeView = null;
        // Update caption visibility for the given page.
        updatePageFragment(position, captionState, false);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // The state is read before the base restore; a missing key defaults to captions shown.
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    @SuppressWarnings("unused")
    public void onResume() {
        super.onResume();
    }

    /**
     * The order matters. captionState and bitmapCache are set before the adapter exists, because
     * getItem reads both when it builds pages. The receiver registered here is paired with the
     * unregister in onDestroy. The 16dp page margin is converted to pixels, e.g. 32 px at density
     * 2.0. The page chosen by the intent opens without a scroll animation.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1581353275_105a7f16f4_activity_title);

        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionState = captionsAvailable;
        }

        bitmapCache = BitmapCache.getInstance(this);

        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, filter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());


        photoPager = findViewById(R.id.pager);
        int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                16, getResources().getDisplayMetrics());
        photoPager.setPageMargin(marginPx);
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);
        if (useIntentIndex) {
            Intent startIntent = getIntent();
            Bundle params = startIntent.getExtras();
            int position = -1;
            if (params != null) {
                position = params.getInt("index_position", -1);
            }

            // -1 means the extra was absent, in which case the pager keeps its default first page.
            if (position != -1) {
                photoPager.setCurrentItem(position, false);
            }
        }

        // Display ad
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Unregisters the receiver registered in onCreate; the two calls must stay paired.
     */
    @Override
    @SuppressWarnings("unused")
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    @SuppressWarnings("unused")
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Only request code 2 is handled here. A grant resumes the wallpaper action for the page shown
     * now; a denial or an empty result does nothing. Other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                applyWallpaper(photoPager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The group id carries the action: 1 means wallpaper and 3 means share. Every item uses id 0,
     * so onContextItemSelected switches on the group.
     */
    @Override
    @SuppressWarnings("unused")
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
        super.onCreateContextMenu(menu, view, info);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Wallpaper goes through the permission gate; share starts the chooser only when one could be
     * built. Unknown groups, and a pager with no current item, go to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentPosition = photoPager.getCurrentItem();
        if (currentPosition == -1) {
            return super.onContextItemSelected(item);
        } else {
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        ensureStoragePermission();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent chooser = createShareChooser(currentPosition);
                        if (chooser != null) {
                            startActivity(chooser);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }

            return true;
        }
    }

    /**
     * The inflated captions and wallpaper items are removed when those features are off. The share
     * item is added in code under R.id.share, with an icon and always shown as an action, so
     * onOptionsItemSelected routes it to the share case.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsAvailable) {
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            int share = R.id.share;
            MenuItem shareItem = menu.add(0, share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @SuppressWarnings("unused")
    @Override
    public void onStart() {
        super.onStart();
    }

    @SuppressWarnings("unused")
    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * The captions item flips captionState, animates the change on the current page, then sets
     * every other live fragment from the weak map without animation. Pages not alive yet pick the
     * state up in getItem or in the page listeners.
     */
    @Override
    @SuppressWarnings("unused")
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bRetVal;
        switch(item.getItemId()) {
            case R.id.captions:
                captionState = !captionState;
                // Update the current page caption.
                int page = photoPager.getCurrentItem();
                updatePageFragment(page, captionState, true);
                int pageCount = pagerAdapter.getCount();

                for (int i = 0; i < pageCount; ++i) {
                    // Update captions on all the other pages, if they exist.
                    Fragment fragment = null;
                    // An entry may be missing, cleared by destroyItem or freed by the garbage
                    // collector; a null fragment is skipped.
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragments.get(i);
                    if (fragmentRef != null) {
                        fragment = fragmentRef.get();
                    }
                    PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragment;
                    if (i != page && photoFragment != null) {
                        photoFragment.setCaptionVisible(captionState, false);
                    }
                }

                bRetVal = true;
                break;
            case R.id.set_as_wallpaper:
                this.ensureStoragePermission();
                bRetVal = true;
                break;
            case R.id.share:
                Intent shareIntent = this.createShareChooser(this.photoPager.getCurrentItem());
                if (shareIntent != null) {
                    this.startActivity(shareIntent);
                }
                bRetVal = true;
                break;
            default:
                bRetVal = super.onOptionsItemSelected(item);
        }

        return bRetVal;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581353275_105a7f16f4_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    // AndromoActivity override methods

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the "material" key.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected int getDetailOverridesResId() {
        int detailOverridesResId = super.getDetailOverridesResId();
        int pinnedResId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        int pinnedNoBgResId = R.style.DetailOverrides_PinnedNoImage;
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            detailOverridesResId = pinnedResId;
        } else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            detailOverridesResId = pinnedNoBgResId;
        }

        return detailOverridesResId;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Display ad
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
    }

    // PhotoPagerAdapter class

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            Resources res = getResources();
            PhotoViewerFragment result = null;
            if (res != null) {
                String[] titles, fileNames, captions;
                titles = res.getStringArray(R.array.Photogallery_1581353275_105a7f16f4_photo_titles);
                fileNames = res.getStringArray(R.array.Photogallery_1581353275_105a7f16f4_photo_files);
                captions = res.getStringArray(R.array.Photogallery_1581353275_105a7f16f4_photo_captions);
                if (fileNames != null && titles != null && captions != null) {
                    String path = "Photogallery_1581353275_105a7f16f4/gallery_8/" + fileNames[position];
                    String title = titles[position];
                    String caption = captions[position];
                    boolean showCaption = captionState;
                    result = PhotoViewerFragment.newInstance(path, title, caption, showCaption, bitmapCache);
                }
            }

            return result;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef = fragments.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                WeakReference<Fragment> fragmentRef = fragments.get(position);
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }

                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }

        @Override
        public final int getCount() {
            Resources res = getResources();
            String[] fileNames = res.getStringArray(R.array.Photogallery_1581353275_105a7f16f4_photo_files);
            return fileNames.length;
        }

    }

    // WallpaperSetReceiver class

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
}
