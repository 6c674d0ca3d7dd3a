/*
 * Shows a grid of photo thumbnails listed in a string-array resource and offers actions on each
 * photo. Tapping a thumbnail opens the content activity at that position. A long press builds a
 * context menu in which the group id picks the action (1 wallpaper, 3 share) and the item id
 * carries the adapter position; onContextItemSelected reads both back. Wallpaper first checks the
 * external storage write permission (request code 2), then either writes the asset straight to
 * WallpaperManager or copies it to the public Pictures folder and offers a "set as" chooser. The
 * wallpaperPending flag links these paths to the receiver that is registered in onCreate and
 * unregistered in onDestroy.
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

public class Photogallery_1581335335_8ec03789ba extends AndromoActivity implements PhotoClickListener {
    /**
     * Read once when the class loads. When false, the wallpaper menu entry is never added and both
     * wallpaper methods return at once.
     */
    private static final boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static final boolean shareEnabled = true;
    /**
     * Assigned in the static block and shared by every instance; isParentReachable needs it.
     */
    private static AndromoActivity.ParentLinkChecker parentChecker;
    /**
     * Created in the constructor, registered in onCreate and unregistered in onDestroy. It is
     * final so both calls use the same instance.
     */
    private final BroadcastReceiver wallpaperReceiver;
    /**
     * A value of -1 means not yet resolved; onCreate then fills it from ThemeResolver.
     */
    int themeId;
    /**
     * Set to 2 before the rationale dialog shows, so the dialog's OK button requests with the same
     * code that onRequestPermissionsResult handles.
     */
    int permissionRequestCode;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    private int itemSize;
    /**
     * Keeps the chosen photo across the asynchronous permission request, so the result callback
     * knows which photo to set.
     */
    private int selectedPosition;
    private int lastIndex;
    private int spanCount;
    /**
     * Set true just before a direct setStream call. It is cleared when that call fails, or by the
     * receiver after it shows the success toast.
     */
    private boolean wallpaperPending;

    /**
     * 0 gives a vertical list and 1 gives a grid with spacing; any other value falls back to the
     * list. The constructor sets 1.
     */
    private int layoutMode;

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581335335_8ec03789ba_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    protected boolean isParentReachable() {
        // Delegates to the shared static checker with the key "material".
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    private Uri exportPhotoUri(int selectedIdx, boolean forWallpaper) {
        String fullAssetPath = getPhotoAssetPath(selectedIdx);
        Uri destinationUri = null;
        File destinationFile = null;
        if (fullAssetPath != "") {
            Uri assetUri = Uri.parse(fullAssetPath);
            if (assetUri != null) {
                String lastSegment = assetUri.getLastPathSegment();
                // The extension includes the dot: "sea.png" gives ".png", and a name with no dot
                // gives "".
                String extension = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
                // For wallpaper, "sea.png" is saved as "wallpaper.png", or as "wallpaper1.png" if
                // that name is already taken.
                if (forWallpaper) {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        lastSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = lastSegment.contains(".") ? lastSegment.substring(lastSegment.lastIndexOf(".")) : "";
                        lastSegment = "wallpaper";
                    }
                } else
                if (lastSegment == null || "".equals(lastSegment)) {
                    lastSegment = "image";
                    extension = ".jpg";
                }

                File sdCardDir;
                // From API level 8 the platform's public Pictures directory is used. Below that,
                // the same path is built by hand under the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO){
                    sdCardDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "1000+ AESTHETIC WALLPAPER");
                } else {
                    sdCardDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "1000+ AESTHETIC WALLPAPER");
                }
                if (!sdCardDir.exists()) {
                    // The mkdirs result is not checked. If the folder cannot be made, opening the
                    // output stream in the copy throws, and the catch below deletes the file.
                    sdCardDir.mkdirs();
                }
                String absolutePath = sdCardDir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileName(absolutePath, lastSegment, extension);
                }
                if (absolutePath != null) {
                    destinationUri = Uri.parse(absolutePath);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }
                if (destinationFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package;
                        // otherwise it throws an IOException, which lands in the catch below.
                        copyAssetStream(getResources().getAssets().openFd(fullAssetPath), destinationFile);
                        // Indexing the new file lets the MediaStore lookup in findOrInsertMediaUri
                        // find a row for it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destinationFile.delete();
                    }
                }
            }
        }
        return destinationUri;
    }

    /**
     * Maps a file to a MediaStore content uri by querying the images table on the DATA column. The
     * first matching row's _ID is appended to the external content uri. If no row matches but the
     * file exists, a new row holding only the path is inserted and its uri returned; otherwise the
     * result is null. The cursor is closed on both branches before returning.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String path = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] {MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=? ",
                new String[] {path}, null);

        // moveToFirst is false for an empty result, so a missing row falls through to the insert
        // branch.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (cursor != null) cursor.close();
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    private static String uniqueFileName(String folderPath, String prefix, String suffix) {
        String name = prefix+suffix;
        File file = new File(folderPath, name);
        int i = 0;
        while (file.exists()) {
            i++;
            name = prefix + i + suffix;
            file = new File(folderPath, name);
        }
        return "file://"+folderPath+File.separator+name;
    }

    /**
     * Copies the asset descriptor's bytes into destFile in 8 KB chunks through buffered streams.
     * Errors are printed and rethrown so that the caller can delete the partial file. The finally
     * block closes both streams; closing the output also flushes its buffer, so an error there is
     * rethrown too.
     */
    private static void copyAssetStream(AssetFileDescriptor afd, File destFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in  = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destFile));
            byte[] buffer = new byte[8192];
            int length;
            // read returns -1 only at end of stream, and each write covers exactly the bytes just
            // read.
            while ((length = in.read(buffer)) != -1)
                out.write(buffer, 0, length);
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null)
                    in.close();
                if (out != null)
                    out.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Prefixes the gallery asset folder to the name at selectedIdx in the photo_files array; an
     * empty entry yields "". Positions come from the thumbnail list, which is built from the
     * photo_index_files array, so the two arrays correspond by index. An index outside the array
     * throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoAssetPath(int selectedIdx) {
        String[] photoNames = getResources().getStringArray(R.array.Photogallery_1581335335_8ec03789ba_photo_files);
        if (!"".equals(photoNames[selectedIdx])) {
            return "Photogallery_1581335335_8ec03789ba/gallery_4/" + photoNames[selectedIdx];
        }
        return "";
    }

    private void setAsWallpaper(int selectedIdx) {
        if (!wallpaperEnabled) return;
        // The stream is written straight to WallpaperManager only below Gingerbread, and only when
        // WallpaperHelper.isChooserSupported() is false. Every other case goes through the "set
        // as" chooser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
            String fullAssetPath = getPhotoAssetPath(selectedIdx);
            if (fullAssetPath != "") {
                try {
                    // Set before setStream, so the wallpaper-changed broadcast caused by this call
                    // finds the flag true and shows the success toast.
                    wallpaperPending = true;
                    InputStream istr = getResources().getAssets().open(fullAssetPath);
                    WallpaperManager.getInstance(this).setStream(istr);
                    istr.close();
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        } else {
            setWallpaperViaChooser(selectedIdx);
        }
    }

    /**
     * Exports the asset to a file, resolves a MediaStore content uri for it, then offers
     * ACTION_ATTACH_DATA ("set as") through a chooser with read and write uri grants. If no
     * activity can handle the chooser, WallpaperHelper's fallback is shown when one exists.
     * Otherwise the asset is written straight to WallpaperManager, as in setAsWallpaper.
     */
    private void setWallpaperViaChooser(int selectedIdx) {
        if (!wallpaperEnabled) return;

        String fullAssetPath = getPhotoAssetPath(selectedIdx);
        if (fullAssetPath != "") {
            // wallpaperEnabled is true here because of the early return, so the export uses the
            // "wallpaper" base name.
            Uri exportUri = exportPhotoUri(selectedIdx, wallpaperEnabled);
            Uri contentUri = findOrInsertMediaUri(this, new File(exportUri.getPath()));
            // A null content uri (no MediaStore row and no file on disk) ends the action without
            // any message.
            if (contentUri != null) {
                Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                intent.setDataAndType(contentUri, "image/*");
                // Repeats the type as a "mimeType" extra, for handlers that read the type from the
                // extras.
                intent.putExtra("mimeType", "image/*");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                Intent intentChooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                // NEW_TASK lets the chooser start as a task of its own.
                intentChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getActivityTitleForAnalytics();

                try {
                    startActivity(intentChooser);
                } catch (ActivityNotFoundException e) {
                    if (WallpaperHelper.hasFallback()) {
                        WallpaperHelper.showFallback(this);
                        return;
                    }
                    // No "set as" handler available: set the wallpaper directly
                    try {
                        if (fullAssetPath == "") return;
                        try {
                            wallpaperPending = true;
                            InputStream istr = getResources().getAssets().open(fullAssetPath);
                            WallpaperManager.getInstance(this).setStream(istr);
                            istr.close();
                            getActivityTitleForAnalytics();
                        } catch (IOException ioe) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    } catch (NullPointerException npe) { }
                }
            }
        }
    }

    /**
     * Loads the content activity class by name and starts it through ActivityLauncher, passing the
     * clicked position as "index_position". With CLEAR_TOP, if that activity is already in the
     * task, the activities above it are closed. If the class cannot be found, the click does
     * nothing.
     */
    @Override
    public final void onPhotoClick(int selectedIdx) {
        // Show the gallery activity
        Class<?> galleryActivityClass = null;
        try {
            galleryActivityClass = Class.forName("com.ixlerel.dev24829.app154776.Photogallery_1581335335_8ec03789ba_Content");
            Intent galleryActivityIntent = new Intent(this, galleryActivityClass);
            galleryActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            galleryActivityIntent.putExtra("index_position", selectedIdx);
            ActivityLauncher.launch(this, galleryActivityIntent);
        } catch (ClassNotFoundException e) {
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

    /**
     * Request code 2 is the storage permission asked for from the wallpaper menu entry. When it is
     * granted, the wallpaper is set for the selectedPosition saved before the request. A denial,
     * or an empty result from a cancelled request, does nothing. Other codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case (2): {
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(selectedPosition);
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * The item id carries the adapter position and the group id the action. An id of -1 matches
     * RecyclerView's NO_POSITION for an unbound holder, so it is passed to the superclass. Group 2
     * is consumed with no action, unknown groups go to the superclass, and the handled groups
     * return true.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        } else {
            switch (item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        permissionRequestCode = 2;
                        selectedPosition = position;
                        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // True when the user denied the permission before without choosing not
                            // to be asked again. The dialog's OK button requests it; Cancel does
                            // nothing.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener buttonClicked = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Photogallery_1581335335_8ec03789ba.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                        }
                                    }

                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, buttonClicked)
                                        .setNegativeButton(android.R.string.cancel, buttonClicked)
                                        .create()
                                        .show();
                            } else {
                                // This code matches the case handled in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // The permission is already granted, so the wallpaper is set at once.
                            setAsWallpaper(selectedPosition);
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);
                            shareIntent.setType("image/jpeg");
                            String fullAssetPath = getPhotoAssetPath(position);
                            if (fullAssetPath != "") {
                                // Sends a content uri under the app's FileAssetProvider authority
                                // with the asset path appended, so the receiving app reads the
                                // asset through that provider with no file copy. The MIME type is
                                // fixed at image/jpeg whatever the file's extension.
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev24829.app154776.provider.FileAssetProvider/" + fullAssetPath));
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }
                        if (shareIntent != null) startActivity(shareIntent);
                    }
                    break;
                default:
                    return super.onContextItemSelected(item);
            }
        }
        return true;
    }

    /**
     * Binds one thumbnail per entry in the photo_index_files array, so the item count is that
     * array's length. Each holder's image view is a square of itemWidth pixels. Drawables come
     * from the shared BitmapCache. The asset path is set as the view's tag before the lookup, and
     * the tag is cleared only when a cached drawable is applied at once.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private BitmapCache thumbnailLoader;
        private PhotoClickListener clickListener;
        Resources res;
        String[] photoNames;
        int resourceId;
        private int itemWidth;

        /**
         * itemWidth is the square side in pixels that onCreate computes from the screen size.
         */
        public PhotoAdapter(Context context, int itemWidth, PhotoClickListener clickListener) {
            thumbnailLoader = null;
            resourceId = R.array.Photogallery_1581335335_8ec03789ba_photo_index_files;
            this.inflater = LayoutInflater.from(context);
            this.thumbnailLoader = BitmapCache.getInstance(context);
            res = context.getResources();
            photoNames = res.getStringArray(resourceId);
            this.itemWidth = itemWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder)viewHolder;
            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                String thumbPath = "Photogallery_1581335335_8ec03789ba/gallery_4/" + photoNames[pos];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(thumbHolder.thumbnail, thumbPath);
                thumbHolder.thumbnail.setTag(thumbPath);
                // When this returns null, the load is handed to imageLoadCallback and the view
                // keeps the path as its tag.
                BitmapDrawable cachedDr = thumbnailLoader.getBitmap(thumbPath, imageLoadCallback);
                if (cachedDr != null) {
                    thumbHolder.thumbnail.setImageDrawable(cachedDr);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            LayoutInflater li = LayoutInflater.from(viewGroup.getContext());
            // Passing the parent with attachToRoot false gives the row the parent's layout params
            // without adding it to the parent.
            View row = li.inflate(R.layout.index_grid_entry, viewGroup, false);
            return new ThumbnailHolder(row, itemWidth, clickListener);
        }

        /**
         * Every row gets a click listener for opening the photo. The context menu listener is
         * added only when at least one menu action is enabled.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private PhotoClickListener clickListener;
            ImageView thumbnail = null;

            public ThumbnailHolder(View itemView, int itemWidth, PhotoClickListener photoClickListener) {
                super(itemView);
                this.clickListener = photoClickListener;
                itemView.setOnClickListener(this);
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces the thumbnail to a square of itemWidth by itemWidth pixels.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
                }
            }

            @Override
            public final void onClick(View v) { // Open photo in a bigger view
                if (this.clickListener != null) {
                    // The position is read at click time, so it reflects where the holder is now
                    // rather than where it was bound.
                    final int pos = getAdapterPosition();
                    this.clickListener.onPhotoClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo info) {
                // Each entry is added with the action as its group id and the position as its item
                // id; onContextItemSelected decodes both.
                final int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, pos, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, pos, 0, R.string.photo_context_menu_share);
                }
            }

        }

    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter wallpaperChangeIntent = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperChangeIntent);
        // Resolved only while still at the constructor's -1.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Photogallery_1581335335_8ec03789ba_activity_title);

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            int triplePhotoDivider = 3;

            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            // Fit whole columns across the screen width, then stretch the items to fill it
            itemSize = Math.min(display.getWidth() / triplePhotoDivider, display.getHeight() / triplePhotoDivider);
            // Example with a 1000x1800 screen: itemSize = min(333, 600) = 333, so spanCount =
            // 1000/333 = 3. Since 3 < 3.003, the next line raises it to 4, and itemSize becomes
            // 1000/4 = 250. With 1080x1920 the division is exact: 3 columns of 360.
            spanCount = display.getWidth() / itemSize;
            // Rounds the column count up, so the items shrink to fill the width with no partial
            // column.
            if (spanCount < (double) display.getWidth() / (double) itemSize) spanCount++;
            itemSize = display.getWidth() / spanCount;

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

            // The adapter gets the final, stretched itemSize, so the thumbnails match the grid
            // columns.
            adapter = new PhotoAdapter(this, itemSize, this);
            if (layoutMode == 1)
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            recyclerView.setAdapter(adapter);
        }

        // Ad framework
        LinearLayout adRootView = findViewById(R.id.contentAdLayout);
        // Loads an ad into the contentAdLayout container.
        AdLoader.loadAd(this, adRootView);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * BroadcastReceiver to wait for successful wallpaper updates
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every wallpaper change triggers this broadcast, but the toast appears only when this
            // activity set the pending flag. Clearing the flag stops a later, unrelated change
            // from showing a second toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    static {
        // Runs once when the class loads, before any instance can call isParentReachable.
        parentChecker = new AndromoActivity.ParentLinkChecker();
    }

    /**
     * Starting values: -1 for the unset themeId and lastIndex, no wallpaper pending, and grid
     * layout mode 1.
     */
    public Photogallery_1581335335_8ec03789ba() {
        this.themeId = -1;
        this.lastIndex = -1;
        this.wallpaperPending = false;
        // Created here because the field is final and is needed by both onCreate and onDestroy.
        this.wallpaperReceiver = new WallpaperChangeReceiver();
        this.itemSize = 0;
        this.spanCount = 0;
        this.layoutMode = 1;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Ad framework
        final LinearLayout adRootView = findViewById(R.id.contentAdLayout);
        // Loads an ad again into the same container when the delayed load fires.
        AdLoader.loadAd(this, adRootView);
    }
}
