/*
 * Shows a grid of photos bundled as app assets and lets the user open one, share it, or set it as
 * wallpaper from a long-press menu. onCreate sizes square thumbnails from the display and attaches
 * PhotoAdapter to a RecyclerView. ThumbnailViewHolder sends taps to onPhotoClick and builds a
 * context menu whose item id is the adapter position. onContextItemSelected routes wallpaper
 * requests through the storage-write permission check, then applyWallpaper, which either copies
 * the asset to a public pictures folder and offers it in a "set as" chooser, or streams it
 * straight to WallpaperManager. The wallpaperPending flag links that direct path to
 * WallpaperChangeReceiver, which shows a success toast.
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

/**
 * Implements PhotoClickListener so the adapter's view holders can hand thumbnail taps back to this
 * activity.
 */
public class Photogallery_1581353286_ed1f7f0dae extends AndromoActivity implements PhotoClickListener {
    /**
     * Read once when the class loads. It is static so the static nested view holder can see it. It
     * gates the wallpaper menu entry and both wallpaper paths.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    /**
     * Menu group ids. onCreateContextMenu adds items in groups 1 and 3, and onContextItemSelected
     * switches on them; group 2 is matched there but does nothing.
     */
    private static final int WALLPAPER_GROUP_ID = 1;
    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult to resume a
     * wallpaper request.
     */
    private static final int PERMISSION_REQUEST_WALLPAPER = 2;
    private static final int SHARE_GROUP_ID = 3;
    // RecyclerView variables
    PhotoAdapter adapter;
    /**
     * Kept as a field so the anonymous dialog listener can pass the same code to
     * requestPermissions.
     */
    int permissionRequestCode;
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    int themeId = -1;
    private static AndromoActivity.ParentLinkChecker parentHelper = new AndromoActivity.ParentLinkChecker();
    /**
     * Adapter position of the photo waiting for the permission result, so
     * onRequestPermissionsResult knows which photo to apply.
     */
    private int pendingPosition;
    private int selectedIndex = -1;
    /**
     * Set just before the direct WallpaperManager path and cleared on failure or by the receiver,
     * so the success toast appears only for a set this activity started.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Both are filled in by onCreate from the display size; zero until then.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * Fixed at 1, which selects the grid branch in onCreate.
     */
    private int layoutType = 1;

    @SuppressWarnings("all")
    private static Uri getMediaUri(Context context, File file) {
        final String path = file.getAbsolutePath();

        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);

        if (cursor != null && cursor.moveToFirst()) {
            // Media already exists. Return MediaStore uri
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            // Closed before returning, so the cursor does not outlive the lookup.
            cursor.close();

            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    String.valueOf(id));
        }
        // Also closes a cursor that came back with no rows.
        if (cursor != null) cursor.close();

        if (file.exists()) {
            // Media does not exist. Create a new entry in MediaStore
            final ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, path);
            // The result of insert is returned directly and may be null if the provider rejects
            // the row.
            return context.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }

        return null;
    }

    /**
     * Picks the first name that does not yet exist in the folder. For example, with "wallpaper"
     * and ".jpg", if wallpaper.jpg exists it tries wallpaper1.jpg, then wallpaper2.jpg, and so on.
     * It only checks for existence and does not create the file.
     */
    private static String buildUniqueFilePath(String directoryName, String fileName, String extension) {
        String uniqueFilePath = fileName + extension;
        File file = new File(directoryName, uniqueFilePath);

        int duplicateNumber = 0;
        while (file.exists()) {
            duplicateNumber++;
            uniqueFilePath = fileName + duplicateNumber + extension;
            file = new File(directoryName, uniqueFilePath);
        }
        uniqueFilePath = "file://" + directoryName + File.separator + uniqueFilePath;
        return uniqueFilePath;
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1. Errors are printed and then rethrown,
     * so the caller can remove the partial file.
     */
    private static void copyAssetToFile(AssetFileDescriptor src, File dst) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;

        try {
            final byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(src.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(dst));

            while (true) {
                final int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output stream writes out any bytes still in its buffer; without
            // this the file could be cut short.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException ex2) {
                ex2.printStackTrace();
                throw ex2;
            }
        }
    }

    // wallpaper saving methods
    @SuppressWarnings("ConstantConditions")
    private Uri saveWallpaperImage(final int position, boolean wallpaper) {
        Uri imageUriResult = null;
        final String sourceFileName = getPhotoPath(position);
        // An empty result from getPhotoPath means the array entry for this position is blank.
        if (sourceFileName == "") {
            return null;
        }

        final Uri uri = Uri.parse(sourceFileName);
        if (uri == null) {
            return null;
        }

        // The extension keeps its dot: "sunset.png" gives ".png", and a name without a dot gives
        // "".
        String fileName = uri.getLastPathSegment();
        String extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";

        // In wallpaper mode only the base name changes, so "sunset.png" is saved as wallpaper.png,
        // then wallpaper1.png, and so on.
        if (wallpaper) {
            if (fileName != null && !"".equals(fileName)) {
                extension = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
                fileName = "wallpaper";
            } else {
                fileName = "wallpaper";
                extension = ".jpg";
            }
        } else {
            // Outside wallpaper mode the original asset name is kept, so repeated saves become
            // sunset1.png, sunset2.png, and so on.
            if (fileName == null || "".equals(fileName)) {
                fileName = "image";
                extension = ".jpg";
            }
        }

        File saveToDirectory = null;
        // getExternalStoragePublicDirectory exists only from API 8. Older devices build the same
        // Pictures subfolder by hand.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            saveToDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "1000+ AESTHETIC WALLPAPER");
        } else {
            saveToDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "1000+ AESTHETIC WALLPAPER");
        }

        // Creates the folder tree on first use; later saves reuse it.
        if (!saveToDirectory.exists()) {
            saveToDirectory.mkdirs();
        }

        String destAbsoluteDir = saveToDirectory.getAbsolutePath();
        String imageUri = null;

        if (destAbsoluteDir != null) {
            imageUri = buildUniqueFilePath(destAbsoluteDir, fileName, extension);
            if (imageUri != null) {
                imageUriResult = Uri.parse(imageUri);
            }
        }

        File destinationFile = null;

        if (imageUriResult != null) {
            // getPath turns the file URI back into an absolute filesystem path for the copy.
            destinationFile = new File(imageUriResult.getPath());
        }

        if (destinationFile != null) {
            try {
                final AssetFileDescriptor afd = getResources().getAssets().openFd(sourceFileName);
                copyAssetToFile(afd, destinationFile);
                // Asks the media scanner to index the new file so gallery and wallpaper apps can
                // find it.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUriResult));
            } catch (final IOException ex1) {
                ex1.printStackTrace();
                destinationFile.delete();
            }
        }
        return imageUriResult;
    }

    /**
     * Maps an index in the photo_files array to an asset path under the gallery folder, or "" for
     * a blank entry. The adapter lists a different array (photo_index_files) and passes its
     * positions here, so the two arrays are assumed to line up item for item.
     */
    private String getPhotoPath(int index) {
        Resources res = getResources();
        String photoItemPath = "";
        String[] strings = res.getStringArray(R.array.Photogallery_1581353286_ed1f7f0dae_photo_files);
        if (!"".equals(strings[index])) {
            photoItemPath = "Photogallery_1581353286_ed1f7f0dae/gallery_7/" + strings[index];
        }
        return photoItemPath;
    }

    @SuppressWarnings("deprecation")
    private void applyWallpaper(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
            // let the user pick the app that sets the wallpaper
            setWallpaperViaChooser(position);
            return;
        }

        String imagePath = getPhotoPath(position);
        if (imagePath == "") {
            return;
        }
        try {
            // Raised before setStream because applying the wallpaper fires
            // ACTION_WALLPAPER_CHANGED, which the receiver turns into a toast.
            wallpaperPending = true;
            final InputStream is = getResources().getAssets().open(imagePath);
            final WallpaperManager wpm = WallpaperManager.getInstance(this);
            wpm.setStream(is);
            is.close();

            getActivityTitleForAnalytics();
        } catch (IOException ex) {
            // Cleared so a later, unrelated wallpaper change does not show the success toast.
            wallpaperPending = false;
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves a copy of the photo, looks up its MediaStore content URI, and offers it through an
     * ACTION_ATTACH_DATA chooser. This path never raises wallpaperPending, so no success toast
     * follows it.
     */
    private void setWallpaperViaChooser(int position) {
        if (!wallpaperEnabled) {
            return;
        }

        String imagePath = getPhotoPath(position);
        if (imagePath == "") {
            return;
        }

        // wallpaperEnabled is true here because of the guard above, so the copy is named
        // "wallpaper" plus the original extension.
        final Uri savedImageUri = saveWallpaperImage(position, wallpaperEnabled);
        final String uriPath = savedImageUri.getPath();
        // Receiving apps get a MediaStore content URI rather than the raw file URI; if none can be
        // found or made, nothing is launched.
        final Uri imageUri = getMediaUri(this, new File(uriPath));

        if (imageUri != null) {
            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(imageUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Grants the chosen app permission to read and write the image URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            getActivityTitleForAnalytics();

            try {
                startActivity(chooser);
            } catch (final ActivityNotFoundException e) {
                if (WallpaperHelper.hasFallback()) {
                    WallpaperHelper.showFallback(this);
                } else {
                    // fallback to the old method, if possible
                    try {
                        if (imagePath == "") {
                            return;
                        }
                        wallpaperPending = true;
                        final InputStream is = getResources().getAssets().open(imagePath);
                        final WallpaperManager wpm = WallpaperManager.getInstance(this);
                        wpm.setStream(is);
                        is.close();

                        getActivityTitleForAnalytics();
                    } catch (IOException ex) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    } catch (final NullPointerException npe) {
                        // ignored
                    }
                }
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            final Class<?> cls = Class.forName("com.ixlerel.dev24829.app154776.Photogallery_1581353286_ed1f7f0dae_Content");
            final Intent intent = new Intent(this, cls);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (final ClassNotFoundException e) {
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581353286_ed1f7f0dae_activity_title);
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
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
    protected boolean isParentReachable() {
        // Delegates to a shared static checker, with "material" as its argument.
        return parentHelper.isReachable(this, "material");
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
        final int id = item.getItemId();

        // check for corresponding id
        if (id == -1) {
            return super.onContextItemSelected(item);
        }

        switch (item.getGroupId()) {
            case WALLPAPER_GROUP_ID:
                if (!wallpaperEnabled) {
                    return true;
                }

                // Both values are stored before the permission flow because the result comes back
                // later in a separate callback.
                permissionRequestCode = PERMISSION_REQUEST_WALLPAPER;
                pendingPosition = id;
                // The write permission is needed because saveWallpaperImage writes into public
                // external storage.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        // Show an explanation to the user; after the user
                        // sees the explanation, try again to request the permission.
                        final String saveExplanationMessage = getString(R.string.file_save_permission_request);
                        // The same listener serves both buttons. Only the positive button requests
                        // the permission; cancel simply closes the dialog.
                        final DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int choice) {
                                switch (choice) {
                                    case DialogInterface.BUTTON_POSITIVE:
                                        ActivityCompat.requestPermissions(Photogallery_1581353286_ed1f7f0dae.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                        break;
                                }
                            }
                        };
                        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                        builder.setMessage(saveExplanationMessage).setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .create()
                                .show();
                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                permissionRequestCode);
                    }
                } else {
                    // Permission is already held, so the wallpaper is applied at once.
                    applyWallpaper(pendingPosition);
                }
                return true;
            case 2:
                // no action for this group
                return true;
            case SHARE_GROUP_ID:
                if (!shareEnabled) {
                    return true;
                }

                Intent shareIntent = null;
                if (shareEnabled) {
                    shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    final String imagePath = getPhotoPath(id);
                    if (imagePath != "") {
                        // Points the share at the photo's asset path through the app's asset
                        // content provider, for example ".../gallery_7/a.jpg". The type is always
                        // image/jpeg, whatever the file extension. A blank entry shares nothing.
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev24829.app154776.provider.FileAssetProvider/" + imagePath));
                        shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                    } else {
                        shareIntent = null;
                    }
                }

                if (shareIntent != null) {
                    startActivity(shareIntent);
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final IntentFilter wallpaperIF = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIF);

        // themeId starts at -1, so the theme style is resolved once per activity instance.
        if (themeId == -1) {
            themeId = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Photogallery_1581353286_ed1f7f0dae_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            final Display display = wm.getDefaultDisplay();

            // For a 1080x1920 display: min(360, 640) = 360, giving 3 columns and a 360 px
            // thumbnail. For 1920x1080: min(640, 360) = 360, and 1920/360 = 5.
            thumbnailSize = Math.min(display.getWidth() / 3,
                    display.getHeight() / 3);

            columnCount = display.getWidth() / thumbnailSize;
            // Rounds the column count up when the division leaves a remainder. In the landscape
            // example, 5 < 5.33, so there are 6 columns.
            if (columnCount < (double) display.getWidth() / (double) thumbnailSize) {
                columnCount++;
            }

            // Recomputed so the columns fill the width: 1920/6 gives 320 px thumbnails.
            thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);
            switch (layoutType) {
                case 1:
                    // grid with one thumbnail per column
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                default:
                    // Linear list, one item in a row.
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }
            recyclerView.setLayoutManager(layoutManager);

            adapter = new PhotoAdapter(this, thumbnailSize, this);
            if (layoutType == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }
        // Loads an ad into the contentAdLayout view of this screen's layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Retries the ad load into the same container when the base class signals a delayed load.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver would stay registered
        // after the activity is gone.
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
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        // Only the wallpaper request code is handled here. If the user denies the permission,
        // nothing happens, and other codes go to the superclass.
        switch (requestCode) {
            case PERMISSION_REQUEST_WALLPAPER: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted: apply the wallpaper
                    applyWallpaper(pendingPosition);
                }
                return;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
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
        // Supplies the layout that onCreate searches for the recycler and contentAdLayout views.
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Provides one thumbnail per entry of the photo_index_files array. Thumbnails come from the
     * shared BitmapCache, and every view holder gets the same size and click listener.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private BitmapCache imageLoader = null;
        private final LayoutInflater inflater;
        int photoFilesResId = R.array.Photogallery_1581353286_ed1f7f0dae_photo_index_files;
        String[] photoFiles;
        private PhotoClickListener listener;
        Resources resources;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = BitmapCache.getInstance(context);

            resources = context.getResources();
            // The file list is read once, so getItemCount stays fixed for the adapter's lifetime.
            photoFiles = resources.getStringArray(photoFilesResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ThumbnailViewHolder vh = (ThumbnailViewHolder) holder;
            if (vh != null && vh.thumbnail != null) {
                String path = "Photogallery_1581353286_ed1f7f0dae/gallery_7/" + photoFiles[position];

                ImageLoadCallback callback = new ImageLoadCallback(vh.thumbnail, path);
                vh.thumbnail.setTag(path);

                final BitmapDrawable drawable = imageLoader.getBitmap(path, callback);
                if (drawable != null) {
                    vh.thumbnail.setImageDrawable(drawable);
                    vh.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            // Every holder gets the size computed in onCreate, so all cells are equal squares.
            return new ThumbnailViewHolder(view, thumbnailSize, listener);
        }

        /**
         * Forwards taps to the listener and fills the long-press menu; both use the holder's
         * current adapter position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener clickListener;

            public ThumbnailViewHolder(View view, int thumbSize, PhotoClickListener listener) {
                super(view);

                clickListener = listener;
                view.setOnClickListener(this);
                // The context menu is registered only when at least one of wallpaper or share is
                // enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Makes the thumbnail a square of thumbSize by thumbSize pixels.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(
                            thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (clickListener != null) {
                    // getAdapterPosition returns -1 (NO_POSITION) if the item is no longer bound;
                    // that value is passed on as is.
                    final int pos = getAdapterPosition();
                    clickListener.onPhotoClick(pos);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v,
                                                  ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes each menu item's id, which onContextItemSelected reads back
                // to pick the photo.
                final int pos = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    menu.add(WALLPAPER_GROUP_ID, pos, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(SHARE_GROUP_ID, pos, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * An inner class so it can read and clear the activity's wallpaperPending flag. Each wallpaper
     * change shows at most one toast, and only while a direct set is pending.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
