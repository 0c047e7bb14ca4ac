// Stand-in for the scale maker's SDK (aicare iweightlibrary): a reading carried in a type-15 broadcast.
package aicare.net.cn.iweightlibrary.entity;

/** Read by AicareBleConfig.getBm15Data; weight in kg, temp in degrees C, did identifies the model. */
public class BM15Data extends BM09Data {
    private int did;

    public BM15Data(String address, int cmdType, float weight, int unitType, float temp, int did) {
        super(address, cmdType, weight, unitType, temp);
        this.did = did;
    }

    public int getDid() { return did; }

    @Override
    public String toString() {
        return "BM15Data{did=" + did + ", " + super.toString() + "}";
    }
}
