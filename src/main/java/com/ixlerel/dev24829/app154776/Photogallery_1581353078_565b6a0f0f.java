/*
 * Shows a scrolling grid of photo thumbnails whose file names come from a string resource array
 * and whose images are loaded from app assets through a shared bitmap cache. Tapping a cell opens
 * a content activity at that index. Long-pressing a cell opens a context menu that can set the
 * photo as wallpaper or share it. The wallpaper route checks the storage permission, copies the
 * asset into the public Pictures folder, finds its media store URI and offers a "set as" chooser,
 * with direct WallpaperManager writes as fallbacks. A wallpaperPending flag, shared with a
 * broadcast receiver, turns the system's wallpaper-changed broadcast into a success toast.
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

public class Photogallery_1581353078_565b6a0f0f extends AndromoActivity implements PhotoClickListener {
	/**
	 * Read once when the class loads; it controls whether cells get the wallpaper menu entry and
	 * whether the wallpaper methods do anything.
	 */
	private final static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private final static boolean shareEnabled = true;

	private static ParentLinkChecker activityHelper = new ParentLinkChecker();
	/**
	 * permissionRequestCode is set to 2 before a permission request and matched again in
	 * onRequestPermissionsResult; themeId starts at -1, so onCreate resolves it.
	 */
	int permissionRequestCode, themeId = -1;
	/**
	 * pendingPosition keeps the chosen photo index while the permission request is pending, so the
	 * result callback knows what to apply.
	 */
	private int lastPosition = -1, pendingPosition;
	/**
	 * True only between starting a wallpaper write and the next wallpaper-changed broadcast or
	 * failure.
	 */
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
	/**
	 * Both are computed in onCreate; columnWidth is also the square thumbnail size handed to the
	 * adapter.
	 */
	private int columnWidth = 0, columnCount = 0;
	/**
	 * 0 selects a list, 1 a grid; the field is fixed at 1 here.
	 */
	private int layoutType = 1;
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	/**
	 * Registers the wallpaper receiver, sizes the grid from the display, then attaches the adapter
	 * and loads the ad.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// register wallpaper set broadcast receiver
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(wallpaperReceiver, filter);

		// -1 means the theme has not been resolved yet.
		if (themeId == -1) {
			themeId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Photogallery_1581353078_565b6a0f0f_activity_title);

		recyclerView = findViewById(R.id.recycler);
		if (recyclerView != null) {
			final WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			final Display display = windowManager.getDefaultDisplay();

			// a thumbnail takes a third of the shorter screen side
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			// Example: a 1000x1600 display gives min(333, 533) = 333, then 1000 / 333 = 3 columns,
			// which leaves a few pixels unused.
			columnCount = display.getWidth() / columnWidth;
			// The integer count is compared with the exact ratio; 3 < 3.003, so the example gets a
			// fourth column, while 1080 / 360 = 3.0 gets none.
			if (columnCount < (double) display.getWidth() / (double) columnWidth) {
				// add another column if we have unused space left
				columnCount += 1;
			}
			// Widths are shared out again across the final count; the example becomes 1000 / 4 =
			// 250 pixels per column, so cells fill the width.
			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			switch (layoutType) {
				case 0:
					// Linear
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					// Grid
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// Adapter
			adapter = new PhotoAdapter(this, columnWidth, this);
			// The spacing decoration is added only for the grid layout.
			if (layoutType == 1) {
				// padding between grid cells
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		// load ad
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));

	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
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
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onStop() {
		super.onStop();

	}

	@Override
	public void onDestroy() {
		// Pairs with the registerReceiver call in onCreate.
		super.onDestroy();

		// unregister wallpaper set broadcast receiver
		unregisterReceiver(wallpaperReceiver);

	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return activityHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/*
	 * Activity event callbacks
	 */

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Menu items from the photo context menu carry the adapter position as item id and the action
	 * as group id: 1 wallpaper, 3 share.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		int position = item.getItemId();
		// A position of -1 comes from a holder that was not bound when the menu was built, so
		// there is no photo to act on.
		if (position == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1:
				if (wallpaperEnabled) {
					// The code and the position are stored first because the grant may arrive
					// later in onRequestPermissionsResult.
					permissionRequestCode = 2;
					pendingPosition = position;
					int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
					if (hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {
						// When a rationale is due, a dialog explains the request; both buttons
						// share one listener, and only the positive button asks for the
						// permission.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String message = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Photogallery_1581353078_565b6a0f0f.this,
												new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
												permissionRequestCode);
									}
								}
							};
							new android.support.v7.app.AlertDialog.Builder(this)
									.setMessage(message)
									.setPositiveButton(android.R.string.ok, onClickListener)
									.setNegativeButton(android.R.string.cancel, onClickListener)
									.create().show();
						} else {
							ActivityCompat.requestPermissions(Photogallery_1581353078_565b6a0f0f.this,
									new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
									permissionRequestCode);
						}
					} else {
						// Permission already held, so the wallpaper is applied at once.
						setAsWallpaper(pendingPosition);
					}

				}
				return true;
			// Group 2 is consumed with no action.
			case 2:
				return true;
			case 3:
				if (shareEnabled) {
					Intent shareIntent = null;
					if (shareEnabled) {
						// create new Intent
						Intent intent = new Intent(Intent.ACTION_SEND);
						// set MIME type for image
						intent.setType("image/jpeg");

						// Sharing needs a non-empty asset path; with an empty entry in the array
						// no chooser is started.
						String imagePath = getPhotoPath(position);
						if (imagePath != "") {
							// The stream URI puts the relative asset path after the app's provider
							// authority, so the receiving app reads the image through that
							// provider.
							Uri imageUri = Uri.parse("content://com.ixlerel.dev24829.app154776.provider.FileAssetProvider/" + imagePath);
							intent.putExtra(Intent.EXTRA_STREAM, imageUri);
							shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
						}
					}
					if (shareIntent != null) {
						startActivity(shareIntent);
					}
				}
				return true;
			default:
				break;
		}

		return super.onContextItemSelected(item);

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case 2:
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					// permission was granted
					setAsWallpaper(pendingPosition);
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onPhotoClick(int position) {
		try {
			// The content activity class is looked up by name; if it cannot be found, the tap does
			// nothing.
			Class<?> cls = Class.forName("com.ixlerel.dev24829.app154776.Photogallery_1581353078_565b6a0f0f_Content");
			Intent i = new Intent(this, cls);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The content activity receives the tapped position under the "index_position" key.
			i.putExtra("index_position", position);
			ActivityLauncher.launch(this, i);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1581353078_565b6a0f0f_activity_title);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// load ad
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout));
	}

	/**
	 * Binds one grid cell for each entry in the index file array, fetching each thumbnail from
	 * BitmapCache by its asset path.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private final LayoutInflater inflater;
		Resources resources;
		private BitmapCache imageCache = null;
		int fileArrayId;
		String[] photoFiles;
		private int thumbnailSize;
		private PhotoClickListener clickListener;

		public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
			fileArrayId = R.array.Photogallery_1581353078_565b6a0f0f_photo_index_files;
			inflater = LayoutInflater.from(context);
			imageCache = BitmapCache.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(fileArrayId);

			this.thumbnailSize = thumbnailSize;
			clickListener = listener;
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null) {
				// Entries in the array are relative to this asset folder.
				final String photoFile = "Photogallery_1581353078_565b6a0f0f/gallery_5/" + photoFiles[position];
				ImageLoadCallback callback = new ImageLoadCallback(viewHolder.thumbnail, photoFile);
				// The view is tagged with the path before the lookup. If the cache returns a
				// drawable at once, it is shown and the tag is cleared; otherwise the tag stays
				// set and the callback gets the path and view.
				viewHolder.thumbnail.setTag(photoFile);
				BitmapDrawable drawable = imageCache.getBitmap(photoFile, callback);
				if (drawable != null) {
					viewHolder.thumbnail.setImageDrawable(drawable);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

			// Each cell is inflated from the same layout, and the holder makes its thumbnail a
			// square of the computed column width.
			final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbnailSize, clickListener);
		}

		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			private PhotoClickListener listener;
			ImageView thumbnail = null;


			public PhotoViewHolder(View itemView, int thumbnailSize, PhotoClickListener listener) {
				super(itemView);
				this.listener = listener;
				itemView.setOnClickListener(this);
				// The context menu listener is attached only if at least one of the two menu
				// actions is enabled.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(View view) {
				if (listener != null) {
					// getAdapterPosition is passed on unchanged, so the listener may receive -1
					// for a holder that is not bound.
					final int position = getAdapterPosition();
					listener.onPhotoClick(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position becomes the item id of every entry, and
				// onContextItemSelected reads it back.
				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperEnabled) {
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}

		}
	}

	/**
	 * Reads a separate array, photo_files, at the same position, and prefixes the asset folder; an
	 * empty entry yields "" and callers then skip the photo.
	 */
	private String getPhotoPath(int position) {
		String photoFile = getResources().getStringArray(R.array.Photogallery_1581353078_565b6a0f0f_photo_files)[position];
		if (!"".equals(photoFile)) {
			return "Photogallery_1581353078_565b6a0f0f/gallery_5/" + photoFile;
		}
		return "";
	}

	// open the "set as" chooser, falling back to setting the wallpaper directly
	private void openSetAsChooser(int position) {
		// Copies the asset to public storage, resolves its media store URI and offers an
		// ATTACH_DATA "set as" chooser that grants read and write access to that URI.
		if (wallpaperEnabled) {
			String photoFile = getPhotoPath(position);
			if (photoFile != "") {

				final Uri export = exportPhotoToGallery(position, wallpaperEnabled);

				final Uri imageUri = findMediaUri(this, new File(export.getPath()));
				if (imageUri != null) {
					Intent intent = new Intent("android.intent.action.ATTACH_DATA");
					intent.setDataAndType(imageUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					// The chooser is started as a new task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try {
						startActivity(chooser);
						return;
					} catch (ActivityNotFoundException e) {
						// If no app handles the chooser, a helper fallback is preferred; otherwise
						// the asset stream is written straight to the WallpaperManager.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
							return;
						}
						// fallback
						try {
							if (photoFile != "") {
								// Set before the write so the wallpaper-changed broadcast that
								// follows shows the success toast.
								wallpaperPending = true;
								InputStream stream = getResources().getAssets().open(photoFile);
								WallpaperManager.getInstance(this).setStream(stream);
								stream.close();
								getActivityTitleForAnalytics();
							}
						} catch (IOException e1) {
							wallpaperPending = false;
							Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
						} catch (NullPointerException e1) {
						}
					}
				}
			}
		}
	}

	// set wallpaper from assets
	private void setAsWallpaper(int position) {
		// On API 9 and later, or when the helper reports chooser support, the chooser route is
		// used; the direct stream write below runs only on older builds without it.
		if (wallpaperEnabled) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
				openSetAsChooser(position);
				return;
			}

			String photoFile = getPhotoPath(position);
			if (photoFile != "") {
				try {
					wallpaperPending = true;
					InputStream stream = getResources().getAssets().open(photoFile);
					WallpaperManager.getInstance(this).setStream(stream);
					stream.close();
					getActivityTitleForAnalytics();
				} catch (IOException e) {
					// Clearing the flag on failure keeps a later, unrelated wallpaper change from
					// producing a success toast.
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private Uri exportPhotoToGallery(int position, boolean setAsWallpaper) {
		Uri exportedPhoto = null;

		String photoPath = getPhotoPath(position);

		if (photoPath != "") {

			final Uri assetUri = Uri.parse(photoPath);
			if (assetUri != null) {
				final String imageFileName = assetUri.getLastPathSegment();
				final int dotIndex = imageFileName.lastIndexOf(".");
				// Example: "folder/photo.jpg" has last segment "photo.jpg"; the last dot is at
				// index 5, so the extension is ".jpg".
				String imageExtension = dotIndex < 0 ? "" : imageFileName.substring(dotIndex);
				String imageName;

				// Wallpaper exports are renamed to "wallpaper" plus the original extension, so the
				// example becomes wallpaper.jpg, then wallpaper1.jpg if that exists.
				if (setAsWallpaper) {
					if (imageFileName != null && !"".equals(imageFileName)) {
						imageExtension = imageFileName.contains(".") ? imageFileName.substring(imageFileName.lastIndexOf(".")) : "";
						imageName = "wallpaper";
					} else {
						imageName = "wallpaper";
						imageExtension = ".jpg";
					}
				} else {
					if (imageFileName != null && !"".equals(imageFileName)) {
						imageName = imageFileName;
					} else {
						imageName = "image";
						imageExtension = ".jpg";
					}
				}

				// get directory file locator
				File targetDirectory;
				// From API 8 the public Pictures directory comes from Environment; older builds
				// build the same path by hand from the external storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					targetDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "1000+ AESTHETIC WALLPAPER");
				} else {
					targetDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures"
							+ File.separator + "1000+ AESTHETIC WALLPAPER");
				}

				if (!targetDirectory.exists()) {
					targetDirectory.mkdirs();
				}

				String targetDirectoryPath = targetDirectory.getAbsolutePath();

				// get unique file URI
				String fileUri = null;
				if (targetDirectoryPath != null) {
					fileUri = uniqueFileUri(targetDirectoryPath, imageName, imageExtension);
				}
				if (fileUri != null) {
					// create file from URI
					exportedPhoto = Uri.parse(fileUri);
					File exportFile = null;
					if (exportedPhoto != null) {
						exportFile = new File(exportedPhoto.getPath());
					}
					// copy file from assets to locator file
					if (exportFile != null) {
						try {
							// The asset is opened as a file descriptor and streamed into the
							// target file.
							copyAssetToFile(getResources().getAssets()
									.openFd(photoPath), exportFile);
							// The scan broadcast asks the media store to index the new file so it
							// appears in galleries.
							sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, exportedPhoto));
						} catch (IOException e) {
							e.printStackTrace();
							// A partly written file is removed when copying fails.
							exportFile.delete();
						}
					}
				}
			}
		}
		return exportedPhoto;
	}

	// find the media store URI of a file, inserting the file if it is missing
	private static Uri findMediaUri(Context context, File file) {
		// Looks up the image row whose DATA column equals the absolute path and builds its content
		// URI from the row id; if there is no row and the file exists, it inserts one with only
		// the path; otherwise it returns null.
		Uri mediaUri = null;
		String filePath = file.getAbsolutePath();

		Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[]{MediaStore.Images.Media._ID},
				MediaStore.Images.Media.DATA + "=? ",
				new String[]{filePath}, null);
		if (cursor != null && cursor.moveToFirst()) {

			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
			mediaUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
		} else {
			if (file.exists()) {
				ContentValues values = new ContentValues();
				values.put(MediaStore.Images.Media.DATA, filePath);
				mediaUri = context.getContentResolver().insert(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			}
		}
		// The cursor is closed on both branches before returning.
		if (cursor != null) cursor.close();
		return mediaUri;
	}

	// create unique file URI in filesystem
	private static String uniqueFileUri(String parentPath, String fileName,
			String extension) {
		String uniqueFileUri = null;
		String internalFileName = fileName + extension;
		int count = 0;
		File file = new File(parentPath, internalFileName);
		while (file.exists()) {
			count++;
			internalFileName = fileName + count + extension;
			file = new File(parentPath, internalFileName);
		}
		uniqueFileUri = "file://" + parentPath + File.separator
				+ internalFileName;
		return uniqueFileUri;
	}

	// copy file from assets to file locator
	private static void copyAssetToFile(AssetFileDescriptor assetFd, File file)
			throws IOException {
		InputStream inputStream = null;
		OutputStream outputStream = null;
		try {
			// Copies in 8 KB chunks until read returns -1 at the end of the asset.
			byte[] buffer = new byte[8192];
			inputStream = new BufferedInputStream(assetFd.createInputStream());
			outputStream = new BufferedOutputStream(new FileOutputStream(file));
			int read;
			while ((read = inputStream.read(buffer)) != -1) {
				outputStream.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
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
	 * An inner class, so it reads and clears the activity's wallpaperPending flag; it is
	 * registered for ACTION_WALLPAPER_CHANGED.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(Context context, Intent intent) {
			// The toast appears only when this activity started the change; other wallpaper
			// changes are ignored.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

}
