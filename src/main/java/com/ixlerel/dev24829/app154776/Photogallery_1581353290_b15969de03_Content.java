/*
 * Shows the bundled gallery images from assets in a swipeable pager, with one PhotoViewerFragment
 * per entry in the photo file array, and offers menu and context-menu actions to toggle captions,
 * share the current image or set it as wallpaper. The pager adapter keeps weak references to live
 * fragments, so a caption toggle can reach pages that are already built, and the page callbacks
 * push the shared captionsVisible flag onto the visible pages. Sharing copies the asset into
 * internal storage and hands out a provider URI. Setting a wallpaper first checks the storage
 * write permission, then either exports the asset to the public Pictures folder and opens a set-as
 * chooser, or calls WallpaperManager directly. A receiver for wallpaper-changed broadcasts shows a
 * toast only while wallpaperPending is set.
 */
package com.ixlerel.dev24829.app154776;

import android.Manifest;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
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
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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

public class Photogallery_1581353290_b15969de03_Content extends AndromoActivity implements ViewPager.OnPageChangeListener {

	/**
	 * Static, so it is shared by every instance of this activity; only isParentReachable uses it.
	 */
	private static AndromoActivity.ParentLinkChecker navigationHelper = new AndromoActivity.ParentLinkChecker();
	
	PhotoViewPager viewPager;
	PhotoPagerAdapter pagerAdapter;

	int currentPosition = -1;
	/**
	 * Gates whether onCreate jumps to the page named by the "index_position" intent extra.
	 */
	private boolean shouldRestorePosition = true;
	
	/**
	 * Read once when the activity is constructed; it hides the wallpaper menu items and guards
	 * each wallpaper path below.
	 */
	private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
	private boolean shareEnabled = true;
	private boolean captionsAllowed = true;	  
    /**
     * Set to 2 before each permission request so the rationale dialog's listener passes the code
     * that onRequestPermissionsResult matches in case 2.
     */
    private int storagePermissionRequestCode;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver(); 
	/**
	 * Set just before a direct WallpaperManager call and cleared by the receiver or on an IO
	 * failure, so only this activity's own wallpaper changes produce the success toast.
	 */
	private boolean wallpaperPending = false;	
	
	/**
	 * Starts from captionsAllowed and is overwritten from the saved "CaptionState" value, which
	 * defaults to true.
	 */
	private boolean captionsVisible = captionsAllowed;
	
	/**
	 * Shared cache handed to every fragment that getItem creates.
	 */
	private BitmapCache bitmapCache = null;
	
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
      
		setToolbarTitle(R.string.Photogallery_1581353290_b15969de03_activity_title);
      
		// Restored before the adapter exists, so fragments that getItem builds after recreation
		// start with the saved caption visibility.
		if (bundle != null) {
			captionsVisible = bundle.getBoolean("CaptionState", true);
		}
      
		// Must be set before the adapter is attached, because getItem passes it into each new
		// fragment.
		bitmapCache = BitmapCache.getInstance(this);
		
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);
		
		pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
		viewPager = findViewById(R.id.pager);
		// Converts 16dp to pixels for the gap between pages; at a density of 2.0 this gives 32 px.
		viewPager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(this);
		
		// A missing extra or -1 leaves the pager on page 0; passing false jumps to the page
		// without a scroll animation.
		if (shouldRestorePosition) {
			int position = -1;
			final Bundle extras = getIntent().getExtras();
			if (extras != null) {
				position = extras.getInt("index_position", -1);
			}

			if (position != -1) {
				viewPager.setCurrentItem(position, false);
			}
		}
		
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}
	
	@Override
	public void onStart() {
		super.onStart();      
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering a receiver that was never registered throws IllegalArgumentException, so
		// this relies on the registration in onCreate having run.
		unregisterReceiver(wallpaperReceiver);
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
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Reloads the content ad into the same layout when the base class signals a delayed load.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {		
      // Items are inflated first and then removed according to the flags; the share item is added
      // in code with the R.id.share id that onOptionsItemSelected matches.
      getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
      if (menu != null) {
    	  if (!captionsAllowed) {
    		  menu.removeItem(R.id.captions);
    	  }  
    	  
    	  if (!wallpaperEnabled) {
    		  menu.removeItem(R.id.set_as_wallpaper);    	  
    	  }
      }
      
      if (shareEnabled) {
     	 MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
        if (item != null) {
     	  item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        if (item != null) {
     	 item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
     	 item.setIcon(R.drawable.ic_share_black_24dp);      	 
       }      	 
      }
     }
		
	return super.onCreateOptionsMenu(menu);
	}	

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {			
		case R.id.set_as_wallpaper:
			checkPermissionAndSetWallpaper();
			return true;
		case R.id.share:
			// A null chooser means sharing is disabled or the asset copy failed, and in that case
			// nothing happens.
			Intent shareChooser = createShareChooser(viewPager.getCurrentItem());
			if (shareChooser != null) {
				startActivity(shareChooser);
			}
           return true;
		case R.id.captions:          
           // Flips the flag and animates the change on the current page; the loop below updates
           // the other live pages without animation.
           captionsVisible = !captionsVisible;
           int viewPagerPosition = viewPager.getCurrentItem();
           updateFragmentCaptions(viewPagerPosition, captionsVisible, true);
           // Fragments that were collected or not yet created come back null and are skipped;
           // getItem builds them later with the current captionsVisible.
           for (int i = 0; i < pagerAdapter.getCount(); i++) {
        	   WeakReference<Fragment> f = pagerAdapter.fragmentRefs.get(i);
        	   PhotoViewerFragment frag = (PhotoViewerFragment) ((f != null) ? f.get(): null);
        	   if (i != viewPagerPosition) {
					if (frag != null) {
						frag.setCaptionVisible(captionsVisible, false);
					}
           	}
           }
           return true;
		}				
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.setHeaderTitle(R.string.photo_context_menu_title);
		if (wallpaperEnabled) {
			// Context items are told apart by group id (1 for wallpaper, 3 for share), and every
			// item id is 0, so onContextItemSelected switches on the group.
			menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
		}
		if (shareEnabled) {
          menu.add(3, 0, 0, R.string.photo_context_menu_share);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	   // The action applies to the page currently shown, not to the view that was long-pressed.
	   int position = viewPager.getCurrentItem();
	   if (position != -1) {
		   switch (item.getGroupId()) {				
			case 1:
				if (wallpaperEnabled) {
					checkPermissionAndSetWallpaper();
				}
				return true;
			// Group 2 is consumed without any action.
			case 2:
				return true;
			case 3:
				if (shareEnabled) {
				   Intent shareIntent = createShareChooser(position);
                   if (shareIntent != null) {
                	   startActivity(shareIntent);
                   }
				}
				return true;	
			}
	   }
	   return super.onContextItemSelected(item);	  
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Uses the same key and default as onCreate, so both restore paths agree.
			captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle bundle) {
		super.onSaveInstanceState(bundle);
		if (bundle != null) {
           // The key must match the one read in onCreate and onRestoreInstanceState.
           bundle.putBoolean("CaptionState", captionsVisible);
		}
	}

	@Override
	public void onBackPressed() {
       super.onBackPressed();
	}

	/**
	 * Inner class, so it reads and clears the enclosing activity's wallpaperPending flag.
	 */
	final class WallpaperSetReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_WALLPAPER_CHANGED fires for any wallpaper change, so the toast appears only
			// when this activity started one.
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}	
	
	public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

		/**
		 * Maps each page position to a weak reference to its fragment. Entries are refreshed in
		 * instantiateItem, and destroyItem clears the reference but keeps the key, so a lookup can
		 * return a reference whose get() is null.
		 */
		Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<Integer, WeakReference<Fragment>>();

		public PhotoPagerAdapter(FragmentManager fm) {
		  super(fm);
		}

		@Override
		public Fragment getItem(int index) {
			Fragment f = null;
			
			Resources resources = getResources();
			if (resources != null) {
		      String[] photos = resources.getStringArray(R.array.Photogallery_1581353290_b15969de03_photo_files);
		      String[] titles = resources.getStringArray(R.array.Photogallery_1581353290_b15969de03_photo_titles);
		      String[] captions = resources.getStringArray(R.array.Photogallery_1581353290_b15969de03_photo_captions);		      
		      if ((photos != null) && (titles != null) && (captions != null)) {
				   f = PhotoViewerFragment.newInstance("Photogallery_1581353290_b15969de03/gallery_9/" + photos[index], titles[index], captions[index], captionsVisible, bitmapCache);
		      }
			}
			return f;
		}

		@Override
		public int getCount() {
			// The page count is the length of the photo file array, read again from resources on
			// every call.
			String[] photos = getResources().getStringArray(R.array.Photogallery_1581353290_b15969de03_photo_files);
			return photos.length;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The superclass returns the fragment it already holds for this position or creates
			// one through getItem; the cast assumes every page is a PhotoViewerFragment.
			Object ret = super.instantiateItem(container, position);
			if (ret != null) {
				PhotoViewerFragment fragment = (PhotoViewerFragment) ret;
		        WeakReference<Fragment> ref = fragmentRefs.get(position);
		        if (ref != null) {
		           // The previous reference is cleared before the new one replaces it under the
		           // same key.
		           ref.clear();
		        }

		        fragmentRefs.put(position, new WeakReference<Fragment>(fragment));

			    return fragment;
			}
			return ret;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			super.destroyItem(container, position, object);
		     	// Only the reference is cleared; the map entry stays, so the caption loop sees
		     	// null for destroyed pages.
		     	WeakReference<Fragment> ref = fragmentRefs.get(position);
			    if (ref != null) {
				    ref.clear();
			    }
		}
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * builds a content URI from its _ID; an id of 42 gives EXTERNAL_CONTENT_URI followed by "/42".
	 * If there is no row but the file exists, a row is inserted and its URI returned; otherwise
	 * the result is null. The cursor is closed on every path.
	 */
	private static Uri findOrInsertMediaUri(Context context, File file) {
	  final String path = file.getAbsolutePath();

	  final Cursor mediaCursor = context.getContentResolver()
				         .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {
						    MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
						    new String[] { path }, null);
      Uri mediaUri = null;

	  if (mediaCursor != null && mediaCursor.moveToFirst()) {
		 final int idIndex = mediaCursor.getColumnIndex(MediaStore.Images.Media._ID);
		 final int mediaId = mediaCursor.getInt(idIndex);

		 mediaUri = Uri.withAppendedPath(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						String.valueOf(mediaId));
	  } else if (file.exists()) {

		 // That file isn't inserted. Let's do it now.
		 
		 ContentValues values = new ContentValues();
		 values.put(MediaStore.Images.Media.DATA, path);

		 mediaUri = context.getContentResolver().insert(
						        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	  } else {
		 // That file doesn't exist. Bail out.
		 mediaUri = null;
	  }
	  if (mediaCursor != null) mediaCursor.close();

	  return mediaUri;
	}
	
	private static String uniqueFileName(String dirPath, String baseName, String ext) {
		int n = 0;
		String tmpFileName = baseName + ext;
		File f = new File(dirPath, tmpFileName);

		while (f.exists()) {
			n++;
			tmpFileName = baseName + n + ext;
			f = new File(dirPath, tmpFileName);
		}

		return "file://" + dirPath + File.separator + tmpFileName;
	}		
	
	private void checkPermissionAndSetWallpaper() {
	    // The direct request below passes the literal 2; both codes must equal case 2 in
	    // onRequestPermissionsResult.
	    storagePermissionRequestCode = 2;		
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // After an earlier denial, a dialog explains the need first, and the request is made
            // only on the positive button.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
              showRationaleDialog(getString(R.string.file_save_permission_request), new OnClickListener() {

                @Override
				public void onClick(DialogInterface dialog, int which) {
                  if (which == Dialog.BUTTON_POSITIVE) {
                     ActivityCompat.requestPermissions(Photogallery_1581353290_b15969de03_Content.this,
                     new String[] {
                           Manifest.permission.WRITE_EXTERNAL_STORAGE 
                        }, storagePermissionRequestCode);
                    }                   
                  }
               });				
            } else {			
               ActivityCompat.requestPermissions(this,
                  new String[] {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE 		              
                  }, 2);			
            } 		
        } else {        	
         // With the permission already granted, the wallpaper is applied to the current page at
         // once.
         setWallpaperForPosition(viewPager.getCurrentItem());        
        }           
	}	
	
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaperForPosition(viewPager.getCurrentItem());
			} 
			break;
		}    
		default: {
		   // Request codes this activity does not own go to the base class.
		   super.onRequestPermissionsResult(requestCode, permissions, grantResults);			
		}	
		}
	}	
	
	private void showRationaleDialog(String text, OnClickListener listener) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// One listener serves both buttons and tells them apart by the which argument.
		builder.setMessage(text)
		        .setPositiveButton(android.R.string.ok, listener)
		        .setNegativeButton(android.R.string.cancel, listener);
		AlertDialog dialog = builder.create();
		dialog.show();
	}	
	
	/**
	 * Copies the asset into the app's internal files directory under a name made of the current
	 * time in milliseconds and the original extension, then shares it through a provider URI with
	 * a read grant. It returns null when sharing is disabled, the path is empty or any exception
	 * occurs.
	 */
	private Intent createShareIntent(int position) {
      if (shareEnabled) {
   	  	Intent shareIntent = new Intent(Intent.ACTION_SEND);
      shareIntent.setType("image/*"); // image file mime type
   	  	  String photoPath = getPhotoPath(position);
   	  	  if (photoPath != "") {
      	    // Takes the extension after the last dot of the whole path, so "gallery_9/a.b.jpg"
      	    // gives ".jpg", and a path with no dot gives "".
      	    String ext = photoPath.contains(".") ? photoPath.substring(photoPath.lastIndexOf(".")) : "";
      	  	String fileName = System.currentTimeMillis() + ext;
      	    File file = new File(getFilesDir(), fileName);
      	    InputStream in = null;
      	    FileOutputStream fos = null;
      	    try {
      	       in = getAssets().open(photoPath);
      	       byte[] buffer = new byte[1024];
          	   int read;
          	   fos = new FileOutputStream(file);
          	   // Copies in chunks of 1024 bytes until read returns -1; the > 0 test also stops on
          	   // a zero-length read.
          	   while ((read = in.read(buffer, 0, 1024)) > 0) {
           	     fos.write(buffer, 0, read);
          	   }
          	   fos.close();
          	   in.close(); 
          	   // The provider authority is the package name followed by ".provider".
          	   Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
      	  	   shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
      		   shareIntent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
      		   return shareIntent;
      	    } catch (Exception e) {
      	      // Streams that were opened are closed on failure, errors from closing are ignored,
      	      // and control falls through to return null.
      	      try {
      	        if (fos != null) fos.close();
      	        if (in != null) in.close();
      	      } catch (IOException ignored) {
      	      }
      	      // nothing is shared
      	    }     		  	  		  
   		  }
      }      
   	  return null;    	
    }  
	
	private Intent createShareChooser(int position) {
      if (shareEnabled) {
   	     Intent shareIntent = createShareIntent(position);
   	     if (shareIntent != null) {
   		    // Wraps the send intent in a chooser titled with share_using.
   		    return Intent.createChooser(shareIntent, getString(R.string.share_using));
    	 }
      }
   	  return null;     
    }	
	
	/**
	 * Returns the full asset path, or "" for an index out of range or an empty entry; callers
	 * treat "" as nothing to do.
	 */
	private String getPhotoPath(int position) {
      Resources resources = getResources();
      String[] photos = resources.getStringArray(R.array.Photogallery_1581353290_b15969de03_photo_files);
      if (position >= 0 && position < photos.length) {
      	if (!"".equals(photos[position])) {
           return "Photogallery_1581353290_b15969de03/gallery_9/" + photos[position];
      	}
      }
      return "";
    }	

	private void setWallpaperForPosition(int position) {
       if (wallpaperEnabled) {
 	      // From Gingerbread on, or when WallpaperHelper reports chooser support, the set-as
 	      // chooser is used; otherwise the asset is streamed straight into WallpaperManager.
 	      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
	         launchSetAsIntent(position);
          } else {
	         String photoPath = getPhotoPath(position);
	         if (photoPath != "") {
	           try {
	      	     // Set before setStream so the wallpaper-changed broadcast that follows is
	      	     // reported as success.
	      	     wallpaperPending = true;
				       InputStream stream = getResources().getAssets().open(photoPath); 
				       WallpaperManager manager = WallpaperManager.getInstance(this);
				       manager.setStream(stream);
				       stream.close();
                   getActivityTitleForAnalytics();
	           } catch (IOException e) {
	        	   	      // Cleared on failure so a later unrelated wallpaper change does not show
	        	   	      // the success toast.
	        	   	      wallpaperPending = false;
				          Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				          return;
			       }
	         }
          }
      }
	}

	/**
	 * Copies the asset into a subfolder of the public Pictures directory under a name from
	 * uniqueFileName and returns its file URI. For a wallpaper, an asset "sunset.png" is saved as
	 * wallpaper.png, or as wallpaper1.png if that name is taken. The result is null only when the
	 * asset path is empty or cannot be parsed.
	 */
	private Uri exportPhoto(int position, boolean wallpaper) {
      String photoPath = getPhotoPath(position);
      String directory = "1000+ AESTHETIC WALLPAPER";
      if (photoPath == "") {
   	     return null;
      }
      File destFile = null;
      // The path is parsed as a URI only to take its last segment as the file name.
      Uri orig = Uri.parse(photoPath);
      if (orig != null) {
		   String fileName = orig.getLastPathSegment();
		   String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
		   String prefix = fileName;
	       if (wallpaper) {
		      if (fileName == null || "".equals(fileName)) {
			     prefix = "wallpaper";
		         ext = ".jpg";
		      } else {
			     ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : "";
			     prefix = "wallpaper";					
		      }
	       } else {
		      if (fileName == null || "".equals(fileName)) {
			     prefix = "image";
		         ext = ".jpg";
		      }
	       }
	       File dir = null;
		   // From Froyo on, the platform's public Pictures directory is used; earlier builds
		   // assemble the same path under the external storage root.
		   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
		      dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + directory); 		
		   } else {
		      dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + directory);					
		   }
		   if (!dir.exists()) {
			  dir.mkdirs();
		   }			   
		   String dirPath = dir.getAbsolutePath();		   
		   String fileUri = null;
		   if (dirPath != null) {		
		      // Picks a name that does not yet exist in the folder, so earlier exports are never
		      // overwritten.
		      fileUri = uniqueFileName(dirPath, prefix, ext);
		   }
		   Uri imageUri = null;
		   if (fileUri != null) {
		      imageUri = Uri.parse(fileUri);
		      if (imageUri != null) {				 
		         destFile = new File(imageUri.getPath());
		      }
		   }
		   if (destFile != null) {
		       try {
		           // openFd works only for assets stored uncompressed in the APK; otherwise it
		           // throws and the catch below runs.
		           AssetFileDescriptor saveFd = getResources().getAssets().openFd(photoPath);
		           copyAssetToFile(saveFd, destFile);
		           // Asks the media scanner to index the new file so gallery apps and MediaStore
		           // can see it.
		           Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
		           sendBroadcast(scanIntent);			
		         } catch (IOException e) {
		           // A failed copy is logged and deleted; the URI is still returned.
		           e.printStackTrace();
		           destFile.delete();
		         }
		   }
	       return imageUri;
      }
      return null;		
	}

	/**
	 * Copies the asset through 8 KB buffered streams until read returns -1. Both streams are
	 * closed in the finally block, and every IOException, including one from closing, is printed
	 * and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor saveFd, File file) throws IOException {
	    InputStream in = null;
	    OutputStream out = null;
	    try {
	        byte[] buffer = new byte[8192];

	        in = new BufferedInputStream(saveFd.createInputStream());
	        out = new BufferedOutputStream(new FileOutputStream(file));

	        while (true) {
	           int byteCount = in.read(buffer);
	           if (byteCount == -1) {
	              break;
	           }

	           out.write(buffer, 0, byteCount);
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
	       }
 	       catch (IOException e) {
		      e.printStackTrace();
		      throw e;
	       }	        
	    }
	}	
	
	/**
	 * Exports the image, resolves its MediaStore content URI and offers an ACTION_ATTACH_DATA
	 * chooser with read and write grants. If no activity can handle it, the WallpaperHelper
	 * fallback is shown when one exists; otherwise the asset is set directly through
	 * WallpaperManager.
	 */
	private void launchSetAsIntent(int position) {	   
	  if (wallpaperEnabled) {
      String photoPath = getPhotoPath(position);
      if (photoPath != "") {
   	      // wallpaperEnabled is true inside this branch, so the exported file gets the "wallpaper"
   	      // name prefix.
   	      Uri exportedUri = exportPhoto(position, wallpaperEnabled);   	   
		  File file = new File(exportedUri.getPath());
		      // A content URI is handed to the target app instead of the file URI; a null result
		      // means the file was missing, and nothing is launched.
		      Uri uri = findOrInsertMediaUri(this, file);
    		       if (uri != null) {
    		          Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
    		          intent.setDataAndType(uri, "image/*");
    		          // The "mimeType" extra repeats the type set on the intent for receivers that
    		          // read it from the extras.
    		          intent.putExtra("mimeType", "image/*");
    		          intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
    		          Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
    		          // NEW_TASK lets the chooser start in its own task.
    		          chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                      getActivityTitleForAnalytics();
    		          try {
    		             startActivity(chooser);
    		          } catch (ActivityNotFoundException e) {
    		             // When WallpaperHelper provides a fallback, it replaces the direct
    		             // WallpaperManager path entirely.
    		             if (WallpaperHelper.hasFallback()) {
    		                WallpaperHelper.showFallback(this);
    		                return;
    		             }
    		             try {
    		              String photoPathAssets = getPhotoPath(position);
    		              if (photoPathAssets != "") {
							  try {
								  // Same pending-flag handshake as in setWallpaperForPosition, so
								  // the receiver reports success.
								  wallpaperPending = true;
								  InputStream stream = getResources().getAssets().open(photoPathAssets);
								  WallpaperManager manager = WallpaperManager.getInstance(this);
								  manager.setStream(stream);
								  stream.close();
								  getActivityTitleForAnalytics();
							  } catch (IOException ioe) {
								  wallpaperPending = false;
								  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
								  return;
							  }
								  return;
    		              }
    		             } catch (NullPointerException npe) {
    		                // the fallback is skipped silently
     	                    return;
    		             }
    		          }
    		      }
      		}
		  }
	  }

	@Override
	public void onPageScrollStateChanged(int state) { }

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Keeps the page at position and the one after it in step with captionsVisible; an index
		// past the last page is ignored by updateFragmentCaptions.
		updateFragmentCaptions(position, captionsVisible, false);
		updateFragmentCaptions(position+1, captionsVisible, false);
	}

	@Override
	public void onPageSelected(int index) {
		// Clears the pager's activeView whenever a new page is selected.
		viewPager.activeView = null;
		// Makes the newly selected page match captionsVisible without animation.
		updateFragmentCaptions(index, captionsVisible, false);
	}

	@Override
	protected void setContentView() {
		// The layout must contain R.id.pager and R.id.contentAdLayout, which onCreate looks up.
		setContentView(R.layout.photo_main);
	}

	@Override
	protected int getDetailOverridesResId() {
		int id = super.getDetailOverridesResId();
		// Maps the unpinned detail styles to their pinned variants; any other style id is returned
		// unchanged.
		if (id == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
			id = R.style.DetailOverrides_PinnedWithBackgroundImage;
		} else if (id == R.style.DetailOverrides_UnpinnedNoImage) {
			id = R.style.DetailOverrides_PinnedNoImage;
		}
		return id;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		// Delegates to the shared static checker with the "material" key.
		return navigationHelper.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		// The candidate parent activities come from the activity_000_classes array.
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected boolean isDetailActivity() {
		return true;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Photogallery_1581353290_b15969de03_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo";
	}

	/**
	 * Ignores indexes outside 0 to count minus 1 and otherwise relies on instantiateItem returning
	 * the fragment already held for that index. That call also refreshes the index's entry in
	 * fragmentRefs.
	 */
	private void updateFragmentCaptions(int index, boolean isVisible, boolean animate) {
		if (index >= 0 && index < pagerAdapter.getCount()) {
			PhotoViewerFragment frag = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager, index);
			if (frag != null) {
				frag.setCaptionVisible(isVisible, animate);
			}
		}
	}	
}
