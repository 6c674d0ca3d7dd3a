/*
 * Shows a grid of photos bundled in the app's assets and offers, for each one, a detail screen,
 * "set as wallpaper" or "share". onCreate sizes a RecyclerView and attaches PhotoAdapter, whose
 * view holders send taps to onPhotoClick and build a context menu: the group id picks the action
 * and the item id carries the adapter position. The wallpaper path first asks for external-storage
 * write permission, keeping the chosen position in a field across that round trip. It then either
 * streams the asset straight into WallpaperManager on old platforms, or copies it into public
 * Pictures, resolves a MediaStore URI and opens an ATTACH_DATA chooser. wallpaperPending links a
 * direct set to the WALLPAPER_CHANGED receiver, which is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.ixlerel.dev24829.app154776;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.support.v4.content.ContextCompat;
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

/**
 * Photo index screen. It extends the shared base activity and is the PhotoClickListener its own
 * adapter reports taps to.
 */
public class Photogallery_1581353275_105a7f16f4 extends AndromoActivity implements PhotoClickListener {

    /**
     * Chosen in onCreate from layoutMode: a grid for mode 1, a linear list otherwise.
     */
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    /**
     * -1 means the theme is not resolved yet, so onCreate resolves it at most once per instance.
     */
    int themeId = -1;
    // ----------------------------------------------------------------------------------------------------------------
// Wallpaper
// ----------------------------------------------------------------------------------------------------------------
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Adapter position of the photo picked for wallpaper. It is stored before the permission check
     * so onRequestPermissionsResult can resume with the same photo.
     */
    private int selectedPosition;
    /**
     * Gates the share menu entry and the share handler. It is fixed at true here.
     */
    private static boolean shareEnabled = true;
    /**
     * Set to 2 just before the rationale dialog, whose button listener reads it when it requests
     * the permission.
     */
    int permissionRequestCode;
    // ----------------------------------------------------------------------------------------------------------------
// Grid
// ----------------------------------------------------------------------------------------------------------------
    PhotoAdapter adapter;
    private int lastIndex = -1;
    /**
     * True only between starting a direct WallpaperManager set and the next WALLPAPER_CHANGED
     * broadcast, so the success toast appears only for sets started by this screen.
     */
    private boolean wallpaperPending = false;
    /**
     * An inner, non-static class, so it reads and clears the activity's wallpaperPending flag.
     * Clearing the flag limits the toast to one per set.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
    /**
     * One instance held in a field, so onDestroy can unregister the same object onCreate
     * registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    private Uri copyAssetToPictures(int position, boolean isWallpaper) {
        Uri uri;
        Uri outputUri;
        AssetFileDescriptor fdIn;
        String assetFile = getPhotoAssetPath(position);
        File outputFile = null;
        if (assetFile != "") {
            uri = Uri.parse(assetFile);
            if (uri != null) {
                String filename = uri.getLastPathSegment();
                // The extension keeps its dot, taken from the last dot: "a.b.jpeg" gives ".jpeg",
                // and a name with no dot gives "".
                String ext = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                if (isWallpaper) {
                    if (filename != null && !"".equals(filename)) {
                        ext = filename.contains(".") ? filename.substring(filename.lastIndexOf(".")) : "";
                        filename = "wallpaper";
                    } else {
                        filename = "wallpaper";
                        ext = ".jpg";
                    }
                } else if (filename == null || "".equals(filename)) {
                    filename = "image";
                    ext = ".jpg";
                }
                File directory;
                // The public Pictures directory API exists from FROYO on. Older builds form the
                // same path from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures");
                }
                directory = new File(directory + File.separator + "1000+ AESTHETIC WALLPAPER");
                if (!directory.exists()) {
                    // Creates the folder and any missing parents on first use, before a unique
                    // name is probed inside it.
                    directory.mkdirs();
                }
                String outputPath = directory.getAbsolutePath();
                if (outputPath != null) {
                    outputPath = uniqueFileName(outputPath, filename, ext);
                }
                outputUri = null;
                if (outputPath != null) {
                    outputUri = Uri.parse(outputPath);
                    if (outputUri != null) {
                        outputFile = new File(outputUri.getPath());
                    }
                }
                if (outputFile != null) {
                    try {
                        fdIn = getResources().getAssets().openFd(assetFile);
                        copyStream(fdIn, outputFile);
                        // Asks the media scanner to index the new file so galleries and the
                        // MediaStore lookup can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", outputUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        outputFile.delete();
                    }
                }
                // An IOException from the copy is only logged and the partial file deleted, so a URI
                // can still be returned when the copy failed.
                return outputUri;
            }
        }
        return null;
    }
    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path and
     * returns its content URI, for example EXTERNAL_CONTENT_URI/42 for id 42. With no match it
     * inserts a row holding only _data when the file exists, and returns null when it does not.
     * The cursor is closed on both the hit and the miss path.
     */
    private static Uri findOrInsertMediaUri(Context context, File outputFile) {
        Uri mediaUri;
        String filePath = outputFile.getAbsolutePath();
        Cursor mediaCursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
        if (mediaCursor != null) {
            if (mediaCursor.moveToFirst()) {
                int id = mediaCursor.getInt(mediaCursor.getColumnIndex("_id"));
                mediaCursor.close();
                mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                return mediaUri;
            }
            mediaCursor.close();
        }
        if (outputFile.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            mediaUri = null;
        }
        return mediaUri;
    }
    private static String uniqueFileName(String baseDir, String basename, String extension) {
        String filename = basename + extension;
        File file = new File(baseDir, filename);
        int counter = 0;
        while (file.exists()) {
            counter++;
            filename = basename + counter + extension;
            file = new File(baseDir, filename);
        }
        return "file://" + baseDir + File.separator + filename;
    }
    /**
     * Copies the asset in 8192-byte chunks until read returns -1. Errors are printed and rethrown
     * to the caller. Both streams are closed in finally, and an exception thrown while closing is
     * rethrown too, replacing any exception from the copy.
     */
    private static void copyStream(AssetFileDescriptor input, File output) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(input.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(output));
            while (true) {
                int read = is.read(buffer);
                if (read == -1) {
                    break;
                }
                os.write(buffer, 0, read);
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
            } catch (IOException exc) {
                exc.printStackTrace();
                throw exc;
            }
        }
    }
    /**
     * Maps a grid position to an asset path under this gallery's folder, using the photo_files
     * array. An empty entry yields "", which every caller treats as "no asset". The position must
     * be within the array, or the lookup throws.
     */
    private String getPhotoAssetPath(int position) {
        String[] paths = getResources().getStringArray(R.array.Photogallery_1581353275_105a7f16f4_photo_files);
        String asset = "";
        if (!asset.equals(paths[position])) {
            asset = "Photogallery_1581353275_105a7f16f4/gallery_8/" + paths[position];
        }
        return asset;
    }
    /**
     * Below GINGERBREAD, and without chooser support, the asset is streamed straight into
     * WallpaperManager and the method returns, so the copy-and-chooser path is skipped. Otherwise
     * applyWallpaper handles it.
     */
    private void setAsWallpaper(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
                String assetPath = getPhotoAssetPath(position);
                if (assetPath != "") {
                    try {
                        // The flag is raised before setStream so the WALLPAPER_CHANGED broadcast
                        // that follows finds it set.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(assetPath);
                        WallpaperManager.getInstance(this).setStream(stream);
                        stream.close();
                        getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // A failed open or set lowers the flag again, so a later unrelated
                        // wallpaper change shows no success toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return;
            }
            applyWallpaper(position);
        }
    }
    /**
     * Copies the asset to public storage, maps the copy to a MediaStore content URI and offers an
     * ATTACH_DATA "set as" chooser for it. When no activity accepts the chooser, it uses
     * WallpaperHelper's fallback if one exists, otherwise the direct WallpaperManager stream. If
     * no media URI can be obtained, nothing happens.
     */
    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoAssetPath(position);
            if (assetPath != "") {
                // wallpaperEnabled is true inside this guard, so the copy is always saved under
                // the "wallpaper" base name.
                Uri outputUri = copyAssetToPictures(position, wallpaperEnabled);
                Uri mediaUri = findOrInsertMediaUri(this, new File(outputUri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The grants let the receiving app read the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.hasFallback()) {
                            WallpaperHelper.showFallback(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        // Same direct-set sequence as in setAsWallpaper: raise the
                                        // flag, stream the asset, and lower the flag with a
                                        // failure toast on IOException.
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(this).setStream(stream);
                                        stream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e3) {
                                // ignored
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Resolves the detail activity by class name and starts it with the position as
     * "index_position". If that class cannot be loaded, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int position) {
        try {
            Class<?> cls = Class.forName("com.ixlerel.dev24829.app154776.Photogallery_1581353275_105a7f16f4_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP brings an existing instance of the detail screen forward instead of
            // stacking a new one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException ignore) {
        }
    }
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581353275_105a7f16f4_activity_title);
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
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }
    @Override
    protected boolean isDetailActivity() {
        return false;
    }
    @Override
    protected boolean isParentReachable() {
        return navHelper.isReachable(this, "material");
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
    public boolean onContextItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != -1) {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        boolean needsPermission = false;
                        // Request code 2, the same value onRequestPermissionsResult checks.
                        permissionRequestCode = 2;
                        // Remembered before any permission dialog so the result callback can act
                        // on the same photo.
                        selectedPosition = itemId;
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                            needsPermission = true;
                        }
                        if (needsPermission) {
                            // The rationale is shown when the user has already declined once.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                new android.support.v7.app.AlertDialog.Builder(this).setMessage(getString(R.string.file_save_permission_request)).setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                                        // The permission is requested only after the user
                                        // confirms.
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1581353275_105a7f16f4.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                        }
                                    }
                                }).setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1581353275_105a7f16f4.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, permissionRequestCode);
                                        }
                                    }
                                }).create().show();
                                break;
                            }
                            // With no rationale needed, the permission is requested straight away
                            // with the same code 2.
                            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            break;
                        } else {
                            // The permission is already held, so the wallpaper is set without a
                            // round trip.
                            setAsWallpaper(selectedPosition);
                            break;
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        // Shares the photo as image/jpeg through a content URI: the provider
                        // authority followed by the asset path, for example
                        // ".../FileAssetProvider/Photogallery_.../gallery_8/a.jpg". No file is
                        // copied on this path.
                        Intent shareIntent = shareEnabled ? new Intent("android.intent.action.SEND") : null;
                        Intent chooser = null;
                        if (shareIntent != null) {
                            shareIntent.setType("image/jpeg");
                            String imgPath = getPhotoAssetPath(itemId);
                            if (imgPath != "") {
                                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.ixlerel.dev24829.app154776.provider.FileAssetProvider/" + imgPath));
                                chooser = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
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
        return super.onContextItemSelected(item);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, intentFilter);
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Photogallery_1581353275_105a7f16f4_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The target cell is a third of the shorter screen side. On a 1080x1920 display that
            // is min(360, 640) = 360.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            // If integer division dropped a remainder, one more column is added. For 1000x1600:
            // cell 333, 1000/333 = 3, and 3 < 3.003, so there are 4 columns.
            if (((double) spanCount) < ((double) display.getWidth()) / ((double) columnWidth)) {
                spanCount++;
            }
            // The width is then recomputed so the columns fill the width exactly: 1000/4 = 250 in
            // the example above, and 1080/3 = 360 for 1080x1920.
            columnWidth = display.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true);
            switch (layoutMode) {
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
            adapter = new PhotoAdapter(this, columnWidth, this);
            // Spacing is added only in grid mode, where cells sit next to each other.
            if (layoutMode == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // Loads the ad into the content ad container once the layout exists.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public void onDelayedAdLoad() {
        // Loads the ad again when the base activity signals a delayed ad load.
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }
    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Unregistering a receiver that was never
        // registered throws, so the two must stay together.
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Matches the code 2 sent from onContextItemSelected. The wallpaper action resumes only
        // when the first result is granted.
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setAsWallpaper(selectedPosition);
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
    @Override
    public void onResume() {
        super.onResume();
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
        setContentView(R.layout.photo_index_main);
    }
    /**
     * Cell edge in pixels, computed in onCreate and passed to the adapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    /**
     * Fixed at 1, which selects the grid layout and the spacing decoration in onCreate.
     */
    private int layoutMode = 1;
    /**
     * Static and shared by all instances, used only by isParentReachable.
     */
    private static AndromoActivity.ParentLinkChecker navHelper = new AndromoActivity.ParentLinkChecker();

    /**
     * One square cell for each entry of photo_index_files. Thumbnails come through the shared
     * BitmapCache and are keyed by their asset path.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        int photoArrayResId = R.array.Photogallery_1581353275_105a7f16f4_photo_index_files;
        private final LayoutInflater inflater;
        Resources resources;
        String[] photoFiles;
        private int columnWidth;
        private PhotoClickListener clickListener;
        private BitmapCache imageCache = null;

        /**
         * Reads the file list once here, so getItemCount stays fixed for the adapter's lifetime.
         */
        public PhotoAdapter(Context context, int width, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = BitmapCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            columnWidth = width;
            this.clickListener = clickListener;
        }
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;
            if (photoViewHolder != null) {
                if (photoViewHolder.thumbnail != null) {
                    String assetPath = "Photogallery_1581353275_105a7f16f4/gallery_8/" + photoFiles[index];
                    ImageLoadCallback callback = new ImageLoadCallback(photoViewHolder.thumbnail, assetPath);
                    photoViewHolder.thumbnail.setTag(assetPath);
                    BitmapDrawable cachedImage = imageCache.getBitmap(assetPath, callback);
                    if (cachedImage != null) {
                        photoViewHolder.thumbnail.setImageDrawable(cachedImage);
                        photoViewHolder.thumbnail.setTag(null);
                    }
                }
            }
        }
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, columnWidth, clickListener);
        }
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;
            /**
             * The context-menu listener is set only when wallpaper or share is enabled. The
             * thumbnail is made square at the column width.
             */
            public PhotoViewHolder(View view, int width, PhotoClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(width, width));
                }
            }
            @Override
            public final void onClick(View view) {
                if (this.clickListener != null) {
                    // This can be RecyclerView.NO_POSITION (-1) while the item is being removed or
                    // rebound, and it is passed on unchanged.
                    int adapterPosition = getAdapterPosition();
                    this.clickListener.onPhotoClick(adapterPosition);
                }
            }
            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int pos = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    contextMenu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    contextMenu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
