/*
 * Shows a grid of thumbnails for a fixed list of bundled asset images and lets the user open one,
 * share it, or set it as wallpaper. onCreate sizes the thumbnails from the display and hands them
 * to PhotoAdapter. Its view holders report taps back through onPhotoClick and build a long-press
 * menu whose group id (1 wallpaper, 3 share) and item id (adapter position) onContextItemSelected
 * later reads. Setting wallpaper first checks storage-write permission, keeping the position in
 * pendingItemId so onRequestPermissionsResult can resume. The asset is then copied to the public
 * Pictures folder and given to a chooser, or written directly through WallpaperManager, with
 * wallpaperPending cleared by WallpaperChangeReceiver.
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

public class Photogallery_1581334795_565f334fc1 extends AndromoActivity implements PhotoClickListener {
    /**
     * Request code given to requestPermissions and matched again in onRequestPermissionsResult to
     * resume the wallpaper action.
     */
    private static final int PERMISSION_REQUEST_SET_WALLPAPER = 2;

    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Static and computed once per class load; the static nested view holders read it too, to
     * decide whether the long-press menu offers a wallpaper entry.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private static boolean canShare = true;
    /**
     * Request code that the rationale dialog's OK button reuses when it asks for the permission.
     */
    int pendingRequestCode;
    /**
     * Adapter position of the photo waiting to become wallpaper, kept across the asynchronous
     * permission request.
     */
    private int pendingItemId;

    int themeId = -1;
    private static AndromoActivity.ParentLinkChecker parentChecker = new AndromoActivity.ParentLinkChecker();

    private int lastIndex = -1;
    /**
     * True only while a direct WallpaperManager write is expected to raise a wallpaper-changed
     * broadcast, so the receiver shows its success toast once.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Both start at 0 and are filled in onCreate before the adapter is built from them.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;

    // 0 : LIST , 1 : Grid
    private int layoutMode = 1;

    private Uri prepareImageUri(int index, boolean isWallpaper) {

        String assetPath = getPhotoPath(index);
        if (assetPath == "") return null;

        Uri assetUri = Uri.parse(assetPath);
        if (assetUri == null) return null;

        String fileNameWithExt = assetUri.getLastPathSegment();
        // The extension keeps its dot, so "beach.png" gives ".png" and a name without a dot gives
        // "".
        String fileExt = fileNameWithExt.contains(".") ? fileNameWithExt.substring(fileNameWithExt.lastIndexOf(".")) : "";

        String fileName, fileExt2;
        // Wallpaper copies are always named "wallpaper" plus the source extension, so repeated
        // saves land as wallpaper.png, wallpaper1.png and so on; ordinary copies keep the source
        // name.
        if (isWallpaper) {
            // we are dealing with wallpaper
            if (fileNameWithExt == null || "".equals(fileNameWithExt)) {
                fileName = "wallpaper";
                fileExt2 = ".jpg";
            } else {
                fileExt2 = fileNameWithExt.contains(".") ? fileNameWithExt.substring(fileNameWithExt.lastIndexOf(".")) : "";
                fileName = "wallpaper";
            }
        } else {
            // we are dealing with normal image
            if (fileNameWithExt == null || "".equals(fileNameWithExt)) {
                fileName = "image";
                fileExt2 = ".jpg";
            } else {
                fileName = fileNameWithExt;
                fileExt2 = fileExt;
            }
        }

        // create output directory if it doesn't exist
        File dir;
        // From FROYO on the public Pictures directory comes from the platform API; older versions
        // build the same path from the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            dir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator  + "1000+ AESTHETIC WALLPAPER");
        } else {
            dir = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "Pictures" + File.separator
                    + "1000+ AESTHETIC WALLPAPER");
        }
        // If the folder can't be created, opening the output stream below throws IOException,
        // which the catch handles by deleting the file.
        if (!dir.exists()) {
            dir.mkdirs();
        }

        String imageFileUri = dir.getAbsolutePath();
        if (imageFileUri != null) {
            imageFileUri = buildUniqueFileUri(imageFileUri, fileName, fileExt2);
        }

        Uri wallpaperUri = null;
        File outputFile = null;
        if (imageFileUri != null) {
            wallpaperUri = Uri.parse(imageFileUri);
            if (wallpaperUri != null) {
                outputFile = new File(wallpaperUri.getPath());
            }
        }

        if (outputFile != null) {
            try {
                // openFd needs the asset to be stored uncompressed in the package; otherwise it
                // throws FileNotFoundException, an IOException caught below.
                AssetFileDescriptor afd = getResources().getAssets().openFd(
                        assetPath);
                copyAssetToFile(afd, outputFile);
                // Asks the media scanner to index the new file so galleries see it;
                // findOrInsertMediaUri does not wait for this and inserts a row itself when its
                // query finds none.
                sendBroadcast(new Intent(
                        Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, wallpaperUri));
            } catch (IOException e) {
                e.printStackTrace();
                outputFile.delete();
            }
        }

        return wallpaperUri;
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content URI with the row id appended. With no row, it inserts one for the path when the
     * file exists and returns the new URI; with no file it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor c = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (c != null && c.moveToFirst()) {
            final int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
            c.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if (c != null) c.close();
        if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    /**
     * Appends a counter before the extension until the name is free: with wallpaper.jpg taken it
     * tries wallpaper1.jpg, then wallpaper2.jpg, and so on. The directory is only checked, never
     * written.
     */
    private static String buildUniqueFileUri(String dirPath,
                                             String desiredBaseFileName, String fileExt) {
        int i = 0;
        String fileName = desiredBaseFileName + fileExt;
        File f = new File(dirPath, fileName);
        while (f.exists()) {
            i++;
            fileName = desiredBaseFileName + i + fileExt;
            f = new File(dirPath, fileName);
        }
        return "file://" + dirPath + File.separator + fileName;
    }

    /**
     * Streams the asset into outputFile in 8 KB chunks; any IOException is printed and rethrown so
     * prepareImageUri can delete the partial file. Both streams are closed in the finally block
     * whether the copy succeeded or not.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd,
                                        File outputFile) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outputFile));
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
     * Maps a position to the asset path under the gallery folder, or "" for an empty entry. It
     * reads the photo_files array while the adapter shows photo_index_files, so positions in the
     * two arrays must line up. An index outside the array throws.
     */
    private String getPhotoPath(int index) {
        String[] photoArray = getResources().getStringArray(
                R.array.Photogallery_1581334795_565f334fc1_photo_files);
        return !"".equals(photoArray[index]) ? "Photogallery_1581334795_565f334fc1/gallery_2/" + photoArray[index] : "";
    }

    /**
     * Below GINGERBREAD without chooser support the asset stream goes straight to
     * WallpaperManager; in every other case the chooser path is used.
     */
    private void setAsWallpaper(int index) {
        if (!canSetWallpaper) return;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            if (!WallpaperHelper.isChooserSupported()) {
                String photoPath = getPhotoPath(index);
                if (photoPath == "") return;

                try {
                    // Set before setStream so the wallpaper-changed broadcast caused by this write
                    // finds it true; it is cleared again if the write fails.
                    wallpaperPending = true;
                    InputStream ins = getResources().getAssets().open(
                            photoPath);
                    WallpaperManager manager = WallpaperManager
                            .getInstance(Photogallery_1581334795_565f334fc1.this);
                    manager.setStream(ins);
                    ins.close();

                    getActivityTitleForAnalytics();

                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper,
                            Toast.LENGTH_LONG).show();
                }
            } else {
                setAsWallpaperWithChooser(index);
            }
        } else {
            setAsWallpaperWithChooser(index);
        }
    }

    /**
     * Copies the asset to shared storage, gets a MediaStore content URI for the copy, and offers
     * it through an ACTION_ATTACH_DATA chooser so the user can pick the app that sets it. It stops
     * quietly when the entry is empty or no MediaStore URI can be had.
     */
    private void setAsWallpaperWithChooser(int index) {
        if (!canSetWallpaper) return;
        String photoPath = getPhotoPath(index);
        if (photoPath == "") return;

        Uri libUri = prepareImageUri(index, canSetWallpaper);
        Uri mediaUri = findOrInsertMediaUri(this, new File(libUri.getPath()));

        if (mediaUri == null) return;

        Intent setAsIntent = new Intent(Intent.ACTION_ATTACH_DATA);
        setAsIntent.setDataAndType(mediaUri, "image/*");
        setAsIntent.putExtra("mimeType", "image/*");
        // The grant flags let whichever app the user picks open the content URI.
        setAsIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        Intent chooserIntent = Intent.createChooser(setAsIntent,
                getString(R.string.set_as_chooser_title));
        // NEW_TASK lets the chooser start as its own task.
        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getActivityTitleForAnalytics();

        try {
            startActivity(chooserIntent);
        } catch (ActivityNotFoundException e1) {
            // With no app able to take the image, the helper's fallback is shown first; only
            // without one is the asset written directly, as in setAsWallpaper.
            if (WallpaperHelper.hasFallback()) {
                WallpaperHelper.showFallback(this);
            } else {
                // could'nt find proper activity. Just set via system
                try {
                    String photoPath0 = getPhotoPath(index);
                    if (photoPath0 == "") return;

                    try {
                        wallpaperPending = true;
                        InputStream ins = getResources().getAssets().open(photoPath0);
                        WallpaperManager manager = WallpaperManager.getInstance(this);
                        manager.setStream(ins);
                        ins.close();

                        getActivityTitleForAnalytics();

                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }

                } catch (NullPointerException npe) {
                }
            }
        }
    }

    /**
     * Resolves the detail activity by name at run time and passes the tapped position as
     * "index_position". CLEAR_TOP brings an existing instance forward rather than stacking
     * another. If the class can't be found, the tap does nothing.
     */
    @Override
    public final void onPhotoClick(int index) {
        try {
            Class<?> cls = Class.forName("com.ixlerel.dev24829.app154776.Photogallery_1581334795_565f334fc1_Content");
            Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            // skip silently
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581334795_565f334fc1_activity_title);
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

    /**
     * Uses the checker shared by all instances through the static field, passing the "material"
     * key.
     */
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
     * The item id holds the adapter position set in onCreateContextMenu, and the group id holds
     * the action. An id of -1, the value getAdapterPosition gives when a holder has no position,
     * is left to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();

        if (position == -1) return super.onContextItemSelected(item);

        switch (item.getGroupId()) {
            case 1: // WALLPAPER
                if (canSetWallpaper) {
                    pendingRequestCode = PERMISSION_REQUEST_SET_WALLPAPER;
                    pendingItemId = position;
                    // Without write permission, the rationale dialog appears when the platform
                    // asks for one and a direct request is made otherwise. With permission already
                    // granted, the wallpaper is set at once.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            final DialogInterface.OnClickListener listener =
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only OK starts the request; Cancel just closes the
                                            // dialog and leaves pendingItemId unused.
                                            if (which == DialogInterface.BUTTON_POSITIVE) {
                                                ActivityCompat.requestPermissions(
                                                        Photogallery_1581334795_565f334fc1.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        pendingRequestCode);
                                            }
                                        }
                                    };
                            android.support.v7.app.AlertDialog.Builder builder =
                                    new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create()
                                    .show();

                        } else {
                            ActivityCompat.requestPermissions(
                                    this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    PERMISSION_REQUEST_SET_WALLPAPER);
                        }
                    } else {
                        setAsWallpaper(pendingItemId);
                    }
                }
                break;
            case 2:
                break;
            case 3:
                if (canShare) {
                    Intent shareIntent = prepareShareIntent(position);
                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }

        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) themeId = ThemeResolver.resolve(this);
        setToolbarTitle(R.string.Photogallery_1581334795_565f334fc1_activity_title);
        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            // Thumbnails start at a third of the shorter side, and columns round up so they fill
            // the width. For 1080x1920: min(360, 640) = 360, 1080/360 = 3 columns, 3 < 3.0 is
            // false, so thumbnails stay 1080/3 = 360. For 1920x1080: 360, 1920/360 = 5, 5 < 5.33
            // so 6 columns, each 1920/6 = 320 wide.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbnailSize;
            if (columnCount < Double.valueOf(display.getWidth()) / Double.valueOf(thumbnailSize)) {
                columnCount++;
            }

            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            // layoutMode is 1, so the grid is used; any value other than 1 falls back to a
            // single-column list.
            switch (layoutMode) {
                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);
            photoAdapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutMode == 1) {
                // Spacing is added only in grid mode, where the items sit side by side.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
            }
            recyclerView.setAdapter(photoAdapter);
        }
        // The ad container is looked up by id; this same call is repeated in onDelayedAdLoad.
        AdLoader.loadAd(
                this,
                findViewById(R.id.contentAdLayout)
        );
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(
                this,
                findViewById(R.id.contentAdLayout)
        );
    }

    @Override
    public void onDestroy() {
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

    /**
     * Resumes the wallpaper action with the saved pendingItemId only when the first result is a
     * grant; other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_SET_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper(pendingItemId);
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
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
     * Binds one square thumbnail per entry of the photo_index_files array, taking bitmaps from the
     * shared BitmapCache either at once or later through a callback.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View v, int thumbnailWidth, PhotoClickListener clickListener) {
                super(v);
                this.clickListener = clickListener;
                v.setOnClickListener(this);
                // The long-press listener is attached only when at least one menu action is
                // enabled, so with none enabled no menu appears.
                if (canSetWallpaper || canShare) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = v.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // The size is given as LinearLayout parameters, which fits the thumbnail's
                    // parent in index_grid_entry; both sides use the width computed in onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(thumbnailWidth, thumbnailWidth);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition can return -1 while the list is changing, and this value
                    // is passed on as it is.
                    int position = this.getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    // The group id picks the action and the item id carries the position, the two
                    // values onContextItemSelected reads back.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

        private final LayoutInflater inflater;
        private BitmapCache imageCache = null;

        /**
         * Read once in the constructor; getItemCount and onBindViewHolder both use the resulting
         * photoFiles array.
         */
        int photoArrayResId = R.array.Photogallery_1581334795_565f334fc1_photo_index_files;
        Resources resources;

        String[] photoFiles;
        private int thumbnailWidth;
        private PhotoClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailWidth, PhotoClickListener clickListener) {
            inflater = LayoutInflater.from(context);
            imageCache = BitmapCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            this.thumbnailWidth = thumbnailWidth;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;
            if (thumbnailViewHolder != null && thumbnailViewHolder.thumbnail != null) {
                // Builds the same gallery-folder path that getPhotoPath uses, but from the index
                // array rather than photo_files.
                String filePath = "Photogallery_1581334795_565f334fc1/gallery_2/" + photoFiles[position];
                ImageView iv = thumbnailViewHolder.thumbnail;

                ImageLoadCallback callback = new ImageLoadCallback(iv, filePath);
                // The tag records the path this view is waiting for; when the cache returns a
                // drawable at once it is set here and the tag is cleared.
                thumbnailViewHolder.thumbnail.setTag(filePath);
                BitmapDrawable result = imageCache.getBitmap(filePath, callback);

                if (result != null) {
                    iv.setImageDrawable(result);
                    iv.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(v, this.thumbnailWidth, this.clickListener);
        }
    }

    /**
     * Shares the image by a content URI that puts the asset path after the provider authority, so
     * no file copy is needed. Returns null when sharing is off or the entry is empty; otherwise it
     * returns a chooser around the ACTION_SEND intent.
     */
    private Intent prepareShareIntent(int index) {
        if (!canShare) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_SEND);
        // The type is fixed as JPEG whatever the asset's actual extension is.
        intent.setType("image/jpeg");

        String photoPath = getPhotoPath(index);
        if (photoPath == "") return null;

        intent.putExtra(
                android.content.Intent.EXTRA_STREAM,
                Uri.parse("content://com.ixlerel.dev24829.app154776.provider.FileAssetProvider/"
                        + photoPath));

        Intent chooserIntent = Intent.createChooser(intent,
                getString(R.string.share_using));
        return chooserIntent;
    }

    /**
     * Shows the success toast only for a wallpaper write this activity began; other wallpaper
     * changes find the flag false and are ignored.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
