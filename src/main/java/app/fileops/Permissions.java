/*
 * Holds the request codes and permission arrays for storage and location requests. Both checks
 * return true for any activity without asking the system.
 */
package app.fileops;

import android.Manifest;
import android.app.Activity;

public class Permissions {
	/**
	 * The codes differ so that a result callback can tell the two requests apart.
	 */
	public static final int REQUEST_STORAGE_PERMISSION = 1;
	public static final String[] STORAGE_PERMISSIONS ={
		Manifest.permission.READ_EXTERNAL_STORAGE,
		Manifest.permission.WRITE_EXTERNAL_STORAGE
	};
	public static final int REQUEST_LOCATION_PERMISSION = 2;
	public static final String[] LOCATION_PERMISSIONS ={
		Manifest.permission.ACCESS_FINE_LOCATION,
		Manifest.permission.ACCESS_COARSE_LOCATION
	};

	public static boolean hasStoragePermissions(Activity activity) {
		return true; 
	}

	public static boolean hasLocationPermissions(Activity activity) {
		return true; 
	}
}
