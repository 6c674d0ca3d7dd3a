/*
 * Shows a grid of photos bundled in the app's assets and lets the user open one, share it or set
 * it as wallpaper. onCreate sizes square thumbnails from the display and hands them to
 * PhotoAdapter, whose view holders report taps back through onPhotoClick and build a long-press
 * menu whose item id carries the adapter position. onContextItemSelected reads that position back:
 * sharing sends a content URI for the asset, while wallpaper first checks the storage write
 * permission and parks the position in pendingPosition until onRequestPermissionsResult resumes
 * it. setWallpaper either copies the asset into the public Pictures folder and offers it to other
 * apps through a chooser, or streams it straight to WallpaperManager. wallpaperPending links those
 * direct writes to WallpaperReceiver, which confirms success when the system reports a wallpaper
 * change.
 */
package com.ixlerel.dev24829.app154776;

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
import android.content.res.AssetManager;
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

public class Photogallery_1581353290_b15969de03 extends AndromoActivity implements PhotoClickListener{
	
	/**
	 * Computed once when the class loads; PhotoViewHolder and onContextItemSelected both read it,
	 * so the wallpaper menu entry and its handling switch on or off together.
	 */
	private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	
	/**
	 * Static, so one checker is shared by every instance of this activity.
	 */
	private static AndromoActivity.ParentLinkChecker parentChecker = new AndromoActivity.ParentLinkChecker();
	
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;
	
	PhotoAdapter adapter;
	
	/**
	 * Carries the request code into the rationale dialog's listener; it is set to 2 so the result
	 * lands in the case 2 branch of onRequestPermissionsResult.
	 */
	int permissionRequestCode;
	/**
	 * Adapter position remembered while the permission prompt is open, so a later grant sets the
	 * same photo the user chose.
	 */
	private int pendingPosition;
	
    /**
     * -1 means no theme resolved yet; onCreate fills it the first time.
     */
    int themeId = -1;
        
    private int selectedIndex = -1;
    
    @Override
    public void onPause()
    {
    	super.onPause(); 
    }
    
	
	
	/**
	 * True only between a direct WallpaperManager write and the next wallpaper-changed broadcast,
	 * so wallpaper changes made elsewhere produce no toast.
	 */
	private boolean wallpaperPending = false;
    
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired, since
     * unregistering a receiver that was never registered throws.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
	final class WallpaperReceiver extends android.content.BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent){
			// Clearing the flag after the toast means one direct write yields at most one
			// confirmation.
			if( wallpaperPending ) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}
	
    @Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			// Matches the code 2 used in onContextItemSelected; a denial, or an empty result array
			// from an interrupted request, leaves the wallpaper unchanged.
			case 2: {
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					setWallpaper(pendingPosition);
				} 
				return;
			}
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

    private int thumbnailSize = 0;
    private int spanCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 and any other value fall back to a vertical
	 * list.
	 */
	private int layoutType = 1;
    
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

        IntentFilter changeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, changeFilter);
        
        if (themeId == -1) {
        	themeId = ThemeResolver.resolve(this);
		}
        setToolbarTitle(R.string.Photogallery_1581353290_b15969de03_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if( recyclerView != null ) {
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The thumbnail starts at a third of the shorter screen side, then spanCount rounds
			// the column count up so columns cover the full width. Example: on 1000x1920, min(333,
			// 640) is 333; 1000/333 is 3 but 1000/333.0 is about 3.003, so spanCount becomes 4. On
			// 1080x1920 the division is exact and stays at 3.
			thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			spanCount = display.getWidth() / thumbnailSize;
			if( (double) spanCount < (double) display.getWidth() / (double) thumbnailSize ) {
				spanCount = spanCount + 1;
			}
			// Recomputed so spanCount squares exactly fill the width: 1000/4 gives 250, and 1080/3
			// gives 360.
			thumbnailSize = display.getWidth() / spanCount;
			recyclerView.setHasFixedSize(true);

			switch( layoutType ) {
				case 1:
					layoutManager = new GridLayoutManager(this, spanCount);
					break;
				case 0:
					layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
					break;
				default:
					layoutManager = new android.support.v7.widget.LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);

			// The activity is both the context and the click listener, so taps come back to
			// onPhotoClick.
			adapter = new PhotoAdapter(this, thumbnailSize, this);
			
			if( layoutType == 1 ) {
				// Provide an item decoration for the RecyclerView
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4));
			}
			recyclerView.setAdapter(adapter);
		}

		// The ad is requested here and again whenever onDelayedAdLoad fires.
		LinearLayout adView = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adView);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1581353290_b15969de03_activity_title);
    }

	@Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
	
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        Resources resources = getResources();
        // Supplies the class names that count as parents of this screen, read from a string-array
        // resource.
        return resources.getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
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
    public void onStart()
    {
        super.onStart();
    }
    
    @Override
    public void onResume()
    {
    	super.onResume();
    }
    
    @Override
    public void onStop()
    {
        super.onStop();
    }
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
    	return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    
    /**
     * Reloads the ad into the same container when the base class signals a delayed load.
     */
    @Override 
    public void onDelayedAdLoad() {
    	super.onDelayedAdLoad();
    	LinearLayout adView = findViewById(R.id.contentAdLayout);
		AdLoader.loadAd(this, adView);
    }
    
    @Override
    public void onDestroy () {
    	super.onDestroy();
    	// Pairs with the registerReceiver call in onCreate.
    	unregisterReceiver(wallpaperReceiver);
    }

	@Override
	public void onPhotoClick(int position) {
		Class<?> clazz;
		try {
			// The detail screen is resolved by name at run time; "index_position" tells it which
			// photo to show, and FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
			// instance of it instead of stacking another.
			clazz = Class.forName("com.ixlerel.dev24829.app154776.Photogallery_1581353290_b15969de03_Content");
			Intent cIntent = new Intent(this, clazz);
			cIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			cIntent.putExtra("index_position", position);
						ActivityLauncher.launch(this, cIntent);
					} 
		catch (ClassNotFoundException e) { 
				}
			}
	
	/**
	 * Binds one grid cell per entry in the photo-index string array, fetching thumbnails through
	 * the shared BitmapCache.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
        private BitmapCache imageCache = null;
		private final LayoutInflater inflater;
        Resources resources;
                
        int photoFilesArrayId = R.array.Photogallery_1581353290_b15969de03_photo_index_files;
        String[] photoFiles;
        
        private PhotoClickListener clickListener;
        
        private int thumbnailSize;
        
        public PhotoAdapter(Context context, int thumbnailSize, PhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
			imageCache = BitmapCache.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            final PhotoViewHolder photoHolder = (PhotoViewHolder) holder;
			if (photoHolder != null && photoHolder.thumbnail != null) {
				// Entries are names relative to the gallery folder in assets; the full path serves
				// as both the cache key and the view tag.
				String assetPath = "Photogallery_1581353290_b15969de03/gallery_9/" + photoFiles[position];

				ImageLoadCallback imageLoadCallback = new ImageLoadCallback(photoHolder.thumbnail, assetPath);
				// The tag is set before the lookup and cleared only on a synchronous cache hit, so
				// a view still tagged is one whose image is pending through imageLoadCallback for
				// this asset path.
				photoHolder.thumbnail.setTag(assetPath);

				// Try to load from cache
				BitmapDrawable bitmapDrawable = imageCache.getBitmap(assetPath, imageLoadCallback);
			
				if (bitmapDrawable != null) {
					// Loaded from cache
					photoHolder.thumbnail.setImageDrawable(bitmapDrawable);
					photoHolder.thumbnail.setTag(null);
				}
			}
        }
        
        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches item views itself.
            final View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry,
                            parent, false);

            return new PhotoViewHolder(itemView, thumbnailSize, clickListener);
        }
        
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private PhotoClickListener listener;

            public PhotoViewHolder(final View itemView, int thumbnailSize, PhotoClickListener listener) {
                super(itemView);
                this.listener = listener;

                itemView.setOnClickListener(this);

				// With neither action enabled there is nothing to offer, so no long-press menu is
				// registered.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}

                thumbnail = itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces a square cell of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override 
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time rather than stored at bind time, since
                    // rows can move; it can be -1 while the adapter is updating.
                    int currentPosition = getAdapterPosition();
                    listener.onPhotoClick(currentPosition);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int currentPosition = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
               
				// The group id names the action (1 wallpaper, 3 share) and the item id carries the
				// adapter position; onContextItemSelected decodes both.
				if (wallpaperEnabled) {
					// groupId, itemId, order, title
					menu.add(1, currentPosition, 0, R.string.photo_context_menu_wallpaper);
				}
				
				if (shareEnabled) {
					// groupId, itemId, order, title
					menu.add(3, currentPosition, 0, R.string.photo_context_menu_share);
				}
            }
        }
    }

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The item id is the adapter position put there by PhotoViewHolder.onCreateContextMenu; -1
		// means the holder had no position, and the item goes to the superclass.
		final int position = item.getItemId();
	
		if (position != -1) {
	
			switch (item.getGroupId()) {
				
				case 1: 
					if (wallpaperEnabled) {
						permissionRequestCode = 2;
						pendingPosition = position;

						// Without WRITE_EXTERNAL_STORAGE the wallpaper waits for
						// onRequestPermissionsResult, which calls setWallpaper with
						// pendingPosition.
						if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
							// When the user has denied before, a dialog explains the need first;
							// only the OK button triggers the request, and cancel leaves the
							// wallpaper unset.
							if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
								String message = getString(R.string.file_save_permission_request);

								// Explain why the permission is needed, then request it
								DialogInterface.OnClickListener closeListener = new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog, int button) {
										if (button == DialogInterface.BUTTON_POSITIVE) {
											ActivityCompat.requestPermissions(Photogallery_1581353290_b15969de03.this,
													new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
													permissionRequestCode);
										}
									}
								};

								android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, closeListener).setNegativeButton(android.R.string.cancel, closeListener).create();
								dialog.show();

							} else {
								// No explanation needed, we can request the permission.
								ActivityCompat.requestPermissions(this,
										new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
										2);
							}
						} else {
							setWallpaper(position);
						}
					}
					// Returning true marks the selection as handled whatever the permission
					// outcome.
					return true;
				case 2:
					return true;
	
				case 3: // Share 
					if (shareEnabled) {
						Intent sharingIntent = null;

						if (shareEnabled) {
							// The stream is a content URI built from the FileAssetProvider
							// authority with the asset path appended; the chooser lets the user
							// pick the receiving app.
							sharingIntent = new Intent(Intent.ACTION_SEND);
							sharingIntent.setType("image/jpeg");
							String filePath = getPhotoPath(position);
							if(filePath != "") {
								Uri uri = Uri.parse("content://com.ixlerel.dev24829.app154776.provider.FileAssetProvider/" + filePath);
								sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
								sharingIntent = Intent.createChooser(sharingIntent, getString(R.string.share_using));
							} else {
								sharingIntent = null;
							}
						}
						if (sharingIntent != null) {
							startActivity(sharingIntent);
						}
					}
					return true;
			}
		}
		return super.onContextItemSelected(item);
	}
	
	/**
	 * Maps an adapter position to its asset path under the gallery folder, or returns "" when the
	 * array entry is empty; a position past the array's end throws ArrayIndexOutOfBoundsException.
	 */
	private String getPhotoPath(int position) {
		String fullPath = "";

		Resources res = getResources();
		String[] photoFiles = res.getStringArray(R.array.Photogallery_1581353290_b15969de03_photo_files);
		String relativePath = photoFiles[position];
		if (!"".equals(relativePath)) {
			fullPath = "Photogallery_1581353290_b15969de03/gallery_9/" + relativePath;
		}

		return fullPath;
	}

	private void setWallpaper(int position) {
		if (wallpaperEnabled) {
			// Devices below API level 9 set the wallpaper directly unless the helper asks for the intent

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
				setAsImage(position);

			} else {
				String filePath = getPhotoPath(position);
				if(filePath != "") {
					try {
						// Set before the write so the wallpaper-changed broadcast it triggers is
						// recognised by WallpaperReceiver; reset on failure so a later unrelated
						// change shows no toast.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(filePath);
						WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
						wallpaperManager.setStream(stream);
						stream.close();
						getActivityTitleForAnalytics();
					} catch (IOException e) {
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	/////////////////////////////////////////
	// Set wallpaper using intent
	/////////////////////////////////////////

	private void setAsImage(int position){
		if(wallpaperEnabled) {
			String filePath = getPhotoPath(position);
			if(filePath != "") {
				// The asset is copied to public storage first, since other apps reach it through
				// its MediaStore entry; uri.getPath turns the returned file URI into a filesystem
				// path for the lookup.
				Uri uri = saveImageToGallery(position, wallpaperEnabled); 
				Uri imageContentUri = findMediaStoreUri(this, new File(uri.getPath()));
				// A null here, as when the copy failed and no file exists, ends the attempt
				// without a message.
				if (imageContentUri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(imageContentUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Read and write grants let the chosen app use the MediaStore URI; NEW_TASK on
					// the chooser starts it in its own task.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					
					Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					
					getActivityTitleForAnalytics();
						
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e){
						// No handler for the intent: use the wallpaper chooser if available
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this); 
						} else {
							// Direct wallpaper as last fallback
							try {
								if(filePath != "") {
									try {
										wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(filePath);
										WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
										wallpaperManager.setStream(stream);
										stream.close();
										getActivityTitleForAnalytics();
									} catch (IOException e2) {
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							} catch (NullPointerException e2) {
								// ignored
							}
						}
					}
				}
			}
		}
	}

	/* Finds or creates the media store entry for the given path and returns its URI */
	private static Uri findMediaStoreUri(Context context, File file) {
		// Looks up the image by absolute path in the DATA column; a match yields a content URI
		// ending in its row id, otherwise an existing file gets a new row inserted, and a missing
		// file yields null.
		final Uri QUERY_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		final String filePath = file.getAbsolutePath();
		final Cursor cursor = context.getContentResolver().query(
				QUERY_URI,
				new String[] { MediaStore.Images.Media._ID },
				MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);

		Uri uri = null;
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			// For example, row id 42 gives EXTERNAL_CONTENT_URI followed by /42.
			uri = Uri.withAppendedPath(QUERY_URI, "" + id);
		} else if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			uri = context.getContentResolver().insert(QUERY_URI, values);
		}
		// Closed after either branch, once the id has been read or the insert made.
		if (cursor != null) cursor.close();

		return uri;
	}

	// Returns a file URI whose file name is not yet taken in the given folder
	private static String uniqueFileUri(String path, String baseName, String extension) {
		String fileName = baseName + extension;
		File file = new File(path, fileName);

		int count = 0;

		while (file.exists()) {
			// increment
			count++;
			fileName = baseName + count + extension;
			file = new File(path, fileName);
		}

		return "file://" + path + File.separator + fileName;
	}

	/* Saves the given image to gallery and notifies the media store */
	private Uri saveImageToGallery(int position, boolean isWallpaper) {
		Uri imageUrl = null;

		String imagePath = getPhotoPath(position);

		inner:
		if (imagePath != "") {
			Uri bitmapUri = Uri.parse(imagePath);

			if (bitmapUri != null) {
				String baseName = bitmapUri.getLastPathSegment();
				// The extension keeps its dot: "sunset.png" gives ".png", while a name with no dot
				// gives "".
				String extension = baseName.contains(".") ? baseName.substring(baseName.lastIndexOf(".")) : "";

				// Wallpaper copies are renamed "wallpaper" but keep the asset's extension, so
				// repeated saves of sunset.png become wallpaper.png, wallpaper1.png and so on.
				if (isWallpaper) {
					int lastDot = baseName.lastIndexOf(".");
					if (baseName != null && !"".equals(baseName)) {
						extension = lastDot < 0 ? "" : baseName.substring(lastDot);
					} else {
						extension = ".jpg";
					}
					baseName = "wallpaper";
				} else {
					if (baseName == null || "".equals(baseName)) {
						extension = ".jpg";
						baseName = "image";
					}
				}

				File savedFile = null;
				File savedFolder;

				// getExternalStoragePublicDirectory arrived in API 8; older builds join the same
				// Pictures path by hand.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					savedFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "1000+ AESTHETIC WALLPAPER");
				} else {
					savedFolder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_PICTURES + File.separator + "1000+ AESTHETIC WALLPAPER");
				}

				if (!savedFolder.exists()) {
					// mkdirs also creates any missing parent folders.
					savedFolder.mkdirs();
				}

				String filePath = savedFolder.getAbsolutePath();
				String fileUri;

				if (filePath != null) {
					// The result is a file URI; its path part becomes savedFile below.
					fileUri = uniqueFileUri(filePath, baseName, extension);
				} else {
					break inner;
				}

				if (fileUri != null) {
					imageUrl = Uri.parse(fileUri);

					if (imageUrl != null) {
						savedFile = new File(imageUrl.getPath());
					}
				} else {
					break inner;
				}

				if (savedFile != null) {
					try {
						// Copy the image from the assets
						AssetManager manager = getResources().getAssets();
						// openFd needs the asset stored uncompressed in the package; otherwise it
						// throws an IOException, which lands in the catch below.
						AssetFileDescriptor assetFileDescriptor = manager.openFd(imagePath);
						// The copy finishes before the scan broadcast, so the media scanner
						// indexes the complete file.
						copyAssetToFile(assetFileDescriptor, savedFile);

						// Store the photo location in the media gallery
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUrl));
					} catch (IOException e) {
						// A failed copy is logged and deleted; the URI is returned regardless, and
						// findMediaStoreUri then yields null if no file exists.
						e.printStackTrace();
						savedFile.delete();
					}
				}
			}
		}

		return imageUrl;
	}

	/**
	 * Copies in 8192-byte chunks until read returns -1; errors are printed and rethrown so
	 * saveImageToGallery can delete the partial file.
	 */
	private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File destinationFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;

		try {
			byte[] buffer = new byte[8192];
			int read;

			in = new BufferedInputStream(assetFileDescriptor.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(destinationFile));

			while ((read = in.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		} finally {
			// Runs whether the copy succeeded or failed, closing input before output.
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
	
}
