/*
 * Shows a swipeable gallery of photos bundled as app assets, one page per entry in a string array,
 * and lets the user set the current photo as the wallpaper or share it. The nested adapter builds
 * a viewer fragment for each page from three parallel arrays (file, title, caption) and keeps weak
 * references so that turning captions on or off reaches the fragments that are still alive. A
 * wallpaper request first checks the storage permission. It then copies the asset into a public
 * Pictures subfolder, finds or adds its MediaStore row and offers an ATTACH_DATA chooser, with a
 * direct WallpaperManager stream as the fallback. Sharing copies the asset into private app
 * storage and sends it through a FileProvider URI. Caption visibility survives recreation under
 * the "CaptionState" key, and a receiver registered in onCreate and unregistered in onDestroy
 * reports a completed direct wallpaper set.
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

public class Photogallery_1581327723_a629c9bf1c_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {
    
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;
    int selectedIndex = -1;
    /**
     * Set to 2 just before each permission request; onRequestPermissionsResult matches that same
     * value to resume setting the wallpaper.
     */
    private int permissionRequestCode;

    /**
     * When true, onCreate opens the pager at the "index_position" extra of the launching intent,
     * if that extra is present.
     */
    private boolean useIntentIndex = true;
    /**
     * Read once when the activity is constructed; it gates the options and context menu entries
     * and both wallpaper methods.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Final so that the instance registered in onCreate is the same one unregistered in onDestroy.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager.setStream call and cleared on failure or by the
     * receiver. The chooser path never sets it, so a wallpaper applied through another app
     * produces no toast here.
     */
    private boolean wallpaperSetPending = false;
    /**
     * Overwritten in onCreate from saved state, or from captionsEnabled on a fresh start, and
     * flipped by the captions menu item.
     */
    private boolean captionsShown = captionsEnabled;
    /**
     * Stays null until onCreate; the adapter hands it to every fragment it creates, so the adapter
     * must not build pages before onCreate assigns it.
     */
    private BitmapCache bitmapCache = null;

    /**
     * Static, so every instance of this activity shares one checker; isParentReachable is its only
     * user here.
     */
    private static AndromoActivity.ParentLinkChecker navigationHelper = new AndromoActivity.ParentLinkChecker();

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Toasts only while a direct set started by this activity is outstanding, then resets
            // the flag so a later unrelated wallpaper change shows nothing.
            if (wallpaperSetPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperSetPending = false;
            }
        }
    }
    /**
     * The state pager adapter can destroy and later recreate fragments for pages away from the
     * current one, so fragmentRefs records which fragment currently backs each position.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Keyed by page position. Destroyed pages have their reference cleared rather than
         * removed, so get() on such an entry yields null, and weak references never keep a
         * destroyed fragment alive.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();
    
        @Override
        public final Fragment getItem(int position) {
            PhotoViewerFragment fragment = null;

            Resources resources = getResources();
            if (resources != null) {
                // The three arrays are indexed by the same position. getCount uses the length of
                // the files array, so the titles and captions arrays need at least as many entries
                // or indexing them throws.
                String[] photoFiles = resources.getStringArray(R.array.Photogallery_1581327723_a629c9bf1c_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1581327723_a629c9bf1c_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1581327723_a629c9bf1c_photo_captions);
                if (photoFiles != null
                        && photoTitles != null
                        && photoCaptions != null) {
                    // The path is relative to the assets root; a files entry "sunset.png" becomes
                    // the gallery_0 subfolder path ending in "/sunset.png".
                    String imagePath = "Photogallery_1581327723_a629c9bf1c/gallery_0/" + photoFiles[position];
                    String imageTitle = photoTitles[position];
                    String captionText = photoCaptions[position];
                    fragment = PhotoViewerFragment.newInstance(imagePath, imageTitle, captionText, captionsShown, bitmapCache);
                }
            }

            // Null only when resources or one of the arrays is unavailable.
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);

            // Clearing the reference after the base class removes the fragment keeps the captions
            // loop in onOptionsItemSelected from touching a page that is gone.
            WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
            if (fragmentRef != null) {
                fragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The base class returns the fragment already added for this position, or builds one
            // through getItem. updatePageFragment relies on this to reach live pages, and the cast
            // below assumes every page is a PhotoViewerFragment.
            Object fragment = super.instantiateItem(container, position);

            if (fragment != null) {
                PhotoViewerFragment viewerFragment = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> fragmentRef = fragmentRefs.get(position);
                // Any older reference for the position is cleared before being replaced, so each
                // position maps to the latest fragment only.
                if (fragmentRef != null) {
                    fragmentRef.clear();
                }

                fragmentRefs.put(position, new WeakReference<Fragment>(viewerFragment));
            }

            return fragment;
        }
    
        @Override
        public final int getCount() {
            // Read from resources on every call, so the page count always matches the photo files
            // array.
            return getResources().getStringArray(R.array.Photogallery_1581327723_a629c9bf1c_photo_files).length;
        }

    }

    /**
     * Returns "" for a negative or out-of-range position or an empty array entry, and every caller
     * checks for "" before using the path; for example, position 5 with three files gives "".
     */
    private String getPhotoAssetPath(int position) {
        String assetPath = "";

        String[] photoFiles = getResources().getStringArray(R.array.Photogallery_1581327723_a629c9bf1c_photo_files);
        if (position >= 0 && position < photoFiles.length && !"".equals(photoFiles[position])) {
            assetPath = "Photogallery_1581327723_a629c9bf1c/gallery_0/" + photoFiles[position];
        }

        return assetPath;
    }

    private void setWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        //noinspection ConstantConditions
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isChooserSupported()) {
            launchSetAsWallpaper(position);
        } else {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                try {
                    // Raised before setStream so the wallpaper-changed broadcast that follows
                    // finds it set and shows the success toast.
                    wallpaperSetPending = true;
                    InputStream inputStream = getResources().getAssets().open(assetPath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    manager.setStream(inputStream);
                    inputStream.close();
                    getActivityTitleForAnalytics();
                }
                catch (IOException exc) {
                    wallpaperSetPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Exports the photo to public storage, resolves a MediaStore content URI for it and offers the
     * system "attach data" chooser so another app can apply it as wallpaper.
     */
    private void launchSetAsWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            // wallpaperEnabled is true here because of the check above, so the copy is saved under
            // the base name "wallpaper".
            Uri imageUri = this.exportPhoto(position, wallpaperEnabled);

            File imageToExportFile = new File(imageUri.getPath());
            // The chooser receives a MediaStore content URI rather than a file path. If the copy
            // was not written, the lookup returns null and nothing is launched.
            Uri mediaStoreUri = getMediaStoreUri(this, imageToExportFile);

            if (mediaStoreUri != null) {
                Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);

                attachIntent.setDataAndType(mediaStoreUri, "image/*");
                attachIntent.putExtra("mimeType", "image/*");
                attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                attachIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                Intent attachChooserIntent =
                        Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
                // The chooser is started in a new task.
                attachChooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(attachChooserIntent);
                }
                catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                        return;
                    }

                    try {
                        String assetPath2 = getPhotoAssetPath(position);
                        if (assetPath2 != "") {
                            try {
                                wallpaperSetPending = true;
                                InputStream inputStream = getResources().getAssets().open(assetPath2);
                                WallpaperManager manager = WallpaperManager.getInstance(this);
                                manager.setStream(inputStream);
                                inputStream.close();
                                getActivityTitleForAnalytics();
                            }
                            catch (IOException exc) {
                                wallpaperSetPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException ignore) { }
                }
            }
        }
    }

    /**
     * Looks up the image by its absolute path in the DATA column. An existing row gives a content
     * URI built from its _ID; for example, _ID 42 yields the external images URI with "/42"
     * appended. Otherwise a file on disk gets a new row holding only DATA, and a missing file
     * gives null.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String selectedImagePath = imageFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { selectedImagePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            int value = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(value));
        }
        // The cursor is closed on both the found and the not-found paths.
        if (cursor != null) cursor.close();
        if (imageFile.exists()) {
            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.DATA, selectedImagePath);
            return resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        else {
            return null;
        }
    }

    private static String uniqueFileUri(String basePath, String baseFileName, String extension) {
        int fileNameCounter = 0;
        String fileNameToUse = baseFileName + extension;
        File file = new File(basePath, fileNameToUse);
        while (file.exists()) {
            ++fileNameCounter;
            fileNameToUse = baseFileName + fileNameCounter + extension;
            file = new File(basePath, fileNameToUse);
        }
        return "file://" + basePath + File.separator + fileNameToUse;
    }

    /**
     * @param position index of the asset
     * @param isActualWallpaper true to save the file under the name "wallpaper"
     * @return Uri of saved file
     */
    private Uri exportPhoto(int position, boolean isActualWallpaper) {
        // Null when the asset path is empty. Otherwise this is the target URI, which stays set
        // even when the copy below fails and the file is deleted; getMediaStoreUri then sees no
        // file and returns null.
        Uri outputUri = null;
        String assetPath = getPhotoAssetPath(position);
        if (assetPath != "") {
            // Parsing the relative asset path only serves to extract its last segment, the file
            // name.
            Uri inputUri = Uri.parse(assetPath);
            if (inputUri != null) {
                String targetFileName = inputUri.getLastPathSegment();
                // A name without a '.' has no extension. For "sunset.png" the extension is ".png".
                String targetFileExtension = targetFileName.contains(".") ? targetFileName.substring(targetFileName.lastIndexOf(".")) : "";
                // For wallpaper the name is replaced and the extension kept: "sunset.png" becomes
                // "wallpaper.png", or "wallpaper1.png" if that name is taken. Otherwise the
                // original name is kept, and an empty name falls back to "image.jpg".
                if (isActualWallpaper) {
                    if (targetFileName == null || "".equals(targetFileName)) {
                        targetFileName = "wallpaper";
                        targetFileExtension = ".jpg";
                    }
                    else {
                        targetFileExtension = targetFileName.contains(".") ? targetFileName.substring(targetFileName.lastIndexOf(".")) : "";
                        targetFileName = "wallpaper";
                    }
                }
                else if (targetFileName == null || "".equals(targetFileName)) {
                    targetFileName = "image";
                    targetFileExtension = ".jpg";
                }

                File targetPictureFolder;
                // Both branches end in the same named subfolder of Pictures: the public-directory
                // API from API 8, and a path built by hand under the external storage root before
                // that.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    String subfolderPath = File.separator + "1000+ AESTHETIC WALLPAPER";
                    targetPictureFolder = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), subfolderPath);
                }
                else {
                    String picturesPath = File.separator + "Pictures" + File.separator + "1000+ AESTHETIC WALLPAPER";
                    targetPictureFolder = new File(Environment.getExternalStorageDirectory() + picturesPath);
                }

                if (!targetPictureFolder.exists()) {
                    // The result of mkdirs is not checked; if the folder cannot be made, the copy
                    // throws and the catch below removes the file.
                    targetPictureFolder.mkdirs();
                }

                // The absolute path feeds uniqueFileUri, whose file URI is parsed back into a File
                // here so a later photo never overwrites an earlier export.
                String basePath = targetPictureFolder.getAbsolutePath();
                String uniqueOutputPath = null;
                if (basePath != null) {
                    uniqueOutputPath = uniqueFileUri(basePath, targetFileName, targetFileExtension);
                }

                File outputFile = null;
                if (uniqueOutputPath != null) {
                    outputUri = Uri.parse(uniqueOutputPath);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        Resources resources = getResources();
                        // openFd works only for assets stored uncompressed in the package; a
                        // compressed asset makes it throw, and the catch deletes the partial file.
                        copyAssetToFile(resources.getAssets().openFd(assetPath), outputFile);
                        // Asks the media scanner to index the new file so MediaStore and gallery
                        // apps can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", outputUri));
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                    }
                }
            }
        }

        return outputUri;
    }

    /**
     * Copies through buffered streams in 8 KB chunks until read returns -1. Both streams are
     * closed in finally, input first, and any IOException is printed and rethrown so exportPhoto
     * can delete the target.
     */
    private static void copyAssetToFile(AssetFileDescriptor inAsset, File target) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            int readLength;
            inputStream = new BufferedInputStream(inAsset.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(target));
            while ((readLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLength);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Writing the export to public storage needs WRITE_EXTERNAL_STORAGE. If it is granted, the
     * current page is set at once; otherwise the request goes out either directly or after a
     * rationale dialog, and the outcome resumes in onRequestPermissionsResult under code 2.
     */
    private void checkPermissionAndSetWallpaper() {
        permissionRequestCode = 2; /* for WALLPAPER */
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1581327723_a629c9bf1c_Content.this,
                                    new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                        }
                    }
                };
                String rationale = getString(R.string.file_save_permission_request);
                // Both dialog buttons share one listener, and only the positive button triggers
                // the request; cancel simply closes the dialog.
                showPermissionRationale(rationale, listener);
            }
            else {
                ActivityCompat.requestPermissions(this,
                        new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
            }
        }
        else {
            setWallpaper(pager.getCurrentItem());
        }
    }
    
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener listener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(rationale)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener)
                .create().show();
    }

    @Override
    public final void onPageScrollStateChanged(int state) {

    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // While dragging, the page at position and the one after it can both be on screen, so both
        // get the current caption state without animation. updatePageFragment ignores position + 1
        // past the last page.
        updatePageFragment(position, captionsShown, false);
        updatePageFragment(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activeView = null;
        updatePageFragment(position, captionsShown, false);
    }

    /**
     * Applies caption visibility to the fragment at a position, fetched or created through
     * instantiateItem. Positions outside 0 to getCount() - 1 are ignored.
     */
    private void updatePageFragment(int position, boolean captionVisible, boolean animate) {
        if (position >= 0 && position < pagerAdapter.getCount()) {
            PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(captionVisible, animate);
            }
        }
    }

    /**
     * Copies the asset into the app's private files directory, then shares it through the
     * FileProvider authority "<package>.provider" with read permission granted. Returns null when
     * sharing is off, the path is empty or any step throws.
     */
    private Intent createShareIntent(int position) {
        Intent shareIntent = null;

        if (shareEnabled) {
            shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");

            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                String extension = assetPath.contains(".") ? assetPath.substring(assetPath.lastIndexOf(".")) : "";
                // A timestamp name keeps the original extension; a ".jpg" asset becomes
                // "<millis>.jpg", so repeated shares write separate files.
                String fileName = System.currentTimeMillis() + extension;
                File sharedFile = new File(getFilesDir(), fileName);

                InputStream is = null;
                FileOutputStream fos = null;
                try {
                    is = getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    int bytesRead;
                    fos = new FileOutputStream(sharedFile);
                    // Copies in 1 KB chunks until read returns 0 or -1.
                    while ((bytesRead = is.read(buffer, 0, buffer.length)) > 0) {
                        fos.write(buffer, 0, bytesRead);
                    }
                    fos.close();
                    is.close();

                    Uri uriForFile = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", sharedFile);
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uriForFile);
                }
                catch (Exception e) {
                    try {
                        if (fos != null) fos.close();
                        if (is != null) is.close();
                    } catch (IOException ignored) {
                    }
                    // A null intent makes createShareChooser return null, so the callers start
                    // nothing.
                    shareIntent = null;
                }
            }
            else {
                shareIntent = null;
            }
        }

        return shareIntent;
    }
    
    /**
     * Wraps the share intent in a titled chooser, or returns null if sharing is disabled or the
     * intent could not be built.
     */
    private Intent createShareChooser(int position) {
        Intent shareChooser = null;

        if (shareEnabled) {
            Intent intent = createShareIntent(position);
            if (intent != null) {
                shareChooser = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }

        return shareChooser;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
        case 2: /* WALLPAPER */
        {
            // grantResults can be empty when the permission request is interrupted, so the length
            // is checked before reading the first result.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(pager.getCurrentItem());
            }
            break;
        }
        default: super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
    }

    /**
     * Both entries use item id 0, so onContextItemSelected dispatches on group id: 1 for wallpaper
     * and 3 for share.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);

        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled) {
            menu.add(1/* wallpaper */, 0/* itemId */, 0 /* order */, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3/* share */, 0/* itemId */, 0 /* order */, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = pager.getCurrentItem();
        if (position != -1) {
            switch (item.getGroupId()) {
                case 1 : /* wallpaper */ {
                    if (wallpaperEnabled) {
                        checkPermissionAndSetWallpaper();
                    }
                    return true;
                }
                // No entry with group 2 is added above; such an item is consumed with no action.
                case 2 : {
                    return true;
                }
                case 3 : /* share */ {
                    if (shareEnabled) {
                        Intent shareChooser = createShareChooser(position);
                        if (shareChooser != null) {
                            startActivity(shareChooser);
                        }
                    }
                    return true;
                }
            }
            // Groups other than 1, 2 and 3 go to the base class.
            return super.onContextItemSelected(item);
        }
        else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Caption state and the bitmap cache are set before the adapter is attached, so the first
        // fragments it builds receive the right values.
        super.onCreate(savedInstanceState);

        setToolbarTitle(R.string.Photogallery_1581327723_a629c9bf1c_activity_title);

        if (savedInstanceState != null) {
            // A bundle without the key defaults to captions shown.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            captionsShown = captionsEnabled;
        }
        
        bitmapCache = BitmapCache.getInstance(this);
        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);
        
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        
        pager = findViewById(R.id.pager);
        
        // Converts a 16dp gap between pages to pixels; at a density of 2.0 this gives 32 px.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setAdapter(pagerAdapter);
        pager.setOnPageChangeListener(this);

        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int position = -1;
            if (extras != null) {
                position = extras.getInt("index_position", -1);
            }
            if (position != -1) {
                // Jumps to the requested photo without a scroll animation.
                pager.setCurrentItem(position, false);
            }
        }
        
        // Loads an ad into the content ad layout; onDelayedAdLoad repeats the same call later.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);
    }
    
    @Override
    public void onStart() {
        super.onStart();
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
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout),
                AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the broadcast is not delivered after this.
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Saved under the same key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", captionsShown);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Reads the saved caption state before the base restore runs, defaulting to shown when
            // the key is missing.
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            // Both the wallpaper action and the context menu go through the permission check.
            case R.id.set_as_wallpaper : { checkPermissionAndSetWallpaper(); return true; }
            case R.id.share : {
                Intent shareChooser = createShareChooser(pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                return true;
            }
            case R.id.captions : {
                // The current page animates its caption change; every other live page is switched
                // without animation in the loop below.
                captionsShown = !captionsShown;
                int position = pager.getCurrentItem();
                updatePageFragment(position, captionsShown, true);

                // Only fragments the adapter still holds are updated; others pick up the state when created
                for (int i = 0; i < pagerAdapter.getCount(); ++i) {
                    Fragment cachedFragment = null;
                    WeakReference<Fragment> fragmentRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragmentRef != null) {
                        cachedFragment = fragmentRef.get();
                    }
                    // Null when the position was never created or its fragment was destroyed; the
                    // inner check skips those entries.
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cachedFragment;
                    if (i != position) {
                        if (fragment != null) {
                            fragment.setCaptionVisible(captionsShown, false);
                        }
                    }
                }

                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        // Inflates the menu, removes the captions and wallpaper entries when they are disabled,
        // then adds share at runtime under R.id.share so the share case of onOptionsItemSelected
        // handles it.
        inflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null) {
            if (!captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }

        if (shareEnabled) {
            MenuItem share = menu.add(Menu.NONE, R.id.share, Menu.NONE, R.string.options_menu_share);
            if (share != null) {
                share.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                if (share != null) {
                    share.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    share.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // The analytics title is the same string resource that onCreate uses for the toolbar.
        return getString(R.string.Photogallery_1581327723_a629c9bf1c_activity_title);
    }
    
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The parent activities are listed in a string array resource.
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Reachability is decided by the shared static checker with the "material" argument.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each unpinned detail style to its pinned counterpart, with or without a background
        // image, and returns any other style unchanged.
        int detailOverridesResId = super.getDetailOverridesResId();
        if (detailOverridesResId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (detailOverridesResId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        else {
            return detailOverridesResId;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
