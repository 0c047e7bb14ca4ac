// Stand-in for the scale maker's SDK (aicare iweightlibrary): a user profile as sent to the scale.
package aicare.net.cn.iweightlibrary.entity;

/** id = the user's number on the scale; sex 1 male, 2 female; height in cm; weight in kg. */
public class User {
    private int id;
    private int sex;
    private int age;
    private int height;
    private float weight;

    public User(int id, int sex, int age, int height, float weight) {
        this.id = id;
        this.sex = sex;
        this.age = age;
        this.height = height;
        this.weight = weight;
    }

    public int getId() { return id; }
    public int getSex() { return sex; }
    public int getAge() { return age; }
    public int getHeight() { return height; }
    public float getWeight() { return weight; }

    @Override
    public String toString() {
        return "User{id=" + id + ", sex=" + sex + ", age=" + age + ", height=" + height + ", weight=" + weight + "}";
    }
}
