/*
 * Reports whether a user action succeeded, as one boolean.
 */
package chat.ui;

public interface UserActionCallback {
    void userAction(boolean success);
}
