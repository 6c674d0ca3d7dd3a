/*
 * Runs every test once for each of ten galleries. Each row passes the index and detail screen
 * classes, the asset folder and two wallpaper-flag field names to the constructor. Screens are
 * built with Robolectric's activity controllers and driven through their context and options
 * menus. They are checked by the intents they start, the files they write, and the rows they add
 * to a test media store. setUp registers that store and empties FileProvider's root cache before
 * each test. Photo loads on background threads are awaited by sleeping and idling the main looper.
 */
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
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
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
import java.util.Map;

/**
 * Each gallery, one row a gallery: its index and detail screens as the launcher and the index open
 * them, with set as wallpaper, share, captions, the wallpaper toast and Up.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    static final String PACKAGE = "com.ixlerel.dev24829.app154776";

    /**
     * The name pattern {2} labels each run with its asset folder, such as gallery_3. The last two
     * entries of a row are private boolean field names, read by reflection in
     * aRequestedWallpaperChangeToastsOnce; they differ between galleries.
     */
    @ParameterizedRobolectricTestRunner.Parameters(name = "{2}")
    public static List<Object[]> galleries() {
        return Arrays.asList(new Object[][]{
                // index and detail screens, asset folder, their "wallpaper requested" flags
                {Photogallery_1581327723_a629c9bf1c.class, Photogallery_1581327723_a629c9bf1c_Content.class,
                        "gallery_0", "waitingForWallpaper", "wallpaperSetPending"},
                {Photogallery_1581333179_55b46e8fd2.class, Photogallery_1581333179_55b46e8fd2_Content.class,
                        "gallery_1", "wallpaperPending", "wallpaperPending"},
                {Photogallery_1581334795_565f334fc1.class, Photogallery_1581334795_565f334fc1_Content.class,
                        "gallery_2", "wallpaperPending", "wallpaperPending"},
                {Photogallery_1581335080_34eb13ef0e.class, Photogallery_1581335080_34eb13ef0e_Content.class,
                        "gallery_3", "wallpaperPending", "wallpaperPending"},
                {Photogallery_1581335335_8ec03789ba.class, Photogallery_1581335335_8ec03789ba_Content.class,
                        "gallery_4", "wallpaperPending", "wallpaperPending"},
                {Photogallery_1581353078_565b6a0f0f.class, Photogallery_1581353078_565b6a0f0f_Content.class,
                        "gallery_5", "wallpaperPending", "wallpaperJustSet"},
                {Photogallery_1581353281_6aecc4e57c.class, Photogallery_1581353281_6aecc4e57c_Content.class,
                        "gallery_6", "wallpaperPending", "wallpaperSetPending"},
                {Photogallery_1581353286_ed1f7f0dae.class, Photogallery_1581353286_ed1f7f0dae_Content.class,
                        "gallery_7", "wallpaperPending", "wallpaperPending"},
                {Photogallery_1581353275_105a7f16f4.class, Photogallery_1581353275_105a7f16f4_Content.class,
                        "gallery_8", "wallpaperPending", "wallpaperSetPending"},
                {Photogallery_1581353290_b15969de03.class, Photogallery_1581353290_b15969de03_Content.class,
                        "gallery_9", "wallpaperPending", "wallpaperPending"},
        });
    }

    private final Class<? extends AndromoActivity> index;
    private final Class<? extends AndromoActivity> detail;
    private final String folder;
    private final String indexPendingFlag;
    private final String detailPendingFlag;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance for each test method, so every test starts with an empty store
     * and its own row ids from 1.
     */
    private final LegacyMediaStore store = new LegacyMediaStore();

    public GalleryTest(Class<? extends AndromoActivity> index, Class<? extends AndromoActivity> detail,
                       String folder, String indexPendingFlag, String detailPendingFlag) {
        this.index = index;
        this.detail = detail;
        this.folder = folder;
        this.indexPendingFlag = indexPendingFlag;
        this.detailPendingFlag = detailPendingFlag;
    }

    @Before
    public void setUp() throws Exception {
        // Every media store query and insert the screens make through the content resolver now
        // reaches this test's store.
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, store);
        // FileProvider keeps the roots it read in a static cache; each test has new folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /**
     * Points into the fixed folder under the public Pictures directory where the screens write
     * wallpaper copies. Names such as wallpaper.jpg and wallpaper1.jpg name successive copies
     * within one test.
     */
    static File wallpaper(String name) {
        return new File(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "1000+ AESTHETIC WALLPAPER"), name);
    }

    /**
     * Resolves the string array named after the gallery class plus a suffix: array(index,
     * "photo_titles") reads <IndexClassName>_photo_titles. A missing array gives id 0, and
     * getStringArray then throws Resources.NotFoundException.
     */
    static String[] array(Class<?> gallery, String name) {
        Application app = RuntimeEnvironment.getApplication();
        return app.getResources().getStringArray(app.getResources().getIdentifier(
                gallery.getSimpleName() + "_" + name, "array", PACKAGE));
    }

    /**
     * Rebuilds the asset path a screen uses for a photo. Index class name G, folder gallery_2 and
     * photo_files[3] = c.jpg give G/gallery_2/c.jpg.
     */
    String assetPath(int position) {
        return index.getSimpleName() + "/" + folder + "/" + array(index, "photo_files")[position];
    }

    static void idle() {
        // Runs only the tasks already queued on the main looper, such as BitmapCache's posted
        // callbacks; it never waits for background threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static byte[] read(InputStream in) throws IOException {
        // Wrapping the argument in try-with-resources closes the caller's stream too, so callers
        // pass freshly opened streams.
        try (InputStream stream = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Copies 4096-byte chunks until read returns -1 at end of stream, giving the full
            // content for a byte-by-byte comparison.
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
        // Builds the menu the way a long press would, through the view's registered context menu
        // listener. Items are matched by their visible title, not their id, and the first match
        // wins.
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
        // Gives up after 500 rounds of 10 ms, about five seconds. The sleep lets the decode thread
        // finish, and idle then delivers what it posted.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The chooser that the activity started, and the intent it offers. */
    static Intent chosen(Activity activity, String action) {
        // getNextStartedActivity removes the intent from the queue, so successive calls see
        // successive starts; a screen that started nothing makes chooser null and this line
        // throws.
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
        /**
         * Position i holds the path of row id i+1. Since indexOf finds the first match, a path
         * inserted twice keeps its first id.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // args[0] is read as the file path bound in the selection; a path not yet stored
            // yields a cursor with no rows.
            if (paths.contains(args[0])) {
                rows.addRow(new Object[]{paths.indexOf(args[0]) + 1});
            }
            return rows;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The new id equals the list size after the add: the first insert gives .../1, the
            // second .../2.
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

    /** The attach-data chooser offers the media store row of a copy of the photo at this position. */
    void assertWallpaperOffered(Activity activity, int position, String fileName) throws IOException {
        File copy = wallpaper(fileName);
        // The copy must already exist with exactly the asset's bytes; a missing file makes
        // FileInputStream throw.
        assertArrayEquals(asset(assetPath(position)), read(new FileInputStream(copy)));
        Intent attach = chosen(activity, Intent.ACTION_ATTACH_DATA);
        // The row id is derived the way the store assigns it, so the offered data must be the row
        // for exactly this copy.
        int row = store.paths.indexOf(copy.getAbsolutePath()) + 1;
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row), attach.getData());
        assertTrue((attach.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    /** The options menu item with this id, as the toolbar holds it. */
    static MenuItem optionsItem(Activity activity, int id) {
        // The toolbar's menu is filled on a posted task, so the looper is idled first; otherwise
        // findItem can return null.
        idle();
        MenuItem item = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
        assertNotNull(item);
        return item;
    }

    private AndromoActivity openIndex() {
        // setup() runs create, start, post-create, resume and visible, so the layout and the
        // toolbar menu exist when this returns.
        return Robolectric.buildActivity(index).setup().get();
    }

    private View thumbnail(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // findViewHolderForAdapterPosition returns null for positions not laid out, so only
        // positions visible after setup can be used.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    private ActivityController<? extends AndromoActivity> detailAt(int position) {
        // The index_position extra picks the page the detail screen opens on; setup() has already
        // run when the controller is returned.
        return Robolectric.buildActivity(detail, new Intent(app, detail).putExtra("index_position", position)).setup();
    }

    /** The page that the pager holds at this position. */
    static View page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.pager);
        // instantiateItem returns the fragment the adapter already holds for a held page. getView
        // is null for pages the pager has not created, so only the current page and its neighbours
        // work.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, position)).getView();
    }

    static View caption(Activity activity, int position) {
        return page(activity, position).findViewById(R.id.caption);
    }

    @Test
    public void launcherOpensTheGallery() {
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        ListView list = launcher.findViewById(R.id.galleries);
        String title = app.getString(app.getResources().getIdentifier(
                index.getSimpleName() + "_activity_title", "string", PACKAGE));
        // Starts at -1 so a missing title makes performItemClick fail; when titles repeat, the
        // last match wins.
        int position = -1;
        for (int i = 0; i < list.getCount(); i++) {
            if (title.equals(list.getItemAtPosition(i))) {
                position = i;
            }
        }
        assertTrue(shadowOf(list).performItemClick(position));
        // Only the started intent is checked; no index screen is actually created.
        assertEquals(index.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void indexShowsEveryPhotoFromItsAsset() throws Exception {
        Activity activity = openIndex();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Thumbnails come from the photo_index_files array, which may differ from photo_files, the
        // array the detail screen and sharing use.
        String[] photos = array(index, "photo_index_files");
        assertEquals(photos.length, recycler.getAdapter().getItemCount());
        ImageView[] thumbnails = new ImageView[photos.length];
        // All thumbnail views are collected before waiting, so their loads run concurrently and
        // one idleUntil covers them all.
        for (int i = 0; i < photos.length; i++) {
            thumbnails[i] = thumbnail(activity, i).findViewById(R.id.thumbnail);
        }
        idleUntil(() -> Arrays.stream(thumbnails).allMatch(t -> t.getDrawable() != null));
        for (int i = 0; i < photos.length; i++) {
            Bitmap expected = BitmapFactory.decodeStream(app.getAssets().open(
                    index.getSimpleName() + "/" + folder + "/" + photos[i]));
            // sameAs compares dimensions, configuration and pixels, so the thumbnail must be the
            // asset decoded whole, not a scaled copy.
            assertTrue(((BitmapDrawable) thumbnails[i].getDrawable()).getBitmap().sameAs(expected));
        }
    }

    @Test
    public void tappingAThumbnailOpensTheDetailAtThatPhoto() {
        Activity activity = openIndex();
        // Position 2 needs a gallery with at least three photos and a layout that shows three rows
        // or cells on the test screen.
        thumbnail(activity, 2).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(detail.getName(), opened.getComponent().getClassName());
        // The detail screen is built from the very intent the index started, so the extra the
        // index wrote is what sets the current page.
        ViewPager pager = Robolectric.buildActivity(detail, opened).setup().get().findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void detailPagesThroughEveryPhotoWithTitleAndCaption() throws Exception {
        Activity activity = detailAt(0).get();
        ViewPager pager = activity.findViewById(R.id.pager);
        String[] titles = array(index, "photo_titles");
        String[] captions = array(index, "photo_captions");
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            // Switching without smooth scroll and then idling makes the pager create page i and
            // its neighbours at once.
            pager.setCurrentItem(i, false);
            idle();
            View page = page(activity, i);
            ImageView photo = page.findViewById(R.id.photo);
            idleUntil(() -> photo.getDrawable() != null);
            Bitmap expected = BitmapFactory.decodeStream(app.getAssets().open(assetPath(i)));
            assertTrue(((BitmapDrawable) photo.getDrawable()).getBitmap().sameAs(expected));
            assertEquals(titles[i], ((TextView) page.findViewById(R.id.title)).getText().toString());
            assertEquals(captions[i], ((TextView) page.findViewById(R.id.caption)).getText().toString());
        }
    }

    @Test
    public void captionsToggleOnHeldPagesAndSurviveRecreation() {
        // Opening at position 1 makes pages 0, 1 and 2 the held pages, which is why the loops
        // check exactly three.
        ActivityController<? extends AndromoActivity> controller = detailAt(1);
        Activity activity = controller.get();
        activity.onOptionsItemSelected(optionsItem(activity, R.id.captions));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, caption(activity, i).getVisibility());
        }
        // Only the current page fades.
        assertNotNull(caption(activity, 1).getAnimation());
        assertNull(caption(activity, 0).getAnimation());

        // The hidden state survives because setCaptionVisible writes it into each page's
        // arguments, which are saved with the fragments.
        activity = controller.recreate().get();
        idle();
        for (int i = 0; i < 3; i++) {
            assertEquals(View.INVISIBLE, caption(activity, i).getVisibility());
        }
        // One more press must show the captions again, so the screen's toggle itself must also
        // have come back hidden after recreation.
        activity.onOptionsItemSelected(optionsItem(activity, R.id.captions));
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, caption(activity, i).getVisibility());
        }
    }

    @Test
    public void setAsWallpaperWithPermissionCopiesThePhotoAndOffersIt() throws Exception {
        // With the permission granted up front, the copy and the chooser follow directly from the
        // menu item.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity activity = openIndex();
        activity.onContextItemSelected(contextItem(thumbnail(activity, 1), R.string.photo_context_menu_wallpaper));
        assertWallpaperOffered(activity, 1, "wallpaper.jpg");
        // A second copy does not overwrite the first.
        activity.onContextItemSelected(contextItem(thumbnail(activity, 2), R.string.photo_context_menu_wallpaper));
        assertWallpaperOffered(activity, 2, "wallpaper1.jpg");

        activity = detailAt(1).get();
        // The detail screen offers the same action both from its options menu and from the photo's
        // long-press menu; both copy the current photo.
        activity.onOptionsItemSelected(optionsItem(activity, R.id.set_as_wallpaper));
        assertWallpaperOffered(activity, 1, "wallpaper2.jpg");
        activity.onContextItemSelected(contextItem(page(activity, 1).findViewById(R.id.photo),
                R.string.photo_context_menu_wallpaper));
        assertWallpaperOffered(activity, 1, "wallpaper3.jpg");
    }

    @Test
    public void setAsWallpaperWithoutPermissionAsksAndAGrantCarriesOn() throws Exception {
        Activity indexScreen = openIndex();
        indexScreen.onContextItemSelected(contextItem(thumbnail(indexScreen, 0), R.string.photo_context_menu_wallpaper));
        Activity detailScreen = detailAt(2).get();
        detailScreen.onOptionsItemSelected(optionsItem(detailScreen, R.id.set_as_wallpaper));
        for (Activity activity : new Activity[]{indexScreen, detailScreen}) {
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Both screens ask with request code 2; the grant further down is delivered with that
            // code.
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        }
        // No file may be written before the grant arrives.
        assertFalse(wallpaper("wallpaper.jpg").exists());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int[] granted = {PackageManager.PERMISSION_GRANTED};
        // The result carries on with the photo chosen before the request: position 0 on the index
        // and position 2 on the detail. The copies get the first two names.
        indexScreen.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        assertWallpaperOffered(indexScreen, 0, "wallpaper.jpg");
        detailScreen.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, granted);
        assertWallpaperOffered(detailScreen, 2, "wallpaper1.jpg");
    }

    @Test
    public void setAsWallpaperAfterADenialExplainsBeforeAsking() {
        // Reporting that a rationale should be shown makes both screens show an explanation dialog
        // instead of asking at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Activity indexScreen = openIndex();
        Activity detailScreen = detailAt(0).get();
        Runnable[] asks = {
                () -> indexScreen.onContextItemSelected(contextItem(thumbnail(indexScreen, 0),
                        R.string.photo_context_menu_wallpaper)),
                () -> detailScreen.onOptionsItemSelected(optionsItem(detailScreen, R.id.set_as_wallpaper)),
        };
        Activity[] screens = {indexScreen, detailScreen};
        for (int i = 0; i < screens.length; i++) {
            asks[i].run();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            idle();
            assertNull(shadowOf(screens[i]).getLastRequestedPermission());

            asks[i].run();
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idle();
            assertEquals(2, shadowOf(screens[i]).getLastRequestedPermission().requestCode);
        }
    }

    /** Sets up the screen with the photo_files entry at this position read as the given name. */
    private <T extends AndromoActivity> T withPhotoFile(ActivityController<T> controller, int position, String name)
            throws ReflectiveOperationException {
        // get() before setup returns an activity that has been constructed but not created, so the
        // resources can be swapped before onCreate reads them.
        T activity = controller.get();
        Resources base = activity.getResources();
        int files = base.getIdentifier(index.getSimpleName() + "_photo_files", "array", PACKAGE);
        // Replaces AppCompatActivity's private mResources by reflection, so the activity's
        // getResources returns the overriding instance below; only the photo_files array at the
        // given position changes.
        Field resources = AppCompatActivity.class.getDeclaredField("mResources");
        resources.setAccessible(true);
        resources.set(activity, new Resources(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration()) {
            @Override
            public String[] getStringArray(int id) {
                String[] values = super.getStringArray(id);
                if (id == files) {
                    values[position] = name;
                }
                return values;
            }
        });
        return controller.setup().get();
    }

    @Test
    public void anEmptyOrExtensionlessPhotoEntryOffersNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Resources hand back each entry as a string of its own, so an empty one is not the literal "".
        for (String entry : new String[]{new String(""), "photo"}) {
            Activity indexScreen = withPhotoFile(Robolectric.buildActivity(index), 1, entry);
            indexScreen.onContextItemSelected(contextItem(thumbnail(indexScreen, 1), R.string.photo_context_menu_wallpaper));
            Activity detailScreen = withPhotoFile(Robolectric.buildActivity(detail,
                    new Intent(app, detail).putExtra("index_position", 1)), 1, entry);
            detailScreen.onOptionsItemSelected(optionsItem(detailScreen, R.id.set_as_wallpaper));
            // On the detail screen, share is checked with the same bad entry as set as wallpaper.
            detailScreen.onOptionsItemSelected(optionsItem(detailScreen, R.id.share));
            assertNull(shadowOf(indexScreen).getNextStartedActivity());
            assertNull(shadowOf(detailScreen).getNextStartedActivity());
        }
        // No media store row may be added for either entry.
        assertTrue(store.paths.isEmpty());
    }

    @Test
    public void indexSharesThePhotoThroughTheAssetProvider() throws Exception {
        Activity activity = openIndex();
        activity.onContextItemSelected(contextItem(thumbnail(activity, 2), R.string.photo_context_menu_share));
        Uri stream = chosen(activity, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM);
        // The index shares the asset in place, under the FileAssetProvider authority with the
        // asset path as the URI path, rather than making a copy.
        assertEquals("content://" + PACKAGE + ".provider.FileAssetProvider/" + assetPath(2), stream.toString());
        assertArrayEquals(asset(assetPath(2)), read(activity.getContentResolver().openInputStream(stream)));
        // The type comes from FileAssetProvider.getType through the .jpg extension, so this
        // assumes the gallery's photo files end in .jpg.
        assertEquals("image/jpeg", activity.getContentResolver().getType(stream));
    }

    @Test
    public void detailSharesACopyThroughTheFileProvider() throws Exception {
        Activity activity = detailAt(1).get();
        activity.onOptionsItemSelected(optionsItem(activity, R.id.share));
        // Share is triggered twice, from the options menu and from the long-press menu, and the
        // loop pops the two chooser intents in that order.
        activity.onContextItemSelected(contextItem(page(activity, 1).findViewById(R.id.photo),
                R.string.photo_context_menu_share));
        for (int i = 0; i < 2; i++) {
            Intent send = chosen(activity, Intent.ACTION_SEND);
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            // This authority belongs to the FileProvider, unlike the index's FileAssetProvider
            // URI, so the detail screen shares a file copy that must match the asset byte for
            // byte.
            assertEquals(PACKAGE + ".provider", stream.getAuthority());
            assertArrayEquals(asset(assetPath(1)), read(activity.getContentResolver().openInputStream(stream)));
        }
    }

    @Test
    public void aRequestedWallpaperChangeToastsOnce() throws Exception {
        Activity indexScreen = openIndex();
        Activity detailScreen = detailAt(0).get();
        // Without a pending flag, a wallpaper change made elsewhere must show no toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        assertEquals(0, ShadowToast.shownToastCount());

        // Each screen keeps its own pending flag, under the field name given in this gallery's
        // row, so it is set directly to mimic a request.
        Field indexPending = index.getDeclaredField(indexPendingFlag);
        indexPending.setAccessible(true);
        indexPending.setBoolean(indexScreen, true);
        Field detailPending = detail.getDeclaredField(detailPendingFlag);
        detailPending.setAccessible(true);
        detailPending.setBoolean(detailScreen, true);
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        // The second broadcast adds no toast, so each screen clears its flag on the first change
        // it sees.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        idle();
        // Once for each screen that asked.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void upReturnsToTheLauncher() {
        for (AppCompatActivity activity : new AppCompatActivity[]{openIndex(), detailAt(0).get()}) {
            // Both gallery screens must show Up and send it to the launcher with CLEAR_TOP,
            // through AndromoActivity's Home handling.
            assertTrue((activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
            Intent up = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        }
        MainActivity launcher = Robolectric.setupActivity(MainActivity.class);
        // The launcher names no reachable parent, so it shows no Up.
        assertEquals(0, launcher.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }
}
