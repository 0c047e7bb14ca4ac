// Stand-in for Google Fit's com.google.android.gms.fitness.data.Value.
package com.google.android.gms.fitness.data;

public final class Value {
    private final float value;

    Value(float value) {
        this.value = value;
    }

    /**
     * No format check here: asFloat always returns the stored float, unlike Google Fit, whose
     * Value.asFloat throws IllegalStateException when the value does not hold a float.
     */
    public float asFloat() {
        return value;
    }
}
