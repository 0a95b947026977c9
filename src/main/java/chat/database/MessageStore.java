/*
 * Message store contract: counts messages for a user id and reports whether a deletion succeeded.
 */
package chat.database;

public interface MessageStore {
    int countMessages(String userId);

    boolean deleteMessages(String fromId, int toId, int messageId);
}
