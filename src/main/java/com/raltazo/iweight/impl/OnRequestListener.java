/*
 * Reports a request's success with an int code, or its failure.
 */
package com.raltazo.iweight.impl;

public interface OnRequestListener {
    void onRequestSuccess(int code);

    void onRequestError();
}
