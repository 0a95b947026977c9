/*
 * Progress callbacks that WatermarkSaver posts through its handler.
 */
package app.watermark;

public interface SaveCallback {
    void onStart();

    void onSuccess();

    void onFailure();
}
