/*
 * Keeps users, body measurements and bound scales in one SQLite database through a single helper
 * shared across all instances. Users are unique per email and name; each user gets a random
 * data-table key on insert. All of the user's measurement rows carry that key in a shared
 * measurement table. Reading a user also loads that user's newest measurement, so user lists cost
 * one extra query per user. Null emails and names are stored and looked up as empty strings, so
 * writes and reads agree.
 */
package com.raltazo.iweight.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;
import com.raltazo.iweight.ui.base.MyApplication;
import com.raltazo.iweight.utils.StringConstant;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import aicare.net.cn.iweightlibrary.entity.FatData;

/**
 * Local store: an account's users (keyed by email and name), each user's measurements (keyed by
 * the user's dataTableName) and the account's bound scales.
 */
public class UserInfosSQLiteDAO {
    /**
     * The order of these names fixes the cursor indexes used in queryData: 0 is date, 6 weight, 7
     * unit, 19 temp. Reordering them would load the wrong fields.
     */
    private static final String[] FAT_COLUMNS = {"date", "time", "user_number", "sex", "age", "height", "weight",
            "unit", "bmi", "body_fat", "subcutaneous_fat", "visceral_fat", "water", "muscle", "bone", "protein",
            "bmr", "body_age", "impedance", "temp"};
    /**
     * One helper is shared by every instance, so all of them use the same open database.
     */
    private static Helper helper;
    private final SQLiteDatabase db;

    public UserInfosSQLiteDAO() {
        this(MyApplication.getInstance());
    }

    public UserInfosSQLiteDAO(Context context) {
        // Synchronized so that concurrent constructions build only one helper; the helper is
        // rebuilt when the application context differs from the one it was made with.
        synchronized (UserInfosSQLiteDAO.class) {
            Context app = context.getApplicationContext();
            if (helper == null || helper.context != app) helper = new Helper(app);
        }
        // Opens the database, or creates it through onCreate on first use.
        db = helper.getWritableDatabase();
    }

    private static class Helper extends SQLiteOpenHelper {
        final Context context;

        Helper(Context context) {
            super(context, "iweight_users.db", null, StringConstant.userDBVersion);
            this.context = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // unique(email, name) makes db.insert fail and return -1 when an account already has a
            // user with that name.
            db.execSQL("create table user (id integer primary key autoincrement, email text not null, name text not null,"
                    + " number integer, sex integer, age integer, height integer, wei_unit integer, target_weight real,"
                    + " birthday text, photo blob, data_table text, push_user_id text, unique(email, name))");
            // Every user's measurements share one table; data_table holds the user's key, so no
            // table is created per user.
            db.execSQL("create table measurement (id integer primary key autoincrement, data_table text not null,"
                    + " date text, time text, user_number integer, sex integer, age integer, height integer, weight real,"
                    + " unit integer, bmi real, body_fat real, subcutaneous_fat real, visceral_fat real, water real,"
                    + " muscle real, bone real, protein real, bmr real, body_age integer, impedance integer, temp real)");
            // unique(email, address) is the conflict that addDevice's replace relies on.
            db.execSQL("create table device (id integer primary key autoincrement, email text not null, address text not null,"
                    + " name text, custom_name text, device_type integer, unique(email, address))");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    // ---- users ----

    /** Stores a new user; a missing dataTableName and scale number (1-8) are assigned. Returns the row id, -1 if the name is taken. */
    public long addUser(UserInfo user) {
        if (TextUtils.isEmpty(user.getDataTableName())) {
            // The key is "t" followed by the UUID's 32 hex digits with the dashes removed.
            user.setDataTableName("t" + UUID.randomUUID().toString().replace("-", ""));
        }
        if (user.getNumber() <= 0) {
            // Picks the lowest positive number not yet used in the account, e.g. existing numbers
            // 1, 2 and 4 give 3. Nothing here caps the result.
            List<Integer> used = new ArrayList<>();
            for (UserInfo u : getUserList(user.getEmail())) used.add(u.getNumber());
            int n = 1;
            while (used.contains(n)) n++;
            user.setNumber(n);
        }
        // The generated key and number stay set on the passed object even when the insert fails.
        long id = db.insert("user", null, userValues(user));
        if (id != -1) user.setId(id);
        return id;
    }

    /** Updates the stored user with the same id (the name may change). */
    public int updateUser(UserInfo user) {
        // Matches on the row id, so the user must already have been stored or read; an id of 0
        // updates nothing. Returns the number of rows changed.
        return db.update("user", userValues(user), "id = ?", new String[]{String.valueOf(user.getId())});
    }

    /** Removes the user and all of the user's measurements. */
    public int deleteUser(String email, String name) {
        // Measurements are deleted before the user row, while the user's key is still known.
        // Returns 0 when no such user exists.
        UserInfo user = getUser(email, name);
        if (user == null) return 0;
        deleteAllData(user.getDataTableName());
        return db.delete("user", "id = ?", new String[]{String.valueOf(user.getId())});
    }

    public int updateWeightUnit(String email, int unit) {
        ContentValues values = new ContentValues();
        values.put("wei_unit", unit);
        // Sets the unit for every user of the account at once and returns how many rows changed.
        return db.update("user", values, "email = ?", new String[]{email == null ? "" : email});
    }

    /** The account's users in the order they were added, each with its latest measurement. */
    public List<UserInfo> getUserList(String email) {
        List<UserInfo> list = new ArrayList<>();
        // Ordering by the autoincrement id gives insertion order.
        try (Cursor c = db.rawQuery("select * from user where email = ? order by id", new String[]{email == null ? "" : email})) {
            while (c.moveToNext()) list.add(readUser(c));
        }
        return list;
    }

    public UserInfo getUser(String email, String name) {
        try (Cursor c = db.rawQuery("select * from user where email = ? and name = ?",
                new String[]{email == null ? "" : email, name == null ? "" : name})) {
            // The unique constraint allows at most one match; null when there is none.
            return c.moveToFirst() ? readUser(c) : null;
        }
    }

    /** The named user of the account for the share card; the account's first user when the name is unknown. */
    public UserInfo getCurrentUser(String userName, String email) {
        // Tries the named user, then the account's first user, and otherwise returns a new unsaved
        // UserInfo holding only the name and email, with id 0.
        UserInfo user = getUser(email, userName);
        if (user == null) {
            List<UserInfo> users = getUserList(email);
            if (!users.isEmpty()) user = users.get(0);
        }
        if (user == null) {
            user = new UserInfo();
            user.setName(userName);
            user.setEmail(email);
        }
        return user;
    }

    private ContentValues userValues(UserInfo u) {
        ContentValues v = new ContentValues();
        v.put("email", u.getEmail() == null ? "" : u.getEmail());
        v.put("name", u.getName() == null ? "" : u.getName());
        v.put("number", u.getNumber());
        v.put("sex", u.getSex());
        v.put("age", u.getAge());
        v.put("height", u.getHeight());
        v.put("wei_unit", u.getWeiUnit());
        v.put("target_weight", u.getTargetWeight());
        v.put("birthday", u.getBirthday());
        v.put("data_table", u.getDataTableName());
        v.put("push_user_id", u.getPushUserId());
        if (u.getPhoto() != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 has no effect; the bitmap is re-encoded on
            // every insert and update.
            u.getPhoto().compress(Bitmap.CompressFormat.PNG, 100, out);
            v.put("photo", out.toByteArray());
        } else {
            // A null photo writes NULL, so updating a user without a photo clears the stored one.
            v.putNull("photo");
        }
        return v;
    }

    private UserInfo readUser(Cursor c) {
        UserInfo u = new UserInfo();
        u.setId(c.getLong(c.getColumnIndexOrThrow("id")));
        u.setEmail(c.getString(c.getColumnIndexOrThrow("email")));
        u.setName(c.getString(c.getColumnIndexOrThrow("name")));
        u.setNumber(c.getInt(c.getColumnIndexOrThrow("number")));
        u.setSex(c.getInt(c.getColumnIndexOrThrow("sex")));
        u.setAge(c.getInt(c.getColumnIndexOrThrow("age")));
        u.setHeight(c.getInt(c.getColumnIndexOrThrow("height")));
        u.setWeiUnit(c.getInt(c.getColumnIndexOrThrow("wei_unit")));
        u.setTargetWeight(c.getFloat(c.getColumnIndexOrThrow("target_weight")));
        u.setBirthday(c.getString(c.getColumnIndexOrThrow("birthday")));
        u.setDataTableName(c.getString(c.getColumnIndexOrThrow("data_table")));
        u.setPushUserId(c.getString(c.getColumnIndexOrThrow("push_user_id")));
        byte[] photo = c.getBlob(c.getColumnIndexOrThrow("photo"));
        // decodeByteArray returns null for bytes it can't decode, which leaves the user without a
        // photo.
        if (photo != null) u.setPhoto(BitmapFactory.decodeByteArray(photo, 0, photo.length));
        // Costs one extra query per user read.
        u.setFatData(getLatestData(u.getDataTableName()));
        return u;
    }

    // ---- measurements ----

    public long addData(String dataTableName, FatData d) {
        ContentValues v = new ContentValues();
        v.put("data_table", dataTableName);
        v.put("date", d.getDate());
        v.put("time", d.getTime());
        // The scale's user id goes into the user_number column.
        v.put("user_number", d.getUserId());
        v.put("sex", d.getSex());
        v.put("age", d.getAge());
        v.put("height", d.getHeight());
        v.put("weight", d.getWeight());
        v.put("unit", d.getUnit());
        v.put("bmi", d.getBmi());
        v.put("body_fat", d.getBodyFat());
        v.put("subcutaneous_fat", d.getSubcutaneousFat());
        v.put("visceral_fat", d.getVisceralFat());
        v.put("water", d.getWater());
        v.put("muscle", d.getMuscle());
        v.put("bone", d.getBone());
        v.put("protein", d.getProtein());
        v.put("bmr", d.getBmr());
        v.put("body_age", d.getBodyAge());
        v.put("impedance", d.getImpedance());
        v.put("temp", d.getTemp());
        // Returns the new row id, or -1 when the insert fails.
        return db.insert("measurement", null, v);
    }

    public int deleteData(String dataTableName, String date, String time) {
        // Deletes every row of that user with the same date and time, which can be more than one.
        return db.delete("measurement", "data_table = ? and date = ? and time = ?",
                new String[]{dataTableName, date == null ? "" : date, time == null ? "" : time});
    }

    public int deleteAllData(String dataTableName) {
        return db.delete("measurement", "data_table = ?", new String[]{dataTableName == null ? "" : dataTableName});
    }

    /** The user's measurements, newest first. */
    public List<FatData> getDataList(String dataTableName) {
        return queryData(dataTableName, null);
    }

    /** The user's newest measurement, or null when there is none. */
    public FatData getLatestData(String dataTableName) {
        // A limit of "1" keeps only the first row of the newest-first order.
        List<FatData> list = queryData(dataTableName, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    private List<FatData> queryData(String dataTableName, String limit) {
        List<FatData> list = new ArrayList<>();
        try (Cursor c = db.query("measurement", FAT_COLUMNS, "data_table = ?",
                new String[]{dataTableName == null ? "" : dataTableName}, null, null, "date desc, time desc, id desc", limit)) {
            while (c.moveToNext()) {
                // The indexes follow FAT_COLUMNS: 0 date, 1 time, 6 weight, 7 unit.
                FatData d = new FatData(c.getString(0), c.getString(1), c.getFloat(6), c.getInt(7));
                d.setUserId(c.getInt(2));
                d.setSex(c.getInt(3));
                d.setAge(c.getInt(4));
                d.setHeight(c.getInt(5));
                d.setBmi(c.getFloat(8));
                d.setBodyFat(c.getFloat(9));
                d.setSubcutaneousFat(c.getFloat(10));
                d.setVisceralFat(c.getFloat(11));
                d.setWater(c.getFloat(12));
                d.setMuscle(c.getFloat(13));
                d.setBone(c.getFloat(14));
                d.setProtein(c.getFloat(15));
                d.setBmr(c.getFloat(16));
                d.setBodyAge(c.getInt(17));
                d.setImpedance(c.getInt(18));
                d.setTemp(c.getFloat(19));
                list.add(d);
            }
        }
        return list;
    }

    // ---- bound devices ----

    /** Binds (or renames) a scale for the device's email. */
    public long addDevice(CustomDeviceData device) {
        ContentValues v = new ContentValues();
        v.put("email", device.getEmail() == null ? "" : device.getEmail());
        v.put("address", device.getAddress());
        v.put("name", device.getName());
        v.put("custom_name", device.getCustomName());
        v.put("device_type", device.getDeviceType());
        // CONFLICT_REPLACE deletes the existing row for the same email and address and inserts a
        // new one with a new id, so renaming a scale moves it to the end of getDeviceList's order.
        // specificData is not stored.
        return db.insertWithOnConflict("device", null, v, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public int deleteDevice(String email, String address) {
        return db.delete("device", "email = ? and address = ?", new String[]{email == null ? "" : email, address});
    }

    public List<CustomDeviceData> getDeviceList(String email) {
        List<CustomDeviceData> list = new ArrayList<>();
        try (Cursor c = db.rawQuery("select address, name, custom_name, device_type from device where email = ? order by id",
                new String[]{email == null ? "" : email})) {
            while (c.moveToNext()) {
                CustomDeviceData d = new CustomDeviceData();
                // The email isn't selected from the table; it is copied from the argument.
                d.setEmail(email);
                d.setAddress(c.getString(0));
                d.setName(c.getString(1));
                d.setCustomName(c.getString(2));
                d.setDeviceType(c.getInt(3));
                list.add(d);
            }
        }
        return list;
    }
}
