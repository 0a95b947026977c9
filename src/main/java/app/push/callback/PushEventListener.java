/*
 * Receives PushAspectRatio changes and integer push status codes during pushing.
 */
package app.push.callback;

import app.push.config.PushAspectRatio;

public interface PushEventListener {
    void onAspectRatioChanged(PushAspectRatio ratio);
    void onPushStatus(int status);

}
