/*
 * A full-screen photo gallery screen that pages through images bundled as app assets, one
 * PhotoViewerFragment per page, and offers caption toggling, sharing and setting a photo as
 * wallpaper from the toolbar and a context menu. The photo list comes from a string array
 * resource, and getPhotoPath turns an index into an asset path. Sharing copies the asset into
 * internal storage and hands a provider Uri to a chooser. Setting a wallpaper first passes through
 * the storage permission check with request code 2, then either streams the asset straight to
 * WallpaperManager or exports it to the public Pictures folder, registers it in MediaStore and
 * opens an ATTACH_DATA chooser. The captionState flag is shared by the menu handler, the pager
 * callbacks, saved instance state and the live fragments that the adapter tracks by weak
 * reference.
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

public class Photogallery_1581353286_ed1f7f0dae_Content extends AndromoActivity implements ViewPager.OnPageChangeListener
{
    int pendingIndex = -1;

    /**
     * Both are created in onCreate; the menu, context menu and pager callbacks read them, so none
     * of those may run before onCreate.
     */
    PhotoViewPager viewPager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * Set to 2 by ensureStoragePermission and read by the rationale dialog's listener, so the
     * result arrives in the case 2 branch of onRequestPermissionsResult.
     */
    private int permissionRequestCode;

    /**
     * When true, onCreate opens the pager at the page given by the "index_position" intent extra.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance. It gates the wallpaper menu item, the context menu entry and
     * every wallpaper path.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    /**
     * When false, onCreateOptionsMenu removes the captions item; it also seeds captionState when
     * there is no saved state.
     */
    private boolean captionsEnabled = true;

    /**
     * Registered in onCreate and unregistered in onDestroy; that pairing must be kept.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set to true just before setStream and cleared on failure or by the receiver after its toast,
     * so the success toast appears only for wallpaper changes started here.
     */
    private boolean wallpaperPending = false;
    /**
     * The current caption visibility. onCreate and onRestoreInstanceState overwrite it from the
     * saved "CaptionState" value, and getItem passes it to each new fragment.
     */
    private boolean captionState = captionsEnabled;
    /**
     * Obtained in onCreate and handed to every fragment that getItem builds.
     */
    private BitmapCache bitmapCache = null;

    /**
     * Static, so a single checker serves every instance of this activity.
     */
    private static ParentLinkChecker parentChecker = new ParentLinkChecker();

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Only code 2, the code ensureStoragePermission uses, is handled here; every other code
        // goes to the superclass.
        switch (requestCode)
        {
            case 2:
            {
                // An empty grantResults array means the request was interrupted. On denial nothing
                // further happens, and on grant the wallpaper flow continues for the page showing
                // now.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setWallpaperAt(viewPager.getCurrentItem());
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Listens for ACTION_WALLPAPER_CHANGED through the filter set up in onCreate. The broadcast
     * fires for any wallpaper change, so the pending flag limits the toast to changes this screen
     * started.
     */
    private final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private Uri exportPhoto(int position, boolean forWallpaper)
    {
        Uri outUri = null;
        File destFile = null;
        String sourcePhotoPath = getPhotoPath(position);

        if (sourcePhotoPath != "")
        {
            Uri resultUri = null;
            // The asset path parses as a relative Uri whose last segment is the file name, e.g.
            // "…/gallery_7/sunset.png" gives "sunset.png".
            Uri sourcePhotoUri = Uri.parse(sourcePhotoPath);
            if (sourcePhotoUri != null)
            {
                String fileName = sourcePhotoUri.getLastPathSegment();
                // The extension keeps its dot: "sunset.png" gives ".png", and a name without a dot
                // gives "".
                String fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                String destinationFileName = fileName;

                // Wallpaper exports use the base name "wallpaper" with the source extension, or
                // ".jpg" when no name exists, so repeated exports become wallpaper.png,
                // wallpaper1.png and so on.
                if (forWallpaper)
                {
                    destinationFileName = "wallpaper";
                    if (fileName != null && !"".equals(fileName))
                    {
                        fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                    }
                    else
                    {
                        fileExt = ".jpg";
                    }
                }
                else if (fileName == null || "".equals(fileName))
                {
                    destinationFileName = "image";
                    fileExt = ".jpg";
                }

                File outputDir;
                // getExternalStoragePublicDirectory exists from API 8. Older releases build the
                // same Pictures path by hand, so both branches reach the same folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                                 File.separator +
                                                 "1000+ AESTHETIC WALLPAPER");
                }
                else
                {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator
                                                 + "Pictures" + File.separator
                                                 + "1000+ AESTHETIC WALLPAPER");
                }

                // The mkdirs result is not checked; if the folder cannot be made, opening the
                // output stream throws and the catch below handles it.
                if (!outputDir.exists())
                {
                    outputDir.mkdirs();
                }

                String outputPath = outputDir.getAbsolutePath();
                if (outputPath != null)
                {
                    outputPath = buildUniqueFileUri(outputPath, destinationFileName, fileExt);
                }

                if (outputPath != null)
                {
                    resultUri = Uri.parse(outputPath);
                    if (resultUri != null)
                    {
                        destFile = new File(resultUri.getPath());
                    }
                }
                else
                {
                    resultUri = null;
                }

                if (destFile != null)
                {
                    try
                    {
                        AssetManager assets = getResources().getAssets();
                        // openFd works only on assets stored uncompressed in the package; for a
                        // compressed asset it throws FileNotFoundException, an IOException caught
                        // below.
                        AssetFileDescriptor assetFd = assets.openFd(sourcePhotoPath);
                        copyAssetToFile(assetFd, destFile);
                        // Asks the media scanner to index the new file. The broadcast is
                        // asynchronous, which is why findMediaStoreUri can also insert a row
                        // itself.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, resultUri));
                    }
                    catch (IOException e)
                    {
                        e.printStackTrace();
                        destFile.delete();
                    }
                }

                outUri = resultUri;
            }
        }

        return outUri;
    }

    /**
     * Streams the asset's bytes into destFile through buffered streams in 8 KB chunks. Any
     * IOException is logged and rethrown, so exportPhoto's catch deletes the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFd, File destFile) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;

        try
        {
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));

            int read;
            byte[] buffer = new byte[8192];
            // read returns -1 only at end of stream; writing exactly read bytes keeps a short
            // final chunk from adding stale buffer data.
            while ((read = in.read(buffer)) != -1)
            {
                out.write(buffer, 0, read);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            // Closing the output stream flushes its buffer, so a failure here can still lose data
            // and is rethrown to the caller.
            try
            {
                if (in != null)
                {
                    in.close();
                }
                if (out != null)
                {
                    out.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * The same listener serves both buttons, so it must check which button was pressed;
     * ensureStoragePermission's listener acts only on BUTTON_POSITIVE.
     */
    private void showPermissionRationale(String msg, DialogInterface.OnClickListener listener)
    {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
        android.support.v7.app.AlertDialog alert = builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create();
        alert.show();
    }

    /**
     * Copies the asset into the app's internal files directory under a name built from the current
     * time plus the source extension, e.g. a millisecond count followed by ".jpg", and wraps it in
     * a send intent. Returns null when sharing is off, the position has no photo, or any step
     * throws.
     */
    private Intent buildShareIntent(int position)
    {
        if (shareEnabled)
        {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("image/*");


            {
                String sourcePhotoPath = getPhotoPath(position);
                if (sourcePhotoPath != "")
                {
                    // The extension is taken from the full asset path, e.g. "…/gallery_7/a.jpg"
                    // gives ".jpg".
                    String fileExt = sourcePhotoPath.contains(".") ? sourcePhotoPath.substring(sourcePhotoPath.lastIndexOf(".")) : "";
                    String fileName = System.currentTimeMillis() + fileExt;
                    File file = new File(this.getFilesDir(), fileName);
                    InputStream stream = null;
                    FileOutputStream fOutputStream = null;
                    try
                    {
                        stream = getAssets().open(sourcePhotoPath);
                        int size = -1;
                        byte[] buffer = new byte[1024];
                        fOutputStream = new FileOutputStream(file);
                        // Reads 1 KB at a time and stops at end of stream, when read returns -1.
                        while ((size = stream.read(buffer, 0, 1024)) > 0)
                        { fOutputStream.write(buffer, 0, size); }
                        fOutputStream.close();
                        stream.close();

                        // The content Uri's authority is the package name plus ".provider". The
                        // read-grant flag lets the receiving app open that Uri without other
                        // access to app storage.
                        Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                        share.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        share.putExtra(Intent.EXTRA_STREAM, uri);
                        return share;

                    }
                    catch (Exception e)
                    {
                        // On failure the streams opened so far are closed, and null tells
                        // createShareChooser not to offer a chooser.
                        try
                        {
                            if (fOutputStream != null) fOutputStream.close();
                            if (stream != null) stream.close();
                        }
                        catch (IOException ignored)
                        {
                        }
                        return null;
                    }
                }
            }
        }

        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. Returns null when sharing is
     * off or the intent could not be built, and both callers start an activity only for a non-null
     * result.
     */
    private Intent createShareChooser(int position)
    {
        if (shareEnabled)
        {
            Intent shareChooser = null;
            Intent shareIntent = buildShareIntent(position);

            if (shareIntent != null)
            {
                shareChooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
            }

            return shareChooser;
        }
        else
        {
            return null;
        }
    }

    /**
     * Maps a pager index to an asset-relative path under the gallery folder. It returns "" when
     * the index is out of range or the array entry is empty, e.g. index 3 with three entries gives
     * "", and callers test for that value.
     */
    private String getPhotoPath(int position)
    {
        String photoPath = "";

        String[] photoNames = getResources().getStringArray(R.array.Photogallery_1581353286_ed1f7f0dae_photo_files);

        if (0 <= position && position < photoNames.length)
        {
            String name = photoNames[position];
            if (!"".equals(name))
            {
                photoPath = "Photogallery_1581353286_ed1f7f0dae/gallery_7/" + photoNames[position];
            }
        }

        return photoPath;
    }

    /**
     * Inflates the menu, drops the items for disabled features, and adds share in code as an
     * always-visible toolbar action with an icon.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null)
        {
            if (!captionsEnabled)
            {
                menu.removeItem(R.id.captions);
            }
            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (shareEnabled)
        {
            // The share item is added with the id R.id.share so onOptionsItemSelected routes it
            // like an inflated item.
            final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);

            if (shareItem != null)
            {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

                if (shareItem != null)
                {
                    shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    shareItem.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Exports the photo, resolves a MediaStore content Uri for the exported file, and offers it
     * through an ATTACH_DATA chooser. When no activity can handle that intent, it uses
     * WallpaperHelper's fallback if there is one, and otherwise sets the wallpaper directly from
     * the asset stream.
     */
    private void launchSetAsIntent(int position)
    {
        if (wallpaperEnabled)
        {
            String sourcePhotoPath = getPhotoPath(position);
            if (sourcePhotoPath != "")
            {
                // wallpaperEnabled is true inside this branch, so the export uses the "wallpaper"
                // base name.
                Uri photoUri = exportPhoto(position, wallpaperEnabled);

                Uri mediaStoreUri = findMediaStoreUri(this, new File(photoUri.getPath()));
                if (mediaStoreUri != null)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants let whichever app the user picks open the MediaStore
                    // Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent setAs = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK makes the chooser start in its own task.
                    setAs.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();

                    boolean isSetIntentAvailable = true;

                    try
                    {
                        startActivity(setAs);
                    }
                    catch (ActivityNotFoundException ex)
                    {
                        isSetIntentAvailable = false;
                    }

                    if (!isSetIntentAvailable)
                    {
                        if (WallpaperHelper.hasFallback())
                        {
                            WallpaperHelper.showFallback(this);
                        }
                        else
                        {
                            try
                            {
                                if (sourcePhotoPath != "")
                                {
                                    try
                                    {
                                        // The flag is raised before setStream so the
                                        // wallpaper-changed broadcast that follows shows the
                                        // success toast.
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(sourcePhotoPath);
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();
                                        getActivityTitleForAnalytics();
                                    }
                                    catch (IOException e)
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }
                            catch (NullPointerException e)
                            {
                                // The wallpaper is simply left unchanged.
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds a content Uri from its _ID, e.g. id 42 gives the external images Uri with "/42"
     * appended. With no row and an existing file it inserts a row, so a Uri is available before
     * the scanner finishes; with no file it returns null.
     */
    private static Uri findMediaStoreUri(Context context, File currentFile)
    {
        final String path = currentFile.getAbsolutePath();
        ContentResolver cr = context.getContentResolver();
        Uri mediaUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String selection = MediaStore.Images.Media.DATA + "=? ";
        final String[] selectionArgs = new String[]{ path };
        final String[] projection = new String[]{ MediaStore.Images.Media._ID };

        // The query can return a null cursor, which is handled the same as an empty result.
        Cursor c = cr.query(mediaUri, projection, selection, selectionArgs, null);
        if (c != null && c.moveToFirst())
        {
            final int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        else
        {
            if (c != null) c.close();
            if (currentFile.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
            else
            {
                return null;
            }
        }
    }

    private static String buildUniqueFileUri(String dir, String name, String ext)
    {
        String fileName = name + ext;
        File file = new File(dir, fileName);
        int next = 0;

        while (file.exists())
        {
            fileName = name + ++next + ext;
            file = new File(dir, fileName);
        }

        return "file://" + dir + File.separator + fileName;
    }

    /**
     * Entry point for both wallpaper actions. With storage permission already granted it sets the
     * current page's wallpaper at once. Otherwise it asks for the permission, after a rationale
     * dialog when the platform advises one, and the flow resumes in onRequestPermissionsResult.
     */
    private void ensureStoragePermission()
    {
        this.permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Cancel does nothing, so the wallpaper flow simply ends.
                        if (which == DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(
                                    Photogallery_1581353286_ed1f7f0dae_Content.this,
                                    new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                                    permissionRequestCode);
                        }
                    }
                });
            }
            else
            {
                ActivityCompat.requestPermissions(
                        this,
                        new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE },
                        2);
            }
        }
        else
        {
            setWallpaperAt(viewPager.getCurrentItem());
        }
    }

    /**
     * Java matches switch cases by value, so placing default before the captions case does not
     * stop that case from matching.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = false;
        switch (item.getItemId())
        {
            case R.id.set_as_wallpaper:
            {
                ensureStoragePermission();
                handled = true;
            }
            break;

            case R.id.share:
            {
                Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
                if (shareChooser != null)
                {
                    startActivity(shareChooser);
                }
                handled = true;
            }
            break;

            default:
            {
                handled = super.onOptionsItemSelected(item);
            }
            break;

            // Flips the shared caption state and animates the change on the current page. It then
            // applies the state without animation to every other live fragment, so pages already
            // created match when they scroll into view; fragments created later get the state from
            // getItem.
            case R.id.captions:
            {
                captionState = !captionState;

                int pageIndex = viewPager.getCurrentItem();
                updateFragment(pageIndex, captionState, true);

                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    Fragment registered = null;
                    // An entry may be missing, or cleared by destroyItem or by garbage collection;
                    // a null referent casts to null and is skipped.
                    WeakReference<Fragment> fragRef = pagerAdapter.fragmentRefs.get(i);
                    if (fragRef != null)
                    {
                        registered = fragRef.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) registered;
                    if (i != pageIndex && fragment != null)
                    {
                        fragment.setCaptionVisible(captionState, false);
                    }
                }

                handled = true;
            }
            break;
        }

        return handled;
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1581353286_ed1f7f0dae_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return false;
    }

    /**
     * On releases before Gingerbread without chooser support, this writes the asset stream
     * straight to WallpaperManager. Everywhere else it uses launchSetAsIntent.
     */
    private void setWallpaperAt(int position)
    {
        if (wallpaperEnabled)
        {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported())
            {
                String sourcePhotoPath = getPhotoPath(position);
                if (sourcePhotoPath != "")
                {
                    try
                    {
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(sourcePhotoPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                launchSetAsIntent(position);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The superclass runs first; findViewById below depends on the layout being in place by
        // then.
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1581353286_ed1f7f0dae_activity_title);
        // Saved state wins, defaulting to true when the key is absent; on a fresh start the state
        // comes from captionsEnabled.
        captionState = savedInstanceState != null ? savedInstanceState.getBoolean("CaptionState", true) : captionsEnabled;
        bitmapCache = BitmapCache.getInstance(this);
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // Converts 16 dp to pixels for the gap between pages, e.g. 32 px at a density factor of
        // 2.0.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        // The activity itself receives page events, which keep caption visibility in step while
        // swiping.
        viewPager.setOnPageChangeListener(this);
        if (useIntentIndex)
        {
            int positionIndex = -1;
            Bundle extras = getIntent().getExtras();
            if (extras != null)
            {
                positionIndex = extras.getInt("index_position", -1);
            }
            // -1 means the extra was absent. ViewPager clamps an out-of-range index to the valid
            // pages, and passing false jumps there without animation.
            if (positionIndex != -1)
            {
                viewPager.setCurrentItem(positionIndex, false);
            }
        }

        // onDelayedAdLoad repeats this same call into the same container.
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, layout, AdSettings.Placement.CONTENT);
    }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances the registerReceiver in onCreate; unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Uses the same key and default as onCreate, before the superclass restores view state.
        if (savedInstanceState != null)
        {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        if (outState != null)
        {
            // Read back under the same key in onCreate and onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionState);
        }
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Swaps each unpinned detail style for its pinned counterpart and leaves any other style as it
     * is.
     */
    @Override
    protected int getDetailOverridesResId()
    {
        int result = super.getDetailOverridesResId();

        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (result == R.style.DetailOverrides_UnpinnedNoImage)
            result = R.style.DetailOverrides_PinnedNoImage;

        return result;
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    /**
     * Applies the caption state to the page being left and the one coming in, since both are
     * partly visible during a swipe. At the last page position+1 is out of range and
     * updateFragment ignores it.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        updateFragment(position, captionState, false);
        updateFragment(position + 1, captionState, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        viewPager.activeView = null;
        // Re-applies the caption state to the newly selected page.
        updateFragment(position, captionState, false);
    }

    /**
     * Builds one fragment per entry in the photo_files array. fragmentRefs maps positions to
     * fragments weakly, so the activity can reach live pages without keeping destroyed ones in
     * memory.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        /**
         * Reads three parallel arrays by the same index, so the titles and captions arrays need at
         * least as many entries as photo_files or this throws.
         */
        @Override
        public final Fragment getItem(int index)
        {
            Fragment fragment = null;
            Resources resources = getResources();
            if (resources != null)
            {
                String[] photos = resources.getStringArray(R.array.Photogallery_1581353286_ed1f7f0dae_photo_files);
                String[] photoTitles = resources.getStringArray(R.array.Photogallery_1581353286_ed1f7f0dae_photo_titles);
                String[] photoCaptions = resources.getStringArray(R.array.Photogallery_1581353286_ed1f7f0dae_photo_captions);
                if (photos != null && photoTitles != null && photoCaptions != null)
                {
                    String photo = photos[index];
                    String photoTitle = photoTitles[index];
                    String photoCaption = photoCaptions[index];
                    String photoPath = "Photogallery_1581353286_ed1f7f0dae/gallery_7/" + photo;

                    fragment = PhotoViewerFragment.newInstance(photoPath, photoTitle, photoCaption, captionState, bitmapCache);
                }
            }
            return fragment;
        }

        /**
         * Clears the weak reference but leaves the map entry, so later lookups for this position
         * get a null fragment.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> ref = fragmentRefs.get(position);
            if (ref != null)
            {
                ref.clear();
            }
        }

        /**
         * The superclass returns the fragment already attached at this position or creates one
         * through getItem; either way the map is updated to point at it. updateFragment also calls
         * this method to reach a page's fragment.
         */
        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null)
            {
                final PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                final WeakReference<Fragment> oldRef = fragmentRefs.get(position);
                if (oldRef != null)
                {
                    oldRef.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(frag));
            }
            return fragment;
        }

        @Override
        public final int getCount()
        {
            // The page count is re-read from resources on each call and matches the array
            // getPhotoPath indexes.
            return getResources().getStringArray(R.array.Photogallery_1581353286_ed1f7f0dae_photo_files).length;
        }
    }

    /**
     * Checks the bounds, fetches or creates the page's fragment through the adapter and sets its
     * caption visibility; out-of-range indexes are ignored.
     */
    private void updateFragment(int pageIndex, boolean captionState, boolean animateCaptions)
    {
        if (0 <= pageIndex && pageIndex < pagerAdapter.getCount())
        {
            final PhotoViewerFragment fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, pageIndex);
            if (fragment != null)
            {
                fragment.setCaptionVisible(captionState, animateCaptions);
            }
        }
    }

    /**
     * The group id tells the actions apart (1 for wallpaper, 3 for share) because every item id is
     * 0, so onContextItemSelected switches on the group.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info)
    {
        super.onCreateContextMenu(menu, view, info);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        final int current = viewPager.getCurrentItem();
        if (current != -1)
        {
            // Groups 1, 2 and 3 are consumed here, with group 2 doing nothing; any other group
            // goes to the superclass.
            switch (item.getGroupId())
            {
                case 1:
                {
                    if (wallpaperEnabled)
                    {
                        ensureStoragePermission();
                    }
                }
                return true;
                case 2:
                {

                }
                return true;
                case 3:
                {
                    if (shareEnabled)
                    {
                        Intent intent = createShareChooser(current);
                        if (intent != null)
                        {
                            startActivity(intent);
                        }
                    }
                }
                return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * onBackPressed handler
     */
    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
