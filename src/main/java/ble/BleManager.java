/*
 * Keeps a single BLE client for the process. init binds it to the Application and to a listener
 * for adapter on/off events. scan runs one low-latency scan at a time and filters the results by
 * the scan rule. connect creates a BleBluetooth link per MAC, which linkListener moves from the
 * connecting map to the connected map. Reads, writes and notify look up the link by address,
 * connected first, and hand the call to it. Most calls that change scan or link state re-post
 * themselves to the main thread, and the maps and lastConnected are guarded by the instance's
 * lock.
 */
package ble;

import android.annotation.SuppressLint;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.lorlania.inmoblemodule.bluetooth.BleBluetooth;
import com.lorlania.inmoblemodule.data.BleDevice;
import com.lorlania.inmoblemodule.data.BleScanState;
import com.lorlania.inmoblemodule.exception.OtherException;
import com.lorlania.inmoblemodule.utils.BleLruHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import callback.BleConnectCallback;
import callback.BleNotifyCallback;
import callback.BleReadCallback;
import callback.BleScanCallback;
import callback.BleWriteCallback;
import config.BleConfig;
import logging.Logger2;

/**
 * The app's BLE client (one per process): scans by the scan rule, connects by MAC, and reads,
 * writes and subscribes on the connected devices. Callbacks run on the main thread; the methods
 * may be called from any thread.
 */
@SuppressLint("MissingPermission")
public class BleManager {

    /**
     * The capacity given to the connected LRU map.
     */
    private static final int DEFAULT_MAX_MULTIPLE_DEVICE = 7;
    /**
     * Default time-outs in ms for one operation and for one connect attempt; the setters fall back
     * to them when given zero or less.
     */
    private static final int DEFAULT_OPERATE_TIME = 5000;
    private static final int DEFAULT_CONNECT_OVER_TIME = 10000;
    /**
     * Default packet size for split writes, kept until setSplitWriteNum gets a positive value.
     */
    private static final int DEFAULT_WRITE_DATA_SPLIT_COUNT = 20;

    /**
     * volatile, so the double-checked getInstance never hands out a partly built instance.
     */
    private static volatile BleManager instance;

    public static BleManager getInstance() {
        if (instance == null) {
            synchronized (BleManager.class) {
                if (instance == null) {
                    instance = new BleManager();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main looper: scan results, the scan time-out and re-posted calls all run there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private Application context;
    private BleCallback bleCallback;
    /**
     * Starts as the builder's defaults, and initScanRule ignores null, so scanRule is never null.
     */
    private BleConfig scanRule = new BleConfig.BleConfigBuilder().build();
    private BluetoothAdapter bluetoothAdapter;
    private BroadcastReceiver stateReceiver;

    private boolean enableLog = false;
    /**
     * Handed to every new link in connect, together with reConnectInterval.
     */
    private int reConnectCount = 0;
    private long reConnectInterval = 5000;
    private int splitWriteNum = DEFAULT_WRITE_DATA_SPLIT_COUNT;
    private long connectOverTime = DEFAULT_CONNECT_OVER_TIME;
    private long operateTimeout = DEFAULT_OPERATE_TIME;

    /** Connected links, least recently used first; the oldest is released past the limit. */
    private final BleLruHashMap<String, BleBluetooth> connected = new BleLruHashMap<>(DEFAULT_MAX_MULTIPLE_DEVICE);
    /** Links still connecting. */
    private final Map<String, BleBluetooth> connecting = new HashMap<>();
    /** The link that connected last. */
    private BleBluetooth lastConnected;

    /**
     * Changed by scan, cancelScan and onLeScan, which all run on the main thread.
     */
    private BleScanState scanState = BleScanState.STATE_IDLE;
    private BleScanCallback scanCallback;
    /**
     * The devices found in this scan, keyed by address; the LinkedHashMap keeps them in the order
     * they were found for onScanFinished.
     */
    private final Map<String, BleDevice> scanResults = new LinkedHashMap<>();
    /**
     * Kept as one Runnable so that removeCallbacks in cancelScan can find the pending time-out and
     * drop it.
     */
    private final Runnable scanTimeoutTask = this::cancelScan;

    private BleManager() {
    }

    // ---------------------------------------------------------------------------------------
    // set-up

    /**
     * Binds the client to the app. callback gets the adapter on/off events and the scan records;
     * each connect call names the callback for its own link.
     */
    public synchronized void init(Application app, BleCallback callback) {
        // A null app leaves everything unchanged, including the callback.
        if (app == null) {
            return;
        }
        // The callback is replaced on every call, even when the application is the same one.
        this.bleCallback = callback;
        // The receiver and adapter are set up again only when the application differs, so two init
        // calls with one app register a single receiver.
        if (context != app) {
            if (context != null && stateReceiver != null) {
                try {
                    context.unregisterReceiver(stateReceiver);
                } catch (IllegalArgumentException ignored) {
                    // not registered with that application any more
                }
            }
            context = app;
            BluetoothManager manager = (BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE);
            if (manager != null) {
                bluetoothAdapter = manager.getAdapter();
            }
            stateReceiver = new BluetoothStateReceiver();
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            // From Android 13 (API 33), registerReceiver takes an export flag; NOT_EXPORTED keeps
            // other apps from sending to this receiver.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                app.registerReceiver(stateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                app.registerReceiver(stateReceiver, filter);
            }
        }
    }

    public void initScanRule(BleConfig config) {
        if (config != null) {
            this.scanRule = config;
        }
    }

    /** Same as initScanRule. */
    public void setScanConfig(BleConfig config) {
        initScanRule(config);
    }

    public BleConfig getScanRule() {
        return scanRule;
    }

    public BleManager enableLog(boolean enable) {
        this.enableLog = enable;
        return this;
    }

    /** A failed connect is tried count more times, interval ms apart. */
    public BleManager setReConnectCount(int count, long interval) {
        // A negative count or interval is clamped to 0.
        this.reConnectCount = Math.max(0, count);
        this.reConnectInterval = Math.max(0, interval);
        return this;
    }

    /** Same as setReConnectCount. */
    public BleManager setReconnectCount(int count, long interval) {
        return setReConnectCount(count, interval);
    }

    /** Writes are sent in packets of at most num bytes. */
    public BleManager setSplitWriteNum(int num) {
        // A size of zero or less is ignored, and the previous size stays.
        if (num > 0) {
            this.splitWriteNum = num;
        }
        return this;
    }

    public BleManager setConnectOverTime(long time) {
        this.connectOverTime = time > 0 ? time : DEFAULT_CONNECT_OVER_TIME;
        return this;
    }

    public BleManager setOperateTimeout(long time) {
        this.operateTimeout = time > 0 ? time : DEFAULT_OPERATE_TIME;
        return this;
    }

    public BluetoothAdapter getBluetoothAdapter() {
        // Falls back to the default adapter when init has not run or found no BluetoothManager.
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return bluetoothAdapter;
    }

    public boolean isBlueEnable() {
        BluetoothAdapter adapter = getBluetoothAdapter();
        return adapter != null && adapter.isEnabled();
    }

    // ---------------------------------------------------------------------------------------
    // scanning

    /**
     * Scans for scanRule's time-out; each device that passes the rule is reported once, and the
     * list of them when the scan ends.
     */
    public void scan(BleScanCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("BleScanCallback can not be Null!");
        }
        // Re-posts itself so that scan state and results are only touched on the main thread; the
        // caller returns before the posted call runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> scan(callback));
            return;
        }
        if (!isBlueEnable()) {
            log("Bluetooth not enable!");
            callback.onScanStarted(false);
            return;
        }
        // Only one scan runs at a time: a second call gets onScanStarted(false) and the first scan
        // goes on.
        if (scanState == BleScanState.STATE_SCANNING) {
            log("scan action already exists, complete the previous scan action first");
            callback.onScanStarted(false);
            return;
        }
        BluetoothLeScanner scanner = getBluetoothAdapter().getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanStarted(false);
            return;
        }
        // Old results are dropped here rather than in cancelScan, so onScanFinished can still read
        // them.
        scanResults.clear();
        scanCallback = callback;
        ScanSettings settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY)
                .build();
        // The state and onScanStarted(true) come before startScan, so a failing startScan reports
        // started, then finished with an empty list.
        scanState = BleScanState.STATE_SCANNING;
        callback.onScanStarted(true);
        try {
            // No filters are passed, so every advertiser is reported; matching against the rule
            // happens in onLeScan.
            scanner.startScan(null, settings, leScanCallback);
        } catch (RuntimeException e) {
            log("startScan failed: " + e);
            scanState = BleScanState.STATE_IDLE;
            scanCallback = null;
            callback.onScanFinished(new ArrayList<>());
            return;
        }
        // With a time-out of zero or less, the scan runs until cancelScan, stopDiscovery, a scan
        // failure or Bluetooth turning off.
        if (scanRule.getScanTimeOut() > 0) {
            mainHandler.postDelayed(scanTimeoutTask, scanRule.getScanTimeOut());
        }
    }

    /** Ends the running scan; its callback gets onScanFinished. */
    public void cancelScan() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::cancelScan);
            return;
        }
        // The pending time-out is dropped first, even when no scan is running, so a stale time-out
        // cannot end a later scan.
        mainHandler.removeCallbacks(scanTimeoutTask);
        if (scanState != BleScanState.STATE_SCANNING) {
            return;
        }
        // The state turns idle before stopScan, so results already posted to the main thread are
        // ignored by onLeScan.
        scanState = BleScanState.STATE_IDLE;
        BluetoothAdapter adapter = getBluetoothAdapter();
        // stopScan is tried only while the adapter is on; when Bluetooth is off, the scan is
        // treated as ended anyway.
        if (adapter != null && adapter.isEnabled()) {
            BluetoothLeScanner scanner = adapter.getBluetoothLeScanner();
            if (scanner != null) {
                try {
                    scanner.stopScan(leScanCallback);
                } catch (RuntimeException e) {
                    log("stopScan failed: " + e);
                }
            }
        }
        // The field is cleared before the callback runs, so a scan started from onScanFinished
        // keeps its own callback.
        BleScanCallback callback = scanCallback;
        scanCallback = null;
        if (bleCallback != null) {
            bleCallback.onScanStopped();
        }
        if (callback != null) {
            // The callback gets a copy of the results, in the order they were found.
            callback.onScanFinished(new ArrayList<>(scanResults.values()));
        }
    }

    /** Stops the BLE scan and any classic discovery. */
    public void stopDiscovery() {
        cancelScan();
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter != null && adapter.isEnabled() && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }

    public BleScanState getScanState() {
        return scanState;
    }

    /**
     * Each result is handed to the main thread, so onLeScan shares a thread with scan and
     * cancelScan.
     */
    private final ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            mainHandler.post(() -> onLeScan(result));
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult result : results) {
                mainHandler.post(() -> onLeScan(result));
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            // A failed scan is ended like a cancelled one, so the caller still gets
            // onScanFinished.
            mainHandler.post(() -> {
                log("onScanFailed " + errorCode);
                cancelScan();
            });
        }
    };

    private void onLeScan(ScanResult result) {
        // Results that arrive after the scan ended are dropped.
        if (scanState != BleScanState.STATE_SCANNING || result == null || result.getDevice() == null) {
            return;
        }
        BluetoothDevice device = result.getDevice();
        String name = device.getName();
        // When the device has no cached name, the name in the advertisement is used; the name may
        // still be null.
        if (TextUtils.isEmpty(name) && result.getScanRecord() != null) {
            name = result.getScanRecord().getDeviceName();
        }
        boolean matched = scanRule.matches(name);
        // The listener gets every record, matched or not, including repeats of the same address.
        if (bleCallback != null) {
            bleCallback.onScanRecord(device.getAddress(), name, matched, SystemClock.elapsedRealtime(), result.getRssi());
        }
        // Each matched address is kept and reported once per scan, with the RSSI and record of its
        // first matched result.
        if (!matched || scanResults.containsKey(device.getAddress())) {
            return;
        }
        byte[] record = result.getScanRecord() == null ? null : result.getScanRecord().getBytes();
        BleDevice bleDevice = new BleDevice(device, result.getRssi(), record, result.getTimestampNanos());
        scanResults.put(device.getAddress(), bleDevice);
        if (scanCallback != null) {
            scanCallback.onScanning(bleDevice);
        }
    }

    // ---------------------------------------------------------------------------------------
    // connecting

    public BluetoothGatt connect(String mac, BleConnectCallback connectCallback, BleCallback callback) {
        // A malformed MAC fails at once, before the adapter is checked. checkBluetoothAddress
        // needs upper-case hex pairs, so 00:11:22:AA:BB:CC passes and 00:11:22:aa:bb:cc fails.
        if (!BluetoothAdapter.checkBluetoothAddress(mac)) {
            if (connectCallback != null) {
                connectCallback.onConnectFail(null, new OtherException("invalid mac: " + mac));
            }
            return null;
        }
        BluetoothAdapter adapter = getBluetoothAdapter();
        if (adapter == null) {
            if (connectCallback != null) {
                connectCallback.onConnectFail(null, new OtherException("Bluetooth not enable!"));
            }
            return null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        // RSSI, record and timestamp are zero or null because the device is built from its
        // address, not from a scan.
        return connect(new BleDevice(device, 0, null, 0), connectCallback, callback);
    }

    public BluetoothGatt connect(BleDevice bleDevice, BleConnectCallback connectCallback, BleCallback callback) {
        // Off the main thread the call is re-posted and null comes back at once; the gatt is
        // returned only to calls made on the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> connect(bleDevice, connectCallback, callback));
            return null;
        }
        if (!isBlueEnable()) {
            log("Bluetooth not enable!");
            if (connectCallback != null) {
                connectCallback.onConnectFail(bleDevice, new OtherException("Bluetooth not enable!"));
            }
            return null;
        }
        if (bleDevice == null || bleDevice.getDevice() == null) {
            if (connectCallback != null) {
                connectCallback.onConnectFail(bleDevice, new OtherException("Not Found Device Exception Occurred!"));
            }
            return null;
        }
        String key = bleDevice.getAddress();
        // Any earlier link to the same address, connecting or connected, is taken out of the maps
        // before the new link is made.
        BleBluetooth old = removeLink(key);
        if (old != null) {
            old.destroy();
        }
        BleBluetooth bleBluetooth = new BleBluetooth(bleDevice, linkListener);
        synchronized (this) {
            connecting.put(key, bleBluetooth);
        }
        // The callback passed to this call is used for the link; without one, the link reports to
        // the callback given to init.
        BleCallback linkCallback = callback != null ? callback : bleCallback;
        // context comes from init and is null until init has run.
        return bleBluetooth.connect(context, scanRule.isAutoConnect(), connectCallback, linkCallback,
                reConnectCount, reConnectInterval, connectOverTime, operateTimeout, splitWriteNum);
    }

    /**
     * Each link calls this as it connects or drops; the updates take the manager's lock because
     * other threads read the maps.
     */
    private final BleBluetooth.Listener linkListener = new BleBluetooth.Listener() {
        @Override
        public void onConnected(BleBluetooth bleBluetooth) {
            synchronized (BleManager.this) {
                // A connected link leaves connecting and becomes both the newest entry of
                // connected and lastConnected.
                connecting.remove(bleBluetooth.getDeviceKey());
                connected.put(bleBluetooth.getDeviceKey(), bleBluetooth);
                lastConnected = bleBluetooth;
            }
        }

        @Override
        public void onDisconnected(BleBluetooth bleBluetooth) {
            synchronized (BleManager.this) {
                // Each removal first checks identity, so a late event from a replaced link cannot
                // remove the link that took its place.
                if (connecting.get(bleBluetooth.getDeviceKey()) == bleBluetooth) {
                    connecting.remove(bleBluetooth.getDeviceKey());
                }
                if (connected.get(bleBluetooth.getDeviceKey()) == bleBluetooth) {
                    connected.remove(bleBluetooth.getDeviceKey());
                }
                if (lastConnected == bleBluetooth) {
                    lastConnected = null;
                }
            }
        }

        @Override
        public void log(String message) {
            BleManager.this.log(message);
        }
    };

    /**
     * Removes both entries and returns the connected link when there is one, otherwise the
     * connecting one.
     */
    private synchronized BleBluetooth removeLink(String key) {
        BleBluetooth link = connecting.remove(key);
        BleBluetooth connectedLink = connected.remove(key);
        if (lastConnected != null && lastConnected == connectedLink) {
            lastConnected = null;
        }
        return connectedLink != null ? connectedLink : link;
    }

    private synchronized BleBluetooth getLink(String key) {
        if (key == null) {
            return null;
        }
        // Looks in connected first, so a live link is found before one that is still connecting.
        BleBluetooth link = connected.get(key);
        return link != null ? link : connecting.get(key);
    }

    // ---------------------------------------------------------------------------------------
    // disconnecting

    public void disconnect(BleDevice bleDevice) {
        if (bleDevice != null) {
            disconnectByMac(bleDevice.getAddress());
        }
    }

    /** Disconnects the device that connected last. */
    public void disconnect() {
        // Only the device that connected last is disconnected; other links stay connected.
        BleDevice device = getConnectedDevice();
        if (device != null) {
            disconnect(device);
        }
    }

    public void disconnectByMac(String mac) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> disconnectByMac(mac));
            return;
        }
        // An unknown or null MAC does nothing.
        BleBluetooth link = getLink(mac);
        if (link != null) {
            link.disconnect();
        }
    }

    public void disconnectAllDevice() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::disconnectAllDevice);
            return;
        }
        List<BleBluetooth> links;
        synchronized (this) {
            // The loop runs over a copy, so it is not affected by map changes that linkListener
            // makes while the links disconnect.
            links = new ArrayList<>(connected.values());
            links.addAll(connecting.values());
        }
        for (BleBluetooth link : links) {
            link.disconnect();
        }
    }

    /** Stops scanning and releases every link at once. */
    public void destroy() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(this::destroy);
            return;
        }
        // The maps are cleared before the links are destroyed, so cleanup here does not depend on
        // onDisconnected.
        cancelScan();
        List<BleBluetooth> links;
        synchronized (this) {
            links = new ArrayList<>(connected.values());
            links.addAll(connecting.values());
            connected.clear();
            connecting.clear();
            lastConnected = null;
        }
        for (BleBluetooth link : links) {
            link.destroy();
        }
    }

    /** Same as destroy. */
    public void release() {
        destroy();
    }

    // ---------------------------------------------------------------------------------------
    // state

    public synchronized boolean isConnected(String mac) {
        // Only the connected map counts, and the link must still report itself connected.
        BleBluetooth link = mac == null ? null : connected.get(mac);
        return link != null && link.isConnected();
    }

    public boolean isConnected(BleDevice bleDevice) {
        return bleDevice != null && isConnected(bleDevice.getAddress());
    }

    /** Same as isConnected(mac). */
    public boolean isDeviceConnected(String mac) {
        return isConnected(mac);
    }

    /** The device that connected last, while it is connected. */
    public synchronized BleDevice getConnectedDevice() {
        return lastConnected != null && lastConnected.isConnected() ? lastConnected.getDevice() : null;
    }

    /** Same as getConnectedDevice. */
    public BleDevice getCurrentDevice() {
        return getConnectedDevice();
    }

    public synchronized List<BleDevice> getAllConnectedDevice() {
        List<BleDevice> list = new ArrayList<>();
        // Links still in connected whose connection has since dropped are skipped.
        for (BleBluetooth link : connected.values()) {
            if (link.isConnected()) {
                list.add(link.getDevice());
            }
        }
        return list;
    }

    public BluetoothGatt getBluetoothGatt(BleDevice bleDevice) {
        BleBluetooth link = bleDevice == null ? null : getLink(bleDevice.getAddress());
        return link == null ? null : link.getBluetoothGatt();
    }

    // ---------------------------------------------------------------------------------------
    // data

    public void notify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        // getLink also returns a link that is still connecting, so the call is handed to that link
        // rather than failed.
        BleBluetooth link = bleDevice == null ? null : getLink(bleDevice.getAddress());
        if (link == null) {
            if (callback != null) {
                // The failure is reported on the main thread.
                runOnMain(() -> callback.onNotifyFailure(new OtherException("This device not connect!")));
            }
            return;
        }
        link.notify(uuidService, uuidNotify, callback);
    }

    /** Same as notify. */
    public void startNotify(BleDevice bleDevice, String uuidService, String uuidNotify, BleNotifyCallback callback) {
        notify(bleDevice, uuidService, uuidNotify, callback);
    }

    public void write(BleDevice bleDevice, String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        BleBluetooth link = bleDevice == null ? null : getLink(bleDevice.getAddress());
        if (link == null) {
            if (callback != null) {
                runOnMain(() -> callback.onWriteFailure(new OtherException("This device not connect!")));
            }
            return;
        }
        link.write(uuidService, uuidWrite, data, callback);
    }

    public void read(BleDevice bleDevice, String uuidService, String uuidRead, BleReadCallback callback) {
        BleBluetooth link = bleDevice == null ? null : getLink(bleDevice.getAddress());
        if (link == null) {
            if (callback != null) {
                runOnMain(() -> callback.onReadFailure(new OtherException("This device not connect!")));
            }
            return;
        }
        link.read(uuidService, uuidRead, callback);
    }

    // ---------------------------------------------------------------------------------------

    private final class BluetoothStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
                return;
            }
            int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
            // Read once, so a concurrent init cannot swap the callback between the two calls
            // below.
            BleCallback callback = bleCallback;
            // Only the final off and on states are handled; the turning-on and turning-off states
            // are ignored.
            if (state == BluetoothAdapter.STATE_OFF) {
                log("Bluetooth off");
                // A running scan is ended so its callback still gets onScanFinished.
                if (scanState == BleScanState.STATE_SCANNING) {
                    cancelScan();
                }
                if (callback != null) {
                    // Each event goes out under both of its names.
                    callback.onBluetoothOff();
                    callback.onClose();
                }
            } else if (state == BluetoothAdapter.STATE_ON) {
                log("Bluetooth on");
                if (callback != null) {
                    callback.onBluetoothOn();
                    callback.onOpen();
                }
            }
        }
    }

    private void runOnMain(Runnable task) {
        // Runs at once on the main thread and posts from any other thread, so the task always runs
        // on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private void log(String message) {
        // With logging off, nothing is logged and the callback gets no onMessage or logMessage.
        if (!enableLog) {
            return;
        }
        Logger2.d("BleManager", message);
        BleCallback callback = bleCallback;
        if (callback != null) {
            callback.onMessage(message);
            callback.logMessage(message);
        }
    }
}
