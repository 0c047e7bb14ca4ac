// Stand-in for the scale maker's SDK (aicare iweightlibrary): one weight frame.
package aicare.net.cn.iweightlibrary.entity;

/** cmdType 1 = weighing (value still changing), 2 = stable weight. Weight in kg, temp in degrees C. */
public class WeiData {
    private int cmdType;
    private float weight;
    private float temp;

    public WeiData() {
    }

    public WeiData(int cmdType, float weight, float temp) {
        this.cmdType = cmdType;
        this.weight = weight;
        this.temp = temp;
    }

    public int getCmdType() { return cmdType; }
    public float getWeight() { return weight; }
    public float getTemp() { return temp; }
    public void setTemp(float temp) { this.temp = temp; }

    @Override
    public String toString() {
        return "WeiData{cmdType=" + cmdType + ", weight=" + weight + ", temp=" + temp + "}";
    }
}
