// Stand-in for Google Fit's com.google.android.gms.fitness.data.DataType.
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_WEIGHT = new DataType();
}
