/*
 * Receives user-list changes tagged ADD or DELETE, together with info text, and kick-out notices.
 */
package app.stream.listener;

import app.push.config.ListAction;

public interface SessionInfoListener {
    void onSessionInfo(ListAction type, String[] userList, String info);

    void onKickOut(int status, String pubCmd, String msg);
}
