/*
 * Receives the outcomes of the one-tap bind flow: verification, the bind token, errors, switching
 * to another method and cancel.
 */
package com.alsania.ui.w.callback;

public interface BindCallback {
    void onVerifyPassed();
    void onVerifyFailed(String msg);
    void onBindSuccess(String bindToken);
    void onBindError(String msg);
    void onOtherBindType();
    void onBindCancel();
}
