// Stand-in for Google Fit's com.google.android.gms.fitness.HistoryClient.
package com.google.android.gms.fitness;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.tasks.Task;

import java.util.Collections;
import java.util.ArrayList;

public class HistoryClient {
    private final GoogleSignInAccount account;

    HistoryClient(GoogleSignInAccount account) {
        this.account = account;
    }

    public Task<Void> insertData(DataSet dataSet) {
        // Points of other types are dropped yet reported as success; Google Fit would store them.
        if (dataSet.getDataType() == DataType.TYPE_WEIGHT) {
            for (DataPoint point : dataSet.getDataPoints()) {
                Fitness.weights.computeIfAbsent(account.getEmail(), k -> Collections.synchronizedList(new ArrayList<>()))
                        .add(point.getValue(Field.FIELD_WEIGHT).asFloat());
            }
        }
        return new Task<>(null, true);
    }
}
