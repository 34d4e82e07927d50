/*
 * Wraps the system LocationManager so a caller can receive latitude and longitude through one
 * callback. startUpdates checks runtime permissions, builds a listener that forwards each fix to
 * the callback, and registers it. stopUpdates unregisters the listener held in the field, so it
 * must be called on the same instance that started the updates.
 */
package cn.brimetec.chat.app.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import androidx.core.content.ContextCompat;

public class LocationHelper {

    /**
     * Receives coordinates in decimal degrees on the main thread, because the updates are
     * registered with the main looper.
     */
    public interface LocationCallback {
        void onLocation(double lat, double lon);
    }

    private final Context context;
    private final LocationManager locationManager;
    private LocationListener listener;
    private LocationCallback callback;

    public LocationHelper(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    @SuppressLint("MissingPermission")
        public void startUpdates(final LocationCallback cb) {
        this.callback = cb;

        // If neither fine nor coarse location is granted, the method returns without registering
        // anything, so the callback is never invoked.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        listener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                if (cb != null) {
                    cb.onLocation(location.getLatitude(), location.getLongitude());
                }
            }
            @Override public void onStatusChanged(String provider, int status, Bundle extras) {}
            @Override public void onProviderEnabled(String provider) {}
            @Override public void onProviderDisabled(String provider) {}
        };

        // Fine permission selects GPS; holding only coarse permission falls back to the network
        // provider.
        String provider = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                ? LocationManager.GPS_PROVIDER : LocationManager.NETWORK_PROVIDER;
        // Asks for a fix at most every 2000 ms and only after a move of at least 1 metre,
        // delivered on the main looper.
        locationManager.requestLocationUpdates(provider, 2000, 1, listener, Looper.getMainLooper());
    }

    /**
     * Does nothing when startUpdates returned early and no listener was created.
     */
    public void stopUpdates() {
        if (locationManager != null && listener != null) {
            locationManager.removeUpdates(listener);
        }
    }


}
