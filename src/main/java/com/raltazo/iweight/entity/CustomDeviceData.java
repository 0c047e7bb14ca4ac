/*
 * Holds one scale's address, names, account email, type and raw specific data, and carries them
 * between components as a Parcelable. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them, so both must change together.
 */
package com.raltazo.iweight.entity;

import android.os.Parcel;
import android.os.Parcelable;

/** A scale the account uses: bound (stored) or adopted from a broadcast. */
public class CustomDeviceData implements Parcelable {
    private String address;
    private String name;
    private String customName;
    private String email;
    private int deviceType;
    /**
     * Only carried in parcels; the device table has no column for it.
     */
    private byte[] specificData;

    public CustomDeviceData() {
    }

    protected CustomDeviceData(Parcel in) {
        address = in.readString();
        name = in.readString();
        customName = in.readString();
        email = in.readString();
        deviceType = in.readInt();
        // createByteArray restores null when a null array was written.
        specificData = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(address);
        dest.writeString(name);
        dest.writeString(customName);
        dest.writeString(email);
        dest.writeInt(deviceType);
        dest.writeByteArray(specificData);
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    /**
     * Android requires this static CREATOR field to rebuild instances from a parcel.
     */
    public static final Creator<CustomDeviceData> CREATOR = new Creator<CustomDeviceData>() {
        @Override
        public CustomDeviceData createFromParcel(Parcel in) {
            return new CustomDeviceData(in);
        }

        @Override
        public CustomDeviceData[] newArray(int size) {
            return new CustomDeviceData[size];
        }
    };

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCustomName() { return customName; }
    public void setCustomName(String customName) { this.customName = customName; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public byte[] getSpecificData() { return specificData; }
    public void setSpecificData(byte[] specificData) { this.specificData = specificData; }
}
