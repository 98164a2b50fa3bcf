/*
 * Holds one Bluetooth LE scan result (the remote device, its raw scan record bytes, signal
 * strength and a nanosecond timestamp) and lets it pass between components as a Parcelable.
 * writeToParcel and the Parcel constructor, reached through CREATOR, must handle the four fields
 * in the same order: device, scan record, RSSI, timestamp. The name and address getters read
 * through the stored device and return null when it is absent.
 */
package com.lorlania.inmoblemodule.data;

import android.bluetooth.BluetoothDevice;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;

public class BleDevice implements Parcelable {

    public BluetoothDevice mDevice;
    public byte[] mScanRecord;
    public int mRssi;
    public long mTimestampNanos;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long timestampNanos) {
        this.mDevice = device;
        this.mScanRecord = scanRecord;
        this.mRssi = rssi;
        this.mTimestampNanos = timestampNanos;
    }

    public BleDevice(Parcel in) {
        // Reads back in the order writeToParcel wrote; a field added on one side must be added at
        // the same position on the other.
        mDevice = in.readParcelable(BluetoothDevice.class.getClassLoader());
        mScanRecord = in.createByteArray();
        mRssi = in.readInt();
        mTimestampNanos = in.readLong();
    }

    public static final Creator<BleDevice> CREATOR = new Creator<BleDevice>() {
        @Override
        public BleDevice createFromParcel(Parcel in) {
            return new BleDevice(in);
        }

        @Override
        public BleDevice[] newArray(int size) {
            return new BleDevice[size];
        }
    };

    public BluetoothDevice getDevice() {
        return mDevice;
    }


    /**
     * Returns null rather than throwing when no device was stored.
     */
    public String getAddress() {
        if (mDevice != null)
            return mDevice.getAddress();
        return null;
    }

    /**
     * The device's MAC address; the same value as getAddress.
     */
    public String getMac() {
        return getAddress();
    }

    public String getName() {
        if (mDevice != null)
            return mDevice.getName();
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mDevice, flags);
        dest.writeByteArray(mScanRecord);
        dest.writeInt(mRssi);
        dest.writeLong(mTimestampNanos);
    }

    public int getRssi() {
        return mRssi;
    }

    public byte[] getScanRecord() {
        // Returns the stored array itself, so a caller that changes it changes this object.
        return mScanRecord;
    }

    @Override
    public String toString() {
        return "BleDevice{" +
                "mDevice=" + mDevice +
                ", mScanRecord=" + Arrays.toString(mScanRecord) +
                ", mRssi=" + mRssi +
                ", mTimestampNanos=" + mTimestampNanos +
                '}';
    }
}
