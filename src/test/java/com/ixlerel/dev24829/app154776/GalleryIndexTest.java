package com.ixlerel.dev24829.app154776;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Each gallery's index screen, one row a gallery, as the launcher opens it. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryIndexTest {
    static final String PACKAGE = "com.ixlerel.dev24829.app154776";

    static File wallpaper(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "1000+ AESTHETIC WALLPAPER"), name);
    }

    @ParameterizedRobolectricTestRunner.Parameters(name = "{1}")
    public static List<Object[]> galleries() {
        return Arrays.asList(new Object[][]{
                // index screen, asset folder, the index's "wallpaper requested" flag
                {Photogallery_1581327723_a629c9bf1c.class, "gallery_0", "waitingForWallpaper"},
        });
    }

    private final Class<? extends AndromoActivity> index;
    private final String folder;
    private final String pendingFlag;
    private final Application app = RuntimeEnvironment.getApplication();

    public GalleryIndexTest(Class<? extends AndromoActivity> index, String folder, String pendingFlag) {
        this.index = index;
        this.folder = folder;
        this.pendingFlag = pendingFlag;
    }

    static String[] array(Class<?> gallery, String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getStringArray(app.getResources().getIdentifier(
                gallery.getSimpleName() + "_" + name, "array", PACKAGE));
    }

    String assetPath(int position) {
        return index.getSimpleName() + "/" + folder + "/" + array(index, "photo_files")[position];
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = stream.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /** The item with this title from the context menu that a long press on the view opens. */
    static MenuItem contextItem(View view, int titleId) {
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        String title = view.getContext().getString(titleId);
        for (int i = 0; i < menu.size(); i++) {
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no context menu item " + title);
    }

    /** Runs the main looper until the background loads have reached it. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The chooser that the activity started, and the intent it offers. */
    static Intent chosen(Activity activity, String action) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent offered = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, offered.getAction());
        return offered;
    }

    /**
     * The media store of a device with legacy storage, which takes rows by file path (Robolectric's
     * own follows scoped storage and refuses them): its row ids count from 1.
     */
    static final class LegacyMediaStore extends ContentProvider {
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            if (paths.contains(args[0])) {
                rows.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static LegacyMediaStore mediaStore() {
        LegacyMediaStore store = new LegacyMediaStore();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        return store;
    }

    /** The attach-data chooser offers the media store row of a copy of the asset at this path. */
    static void assertWallpaperOffered(Activity activity, LegacyMediaStore store, String assetPath, String fileName)
            throws IOException {
        File copy = wallpaper(fileName);
        assertArrayEquals(asset(assetPath), read(new FileInputStream(copy)));
        Intent attach = chosen(activity, Intent.ACTION_ATTACH_DATA);
        int row = store.paths.indexOf(copy.getAbsolutePath()) + 1;
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    private AndromoActivity open() {
        return Robolectric.buildActivity(index).setup().get();
    }

    private View thumbnail(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void launcherOpensTheGallery() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ListView list = launcher.findViewById(R.id.galleries);
        String title = app.getString(app.getResources().getIdentifier(
                index.getSimpleName() + "_activity_title", "string", PACKAGE));
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(list.getItemAtPosition(i))) {
                position = i;
            }
        }
        assertTrue(shadowOf(list).performItemClick(position));
        assertEquals(index.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void indexShowsEveryPhotoFromItsAsset() throws Exception {
        Activity activity = open();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        String[] photos = array(index, "photo_index_files");
        assertEquals(photos.length, recycler.getAdapter().getItemCount());
        ImageView[] thumbnails = new ImageView[photos.length];
        for (int i = 0; i < photos.length; i++) {
            thumbnails[i] = thumbnail(activity, i).findViewById(R.id.thumbnail);
        }
        idleUntil(() -> Arrays.stream(thumbnails).allMatch(t -> t.getDrawable() != null));
        for (int i = 0; i < photos.length; i++) {
            Bitmap expected = BitmapFactory.decodeStream(app.getAssets().open(
                    index.getSimpleName() + "/" + folder + "/" + photos[i]));
            assertTrue(((BitmapDrawable) thumbnails[i].getDrawable()).getBitmap().sameAs(expected));
        }
    }

    @Test
    public void setAsWallpaperWithPermissionCopiesThePhotoAndOffersIt() throws Exception {
        LegacyMediaStore store = mediaStore();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = open();
        activity.onContextItemSelected(contextItem(thumbnail(activity, 1), R.string.photo_context_menu_wallpaper));
        assertWallpaperOffered(activity, store, assetPath(1), "wallpaper.jpg");
        // A second copy does not overwrite the first.
        activity.onContextItemSelected(contextItem(thumbnail(activity, 2), R.string.photo_context_menu_wallpaper));
        assertWallpaperOffered(activity, store, assetPath(2), "wallpaper1.jpg");
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksAndAGrantCarriesOn() throws Exception {
        LegacyMediaStore store = mediaStore();
        Activity activity = open();
        activity.onContextItemSelected(contextItem(thumbnail(activity, 0), R.string.photo_context_menu_wallpaper));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        assertFalse(wallpaper("wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[]{0});
        assertWallpaperOffered(activity, store, assetPath(0), "wallpaper.jpg");
    }

    @Test
    public void setAsWallpaperAfterADenialExplainsBeforeAsking() {
        Activity activity = open();
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.onContextItemSelected(contextItem(thumbnail(activity, 0), R.string.photo_context_menu_wallpaper));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getLastRequestedPermission());

        activity.onContextItemSelected(contextItem(thumbnail(activity, 0), R.string.photo_context_menu_wallpaper));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void shareOffersThePhotoThroughTheAssetProvider() throws Exception {
        Activity activity = open();
        activity.onContextItemSelected(contextItem(thumbnail(activity, 2), R.string.photo_context_menu_share));
        Uri stream = chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + PACKAGE + ".provider.FileAssetProvider/" + assetPath(2), stream.toString());
        assertArrayEquals(asset(assetPath(2)), read(activity.getContentResolver().openInputStream(stream)));
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
    }

    @Test
    public void aRequestedWallpaperChangeToastsOnce() throws Exception {
        Activity activity = open();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ShadowToast.shownToastCount());

        Field pending = index.getDeclaredField(pendingFlag);
        pending.setAccessible(true);
        pending.setBoolean(activity, true);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upReturnsToTheLauncher() {
        AppCompatActivity activity = open();
        assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        Intent up = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        assertEquals(0, launcher.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
