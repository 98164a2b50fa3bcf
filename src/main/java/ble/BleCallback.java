package ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattService;

import java.util.List;

/**
 * Link-level events of the BLE client: Bluetooth on/off, GATT connection state, services, MTU,
 * writes, notifications and log lines. Every method has an empty default, so a listener overrides
 * only what it needs. Several events are reported under more than one name (the GO2, GO and
 * customised managers each listen under their own); BleManager/BleBluetooth call all of them.
 */
public interface BleCallback {

    // ---- Bluetooth adapter ----

    /** The adapter was switched on. */
    default void onBluetoothOn() {
    }

    /** The adapter was switched off. */
    default void onBluetoothOff() {
    }

    /** Same as onBluetoothOn. */
    default void onOpen() {
    }

    /** Same as onBluetoothOff. */
    default void onClose() {
    }

    // ---- scanning ----

    /** Every scan result, whether it matched the scan rule or not. */
    default void onScanRecord(String address, String name, boolean matched, long time, int rssi) {
    }

    /** The scan ended (timeout or cancel). */
    default void onScanStopped() {
    }

    // ---- connection ----

    default void onConnectionStateChange(BluetoothGatt gatt, int status, int newState, long time) {
    }

    default void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
    }

    /** Same as onConnectionStateChange(gatt, status, newState, time). */
    default void onConnectionUpdated(BluetoothGatt gatt, int status, int newState, long time) {
    }

    /** The connect attempt did not complete within the connect time-out. */
    default void onConnectTimeout() {
    }

    /** A failed connect is tried again. */
    default void onReconnect() {
    }

    /** The link was dropped without a disconnect call (out of range, glasses off, Bluetooth off). */
    default void onAbnormalDisconnect(String message) {
    }

    /** The link was dropped by a disconnect call. */
    default void onActiveDisconnect(String address, boolean success) {
    }

    /** Client registration failed (GATT status 257) or discovery failed. */
    default void onGattError() {
    }

    /** The GATT client was closed. */
    default void onGattClosed() {
    }

    /** Whether the device is the one in use changed. */
    default void onActiveChanged(String address, boolean isActive) {
    }

    /** A connected device reported another name. */
    default void onDeviceNameChanged(String address, String name) {
    }

    // ---- services ----

    default void onServicesDiscovered(String address, String name, List<BluetoothGattService> services) {
    }

    /** time: the discovery's duration in ms. */
    default void onServicesDiscovered(BluetoothGatt gatt, int status, long time) {
    }

    /** Same as onServicesDiscovered(address, name, services). */
    default void onServicesFound(String address, String name, List<Object> services) {
    }

    /** Services are discovered and the link can carry data. */
    default void onGattReady() {
    }

    /** Same as onGattReady. */
    default void onReady() {
    }

    // ---- MTU ----

    /** time: how long the MTU exchange took, in ms. */
    default void onMtuChanged(BluetoothGatt gatt, int mtu, long time) {
    }

    default void onMtuChanged(BluetoothGatt gatt, int status, int mtu, long time) {
    }

    // ---- data ----

    /** One packet of a write was sent: current of total packets. */
    default void onCharacteristicWrite(BluetoothGatt gatt, int current, int total) {
    }

    /** A write got no answer within the operate time-out. */
    default void onWriteDataTimeout() {
    }

    /** time: how long the read took, in ms. */
    default void onCharacteristicRead(BluetoothGatt gatt, int status, int time) {
    }

    /** Notifications were switched on for a characteristic. */
    default void onNotifyEnabled() {
    }

    /** Notifications for characteristic uuid were switched on (success) or not. */
    default void onNotify(String uuid, boolean success) {
    }

    /** A notification arrived: address and its payload as text. */
    default void onDataReceived(String address, String data) {
    }

    /** No operation is queued or running on the link. */
    default void onIdle() {
    }

    // ---- other ----

    default void onEvent(String type, String message, boolean isUser, long time, int code) {
    }

    default void onError(String errorCode, String message) {
    }

    default void onBatchResult(String requestId, String resultToken, List<?> results) {
    }

    default void onReset() {
    }

    default void onCancel() {
    }

    /** A log line of the client (when logging is on). */
    default void onMessage(String message) {
    }

    /** Same as onMessage. */
    default void logMessage(String message) {
    }
}
