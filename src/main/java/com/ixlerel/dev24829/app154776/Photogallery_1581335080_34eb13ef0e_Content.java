/*
 * A swipeable full-screen photo viewer whose pages come from three parallel string-array resources
 * (file names, titles, captions), with the images read from the app's assets under one gallery
 * folder. The nested pager adapter builds a PhotoViewerFragment per position and keeps weak
 * references to them, so the activity can change captions on live pages; captionsVisible is the
 * shared caption setting and is saved across recreation under "CaptionState". The options and
 * context menus share the current photo or set it as wallpaper. Sharing copies the asset into
 * internal files and sends a file-provider Uri. Setting a wallpaper first checks storage
 * permission, then copies the asset to a public Pictures folder, registers it with MediaStore and
 * offers a "set as" chooser, falling back to WallpaperManager; wallpaperPending lets the
 * wallpaper-changed receiver show a success toast.
 */
package com.ixlerel.dev24829.app154776;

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

public class Photogallery_1581335080_34eb13ef0e_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    /**
     * Static, so every instance of this activity shares one checker; isParentReachable asks it
     * about the "material" parent.
     */
    private static AndromoActivity.ParentLinkChecker parentChecker = new AndromoActivity.ParentLinkChecker();
    int currentPosition = -1;
    PhotoViewPager viewPager;
    private boolean restorePosition = true;
    /**
     * Read once when the activity is constructed; it gates the wallpaper menu entries and both
     * wallpaper-setting paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    PhotoPagerAdapter adapter;
    /**
     * Set to 2 before any request, the same code onRequestPermissionsResult matches to resume
     * setting the wallpaper.
     */
    private int permissionRequestCode;
    /**
     * One instance per activity, so the object unregistered in onDestroy is the one registered in
     * onCreate.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
    /**
     * Raised just before a direct WallpaperManager.setStream call and lowered on failure or when
     * the receiver reports the change, so only those sets produce a success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Field initializers run in textual order, so captionsEnabled is already true here and
     * captions start visible unless onCreate restores a saved value.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Filled in onCreate before the adapter exists, because getItem hands this cache to every
     * fragment it builds.
     */
    private BitmapCache bitmapCache = null;

    private Uri saveWallpaperFile(int currentItem, boolean isWallpaper) {
        String assetPath = getAssetPath(currentItem);
        Uri uri = null;
        File file = null;

        if (assetPath != "" && (uri = Uri.parse(assetPath)) != null) {
            String fn = uri.getLastPathSegment();
            // The extension keeps its dot: "sunset.png" gives ".png", and a name without a dot
            // gives "".
            String ext = fn.contains(".") ? fn.substring(fn.lastIndexOf(".")) : "";

            // For a wallpaper every saved copy is named "wallpaper" plus the asset's extension, so
            // repeated saves give wallpaper.jpg, wallpaper1.jpg and so on. Otherwise the asset's
            // own file name is kept.
            if (isWallpaper) {
                if (fn != null && !"".equals(fn)) {
                    ext = fn.contains(".") ? fn.substring(fn.lastIndexOf(".")) : "";
                    fn = "wallpaper";
                } else {
                    fn = "wallpaper";
                    ext = ".jpg";
                }
            } else {
                // A non-empty name keeps the file name and extension parsed above.
                if (fn != null && !"".equals(fn)) {

                } else {
                    fn = "image";
                    ext = ".jpg";
                }
            }

            // If the external storage directory does not exist, then create it
            File extDir;
            // From API 8 the shared public Pictures directory is used; older builds form the same
            // path by hand under the external storage root.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                extDir = new File(
                        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                        File.separator + "1000+ AESTHETIC WALLPAPER");
            } else {
                extDir = new File(
                        Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "1000+ AESTHETIC WALLPAPER");
            }

            // mkdirs also creates any missing parent directories.
            if (!extDir.exists()) {
                extDir.mkdirs();
            }

            String dir = extDir.getAbsolutePath();
            if (dir != null) {
                dir = uniqueFileUri(dir, fn, ext);
            }

            // The string is parsed back to a Uri so its path can back the File that is written.
            if (dir != null) {
                uri = Uri.parse(dir);
                if (uri != null) {
                    file = new File(uri.getPath());
                }
            } else {
                uri = null;
            }

            if (file != null) {
                try {
                    AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                    copyAssetToFile(afd, file);
                    // The scan broadcast lets media apps and the MediaStore see the new image.
                    this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } catch (IOException e) {
                    e.printStackTrace();
                    file.delete();
                }
            }
        }

        return uri;
    }

    /**
     * Finds the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content Uri, e.g. id 42 gives the images Uri with "/42" appended. With no row,
     * an existing file is inserted as a new row holding only _data and the insert result is
     * returned; a missing file gives null. The cursor is closed on both the found and not-found
     * paths.
     */
    private static Uri getMediaUri(Context ctx, File file) {
        String absPath = file.getAbsolutePath();
        ContentResolver cr = ctx.getContentResolver();
        Cursor c = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absPath}, null);
        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex("_id"));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (c != null) c.close();
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", absPath);
            return cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            return null;
        }
    }

    private static String uniqueFileUri(String path, String fn, String ext) {
        String name = fn + ext;

        File file = new File(path, name);

        int i = 0;
        while (file.exists()) {
            name = fn + (++i) + ext;
            file = new File(path, name);
        }

        return "file://" + path + File.separator + name;
    }

    /**
     * With WRITE_EXTERNAL_STORAGE already granted it goes straight to setWallpaperFromAssets for
     * the current page. Otherwise it requests the permission, first showing a rationale dialog
     * when the system asks for one. The answer arrives in onRequestPermissionsResult under code 2,
     * which resumes the same work.
     */
    private void setWallpaperWithPermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // Both dialog buttons get this listener; only the positive button leads to the
                // permission request, and cancel just closes the dialog.
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(
                                    Photogallery_1581335080_34eb13ef0e_Content.this,
                                    new String[]{android.Manifest
                                            .permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    }
                };

                showPermissionRationale(
                        getString(R.string.file_save_permission_request),
                        listener);
            } else {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest
                                .permission.WRITE_EXTERNAL_STORAGE},
                        2);
            }
        } else {
            setWallpaperFromAssets(viewPager.getCurrentItem());
        }
    }

    /**
     * instantiateItem returns the fragment the adapter already holds for the position, or builds
     * one, and refreshes the adapter's weak-reference entry. Out-of-range positions, such as
     * position + 1 while on the last page, are ignored.
     */
    private void updateFragmentCaption(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) adapter.instantiateItem(viewPager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1, and closes both
     * streams in finally. Errors are printed and rethrown, so saveWallpaperFile can delete the
     * partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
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
     * Both buttons share one listener, which tells them apart by the which argument.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into the app's internal files directory under the current time in
     * milliseconds plus the asset's extension, e.g. 12345.jpg. It then wraps the copy in a content
     * Uri through FileProviderWrapper, using the package name + ".provider" authority, and grants
     * the receiving app read access. It returns null when sharing is off, the index has no asset,
     * or any step of the copy throws. Each call writes a new file.
     */
    private Intent createShareIntent(int currentItem) {

        if (shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = getAssetPath(currentItem);
            if (assetPath != "") {
                String fn = assetPath.contains(".") ? assetPath.substring(assetPath.lastIndexOf(".")) : "";
                fn = System.currentTimeMillis() + fn;
                File file = new File(getFilesDir(), fn);
                InputStream is = null;
                OutputStream output = null;
                try {
                    is = getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    output = new FileOutputStream(file);
                    // Copies in 1 KB chunks and stops once read returns 0 or -1.
                    for (int read = is.read(buffer, 0, buffer.length); read > 0;
                         read = is.read(buffer, 0, buffer.length)) {
                        output.write(buffer, 0, read);
                    }
                    output.close();
                    is.close();
                    Uri fileUri =
                            FileProviderWrapper.getUriForFile(getApplicationContext(),
                                    getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                } catch (Exception e) {
                    try {
                        if (output != null) output.close();
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                    return null;
                }
                return intent;
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a titled chooser; a null from createShareIntent passes through, so
     * callers skip startActivity.
     */
    private Intent createShareChooser(int currentItem) {
        if (shareEnabled) {
            Intent intent = createShareIntent(currentItem);
            if (intent != null) {
                return Intent.createChooser(intent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Reads the photo_files array on each call and prefixes the gallery asset folder, so an entry
     * "a.jpg" becomes ".../gallery_3/a.jpg". A negative or too-large index, or an empty entry,
     * gives "", and callers treat that as "no photo".
     */
    private String getAssetPath(int currentItem) {
        String assetPath;
        String[] mPhotoFiles = getResources().getStringArray(R.array
                .Photogallery_1581335080_34eb13ef0e_photo_files);
        if (currentItem >= 0 && currentItem < mPhotoFiles.length) {
            assetPath = "".equals(mPhotoFiles[currentItem]) ? "" : mPhotoFiles[currentItem];
            if (assetPath != "") {
                assetPath = "Photogallery_1581335080_34eb13ef0e/gallery_3/" + assetPath;
            }
        } else {
            assetPath = "";
        }
        return assetPath;
    }

    /**
     * On API 9 and above, or when WallpaperHelper reports chooser support, it hands off to
     * setWallpaperFromUri. Otherwise it streams the asset straight into WallpaperManager.
     * wallpaperPending is set before setStream so the WALLPAPER_CHANGED broadcast this causes
     * shows the success toast; on IOException the flag is reset and a failure toast is shown
     * instead.
     */
    private void setWallpaperFromAssets(int currentItem) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                setWallpaperFromUri(currentItem);
            } else {
                String assetPath = getAssetPath(currentItem);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(Photogallery_1581335080_34eb13ef0e_Content
                                .this).setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(Photogallery_1581335080_34eb13ef0e_Content.this,
                                getString(R.string.failed_to_set_wallpaper),
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Saves a public copy, resolves its MediaStore content Uri and launches an ACTION_ATTACH_DATA
     * chooser with read and write grants so another app can apply it. This method runs only while
     * wallpaperEnabled is true, so passing that flag as isWallpaper makes every copy a "wallpaper"
     * file. If no activity can handle the chooser, WallpaperHelper's fallback is shown when it has
     * one; otherwise the wallpaper is set directly, as in setWallpaperFromAssets.
     */
    private void setWallpaperFromUri(int currentItem) {
        if (wallpaperEnabled) {
            String assetPath = getAssetPath(currentItem);
            if (assetPath != "") {
                Uri uri = saveWallpaperFile(currentItem, wallpaperEnabled);
                File file = new File(uri.getPath());
                uri = getMediaUri(this, file);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent
                            .FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooserIntent = Intent.createChooser(intent, getString(R.string
                            .set_as_chooser_title));
                    // The chooser is started with FLAG_ACTIVITY_NEW_TASK.
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooserIntent);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream is = getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(
                                                Photogallery_1581335080_34eb13ef0e_Content.this)
                                                .setStream(is);
                                        is.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(Photogallery_1581335080_34eb13ef0e_Content
                                                        .this,
                                                getString(R.string.failed_to_set_wallpaper),
                                                Toast.LENGTH_LONG).show();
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
     * Required by OnPageChangeListener; scroll state changes need no handling here.
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * During a swipe, both the page at position and the one to its right can be on screen, so both
     * are matched to captionsVisible without animation before they settle.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaption(position, captionsVisible, false);
        updateFragmentCaption(position + 1, captionsVisible, false);
    }

    @Override
    public void onPageSelected(int position) {
        // On selection the pager's activeView is cleared before the new page's caption is synced
        // to the current setting.
        viewPager.activeView = null;
        updateFragmentCaption(position, captionsVisible, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581335080_34eb13ef0e_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Swaps each of the two unpinned detail styles for its pinned counterpart; any other style
     * from the superclass is returned unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int styleRes = super.getDetailOverridesResId();
        if (styleRes == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            styleRes = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (styleRes == R.style.DetailOverrides_UnpinnedNoImage) {
            styleRes = R.style.DetailOverrides_PinnedNoImage;
        }
        return styleRes;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group id that onCreateContextMenu gave each item: 3 shares and 1 sets the
     * wallpaper. Group 2 is consumed with no action, and any other group goes to the superclass.
     * Both share and wallpaper return true even when their feature flag is off.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = viewPager.getCurrentItem();
        if (currentItem == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 3:
                if (shareEnabled) {
                    Intent intent = createShareChooser(currentItem);
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
            case 1:
                if (wallpaperEnabled) {
                    setWallpaperWithPermission();
                }
                return true;
            case 2:
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1581335080_34eb13ef0e_activity_title);

        boolean captions;
        if (savedInstanceState != null) {
            captions = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captions = captionsEnabled;
        }
        captionsVisible = captions;
        bitmapCache = BitmapCache.getInstance(this);
        IntentFilter wallpaperChangedFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        this.registerReceiver(wallpaperReceiver, wallpaperChangedFilter);

        adapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // 16 dp is converted to pixels for the current screen, e.g. 32 px at a density of 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);

        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

        if (restorePosition) {
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                viewPager.setCurrentItem(position, false);
            }
        }

        // The content ad goes into the layout's contentAdLayout; onDelayedAdLoad loads into the
        // same place again.
        LinearLayout adRootLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adRootLayout, AdSettings.Placement.CONTENT);
    }

    /**
     * Each item's group id carries the action (1 wallpaper, 3 share) with item id 0, which is what
     * onContextItemSelected switches on.
     */
    @Override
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
     * Removes the captions and wallpaper items from the inflated menu when their features are off.
     * When sharing is on it adds a share item with id R.id.share, always shown as an action with a
     * share icon, which onOptionsItemSelected handles.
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
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adRootLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adRootLayout, AdSettings.Placement.CONTENT);
    }

    /**
     * Pairs with the registerReceiver call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The captions item flips captionsVisible and applies it to the current page with animation
     * and to other live pages without it. The wallpaper item is removed from the menu when
     * wallpaper is disabled, so it calls setWallpaperWithPermission without checking the flag
     * again. Share uses the page showing now.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.captions:
                boolean visible = !captionsVisible;
                captionsVisible = visible;
                int currentItem = viewPager.getCurrentItem();
                // Only the current page gets animate true; the other pages are updated with
                // animate false.
                updateFragmentCaption(currentItem, visible, true);
                // Pages other than the current one are reached only through the adapter's weak
                // references, and cleared entries are skipped. Pages created later read
                // captionsVisible in getItem, so they pick up the new setting too.
                for (int i = 0; i < adapter.getCount(); i++) {
                    WeakReference<Fragment> fragmentRef = null;
                    Fragment f = null;
                    if ((fragmentRef = adapter.fragments.get(i)) != null) {
                        f = fragmentRef.get();
                    }
                    // Entries in fragments come only from instantiateItem, which stores
                    // PhotoViewerFragment objects, so the cast holds; a cleared reference leaves f
                    // null.
                    PhotoViewerFragment pf = (PhotoViewerFragment) f;
                    if (i != currentItem) {
                        if (pf != null) {
                            pf.setCaptionVisible(visible, false);
                        }
                    }
                }
                return true;

            case R.id.set_as_wallpaper:
                setWallpaperWithPermission();
                return true;
            case R.id.share:
                Intent intent = createShareChooser(viewPager.getCurrentItem());
                if (intent != null) {
                    startActivity(intent);
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Code 2 is the one setWallpaperWithPermission uses. After a grant, the wallpaper is set for
     * whichever page is current when the answer arrives; a denial does nothing further.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAssets(viewPager.getCurrentItem());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Runs after onCreate and re-reads the saved caption setting, defaulting to visible when the
     * key is absent.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Saves the caption setting under the "CaptionState" key that onCreate and
     * onRestoreInstanceState read back.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        if (savedInstanceState != null) {
            savedInstanceState.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * FragmentStatePagerAdapter that builds one PhotoViewerFragment per photo. fragments maps each
     * position to a weak reference to the fragment last instantiated there, so the activity can
     * reach live pages without keeping destroyed ones in memory. destroyItem clears a reference
     * but keeps its key, and instantiateItem replaces it.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> fragmentRef;
            if ((fragmentRef = this.fragments.get(position)) != null) {
                fragmentRef.clear();
            }
        }

        /**
         * The page count is the length of the photo_files array, re-read from resources on each
         * call.
         */
        @Override
        public final int getCount() {
            String[] mPhotoFiles = getResources().getStringArray(R.array
                    .Photogallery_1581335080_34eb13ef0e_photo_files);

            return mPhotoFiles.length;
        }

        /**
         * Builds the page from the three arrays at the same index, so the title and caption arrays
         * need at least as many entries as photo_files. New pages start with the current
         * captionsVisible, so a toggle also reaches pages made later. It returns null only when
         * resources are unavailable.
         */
        @Override
        public final Fragment getItem(int position) {
            String file;
            String title;
            String caption;

            Resources res = getResources();
            if (res != null) {
                String[] mPhotoFiles = res.getStringArray(R.array.Photogallery_1581335080_34eb13ef0e_photo_files);
                String[] mPhotoTitles = res.getStringArray(R.array.Photogallery_1581335080_34eb13ef0e_photo_titles);
                String[] mPhotoCaptions = res.getStringArray(R.array.Photogallery_1581335080_34eb13ef0e_photo_captions);

                if (mPhotoFiles != null && mPhotoTitles != null && mPhotoCaptions != null) {
                    file = "Photogallery_1581335080_34eb13ef0e/gallery_3/" + mPhotoFiles[position];
                    title = mPhotoTitles[position];
                    caption = mPhotoCaptions[position];

                    PhotoViewerFragment f = PhotoViewerFragment.newInstance(file, title, caption, captionsVisible, bitmapCache);
                    return f;
                }
            }
            return null;
        }

        /**
         * super returns the fragment already restored or attached for the position, or one from
         * getItem. Any older reference is cleared before the new one is stored, so each position
         * keeps one entry.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment f = (PhotoViewerFragment) object;
                WeakReference<Fragment> fragmentRef;
                if ((fragmentRef = this.fragments.get(position)) != null) {
                    fragmentRef.clear();
                }
                this.fragments.put(position, new WeakReference<Fragment>(f));
            }
            return object;
        }
    }

    /**
     * Inner receiver that reads and resets the activity's wallpaperPending. Only a direct set
     * raised the flag, so wallpaper changes made through the chooser or by other apps show no
     * toast, and resetting the flag limits each direct set to one toast.
     */
    final class WallpaperChangedReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context,
                        getString(R.string.wallpaper_set_successfully),
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
