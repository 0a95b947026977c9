/*
 * Receives an operation code with the updated list of user strings.
 */
package app.stream.listener;

import java.util.ArrayList;

public interface UserListListener {
    void onUserListUpdate(int opCode, ArrayList<String> userList);
}
