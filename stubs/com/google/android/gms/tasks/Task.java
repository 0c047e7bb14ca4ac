// Stand-in for Google Play services' Task (com.google.android.gms.tasks.Task): an already finished
// call whose success listeners run on the main thread.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;
    private final boolean success;

    public Task(T result, boolean success) {
        this.result = result;
        this.success = success;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (success) new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(result));
        return this;
    }
}
