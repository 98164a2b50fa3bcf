/*
 * Wraps a location core and a location provider behind one client. The constructor builds both
 * from the application context, getAddress asks the core for an address and caches it,
 * getLocationString blocks while polling the provider, and destroy shuts both down. A failing
 * constructor clears enabled, which makes getAddress return null. The volatile destroyed flag lets
 * a destroy() on another thread end a poll in progress.
 */
package geo.location;

import android.content.Context;
import android.location.Location;

public class LocationClient2 {
    public boolean enabled = true;
    public LocationCore core = null;
    public Context appContext;
    public String cachedAddress;
    public LocationProvider provider;
    public long lastRequestTime = 0L;
    public volatile boolean destroyed = false;

    public LocationClient2(Context context) {
        try {
            if (context == null) {
                throw new IllegalArgumentException("Context参数不能为null");
            } else {
                appContext = context.getApplicationContext();
                core = new LocationCore();
                provider = new LocationProvider(context);
                core.init(appContext);
                SdkConfig.init(appContext);
                destroyed = false;
            }
        } catch (Throwable e) {
            // Any failure in setup, including a null context, disables the client instead of
            // throwing; the error goes to LocationUtils.store with a tag and a site label.
            enabled = false;
            LocationUtils.store(e, "AMapLocationClient", "AMapLocationClient 1");
        }
    }

    public void setApiKey(String key) {
        try {
            ApiKeyManager.store(key);
        } catch (Throwable t) {
            LocationUtils.store(t, "AMapLocationManager", "setApiKey");
        }
    }

    public void destroy() {
        if (core != null) {
            core.shutdown();
        }

        if (provider != null) {
            provider.release();
        }

        destroyed = true;
    }

    public String getAddress() throws Exception {
        String result = null;

        if (enabled) {
            // Requests within one second of the last one get the cached result
            long currentTime = LocationUtils.currentTime();
            // With lastRequestTime at 0 the first call goes to the core; a call at 5600 ms after a
            // fetch that ended at 5000 ms returns cachedAddress.
            if (currentTime - lastRequestTime < 1000L)
                return cachedAddress;

            result = core.fetchAddress(true);
            // The timestamp is read after the fetch returns, so the one-second window counts from
            // its end.
            lastRequestTime = LocationUtils.currentTime();
            cachedAddress = result;
        }

        return result;
    }

    public String getLocationString() {
        if (provider != null) {
            provider.start();
            Location location = null;

            // Poll once a second until a location arrives or the client is destroyed
            while (true) {
                location = provider.getLastLocation();
                if (location != null || destroyed)
                    break;

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag and stops polling; location is still null, so
                    // the method returns null after stopping the provider.
                    Thread.currentThread().interrupt();
                    break;
                } catch (Throwable ignored) {
                }
            }

            // Reached on each exit from the loop, so the provider started above is stopped.
            provider.stop();

            if (location != null) {
                return LocationUtils.toJson(location).toString();
            }
        }

        return null;
    }

    public byte[] getLocationBytes() throws Exception {
        return core.getBytes();
    }
}
