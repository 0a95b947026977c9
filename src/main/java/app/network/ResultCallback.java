/*
 * Single-method callback through which EmojiRepository hands each response map to its caller.
 */
package app.network;

import java.util.HashMap;

public interface ResultCallback {
    void callback(HashMap<Object, Object> data);
}
