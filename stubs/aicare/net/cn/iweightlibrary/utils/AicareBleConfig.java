// Stand-in for the scale maker's SDK (aicare iweightlibrary): reads readings out of broadcast bytes.
package aicare.net.cn.iweightlibrary.utils;

import aicare.net.cn.iweightlibrary.entity.BM09Data;
import aicare.net.cn.iweightlibrary.entity.BM15Data;
import aicare.net.cn.iweightlibrary.entity.WeiData;

/**
 * Layout of BroadData.getSpecificData() in this stand-in (big-endian, at least 8 bytes):
 * [0] cmdType (1 weighing, 2 stable); [1-2] weight in 0.01 kg, unsigned; [3] unit type
 * (2/5 lb, 3/6 st, else kg); [4-5] temperature in 0.1 degree C, signed; [6-7] did, unsigned.
 * Shorter data gives null. ScaleSimulator.specificData builds such bytes.
 */
public class AicareBleConfig {
    public static final int DATA_LENGTH = 8;

    public static WeiData getWeightData(byte[] b) {
        if (b == null || b.length < DATA_LENGTH) return null;
        return new WeiData(b[0] & 0xFF, weight(b), temp(b));
    }

    public static BM09Data getBm09Data(String address, byte[] b) {
        if (b == null || b.length < DATA_LENGTH) return null;
        return new BM09Data(address, b[0] & 0xFF, weight(b), b[3] & 0xFF, temp(b));
    }

    public static BM15Data getBm15Data(String address, byte[] b) {
        if (b == null || b.length < DATA_LENGTH) return null;
        return new BM15Data(address, b[0] & 0xFF, weight(b), b[3] & 0xFF, temp(b), ((b[6] & 0xFF) << 8) | (b[7] & 0xFF));
    }

    private static float weight(byte[] b) {
        return (((b[1] & 0xFF) << 8) | (b[2] & 0xFF)) / 100f;
    }

    private static float temp(byte[] b) {
        return (short) (((b[4] & 0xFF) << 8) | (b[5] & 0xFF)) / 10f;
    }
}
