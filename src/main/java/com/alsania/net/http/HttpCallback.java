/*
 * Receives the outcome of a network call: success values, or an error code with extra values.
 */
package com.alsania.net.http;

public interface HttpCallback {
    void onSuccess(Object... params);
    void onError(int code, Object... params);
}
