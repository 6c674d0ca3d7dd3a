/*
 * Shows the bundled asset photos in a swipeable pager, with menu and context-menu actions to set
 * the current photo as wallpaper, share it, or toggle captions. Photo paths come from a
 * string-array resource prefixed with a fixed asset folder. The adapter builds one viewer fragment
 * per entry and keeps weak references to live fragments so caption changes can reach them. Setting
 * a wallpaper first passes the storage permission check, then either exports the asset to public
 * Pictures storage for a "set as" chooser or writes the asset stream straight into
 * WallpaperManager. The wallpaperPending flag links those direct writes to the wallpaper-changed
 * receiver.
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
import android.content.res.AssetManager;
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

public class Photogallery_1581335335_8ec03789ba_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

    private static AndromoActivity.ParentLinkChecker parentNavigator = new AndromoActivity.ParentLinkChecker();
    int lastIndex = -1;
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    /**
     * When true, onCreate jumps the pager to the page given by the "index_position" intent extra.
     */
    private boolean readIndexFromIntent = true;
    /**
     * Gates the wallpaper menu item, the wallpaper context-menu entry, setWallpaper and
     * openSetAsIntent.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Set to 2 by checkStoragePermission so the rationale dialog's listener asks with the same
     * code that onRequestPermissionsResult matches in its case 2.
     */
    private int permissionRequestCode;
    /**
     * Registered for wallpaper-changed broadcasts in onCreate and unregistered in onDestroy, so it
     * lives exactly as long as the activity.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * True from the start of a direct WallpaperManager write until the next wallpaper-changed
     * broadcast, or until the asset fails to open.
     */
    private boolean wallpaperPending = false;
    /**
     * Starts from captionsEnabled, is replaced from saved state in onCreate and
     * onRestoreInstanceState, is flipped by the captions menu item, and is handed to every
     * fragment the adapter creates.
     */
    private boolean captionState = captionsEnabled;
    private BitmapCache bitmapCache = null;

    /**
     * Copies the asset at this position into a subfolder of the public Pictures directory under a
     * name that does not clash, and returns its file URI. Returns null when the position has no
     * photo. With asWallpaper the base name is always "wallpaper" and the asset's extension is
     * kept; otherwise the asset's own file name is reused. A failed copy is logged and deleted, and the
     * URI is still returned.
     */
    private Uri exportWallpaper(int position, boolean asWallpaper) {
        // getPhotoPath returns "" for an out-of-range position or an empty resource entry, and the
        // check below then skips the whole export.
        String chosenFile = getPhotoPath(position);
        File wallpaperExportFile = null;

        if (chosenFile != "") {
            Uri wallpaper = Uri.parse(chosenFile);
            if (wallpaper != null) {
                String name = wallpaper.getLastPathSegment();
                // The extension keeps its dot: "sunset.png" gives ".png", and a name without a dot
                // gives "".
                String ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";

                // With asWallpaper set, "sunset.png" becomes name "wallpaper" with ext ".png",
                // while an empty name becomes "wallpaper" with ".jpg".
                if (asWallpaper) {
                    if (name != null && !"".equals(name)) {
                        ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
                        name = "wallpaper";
                    }
                    else {
                        name = "wallpaper";
                        ext = ".jpg";
                    }
                }
                else if (name == null || "".equals(name)) {
                    name = "image";
                    ext = ".jpg";
                }

                File wallpaperDir;
                // API 8 and later ask the platform for the public Pictures directory; older
                // versions build the same Pictures path under the external storage root by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "1000+ AESTHETIC WALLPAPER");
                } else {
                    wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "1000+ AESTHETIC WALLPAPER");
                }

                // The directory and any missing parents are created here. If creation fails,
                // opening the output file throws an IOException, which the catch below handles.
                if (!wallpaperDir.exists()) {
                    wallpaperDir.mkdirs();
                }

                String exportedWallpaperPath = wallpaperDir.getAbsolutePath();
                if (exportedWallpaperPath != null) {
                    exportedWallpaperPath = uniqueFilePath(exportedWallpaperPath, name, ext);
                }

                Uri exportedWallpaperUri;
                if (exportedWallpaperPath != null) {
                    exportedWallpaperUri = Uri.parse(exportedWallpaperPath);
                    if (exportedWallpaperUri != null) {
                        wallpaperExportFile = new File(exportedWallpaperUri.getPath());
                    }
                }
                else {
                    exportedWallpaperUri = null;
                }

                if (wallpaperExportFile != null) {
                    try {
                        // openFd works only on assets stored uncompressed. Any IOException from
                        // opening or copying lands in the catch, which deletes whatever was
                        // written.
                        copyAssetToFile(getResources().getAssets().openFd(chosenFile), wallpaperExportFile);
                        // The scanner broadcast lets gallery apps see the new file and lets
                        // getMediaStoreUri find its row later.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedWallpaperUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        wallpaperExportFile.delete();
                    }
                }

                return exportedWallpaperUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content URI; id 42 gives the external images URI with "/42" appended. With no
     * matching row and an existing file, it inserts a row holding only the path and returns the
     * inserted URI, since the scanner broadcast from exportWallpaper is asynchronous and may not
     * have added the row yet. With no row and no file it returns null.
     */
    private static Uri getMediaStoreUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { filePath }, null);
        // The cursor is closed on the match path before returning and on the no-match path just
        // below, so neither branch leaks it.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        }
        if (cursor != null) cursor.close();
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else {
            return null;
        }
    }

    private static String uniqueFilePath(String basePath, String baseFileName, String ext) {
        String filename = baseFileName + ext;
        File file = new File(basePath, filename);
        int counter = 0;
        while (file.exists()) {
            counter++;
            filename = baseFileName + counter + ext;
            file = new File(basePath, filename);
        }
        return "file://" + basePath + File.separator + filename;
    }

    /**
     * Both wallpaper menu actions start here. With write permission already granted, the current
     * page is set as wallpaper at once. Otherwise permission is requested, after a rationale
     * dialog when the system asks for one. onRequestPermissionsResult then continues with
     * setWallpaper if the user grants it.
     */
    private void checkStoragePermission() {
        permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String message = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dlg, int btn) {
                        // Only the OK button leads to the request; Cancel closes the dialog and
                        // the wallpaper action is dropped.
                        if (btn == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1581335335_8ec03789ba_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };
                showPermissionRationale(message, listener);
            }
            else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        }
        else {
            setWallpaper(pager.getCurrentItem());
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581335335_8ec03789ba_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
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
     * instantiateItem returns the fragment the adapter already holds for the position or creates
     * one through getItem, and the override records it in the weak-reference map. The range check
     * drops the position+1 that onPageScrolled passes on the last page.
     */
    private void updateFragmentCaptions(int fragmentIndex, boolean captionsVisible, boolean animate) {
        if (fragmentIndex >= 0 && fragmentIndex < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment)pagerAdapter.instantiateItem(pager, fragmentIndex);
            if (fragment != null) {
                fragment.setCaptionVisible(captionsVisible, animate);
            }
        }
    }

    /**
     * Streams the asset into destination through an 8 KB buffer, replacing any existing content.
     * An IOException from copying or closing is printed and rethrown, so exportWallpaper can
     * delete the file.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));
            // read returns -1 at end of stream, and only len bytes are written each pass, so the
            // last partly filled buffer adds no stray bytes.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw (e);
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw (e);
            }
        }
    }

    /**
     * One listener serves both buttons and tells them apart by the button id it receives.
     */
    private void showPermissionRationale(String message, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the asset into app-private storage under a millisecond-timestamp name that keeps the
     * asset's extension, such as 1234567890123.png, then attaches it as EXTRA_STREAM using a URI
     * from FileProviderWrapper for the package's ".provider" authority. Returns null when sharing
     * is off, when the position has no photo, or when any step throws. Each share writes a new
     * copy.
     */
    private Intent createShareIntent(int position) {
        if (shareEnabled) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");

            String chosenFile = getPhotoPath(position);
            if (chosenFile != "") {
                String ext = chosenFile.contains(".") ? chosenFile.substring(chosenFile.lastIndexOf(".")) : "";
                String tempFileName = String.valueOf(System.currentTimeMillis()) + ext;

                File tempFile = new File(getFilesDir(), tempFileName);

                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = getAssets().open(chosenFile);
                    byte[] buffer = new byte[1024];
                    fos = new FileOutputStream(tempFile);
                    int readBytes = 0;
                    while ((readBytes = is.read(buffer, 0, 1024)) > 0) {
                        fos.write(buffer, 0, readBytes);
                    }
                    fos.close();
                    is.close();

                    // share the temporary copy through the file provider with read access granted
                    Uri fileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tempFile);
                    // The file sits in private storage, so the receiving app can read it only
                    // through this URI grant.
                    share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    share.putExtra(Intent.EXTRA_STREAM, fileUri);
                }
                catch (Exception e) {
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                    return null;
                }

                return share;
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled with share_using. A null from
     * createShareIntent is passed on, which is why both callers check before starting it.
     */
    private Intent createShareChooser(int position) {
        if (shareEnabled) {
            Intent result = createShareIntent(position);
            if (result != null) {
                return Intent.createChooser(result, getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a pager position to an asset path: an entry "a.jpg" becomes
     * "Photogallery_1581335335_8ec03789ba/gallery_4/a.jpg". An out-of-range position or an empty
     * entry returns "", which callers test for. getItem builds the same prefix on its own.
     */
    private String getPhotoPath(int position) {
        Resources res = getResources();

        String[] photoPaths = res.getStringArray(R.array.Photogallery_1581335335_8ec03789ba_photo_files);
        if (position >= 0 && position < photoPaths.length) {
            String file = photoPaths[position];
            if (!"".equals(file)) {
                return "Photogallery_1581335335_8ec03789ba"+ "/gallery_4/" + file;
            }
        }

        return "";
    }

    /**
     * Uses the system chooser on API 9 and up, or when WallpaperHelper.isChooserSupported() is true;
     * otherwise the asset stream is written straight to WallpaperManager. wallpaperPending is set
     * before the write so WallpaperChangeReceiver can report success, and it is cleared again when
     * the asset cannot be opened.
     */
    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                openSetAsIntent(position);
            }
            else {
                String file = getPhotoPath(position);
                if (file != "") {
                    try {
                        wallpaperPending = true;
                        AssetManager am = getResources().getAssets();
                        InputStream is = am.open(file);
                        WallpaperManager wm = WallpaperManager.getInstance(this);
                        wm.setStream(is);
                        is.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo to public Pictures storage, resolves a MediaStore content URI for the
     * copy, and offers an ACTION_ATTACH_DATA chooser so the user picks the app that applies it.
     * This path leaves wallpaperPending unset, so no success toast follows unless the fallback
     * below writes the wallpaper directly.
     */
    private void openSetAsIntent(int position) {
        if (wallpaperEnabled) {
            String file = getPhotoPath(position);
            if (file != "") {

                // wallpaperEnabled is always true inside this block, so the export always uses the
                // "wallpaper" base name, with a counter added when earlier exports exist.
                Uri wallpaper = exportWallpaper(position, wallpaperEnabled);
                Uri wallpaperUri = getMediaStoreUri(this, new File(wallpaper.getPath()));

                // A null URI means the exported file does not exist, for example after a failed
                // copy was deleted, and then nothing happens.
                if (wallpaperUri != null) {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(wallpaperUri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    // The chooser's target app gets read and write access to the content URI
                    // through these grants.
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    try {
                        startActivity(chooser);
                    }
                    catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        }
                        else {
                            try {
                                if (file != "") {
                                    try {
                                        // Set before the write so the receiver shows the success
                                        // toast when the broadcast arrives; the catch clears it
                                        // again if the asset cannot be opened.
                                        wallpaperPending = true;
                                        AssetManager am = getResources().getAssets();
                                        InputStream is = am.open(file);
                                        WallpaperManager wm = WallpaperManager.getInstance(this);
                                        wm.setStream(is);
                                        is.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException ioException) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException ignored) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Items for disabled features are removed from the inflated menu. The share item is added in
     * code with its icon and shown in the action bar when there is room.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Context items are told apart by the group id given in onCreateContextMenu, 1 for wallpaper
     * and 3 for share, because every item id there is 0. Group 2 is consumed without action, and
     * anything else goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1: {
                    if (wallpaperEnabled) {
                        // Runs through the permission check, which ends in setWallpaper for the
                        // current page once write access is granted.
                        checkStoragePermission();
                    }
                    return true;
                }
                case 3: {
                    if (shareEnabled) {
                        Intent share = createShareChooser(position);
                        if (share != null) {
                            startActivity(share);
                        }
                    }
                    return true;
                }
                case 2: {
                    return true;
                }
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.set_as_wallpaper: {
                checkStoragePermission();
                return true;
            }
            case R.id.share: {
                Intent share = createShareChooser(pager.getCurrentItem());
                if (share != null) {
                    startActivity(share);
                }
                return true;
            }
            // The current page is updated with animate set and other live pages silently. Pages no
            // longer held pick up captionState when getItem recreates them.
            case R.id.captions: {
                // The new value also reaches onSaveInstanceState, so it outlives rotation.
                captionState = !captionState;

                int currentFragmentIndex = pager.getCurrentItem();
                updateFragmentCaptions(currentFragmentIndex, captionState, true);

                // Positions whose reference was cleared by destroyItem or collected yield null and
                // are skipped. The current page is skipped too, since it was already updated with
                // animation.
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    Fragment cached = null;
                    WeakReference<Fragment> ref = pagerAdapter.fragments.get(i);
                    if (ref != null) {
                        cached = ref.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i != currentFragmentIndex && fragment != null) {
                        fragment.setCaptionVisible(captionState, false);
                    }
                }
                return true;
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentNavigator.isReachable(this, "material");
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart; any other style id is returned
     * unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        if (result == R.style.DetailOverrides_UnpinnedNoImage)
            return R.style.DetailOverrides_PinnedNoImage;

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1581335335_8ec03789ba_activity_title);

        // A missing "CaptionState" key defaults to true, and a fresh launch uses captionsEnabled.
        // This runs before the adapter exists, so the first fragments get the right value.
        captionState = (savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled);

        bitmapCache = BitmapCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages; at density 2.0 that is 32 px.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);
        if (readIndexFromIntent) {
            int index = -1;
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // A missing extra yields -1, which leaves the pager on page 0. A valid index is
                // selected without a smooth scroll.
                index = bundle.getInt("index_position", -1);
            }
            if (index != -1) {
                pager.setCurrentItem(index, false);
            }
        }
        // Load ad
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        // The same content ad placement is loaded again in onDelayedAdLoad.
        AdLoader.loadAd(this, contentAdLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        // Group ids 1 and 3 are what onContextItemSelected switches on; each item id is 0.
        if (wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Stored under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the same key as onCreate, with the same default of true when the key is
            // absent.
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate, so the receiver stops getting
        // broadcasts once the activity is destroyed.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final String[] permissions, int[] grantResults) {
        // Case 2 matches the code used by checkStoragePermission, and other codes go to the
        // superclass. An empty grant array, as on a cancelled request, does nothing.
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pager.getCurrentItem());
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        // Load ad
        super.onDelayedAdLoad();
        LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, contentAdLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        // The newly selected page is set to captionState without animation.
        updateFragmentCaptions(position, captionState, false);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag, the page at position and the one to its right can both be on screen, so
        // both get the current caption state.
        updateFragmentCaptions(position, captionState, false);
        updateFragmentCaptions(position + 1, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state) {}

    /**
     * The page count is the length of the photo-files array. getItem indexes the titles and
     * captions arrays at the same position, so each needs at least as many entries.
     * instantiateItem and destroyItem keep the weak-reference map that the captions toggle walks.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        // weak references to the fragments currently instantiated by the adapter
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // Clears the reference but keeps the map key, so the captions loop finds a null
            // fragment and skips it.
            WeakReference<Fragment> ref = fragments.get(position);
            if (ref != null) {
                ref.clear();
            }
        }

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            Resources res = getResources();
            // The array is read from resources on each call rather than cached.
            return res.getStringArray(R.array.Photogallery_1581335335_8ec03789ba_photo_files).length;
        }

        @Override
        public Fragment getItem(int itemPosition) {
            Resources res = getResources();
            if (res != null) {
                String[] photoPaths = res.getStringArray(R.array.Photogallery_1581335335_8ec03789ba_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1581335335_8ec03789ba_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1581335335_8ec03789ba_photo_captions);

                if (photoPaths != null && photoTitles != null && photoCaptions != null) {
                    // The path gets the same folder prefix as getPhotoPath. The current
                    // captionState sets the initial caption visibility, and one bitmapCache is
                    // shared by all fragments.
                    return PhotoViewerFragment.newInstance("Photogallery_1581335335_8ec03789ba" + "/gallery_4/" + photoPaths[itemPosition],
                            photoTitles[itemPosition],
                            photoCaptions[itemPosition],
                            captionState,
                            bitmapCache);
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object obj = super.instantiateItem(container, position);
            if (obj != null) {
                // The cast holds because getItem creates only PhotoViewerFragment instances.
                PhotoViewerFragment fgt = (PhotoViewerFragment) obj;
                WeakReference<Fragment> ref = fragments.get(position);
                // Any older reference for the position is cleared before it is replaced, so the
                // map holds at most one entry per position.
                if (ref != null) {
                    ref.clear();
                }
                fragments.put(position, new WeakReference<Fragment>(fgt));
            }
            return obj;
        }
    }

    /**
     * Listens for wallpaper-changed broadcasts but shows the success toast only while
     * wallpaperPending is set, so changes made through the chooser path or by other apps stay
     * silent. Clearing the flag keeps it to one toast per direct write.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
