/*
 * Shows the photos of one gallery, bundled as app assets, as swipeable pages with a caption
 * toggle, sharing and set-as-wallpaper. Three resource string arrays (file names, titles and
 * captions) feed the pager adapter, which builds one PhotoViewerFragment per position and keeps
 * weak references so caption changes can reach the pages that are alive. The shared caption flag
 * is saved and restored across recreation, and every caption refresh reads it. Sharing copies the
 * asset into internal storage and sends it through a file provider URI. Setting a wallpaper first
 * passes a storage permission check, then copies the asset to public storage, registers it with
 * MediaStore and opens a "set as" chooser, with a direct WallpaperManager write as a fallback.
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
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

public class Photogallery_1581353078_565b6a0f0f_Content extends AndromoActivity
		implements ViewPager.OnPageChangeListener {
	/**
	 * Static, so every instance of this activity shares one checker; isParentReachable asks it
	 * with the key "material".
	 */
	private static AndromoActivity.ParentLinkChecker parentHelper = new AndromoActivity.ParentLinkChecker();
	
	private PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;
	int pendingIndex = -1;
	/**
	 * When true, onCreate opens the pager at the page given by the "index_position" extra.
	 */
	private boolean restorePosition = true;
	/**
	 * Read once when the activity is constructed; it gates the context menu entry, the options
	 * menu entry, setAsWallpaper and startSetAsIntent.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	/**
	 * Starting caption state when nothing was saved; when false, onCreateOptionsMenu also removes
	 * the captions toggle.
	 */
	private boolean captionsDefault = true;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();
	/**
	 * Set to true just before a direct WallpaperManager write, so the next wallpaper-changed
	 * broadcast shows the success toast once; it is reset after the toast or when the write fails.
	 */
	private boolean wallpaperJustSet = false;
	/**
	 * Current caption state, read by each fragment the adapter creates and by every scroll
	 * refresh, and saved under "CaptionState".
	 */
	private boolean captionsVisible = captionsDefault;
	private BitmapCache bitmapCache = null;
	/**
	 * Request code passed by the rationale dialog; ensureStoragePermission sets it to 2, which
	 * matches the case handled in onRequestPermissionsResult.
	 */
	private int storagePermissionRequest;

	@Override
	protected boolean isDetailActivity() {
		return true;
	}
	
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected int getDetailOverridesResId() {
		// Each unpinned detail style the base class returns is swapped for its pinned counterpart;
		// any other style passes through unchanged.
		int ret = super.getDetailOverridesResId();

		if (ret == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
			ret = R.style.DetailOverrides_PinnedWithBackgroundImage;
		else if (ret == R.style.DetailOverrides_UnpinnedNoImage)
			ret = R.style.DetailOverrides_PinnedNoImage;

		return ret;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Fires on every wallpaper change, but it reacts only when this activity has just written the
	 * wallpaper itself, so changes made elsewhere stay silent.
	 */
	final class WallpaperChangedReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperJustSet) {
				Toast.makeText(context, R.string.wallpaper_set_successfully,
						Toast.LENGTH_LONG).show();
				wallpaperJustSet = false;
			}
		}
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
    }
	
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1581353078_565b6a0f0f_activity_title);
	}

	@Override
	protected boolean isParentReachable() {
		return parentHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		Resources resources = this.getResources();
		String[] parentClassNames = resources.getStringArray(R.array.activity_000_classes);

		return parentClassNames;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setToolbarTitle(R.string.Photogallery_1581353078_565b6a0f0f_activity_title);

		// A saved flag takes priority over captionsDefault; a saved bundle without the key gives
		// true.
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		else
			captionsVisible = captionsDefault;

		// Fetched once and handed to every fragment the adapter builds.
		bitmapCache = BitmapCache.getInstance(this);

		final IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the life of the activity; onDestroy unregisters it.
		registerReceiver(wallpaperReceiver, wallpaperFilter);

		// Set up a PagerAdapter that will load each photo in the gallery.
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

		// Set up the ViewPager and attach the adapter.
		viewPager = findViewById(R.id.pager);
		// 16dp page margin converted to pixels
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);

		// For example, an "index_position" extra of 3 opens on the fourth photo with no scroll
		// animation; a missing extra or -1 leaves the pager on page 0.
		if (restorePosition) {
			// Check for a position argument.
			final Intent intent = getIntent();
			int pos = -1;
			final Bundle extras = intent.getExtras();
			if (extras != null)
				pos = extras.getInt("index_position", -1);

			// Set the current position.
			if (pos != -1)
				viewPager.setCurrentItem(pos, false);
		}

		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);

		AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_main);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();

		final LinearLayout adLayout = findViewById(R.id.contentAdLayout);

		AdLoader.loadAd(this, adLayout, AdSettings.Placement.CONTENT);
	}

	@Override
		public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled)
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		if (shareEnabled)
			menu.add(3, 0, 0, R.string.photo_context_menu_share);
	}

	@Override
		public boolean onContextItemSelected(final MenuItem item) {
		final int position = viewPager.getCurrentItem();
		if (position == -1)
			return super.onContextItemSelected(item);

		switch (item.getGroupId()) {
			// The wallpaper is not set here; ensureStoragePermission calls setAsWallpaper either
			// at once or after the permission is granted.
			case 1: // Set As Wallpaper
				if (wallpaperEnabled)
					ensureStoragePermission();
				return true;
			case 2:
				return true;
			case 3: // Share
				if (shareEnabled) {
					// The chooser is null when the position has no file or the asset copy fails,
					// and then nothing is started.
					final Intent intent = createShareChooser(position);
					if (intent != null)
						startActivity(intent);
				}
				return true;
		}

		return super.onContextItemSelected(item);
	}

	@Override
		public boolean onCreateOptionsMenu(Menu menu) {
		final MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.photo_viewer_options_menu, menu);

		// Inflated items are removed to match the flags, and share is added in code under
		// R.id.share so onOptionsItemSelected still handles it.
		if (menu != null) {
			if (!captionsDefault)
				menu.removeItem(R.id.captions);
			if (!wallpaperEnabled)
				menu.removeItem(R.id.set_as_wallpaper);
		}

		MenuItem item;
		if (shareEnabled) {
			item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
			if (item != null) {
				// The share action is always shown in the toolbar rather than in the overflow
				// menu.
				item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
				item.setIcon(R.drawable.ic_share_black_24dp);
			}
		}

		return super.onCreateOptionsMenu(menu);
	}

	@Override
		public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.captions:
				// The current page is refreshed with animation. The other pages the adapter still
				// references are updated without it. References that were cleared or collected
				// yield null and are skipped.
				captionsVisible = !captionsVisible;
				final int pos = viewPager.getCurrentItem();
				refreshFragment(pos, captionsVisible, true);

				// update the captions of the other loaded pages
				for (int i = 0; i < pagerAdapter.getCount(); i++) {
					// A position with no entry, or whose reference has been cleared, gives null.
					final Fragment fragment =
							(i < 0) ? null : pagerAdapter.fragmentRefs.get(i)==null ? null : pagerAdapter.fragmentRefs.get(i).get();
					final PhotoViewerFragment current = (PhotoViewerFragment)  fragment;
					if (i != pos && current != null)
						current.setCaptionVisible(captionsVisible, false);
				}

				return true;
			case R.id.share:
				final int position = viewPager.getCurrentItem();
				final Intent shareChooser = createShareChooser(position);
				if (shareChooser != null)
					startActivity(shareChooser);
				return true;
			case R.id.set_as_wallpaper:
				ensureStoragePermission();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Read back under the same key by onCreate and onRestoreInstanceState.
		if (outState != null)
			outState.putBoolean("CaptionState", captionsVisible);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Sets the flag before calling super, so the value is already in place while the base
		// class restores.
		if (savedInstanceState != null)
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Pairs with the registration in onCreate.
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

	@Override
	public void onPause() {
		super.onPause();
	}

	private Intent createShareIntent(int position) {
		if (!shareEnabled) return null;

		final Intent intent = new Intent(
				Intent.ACTION_SEND);
		intent.setType("image/*");
		final String photoPath = getPhotoPath(position);

		if (photoPath != "") {
			// The extension is taken from the last dot, so a path ending in "photo.jpg" gives a
			// temp file named with the current millis plus ".jpg" in the app's files directory.
			final String extension = photoPath.contains(".") ? photoPath.substring(photoPath.lastIndexOf(".")) : "";
			final String tempFilename = System.currentTimeMillis() + extension;
			final File file = new File(getFilesDir(), tempFilename);
			InputStream input = null;
			FileOutputStream output = null;
			try {
				input = getAssets().open(photoPath);
				final byte[] buf = new byte[1024];
				output = new FileOutputStream(file);
				int num;
				// Copies in 1 KB chunks until read returns 0 or -1.
				while ((num = input.read(buf, 0, buf.length)) > 0)
					output.write(buf, 0, num);
				output.close();
				input.close();

				// The authority is the package name plus ".provider", and the read grant lets the
				// receiving app open the URI.
				final Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intent.putExtra(Intent.EXTRA_STREAM, uri);
				return intent;
			} catch (Exception e) {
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

	private Intent createShareChooser(int position) {
		if (shareEnabled) {
			final Intent intent = createShareIntent(position);
			if (intent != null) {
				return Intent.createChooser(intent, getString(R.string.share_using));
			}
		}
		return null;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/**
	 * Captions are refreshed on page position and the one after it. The one after may be past the
	 * end, which refreshFragment ignores.
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		refreshFragment(position, captionsVisible, false);
		refreshFragment(position+1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int position) {
		// activeView on the pager is cleared before the caption refresh of page position.
		viewPager.activeView = null;
		// Runs after the pager's activeView has been cleared.
		refreshFragment(position, captionsVisible, false);
	}

	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Weak references to page fragments, keyed by position, so caption toggles can reach them
		 * without keeping them alive; instantiateItem replaces an entry and destroyItem clears it.
		 */
		Map<Integer,WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fragmentManager) {
			super(fragmentManager);
		}

		@Override
		public int getCount() {
			final Resources res = getResources();
			// The page count is the length of the file array; getItem also indexes the title and
			// caption arrays with the same position, so those must be at least as long.
			return res.getStringArray(R.array.Photogallery_1581353078_565b6a0f0f_photo_files).length;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);

			// Clearing the reference makes later lookups for this position yield null.
			final WeakReference<Fragment> deadRef = fragmentRefs.get(position);
			if (deadRef != null)
				deadRef.clear();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// FragmentStatePagerAdapter returns the fragment already held for this position when
			// there is one, so refreshFragment reuses live pages instead of building new ones.
			final Object fragment = super.instantiateItem(container, position);

			if (fragment != null) {
				final PhotoViewerFragment photoCurrent = (PhotoViewerFragment) fragment;
				final WeakReference<Fragment> deadRef = fragmentRefs.get(position);

				if (deadRef != null)
					deadRef.clear();

				// Any older reference for this position was cleared above before being replaced.
				fragmentRefs.put(position, new WeakReference<Fragment>(photoCurrent));
			}

			return fragment;
		}
		@Override
		public Fragment getItem(int position) {
			final Resources res = getResources();

			if (res != null) {
				final String[] photoFiles = res
						.getStringArray(R.array.Photogallery_1581353078_565b6a0f0f_photo_files);
				final String[] photoTitles = res
						.getStringArray(R.array.Photogallery_1581353078_565b6a0f0f_photo_titles);
				final String[] photoCaptions = res
						.getStringArray(R.array.Photogallery_1581353078_565b6a0f0f_photo_captions);

				if (photoFiles != null && photoTitles != null && photoCaptions != null)
					return PhotoViewerFragment.newInstance(
						"Photogallery_1581353078_565b6a0f0f" + "/" + "gallery_5" + "/" + photoFiles[position],
						photoTitles[position], photoCaptions[position],
						captionsVisible, bitmapCache);
			}

			return null;
		}
	}

	private String getPhotoPath(int position) {
		final String[] photoFiles = getResources()
				.getStringArray(R.array.Photogallery_1581353078_565b6a0f0f_photo_files);
		// Returns "" for an out-of-range position or a blank entry, and every caller treats "" as
		// no photo.
		if (position < 0 || position >= photoFiles.length || "".equals(photoFiles[position]))
			return "";
		else
			return "Photogallery_1581353078_565b6a0f0f" + "/" + "gallery_5" + "/" + photoFiles[position];
	}

	private void setAsWallpaper(final int position) {
		if (!wallpaperEnabled) return;

		// From GINGERBREAD onward this branch is always taken, so the direct write below runs only
		// on older releases where the chooser is not supported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
			startSetAsIntent(position);
			return;
		}

		final String photoPath = getPhotoPath(position);

		if (photoPath != "") {
			try {
				// Set before setStream so the broadcast that follows shows the success toast.
				wallpaperJustSet = true;
				final InputStream input = getResources().getAssets().open(photoPath);
				final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
				wallpaperManager.setStream(input);
				input.close();
				getActivityTitleForAnalytics();
			} catch (IOException e) {
				wallpaperJustSet = false;
				Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			}
		}
	}

	private void startSetAsIntent(final int position) {
		if (!wallpaperEnabled) return;

		final String photoPath = getPhotoPath(position);

		if (photoPath != "") {
			final Uri uri = exportPhoto(position, wallpaperEnabled);
			final Uri contentUri = findMediaStoreUri(this, new File(uri.getPath()));

			if (contentUri != null) {
				// ATTACH_DATA with an image type offers the system's "set as" targets, such as the
				// wallpaper picker.
				final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
				intent.setDataAndType(contentUri, "image/*");
				intent.putExtra("mimeType", "image/*");
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
				final Intent chooserIntent = Intent.createChooser(intent,
						getString(R.string.set_as_chooser_title));
				// NEW_TASK is added to the chooser before it is started.
				chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
				getActivityTitleForAnalytics();

				try {
					startActivity(chooserIntent);

				}
				catch (ActivityNotFoundException e) {
					// When no activity can take the chooser, the helper's fallback is used if it
					// has one; otherwise the asset is written straight to WallpaperManager, just
					// as setAsWallpaper does on old releases.
					if (WallpaperHelper.hasFallback())
						WallpaperHelper.showFallback(this);
					else {
						try {
							if (photoPath != "") {
								try {
									wallpaperJustSet = true;
									final InputStream input = getResources().getAssets().open(photoPath);
									final WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
									wallpaperManager.setStream(input);
									input.close();
									getActivityTitleForAnalytics();
								} catch (IOException ex) {
									wallpaperJustSet = false;
									Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								}
							}

						} catch (NullPointerException ex) {
							// ignored
						}
					}
				}
			}
		}
	}

	private Uri exportPhoto(final int position, final boolean useForWallpaper) {
		final String photoPath = getPhotoPath(position);
		String outputFormat;
		String outputName;
		File file = null;
		Uri ret = null;

		if (photoPath == "")
			return null;

		Uri src = Uri.parse(photoPath);
		if (src == null)
			return null;

		outputName = src.getLastPathSegment();
		// For example, "…/gallery_5/sunset.png" gives the last segment "sunset.png" and the format
		// ".png"; for a wallpaper the name becomes "wallpaper", so the copy is "wallpaper.png", or
		// "wallpaper1.png" if that name is taken.
		outputFormat = outputName.contains(".") ? outputName.substring(outputName.lastIndexOf(".")) : "";

		if (useForWallpaper) {
			if (outputName != null && !"".equals(outputName))
				outputFormat = outputName.contains(".") ? outputName.substring(outputName.lastIndexOf(".")) : "";
			else
				outputFormat = ".jpg";
			outputName = "wallpaper";
		} else if (outputName == null || "".equals(outputName)) {
			outputName = "image";
			outputFormat = ".jpg";
		}

		File outputDirectory;

		// FROYO and later use the platform's public Pictures directory; older releases build the
		// same path by hand under external storage.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
			outputDirectory = new File(Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
					File.separator + "1000+ AESTHETIC WALLPAPER");
		} else {
			outputDirectory = new File(
					Environment.getExternalStorageDirectory() +
					File.separator + "Pictures" +
					File.separator + "1000+ AESTHETIC WALLPAPER");
		}

		// Creates the folder and any missing parents; the mkdirs result is not checked.
		if (!outputDirectory.exists()) outputDirectory.mkdirs();

		String outputFileUri = outputDirectory.getAbsolutePath();
		if (outputFileUri != null)
			outputFileUri = uniqueFileUri(outputFileUri, outputName, outputFormat);

		if (outputFileUri != null) {
			ret = Uri.parse(outputFileUri);
			if (ret != null)
				file = new File(ret.getPath());
		}

		if (file != null) {
			final AssetFileDescriptor afd;
			try {
				// If opening or copying fails, the partial file is deleted, but the URI computed
				// above is still returned.
				afd = getResources().getAssets().openFd(photoPath);
				copyAssetToFile(afd, file);
				// The scan broadcast asks the media scanner to index the new file so gallery apps
				// can see it.
				final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, ret);
				sendBroadcast(mediaScanIntent);
			} catch (IOException e) {
				e.printStackTrace();
				file.delete();
			}
		}

		return ret;
	}

	/**
	 * Looks for the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its id appended to the images URI; if there is no row and the file exists, it
	 * inserts one and returns the new URI; otherwise it returns null.
	 */
	private static Uri findMediaStoreUri(final Context context, final File file) {
		final String filePath = file.getAbsolutePath();
		Uri contentUri = null;

		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { BaseColumns._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		if (cursor != null && cursor.moveToFirst()) {
			final int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
			contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else if (file.exists()) {
			final ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			contentUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		// The cursor is closed on both the found and the not-found paths.
		if (cursor != null) cursor.close();

		return contentUri;
	}

	private static String uniqueFileUri(String path, String name, String extension) {
		int i = 0;

		String output = name + extension;
		File file = new File(path, output);
		while (file.exists()) {
			i++;
			output = name + i + extension;
			file = new File(path, output);

		}

		return "file://" + path + File.separator + output;
	}

	private void ensureStoragePermission() {
		storagePermissionRequest = 2;

		// WRITE_EXTERNAL_STORAGE is needed because exportPhoto writes to public external storage.
		if (ContextCompat
				.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
				!= PackageManager.PERMISSION_GRANTED) {

			// When the system says a rationale should be shown, a dialog explains it first; both
			// buttons share one listener, and only the positive button sends the request.
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
				final String msg = getString(R.string.file_save_permission_request);
				final DialogInterface.OnClickListener resultListener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int button) {
						if (button == DialogInterface.BUTTON_POSITIVE) {
							ActivityCompat.requestPermissions(Photogallery_1581353078_565b6a0f0f_Content.this,
									new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
									storagePermissionRequest);
						}
					}
				};

				showPermissionRationale(msg, resultListener);
			} else {
				// Uses the literal request code 2, the same value storagePermissionRequest holds.
				ActivityCompat.requestPermissions(this,
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
			}

		} else {
			// With permission already granted, the page showing now goes straight to
			// setAsWallpaper.
			final int position = viewPager.getCurrentItem();
			setAsWallpaper(position);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// Uses the page shown when the result arrives, which may differ from the page
					// shown when the request began.
					final int position = viewPager.getCurrentItem();
					setAsWallpaper(position);

				}
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Cancel closes the dialog without requesting the permission.
	 */
	private void showPermissionRationale(String msg, DialogInterface.OnClickListener resultListener) {
		new AlertDialog.Builder(this)
				.setMessage(msg)
				.setPositiveButton(android.R.string.ok, resultListener)
				.setNegativeButton(android.R.string.cancel, resultListener)
				.create().show();
	}

	private void refreshFragment(final int position, final boolean show, final boolean animate) {
		// The range check lets callers pass position+1 past the last page, or any out-of-range
		// value, without effect.
		if (position >= 0 && position < pagerAdapter.getCount()) {
			// Going through the adapter returns the fragment it already holds for the position, or
			// creates one.
			final PhotoViewerFragment current = (PhotoViewerFragment)
					pagerAdapter.instantiateItem(viewPager, position);
			if (current != null) {
				current.setCaptionVisible(show, animate);
			}
		}
	}

	private static void copyAssetToFile(final AssetFileDescriptor afd, final File dst)
			throws IOException {
		InputStream is = null;
		OutputStream os = null;
		try {
			// Copies in 8 KB buffered chunks until read returns -1.
			byte[] buf = new byte[8192];
			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(dst));
			int len;
			while ((len = is.read(buf)) != -1)
				os.write(buf, 0, len);
		} catch (IOException e) {
			e.printStackTrace();
			// The exception is printed and rethrown so exportPhoto can delete the partial file.
			throw e;
		} finally {
			try {
				if (is != null) is.close();
				if (os != null) os.close();
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
}
