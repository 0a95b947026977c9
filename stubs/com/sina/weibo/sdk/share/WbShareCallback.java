// Stand-in for the Weibo SDK (vendor, not on Maven Central): told how a share ended.
package com.sina.weibo.sdk.share;

import com.sina.weibo.sdk.common.UiError;

public interface WbShareCallback {
    void onComplete();

    void onError(UiError error);

    void onCancel();
}
