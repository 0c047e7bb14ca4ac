/*
 * Static conversions used around scale data and users. The methods look up users and devices,
 * convert weights between kg and display units, and turn the library's scale records into app
 * data. They move user lists to and from the server's JSON. confirmData files incoming
 * measurements under the user whose latest weight is nearest to each one, using the DAO.
 */
package com.raltazo.iweight.utils;

import android.content.Context;
import android.text.TextUtils;

import com.raltazo.iweight.R;
import com.raltazo.iweight.dao.UserInfosSQLiteDAO;
import com.raltazo.iweight.entity.CustomDeviceData;
import com.raltazo.iweight.entity.UserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import aicare.net.cn.iweightlibrary.entity.BM09Data;
import aicare.net.cn.iweightlibrary.entity.BM15Data;
import aicare.net.cn.iweightlibrary.entity.BroadData;
import aicare.net.cn.iweightlibrary.entity.FatData;
import aicare.net.cn.iweightlibrary.entity.User;
import aicare.net.cn.iweightlibrary.entity.WeiData;

/** Conversions between the scale's, the database's and the server's forms of users and data. */
public class DataUtils {
    /** Users younger than this weigh in baby mode. */
    public static final int BABY_AGE = 3;
    /** A stored record belongs to a user whose last weight is within this many kg. */
    public static final float MATCH_KG = 3f;
    /** kg per unit: 0 kg, 1 lb, 2 st, 3 jin. */
    private static final float[] KG_PER_UNIT = {1f, 0.45359237f, 6.35029318f, 0.5f};

    /**
     * Returns the first user with that name, or null. A null name matches a user whose name is
     * also null, and a null list gives null.
     */
    public static UserInfo getUserByName(String name, List<UserInfo> list) {
        if (list == null) return null;
        for (UserInfo user : list) {
            if (TextUtils.equals(name, user.getName())) return user;
        }
        return null;
    }

    /**
     * Age 2 counts as a baby and age 3 does not; a null user is never a baby.
     */
    public static boolean isBaby(UserInfo user) {
        return user != null && user.getAge() < BABY_AGE;
    }

    /**
     * The input " 0, 1,x,4" becomes [0, 1, 4]: spaces are trimmed and pieces that do not parse are
     * dropped, not reported.
     */
    public static List<Integer> str2list(String str) {
        List<Integer> list = new ArrayList<>();
        if (TextUtils.isEmpty(str)) return list;
        for (String s : str.split(",")) {
            try {
                list.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return list;
    }

    /**
     * This is the reverse of str2list: [0, 1, 4] becomes "0,1,4", and a null list becomes "".
     */
    public static String list2str(List<Integer> list) {
        return list == null ? "" : TextUtils.join(",", list);
    }

    /**
     * Only the command type, weight and temperature are carried over to the weight record.
     */
    public static WeiData bm09Data2WeightData(BM09Data data) {
        return data == null ? null : new WeiData(data.getCmdType(), data.getWeight(), data.getTemp());
    }

    public static WeiData bm15Data2WeightData(BM15Data data) {
        // A BM15Data is handed to the BM09 converter, so the same three fields are copied.
        return bm09Data2WeightData(data);
    }

    /**
     * Copies address, name, type and specific data from the broadcast and adds the account email.
     */
    public static CustomDeviceData broadData2DeviceData(BroadData broadData, String email, boolean bound) {
        CustomDeviceData device = new CustomDeviceData();
        device.setAddress(broadData.getAddress());
        device.setName(broadData.getName());
        device.setDeviceType(broadData.getDeviceType());
        device.setSpecificData(broadData.getSpecificData());
        device.setEmail(email);
        return device;
    }

    /**
     * Addresses are compared without case, entries with a null address are skipped, and -1 means
     * not found or a null list.
     */
    public static int getDeviceIndex(List<CustomDeviceData> list, String address) {
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getAddress() != null && list.get(i).getAddress().equalsIgnoreCase(address)) return i;
        }
        return -1;
    }

    /**
     * The weight is multiplied by the kg-per-unit factor and rounded to 0.01; for example, 150 in
     * unit 1 (lb) gives 68.0388…, which becomes 68.04. An unknown unit is treated as kg.
     */
    public static float getKgWeight(FatData data) {
        int unit = data.getUnit();
        float kg = data.getWeight() * (unit >= 0 && unit < KG_PER_UNIT.length ? KG_PER_UNIT[unit] : 1f);
        return Math.round(kg * 100) / 100f;
    }

    /** A kg weight in the given unit (0 kg, 1 lb, 2 st, 3 jin), to 0.1. */
    public static float kg2Unit(float kg, int unit) {
        // This divides by the same factor and rounds to 0.1; for example, 68.04 kg becomes 150.0
        // in unit 1 and 10.7 in unit 2 (st).
        float value = kg / (unit >= 0 && unit < KG_PER_UNIT.length ? KG_PER_UNIT[unit] : 1f);
        return Math.round(value * 10) / 10f;
    }

    /**
     * Gives each stored record to the user whose latest weight is closest to it, within MATCH_KG
     * (a tie gives none), stores it for that user and takes it out of records. The records left
     * over are for the user to assign. Returns how many were stored.
     */
    public static int confirmData(List<UserInfo> users, List<FatData> records, UserInfosSQLiteDAO dao) {
        int stored = 0;
        // The explicit iterator lets matched records be removed from the caller's list during the
        // loop.
        for (Iterator<FatData> it = records.iterator(); it.hasNext(); ) {
            FatData record = it.next();
            float kg = getKgWeight(record);
            UserInfo best = null;
            float bestDiff = Float.MAX_VALUE;
            boolean tie = false;
            for (UserInfo user : users) {
                // Users with no stored weight, or a weight of 0 or less, cannot be matched.
                if (user.getFatData() == null || user.getFatData().getWeight() <= 0) continue;
                float diff = Math.abs(getKgWeight(user.getFatData()) - kg);
                if (diff > MATCH_KG) continue;
                // A smaller difference replaces the best match and clears any tie. An equal
                // difference marks a tie, which only a later, closer user can clear.
                if (diff < bestDiff) {
                    best = user;
                    bestDiff = diff;
                    tie = false;
                } else if (diff == bestDiff) {
                    tie = true;
                }
            }
            // For example, users at 60.0 and 62.0 kg with a record of 61.0 tie at 1.0 and the
            // record stays. A third user at 61.5 would win at 0.5.
            if (best != null && !tie) {
                dao.addData(best.getDataTableName(), record);
                // The user's latest weight is read back from the table, so the following records
                // are compared against the newly stored one.
                best.setFatData(dao.getLatestData(best.getDataTableName()));
                it.remove();
                stored++;
            }
        }
        return stored;
    }

    public static User userInfo2User(UserInfo info) {
        // Users without a positive weight are sent as 0 kg; any other weight is converted to kg
        // first.
        float kg = info.getFatData() == null || info.getFatData().getWeight() <= 0 ? 0f : getKgWeight(info.getFatData());
        // The library User takes number, sex, age, height and weight in kg, in this order.
        return new User(info.getNumber(), info.getSex(), info.getAge(), info.getHeight(), kg);
    }

    public static List<User> userInfoList2UserList(List<UserInfo> list) {
        List<User> users = new ArrayList<>();
        for (UserInfo info : list) users.add(userInfo2User(info));
        return users;
    }

    /** The server's user list: a JSON array, or an object holding it under "list" or "data". */
    public static List<UserInfo> getUserList(String json, String email) {
        List<UserInfo> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) return list;
        try {
            String text = json.trim();
            JSONArray array;
            // The first non-blank character decides the form: '[' means a bare array, and anything
            // else is parsed as an object.
            if (text.startsWith("[")) {
                array = new JSONArray(text);
            } else {
                JSONObject object = new JSONObject(text);
                // A "list" key that does not hold an array throws and ends the parse. A missing
                // "data" array gives null and an empty result.
                array = object.has("list") ? object.getJSONArray("list") : object.optJSONArray("data");
            }
            for (int i = 0; array != null && i < array.length(); i++) {
                JSONObject o = array.getJSONObject(i);
                UserInfo user = new UserInfo();
                user.setEmail(email);
                user.setName(o.optString("username"));
                user.setNumber(o.optInt("number"));
                // A missing sex defaults to 1, and other missing numbers default to 0. A missing
                // birthday or push id stays null.
                user.setSex(o.optInt("sex", 1));
                user.setAge(o.optInt("age"));
                user.setHeight(o.optInt("height"));
                user.setWeiUnit(o.optInt("weightunit"));
                user.setTargetWeight((float) o.optDouble("targetweight", 0));
                user.setBirthday(o.optString("birthday", null));
                user.setPushUserId(o.optString(StringConstant.Push_userid, null));
                list.add(user);
            }
        } catch (JSONException e) {
            L.e("DataUtils", "user list: " + e);
        }
        return list;
    }

    /**
     * Writes the same keys that getUserList reads, except the email.
     */
    public static String getUserListStr(List<UserInfo> list) {
        JSONArray array = new JSONArray();
        try {
            for (UserInfo u : list) {
                JSONObject o = new JSONObject();
                o.put("username", u.getName());
                o.put("number", u.getNumber());
                o.put("sex", u.getSex());
                o.put("age", u.getAge());
                o.put("height", u.getHeight());
                o.put("weightunit", u.getWeiUnit());
                o.put("targetweight", u.getTargetWeight());
                // org.json removes a key that is put with a null value, so a null birthday or push
                // id is left out of the object.
                o.put("birthday", u.getBirthday());
                o.put(StringConstant.Push_userid, u.getPushUserId());
                array.put(o);
            }
        } catch (JSONException e) {
            L.e("DataUtils", "user list: " + e);
        }
        return array.toString();
    }

    /** kg in the given unit with the unit's name, e.g. "60.0 kg". */
    public static String weightText(Context context, float kg, int unit) {
        // An out-of-range unit falls back to 0 (kg), for both the conversion and the unit name.
        unit = unit >= 0 && unit < KG_PER_UNIT.length ? unit : 0;
        // For example, 68.04 kg in unit 1 gives "150.0 " followed by the second entry of
        // users_units.
        return kg2Unit(kg, unit) + " " + context.getResources().getStringArray(R.array.users_units)[unit];
    }

    /** A measurement taken now, its weight in the given unit. */
    public static FatData newFatData(float weight, int unit) {
        // One Date feeds both strings, so the date and time describe the same moment. Locale.US
        // keeps the digits ASCII.
        Date now = new Date();
        return new FatData(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now),
                new SimpleDateFormat("HH:mm:ss", Locale.US).format(now), weight, unit);
    }
}
