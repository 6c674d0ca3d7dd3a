/*
 * Shows the photos bundled under the app's assets in a RecyclerView grid and lets the user open,
 * share or set one as wallpaper. onCreate sizes square thumbnails to the screen and installs
 * PhotoAdapter, which loads each thumbnail through BitmapCache. A tap goes back through
 * onPhotoClick to a detail activity; a long press builds a context menu whose selection reaches
 * onContextItemSelected. Setting a wallpaper first checks the storage permission, possibly
 * finishing in onRequestPermissionsResult, then runs setWallpaper. wallpaperPending is shared with
 * WallpaperReceiver, which is registered in onCreate and unregistered in onDestroy.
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

public class Photogallery_1581335080_34eb13ef0e extends AndromoActivity implements PhotoClickListener
{
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	PhotoAdapter adapter;

	/**
	 * Read once when the class loads; it gates the wallpaper menu entry, the context-menu listener
	 * and both wallpaper paths.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	int themeId = -1;
	private int thumbnailSize=0;
	private int columnCount=0;
	/**
	 * 1 selects a GridLayoutManager plus spacing decoration in onCreate; 0 and any other value
	 * give a vertical list.
	 */
	private int layoutMode=1;
	private static AndromoActivity.ParentLinkChecker parentLinkChecker = new AndromoActivity.ParentLinkChecker();
	/**
	 * Holds the photo position while a permission request is in flight, so
	 * onRequestPermissionsResult can finish the wallpaper action.
	 */
	private int selectedPosition;
	private int pendingIndex = -1;
	/**
	 * Set just before a direct WallpaperManager write so that only this activity's own change
	 * makes the receiver show its success toast.
	 */
	private boolean wallpaperPending = false;
	int permissionRequestCode;
	/**
	 * A single instance is kept so that onDestroy can unregister exactly the receiver that
	 * onCreate registered.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	final class WallpaperReceiver extends BroadcastReceiver
	{
		private WallpaperReceiver()
		{
		}

		@Override
		public final void onReceive(final Context context, final Intent intent)
		{
			// Other apps can also change the wallpaper; the flag stops a toast for those, and
			// clearing it means only one toast per request.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private Uri saveWallpaperFile(final int position, final boolean wallpaper)
	{
		final String assetName = getAssetPath(position);
		Uri imageUri = null;
		Uri dstUri = null;
		File dstFile = null;

		if (assetName != "")
		{
			imageUri = Uri.parse(assetName);
		}

		if (imageUri != null)
		{
			// For an asset path such as Photogallery_1581335080_34eb13ef0e/gallery_3/sunset.png
			// the last segment is sunset.png.
			String imageFileName = imageUri.getLastPathSegment();

			// The extension keeps its dot and starts at the last one, so sunset.png gives .png and
			// a name without a dot gives an empty extension.
			String dstExtension = imageFileName.contains(".") ? imageFileName.substring(imageFileName.lastIndexOf(".")) : "";

			// For a wallpaper the base name is replaced, so sunset.png is saved as wallpaper.png,
			// or wallpaper1.png if that name is taken.
			if (wallpaper)
			{
				if (imageFileName != null && !"".equals(imageFileName))
				{
					dstExtension = imageFileName.contains(".") ? imageFileName.substring(imageFileName.lastIndexOf(".")) : "";
					imageFileName = "wallpaper";
				}
				else
				{
					imageFileName = "wallpaper";
					dstExtension = ".jpg";
				}
			}
			else if (imageFileName == null || "".equals(imageFileName))
			{
				imageFileName = "image";
				dstExtension = ".jpg";
			}

			File storageDirectory = null;

			// From API 8 the public Pictures directory comes from the platform; older releases
			// build the same path by hand under external storage.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
			{
				storageDirectory = new File (
						Environment.getExternalStoragePublicDirectory (
								Environment.DIRECTORY_PICTURES), File.separator + "1000+ AESTHETIC WALLPAPER");
			}
			else
			{
				storageDirectory = new File (Environment.getExternalStorageDirectory() +
						File.separator + "Pictures" + File.separator + "1000+ AESTHETIC WALLPAPER");
			}

			if (!storageDirectory.exists())
			{
				storageDirectory.mkdirs();
			}

			String destinationUri = storageDirectory.getAbsolutePath();

			if (destinationUri != null)
			{
				destinationUri = uniqueFileUri(destinationUri, imageFileName, dstExtension);
			}

			if (destinationUri != null)
			{
				dstUri = Uri.parse(destinationUri);

				if (dstUri != null)
				{
					dstFile = new File(dstUri.getPath());
				}
			}

			if (dstFile != null)
			{
				try
				{
					// openFd needs an uncompressed asset; an IOException here is handled the same
					// way as a failed copy.
					copyAssetToFile(getResources().getAssets().openFd(assetName), dstFile);
					// The scan broadcast lets the gallery and MediaStore see the new file, so
					// getMediaUri can look it up.
					sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, dstUri));
				}
				catch (IOException e)
				{
					e.printStackTrace();
					// Removes the partly written file so a later call does not count it when
					// picking a unique name.
					dstFile.delete();
				}
			}
		}

		return dstUri;
	}

	/**
	 * Returns a MediaStore content URI for the file. If a row with this DATA path exists, its _ID
	 * is appended to the images URI; otherwise a new row is inserted for an existing file, and
	 * null is returned when the file is absent.
	 */
	private static Uri getMediaUri(Context context, File image)
	{
		final String filePath = image.getAbsolutePath();
		final Cursor cursor = context.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		// Only the first matching row is used when the same path is listed more than once.
		if (cursor != null && cursor.moveToFirst())
		{
			final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null) cursor.close();
		if (image.exists())
		{
			ContentValues values=new ContentValues();
			values.put(MediaStore.MediaColumns.DATA, filePath);
			return context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		else
		{
			return null;
		}
	}

	// Appends a counter to the file name until no such file exists in the directory.
	private static String uniqueFileUri(final String dir, final String file, final String suffix)
	{
		int n = 0;

		String tmpFile = file + suffix;
		File tmpFileObject = new File(dir, tmpFile) ;

		while (tmpFileObject.exists())
		{
			n++;
			tmpFile = file + n + suffix;
			tmpFileObject = new File(dir, tmpFile) ;
		}

		return "file://" + dir + File.separator + tmpFile;
	}

	/**
	 * Streams the asset into the destination file; an IOException is logged and rethrown, so the
	 * caller can delete the target.
	 */
	private static void copyAssetToFile(AssetFileDescriptor afd, File destination) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			// Data moves in 8 KB chunks, so a large image never has to fit in memory whole.
			byte[] temp = new byte[8192];
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destination));
			int n = 0;

			while ((n = in.read(temp)) != -1)
			{
				out.write(temp, 0, n);
			}
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
			throw ex;
		}
		finally
		{
			try
			{
				// Closing the output stream flushes its buffer; an error at this point also
				// reaches the caller.
				if (in != null) in.close();
				if (out != null) out.close();
			}
			catch(IOException ex)
			{
				ex.printStackTrace();
				throw ex;
			}
		}
	}

	/**
	 * Maps a list position to its asset path, or to an empty string when the entry in the
	 * photo_files array is blank. The position comes from the adapter, which lists
	 * photo_index_files instead; a position past the end of photo_files throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String getAssetPath(final int position)
	{
		final Resources resources = getResources();
		final String[] filenames = resources.getStringArray(R.array.Photogallery_1581335080_34eb13ef0e_photo_files);
		final String filename = filenames[position];
		String assetFilePath = "";

		if (!"".equals(filename))
		{
			// The folder prefix must match the one PhotoAdapter builds in onBindViewHolder, or
			// thumbnails and actions would point at different files.
			assetFilePath = "Photogallery_1581335080_34eb13ef0e" + "/" + "gallery_3" + "/" + filename;
		}

		return assetFilePath;
	}

	/**
	 * Chooses how to apply the wallpaper: before API 9, and only when WallpaperHelper reports no
	 * chooser support, the asset is streamed straight to WallpaperManager; in every other case the
	 * chooser path runs.
	 */
	private void setWallpaper(final int position)
	{
		if (wallpaperEnabled)
		{
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported())
			{
				String assetFilePath = getAssetPath(position);
				if (assetFilePath != "")
				{
					try
					{
						// Raised before setStream because the wallpaper-changed broadcast can
						// arrive once the write completes; an IOException lowers it again.
						wallpaperPending = true;

						InputStream inputStream = getResources().getAssets().open(assetFilePath);
						WallpaperManager.getInstance(this).setStream(inputStream);
						inputStream.close();

						getActivityTitleForAnalytics();
					}
					catch (IOException ioe)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					} // try
				}
			}
			else
			{
				setWallpaperViaChooser(position);
			}
		}
	}

	/**
	 * Saves a copy of the image, resolves it to a MediaStore URI, and offers an ACTION_ATTACH_DATA
	 * chooser so the user picks the app that applies it. When no activity can handle the chooser,
	 * WallpaperHelper's fallback is shown if one exists; otherwise the asset is written directly
	 * as in setWallpaper.
	 */
	private void setWallpaperViaChooser(final int position)
	{
		if (wallpaperEnabled)
		{
			String assetFilePath = getAssetPath(position);
			if (assetFilePath != "")
			{
				// wallpaperEnabled is always true here, so the copy is saved under the wallpaper
				// base name.
				Uri srcUri = saveWallpaperFile(position, wallpaperEnabled);
				File imageFile = null;

				if (srcUri != null)
				{
					imageFile = new File(srcUri.getPath());
				}

				Uri mediaUri = getMediaUri(this, imageFile);
				boolean chooserStarted = false;

				if (mediaUri != null)
				{
					Intent setImageIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					setImageIntent.setDataAndType(mediaUri, "image/*");
					setImageIntent.putExtra("mimeType", "image/*");

					// The grant flags let the chosen app open the content URI through this intent.
					setImageIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);

					Intent chooserIntent = Intent.createChooser(setImageIntent, getString(R.string.set_as_chooser_title));

					// The chooser is started in its own task.
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();

					try
					{
						startActivity(chooserIntent);
						chooserStarted = true;
					}
					catch (ActivityNotFoundException ex)
					{
						// No chooser target: fall back below.
					}

					// startActivity throws ActivityNotFoundException when nothing can handle the
					// intent, and that leaves chooserStarted false.
					if (!chooserStarted)
					{
						if (WallpaperHelper.hasFallback())
						{
							WallpaperHelper.showFallback(this);
						}
						else
						{
							try
							{
								if (assetFilePath != "")
								{
									try
									{
										wallpaperPending = true;

										InputStream inputStream = getResources().getAssets().open(assetFilePath);
										WallpaperManager.getInstance(this).setStream(inputStream);
										inputStream.close();

										getActivityTitleForAnalytics();
									}
									catch (IOException ioe)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									} // try
								}
							}
							catch (NullPointerException ex)
							{
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Finds the detail activity by class name; if the class cannot be found, the tap is ignored.
	 */
	@Override
	public void onPhotoClick(final int position)
	{
		Class<?> photoContent = null;

		try
		{
			photoContent = Class.forName(
					"com.ixlerel.dev24829.app154776." + "Photogallery_1581335080_34eb13ef0e" + "_Content");

			Intent intent = new Intent(this, photoContent);
			// CLEAR_TOP reuses a detail activity that is already on the stack and brings it
			// forward with the new index_position.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		}
		catch (ClassNotFoundException ignored)
		{
		}
	}

	/**
	 * Adapter whose item count and file names come from the photo_index_files array; every cell is
	 * a square of the size given by the activity.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		int fileArrayResId = R.array.Photogallery_1581335080_34eb13ef0e_photo_index_files;
		String[] filenames;
		Resources resources;

		private int thumbnailSize;
		private final LayoutInflater inflater;
		private PhotoClickListener clickListener;

		private BitmapCache thumbnailLoader = null;

		public PhotoAdapter(
				final Context context, final int thumbnailSize, final PhotoClickListener listener)
		{
			inflater = LayoutInflater.from(context);
			thumbnailLoader = BitmapCache.getInstance(context);
			resources = context.getResources();
			filenames = resources.getStringArray(fileArrayResId);
			this.thumbnailSize = thumbnailSize;
			clickListener = listener;
		}

		@Override
		public final int getItemCount()
		{
			return filenames.length;
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType)
		{
			final Context context = parent.getContext();
			final View layoutView = LayoutInflater.from(context).inflate(R.layout.index_grid_entry, parent, false);

			return new PhotoViewHolder(layoutView, thumbnailSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(
				final RecyclerView.ViewHolder holder, final int position)
		{
			final PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null)
			{
				// The same folder prefix as getAssetPath, applied to this adapter's own file
				// array.
				final String assetFilePath = "Photogallery_1581335080_34eb13ef0e" + "/" + "gallery_3" + "/" + filenames[position];
				final ImageLoadCallback imgLoadCB = new ImageLoadCallback(viewHolder.thumbnail, assetFilePath);
				// The tag marks the path this view is waiting for before the cache is asked for
				// it.
				viewHolder.thumbnail.setTag(assetFilePath);
				final BitmapDrawable bd = this.thumbnailLoader.getBitmap(assetFilePath, imgLoadCB);

				// A non-null result is already cached and is shown at once, and the tag is
				// cleared; otherwise the image is left to imgLoadCB.
				if (bd != null)
				{
					viewHolder.thumbnail.setImageDrawable(bd);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		/**
		 * Holds one grid cell and turns its click and long press into calls on the listener and
		 * entries in the context menu.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			private PhotoClickListener clickListener;
			ImageView thumbnail = null;

			public PhotoViewHolder(final View itemView, final int thumbnailSize, final PhotoClickListener listener)
			{
				super(itemView);
				clickListener = listener;
				itemView.setOnClickListener(this);
				// With wallpaper and share both disabled, no context menu is attached, so a long
				// press does nothing.
				if (wallpaperEnabled || shareEnabled)
				{
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
				{
					// Fixes the thumbnail to the square size computed in onCreate.
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public final void onClick(final View view)
			{
				if (clickListener != null)
				{
					final int position = getAdapterPosition();
					clickListener.onPhotoClick(position);
				}
			}

			/**
			 * The group id encodes the action (1 wallpaper, 3 share) and the item id carries the
			 * adapter position; onContextItemSelected reads both back.
			 */
			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				final int selectedItem = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
				{
					menu.add(1, selectedItem, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareEnabled)
				{
					menu.add(3, selectedItem, 0, R.string.photo_context_menu_share);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Handle item selection
		switch (item.getItemId())
		{
				default:
					return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		// Pairs with the registration in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}

	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Photogallery_1581335080_34eb13ef0e_activity_title);
	}

	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	/**
	 * Checks, through the shared checker, whether a parent screen can be reached using the
	 * "material" key.
	 */
	@Override
	protected boolean isParentReachable()
	{
		return parentLinkChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole life of the activity so that the success toast can appear after
		// a direct wallpaper write.
		registerReceiver(wallpaperReceiver, filter);

		if (themeId == -1)
		{
			themeId = ThemeResolver.resolve(this);
		}

		setToolbarTitle(R.string.Photogallery_1581335080_34eb13ef0e_activity_title);

		recyclerView = findViewById(R.id.recycler);

		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// A thumbnail starts at a third of the shorter screen side. On 1080x1920 that is
			// min(360, 640) = 360, giving 3 columns.
			thumbnailSize=Math.min(display.getWidth() / 3,
					display.getHeight() / 3);

			columnCount = display.getWidth() / thumbnailSize;

			// Rounds the column count up when the width is not an exact multiple. On 1080x1000:
			// thumbnail 333, 1080/333 = 3 and 3 < 3.24, so 4 columns.
			if (columnCount < display.getWidth() / (double)thumbnailSize)	{columnCount++;}

			// The width is then split evenly, so the 4-column case ends with 270 pixel thumbnails
			// filling the row.
			thumbnailSize= display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);

			switch (layoutMode) {
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, thumbnailSize, this);

			// The decoration is added only for the grid layout, with a spacing value of 4.
			if (layoutMode == 1)
			{
				final GridSpacingDecoration decoration = new GridSpacingDecoration(this, 4.0F);
				recyclerView.addItemDecoration(decoration);
			}

			recyclerView.setAdapter(adapter);
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// The ad is loaded once here, and onDelayedAdLoad loads into the same layout again.
		AdLoader.loadAd(this, contentAdLayout);
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);

		AdLoader.loadAd(this, contentAdLayout);
	}

	/**
	 * Dispatches on the menu group set in onCreateContextMenu; the item id is the photo position.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		final int itemId = item.getItemId();
		final int groupId = item.getGroupId();

		// -1 is RecyclerView.NO_POSITION, which getAdapterPosition returns when the holder has no
		// position; such items go straight to the superclass.
		if (itemId != -1)
		{
			switch (groupId)
			{
				case 1:
				{
					if (wallpaperEnabled)
					{
						// Code 2 is matched in onRequestPermissionsResult; the position is saved
						// first because the result comes back later.
						permissionRequestCode = 2;
						selectedPosition = itemId;

						// Without the storage permission, the wallpaper is set only after the
						// permission is granted.
						if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								final String rationale = getString(R.string.file_save_permission_request);

								// One listener serves both dialog buttons; only the positive
								// button leads to the permission request.
								final DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if (which == DialogInterface.BUTTON_POSITIVE)
										{
											ActivityCompat.requestPermissions(Photogallery_1581335080_34eb13ef0e.this,
													new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										}
									}
								};

								android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
								builder.setMessage(rationale).setPositiveButton(android.R.string.ok, clickListener);
								builder.setNegativeButton(android.R.string.cancel, clickListener);

								builder.create().show();
							}
							else
							{
								ActivityCompat.requestPermissions(this,
										new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
							}
						}
						else
						{
							setWallpaper(selectedPosition);
						}
					}
					return true;
				}
				case 3:
				{
					if (shareEnabled)
					{
						Intent chooserCall = null;

						if (shareEnabled)
						{
							Intent shareIntent = new Intent(Intent.ACTION_SEND);

							shareIntent.setType("image/jpeg");
							String assetFilePath = getAssetPath(itemId);
							if (assetFilePath != "")
							{
								// The photo is shared through a content URI under the app's
								// FileAssetProvider authority with the asset path appended, and
								// the MIME type is always image/jpeg.
								shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev24829.app154776.provider.FileAssetProvider/" + assetFilePath));
								chooserCall = Intent.createChooser(shareIntent, getString(R.string.share_using));
							}
						}
						if (chooserCall != null)
						{
							startActivity(chooserCall);
						}
					}
					return true;
				}
				// Group 2 is consumed without any action; no menu entry created in this code uses
				// it.
				case 2:
				{
					return true;
				}

				default:
					return super.onContextItemSelected(item);
			}
		}

		return super.onContextItemSelected(item);
	}

	/**
	 * Completes a wallpaper request deferred by the permission check, using the stored
	 * selectedPosition.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case 2:
			{
				// An empty result array means the request was interrupted; it is treated the same
				// as a denial, and nothing happens.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					setWallpaper(selectedPosition);
				}

				break;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);

				break;
			}
		}
	}
}
