// Stand-in for the scale maker's SDK (aicare iweightlibrary): a broadcast seen while scanning.
package aicare.net.cn.iweightlibrary.entity;

/** One advertisement of a scale; specificData holds the bytes AicareBleConfig reads. */
public class BroadData {
    private String address;
    private String name;
    private int rssi;
    private int deviceType;
    private byte[] specificData;

    public BroadData() {
    }

    public BroadData(String address, String name, int rssi, int deviceType, byte[] specificData) {
        this.address = address;
        this.name = name;
        this.rssi = rssi;
        this.deviceType = deviceType;
        this.specificData = specificData;
    }

    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getRssi() { return rssi; }
    public void setRssi(int rssi) { this.rssi = rssi; }
    public int getDeviceType() { return deviceType; }
    public void setDeviceType(int deviceType) { this.deviceType = deviceType; }
    public byte[] getSpecificData() { return specificData; }
    public void setSpecificData(byte[] specificData) { this.specificData = specificData; }

    @Override
    public String toString() {
        return "BroadData{address=" + address + ", name=" + name + ", deviceType=" + deviceType + "}";
    }
}
