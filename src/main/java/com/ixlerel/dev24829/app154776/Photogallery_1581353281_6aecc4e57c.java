/*
 * Shows bundled asset photos in a grid and lets the user open, share or set one as wallpaper.
 * onCreate sizes square columns from the display and attaches GalleryAdapter, whose thumbnails
 * come from BitmapCache. A tap goes through PhotoViewHolder to onPhotoClick, which opens the
 * detail activity. A long press builds a context menu whose item id is the adapter position and
 * whose group id is the action; onContextItemSelected then sends a share intent or, after a
 * storage permission check, goes to setAsWallpaper. That method either offers a chooser for an
 * exported copy or writes the wallpaper directly, and the wallpaperPending flag lets the broadcast
 * receiver, registered from onCreate to onDestroy, confirm a direct write.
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
import android.provider.MediaStore.Images;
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

public class Photogallery_1581353281_6aecc4e57c extends AndromoActivity implements PhotoClickListener {
    /**
     * Read once when the class loads; it decides whether the "Set as" entry is added to the
     * context menu and is checked again in each wallpaper method, so a false value turns the
     * feature off throughout.
     */
    private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    /**
     * Controls the Share menu entry and the share branch in onContextItemSelected; the holder
     * installs a context menu listener only when this or canSetWallpaper is true.
     */
    private static boolean canShare = true;

    private static AndromoActivity.ParentLinkChecker navHelper = new AndromoActivity.ParentLinkChecker();
    /**
     * Set to 2 before a storage permission request so the rationale dialog's listener asks with
     * the same code that onRequestPermissionsResult matches.
     */
    int requestCode;
    /**
     * Adapter position of the photo waiting to become the wallpaper; the permission result
     * callback carries no position, so this must be written before any permission request is made.
     */
    private int selectedPosition;
    /**
     * -1 means the theme is not resolved yet; onCreate resolves it once.
     */
    int themeId = -1;
    private int cachedIndex = -1;
    /**
     * Raised just before a direct WallpaperManager write and lowered on failure or after the
     * receiver shows its success toast, so wallpaper changes made by other apps produce no toast
     * here.
     */
    private boolean wallpaperPending = false;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    protected RecyclerView recyclerView;
    GalleryAdapter adapter;
    /**
     * Both values are computed in onCreate from the display size; columnWidth then also serves as
     * the square thumbnail size handed to the adapter.
     */
    private int columnWidth = 0;
    private int spanCount = 0;
    protected RecyclerView.LayoutManager layoutManager;
    // 0 = list, 1 = grid
    private int layoutType = 1;


    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) { return super.onCreateOptionsMenu(menu); }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) { return super.onOptionsItemSelected(item); }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    protected boolean isParentReachable() {
        return navHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered first so that a wallpaper change finished at any point while this activity
        // lives can be reported; onDestroy undoes it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Photogallery_1581353281_6aecc4e57c_activity_title);

        // If the layout lacks this view, no layout manager, adapter or decoration is set up and
        // only the ad is loaded.
        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Starts from a third of the shorter screen side, rounds the column count up and then
            // spreads the width evenly. Portrait 1080x1920: min(360, 640) = 360, 1080 / 360 = 3
            // exactly, so the width stays 360. Landscape 1920x1080: min(640, 360) = 360, 1920 /
            // 360 = 5, but 5 < 5.33, so 6 columns of 1920 / 6 = 320. The final width never exceeds
            // the starting value.
            columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            spanCount = display.getWidth() / columnWidth;
            if(spanCount < display.getWidth() / ((double)columnWidth)) spanCount++;
            columnWidth = display.getWidth() / spanCount;
            // Tells the RecyclerView that adapter changes will not change its own size, letting it
            // skip a full relayout when items change.
            recyclerView.setHasFixedSize(true);


            // layoutType is fixed at 1, so the grid with spanCount columns is used; any unknown
            // value falls back to a list.
            switch(layoutType) {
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

            adapter = new GalleryAdapter(this, columnWidth, this);


            // Spacing is added only for the grid, matching the layout manager chosen above.
            if (layoutType == 1) {
                RecyclerView.ItemDecoration itemDecoration =
                        new GridSpacingDecoration(this, 4.0f);
                recyclerView.addItemDecoration(itemDecoration);
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad is requested whether or not the grid was built.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }


    /**
     * Called by PhotoViewHolder with the tapped adapter position. The detail class is looked up by
     * name at run time, and if it cannot be loaded the tap does nothing. CLEAR_TOP reuses an
     * instance already in the task and closes the activities above it. The index travels in the
     * "index_position" extra.
     */
    @Override
    public final void onPhotoClick(int index) {
        // Open the Content Activity
        try {
            Class<?> nextClass = Class.forName("com.ixlerel.dev24829.app154776.Photogallery_1581353281_6aecc4e57c_Content");
            Intent intent = new Intent(this, nextClass);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", index);

            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
            return;
        }
    }




    private Uri exportPhotoToStorage(int index, boolean asWallpaper) {

        String fileName = "image";
        String fileExt = ".jpg";
        String sourcePath = getPhotoPath(index);

        //  photo directory
        File picDirectory = null;
        File destFile = null;
        String destPath = null;
        Uri destUri = null;

        if (sourcePath != "") {
            Uri sourceUri = Uri.parse(sourcePath);
            if (sourceUri != null) {
                String sourceFileName = sourceUri.getLastPathSegment();
                String sourceExt = sourceFileName.contains(".") ? sourceFileName.substring(sourceFileName.lastIndexOf(".")) : "";
                if (asWallpaper) {
                    fileName = "wallpaper";
                    if (sourceFileName != null && !"".equals(sourceFileName)) {
                        fileExt = sourceFileName.contains(".") ? sourceFileName.substring(sourceFileName.lastIndexOf(".")) : "";
                    }
                } else {
                    if (sourceFileName != null && !"".equals(sourceFileName)) {
                        fileName = sourceFileName;
                        fileExt = sourceExt;
                    }
                }

                // Before FROYO the public pictures directory call does not exist, so the same
                // folder is built by hand under the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    picDirectory =  new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "1000+ AESTHETIC WALLPAPER");
                } else {
                    picDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "1000+ AESTHETIC WALLPAPER");
                }
                if(!picDirectory.exists()) {
                    picDirectory.mkdirs();
                }


                String directoryPath = picDirectory.getAbsolutePath();
                if(directoryPath != null) {
                    // Picks a name not already used in the folder, so an earlier export is never
                    // overwritten.
                    destPath = buildUniqueFileUrl(directoryPath, fileName, fileExt);
                }

                if (destPath != null) {
                    destUri = Uri.parse(destPath);
                    if (destUri != null) {
                        destFile = new File(destUri.getPath());
                    }
                }

                // A failed copy removes the partial file. The media scanner broadcast is sent only
                // after a complete copy, so gallery apps index only finished pictures.
                if (destFile != null) {

                    try {
                        // openFd works only on assets stored uncompressed in the package; for a
                        // compressed asset it throws, which lands in the catch below.
                        copyAssetToFile(getResources().getAssets().openFd(sourcePath), destFile);
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        destFile.delete();
                    }
                }

            }
        }

        return destUri;
    }


    /**
     * Maps a file on disk to a MediaStore images content Uri. It first looks for a row whose DATA
     * column equals the absolute path and builds EXTERNAL_CONTENT_URI/<id> from it. Failing that,
     * it inserts a new row if the file exists, and returns null if it does not.
     * chooseWallpaperAction hands this content Uri, not the file Uri, to other apps.
     */
    private static Uri findOrInsertMediaUri(final Context context, final File file) {
        final String path = file.getAbsolutePath();

        final Cursor cursor = context.getContentResolver().query(
                Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{ Images.ImageColumns._ID },
                Images.Media.DATA + "=? ",
                new String[] {path},
                null);
        if (cursor != null && cursor.moveToFirst()) {
            final int idIndex = cursor.getColumnIndex(Images.ImageColumns._ID);
            final int id = cursor.getInt(idIndex);
            // Only the id is needed, so the cursor is closed on each branch before returning.
            cursor.close();

            return Uri.withAppendedPath(Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (cursor != null) cursor.close();
            if (file.exists()) {
                final ContentValues values = new ContentValues();
                values.put(Images.Media.DATA, path);

                return context.getContentResolver().insert(
                        Images.Media.EXTERNAL_CONTENT_URI,
                        values);
            } else {
                // File was not found!
                return null;
            }
        }
    }

    private static String buildUniqueFileUrl(String folder, String fileName, String fileExt) {
        String uniqueFilePath = "";
        String uniqueFileName = fileName + fileExt;
        int fileCounter = 0;
        File uniqueFile = new File(folder, uniqueFileName);

        while(uniqueFile.exists()) {
            fileCounter++;
            uniqueFileName = fileName + fileCounter + fileExt;
            uniqueFile = new File(folder, uniqueFileName);
        }
        uniqueFilePath = "file://" + folder + File.separator + uniqueFileName;

        return uniqueFilePath;
    }

    /**
     * Used by exportPhotoToStorage() .
     * Copy data from the asset to destinationFile.
     * Throws IOException if copying or closing the streams fails.
     */
    private static void copyAssetToFile(AssetFileDescriptor sourceFd, File destinationFile) throws IOException {

        int BUFFER_SIZE = 8192;
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            byte[] buffer = new byte[BUFFER_SIZE];
            inputStream = new BufferedInputStream(sourceFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));
            int readLength = 0;

            // read returns -1 only at end of stream. Each chunk is written with its actual length,
            // so a short final read copies no stale bytes from the buffer.
            while ((readLength = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, readLength);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the output stream flushes BufferedOutputStream; without the close, the last
            // partly filled buffer would never reach the file. A close failure is rethrown, so the
            // caller treats it as a failed copy and deletes the file.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }


    /**
     * Code 2 is the storage request made from the wallpaper menu entry; when it is granted, the
     * flow resumes with the position saved in selectedPosition. A denied or cancelled request,
     * which can arrive with an empty result array, does nothing. Other codes go to the base class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch( requestCode ) {
            case 2:
                if(grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    setAsWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Item ids carry the adapter position and group ids the action, as set in onCreateContextMenu:
     * 1 is set as wallpaper and 3 is share. A position of -1, which getAdapterPosition returns for
     * a holder that is not bound, is left to the base class.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == -1) {
            return super.onContextItemSelected(item);
        }

        String path;

        switch (item.getGroupId()) {
            case 1:
                // Storage permission is checked here because the chooser path copies the photo
                // into public Pictures before handing it on.
                if(canSetWallpaper) {
                    requestCode = 2;
                    selectedPosition = position;

                    // Check whether this app has write external storage permission or not.
                    int writeExternalStoragePermission = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // If do not grant permission
                    if (writeExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
                        // Explain to the user why the permission is needed before asking for it
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            String permsRequestText = this.getString(R.string.file_save_permission_request);
                            // The same listener is attached to both buttons, and only the positive
                            // button triggers the request, so Cancel just closes the dialog.
                            DialogInterface.OnClickListener positiveButtonListener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Photogallery_1581353281_6aecc4e57c.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestCode);
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder dialog = new android.support.v7.app.AlertDialog.Builder(this);
                            dialog.setMessage(permsRequestText)
                                    .setPositiveButton(android.R.string.ok, positiveButtonListener)
                                    .setNegativeButton(android.R.string.cancel, positiveButtonListener)
                                    .create().show();

                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                        }

                    } else {
                        // Permission already granted, set the wallpaper right away
                        setAsWallpaper(selectedPosition);
                    }
                }
                return true;

            // onCreateContextMenu never adds group 2; such an item is consumed here without any
            // action.
            case 2:
                return true;

            case 3:
                if(canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        // The stream Uri points at the app's content provider with the asset path
                        // appended, so the receiving app reads the asset through that provider. An
                        // empty path leaves shareIntent null and nothing is started.
                        path = getPhotoPath(position);
                        if (path != "") {
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                    "content://com.ixlerel.dev24829.app154776.provider.FileAssetProvider/" + path));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if(shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;

            default:
                return super.onContextItemSelected(item);
        }
    }


    /**
     * Builds the asset path of the full-size photo at index from the photo_files array, or returns
     * an empty string for an empty entry. The index comes from adapter positions over the
     * photo_index_files array, so both arrays must match position by position; an index past the
     * end throws ArrayIndexOutOfBoundsException.
     */
    private String getPhotoPath(int index) {
        String[] assetsPhotoPaths = getResources().getStringArray(R.array.Photogallery_1581353281_6aecc4e57c_photo_files);
        String photoPath = "";
        if (!"".equals(assetsPhotoPaths[index])) {
            photoPath = "Photogallery_1581353281_6aecc4e57c" + "/" + "gallery_6" + "/" + assetsPhotoPaths[index];
        }
        return photoPath;
    }


    /**
     * On GINGERBREAD and later, or when WallpaperHelper reports chooser support, the work goes to
     * chooseWallpaperAction. Otherwise the asset stream is written straight to WallpaperManager.
     * wallpaperPending is raised first so the change broadcast can show the success toast, and it
     * is lowered again if the asset cannot be read or set.
     */
    private void setAsWallpaper(int index) {

        if(canSetWallpaper) {


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
                chooseWallpaperAction(index);
            } else {
                String path = getPhotoPath(index);
                if (path != "") {
                    try {
                        wallpaperPending = true;
                        InputStream instream = getResources().getAssets().open(path);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(instream);
                        instream.close();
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
     * Exports the photo to public storage, resolves the copy to a MediaStore Uri and offers it
     * through an ACTION_ATTACH_DATA chooser, where the user picks the app that applies it. The
     * grant flags let the chosen app open the Uri, and NEW_TASK is set on the chooser itself.
     */
    private void chooseWallpaperAction(int index) {

        if (canSetWallpaper) {
            String path = getPhotoPath(index);
            if (path != "") {
                // canSetWallpaper is true inside this block, so the copy is always named in
                // wallpaper mode.
                Uri picUri = exportPhotoToStorage(index, canSetWallpaper);

                //Get Content Uri
                Uri contentUri = findOrInsertMediaUri(this, new File(picUri.getPath()));

                if (contentUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(contentUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    String title = getString(R.string.set_as_chooser_title);
                    // Create and start the chooser
                    Intent chooser = Intent.createChooser(intent, title);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException ex) {
                        // No chooser target, fall back to another handler or set the wallpaper directly
                        if (WallpaperHelper.hasFallback()) {
                            // When no app can take the chooser, WallpaperHelper may offer its own
                            // handler. Otherwise the same direct WallpaperManager write as in
                            // setAsWallpaper runs, including the pending flag for the receiver.
                            WallpaperHelper.showFallback(this);

                        } else {
                            try {
                                if (path != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream instream = getResources().getAssets().open(path);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(instream);
                                        instream.close();
                                        getActivityTitleForAnalytics();
                                    } catch (IOException e) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException ne) {
                            }
                        }

                    }
                }
            }
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        // Returns the same string the toolbar title is set from in onCreate.
        return getString(R.string.Photogallery_1581353281_6aecc4e57c_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate. The receiver is an inner class holding this
        // activity, so it is released here.
        unregisterReceiver(wallpaperReceiver);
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
    public void onResume() {
        super.onResume();
    }

    /**
     * An inner class, so it can read and reset the activity's wallpaperPending flag. A toast
     * appears only for changes this activity started with a direct write, because the chooser path
     * never raises the flag.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /**
     * Shows one square thumbnail per entry of the photo_index_files array. Its positions are the
     * indexes that clicks and context menus pass back to the activity. Thumbnails come from the
     * shared BitmapCache, which may return null while a bitmap is pending, so a callback is handed
     * over with each request.
     */
    public final static class GalleryAdapter extends RecyclerView.Adapter {

        private BitmapCache imageCache = null;
        int photoArrayResId = R.array.Photogallery_1581353281_6aecc4e57c_photo_index_files;
        String[] photoFiles;
        private final LayoutInflater inflater;
        Resources resources;
        private int thumbnailSize;
        private PhotoClickListener listener;


        public GalleryAdapter(Context context, int columnWidth, PhotoClickListener listener) {

            this.inflater = LayoutInflater.from(context);
            imageCache = BitmapCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);
            thumbnailSize = columnWidth;
            this.listener = listener;

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(itemView, thumbnailSize, listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder photoHolder = (PhotoViewHolder) holder;

            if (photoHolder != null) {

                if (photoHolder.thumbnail != null) {

                    //Prepare for thumbnail load
                    String thumbPath = "Photogallery_1581353281_6aecc4e57c/gallery_6/" + photoFiles[position];

                    //Make Callback Object
                    ImageLoadCallback callback = new ImageLoadCallback(photoHolder.thumbnail, thumbPath);
                    // The tag records which path this recycled view is waiting for. It is cleared
                    // below when the drawable is available at once, so a non-null tag marks a load
                    // still pending.
                    photoHolder.thumbnail.setTag(thumbPath);

                    //Get Cached Bitmap Which May be Pending
                    BitmapDrawable baseDrawable = imageCache.getBitmap(thumbPath, callback);


                    //Null Check Cached Bitmap
                    if (baseDrawable != null) {
                        photoHolder.thumbnail.setImageDrawable(baseDrawable);
                        photoHolder.thumbnail.setTag(null);
                    }
                }
            }
        }
        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener,
                View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            /**
             * The context menu listener is installed only when at least one menu entry can exist,
             * so a long press never opens an empty menu. The thumbnail is forced to a
             * thumbnailSize square.
             */
            public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                clickListener = listener;
                itemView.setOnClickListener(this);
                if(canSetWallpaper || canShare) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);
                // Set the size of the thumbnail
                if (thumbnail != null) {
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position is read at click time rather than stored at bind time, so a
                    // recycled holder reports the photo it currently shows.
                    int position = getAdapterPosition();
                    clickListener.onPhotoClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {

                // The position becomes each item's id and the group id names the action, which is
                // how onContextItemSelected recovers both.
                int position = getAdapterPosition();
                // Setup the menu header
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Create a 'Set As' menu option for the ImageView
                if(canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                // Create a 'Share' menu option for the ImageView
                if(canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
