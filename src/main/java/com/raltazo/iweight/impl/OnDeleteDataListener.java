/*
 * Reports whether deleting the data at a list position succeeded.
 */
package com.raltazo.iweight.impl;

public interface OnDeleteDataListener {
    void onDeleteState(boolean isSuccess, int position);
}
