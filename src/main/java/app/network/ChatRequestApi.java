/*
 * Declares the chat network requests in callback style: each takes a ResponseCallback that
 * receives the outcome later, except isFollowing, which returns its boolean directly to the
 * caller. The batch query takes its ids as a JSONArray, and the other requests take ints and
 * strings.
 */
package app.network;

import org.json.JSONArray;

public interface ChatRequestApi {

    void sendGift(int genderPageSize, int emojiTemplateId, int count, int cursor, String search, ResponseCallback callback);

    void batchQuery(JSONArray ids, ResponseCallback callback);

    void getGiftList(ResponseCallback callback);

    void getUserInfo(int pageAge, ResponseCallback callback);

    void uploadEmoji(int genderPageSize, int pageAge, int emojiTemplateId, int cursor, int count, int status, String type, ResponseCallback callback);

    boolean isFollowing(int userId);

    void getEmojiPage(int genderPageSize, int emojiTemplateId, int pageAge, ResponseCallback callback);

    void getUserDetail(int pageAge, ResponseCallback callback);

    void setRemark(int i, String name, ResponseCallback callback);

    void getHotEmojis(ResponseCallback callback);
}
