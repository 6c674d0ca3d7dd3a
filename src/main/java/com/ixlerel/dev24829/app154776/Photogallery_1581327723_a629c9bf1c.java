/*
 * Shows a grid of bundled gallery images and lets the user open one, share it, or set it as
 * wallpaper. onCreate sizes square thumbnails from the screen, builds a grid RecyclerView and
 * hands the tile size to PhotoAdapter, whose holders send taps to onPhotoClick and build a
 * long-press menu. onContextItemSelected handles that menu: wallpaper requests first pass a
 * storage-permission check and then reach setWallpaperFromAsset, which copies the asset to public
 * storage for a chooser or streams it to WallpaperManager directly. The waitingForWallpaper flag
 * is shared between those wallpaper paths and WallpaperReceiver, so a success toast appears only
 * for changes this screen started.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1581327723_a629c9bf1c extends AndromoActivity implements PhotoClickListener {
    /**
     * Read once when the class loads; it gates the wallpaper menu entry, the context-menu listener
     * in PhotoViewHolder and both wallpaper methods.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;

    int themeId = -1;

    /**
     * Set to true just before a wallpaper stream is applied and cleared on failure or when
     * WallpaperReceiver reports the change.
     */
    private int selectedIndex = -1;
    private boolean waitingForWallpaper = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    /**
     * Filled in onCreate: thumbSize is the square tile edge in pixels and spanCount the number of
     * grid columns; layoutType picks the layout manager, 1 meaning grid.
     */
    private int thumbSize = 0;
    private int spanCount = 0;
    private int layoutType = 1;

    /**
     * Copies a bundled asset into a public Pictures subfolder so other apps can open it. With
     * isWallpaper the name becomes "wallpaper" plus the asset's own extension. The copy's
     * IOException is swallowed, a partial copy is deleted and the computed URI is still returned,
     * so callers must check that the file exists.
     */
    private static Uri copyAssetToPictures(Context context, Resources res, String assetPath, boolean isWallpaper) {
        String sourcePath = assetPath;
        File destFile = null;
        String fileName;
        String fileExt;
        String filePath;
        File path;
        Uri destUri = null;

        // An empty path means the gallery entry has no file, as getAssetPath returns "" for blank
        // entries.
        if (sourcePath == "") return null;

        Uri srcUri = Uri.parse(sourcePath);
        if (srcUri == null) return null;
        fileName = srcUri.getLastPathSegment();
        // The extension keeps its leading dot, so "photos/a.png" yields ".png" and a name without
        // a dot yields an empty extension.
        fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
        if (isWallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                fileExt = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                fileExt = ".jpg";
            }
        } else if (fileName == null || "".equals(fileName)) {
            fileName = "image";
            fileExt = ".jpg";
        }

        // Before API 8 there is no public Pictures lookup, so the same subfolder is built by hand
        // under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            path = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "1000+ AESTHETIC WALLPAPER");
        else
            path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "1000+ AESTHETIC WALLPAPER");

        // mkdirs creates any missing parent folders; its result is not checked, so a failure shows
        // up later as an IOException from the copy.
        if (!path.exists()) path.mkdirs();

        filePath = path.getAbsolutePath();

        if (filePath != null)
            filePath = buildUniqueFileUri(filePath, fileName, fileExt);

        if (filePath != null) {
            destUri = Uri.parse(filePath);
            if (destUri != null) destFile = new File(destUri.getPath());
        }

        if (destFile != null) {
            try {
                copyAssetToFile(res.getAssets().openFd(sourcePath), destFile);
                // Asking the media scanner to index the new file lets getMediaStoreUri find it
                // later through MediaStore.
                context.sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
            } catch (IOException e) {
                e.printStackTrace();
                destFile.delete();
            }
        }

        return destUri;
    }

    /**
     * Turns a file on external storage into a MediaStore content URI: it looks up the row whose
     * DATA column equals the absolute path and returns the images URI with that row id appended.
     * With no row, it inserts one for the file if the file exists and returns the insert result;
     * otherwise it returns null. The cursor is closed on both the found and not-found paths.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile) {
        String pathName = imageFile.getAbsolutePath();
        Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{pathName}, null);

        if (c != null && c.moveToFirst()) {
            int id = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        } else {
            if (c != null) c.close();
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, pathName);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }

    private static String buildUniqueFileUri(String path, String filename, String extension) {
        String fileName = filename + extension;
        File file = new File(path, fileName);
        int count = 0;
        while (file.exists()) {
            count++;
            fileName = filename + count + extension;
            file = new File(path, fileName);
        }

        return "file://" + path + File.separator + fileName;
    }

    /**
     * Streams the asset into the target file in 8 KB chunks through buffered streams. A read or
     * write error is logged and rethrown. Both streams are closed in finally, and an error while
     * closing is rethrown too, which in Java replaces any exception already in flight.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceAsset, File targetFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] b = new byte[8192];
            int r;
            in = new BufferedInputStream(sourceAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(targetFile));
            while ((r = in.read(b)) != -1) {
                out.write(b, 0, r);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException ex) {
                ex.printStackTrace();
                throw ex;
            }
        }
    }

    /**
     * Maps a grid position to an asset path under the gallery folder using the photo_files string
     * array, returning "" when that array entry is blank. An index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    private String getAssetPath(int index) {
        String dirName = "Photogallery_1581327723_a629c9bf1c/gallery_0/";
        String[] files = getResources().getStringArray(R.array.Photogallery_1581327723_a629c9bf1c_photo_files);
        String ret = "";

        if (!"".equals(files[index]))
            ret = dirName + files[index];

        return ret;
    }

    private void setWallpaperFromAsset(int index) {
        if (!wallpaperEnabled) return;
        // The direct WallpaperManager path is used only below API 9 when the helper reports no
        // chooser support; all other devices go through the system "set as" chooser.
        if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserSupported()) {
            String sourcePath = getAssetPath(index);
            if (sourcePath != "") {
                try {
                    // The flag is raised before setStream because the system's wallpaper-changed
                    // broadcast can arrive once the stream is applied, and WallpaperReceiver only
                    // toasts while the flag is set.
                    waitingForWallpaper = true;
                    InputStream is = getResources().getAssets().open(sourcePath);
                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                    wpm.setStream(is);
                    is.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    waitingForWallpaper = false;
                    Toast.makeText(Photogallery_1581327723_a629c9bf1c.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            openWallpaperChooser(index);
        }
    }


    /**
     * Copies the asset into public Pictures storage, resolves it to a MediaStore content URI and
     * offers it through an ACTION_ATTACH_DATA chooser. If no activity can handle it,
     * WallpaperHelper's fallback is shown when available; otherwise the asset is streamed straight
     * into WallpaperManager, as in setWallpaperFromAsset.
     */
    private void openWallpaperChooser(int index) {
        if (!wallpaperEnabled) return;

        String sourcePath = getAssetPath(index);
        if (sourcePath != "") {
            Uri sourceUri = copyAssetToPictures(Photogallery_1581327723_a629c9bf1c.this, getResources(), sourcePath, wallpaperEnabled);
            // getMediaStoreUri returns null when the copy did not produce a file, and the chooser
            // is then skipped without any message.
            Uri contentUri = getMediaStoreUri(Photogallery_1581327723_a629c9bf1c.this, new File(sourceUri.getPath()));
            if (contentUri != null) {
                Intent wallpaper = new Intent(Intent.ACTION_ATTACH_DATA);
                wallpaper.setDataAndType(contentUri, "image/*");
                wallpaper.putExtra("mimeType", "image/*");
                // The read and write grants let the chosen app open the content URI; NEW_TASK
                // starts the chooser in a separate task.
                wallpaper.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent chooser = Intent.createChooser(wallpaper, getString(R.string.set_as_chooser_title));
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();
                try {
                    startActivity(chooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(Photogallery_1581327723_a629c9bf1c.this);
                    } else {
                        try {
                            if (sourcePath != "") {
                                try {
                                    waitingForWallpaper = true;
                                    InputStream is = getResources().getAssets().open(sourcePath);
                                    WallpaperManager wpm = WallpaperManager.getInstance(this);
                                    wpm.setStream(is);
                                    is.close();
                                    getActivityTitleForAnalytics();
                                } catch (IOException ex) {
                                    waitingForWallpaper = false;
                                    Toast.makeText(Photogallery_1581327723_a629c9bf1c.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException ex) {

                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPhotoClick(int index) {
        try {
            final Class<?> activityClass = Class.forName("com.ixlerel.dev24829.app154776.Photogallery_1581327723_a629c9bf1c_Content");
            Intent photoDetailIntent = new Intent(this, activityClass);
            // CLEAR_TOP reuses an existing detail activity in the back stack rather than stacking
            // another copy; the position is passed as the "index_position" extra.
            photoDetailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            photoDetailIntent.putExtra("index_position", index);

            ActivityLauncher.launch(this, photoDetailIntent);
        } catch (ClassNotFoundException e) {
        }
    }

    /**
     * Holds the grid position chosen for the wallpaper between the permission request in
     * onContextItemSelected and its result in onRequestPermissionsResult; permissionRequestCode
     * holds the request code used by the rationale dialog, always 2.
     */
    private int pendingItemId;
    int permissionRequestCode;

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Photogallery_1581327723_a629c9bf1c_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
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
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    private static AndromoActivity.ParentLinkChecker navigationHelper = new AndromoActivity.ParentLinkChecker();

    @Override
    protected boolean isParentReachable() {
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregisterReceiver in onDestroy, so the receiver listens for wallpaper
        // changes for the whole life of the activity.
        final IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // themeId starts at -1, so the theme is resolved once per activity instance.
        if (themeId == -1) themeId = ThemeResolver.resolve(this);

        setToolbarTitle(R.string.Photogallery_1581327723_a629c9bf1c_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            // Thumbnails are at most a third of the smaller screen side, stretched to fill the width
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example: a 1000x1800 display gives min(333, 600) = 333, then 1000 / 333 = 3 columns;
            // since 3 < 3.003 a fourth column is added, and thumbSize becomes 1000 / 4 = 250. A
            // 1080-wide screen gives 360, exactly 3 columns, so 360 stays.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / thumbSize;
            if (((double) spanCount) < ((double) display.getWidth() / (double) thumbSize))
                spanCount = spanCount + 1;
            thumbSize = display.getWidth() / spanCount;

            // All tiles share the same square size, so the list's own size does not depend on its
            // contents.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbSize, this);
            // Spacing is only added for the grid layout; the linear layouts get no decoration.
            if (layoutType == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));


            recyclerView.setAdapter(adapter);
        }

        // Ad loading runs even when the layout has no recycler view; onDelayedAdLoad repeats the
        // same call.
        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaperFromAsset(pendingItemId);
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        int id = item.getItemId();
        if (id != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        pendingItemId = id;
                        // Writing to public Pictures needs WRITE_EXTERNAL_STORAGE; with it already
                        // granted, the wallpaper is set at once, and otherwise the flow continues
                        // in onRequestPermissionsResult.
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                != PackageManager.PERMISSION_GRANTED) {
                            // When the system says a rationale is due, a dialog explains why
                            // first. Both buttons share one listener, and only the positive button
                            // starts the request, so Cancel leaves the wallpaper unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1581327723_a629c9bf1c.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            setWallpaperFromAsset(pendingItemId);
                        }
                    }
                    return true;
                case 2:
                    return true;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            // The image is shared through a content URI that the app's asset
                            // provider resolves from the asset path, so the file is not copied
                            // first; a blank gallery entry leaves intent null and nothing is
                            // started.
                            Intent sendIntent = new Intent(android.content.Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");
                            String sourcePath = getAssetPath(id);
                            if (sourcePath != "") {
                                sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev24829.app154776.provider.FileAssetProvider/" + sourcePath));
                                intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        if (intent != null) startActivity(intent);
                        return true;
                    }
                    return true;
            }
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, adLayout);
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
    public void onDestroy() {
        super.onDestroy();
        // Unregistering after super.onDestroy matches the registration in onCreate; without it the
        // receiver would leak with the destroyed activity.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Binds one square tile per entry of the photo_index_files array, so getItemCount is that
     * array's length. Images come from the shared BitmapCache, either straight away or through an
     * ImageLoadCallback.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private BitmapCache imageCache = null;
        Resources resources;
        String[] photoNames;
        int photoFilesArrayId = R.array.Photogallery_1581327723_a629c9bf1c_photo_index_files;
        private int thumbSize;
        private PhotoClickListener listener;

        public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageCache = BitmapCache.getInstance(context);
            resources = context.getResources();
            photoNames = resources.getStringArray(photoFilesArrayId);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(view, thumbSize, listener);
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
            if (photoHolder != null && photoHolder.thumbnail != null) {
                // Thumbnails use the photo_index_files names under the same gallery folder that
                // getAssetPath uses for the full files.
                String location = "Photogallery_1581327723_a629c9bf1c/gallery_0/" + photoNames[position];
                final ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail,
                        location);
                // The thumbnail is tagged with the location it is waiting for before the cache is
                // asked. When the cache already holds the bitmap, it is shown at once and the tag
                // is cleared; otherwise the callback gets the view and location for later loading.
                photoHolder.thumbnail.setTag(location);
                BitmapDrawable bitmap = imageCache.getBitmap(location, callback);
                if (bitmap != null) {
                    photoHolder.thumbnail.setImageDrawable(bitmap);
                    photoHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Holds one tile's ImageView, sized thumbSize by thumbSize, and forwards taps and
         * long-press menus back to the activity through the listener and the menu groups.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(View view, int thumbSize, final PhotoClickListener listener) {
                super(view);

                this.listener = listener;

                view.setOnClickListener(this);

                // With both wallpaper and share turned off, no context-menu listener is set, so a
                // long press shows no menu.
                if (wallpaperEnabled || shareEnabled)
                    view.setOnCreateContextMenuListener(this);

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null)
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbSize, thumbSize));
            }

            @Override
            public final void onClick(View view) {
                if (listener != null) {
                    final int index = getAdapterPosition();
                    listener.onPhotoClick(index);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, final View v,
                                                  final ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes the menu item id, which onContextItemSelected reads
                // back with getItemId to know which photo was chosen.
                final int index = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                if (shareEnabled)
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
            }
        }
    }

    /**
     * Receives every wallpaper-changed broadcast while the activity exists, but toasts only if
     * this screen started the change, then clears the flag so a later change by another app stays
     * silent.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (waitingForWallpaper) {
                final Toast toast = Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
                toast.show();
                waitingForWallpaper = false;
            }
        }
    }
}
