// Stand-in for the scale maker's SDK (aicare iweightlibrary): the scale's decimal places per unit.
package aicare.net.cn.iweightlibrary.entity;

public class DecInfo {
    private int kgDecimal;
    private int lbDecimal;
    private int stDecimal;

    public DecInfo(int kgDecimal, int lbDecimal, int stDecimal) {
        this.kgDecimal = kgDecimal;
        this.lbDecimal = lbDecimal;
        this.stDecimal = stDecimal;
    }


    @Override
    public String toString() {
        return "DecInfo{kg=" + kgDecimal + ", lb=" + lbDecimal + ", st=" + stDecimal + "}";
    }
}
