/*
 * Receives the three ways a share can end: success, error or cancel.
 */
package com.alsania.ui.w.callback;

public interface ShareResultListener {

    void onSuccess();

    void onError();

    void onCancel();

}
