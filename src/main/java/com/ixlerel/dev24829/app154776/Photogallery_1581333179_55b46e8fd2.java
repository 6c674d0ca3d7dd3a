/*
 * Shows a grid of photos stored as app assets and lets the user open one, set it as wallpaper, or
 * share it. Tapping a cell opens a detail activity with the tapped position. A long-press opens a
 * menu with two actions: group 1 sets the wallpaper and group 3 shares. The wallpaper action first
 * checks write-storage permission. It then either exports the asset to a public Pictures folder
 * and offers the system "attach data" chooser, or streams the asset straight to WallpaperManager.
 * The shared wallpaperPending flag lets the registered WallpaperReceiver show a success toast only
 * for changes started here.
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

/**
 * Implements PhotoClickListener itself, so taps in the adapter's rows come back to onPhotoClick in
 * this activity.
 */
public class Photogallery_1581333179_55b46e8fd2 extends AndromoActivity implements PhotoClickListener {

	PhotoAdapter adapter;
	/**
	 * Set to 2 before the rationale dialog is shown, because the dialog's OK handler reads this
	 * field when it later requests the permission.
	 */
	int requestCode;
	// **************************************************
	// Misc. data
	// **************************************************

	// Theme ID
	int themeId = -1;
	private int lastIndex = -1;
	// **************************************************
	// Wallpaper support
	// **************************************************
	// Flag for pending wallpaper change
	private boolean wallpaperPending = false;
	/**
	 * Index of the photo picked from the context menu. It is kept across the asynchronous
	 * permission request so that onRequestPermissionsResult sets the same photo after a grant.
	 */
	private int pendingPosition;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the single registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	/**
	 * A non-static inner class, so it can read and clear this activity's wallpaperPending flag.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * Pixel edge of one square grid cell. It stays 0 until onCreate computes it.
	 */
	private int thumbSize = 0;

	private int spanCount = 0;

	private static AndromoActivity.ParentLinkChecker parentChecker = new AndromoActivity.ParentLinkChecker();

	private static boolean canShare = true;

	/**
	 * Static initialisers run once per class load, so the feature flag is read once. It also
	 * decides whether view holders attach a context menu at all.
	 */
	private static boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();

	/**
	 * 1 selects the grid manager and spacing decoration in onCreate. Any other value gives a
	 * vertical list.
	 */
	private int layoutType = 1;

	private Uri exportPhoto(int idx, boolean setWallpaper) {
		String path = getPhotoPath(idx);
		File destFile = null;
		if (path != "") {
			Uri originalUri = Uri.parse(path);
			Uri fileUri = null;
			if (originalUri != null) {
				// Get file name parts
				String name = originalUri.getLastPathSegment();
				String base = "wallpaper";
				String ext = "";
				// Wallpaper or normal photo
				if (setWallpaper) {
					// For wallpaper exports the base stays "wallpaper" and only the asset's
					// extension is kept. Example: last segment "sunset.png" gives ext ".png", so
					// the file is "wallpaper.png". A name with no dot gives an empty extension.
					ext = ".jpg";
					if (name != null && !"".equals(name)) {
						ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
						base = "wallpaper";
					}
				} else {
					// Normal exports take the whole last segment as base and also its extension.
					// Traced through, "sunset.png" yields base "sunset.png" plus ext ".png", so
					// the file is named "sunset.png.png".
					base = "image";
					ext = ".jpg";
					if (name != null && !"".equals(name)) {
						ext = name.contains(".") ? name.substring(name.lastIndexOf(".")) : "";
						base = name;
					}
				}

				// Photo output directory
				File dir;
				// From API 8 the platform's public Pictures directory is used. Older releases
				// build the same Pictures path by hand under the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					dir = new File(Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator
							+ "1000+ AESTHETIC WALLPAPER");
				} else {
					dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "1000+ AESTHETIC WALLPAPER");
				}

				// If the folder cannot be created, opening the output stream below fails with an
				// IOException, which the catch block handles.
				if (!dir.exists()) {
					dir.mkdirs();
				}
				// Get unique file name in output directory
				String fileUrl = null;
				String dirPath = dir.getAbsolutePath();
				if (dirPath != null) {
					fileUrl = uniqueFileUrl(dirPath, base, ext);
				}
				if (fileUrl != null) {
					fileUri = Uri.parse(fileUrl);
					if (fileUri != null) {
						destFile = new File(fileUri.getPath());
					}
				}

				if (destFile != null) {
					try {
						// AssetManager.openFd fails with FileNotFoundException, an IOException,
						// for compressed assets. That case lands in the catch block, which deletes
						// the destination file.
						AssetFileDescriptor afd = getResources().getAssets().openFd(path);
						copyAsset(afd, destFile);
						// This broadcast asks the media scanner to index the new file. getMediaUri
						// later inserts the MediaStore row itself if the scan has not added it
						// yet.
						Intent update = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
						sendBroadcast(update);
					} catch (IOException ex) {
						ex.printStackTrace();
						destFile.delete();
					}
				}
				// fileUri is returned whether or not the copy succeeded, because the IOException
				// is only logged and the partial copy deleted.
				return fileUri;
			}
		}
		// Error
		return null;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns its content Uri. If there is no row and the file exists, it inserts one and returns
	 * the inserted Uri. If the file does not exist, it returns null.
	 */
	private static Uri getMediaUri(Context context, File imageFile) {
		// Get Media URI for file
		final String filePath = imageFile.getAbsolutePath();
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, // Which columns
																// to return
				MediaStore.Images.Media.DATA + "=? ", // WHERE clause; rows
														// matching the file
														// path
				new String[] { filePath }, // WHERE clause selection arguments
				null); // Order-by clause (none)
						// Check if file path is in media store
		if (cursor != null && cursor.moveToFirst()) {
			int idColumn = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int id = cursor.getInt(idColumn);
			cursor.close();
			// Builds the item Uri from the row id. For example, _ID 42 becomes the external images
			// content Uri with "/42" appended.
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		} else {
			// If file path isn't in the media store yet, then add it and return
			// the new Uri
			if (cursor != null) cursor.close();
			if (imageFile.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} else {
				// Error
				return null;
			}
		}
	}

	private static String uniqueFileUrl(String dirPath, String base, String ext) {
		String name = base + ext;
		String fileUrl = null;
		int duplicate = 0;
		File file = new File(dirPath, name);
		while (file.exists()) {
			duplicate++;
			name = base + duplicate + ext;
			file = new File(dirPath, name);
		}
		fileUrl = "file://" + dirPath + File.separator + name;
		return fileUrl;
	}

	/**
	 * Streams the descriptor's bytes into destFile and closes both streams in finally. A copy
	 * error is logged and rethrown. If closing also fails, that exception is the one thrown,
	 * replacing the copy error.
	 */
	private static void copyAsset(AssetFileDescriptor afd, File destFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destFile));
			byte[] buf = new byte[8192];
			int len;
			// read returns -1 at end of stream and may fill less than the 8 KB buffer, so only len
			// bytes are written on each pass.
			while ((len = in.read(buf)) != -1) {
				out.write(buf, 0, len);
			}
		} catch (IOException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Maps an index in the photo_files array to an asset path under the gallery folder, or "" for
	 * an empty entry. Menu indexes are adapter positions over photo_index_files, so both arrays
	 * must list photos in the same order. An index outside the array throws.
	 */
	private String getPhotoPath(int idx) {
		final String[] photoPathArr = getResources().getStringArray(R.array.Photogallery_1581333179_55b46e8fd2_photo_files);
		String origPhotoPath = "";
		if (!"".equals(photoPathArr[idx])) {
			origPhotoPath = "Photogallery_1581333179_55b46e8fd2/gallery_1/" + photoPathArr[idx];
		}
		return origPhotoPath;
	}

	/**
	 * Uses the chooser flow on API 9 and later, or when the helper reports chooser support.
	 * Otherwise it writes the asset stream straight into WallpaperManager.
	 */
	private void setWallpaper(int idx) {
		if (canSetWallpaper) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
				setWallpaperViaChooser(idx);
			} else {
				String origPhotoPath = getPhotoPath(idx);
				if (origPhotoPath != "") {
					try {
						// Raised before setStream so the wallpaper-changed broadcast that follows
						// finds it and shows the success toast. It is cleared again if the asset
						// cannot be read.
						wallpaperPending = true;
						final InputStream is = getResources().getAssets().open(origPhotoPath);
						WallpaperManager.getInstance(this).setStream(is);
						is.close();
						getActivityTitleForAnalytics();
					} catch (IOException ex) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	// **********************************************
	// Chooser to set photos as wallpapers
	// **********************************************

	private void setWallpaperViaChooser(int idx) {
		// Exports the photo to a file, resolves its MediaStore content Uri, and offers an
		// ACTION_ATTACH_DATA chooser with read and write grants. If no content Uri can be found,
		// nothing is shown.
		if (canSetWallpaper) {
			final String origPhotoPath = getPhotoPath(idx);
			if (origPhotoPath != "") {
				// Export image so it has a file:// URI
				final Uri exportedUri = exportPhoto(idx, canSetWallpaper);
				Uri mediaUri = getMediaUri(this, new File(exportedUri.getPath()));
				if (mediaUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						// Show common wallpaper chooser
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						// When no app accepts the chooser intent, the helper's fallback is
						// preferred. Otherwise the asset is set as wallpaper directly.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
						} else {
							setWallpaperDirectly(origPhotoPath);
						}
					}
				}
			}
		}
	}

	/**
	 * Applies the asset at origPhotoPath through WallpaperManager, with the same flag handling as
	 * the direct branch of setWallpaper. Any NullPointerException inside is caught and ignored.
	 */
	private void setWallpaperDirectly(final String origPhotoPath) {
		try {
			if (origPhotoPath != "") {
				try {
					wallpaperPending = true;
					final InputStream is = getResources().getAssets().open(origPhotoPath);
					WallpaperManager.getInstance(this).setStream(is);
					is.close();
					getActivityTitleForAnalytics();
				} catch (IOException ex) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		} catch (NullPointerException ex) {
		}
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// **************************************************
		// Misc. data
		// **************************************************

		// Register listener for wallpaper changes to show feedback
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper action can run, so changes started from this screen
		// reach WallpaperReceiver until onDestroy.
		registerReceiver(wallpaperReceiver, filter);

		// **************************************************
		// Misc. init
		// **************************************************

		if (themeId == -1) {
			// Resolved only while themeId still holds its initial -1.
			themeId = ThemeResolver.resolve(this);
		}

		// Customizable activity title
		setToolbarTitle(R.string.Photogallery_1581333179_55b46e8fd2_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null) {

			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// Worked example with a 1000x1920 display: min(333, 640) gives 333. Then 1000/333
			// gives a span of 3, which is below the exact 3.003, so the span rounds up to 4 and
			// thumbSize becomes 250. Because thumbSize is at most width/3, the span is always at
			// least 3.
			thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbSize;
			// Rounds the column count up when the width is not an exact multiple. thumbSize then
			// shrinks so that spanCount cells exactly fill the width.
			if (spanCount < (double) display.getWidth() / thumbSize) {
				++spanCount;
			}
			thumbSize = display.getWidth() / spanCount;

			recyclerView.setHasFixedSize(true);
			// default is placed with case 0, so any unknown layoutType falls through to the linear
			// list.
			switch (layoutType) {
			default:
			case 0:
				layoutManager = new LinearLayoutManager(this);
				break;

			case 1:
				layoutManager = new GridLayoutManager(this, spanCount);
				break;
			}

			recyclerView.setLayoutManager(layoutManager);

			// The adapter receives the final thumbSize, and every holder it creates sizes its
			// ImageView to that square.
			adapter = new PhotoAdapter(this, thumbSize, this);

			if (layoutType == 1) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}

			recyclerView.setAdapter(adapter);
		}

		// Content-Ad
		final LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, contentAdLayout);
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
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Loads the content ad again when the base class signals a delayed ad load.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id carries the adapter position set in onCreateContextMenu, and the group id
		// selects the action. An id of -1 matches RecyclerView.NO_POSITION and is left to the
		// superclass.
		int itemId = item.getItemId();

		if (itemId == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
		case 1:
			if (canSetWallpaper) {
				// Both values are stored before asking for permission, so the dialog handler and
				// onRequestPermissionsResult can use them later.
				requestCode = 2;
				pendingPosition = itemId;
				if (ContextCompat.checkSelfPermission(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					if (ActivityCompat.shouldShowRequestPermissionRationale(this,
							Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
						// OK and Cancel share this listener. Only BUTTON_POSITIVE requests the
						// permission, and Cancel does nothing.
						DialogInterface.OnClickListener positiveBtnListener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface di, int btnWhich) {
								switch (btnWhich) {
								case DialogInterface.BUTTON_POSITIVE:
									ActivityCompat.requestPermissions(Photogallery_1581333179_55b46e8fd2.this,
											new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, requestCode);
								default:
									break;
								}
							}
						};
						new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, positiveBtnListener).setNegativeButton(android.R.string.cancel, positiveBtnListener).create()
								.show();
					} else {
						// The literal 2 matches the case handled in onRequestPermissionsResult.
						ActivityCompat.requestPermissions(this,
								new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
					}
				} else {
					// Permission is already granted, so the wallpaper is set at once.
					setWallpaper(pendingPosition);
				}
			}
			return true;

		case 2:
			// Group 2 is consumed with no action. onCreateContextMenu adds only groups 1 and 3.
			return true;

		case 3:
			if (canShare) {
				Intent shareIntent = null;
				if (canShare) {
					// The MIME type is always image/jpeg, whatever the asset's extension.
					shareIntent = new Intent(Intent.ACTION_SEND);
					shareIntent.setType("image/jpeg");
					String origPhotoPath = getPhotoPath(itemId);
					if (origPhotoPath != "") {
						// Shares through a content-provider URI that carries the asset path, so no
						// file is exported first.
						shareIntent.putExtra(Intent.EXTRA_STREAM,
								Uri.parse("content://com.ixlerel.dev24829.app154776.provider.FileAssetProvider/"
										+ origPhotoPath));

						shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
					} else {
						shareIntent = null;
					}
				} else {
					shareIntent = null;
				}
				// An empty asset path leaves shareIntent null, and nothing is started.
				if (shareIntent != null) {
					startActivity(shareIntent);
				}
			}
			return true;

		default:
			return super.onContextItemSelected(item);
		}
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1581333179_55b46e8fd2_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isParentReachable() {
		// Parent reachability is decided by the shared static checker.
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	public void onPhotoClick(int position) {
		try {
			// The detail activity is looked up by name at run time. If the class is missing, the
			// tap silently does nothing.
			Class<?> c = Class.forName("com.ixlerel.dev24829.app154776.Photogallery_1581333179_55b46e8fd2_Content");
			Intent intent = new Intent(this, c);
			// CLEAR_TOP clears any activities above an existing instance of the detail screen in
			// the task. The index_position extra tells that screen which photo to open.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
			// PASS
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
		default:
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			break;

		case 2:
			// Only a granted first result applies the wallpaper. A denial leaves nothing done.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pendingPosition);
			}
			break;
		}
	}

	/**
	 * Supplies one square thumbnail cell per entry of the photo_index_files array, loading bitmaps
	 * through the shared BitmapCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

		String[] photoFiles;
		private BitmapCache cache = null;
		private final LayoutInflater inflater;
		private PhotoClickListener listener;
		Resources resources;
		private int thumbSize;

		// Resource ID of array stored in resources (e.g.
		// R.array.photo_files_xyz)
		int arrayResId = R.array.Photogallery_1581333179_55b46e8fd2_photo_index_files;

		public PhotoAdapter(Context context, int thumbSize, PhotoClickListener listener) {
			inflater = LayoutInflater.from(context);
			cache = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(arrayResId);
			this.thumbSize = thumbSize;
			this.listener = listener;
		}

		@Override
		public int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder pvh = (PhotoViewHolder) holder;
			if (pvh != null && pvh.thumbnail != null) {
				String imagePath = "Photogallery_1581333179_55b46e8fd2/gallery_1/" + photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback(pvh.thumbnail, imagePath);
				// The tag records which path this view is waiting for. On a cache hit the drawable
				// is set at once and the tag is cleared. A null result leaves the view to the
				// callback passed in.
				pvh.thumbnail.setTag(imagePath);
				BitmapDrawable bitmapDrawable = cache.getBitmap(imagePath, callback);
				if (bitmapDrawable != null) {
					pvh.thumbnail.setImageDrawable(bitmapDrawable);
					pvh.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// attachToRoot is false because RecyclerView attaches holder views itself.
			final View photo = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent,
					false);
			return new PhotoViewHolder(photo, thumbSize, listener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			private PhotoClickListener listener;
			ImageView thumbnail = null;

			public PhotoViewHolder(View photo, int thumbSize, PhotoClickListener listener) {
				super(photo);
				this.listener = listener;
				photo.setOnClickListener(this);
				// The long-press menu is attached only when at least one menu action is enabled.
				if (canSetWallpaper || canShare) {
					photo.setOnCreateContextMenuListener(this);
				}
				thumbnail = photo.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					// Gives the thumbnail a fixed square size. The params type assumes its parent
					// is a LinearLayout.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
				}
			}

			@Override
			public void onClick(View v) {
				if (listener != null) {
					// getAdapterPosition can return -1 (NO_POSITION) during layout changes, and
					// that value is passed on unchanged.
					int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The position becomes each menu item's id, and groups 1 and 3 route the choice to
				// onContextItemSelected.
				int index = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (canSetWallpaper) {
					menu.add(1, index, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if (canShare) {
					menu.add(3, index, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
	}

	/**
	 * Shows a toast only when this activity started the change, because other changes find the
	 * flag false. Clearing the flag limits the toast to one per change.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
}
