package app.net;

/**
 * Hears one HttpRequest: result is what the request's ResponseParser made of the answer (of "fail"
 * when no answer came).
 */
public interface OnRequestFinishListener {
    void onRequestFinish(HttpRequest request, Object result);
}
