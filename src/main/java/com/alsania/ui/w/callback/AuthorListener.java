/*
 * Receives the stages of a third-party authorization: start, success with an AuthResult, a
 * message, cancel and error.
 */
package com.alsania.ui.w.callback;

import com.alsania.ui.w.model.AuthResult;

public interface AuthorListener {

    void onAuthorStart();

    void onAuthorSuccess(AuthResult authInfo);

    void onAuthorMessage(String message);

    void onCancel();

    void onError(String msg);

}
