// Stand-in for the scale maker's SDK (aicare iweightlibrary): a reading carried in a type-9 broadcast.
package aicare.net.cn.iweightlibrary.entity;

/** Read by AicareBleConfig.getBm09Data; weight in kg, temp in degrees C. */
public class BM09Data {
    private String address;
    private int cmdType;
    private float weight;
    private int unitType;
    private float temp;

    public BM09Data(String address, int cmdType, float weight, int unitType, float temp) {
        this.address = address;
        this.cmdType = cmdType;
        this.weight = weight;
        this.unitType = unitType;
        this.temp = temp;
    }

    public String getAddress() { return address; }
    public int getCmdType() { return cmdType; }
    public float getWeight() { return weight; }
    public int getUnitType() { return unitType; }
    public float getTemp() { return temp; }

    @Override
    public String toString() {
        return "BM09Data{address=" + address + ", cmdType=" + cmdType + ", weight=" + weight + "}";
    }
}
