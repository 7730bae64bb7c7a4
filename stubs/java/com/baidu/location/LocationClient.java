// Stand-in for the Baidu location SDK's com.baidu.location.LocationClient (a device and an outside service, not
// served by any registry). There is no positioning here: the place is taken from a setting on this machine, the
// system property "standin.location" (or the environment variable STANDIN_LOCATION) in the form "省,市", e.g.
// -Dstandin.location=浙江省,杭州市. With the setting, a fix reports that province and city; without it,
// the fix fails (no place). Each start() or requestLocation() of a started client gives one result,
// delivered to the registered listeners on the main thread.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        locate();
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) return 6;
        locate();
        return 0;
    }

    private void locate() {
        final BDLocation location = fix();
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    private BDLocation fix() {
        String setting = System.getProperty("standin.location");
        if (setting == null || setting.trim().isEmpty()) setting = System.getenv("STANDIN_LOCATION");
        if (setting == null || setting.trim().isEmpty()) {
            return new BDLocation(new Address(null, null));
        }
        String[] parts = setting.split("[,，]", 2);
        String province = parts[0].trim();
        String city = parts.length > 1 ? parts[1].trim() : "";
        if (!option.isNeedAddress) {
            return new BDLocation(new Address(null, null));
        }
        return new BDLocation(new Address(
                province.isEmpty() ? null : province, city.isEmpty() ? null : city));
    }
}
