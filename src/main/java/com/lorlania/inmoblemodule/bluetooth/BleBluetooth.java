/*
 * Opens and keeps one GATT client link for a BleDevice, and carries out queued reads, writes,
 * notification switches and MTU requests on it. connect runs openGatt. Android's connected state
 * starts service discovery, and only a successful discovery makes the link CONNECTED, tells the
 * Listener and queues a request for DEFAULT_MTU. Any failure before that goes through
 * onConnectAttemptFailed, which reopens the GATT after reConnectInterval until reConnectCount
 * retries are used up. Operations are refused unless the link is CONNECTED; each one that starts
 * becomes current, and the matching handle* method or onOperateTimeout clears it and starts the
 * next. A drop of a ready link, or destroy, fails the running and queued operations and clears the
 * notification registrations.
 */
package com.lorlania.inmoblemodule.bluetooth;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorlania.inmoblemodule.data.BleDevice;
import com.lorlania.inmoblemodule.exception.BleException;
import com.lorlania.inmoblemodule.exception.OtherException;
import com.lorlania.inmoblemodule.exception.TimeoutException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import ble.BleCallback;
import callback.BleConnectCallback;
import callback.BleNotifyCallback;
import callback.BleReadCallback;
import callback.BleWriteCallback;

/**
 * One GATT link to one device. Everything runs on the main thread: the GATT callbacks, which
 * Android delivers on binder threads, are posted there. Reads, writes, notification switches and
 * the MTU request go through one queue and run one at a time, each ended by its GATT callback or
 * by the operate time-out, because a GATT client allows one request in flight.
 */
@SuppressLint("MissingPermission")
public class BleBluetooth {

    /** Client Characteristic Configuration descriptor. */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * The MTU asked for right after service discovery; the value the device accepts arrives in
     * handleMtuChanged and is passed on to bleCallback.onMtuChanged.
     */
    public static final int DEFAULT_MTU = 512;

    /**
     * The state that every decision in this class checks. Each attempt sets CONNECTING, and only a
     * successful discovery sets CONNECTED. FAILURE means the retries ran out, and DISCONNECT means
     * a ready link dropped. IDLE is the initial state and also follows a cancel while connecting
     * or a destroy.
     */
    public enum LastState {
        CONNECT_IDLE, CONNECT_CONNECTING, CONNECT_CONNECTED, CONNECT_FAILURE, CONNECT_DISCONNECT
    }

    /** Reports connected and disconnected links to the owner (BleManager's list of links). */
    public interface Listener {
        /**
         * Called from the main thread once service discovery has succeeded.
         */
        void onConnected(BleBluetooth bleBluetooth);

        /**
         * Called when the retries run out, when disconnect cancels a link still connecting, or
         * when a ready link drops; destroy does not call it.
         */
        void onDisconnected(BleBluetooth bleBluetooth);

        /**
         * Receives every diagnostic line this class writes through log.
         */
        void log(String message);
    }

    private final BleDevice bleDevice;
    private final Listener listener;
    /**
     * Every queue step, time-out, retry and GATT event of this link runs through this handler on
     * the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set only while an attempt or link is open, and nulled by closeGatt. Each GATT event whose
     * gatt differs from it is dropped, so events from an earlier, closed attempt are ignored.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * connectCallback hears the outcomes of connecting and disconnecting; bleCallback gets the
     * detailed diagnostic events. Either may be null, and every call on them is guarded.
     */
    private BleConnectCallback connectCallback;
    private BleCallback bleCallback;
    private LastState lastState = LastState.CONNECT_IDLE;
    /**
     * Set by disconnect and destroy, so a retry already scheduled does not reopen the link and a
     * later drop counts as active. It is cleared again by connect and by a successful discovery.
     */
    private boolean isActiveDisconnect = false;

    /**
     * The settings of the last connect call, reused by every retry that openGatt makes.
     */
    private Context context;
    private boolean autoConnect;
    private int reConnectCount;
    private long reConnectInterval;
    private long connectOverTime;
    private long operateTimeout;
    private int splitWriteNum;
    /**
     * The number of retries made so far in the current connect; connect resets it to 0.
     */
    private int connectRetryCount = 0;
    /**
     * Start times used to report elapsed milliseconds to bleCallback for the connection, the
     * discovery and the MTU request.
     */
    private long connectStartTime;
    private long discoverStartTime;
    private long mtuStartTime;

    /**
     * Maps a characteristic UUID to its notification callback. An entry is added when a notify
     * operation starts and removed when that operation fails; the map is cleared on a drop or a
     * destroy. A later notify for the same UUID replaces the earlier callback.
     */
    private final Map<UUID, BleNotifyCallback> notifyCallbacks = new HashMap<>();
    /**
     * Pending requests in arrival order; touched only on the main thread.
     */
    private final ArrayDeque<Operation> operations = new ArrayDeque<>();
    /**
     * The request waiting for its GATT callback, or null; runNext starts another request only
     * while this is null.
     */
    private Operation current;

    /**
     * The time-outs are kept as fields so that removeCallbacks cancels exactly the pending one.
     */
    private final Runnable connectTimeoutTask = this::onConnectTimeout;
    private final Runnable operateTimeoutTask = this::onOperateTimeout;

    public BleBluetooth(BleDevice bleDevice, Listener listener) {
        this.bleDevice = bleDevice;
        this.listener = listener;
    }

    public BleDevice getDevice() {
        return bleDevice;
    }

    /**
     * The device address, under which bleCallback reports this link.
     */
    public String getDeviceKey() {
        return bleDevice.getAddress();
    }

    public BluetoothGatt getBluetoothGatt() {
        return bluetoothGatt;
    }

    public LastState getLastState() {
        return lastState;
    }

    /**
     * True only after service discovery has succeeded, not as soon as Android reports a
     * connection; operations queued before then fail at once.
     */
    public boolean isConnected() {
        return lastState == LastState.CONNECT_CONNECTED;
    }

    /**
     * Opens the GATT link. reConnectCount failed attempts are retried reConnectInterval ms apart;
     * an attempt that has not connected after connectOverTime ms counts as failed.
     */
    public synchronized BluetoothGatt connect(Context context, boolean autoConnect, BleConnectCallback callback,
                                              BleCallback bleCallback, int reConnectCount, long reConnectInterval,
                                              long connectOverTime, long operateTimeout, int splitWriteNum) {
        this.context = context;
        this.autoConnect = autoConnect;
        this.connectCallback = callback;
        this.bleCallback = bleCallback;
        this.reConnectCount = reConnectCount;
        this.reConnectInterval = reConnectInterval;
        this.connectOverTime = connectOverTime;
        this.operateTimeout = operateTimeout;
        this.splitWriteNum = splitWriteNum;
        // Each call starts with a fresh retry budget and clears an earlier disconnect request, so
        // the same object can connect again after a disconnect.
        this.connectRetryCount = 0;
        this.isActiveDisconnect = false;
        if (callback != null) {
            callback.onStartConnect();
        }
        // Returns the new BluetoothGatt, or null when Android gave none; in that case a retry may
        // already be scheduled.
        return openGatt();
    }

    private BluetoothGatt openGatt() {
        // Every attempt, first or retry, sets CONNECTING; the retry runnable and onConnectTimeout
        // check this state to see whether the attempt is still wanted.
        lastState = LastState.CONNECT_CONNECTING;
        connectStartTime = SystemClock.elapsedRealtime();
        log("connect " + getDeviceKey() + " autoConnect=" + autoConnect + " retry=" + connectRetryCount);
        BluetoothDevice device = bleDevice.getDevice();
        // From Android M on, the LE transport is requested explicitly, so the link uses LE even
        // for a device that also offers classic Bluetooth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bluetoothGatt = device.connectGatt(context, autoConnect, coreGattCallback, BluetoothDevice.TRANSPORT_LE);
        } else {
            bluetoothGatt = device.connectGatt(context, autoConnect, coreGattCallback);
        }
        // connectGatt returned no object, so this counts as a failed attempt; status 0 is passed
        // because no GATT status exists.
        if (bluetoothGatt == null) {
            onConnectAttemptFailed(new OtherException("GATT connect exception occurred!"), 0);
            return null;
        }
        // Removing the time-out first keeps only one pending across retries. With a
        // connectOverTime of 0 or less, an attempt has no time-out from this class.
        mainHandler.removeCallbacks(connectTimeoutTask);
        if (connectOverTime > 0) {
            mainHandler.postDelayed(connectTimeoutTask, connectOverTime);
        }
        return bluetoothGatt;
    }

    private void onConnectTimeout() {
        // The time-out can fire after the attempt has connected or been cancelled; it acts only on
        // an attempt that is still connecting.
        if (lastState != LastState.CONNECT_CONNECTING) {
            return;
        }
        log("connect timeout " + getDeviceKey());
        if (bleCallback != null) {
            bleCallback.onConnectTimeout();
        }
        // closeGatt nulls bluetoothGatt before any retry, so late events from the abandoned
        // attempt fail the gatt check.
        closeGatt();
        onConnectAttemptFailed(new TimeoutException("connect " + getDeviceKey()), 0);
    }

    /**
     * The one path for every failed attempt: it retries while the budget lasts, and otherwise
     * reports the failure to the owner and to connectCallback.
     */
    private void onConnectAttemptFailed(BleException exception, int status) {
        mainHandler.removeCallbacks(connectTimeoutTask);
        // Example with reConnectCount 1 and reConnectInterval 1000: the first failure raises the
        // count to 1 and reopens after 1 s. A second failure finds 1 < 1 false and reports
        // onConnectFail, so there were two attempts in all.
        if (connectRetryCount < reConnectCount) {
            connectRetryCount++;
            log("reconnect " + getDeviceKey() + " (" + connectRetryCount + "/" + reConnectCount + ")");
            if (connectCallback != null) {
                connectCallback.onReConnect();
            }
            if (bleCallback != null) {
                bleCallback.onReconnect();
            }
            // The delayed retry checks the state again. If disconnect ran during the wait, it set
            // isActiveDisconnect and IDLE, so the reopen is skipped.
            mainHandler.postDelayed(() -> {
                if (lastState == LastState.CONNECT_CONNECTING && !isActiveDisconnect) {
                    openGatt();
                }
            }, reConnectInterval);
            return;
        }
        // In FAILURE, isConnected is false, so every operation is refused until connect is called
        // again.
        lastState = LastState.CONNECT_FAILURE;
        listener.onDisconnected(this);
        if (connectCallback != null) {
            connectCallback.onConnectFail(bleDevice, exception);
            connectCallback.onConnectEnd();
        }
    }

    /**
     * Drops the link on the caller's request. A link still connecting is cancelled.
     */
    public synchronized void disconnect() {
        // The flag stops any retry already scheduled and makes a drop reported later count as
        // active.
        isActiveDisconnect = true;
        mainHandler.removeCallbacks(connectTimeoutTask);
        // No link is up yet, so the GATT is closed at once and the cancel is reported here. Any
        // later Android event for the closed object is dropped because bluetoothGatt is null.
        if (lastState == LastState.CONNECT_CONNECTING || lastState == LastState.CONNECT_IDLE) {
            closeGatt();
            lastState = LastState.CONNECT_IDLE;
            listener.onDisconnected(this);
            if (connectCallback != null) {
                connectCallback.onConnectCancel();
                connectCallback.onConnectEnd();
            }
            return;
        }
        // For a ready link, teardown waits for STATE_DISCONNECTED in handleConnectionStateChange.
        // After a failure or a drop, bluetoothGatt is already null and nothing happens.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
    }

    /**
     * Releases the link at once, without waiting for the device's answer and without callbacks.
     */
    public synchronized void destroy() {
        // Removes only this handler's posts: both time-outs, scheduled retries, and GATT events
        // posted but not yet handled.
        mainHandler.removeCallbacksAndMessages(null);
        isActiveDisconnect = true;
        // The owner and connectCallback are not called, but running and queued operations still
        // receive their failure through their own callbacks.
        lastState = LastState.CONNECT_IDLE;
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
        }
        closeGatt();
        failOperations(new OtherException("connection released"));
        notifyCallbacks.clear();
        // After destroy nothing reaches connectCallback; bleCallback is kept.
        connectCallback = null;
    }

    /**
     * Every teardown path uses this, and a second call does nothing because of the null check. The
     * cache is refreshed before close so that the next connection discovers the services again.
     */
    private void closeGatt() {
        if (bluetoothGatt != null) {
            refreshDeviceCache(bluetoothGatt);
            bluetoothGatt.close();
            if (bleCallback != null) {
                bleCallback.onGattClosed();
            }
            // Nulling the field makes every later event for this object fail the gatt ==
            // bluetoothGatt check.
            bluetoothGatt = null;
        }
    }

    /** Drops Android's cached service table (hidden BluetoothGatt.refresh). */
    private void refreshDeviceCache(BluetoothGatt gatt) {
        // The method is looked up by name. Any exception, such as a missing method, is logged and
        // ignored so that closing goes on.
        try {
            java.lang.reflect.Method refresh = BluetoothGatt.class.getMethod("refresh");
            refresh.invoke(gatt);
        } catch (Exception e) {
            log("refreshDeviceCache: " + e);
        }
    }

    // ---------------------------------------------------------------------------------------
    // operations

    public void notify(String uuidService, String uuidNotify, BleNotifyCallback callback) {
        // UUID.fromString throws IllegalArgumentException for a malformed string; this happens on
        // the caller's thread, before anything is queued.
        enqueue(new NotifyOperation(UUID.fromString(uuidService), UUID.fromString(uuidNotify), callback));
    }

    public void write(String uuidService, String uuidWrite, byte[] data, BleWriteCallback callback) {
        // Null or empty data fails at once on the caller's thread, because a WriteOperation built
        // from it would have no packet to send.
        if (data == null || data.length == 0) {
            if (callback != null) {
                callback.onWriteFailure(new OtherException("the data to be written is empty"));
            }
            return;
        }
        enqueue(new WriteOperation(UUID.fromString(uuidService), UUID.fromString(uuidWrite), data, callback));
    }

    public void read(String uuidService, String uuidRead, BleReadCallback callback) {
        enqueue(new ReadOperation(UUID.fromString(uuidService), UUID.fromString(uuidRead), callback));
    }

    public void requestMtu(int mtu) {
        // Also called by handleServicesDiscovered right after a link becomes ready.
        enqueue(new MtuOperation(mtu));
    }

    private void enqueue(Operation operation) {
        // A caller off the main thread is re-posted, so the queue and current are touched only on
        // the main thread; the connection check then happens when the post runs.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            mainHandler.post(() -> enqueue(operation));
            return;
        }
        // While the link is not ready, the operation fails at once through its own fail; nothing
        // waits for a later connection.
        if (!isConnected() || bluetoothGatt == null) {
            operation.fail(new OtherException("device " + getDeviceKey() + " is not connected"));
            return;
        }
        operations.add(operation);
        runNext();
    }

    /**
     * Loops because a start that cannot send reports its own failure and returns false, and the
     * next queued request is then tried at once. Each request that is sent gets an operateTimeout
     * timer. An empty queue with nothing running reports onIdle.
     */
    private void runNext() {
        while (current == null) {
            Operation next = operations.poll();
            if (next == null) {
                if (bleCallback != null) {
                    bleCallback.onIdle();
                }
                return;
            }
            current = next;
            if (current.start()) {
                mainHandler.postDelayed(operateTimeoutTask, operateTimeout);
            } else {
                current = null;
            }
        }
    }

    /**
     * Ends a write from handleCharacteristicWrite. The timer is cancelled before current is
     * cleared, so it cannot fire against the next request.
     */
    private void finishCurrent() {
        mainHandler.removeCallbacks(operateTimeoutTask);
        current = null;
        runNext();
    }

    /**
     * Runs when a request gets no GATT callback within operateTimeout; the request is abandoned
     * and the next one starts. A late callback for it is dropped unless current is a request of
     * the same kind for the same characteristic.
     */
    private void onOperateTimeout() {
        Operation operation = current;
        if (operation == null) {
            return;
        }
        current = null;
        log("operation timeout: " + operation);
        operation.timeout();
        runNext();
    }

    /**
     * Fails the running request and then each queued one, in order, with the same exception; the
     * queue is empty afterwards.
     */
    private void failOperations(BleException exception) {
        mainHandler.removeCallbacks(operateTimeoutTask);
        Operation operation = current;
        current = null;
        if (operation != null) {
            operation.fail(exception);
        }
        while (!operations.isEmpty()) {
            operations.poll().fail(exception);
        }
    }

    /**
     * Returns null when the link is closed or the service or characteristic is missing from the
     * table of the last discovery; callers treat null as not supported.
     */
    private BluetoothGattCharacteristic findCharacteristic(UUID service, UUID characteristic) {
        if (bluetoothGatt == null) {
            return null;
        }
        BluetoothGattService gattService = bluetoothGatt.getService(service);
        if (gattService == null) {
            return null;
        }
        return gattService.getCharacteristic(characteristic);
    }

    /**
     * A queued GATT request. start sends one Android request and returns true, or reports the
     * failure and returns false; a handle* method completes it. The default timeout reports a
     * TimeoutException named after toString, such as "read" followed by the UUID.
     */
    private abstract static class Operation {
        /** Starts the request; false when it could not start (it has then reported its failure). */
        abstract boolean start();

        /**
         * Reports to the request's own callback only; the queue has already moved on or is being
         * emptied.
         */
        abstract void fail(BleException exception);

        void timeout() {
            fail(new TimeoutException(toString()));
        }
    }

    /**
     * The device's answer reaches only bleCallback, through handleMtuChanged; a failure or
     * time-out is only logged.
     */
    private final class MtuOperation extends Operation {
        final int mtu;

        MtuOperation(int mtu) {
            this.mtu = mtu;
        }

        @Override
        boolean start() {
            mtuStartTime = SystemClock.elapsedRealtime();
            // When Android refuses, start returns false without calling fail, and runNext moves on
            // to the next request.
            return bluetoothGatt.requestMtu(mtu);
        }

        @Override
        void fail(BleException exception) {
            log("requestMtu failed: " + exception.getDescription());
        }

        @Override
        public String toString() {
            return "requestMtu " + mtu;
        }
    }

    /**
     * Switches on notifications or indications for one characteristic: it registers locally and
     * writes the configuration descriptor, whose answer handleDescriptorWrite hands to done.
     */
    private final class NotifyOperation extends Operation {
        final UUID service;
        final UUID characteristic;
        final BleNotifyCallback callback;

        NotifyOperation(UUID service, UUID characteristic, BleNotifyCallback callback) {
            this.service = service;
            this.characteristic = characteristic;
            this.callback = callback;
        }

        @Override
        boolean start() {
            BluetoothGattCharacteristic ch = findCharacteristic(service, characteristic);
            if (ch == null || (ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_NOTIFY
                    | BluetoothGattCharacteristic.PROPERTY_INDICATE)) == 0) {
                fail(new OtherException("this characteristic not support notify!"));
                return false;
            }
            // Registered before the descriptor write, so values sent right after the device
            // switches them on find their callback; fail, or a failed descriptor write, removes it
            // again.
            notifyCallbacks.put(characteristic, callback);
            // setCharacteristicNotification only makes Android route incoming values to this
            // client; the device sends nothing until the descriptor is written.
            if (!bluetoothGatt.setCharacteristicNotification(ch, true)) {
                fail(new OtherException("gatt setCharacteristicNotification fail"));
                return false;
            }
            BluetoothGattDescriptor descriptor = ch.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                fail(new OtherException("descriptor equals null"));
                return false;
            }
            // Notify is chosen when the characteristic offers both; indicate is used only when
            // notify is missing.
            byte[] value = (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
                    ? BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;
            boolean started;
            // From Android 13 (TIRAMISU) on, the value goes into the call and a status code comes
            // back; earlier versions write the value stored on the descriptor object and return a
            // boolean.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                started = bluetoothGatt.writeDescriptor(descriptor, value) == BluetoothGatt.GATT_SUCCESS;
            } else {
                descriptor.setValue(value);
                started = bluetoothGatt.writeDescriptor(descriptor);
            }
            if (!started) {
                fail(new OtherException("gatt writeDescriptor fail"));
            }
            return started;
        }

        /**
         * On success bleCallback hears onNotifyEnabled before onNotify. On failure,
         * handleDescriptorWrite has already removed the registration.
         */
        void done(int status) {
            boolean success = status == BluetoothGatt.GATT_SUCCESS;
            if (bleCallback != null) {
                if (success) {
                    bleCallback.onNotifyEnabled();
                }
                bleCallback.onNotify(characteristic.toString(), success);
            }
            if (callback != null) {
                if (success) {
                    callback.onNotifySuccess();
                } else {
                    callback.onNotifyFailure(new OtherException("gatt descriptor write status " + status));
                }
            }
        }

        @Override
        void fail(BleException exception) {
            // Covers a failed start, a time-out and a drop. The registration is removed, so no
            // values reach a callback that was told of the failure.
            notifyCallbacks.remove(characteristic);
            if (bleCallback != null) {
                bleCallback.onNotify(characteristic.toString(), false);
            }
            if (callback != null) {
                callback.onNotifyFailure(exception);
            }
        }

        @Override
        public String toString() {
            return "notify " + characteristic;
        }
    }

    /**
     * Sends one byte array as consecutive packets, each waiting for its onCharacteristicWrite
     * before the next. All packets form one queued request, so other requests cannot come between
     * them.
     */
    private final class WriteOperation extends Operation {
        final UUID service;
        final UUID characteristic;
        final BleWriteCallback callback;
        final List<byte[]> packets = new ArrayList<>();
        int index = 0;

        WriteOperation(UUID service, UUID characteristic, byte[] data, BleWriteCallback callback) {
            this.service = service;
            this.characteristic = characteristic;
            this.callback = callback;
            // Example: 45 bytes with splitWriteNum 20 give packets of 20, 20 and 5 bytes; a
            // splitWriteNum of 0 or less sends everything as one packet. splitWriteNum is read
            // when the operation is built.
            int size = splitWriteNum > 0 ? splitWriteNum : data.length;
            for (int from = 0; from < data.length; from += size) {
                packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + size)));
            }
        }

        @Override
        boolean start() {
            return writePacket();
        }

        boolean writePacket() {
            // The characteristic is looked up again for each packet, so a table that lost it
            // during the write fails on the next packet.
            BluetoothGattCharacteristic ch = findCharacteristic(service, characteristic);
            if (ch == null || (ch.getProperties() & (BluetoothGattCharacteristic.PROPERTY_WRITE
                    | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) == 0) {
                fail(new OtherException("this characteristic not support write!"));
                return false;
            }
            // A write with response is chosen when offered, otherwise a write without response;
            // both wait for onCharacteristicWrite before the next packet.
            int writeType = (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                    ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
                    : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
            byte[] packet = packets.get(index);
            boolean started;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                started = bluetoothGatt.writeCharacteristic(ch, packet, writeType) == BluetoothGatt.GATT_SUCCESS;
            } else {
                ch.setWriteType(writeType);
                ch.setValue(packet);
                started = bluetoothGatt.writeCharacteristic(ch);
            }
            if (!started) {
                fail(new OtherException("gatt writeCharacteristic fail"));
            }
            return started;
        }

        /** Returns true when the last packet is written. */
        boolean written(int status) {
            // A bad status fails the whole write and returns true, so handleCharacteristicWrite
            // ends the request and the remaining packets are not sent.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                fail(new OtherException("gatt write status " + status));
                return true;
            }
            byte[] packet = packets.get(index);
            // index is advanced before the callbacks, so they receive the count written so far:
            // after the first of three packets, onWriteSuccess(1, 3, packet).
            index++;
            if (callback != null) {
                callback.onWriteSuccess(index, packets.size(), packet);
            }
            if (bleCallback != null) {
                bleCallback.onCharacteristicWrite(bluetoothGatt, index, packets.size());
            }
            if (index >= packets.size()) {
                return true;
            }
            // Each packet gets a fresh operateTimeout window, so the time-out limits every packet
            // rather than the whole write.
            mainHandler.removeCallbacks(operateTimeoutTask);
            mainHandler.postDelayed(operateTimeoutTask, operateTimeout);
            // If the next packet cannot be sent, writePacket has already reported the failure, and
            // returning true lets the caller end the request.
            return !writePacket();
        }

        @Override
        void fail(BleException exception) {
            if (callback != null) {
                callback.onWriteFailure(exception);
            }
        }

        @Override
        void timeout() {
            // The write callback hears the time-out first, then bleCallback.
            super.timeout();
            if (bleCallback != null) {
                bleCallback.onWriteDataTimeout();
            }
        }

        @Override
        public String toString() {
            // index + 1 names the packet in flight, so a time-out message shows which packet got
            // no answer.
            return "write " + characteristic + " packet " + (index + 1) + "/" + packets.size();
        }
    }

    /**
     * Reads one characteristic; handleCharacteristicRead passes the value and status to done.
     */
    private final class ReadOperation extends Operation {
        final UUID service;
        final UUID characteristic;
        final BleReadCallback callback;
        long startTime;

        ReadOperation(UUID service, UUID characteristic, BleReadCallback callback) {
            this.service = service;
            this.characteristic = characteristic;
            this.callback = callback;
        }

        @Override
        boolean start() {
            BluetoothGattCharacteristic ch = findCharacteristic(service, characteristic);
            if (ch == null || (ch.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                fail(new OtherException("this characteristic not support read!"));
                return false;
            }
            // The start time is kept per request so that done can report how many milliseconds the
            // read took.
            startTime = SystemClock.elapsedRealtime();
            if (!bluetoothGatt.readCharacteristic(ch)) {
                fail(new OtherException("gatt readCharacteristic fail"));
                return false;
            }
            return true;
        }

        void done(byte[] value, int status) {
            // bleCallback hears every completion, successful or not, before the request's
            // callback; a bad status reaches onReadFailure.
            if (bleCallback != null) {
                bleCallback.onCharacteristicRead(bluetoothGatt, status, (int) (SystemClock.elapsedRealtime() - startTime));
            }
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onReadSuccess(value);
            } else {
                callback.onReadFailure(new OtherException("gatt read status " + status));
            }
        }

        @Override
        void fail(BleException exception) {
            if (callback != null) {
                callback.onReadFailure(exception);
            }
        }

        @Override
        public String toString() {
            return "read " + characteristic;
        }
    }

    // ---------------------------------------------------------------------------------------
    // GATT events (posted to the main thread)

    private void handleConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        // Events for any other gatt come from an attempt that is already closed and are dropped.
        if (gatt != bluetoothGatt) {
            return;
        }
        long time = SystemClock.elapsedRealtime() - connectStartTime;
        log("onConnectionStateChange " + getDeviceKey() + " status=" + status + " newState=" + newState);
        // bleCallback receives the raw event in three forms; status 257 also raises onGattError.
        if (bleCallback != null) {
            bleCallback.onConnectionStateChange(gatt, status, newState, time);
            bleCallback.onConnectionStateChange(gatt, status, newState);
            bleCallback.onConnectionUpdated(gatt, status, newState, time);
            if (status == 257) {
                bleCallback.onGattError();
            }
        }
        // Checked again because a bleCallback call above may have disconnected or destroyed this
        // link, which nulls bluetoothGatt.
        if (bluetoothGatt == null) {
            return;
        }
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            // A connected event counts only for an attempt in progress; a repeat once the link is
            // ready is ignored.
            if (lastState != LastState.CONNECT_CONNECTING) {
                return;
            }
            // The connect time-out ends here, so discovery has no time-out from this class; the
            // state stays CONNECTING until handleServicesDiscovered.
            mainHandler.removeCallbacks(connectTimeoutTask);
            discoverStartTime = SystemClock.elapsedRealtime();
            // If Android refuses to start discovery, the attempt has failed and is retried like
            // any other.
            if (!gatt.discoverServices()) {
                closeGatt();
                onConnectAttemptFailed(new OtherException("GATT discover services exception occurred!"), status);
            }
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            // A drop before discovery finished is a failed attempt and is retried within the
            // budget.
            if (lastState == LastState.CONNECT_CONNECTING) {
                closeGatt();
                onConnectAttemptFailed(new OtherException("GATT connect status " + status), status);
            } else if (lastState == LastState.CONNECT_CONNECTED) {
                // For a ready link the order is: set the state, fail the requests, clear the
                // registrations, close the GATT, then tell the owner. No reconnect is tried,
                // because retries cover only connecting.
                lastState = LastState.CONNECT_DISCONNECT;
                failOperations(new OtherException("device disconnected"));
                notifyCallbacks.clear();
                closeGatt();
                listener.onDisconnected(this);
                // True only when disconnect was called after the link became ready.
                boolean active = isActiveDisconnect;
                if (bleCallback != null) {
                    if (active) {
                        bleCallback.onActiveDisconnect(getDeviceKey(), true);
                    } else {
                        bleCallback.onAbnormalDisconnect("device " + getDeviceKey() + " disconnected, status " + status);
                    }
                    bleCallback.onActiveChanged(getDeviceKey(), false);
                }
                if (connectCallback != null) {
                    connectCallback.onDisConnected(active, bleDevice, gatt, status);
                }
            }
        }
    }

    private void handleServicesDiscovered(BluetoothGatt gatt, int status) {
        // Only an attempt still connecting accepts a discovery result; a result after a cancel or
        // time-out is dropped.
        if (gatt != bluetoothGatt || lastState != LastState.CONNECT_CONNECTING) {
            return;
        }
        long time = SystemClock.elapsedRealtime() - discoverStartTime;
        // A failed discovery closes the GATT and counts as a failed attempt.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            if (bleCallback != null) {
                bleCallback.onGattError();
            }
            closeGatt();
            onConnectAttemptFailed(new OtherException("GATT discover services status " + status), status);
            return;
        }
        // This is the only place the link becomes CONNECTED, and operations are accepted from here
        // on.
        lastState = LastState.CONNECT_CONNECTED;
        // Cleared so that a later abnormal drop is not reported as active.
        isActiveDisconnect = false;
        // The owner hears first, then connectCallback ends the connect sequence, then bleCallback
        // receives its events.
        listener.onConnected(this);
        if (connectCallback != null) {
            connectCallback.onConnectSuccess(bleDevice, gatt, status);
            connectCallback.onConnectEnd();
        }
        if (bleCallback != null) {
            List<BluetoothGattService> services = gatt.getServices();
            bleCallback.onServicesDiscovered(getDeviceKey(), bleDevice.getName(), services);
            bleCallback.onServicesDiscovered(gatt, status, time);
            bleCallback.onServicesFound(getDeviceKey(), bleDevice.getName(), new ArrayList<Object>(services));
            bleCallback.onActiveChanged(getDeviceKey(), true);
            bleCallback.onGattReady();
            bleCallback.onReady();
        }
        // The largest MTU is asked for as soon as the link is up; its answer reaches the
        // listeners through onMtuChanged.
        if (isConnected()) {
            // Skipped when a callback above destroyed the link. After disconnect the state is
            // still CONNECTED, so the request queues and the drop later fails it.
            requestMtu(DEFAULT_MTU);
        }
    }

    private void handleMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        if (gatt != bluetoothGatt) {
            return;
        }
        log("onMtuChanged mtu=" + mtu + " status=" + status);
        long time = SystemClock.elapsedRealtime() - mtuStartTime;
        // Every MTU change is reported, but the queue advances only when an MtuOperation is
        // running.
        boolean ownRequest = current instanceof MtuOperation;
        if (ownRequest) {
            // current is cleared before the listeners run and the next request starts after them.
            // If a listener enqueues meanwhile, enqueue's own runNext starts the head of the
            // queue, and runPending then finds current set and does nothing.
            finishCurrentLater();
        }
        if (bleCallback != null) {
            bleCallback.onMtuChanged(gatt, mtu, time);
            bleCallback.onMtuChanged(gatt, status, mtu, time);
        }
        if (ownRequest) {
            runPending();
        }
    }

    /**
     * True between finishCurrentLater and the runPending that follows it.
     */
    private boolean pendingFinish = false;

    /** Marks the running operation done; the next one starts after the listeners have run. */
    private void finishCurrentLater() {
        mainHandler.removeCallbacks(operateTimeoutTask);
        current = null;
        pendingFinish = true;
    }

    private void runPending() {
        // Starts the next request only when finishCurrentLater ran and nothing has cleared the
        // flag since.
        if (pendingFinish) {
            pendingFinish = false;
            runNext();
        }
    }

    private void handleCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        // Only a running write for the same characteristic UUID accepts the event; others, such as
        // those for a timed-out write, are dropped.
        if (gatt != bluetoothGatt || !(current instanceof WriteOperation)) {
            return;
        }
        WriteOperation operation = (WriteOperation) current;
        if (!operation.characteristic.equals(characteristic.getUuid())) {
            return;
        }
        // written returns true when the write is over, by success on the last packet or by
        // failure. Otherwise the next packet is already sent and its timer restarted.
        if (operation.written(status)) {
            finishCurrent();
        }
    }

    private void handleCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
        if (gatt != bluetoothGatt || !(current instanceof ReadOperation)) {
            return;
        }
        ReadOperation operation = (ReadOperation) current;
        if (!operation.characteristic.equals(characteristic.getUuid())) {
            return;
        }
        // Cleared before done, so a read or write enqueued from the read callback is queued
        // normally; runPending then starts the next request if none has started yet.
        finishCurrentLater();
        operation.done(value, status);
        runPending();
    }

    private void handleDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        if (gatt != bluetoothGatt || !(current instanceof NotifyOperation)) {
            return;
        }
        NotifyOperation operation = (NotifyOperation) current;
        if (descriptor.getCharacteristic() == null
                || !operation.characteristic.equals(descriptor.getCharacteristic().getUuid())) {
            return;
        }
        finishCurrentLater();
        // After a failed descriptor write the registration is dropped, so no values reach the
        // callback told of the failure.
        if (status != BluetoothGatt.GATT_SUCCESS) {
            notifyCallbacks.remove(operation.characteristic);
        }
        operation.done(status);
        runPending();
    }

    /**
     * bleCallback gets values from every characteristic of this link, decoded with the platform
     * default charset. The per-characteristic callback gets the raw bytes only when it is
     * registered.
     */
    private void handleCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
        if (gatt != bluetoothGatt) {
            return;
        }
        BleNotifyCallback callback = notifyCallbacks.get(characteristic.getUuid());
        if (bleCallback != null) {
            bleCallback.onDataReceived(getDeviceKey(), value == null ? null : new String(value));
        }
        if (callback != null) {
            callback.onCharacteristicChanged(value);
        }
    }

    /**
     * Runs on Android's binder threads, and each method only posts to the main thread, so all
     * state changes happen there in event order.
     */
    private final BluetoothGattCallback coreGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            mainHandler.post(() -> handleConnectionStateChange(gatt, status, newState));
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            mainHandler.post(() -> handleServicesDiscovered(gatt, status));
        }

        @Override
        public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
            mainHandler.post(() -> handleMtuChanged(gatt, mtu, status));
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            mainHandler.post(() -> handleCharacteristicWrite(gatt, characteristic, status));
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            // The bytes are copied before posting, so a later event that updates the shared
            // characteristic object cannot change what the handler receives.
            byte[] copy = value == null ? null : value.clone();
            mainHandler.post(() -> handleCharacteristicRead(gatt, characteristic, copy, status));
        }

        // The form used by Android versions before 13, where the value is read from the
        // characteristic object.
        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            byte[] value = characteristic.getValue();
            byte[] copy = value == null ? null : value.clone();
            mainHandler.post(() -> handleCharacteristicRead(gatt, characteristic, copy, status));
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
            byte[] copy = value == null ? null : value.clone();
            mainHandler.post(() -> handleCharacteristicChanged(gatt, characteristic, copy));
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            byte[] value = characteristic.getValue();
            byte[] copy = value == null ? null : value.clone();
            mainHandler.post(() -> handleCharacteristicChanged(gatt, characteristic, copy));
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            mainHandler.post(() -> handleDescriptorWrite(gatt, descriptor, status));
        }

        @Override
        public void onServiceChanged(BluetoothGatt gatt) {
            mainHandler.post(() -> {
                // Forwarded only while this gatt is current; services are not discovered again
                // here.
                if (gatt == bluetoothGatt && connectCallback != null) {
                    connectCallback.onServiceChanged();
                }
            });
        }
    };

    private void log(String message) {
        // All logging of this class goes through the owner's listener.
        listener.log(message);
    }
}
