/*
 * Turns each parsed answer or transport error into one onResponseFinish call with a numeric code,
 * a message and the response object. A code equal to SESSION_EXPIRED first tells the App instance,
 * then the subclass is still called.
 */
package com.taltatec.net;

import com.taltatec.App;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Hears one request: onResponseFinish(statuscode, message, answer) once, also on failure (code -1,
 * the error's text, an empty answer).
 */
public abstract class ResponseObserver implements Observer<BaseResponse> {
    /** The status code of an unknown or expired session. */
    public static final int SESSION_EXPIRED = -100;

    public abstract void onResponseFinish(int code, String msg, BaseResponse response);

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(BaseResponse response) {
        // A response without a result maps to code -1 and message "", the same code that onError
        // reports.
        int code = response.result == null ? -1 : response.result.statusCode();
        String msg = response.result == null || response.result.message == null ? "" : response.result.message;
        if (code == SESSION_EXPIRED) {
            App.getInstance().notifySessionExpired();
        }
        onResponseFinish(code, msg, response);
    }

    @Override
    public void onError(Throwable e) {
        BaseResponse response = new BaseResponse();
        response.result = new BaseResponse.Result();
        response.result.statuscode = "-1";
        // Falls back to toString when the throwable has no message, so an error such as a bare
        // IOException still yields text.
        response.result.message = e.getMessage() != null ? e.getMessage() : e.toString();
        onResponseFinish(-1, response.result.message, response);
    }

    @Override
    public void onComplete() {
    }
}
