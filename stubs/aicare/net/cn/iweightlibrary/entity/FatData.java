// Stand-in for the scale maker's SDK (aicare iweightlibrary): one finished measurement (live or stored on the scale).
package aicare.net.cn.iweightlibrary.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * weight is in the unit given by unit (0 kg, 1 lb, 2 st, 3 jin); percentages are 0-100; bmr in kcal;
 * date "yyyy-MM-dd", time "HH:mm:ss"; userId is the user's number on the scale.
 */
public class FatData implements Parcelable {
    private String date;
    private String time;
    private int userId;
    private int sex;
    private int age;
    private int height;
    private float weight;
    private int unit;
    private float bmi;
    private float bodyFat;
    private float subcutaneousFat;
    private float visceralFat;
    private float water;
    private float muscle;
    private float bone;
    private float protein;
    private float bmr;
    private int bodyAge;
    private int impedance;
    private float temp;

    public FatData() {
    }

    public FatData(String date, String time, float weight, int unit) {
        this.date = date;
        this.time = time;
        this.weight = weight;
        this.unit = unit;
    }

    protected FatData(Parcel in) {
        date = in.readString();
        time = in.readString();
        userId = in.readInt();
        sex = in.readInt();
        age = in.readInt();
        height = in.readInt();
        weight = in.readFloat();
        unit = in.readInt();
        bmi = in.readFloat();
        bodyFat = in.readFloat();
        subcutaneousFat = in.readFloat();
        visceralFat = in.readFloat();
        water = in.readFloat();
        muscle = in.readFloat();
        bone = in.readFloat();
        protein = in.readFloat();
        bmr = in.readFloat();
        bodyAge = in.readInt();
        impedance = in.readInt();
        temp = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(time);
        dest.writeInt(userId);
        dest.writeInt(sex);
        dest.writeInt(age);
        dest.writeInt(height);
        dest.writeFloat(weight);
        dest.writeInt(unit);
        dest.writeFloat(bmi);
        dest.writeFloat(bodyFat);
        dest.writeFloat(subcutaneousFat);
        dest.writeFloat(visceralFat);
        dest.writeFloat(water);
        dest.writeFloat(muscle);
        dest.writeFloat(bone);
        dest.writeFloat(protein);
        dest.writeFloat(bmr);
        dest.writeInt(bodyAge);
        dest.writeInt(impedance);
        dest.writeFloat(temp);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FatData> CREATOR = new Creator<FatData>() {
        @Override
        public FatData createFromParcel(Parcel in) {
            return new FatData(in);
        }

        @Override
        public FatData[] newArray(int size) {
            return new FatData[size];
        }
    };

    public String getDate() { return date; }
    public String getTime() { return time; }
    public int getUserId() { return userId; }
    public void setUserId(int userId) { this.userId = userId; }
    public int getSex() { return sex; }
    public void setSex(int sex) { this.sex = sex; }
    public int getAge() { return age; }
    public void setAge(int age) { this.age = age; }
    public int getHeight() { return height; }
    public void setHeight(int height) { this.height = height; }
    public float getWeight() { return weight; }
    public int getUnit() { return unit; }
    public float getBmi() { return bmi; }
    public void setBmi(float bmi) { this.bmi = bmi; }
    public float getBodyFat() { return bodyFat; }
    public void setBodyFat(float bodyFat) { this.bodyFat = bodyFat; }
    public float getSubcutaneousFat() { return subcutaneousFat; }
    public void setSubcutaneousFat(float subcutaneousFat) { this.subcutaneousFat = subcutaneousFat; }
    public float getVisceralFat() { return visceralFat; }
    public void setVisceralFat(float visceralFat) { this.visceralFat = visceralFat; }
    public float getWater() { return water; }
    public void setWater(float water) { this.water = water; }
    public float getMuscle() { return muscle; }
    public void setMuscle(float muscle) { this.muscle = muscle; }
    public float getBone() { return bone; }
    public void setBone(float bone) { this.bone = bone; }
    public float getProtein() { return protein; }
    public void setProtein(float protein) { this.protein = protein; }
    public float getBmr() { return bmr; }
    public void setBmr(float bmr) { this.bmr = bmr; }
    public int getBodyAge() { return bodyAge; }
    public void setBodyAge(int bodyAge) { this.bodyAge = bodyAge; }
    public int getImpedance() { return impedance; }
    public void setImpedance(int impedance) { this.impedance = impedance; }
    public float getTemp() { return temp; }
    public void setTemp(float temp) { this.temp = temp; }

    @Override
    public String toString() {
        return "FatData{" + date + " " + time + ", userId=" + userId + ", weight=" + weight + ", unit=" + unit
                + ", bmi=" + bmi + ", bodyFat=" + bodyFat + ", water=" + water + ", muscle=" + muscle
                + ", bone=" + bone + ", bmr=" + bmr + ", impedance=" + impedance + "}";
    }
}
