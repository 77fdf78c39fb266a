// Stand-in for the Baidu location SDK (com.baidu.location), backed by the device location service: each
// start() delivers one fix on the main thread, the newest last known location of any platform provider,
// or an empty BDLocation when there is none (or no permission), so the listeners always hear back.
// stop() drops a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            BDLocation location = lastKnownLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        handler.post(deliver);
    }

    public void stop() {
        handler.removeCallbacks(deliver);
    }

    private BDLocation lastKnownLocation() {
        BDLocation bdLocation = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        if (manager != null) {
            for (String provider : manager.getAllProviders()) {
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException e) {
                    // 没有定位权限：当作没有位置
                }
            }
        }
        if (best != null) {
            bdLocation.setLatitude(best.getLatitude());
            bdLocation.setLongitude(best.getLongitude());
        }
        return bdLocation;
    }
}
