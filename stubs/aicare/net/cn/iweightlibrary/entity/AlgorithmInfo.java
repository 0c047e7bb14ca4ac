// Stand-in for the scale maker's SDK (aicare iweightlibrary): the body-fat algorithm the scale uses.
package aicare.net.cn.iweightlibrary.entity;

public class AlgorithmInfo {
    private int algorithmId;

    public AlgorithmInfo(int algorithmId) {
        this.algorithmId = algorithmId;
    }

    public int getAlgorithmId() { return algorithmId; }

    @Override
    public String toString() {
        return "AlgorithmInfo{algorithmId=" + algorithmId + "}";
    }
}
