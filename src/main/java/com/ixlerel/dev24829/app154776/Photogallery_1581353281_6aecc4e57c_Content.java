/*
 * Shows a swipeable gallery of photos bundled as app assets, each page with a title and caption,
 * and lets the user toggle captions, share the current photo or set it as wallpaper. Photo file
 * names, titles and captions come from three parallel string arrays; PhotoPagerAdapter builds one
 * PhotoViewerFragment per page and keeps weak references by position so a caption toggle can reach
 * every live page. Sharing copies the asset into private storage and hands out a content URI,
 * while wallpaper requests pass a write-storage permission check and then either offer a "Set as"
 * chooser on a saved public copy or stream the asset straight to WallpaperManager. captionState
 * survives recreation under the "CaptionState" key, and wallpaperSetPending links a direct
 * wallpaper write to the receiver that is registered in onCreate and unregistered in onDestroy.
 */
package com.ixlerel.dev24829.app154776;

import android.Manifest;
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

/**
 * Listens to its own pager so that caption visibility is reapplied to pages as they scroll into
 * view.
 */
public class Photogallery_1581353281_6aecc4e57c_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;
    int selectedPosition = -1;
    /**
     * Read from FeatureFlags once, at construction; when false, the wallpaper entries are left out
     * of both menus and every wallpaper path returns early.
     */
    private boolean wallpaperEnabled;
    /**
     * Set to true in the constructor and never changed in this class, so the share entries are
     * always offered.
     */
    private boolean shareEnabled;
    private boolean captionsEnabled;
    private BroadcastReceiver wallpaperChangedReceiver;
    /**
     * True only between starting a direct WallpaperManager write and the next wallpaper-changed
     * broadcast, so the success toast appears only for changes this activity made.
     */
    private boolean wallpaperSetPending;
    /**
     * Caption visibility applied to every page; it starts from captionsEnabled, is flipped by the
     * captions menu item, and is saved and restored with the instance state.
     */
    private boolean captionState;
    /**
     * Shared cache handed to each fragment; it stays null until onCreate, which assigns it before
     * the adapter is attached, so getItem never runs while it is null.
     */
    private BitmapCache bitmapCache;
    /**
     * Assigned 2 by checkPermissionAndSetWallpaper before the rationale dialog can use it,
     * matching the case 2 branch in onRequestPermissionsResult.
     */
    private int permissionRequestCode;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Static, so a single checker is shared by all instances of this activity.
     */
    private static ParentLinkChecker parentChecker = new ParentLinkChecker();

    public Photogallery_1581353281_6aecc4e57c_Content() {
        wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
        shareEnabled = true;
        captionsEnabled = true;
        wallpaperChangedReceiver = new WallpaperSetReceiver();
        wallpaperSetPending = false;
        captionState = captionsEnabled;
        bitmapCache = null;
    }

    /**
     * The system sends this broadcast for any wallpaper change, so the pending flag filters it
     * down to changes started here; clearing the flag stops a later outside change from repeating
     * the toast.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }

    }

    /**
     * Because the state adapter destroys and rebuilds fragments as pages leave and re-enter range,
     * fragmentRefs keeps a weak reference per position so caption toggles can reach live fragments
     * without keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Clears the stored reference once the fragment is removed, so a lookup for this position
         * returns null until instantiateItem records a new fragment; the map key itself stays.
         */
        public final void destroyItem(ViewGroup viewgroup, int position, Object obj) {
            super.destroyItem(viewgroup, position, obj);
            WeakReference<Fragment> fragRef = fragmentRefs.get(position);
            if (fragRef != null)
                fragRef.clear();
        }

        /**
         * The page count is the number of photo file names; getItem indexes the title and caption
         * arrays at the same position, so all three arrays must be at least this long.
         */
        public final int getCount() {
            return getResources().getStringArray(R.array.Photogallery_1581353281_6aecc4e57c_photo_files).length;
        }

        /**
         * Joins the gallery folder prefix and the file name at this position into an asset path,
         * then passes the current captionState so pages built after a toggle match it. Null is
         * returned only when resources or one of the arrays is null.
         */
        public final Fragment getItem(int position) {
            String photoUri = null;
            String photoTitle = null;
            String photoCaption = null;

            Resources res = getResources();
            if (res != null) {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1581353281_6aecc4e57c_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1581353281_6aecc4e57c_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1581353281_6aecc4e57c_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    photoUri = "Photogallery_1581353281_6aecc4e57c/gallery_6/" + photoFiles[position];
                    photoTitle = photoTitles[position];
                    photoCaption = photoCaptions[position];
                    return PhotoViewerFragment.newInstance(photoUri, photoTitle, photoCaption, captionState, bitmapCache);
                }
            }
            return null;
        }

        /**
         * The superclass returns either the fragment it already holds for this position or a new
         * one from getItem; either way the reference for the position is replaced with it. The
         * cast expects every page to be a PhotoViewerFragment.
         */
        public final Object instantiateItem(ViewGroup viewgroup, int position) {
            Object obj = super.instantiateItem(viewgroup, position);
            if (obj != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) obj;
                final WeakReference<Fragment> fragmentWeakRef = fragmentRefs.get(position);
                if (fragmentWeakRef != null)
                    fragmentWeakRef.clear();
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return obj;
        }
    }

    /**
     * Falls back to true when the key is missing, as onCreate does.
     */
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Unregisters the receiver registered in onCreate, pairing the two calls over the activity's
     * lifetime.
     */
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangedReceiver);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1581353281_6aecc4e57c_activity_title);

        // Saved state wins over the default, so a caption toggle outlives recreation such as
        // rotation.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        // Assigned before the adapter is created because getItem passes this cache to every
        // fragment it builds.
        bitmapCache = BitmapCache.getInstance(this);
        // The receiver stays registered until onDestroy, so broadcasts are seen even while the
        // activity is stopped.
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangedReceiver, intentFilter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);
        // 16 dp is converted to pixels for the current screen and truncated; at a density of 2.0
        // this gives 32 px between pages.
        final float pageMarginDp = 16;
        final int pageMarginInPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                pageMarginDp, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMarginInPx);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

        // A missing extra reads as -1 and leaves the pager on its first page; otherwise it jumps
        // there without animation.
        if (useIntentIndex) {
            int intentPosition = -1;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                intentPosition = bundle.getInt("index_position", -1);
            }
            if (intentPosition != -1) {
                viewPager.setCurrentItem(intentPosition, false);
            }
        }

        // Loads the content ad placement into the layout provided by the photo_main layout.
        AdLoader.loadAd(
                this,
                findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT
        );
    }

    /**
     * Repeats the same content ad load whenever this delayed-load callback fires.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(
                this,
                findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT
        );
    }

    private Uri saveImage(int position, boolean forWallpaper) {
        String fileName = null;
        String path = getPhotoPath(position);
        if (path != "") {
            Uri uri = Uri.parse(path);
            if (uri != null) {
                String title = uri.getLastPathSegment();
                // The extension keeps its leading dot, and is empty when the name has no dot.
                String extension = title.contains(".") ? title.substring(title.lastIndexOf(".")) : "";
                if (forWallpaper) {
                    if (title != null && !"".equals(title)) {
                        extension = title.contains(".") ? title.substring(title.lastIndexOf(".")) : "";
                        title = "wallpaper";
                    } else {
                        title = "wallpaper";
                        extension = ".jpg";
                    }
                } else {
                    if (title == null || "".equals(title)) {
                        title = "image";
                        extension = ".jpg";
                    }
                }

                File picturesDirectory;
                // API 8 and later ask the platform for the public Pictures directory; older
                // releases build the same folder by hand under external storage.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picturesDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "1000+ AESTHETIC WALLPAPER");
                } else {
                    picturesDirectory = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures"
                            + File.separator + "1000+ AESTHETIC WALLPAPER");
                }
                // If the directory can't be created, the later copy throws and is handled by the
                // catch block below.
                if (!picturesDirectory.exists()) {
                    picturesDirectory.mkdirs();
                }
                String directory = picturesDirectory.getAbsolutePath();
                if (directory != null) {
                    fileName = uniqueFileUri(directory, title, extension);
                }

                File destFile = null;
                AssetFileDescriptor assetFileDescriptor = null;

                // The variable is reused so that the returned URI points at the saved copy rather
                // than the asset path.
                uri = null;
                if (fileName != null) {
                    uri = Uri.parse(fileName);
                    if (uri != null) {
                        destFile = new File(uri.getPath());
                    }
                }

                if (destFile != null) {
                    try {
                        // openFd only succeeds for assets stored uncompressed in the package;
                        // otherwise it throws IOException, the empty destination file is deleted,
                        // and the URI is still returned.
                        assetFileDescriptor = getResources().getAssets().openFd(path);
                        copyAssetToFile(assetFileDescriptor, destFile);
                        // The scan broadcast lets gallery apps and the media store pick up the new
                        // file.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                    }
                }
                return uri;
            }
        }

        return null;
    }

    /**
     * Looks up the media-store row whose DATA column equals the file's absolute path and returns
     * its content URI; for row ID 42 that is the images collection URI with "/42" appended. If no
     * row exists but the file does, it inserts a row holding only the path and returns the URI
     * from insert; otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();

        // Desired media file already added?
        Cursor cur = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null
        );

        if (cur != null && cur.moveToFirst()) {
            // Yes
            int wallpaperImageID = cur.getInt(cur.getColumnIndex(MediaStore.Images.Media._ID));
            cur.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(wallpaperImageID));
        }
        // Also closes the cursor when the query returned no rows.
        if (cur != null) cur.close();
        if (file.exists()) {
            // No
            ContentValues value = new ContentValues();
            value.put(MediaStore.Images.Media.DATA, filePath);

            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
        }

        return null;
    }

    private static String uniqueFileUri(String directory, String fileName, String extension) {
        String file = fileName + extension;
        int i = 0;
        File candidateFile = new File(directory, file);
        while (candidateFile.exists()) {
            i++;
            file = fileName + i + extension;
            candidateFile = new File(directory, file);
        }
        file = "file://" + directory + File.separator + file;

        return file;
    }

    /**
     * The layout must contain the pager and contentAdLayout views that onCreate looks up.
     */
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581353281_6aecc4e57c_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * The names of the activities treated as this screen's parents come from a resource array.
     */
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected boolean isDetailActivity() {
        return true;
    }

    /**
     * Maps each unpinned detail style to its pinned counterpart and passes any other style through
     * unchanged.
     */
    protected int getDetailOverridesResId() {
        int res = super.getDetailOverridesResId();
        if (res == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            res = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (res == R.style.DetailOverrides_UnpinnedNoImage)
            res = R.style.DetailOverrides_PinnedNoImage;
        return res;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * The shared static checker decides reachability, given this activity and the "material"
     * argument.
     */
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Attached to both dialog buttons, so it checks which button was pressed and requests the
     * permission only on OK.
     */
    private class RequestPermissionListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
    /* We were primed to ask for permission, so do it now. */
            if (which == DialogInterface.BUTTON_POSITIVE)
                ActivityCompat.requestPermissions(
                        Photogallery_1581353281_6aecc4e57c_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        permissionRequestCode);
        }
    }

    /**
     * With permission already granted, the wallpaper is set for the current page right away;
     * otherwise the system is asked whether to show a rationale first, and both paths end in a
     * request with code 2 whose answer arrives in onRequestPermissionsResult.
     */
    private void checkPermissionAndSetWallpaper() {
        permissionRequestCode = 2;
        int hasWriteStoragePermission =
                ContextCompat.checkSelfPermission(Photogallery_1581353281_6aecc4e57c_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED)
            setWallpaper(viewPager.getCurrentItem());
        else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(Photogallery_1581353281_6aecc4e57c_Content.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                showPermissionRationale(message, new RequestPermissionListener());
            } else {
                ActivityCompat.requestPermissions(Photogallery_1581353281_6aecc4e57c_Content.this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
    }

    /**
     * The group ID identifies each entry, since every entry has item ID 0: group 1 is wallpaper
     * and group 3 is share.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Dispatches on the group ID set in onCreateContextMenu; group 2 is accepted as a no-op, and
     * unknown groups go to the superclass.
     */
    public boolean onContextItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1:
                    // Set as Wallpaper
                    if (wallpaperEnabled) {
                        checkPermissionAndSetWallpaper();
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // Share image
                    if (shareEnabled) {
                        Intent shareImageIntent = createShareChooser(position);
                        if (shareImageIntent != null) {
                            startActivity(shareImageIntent);
                        }
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
            return true;
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Removes the inflated captions and wallpaper items when those features are off, then adds the
     * share item in code so it is always shown in the toolbar with its icon.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem share;
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled)
                menu.removeItem(R.id.captions);
            if (!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if (shareEnabled) {
            share = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (share != null) {
                    share.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    share.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The wallpaper and share items act on the page showing when the item is chosen.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        int position;

        switch (item.getItemId()) {
            case R.id.set_as_wallpaper:
                checkPermissionAndSetWallpaper();
                return true;
            case R.id.share:
                Intent shareImageIntent = createShareChooser(viewPager.getCurrentItem());
                if (shareImageIntent != null) {
                    startActivity(shareImageIntent);
                }
                return true;
            // The current page is updated with animate true, every other live page with
            // false. Pages not yet created pick up captionState when getItem builds them.
            case R.id.captions:
                captionState = !captionState;
                position = viewPager.getCurrentItem();
                updateFragment(position, captionState, true);
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    final WeakReference<Fragment> fragmentWeakRef = pagerAdapter.fragmentRefs.get(i);
                    final PhotoViewerFragment photoViewerFragment = fragmentWeakRef != null ?
                            (PhotoViewerFragment) fragmentWeakRef.get() : null;
                    if (i != position && photoViewerFragment != null)
                        photoViewerFragment.setCaptionVisible(captionState, false);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void onPause() {
        super.onPause();
    }

    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the caption toggle under the key that onCreate and onRestoreInstanceState read back.
     */
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", captionState);
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * While a swipe is in progress, both the page on the left and the page to its right get
     * captionState without animation, so the incoming page matches before it settles; on the last
     * page the position + 1 call is stopped by the range check in updateFragment.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    /**
     * Reapplies the caption state to the page at position without animation.
     */
    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's activeView field each time the selected page changes.
        viewPager.activeView = null;
        updateFragment(position, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Out-of-range positions are ignored. instantiateItem returns the fragment already held for
     * the position, or builds it through getItem, and records it in fragmentRefs, so this call can
     * create a page as well as update one.
     */
    private void updateFragment(int position, boolean captions, boolean animate) {
        if (position < 0 || position >= pagerAdapter.getCount())
            return;
        final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, position);
        if (photoViewerFragment != null)
            photoViewerFragment.setCaptionVisible(captions, animate);
    }

    /**
     * Streams the asset into the destination file through buffered streams in 8 KB chunks, logs
     * and rethrows any IOException, and closes both streams in the finally block.
     */
    private static void copyAssetToFile(AssetFileDescriptor srcAssetFileDescriptor, File dstFile)
            throws IOException {
        InputStream is = null;
        OutputStream os = null;

        try {
            byte[] buf = new byte[8192];
            is = new BufferedInputStream(srcAssetFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(dstFile));
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null)
                    is.close();
                if (os != null)
                    os.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * OK and Cancel share the same listener, which tells the buttons apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);

        builder.create()
                .show();
    }

    /**
     * On a grant for code 2, the wallpaper is set for the page showing at the time of the result,
     * not when the request was made; any other code goes to the superclass.
     */
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                /* If request is cancelled, the result arrays are empty. */
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Copies the asset into the app's private files directory under a name built from the current
     * time in milliseconds plus the original extension, for example "12345.jpg". It then turns
     * that file into a content URI through the package's ".provider" authority and grants read
     * access to the receiver. It returns null for an empty path or when any step throws.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent shareImageIntent = new Intent(Intent.ACTION_SEND);
            shareImageIntent.setType("image/*");
            String photoPath = getPhotoPath(position);
            if (photoPath != "") {
                String extension = photoPath.contains(".") ? photoPath.substring(photoPath.lastIndexOf(".")) : "";
                String shareFilename = System.currentTimeMillis()
                        + extension;
                File shareFile = new File(getFilesDir(), shareFilename);
                InputStream assetStream = null;
                FileOutputStream fileStream = null;
                try {
                    assetStream = getAssets().open(photoPath);
                    byte[] buffer = new byte[1024];
                    int numRead = 0;
                    fileStream = new FileOutputStream(shareFile);
                    // Copies in 1 KB chunks and stops as soon as read returns zero or -1.
                    while ((numRead = assetStream.read(buffer, 0, 1024)) > 0) {
                        fileStream.write(buffer, 0, numRead);
                    }
                    fileStream.close();
                    assetStream.close();
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(),
                            getPackageName() + ".provider", shareFile);
                    shareImageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareImageIntent.putExtra(Intent.EXTRA_STREAM, uri);
                    return shareImageIntent;
                } catch (Exception e) {
                    // Close failures are ignored here, so a half-written share file is left in
                    // place and the method returns null.
                    try {
                        if (fileStream != null) fileStream.close();
                        if (assetStream != null) assetStream.close();
                    } catch (IOException ignored) {
                    }
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using, or returns null when no share
     * intent could be built.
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
     * Returns an empty string for an out-of-range position or a blank file name, and callers treat
     * that as having no photo to act on.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        Resources res = getResources();
        String[] photoPaths = res.getStringArray(R.array.Photogallery_1581353281_6aecc4e57c_photo_files);
        if (position >= 0 && position < photoPaths.length) {
            if (!"".equals(photoPaths[position])) {
                photoPath = "Photogallery_1581353281_6aecc4e57c/gallery_6/" + photoPaths[position];
            }
        }
        return photoPath;
    }

    /**
     * On Gingerbread and later, or when WallpaperHelper reports chooser support, the work passes
     * to setAsWallpaper; otherwise the asset is streamed straight into WallpaperManager. In that
     * direct path the pending flag is raised first, so the resulting broadcast shows the success
     * toast, and it is lowered again if the write fails.
     */
    private void setWallpaper(int position) {
        String photoPath;
        InputStream wallpaperStream;
        if (wallpaperEnabled) {
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD)
                    || WallpaperHelper.isChooserSupported()) {
                setAsWallpaper(position);
            } else {
                photoPath = getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        wallpaperSetPending = true;
                        wallpaperStream = getResources().getAssets().open(photoPath);
                        WallpaperManager.getInstance(this).setStream(wallpaperStream);
                        wallpaperStream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperSetPending = false;
                        Toast.makeText(
                                this,
                                R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG
                        ).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a public copy of the photo, gets or creates its media-store entry, and offers an
     * ACTION_ATTACH_DATA chooser so the user can choose the app that applies it. If no activity
     * can handle the chooser, WallpaperHelper's fallback is shown when one exists; otherwise the
     * asset is streamed directly to WallpaperManager, as setWallpaper does.
     */
    private void setAsWallpaper(int position) {
        String photoPath;
        InputStream wallpaperStream;
        if (wallpaperEnabled) {
            photoPath = getPhotoPath(position);
            if (photoPath != "") {
                // wallpaperEnabled is always true at this point, so the copy is saved under the
                // "wallpaper" base name.
                Uri uri = saveImage(position, wallpaperEnabled);
                Uri wallpaperImageUri = findOrInsertMediaUri(this,
                        new File(uri.getPath()));
                if (wallpaperImageUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(wallpaperImageUri, "image/*");
                    // The MIME type is passed both as the intent's type and as a "mimeType" extra.
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                            | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    // Started as a new task, and returns at once when the chooser launches.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        try {
                            if (photoPath != "") {
                                try {
                                    wallpaperSetPending = true;
                                    wallpaperStream = getResources().getAssets().open(photoPath);
                                    WallpaperManager.getInstance(this).setStream(wallpaperStream);
                                    wallpaperStream.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException e1) {
                                    wallpaperSetPending = false;
                                    Toast.makeText(
                                            this,
                                            R.string.failed_to_set_wallpaper,
                                            Toast.LENGTH_LONG
                                    ).show();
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
