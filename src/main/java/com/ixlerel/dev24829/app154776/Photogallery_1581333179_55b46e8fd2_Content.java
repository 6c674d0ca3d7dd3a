/*
 * Shows a swipeable gallery of photos bundled as assets and lets the user toggle captions, share
 * the current photo, or set it as wallpaper. The pager adapter builds each page from three
 * parallel string-array resources and keeps weak references to the fragments it creates. The menu
 * and page-change handlers use those references to push caption visibility to each page. Sharing
 * copies the current asset into private storage and hands it out through a file provider. Setting
 * a wallpaper first asks for storage write permission, then either streams the asset to the
 * wallpaper manager or saves a copy to the public Pictures folder and opens an attach-data chooser
 * for its media store entry. A pending flag, set before a direct wallpaper write and cleared by a
 * registered broadcast receiver, links the later wallpaper-changed broadcast to a success message.
 */
package com.ixlerel.dev24829.app154776;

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
import android.util.DisplayMetrics;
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

public class Photogallery_1581333179_55b46e8fd2_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so every instance shares one checker; it is read only by isParentReachable.
     */
    private static AndromoActivity.ParentLinkChecker parentChecker = new AndromoActivity.ParentLinkChecker();
    int currentIndex = -1;
    PhotoPagerAdapter adapter;
    PhotoViewPager pager;
    /**
     * When true, onCreate moves the pager to the page given in the launching intent's extras.
     */
    private boolean restoreIndex = true;
    /**
     * Read once when the activity is built. It gates the wallpaper menu item, the wallpaper
     * context entry, setWallpaper and applyWallpaper.
     */
    private boolean wallpaperEnabled = ! FeatureFlags
            .isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set to 2 before any request and read by the rationale dialog's listener;
     * onRequestPermissionsResult compares against the literal 2, so both must stay equal.
     */
    private int permissionRequestCode;
    /**
     * Final and created with the activity, so the same instance registered in onCreate is the one
     * unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangedReceiver = new WallpaperChangedReceiver();
    /**
     * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast,
     * or until that write fails.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state for all pages; saved and restored under the "CaptionState" key.
     */
    private boolean captionsVisible;
    /**
     * Fetched in onCreate before the adapter exists, and passed to every page fragment the adapter
     * builds.
     */
    private BitmapCache bitmapCache;

    public Photogallery_1581333179_55b46e8fd2_Content() {
        // Only an initial value; onCreate replaces it with the saved state when one exists.
        captionsVisible = captionsEnabled;
        bitmapCache = null;
    }

    /**
     * Finds the media store image row whose DATA column equals the file's absolute path. If a row
     * is found, the row id is appended to the external images URI, so id 42 gives that URI
     * followed by "/42". Otherwise, if the file exists, a new row holding only the path is
     * inserted and the insert result is returned. It returns null when there is no row and no
     * file. The cursor is closed on both branches.
     */
    private static Uri getMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);
        Uri uri;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            return uri;
        } else {
            if (cursor != null) cursor.close();
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                return uri;
            }
        }
        return null;
    }

    private static String uniqueFileUri(String dirPath, String name, String ext) {
        int counter = 0;
        String newName = name + ext;
        File newFile = new File(dirPath, newName);

        while (newFile.exists()) {
            ++counter;
            newName = name + counter + ext;
            newFile = new File(dirPath, newName);
        }

        return "file://" + dirPath + File.separator + newName;
    }

    /**
     * Inflates the viewer menu, then removes the entries for caption and wallpaper when those
     * features are off.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (! this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }

            if (! this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        // Share is added in code, not from the menu resource, so it appears only when sharing is
        // on; its id is handled in onOptionsItemSelected.
        if (this.shareEnabled) {
            MenuItem item = menu.add(0, R.id.share, 0,
                    R.string.options_menu_share);
            if (item != null) {
                // Keeps share in the toolbar.
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.captions:
            this.captionsVisible = !this.captionsVisible;
            // Only the visible page animates its caption change; the loop below updates the others
            // without animation.
            int currentIndex = this.pager.getCurrentItem();
            this.updateFragmentCaption(currentIndex, this.captionsVisible, true);

            // The map only holds pages the adapter has instantiated; absent or cleared references
            // give null and are skipped.
            for (int i = 0; i < this.adapter.getCount(); ++i) {
                Fragment fragObj = null;
                WeakReference<Fragment> reference = this.adapter.fragments.get(i);
                if (reference != null) {
                    fragObj = reference.get();
                }

                // Safe to cast because instantiateItem only ever stores PhotoViewerFragment
                // objects in the map.
                PhotoViewerFragment photoFragment = (PhotoViewerFragment) fragObj;
                if (i != currentIndex && photoFragment != null) {
                    photoFragment.setCaptionVisible(this.captionsVisible,
                            false);
                }

            }

            return true;
        case R.id.set_as_wallpaper:
            // Wallpaper always passes through the permission step, which may finish asynchronously
            // in onRequestPermissionsResult.
            this.requestStoragePermissionThenSet();
            return true;
        case R.id.share:
            // Null when sharing is off or the asset copy failed; in that case nothing is started.
            Intent shareChooser = this.createShareChooser(this.pager.getCurrentItem());
            if (shareChooser != null) {
                this.startActivity(shareChooser);
            }
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * If the write permission is already granted, the wallpaper is set at once. If not, it
     * requests the permission, directly or after a rationale dialog. The grant then arrives in
     * onRequestPermissionsResult, which sets the wallpaper for whichever page is current at that
     * time.
     */
    private void requestStoragePermissionThenSet() {
        this.permissionRequestCode = 2;

        if (ContextCompat
                .checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    "android.permission.WRITE_EXTERNAL_STORAGE")) {
                this.showRationale(this.getString(R.string.file_save_permission_request),
                        new DialogInterface.OnClickListener() {
                            public final void onClick(DialogInterface dialog, int which) {
                                // The same listener is passed twice in showRationale, so it can
                                // also receive other buttons. Only the positive one goes on to
                                // the request.
                                if (which == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(
                                            Photogallery_1581333179_55b46e8fd2_Content.this,
                                            new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" },
                                            Photogallery_1581333179_55b46e8fd2_Content.this
                                                    .permissionRequestCode);
                                }

                            }
                        });
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[] { "android.permission.WRITE_EXTERNAL_STORAGE" }, 2);
            }
        } else {
            this.setWallpaper(this.pager.getCurrentItem());
        }

    }

    /**
     * Empty results from a cancelled request, or a denial, do nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 belongs to the wallpaper flow; any other code goes to the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // Only one permission is requested, so only the first result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                this.setWallpaper(this.pager.getCurrentItem());
            }

        }
    }

    /**
     * Copies the asset in 8 KiB chunks until read returns -1. Any IOException is logged and
     * rethrown so that the caller can delete the partial file. The finally block closes the input
     * first, then the output.
     */
    private static void copyAsset(AssetFileDescriptor srcAsset, File destFile) throws IOException {
        InputStream input = null;
        OutputStream output = null;

        try {
            byte[] buffer = new byte[8192];
            input = new BufferedInputStream(srcAsset.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(destFile));

            while (true) {
                int bytesRead = input.read(buffer);
                if (bytesRead == -1) {
                    break;
                }

                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }

        }

    }

    /**
     * Both buttons report to the same listener, which tells them apart by the which argument.
     */
    private void showRationale(final String explanation, final DialogInterface.OnClickListener listener) {
        (new android.support.v7.app.AlertDialog.Builder(this))
                .setMessage(explanation)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create()
                .show();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setToolbarTitle(R.string.Photogallery_1581333179_55b46e8fd2_activity_title);
        // A saved state wins; if the key is absent the default is true. On a first launch the
        // caption feature flag decides.
        this.captionsVisible = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true)
                : this.captionsEnabled);
        this.bitmapCache = BitmapCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        // Must be paired with the unregister in onDestroy, or the activity would leak the
        // receiver.
        this.registerReceiver(this.wallpaperChangedReceiver, intentFilter);
        this.adapter = new PhotoPagerAdapter(this.getSupportFragmentManager());
        this.pager = this.findViewById(R.id.pager);
        // Sixteen dp converted for this screen's density.
        DisplayMetrics metrics = this.getResources().getDisplayMetrics();
        // 16dp at density 2.0 gives a 32px page margin, truncated by the cast.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0F, metrics);
        this.pager.setPageMargin(pageMargin);
        this.pager.setAdapter(this.adapter);
        // The listener is set after the adapter so caption updates find a populated adapter.
        this.pager.setOnPageChangeListener(this);
        // A missing extra or -1 leaves the pager on its first page. The jump is made without
        // animation so no intermediate pages scroll past.
        if (this.restoreIndex) {
            Intent intent = this.getIntent();
            Bundle extras = intent.getExtras();
            int currentPosition;
            if (extras != null) {
                currentPosition = extras.getInt("index_position", -1);
            } else {
                currentPosition = -1;
            }

            if (currentPosition != -1) {
                this.pager.setCurrentItem(currentPosition, false);
            }
        }

        // Loads a content ad into the layout's ad container.
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);
    }

    public void onDelayedAdLoad() {
        // Retries the same ad placement and container used in onCreate.
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, this.findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);
    }

    protected void setContentView() {
        this.setContentView(R.layout.photo_main);
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * Restores caption state before the base class restores views and fragments.
     */
    protected void onRestoreInstanceState(Bundle inState) {
        if (inState != null) {
            this.captionsVisible = inState.getBoolean("CaptionState", true);
        }

        super.onRestoreInstanceState(inState);
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Same key that onCreate and onRestoreInstanceState read.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }

    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onStop() {
        super.onStop();
    }

    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver registered in onCreate; the pair must stay balanced.
        this.unregisterReceiver(this.wallpaperChangedReceiver);
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Switches the two unpinned detail styles to their pinned counterparts; any other style id is
     * returned unchanged.
     */
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (resId == R.style.DetailOverrides_UnpinnedNoImage) {
            resId = R.style.DetailOverrides_PinnedNoImage;
        }

        return resId;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return true;
    }

    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1581333179_55b46e8fd2_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Delegates to the shared static checker with the fixed "material" key.
     */
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Entries are told apart by group id (1 wallpaper, 3 share) because every item id is 0.
     */
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, view, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    public boolean onContextItemSelected(MenuItem item) {
        int currentIndex = this.pager.getCurrentItem();
        // Without a current page there is nothing to act on, so the base class handles the item.
        if (currentIndex == -1) {
            return super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    this.requestStoragePermissionThenSet();
                }
                break;
            // Group 2 is consumed without any action.
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent intent = this.createShareChooser(currentIndex);
                    if (intent != null) {
                        this.startActivity(intent);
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
     * Builds the target name from the last segment of the asset path. When used as wallpaper, the
     * base becomes "wallpaper" and the extension is kept, so "x/sunset.png" becomes wallpaper.png,
     * or wallpaper1.png if that exists. The file is written into a fixed subfolder of the public
     * Pictures directory, and a media scan is broadcast. It returns the file URI even when the
     * copy fails, and null only when the index maps to no photo.
     */
    private Uri savePhotoToGallery(int currentIndex, boolean usedAsWallpaper) {
        String url = this.getPhotoPath(currentIndex);
        File newFile = null;
        if (url != "") {
            Uri imageUri = Uri.parse(url);
            if (imageUri != null) {
                String filename = imageUri.getLastPathSegment();
                // The extension keeps its dot and comes after the last one, so "a.b.jpg" gives
                // ".jpg" and a name without a dot gives "".
                String fileext = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                if (usedAsWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        fileext = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        fileext = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    fileext = ".jpg";
                }

                File pictureFolder;
                // From API level 8 the platform's public Pictures directory is used; older builds
                // assemble the same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    pictureFolder = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "1000+ AESTHETIC WALLPAPER");
                } else {
                    pictureFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
                            + File.separator + "1000+ AESTHETIC WALLPAPER");
                }

                if (!pictureFolder.exists()) {
                    // The result is not checked; if the folder cannot be made, the copy below
                    // throws and the file is deleted.
                    pictureFolder.mkdirs();
                }

                String newUri = pictureFolder.getAbsolutePath();
                if (newUri != null) {
                    newUri = uniqueFileUri(newUri, filename, fileext);
                }

                Uri newFileUri = null;
                if (newUri != null) {
                    newFileUri = Uri.parse(newUri);
                    if (newFileUri != null) {
                        newFile = new File(newFileUri.getPath());
                    }
                }

                if (newFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws, and the catch below handles that.
                        AssetFileDescriptor assetFileDescriptor = this.getResources().getAssets()
                                .openFd(url);
                        copyAsset(assetFileDescriptor, newFile);
                        // The scan broadcast lets the media store index the new file so gallery
                        // apps can show it.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                newFileUri);
                        this.sendBroadcast(scanIntent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Removes any partial copy; newFileUri is still returned below.
                        newFile.delete();
                    }
                }

                return newFileUri;
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled from a string resource; it returns null
     * whenever the intent is null.
     */
    private Intent createShareChooser(int currentIndex) {
        if (this.shareEnabled) {
            Intent intent = this.createShareIntent(currentIndex);
            if (intent != null) {
                String title = this.getString(R.string.share_using);
                return Intent.createChooser(intent, title);
            }
        }

        return null;
    }

    /**
     * Copies the current asset into the app's private files directory under a name made of the
     * current time in milliseconds plus the asset's extension, such as 123456789.jpg. The copy is
     * then exposed through a content URI from the file provider with authority package name +
     * ".provider". Any failure closes the open streams and returns null, so no share starts.
     */
    private Intent createShareIntent(int currentIndex) {
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String url = this.getPhotoPath(currentIndex);
            if (url != "") {
                // The extension is taken from the whole asset path, from its last dot.
                String fileext = url.contains(".") ? url.substring(url.lastIndexOf(".")) : "";
                String filename = System.currentTimeMillis() + fileext;
                File file = new File(this.getFilesDir(), filename);

                InputStream input = null;
                FileOutputStream outputStream = null;
                try {
                    input = this.getAssets().open(url);
                    byte[] data = new byte[1024];
                    outputStream = new FileOutputStream(file);

                    int nbread;
                    // Copies in 1 KiB chunks and stops when read returns 0 or -1.
                    while ((nbread = input.read(data, 0, data.length)) > 0) {
                        outputStream.write(data, 0, nbread);
                    }

                    outputStream.close();
                    input.close();
                    Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(),
                            this.getPackageName() + ".provider", file);
                    // The read grant lets the receiving app read the stream.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra("android.intent.extra.STREAM", uri);
                    return intent;
                } catch (Exception e) {
                    try {
                        if (outputStream != null) outputStream.close();
                        if (input != null) input.close();
                    } catch (IOException ignored) {
                    }
                    return null;
                }
            }
        }

        return null;
    }

    /**
     * While dragging, both the current page and the next one can be on screen, so both get the
     * current caption state without animation. Out-of-range positions are ignored by
     * updateFragmentCaption.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.updateFragmentCaption(position, this.captionsVisible, false);
        this.updateFragmentCaption(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        // Resets the pager's activeView before the new page gets its caption state.
        this.pager.activeView = null;
        this.updateFragmentCaption(position, this.captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * instantiateItem returns the existing fragment for the position or builds one through
     * getItem, and records it in the weak map. The range check keeps -1 and positions past the
     * last page out.
     */
    private void updateFragmentCaption(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.adapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.adapter
                    .instantiateItem(this.pager, position);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(visible, animate);
            }
        }

    }

    /**
     * Two routes. Below API level 9, when the helper reports no chooser support, the asset is
     * streamed straight into WallpaperManager. Otherwise applyWallpaper saves a copy and lets the
     * user pick an app.
     */
    private void setWallpaper(int currentIndex) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String url = this.getPhotoPath(currentIndex);
                if (url != "") {
                    try {
                        // Set before setStream so the wallpaper-changed broadcast that follows
                        // finds it true and shows the success toast.
                        this.wallpaperPending = true;
                        InputStream input = this.getResources().getAssets().open(url);
                        WallpaperManager.getInstance(this).setStream(input);
                        input.close();
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared so a later wallpaper change from elsewhere does not show the
                        // success message.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                this.applyWallpaper(currentIndex);
            }
        }

    }

    /**
     * Saves a "wallpaper"-named copy to the gallery, finds its media store content URI, and offers
     * it through an ATTACH_DATA chooser so the user picks the app that sets it.
     */
    private void applyWallpaper(int currentIndex) {
        if (this.wallpaperEnabled) {
            String url = this.getPhotoPath(currentIndex);
            if (url != "") {
                boolean isWallpaper = this.wallpaperEnabled;
                Uri savedFileUri = this.savePhotoToGallery(currentIndex, isWallpaper);
                File photoFile = new File(savedFileUri.getPath());
                Uri photoUri = getMediaUri(this, photoFile);
                if (photoUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(photoUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The chosen app receives read and write grants on the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    String title = this.getString(R.string.set_as_chooser_title);
                    Intent chooser = Intent.createChooser(intent, title);
                    // NEW_TASK makes the chooser start as a new task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();

                    try {
                        this.startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no activity handles the chooser, the helper's fallback is used if
                        // one exists; otherwise the asset is streamed to WallpaperManager, as in
                        // setWallpaper.
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (url != "") {
                                    this.wallpaperPending = true;
                                    InputStream input = this.getResources().getAssets().open(url);
                                    WallpaperManager.getInstance(this).setStream(input);
                                    input.close();
                                    this.getActivityTitleForAnalytics();
                                }
                            } catch (NullPointerException e2) {
                            } catch (IOException e2) {
                                this.wallpaperPending = false;
                                Toast.makeText(this,
                                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Maps a page index to an asset-relative path by prefixing the gallery folder to the array
     * entry. It returns "" for an index out of range or an empty entry, and callers skip their
     * work on "".
     */
    private String getPhotoPath(int currentIndex) {
        Resources res = this.getResources();
        String[] files = res
                .getStringArray(R.array.Photogallery_1581333179_55b46e8fd2_photo_files);
        String filePath;
        if (currentIndex >= 0 && currentIndex < files.length && !"".equals(files[currentIndex])) {
            filePath = "Photogallery_1581333179_55b46e8fd2/gallery_1/" + files[currentIndex];
        } else {
            filePath = "";
        }

        return filePath;
    }

    /*
     * Shows a confirmation when the wallpaper changes after this activity set it.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        private WallpaperChangedReceiver() {
        }

        /**
         * Reacts only when this activity just wrote the wallpaper directly, then clears the flag
         * so only that one change shows a toast.
         */
        public final void onReceive(Context context, Intent intent) {
            if (Photogallery_1581333179_55b46e8fd2_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                Photogallery_1581333179_55b46e8fd2_Content.this.wallpaperPending = false;
            }

        }
    }

    /**
     * The state pager adapter removes off-screen fragments and saves their state. The weak map
     * lets the activity reach whichever pages are still alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Keyed by page position; weak values never keep a destroyed fragment in memory.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but keeps the map entry, so a later lookup at this position
            // yields null until the page is rebuilt.
            WeakReference<Fragment> frag = this.fragments.get(position);
            if (frag != null) {
                frag.clear();
            }

        }

        /**
         * The page count is the length of the files array; the titles and captions arrays must
         * have at least as many entries or getItem throws.
         */
        public final int getCount() {
            return Photogallery_1581333179_55b46e8fd2_Content.this.getResources()
                    .getStringArray(R.array.Photogallery_1581333179_55b46e8fd2_photo_files).length;
        }

        /**
         * Builds a page from the same position in the files, titles and captions arrays, using the
         * current caption state and the shared bitmap cache.
         */
        public final Fragment getItem(int position) {
            Resources res = Photogallery_1581333179_55b46e8fd2_Content.this.getResources();
            Fragment fragment = null;
            if (res != null) {
                String[] files = res.getStringArray(
                        R.array.Photogallery_1581333179_55b46e8fd2_photo_files);
                String[] titles = res.getStringArray(
                        R.array.Photogallery_1581333179_55b46e8fd2_photo_titles);
                String[] captions = res.getStringArray(
                        R.array.Photogallery_1581333179_55b46e8fd2_photo_captions);
                if (files != null && titles != null && captions != null) {
                    fragment = PhotoViewerFragment.newInstance(
                            "Photogallery_1581333179_55b46e8fd2/gallery_1/" + files[position],
                            titles[position],
                            captions[position],
                            Photogallery_1581333179_55b46e8fd2_Content.this.captionsVisible,
                            Photogallery_1581333179_55b46e8fd2_Content.this.bitmapCache);
                }
            }

            return fragment;
        }

        /**
         * Records every fragment the pager hands out, whether it is newly built or restored,
         * replacing any earlier reference for that position.
         */
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> existingRef = this.fragments.get(position);
                if (existingRef != null) {
                    existingRef.clear();
                }

                this.fragments.put(position, new WeakReference<Fragment>(fragment));
            }

            return object;
        }
    }
}
