/*
 * Pages through a fixed list of photos bundled in the app's assets and lets the user share the
 * current photo, set it as wallpaper or toggle captions from the options or context menu.
 * PhotoPagerAdapter builds one PhotoViewerFragment per position from three parallel string arrays
 * and keeps weak references to the fragments it hands out, so the caption toggle can reach pages
 * that are still alive. A wallpaper request goes through checkStoragePermissionAndSet, which
 * either asks for WRITE_EXTERNAL_STORAGE (the answer comes back to onRequestPermissionsResult
 * under request code 2) or calls setWallpaper. setWallpaper either streams the asset to
 * WallpaperManager or copies it into public Pictures, registers the copy with MediaStore and
 * offers an ATTACH_DATA chooser. The wallpaperPending flag is raised before a direct stream write
 * and cleared by WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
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
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * Detail activity that hosts the photo pager and listens to its page changes itself, so caption
 * state can be pushed to pages as they scroll into view.
 */
public class Photogallery_1581334795_565f334fc1_Content
    extends AndromoActivity
    implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so one checker is shared by every instance of this activity; isParentReachable
     * queries it with the "material" key.
     */
    private static AndromoActivity.ParentLinkChecker parentChecker = new AndromoActivity.ParentLinkChecker();
    PhotoPagerAdapter pagerAdapter;
    int lastPosition = -1;
    /**
     * Created in the constructor so that the receiver already exists when onCreate registers it
     * and onDestroy unregisters the same object.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * True only between starting a direct WallpaperManager write and the next wallpaper-changed
     * broadcast or an IOException; the chooser path never sets it.
     */
    private boolean wallpaperPending;
    /**
     * Set to 2 before each request, and onRequestPermissionsResult compares against the literal 2,
     * so both values have to change together.
     */
    private int storagePermissionRequestCode;
    PhotoViewPager viewPager;
    /**
     * When true, onCreate opens the pager at the "index_position" intent extra instead of the
     * first page.
     */
    private boolean restorePosition = true;
    /**
     * Read once at construction; it gates the wallpaper menu entries and makes both wallpaper
     * methods return early.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * Starting caption state, and also whether onCreateOptionsMenu keeps the captions toggle at
     * all.
     */
    private boolean captionsDefault = true;
    /**
     * Current caption state; it is saved under "CaptionState" and handed to every fragment that
     * getItem creates.
     */
    private boolean captionsShown;
    /**
     * Null until onCreate fetches the instance, and getItem only runs after that, so every
     * fragment receives the same cache.
     */
    private BitmapCache bitmapCache = null;

    public Photogallery_1581334795_565f334fc1_Content()
    {
        wallpaperReceiver = new WallpaperReceiver();
        wallpaperPending = false;
        captionsShown = captionsDefault;
    }

    private Uri copyPhotoToPictures(int position, boolean isWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        if(assetPath != "") {
            Uri uri = Uri.parse(assetPath);
            String fileName = null;
            if(uri != null) {
                fileName = uri.getLastPathSegment();
                // The extension starts at the last dot, so "a.b.jpg" gives ".jpg" and a name
                // without a dot gives "".
                String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                if(isWallpaper) {
                    // A Uri with no last segment gets a default name with a .jpg extension, in
                    // both modes.
                    if(fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        ext = ".jpg";
                    } else {
                        ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                        fileName = "wallpaper";
                    }
                } else if(fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    ext = ".jpg";
                }
                File dir;
                // API 8 and later ask the platform for the public Pictures directory; older builds
                // put the same path together by hand under the external storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "1000+ AESTHETIC WALLPAPER");
                } else {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "1000+ AESTHETIC WALLPAPER");
                }
                // Creates the folder and any missing parents before uniqueFileName checks which
                // names are already taken.
                if(!dir.exists()) {
                    dir.mkdirs();
                }
                String dirPath = dir.getAbsolutePath();
                String filePath = null;
                if(dirPath != null) {
                    filePath = uniqueFileName(dirPath, fileName, ext);
                }
                File dstFile = null;
                Uri dstUri = null;
                if(filePath != null) {
                    dstUri = Uri.parse(filePath);
                    if(dstUri != null) {
                        dstFile = new File(dstUri.getPath());
                    }
                }
                if(dstFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package; for
                        // other assets it throws, and the catch below removes the destination
                        // file.
                        AssetFileDescriptor afd = getResources().getAssets().openFd(assetPath);
                        copyAsset(afd, dstFile);
                        // Asks the media scanner to index the new file so it appears in gallery
                        // apps and in the MediaStore lookup that setAsWallpaper makes next.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // Deletes whatever part of the file was written before the failure.
                        dstFile.delete();
                    }
                }

                return dstUri;
            }
        }

        return null;
    }

    /**
     * Resolves a file to a MediaStore images Uri. An existing row whose DATA column equals the
     * absolute path gives EXTERNAL_CONTENT_URI plus its _ID, for example ".../images/media/42" for
     * id 42. Otherwise, if the file exists, a new row with only DATA is inserted and the insert's
     * result is returned. A missing file gives null.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Uri url;
        ContentResolver cr = context.getContentResolver();
        url = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Images.Media.DATA;

        String[] selectionArgs=new String[]{filePath};
        // The path goes in as a bound argument to "_data=? ", so quotes or other special
        // characters in it need no escaping.
        selection+="=? ";

        String projection[] = new String[]{MediaStore.Images.Media._ID};

        Cursor c= cr.query(url, projection, selection, selectionArgs, null);
        if  ((c!=null)&& c.moveToFirst()) {
            int id=c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // Closes the cursor on the path where no row was found as well; the matching path closed
        // it before returning.
        if(c != null) c.close();
        if(imageFile.exists()) {

            ContentValues values=new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    // Appends a counter to the name until no file with that name exists in the directory.
    private static String uniqueFileName(String dirPath, String baseName, String ext) {
        // Example: with wallpaper.jpg and wallpaper1.jpg present, the loop tries "wallpaper.jpg",
        // then "wallpaper1.jpg", then stops at "wallpaper2.jpg". The counter is pre-incremented,
        // so the first suffix is 1.
        String fileName = null;
        fileName = baseName + ext;
        int suffix = 0;
        File file;
        for(file = new File(dirPath, fileName); file.exists(); file = new File(dirPath, fileName))
            fileName = baseName + ++suffix + ext;

        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Streams the asset to dst in 8 KB chunks until read returns -1. Errors are logged and
     * rethrown so that copyPhotoToPictures can delete the destination. Closing the buffered output
     * stream in the finally block flushes its last chunk to disk.
     */
    private static void copyAsset(AssetFileDescriptor afd, File dst) throws IOException {
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            byte buf[] = new byte[8192];
            bis = new BufferedInputStream(afd.createInputStream());
            bos = new BufferedOutputStream(new FileOutputStream(dst));
            do {
                int b = bis.read(buf);
                if(b == -1)
                    break;
                bos.write(buf, 0, b);
            } while(true);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if(bis != null) {
                    bis.close();
                }
                if(bos != null) {
                    bos.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
                throw ioe;
            }
        }
    }

    /**
     * Goes one of three ways: with the permission already granted it sets the wallpaper at once;
     * after an earlier denial it shows a rationale dialog whose OK button requests the permission;
     * otherwise it requests the permission directly. Both request paths finish in
     * onRequestPermissionsResult.
     */
    private void checkStoragePermissionAndSet() {
        storagePermissionRequestCode = 2;
        if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            // Returns true when the user denied the permission before without choosing not to be
            // asked again, which is the case where an explanation is shown first.
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                String rationaleMsg = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The same listener serves both dialog buttons, and only the positive
                        // button requests the permission.
                        if(which == DialogInterface.BUTTON_POSITIVE)
                            ActivityCompat.requestPermissions(Photogallery_1581334795_565f334fc1_Content.this, new String[] {
                                "android.permission.WRITE_EXTERNAL_STORAGE"
                            }, storagePermissionRequestCode);
                    }

                };
                showPermissionRationale(rationaleMsg, listener);
            } else {
                // The literal 2 matches storagePermissionRequestCode and the check in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[] {
                    "android.permission.WRITE_EXTERNAL_STORAGE"
                }, 2);
            }
        } else {
            // Uses the page showing at the moment of the tap, not a position passed in by the
            // caller.
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    /**
     * Out-of-range positions are ignored, which covers position + 1 past the last page in
     * onPageScrolled. instantiateItem returns the adapter's fragment for that position, creating
     * it through getItem if needed, and the override below also records it in the fragments map.
     */
    private void updateFragmentCaptions(int position, boolean showCaption, boolean animate) {
        if(position < 0 || position >= pagerAdapter.getCount())
            return;
        PhotoViewerFragment fragView = (PhotoViewerFragment)pagerAdapter.instantiateItem(viewPager, position);
        if(fragView != null)
            fragView.setCaptionVisible(showCaption, animate);
    }

    private void showPermissionRationale(String msg, DialogInterface.OnClickListener listener) {
        // Both buttons share one listener, which tells them apart by the which argument.
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Copies the photo into the app's internal files directory under a name made of
     * currentTimeMillis plus the asset's extension. It then shares that file through
     * FileProviderWrapper with the authority package name + ".provider". Any exception during the
     * copy or the Uri lookup closes the streams and returns null, so callers only need a null
     * check.
     */
    private Intent buildShareIntent(int position) {
        if(!shareEnabled)
            return null;
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        String assetPath = getPhotoAssetPath(position);
        if(assetPath != "") {
            String fileName = null;
            // The extension is taken from the whole asset path, and a path with no dot gives a
            // file with no extension.
            int dot = assetPath.lastIndexOf(".");
            String ext = dot < 0 ? "" : assetPath.substring(dot);
            fileName = System.currentTimeMillis() + ext;
            File file = new File(getFilesDir(), fileName);
            InputStream input = null;
            FileOutputStream output = null;
            try {
                input = getAssets().open(assetPath);
                byte data[] = new byte[1024];
                output = new FileOutputStream(file);
                do {
                    int count = input.read(data, 0, 1024);
                    if(count <= 0)
                        break;
                    output.write(data, 0, count);
                } while(true);
                // Both streams are closed before the Uri is built, so the file is complete before
                // any receiver can read it.
                output.close();
                input.close();
                Context context = getApplicationContext();
                // The authority has to match a provider declared by the app with exactly this
                // name, or the lookup throws and the catch returns null.
                String authority = getPackageName() + ".provider";
                Uri uri = FileProviderWrapper.getUriForFile(context, authority, file);
                // The read grant lets the receiving app read the provider Uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                return intent;
            } catch(Exception e) {
                try {
                    if (output != null) output.close();
                    if (input != null) input.close();
                } catch (IOException ignored) {
                }
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. It returns null when sharing is
     * off or the intent could not be built, and both menu handlers check for that before starting
     * it.
     */
    private Intent createShareChooser(int position) {
        if(shareEnabled) {
            Intent shareIntent = buildShareIntent(position);
            if(shareIntent != null)
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            else
                return null;
        } else {
            return null;
        }
    }

    /**
     * Maps a pager position to its asset path under the gallery folder, for example an entry
     * "a.jpg" becomes "Photogallery_1581334795_565f334fc1/gallery_2/a.jpg". It gives "" for a
     * negative or too-large position or for a blank entry, and callers treat "" as having no
     * photo.
     */
    private String getPhotoAssetPath(int position) {
        String filesArray[] = getResources().getStringArray(R.array.Photogallery_1581334795_565f334fc1_photo_files);
        if(position >= 0 && position < filesArray.length && !"".equals(filesArray[position]))
            return "Photogallery_1581334795_565f334fc1/gallery_2/" + filesArray[position];
        else
            return "";
    }

    /**
     * Below API 9, and only when WallpaperHelper.isChooserSupported() is false, the asset stream goes
     * straight to WallpaperManager. Every other case goes through setAsWallpaper.
     */
    private void setWallpaper(int position) {
        String assetPath;
        InputStream stream;
        if(!wallpaperEnabled)
            return;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
            assetPath = getPhotoAssetPath(position);
            if(assetPath != "") {
                try {
                    // Raised before setStream so that the wallpaper-changed broadcast the write
                    // triggers shows the success toast in WallpaperReceiver.
                    wallpaperPending = true;
                    stream = getResources().getAssets().open(assetPath);
                    WallpaperManager.getInstance(this).setStream(stream);
                    stream.close();
                    getActivityTitleForAnalytics();
                } catch(IOException exIO) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else
            setAsWallpaper(position);
    }

    /**
     * Copies the photo into Pictures in wallpaper mode (wallpaperEnabled is always true past the
     * first check), resolves the copy to a MediaStore Uri and offers it to the apps that handle
     * ATTACH_DATA. The chooser carries read and write grants and NEW_TASK. If no activity can
     * handle it and WallpaperHelper has no fallback, the asset is streamed straight to
     * WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if(!wallpaperEnabled) {
            return;
        }
        String photoPath = getPhotoAssetPath(position);
        if(photoPath != "") {
            Uri uri = copyPhotoToPictures(position, wallpaperEnabled);
            File wallFile = new File(uri.getPath());
            Uri photoUri = getMediaStoreUri(this, wallFile);
            if(photoUri != null) {
                Intent setAsIntent = new Intent("android.intent.action.ATTACH_DATA");
                setAsIntent.setDataAndType(photoUri, "image/*");
                setAsIntent.putExtra("mimeType", "image/*");
                setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                String setAsTitle = getString(R.string.set_as_chooser_title);
                Intent setAsChooser = Intent.createChooser(setAsIntent, setAsTitle);
                setAsChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(setAsChooser);
                    return;
                } catch (ActivityNotFoundException anfe) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                        return;
                    }
                }
                // No activity handles the chooser: set the wallpaper directly.
                try {
                    if(photoPath != "") {
                        try {
                            // Same pending/toast sequence as the direct path in setWallpaper.
                            wallpaperPending = true;
                            InputStream is = getResources().getAssets().open(photoPath);
                            WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                            wallpaperManager.setStream(is);
                            is.close();
                            getActivityTitleForAnalytics();
                        } catch (IOException ioErr) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                        return;
                    }
                    else {
                        return;
                    }
                } catch (NullPointerException npe) {
                    return;
                }
            }
        }

    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * While dragging, both the page on the left and the one coming in from the right can be
     * visible, so both are brought to the current caption state without animation.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragmentCaptions(position, captionsShown, false);
        updateFragmentCaptions(position + 1, captionsShown, false);
    }

    @Override
    public final void onPageSelected(int position) {
        viewPager.activeView = null;
        // Keeps a newly selected page in line with captionsShown in case it was created before the
        // last toggle.
        updateFragmentCaptions(position, captionsShown, false);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581334795_565f334fc1_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    /**
     * Turns the two unpinned detail styles into their pinned counterparts (with or without a
     * background image) and passes any other style through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int result = super.getDetailOverridesResId();
        if(result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        return result != R.style.DetailOverrides_UnpinnedNoImage ? result : R.style.DetailOverrides_PinnedNoImage;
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
     * Dispatches on the menu group id that onCreateContextMenu assigned: 1 starts the wallpaper
     * flow and 3 starts a share chooser. Group 2 is consumed with no action, and any other group,
     * like a position of -1, goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = viewPager.getCurrentItem();
        if(position != -1)
            switch(item.getGroupId()) {
            case 1:
                if(wallpaperEnabled)
                    checkStoragePermissionAndSet();
                break;

            case 2:
                break;

            case 3:
                if(shareEnabled) {
                    Intent shareChooser = createShareChooser(position);
                    if(shareChooser != null)
                        startActivity(shareChooser);
                }
                break;

            default:
                return super.onContextItemSelected(item);
            }
        else
            return super.onContextItemSelected(item);
        return true;
    }

    /**
     * Caption state is restored before the adapter is created, so the first fragments from getItem
     * already use it. The adapter is attached before setCurrentItem, and the jump to
     * "index_position" uses smoothScroll false so no scroll animation plays. A missing extra or -1
     * leaves the pager on page 0.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1581334795_565f334fc1_activity_title);
        if(savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        else
            captionsShown = captionsDefault;
        bitmapCache = BitmapCache.getInstance(this);
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registration here is paired with unregisterReceiver in onDestroy; removing either one
        // breaks the pairing, and unregistering a receiver that was never registered throws
        // IllegalArgumentException.
        registerReceiver(wallpaperReceiver, intentFilter);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // The margin is 16 dp: 32 px at density 2.0, 48 px at 3.0.
        int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16F, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);
        if(restorePosition) {
            int position = -1;
            Bundle bundle = getIntent().getExtras();
            if(bundle != null) {
                position = bundle.getInt("index_position", -1);
            }
            if(position != -1)
                viewPager.setCurrentItem(position, false);
        }
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
    }

    /**
     * Items are added with group ids 1 (wallpaper) and 3 (share) and item id 0, because
     * onContextItemSelected switches on the group id, not the item id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Removes the captions toggle when captionsDefault is false and the wallpaper item when
     * wallpaper is off. It then adds a share item with id R.id.share shown as an action icon,
     * which onOptionsItemSelected handles.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null) {
            if(!captionsDefault)
                menu.removeItem(R.id.captions);
            if(!wallpaperEnabled)
                menu.removeItem(R.id.set_as_wallpaper);
        }
        if(shareEnabled) {
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if(shareItem != null) {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Loads the content ad into the same layout that onCreate used.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * The wallpaper case skips the wallpaperEnabled check because the item is removed from the
     * menu when wallpaper is off, and setWallpaper returns early in that case anyway. Every
     * handled item returns true; unknown ids go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch(itemId) {
        default:

            return super.onOptionsItemSelected(item);

        case R.id.set_as_wallpaper:
            checkStoragePermissionAndSet();
            break;

        case R.id.share:
            Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
            if(shareChooser != null)
                startActivity(shareChooser);
            break;

        case R.id.captions:
            // The current page is updated with animate true and the other tracked pages with false.
            // Fragments already collected are skipped, and pages created later take captionsShown
            // from getItem.
            captionsShown = !captionsShown;
            // Example: turning captions off on page 3 animates page 3. The loop then hides
            // captions without animation on every other page whose fragment the map still holds.
            int position = viewPager.getCurrentItem();
            updateFragmentCaptions(position, captionsShown, true);
            for(int i = 0; i < pagerAdapter.getCount(); i++) {
                WeakReference<Fragment> weakRef = pagerAdapter.fragments.get(i);
                Fragment fragment = null;
                if(weakRef != null)
                    fragment = weakRef.get();
                PhotoViewerFragment fragView = (PhotoViewerFragment)fragment;
                if(i != position && fragView != null)
                    fragView.setCaptionVisible(captionsShown, false);
            }

            break;
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int grantResults[]) {
        if(requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Any request code other than 2 goes to the superclass. A denial leaves the wallpaper
        // unchanged with no message.
        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
            setWallpaper(viewPager.getCurrentItem());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Missing state defaults to captions shown, the same default onCreate uses.
        if(savedInstanceState != null)
            captionsShown = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saved under the "CaptionState" key that onCreate and onRestoreInstanceState read.
        if(bundle != null)
            bundle.putBoolean("CaptionState", captionsShown);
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
        // The layout has to contain R.id.pager and R.id.contentAdLayout, since onCreate looks both
        // up by id.
        setContentView(R.layout.photo_main);
    }

    /**
     * Receives every wallpaper-changed broadcast while the activity exists, including changes made
     * by other apps. It shows the success toast only while wallpaperPending is set, then clears
     * the flag so one request gives at most one toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver
    {

        private WallpaperReceiver()
        {
        }

        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Creates photo pages on demand; being a state adapter, it destroys fragments that leave the
     * offscreen window and saves their state. The fragments map lets the activity reach pages
     * without going through the FragmentManager.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        /**
         * Keyed by position. Entries are cleared but never removed, so a lookup can return a
         * reference whose get() is null, and the caption loop handles that case.
         */
        Map<Integer, WeakReference<Fragment>> fragments = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            // Clearing the reference keeps the caption toggle from updating a fragment the pager
            // has already destroyed.
            WeakReference<Fragment> weakRef = fragments.get(position);
            if(weakRef != null)
                weakRef.clear();
        }

        @Override
        public final int getCount()
        {
            // The count is read from resources on every call. getItem indexes the titles and
            // captions arrays with the same position, so they need at least this many entries.
            return Photogallery_1581334795_565f334fc1_Content.this.getResources().getStringArray(R.array.Photogallery_1581334795_565f334fc1_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources resources = Photogallery_1581334795_565f334fc1_Content.this.getResources();
            if(resources != null)
            {
                String files[] = resources.getStringArray(R.array.Photogallery_1581334795_565f334fc1_photo_files);
                String titles[] = resources.getStringArray(R.array.Photogallery_1581334795_565f334fc1_photo_titles);
                String caption[] = resources.getStringArray(R.array.Photogallery_1581334795_565f334fc1_photo_captions);
                if(files != null && titles != null && caption != null)
                    return PhotoViewerFragment.newInstance("Photogallery_1581334795_565f334fc1/gallery_2/" + files[position], titles[position], caption[position], captionsShown, bitmapCache);
                else
                    return null;
            } else
            {
                return null;
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object object = super.instantiateItem(container, position);
            if(object != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment)object;
                WeakReference<Fragment> weakRef = fragments.get(position);
                if(weakRef != null)
                    weakRef.clear();
                fragments.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

    }
}
