// Stand-in for Google Fit's com.google.android.gms.fitness.data.DataPoint.
package com.google.android.gms.fitness.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class DataPoint {
    private final Map<Field, Value> values = new HashMap<>();

    public static Builder builder(DataSource source) {
        return new Builder();
    }

    public Value getValue(Field field) {
        return values.get(field);
    }

    public static final class Builder {
        private final DataPoint point = new DataPoint();

        public Builder setField(Field field, float value) {
            point.values.put(field, new Value(value));
            return this;
        }

        /**
         * Ignores the time, which Google Fit keeps with each point.
         */
        public Builder setTimestamp(long timestamp, TimeUnit unit) {
            return this;
        }

        public DataPoint build() {
            return point;
        }
    }
}
