// Stand-in for the Baidu location SDK's LocationClient (the SDK is not served by any registry and loads native libraries): gets one fix from Android's LocationManager and hands it to the registered listeners.
package com.baidu.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start() asks Android's LocationManager for a fix: the newest last-known location of the
 * providers the option's mode names, else the first update one of them sends. Each fix reaches
 * every registered listener on the main thread. When no provider can be asked (switched off, no
 * permission) the listeners get a BDLocation without a fix. stop() ends a pending request.
 */
@SuppressLint("MissingPermission")
public class LocationClient {

    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationListener pending;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(this::start);
            return;
        }
        if (started) {
            return;
        }
        started = true;
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = providers(manager);
        if (providers.isEmpty()) {
            deliver(new BDLocation());
            return;
        }
        try {
            Location best = null;
            for (String provider : providers) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                deliver(new BDLocation(best.getLatitude(), best.getLongitude()));
                return;
            }
            LocationListener listener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (pending != this) {
                        return;
                    }
                    manager.removeUpdates(this);
                    pending = null;
                    deliver(new BDLocation(location.getLatitude(), location.getLongitude()));
                }
            };
            pending = listener;
            for (String provider : providers) {
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper());
            }
        } catch (SecurityException | IllegalArgumentException e) {
            pending = null;
            deliver(new BDLocation());
        }
    }

    public void stop() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            main.post(this::stop);
            return;
        }
        started = false;
        LocationListener listener = pending;
        pending = null;
        if (listener != null) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                manager.removeUpdates(listener);
            }
        }
    }

    /** The stand-in shows no foreground notification, so there is nothing to take down. */
    public void disableLocInForeground(boolean removeNotification) {
    }

    /** The stand-in has no assistant (web view) location, so there is nothing to switch off. */
    public void disableAssistantLocation() {
    }

    private List<String> providers(LocationManager manager) {
        List<String> wanted = new ArrayList<>();
        if (manager == null) {
            return wanted;
        }
        LocationClientOption.LocationMode mode = option.getLocationMode();
        if (mode != LocationClientOption.LocationMode.Battery_Saving) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != LocationClientOption.LocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        List<String> enabled = new ArrayList<>();
        for (String provider : wanted) {
            try {
                if (manager.isProviderEnabled(provider)) {
                    enabled.add(provider);
                }
            } catch (IllegalArgumentException ignored) {
                // no such provider on this phone
            }
        }
        return enabled;
    }

    private void deliver(BDLocation location) {
        List<BDAbstractLocationListener> targets;
        synchronized (listeners) {
            targets = new ArrayList<>(listeners);
        }
        main.post(() -> {
            if (!started) {
                return;
            }
            for (BDAbstractLocationListener listener : targets) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
