/*
 * Describes one user of an account and travels between components as a Parcelable;
 * UserInfosSQLiteDAO maps it to and from the user table. The parcel constructor reads fields in
 * the exact order writeToParcel writes them, including the photo bitmap and the attached latest
 * measurement. Both sides must change together or every later field shifts. The attached
 * measurement is kept non-null by its default value, by the parcel fallback and by the setter, so
 * callers can read it without a null check.
 */
package com.raltazo.iweight.entity;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import aicare.net.cn.iweightlibrary.entity.FatData;

/**
 * A user of an account. sex 1 = male, 2 = female; height in cm; weiUnit 0 kg, 1 lb, 2 st, 3 jin;
 * targetWeight in kg; birthday "yyyy-MM-dd"; dataTableName keys the user's measurements;
 * number is the user's slot on the scale; pushUserId is the server's id of the user.
 */
public class UserInfo implements Parcelable {
    /**
     * The database row id; 0 until the user is stored or read.
     */
    private long id;
    private int number;
    private String name;
    private String email;
    /**
     * Defaults to 1 (male) when not set.
     */
    private int sex = 1;
    private int age;
    private int height;
    private int weiUnit;
    private Bitmap photo;
    private float targetWeight;
    private String dataTableName;
    private String birthday;
    private String pushUserId;
    private FatData fatData = new FatData();

    public UserInfo() {
    }

    protected UserInfo(Parcel in) {
        id = in.readLong();
        number = in.readInt();
        name = in.readString();
        email = in.readString();
        sex = in.readInt();
        age = in.readInt();
        height = in.readInt();
        weiUnit = in.readInt();
        // writeParcelable writes a null marker when there is no photo, so this can read back null.
        photo = in.readParcelable(Bitmap.class.getClassLoader());
        targetWeight = in.readFloat();
        dataTableName = in.readString();
        birthday = in.readString();
        pushUserId = in.readString();
        // A parcel written with a null measurement would give null here, so an empty FatData is
        // put in its place.
        fatData = in.readParcelable(FatData.class.getClassLoader());
        if (fatData == null) fatData = new FatData();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(number);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(height);
        dest.writeInt(weiUnit);
        dest.writeParcelable(photo, flags);
        dest.writeFloat(targetWeight);
        dest.writeString(dataTableName);
        dest.writeString(birthday);
        dest.writeString(pushUserId);
        dest.writeParcelable(fatData, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserInfo> CREATOR = new Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel in) {
            return new UserInfo(in);
        }

        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public int getNumber() { return number; }
    public void setNumber(int number) { this.number = number; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public int getWeiUnit() { return weiUnit; }
    public void setWeiUnit(int weiUnit) { this.weiUnit = weiUnit; }
    public Bitmap getPhoto() { return photo; }
    public void setPhoto(Bitmap photo) { this.photo = photo; }
    public float getTargetWeight() { return targetWeight; }
    public void setTargetWeight(float targetWeight) { this.targetWeight = targetWeight; }
    public String getDataTableName() { return dataTableName; }
    public void setDataTableName(String dataTableName) { this.dataTableName = dataTableName; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getPushUserId() { return pushUserId; }
    public void setPushUserId(String pushUserId) { this.pushUserId = pushUserId; }
    public FatData getFatData() { return fatData; }
    /**
     * Passing null stores an empty FatData instead.
     */
    public void setFatData(FatData fatData) { this.fatData = fatData == null ? new FatData() : fatData; }

    @Override
    public String toString() {
        // Leaves out the photo, birthday, target weight, keys and measurement.
        return "UserInfo{name=" + name + ", email=" + email + ", sex=" + sex + ", age=" + age
                + ", height=" + height + ", weiUnit=" + weiUnit + ", number=" + number + "}";
    }
}
