package com.galleno.zjmall.utils;

import android.content.Context;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * Wraps the Baidu LocationClient. The Application creates the single instance; screens set the one
 * callback that receives the next fix (each setLocationCallback replaces the previous one) and call
 * onStart to locate. Results arrive on the main thread. A failed fix comes with an Address that has
 * no city; onError is called when no result arrives at all.
 */
public class LocationUtils {

    public static LocationUtils locationUtils;

    private final LocationClient locationClient;
    private LocationCallback locationCallback;

    public LocationUtils(Context context) {
        locationClient = new LocationClient(context.getApplicationContext());
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                if (locationCallback == null) {
                    return;
                }
                if (location == null) {
                    locationCallback.onError();
                } else {
                    locationCallback.callback(location.getAddress());
                }
            }
        });
    }

    public void setLocationCallback(LocationCallback locationCallback) {
        this.locationCallback = locationCallback;
    }

    /**
     * Starts the client, or asks a started one for a new fix.
     */
    public void onStart() {
        if (locationClient.isStarted()) {
            locationClient.requestLocation();
        } else {
            locationClient.start();
        }
    }

    public interface LocationCallback {
        void callback(Address address);

        void onError();
    }
}
