/*
 * Reports, as a single flag, whether deleting a user succeeded.
 */
package com.raltazo.iweight.impl;

public interface OnDeleteUserListener {
    void onDeleteState(boolean isSuccess);
}
