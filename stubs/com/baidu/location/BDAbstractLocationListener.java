// Stand-in for the Baidu location SDK's listener base class (the SDK is not served by any registry): receives the fixes of a LocationClient.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    /** One fix, on the main thread. */
    public abstract void onReceiveLocation(BDLocation location);
}
