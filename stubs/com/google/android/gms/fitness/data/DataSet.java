// Stand-in for Google Fit's com.google.android.gms.fitness.data.DataSet.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

public class DataSet {
    private final DataSource source;
    private final List<DataPoint> points = new ArrayList<>();

    private DataSet(DataSource source) {
        this.source = source;
    }

    public static Builder builder(DataSource source) {
        return new Builder(source);
    }

    public DataType getDataType() {
        return source.dataType;
    }

    public List<DataPoint> getDataPoints() {
        return points;
    }

    public static final class Builder {
        private final DataSet set;

        private Builder(DataSource source) {
            set = new DataSet(source);
        }

        /**
         * No check that the point matches this set's source, which Google Fit's builder makes.
         */
        public Builder add(DataPoint point) {
            set.points.add(point);
            return this;
        }

        public DataSet build() {
            return set;
        }
    }
}
