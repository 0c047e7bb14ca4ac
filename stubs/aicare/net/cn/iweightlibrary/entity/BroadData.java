// Stand-in for the scale maker's SDK (aicare iweightlibrary): a broadcast seen while scanning.
package aicare.net.cn.iweightlibrary.entity;

/** One advertisement of a scale; specificData holds the bytes AicareBleConfig reads. */
public class BroadData {
    private String address;
    private String name;
    private int deviceType;
    private byte[] specificData;

    public BroadData(String address, String name, int deviceType, byte[] specificData) {
        this.address = address;
        this.name = name;
        this.deviceType = deviceType;
        this.specificData = specificData;
    }

    public String getAddress() { return address; }
    public String getName() { return name; }
    public int getDeviceType() { return deviceType; }
    public byte[] getSpecificData() { return specificData; }

    @Override
    public String toString() {
        return "BroadData{address=" + address + ", name=" + name + ", deviceType=" + deviceType + "}";
    }
}
