/*
 * Base class whose hooks all default to doing nothing. A caller subclasses it anonymously and
 * overrides only the hook its request delivers through, as EmojiRepository does once per request.
 */
package app.network;

import java.util.HashMap;

public class ResponseCallback {
    public void onSend(HashMap<Object, Object> data) {
    }

    public void onQuery(HashMap<Object, Object> data) {
    }

    public void onDelete(HashMap<Object, Object> data) {
    }

    public void onLoad(HashMap<Object, Object> data) {
    }

    public void onCollect(HashMap<Object, Object> data) {
    }

    public void onSubmit(HashMap<Object, Object> data) {
    }

    public void onUpdate(HashMap<Object, Object> data) {
    }

    public void onError(String message) {
    }

    public void onFetch(HashMap<Object, Object> data) {
    }
}
