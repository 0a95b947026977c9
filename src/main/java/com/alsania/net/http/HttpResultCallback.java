/*
 * Turns HttpCallback into one onResult call, expecting the (Long length, InputStream) pair sent in
 * stream mode; errors report false, 0 and null.
 */
package com.alsania.net.http;

import java.io.InputStream;

public abstract class HttpResultCallback implements HttpCallback {
    public abstract void onResult(boolean success, long contentLength, InputStream inputStream);

    @Override
    public void onError(int code, Object... params) {
        onResult(false, 0, null);
    }

    @Override
    public void onSuccess(Object... params) {
        onResult(true, (Long) params[0], (InputStream) params[1]);
    }
}
