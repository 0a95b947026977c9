/*
 * Receives the parameter map BeautyPanel builds when its dialog is dismissed.
 */
package app.beauty;

import java.util.Map;

public interface ResultCallback {
    public void onResult(Map<String, Object> result);
}
