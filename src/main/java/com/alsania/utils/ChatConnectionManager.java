/*
 * Keeps one process-wide XMPP connection to the Openfire server, built from the saved login info,
 * and logs it in with credentials derived from the stored login type. The connection and the
 * listener-tracking fields are static and shared through the singleton. getInstance lazily builds
 * the connection, loginWithAccount derives credentials, and loginAndConnect connects,
 * authenticates and announces presence. Incoming Message packets go to OpenfireChatManager's
 * packet listener, and error closes, reconnections and logins are reported to the app as
 * broadcasts. Smack's own reconnection is turned off; checkConnection logs in again when offline.
 */
package com.alsania.utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.ui.ShowSelfApp;
import app.chat2.OpenfireChatManager;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ChatManager;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;

/**
 * connect the openfire server to get the messages from the server
 */
public class ChatConnectionManager{

    /**
     * Time of the last forced rebuild in checkConnection, in milliseconds; 0 lets the first type-3
     * check rebuild at once.
     */
    private static long lastReconnectTime = 0;
    /**
     * The one shared connection. It is null until initConnection finds a server address in the
     * saved login info, and null again after disconnect.
     */
    private static XMPPConnection connection = null;
    private static XMPPConnection listenedConnection; // the connection the service listener was added to
    private static XMPPConnection stateListenedConnection; // the connection the connection listener was added to

    /**
     * Resource sent with every login; it includes the app version from SystemInfo.
     */
    public static String loginResource ="showself_A_" + SystemInfo.getShareSystem().getA_appver();

    static {
        // Loading the class runs its static initializer; a failure is only logged.
        try {
            // 加载断线重连管理类
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static ChatConnectionManager instance;

    private ChatConnectionManager() {

    }

    /**
     * Does nothing unless connected. The listener is added once per connection.
     */
    private void registerConnectionListener() {
        // Comparing with stateListenedConnection keeps one listener per connection object, and a
        // rebuilt connection gets its own.
        if (!connection.isConnected() || stateListenedConnection == connection)
            return;
        stateListenedConnection = connection;
        connection.addConnectionListener(new ConnectionListener() {
            public void connectionClosedOnError(Exception e) {
                // Only an error close is broadcast, and a normal close sends nothing; both
                // broadcasts respect the app-wide suppression switch.
                if (!Utils.isBroadcastSuppressed()) {
                    ShowSelfApp.getInstance().sendBroadcast(new Intent("com.alsania.action_openfire_connect_close"));
                }
            }

            public void connectionClosed() {

            }

            public void reconnectingIn(int seconds) {
            }

            public void reconnectionFailed(Exception e) {
            }

            public void reconnectionSuccessful() {
                if (!Utils.isBroadcastSuppressed()) {
                    ShowSelfApp.getInstance().sendBroadcast(new Intent("com.alsania.action_openfire_login_success"));
                    ShowSelfApp.getInstance().sendBroadcast(new Intent(AppConfig.notificationActionName));
                }
            }
        });

    }

    /**
     * Binds OpenfireChatManager's message listener to the current connection, creating its
     * handlers first when needed. listenedConnection makes repeated calls cheap: the listener is
     * added once per connection object, and the filter passes only Message packets.
     */
    private static void registerPacketListener() {
        OpenfireChatManager showSelfCoreService = OpenfireChatManager.getInstance();
        if (showSelfCoreService != null) {
            if (showSelfCoreService.packetListener == null) {
                showSelfCoreService.initHandlers();
            }
            if (listenedConnection != connection) {
                connection.addPacketListener(showSelfCoreService.packetListener, new PacketTypeFilter(Message.class));
                listenedConnection = connection;
            }
        }

    }


    // 根据用户名密码登录xmpp
    private boolean loginAndConnect(String userName, String password) {
        // Picks one of four routes by connection state, and each route that logs in ends by
        // sending an available presence.
        boolean loginSuccess = false;
        try {
            // No connection yet: build it from the saved login info, then connect and log in.
            if (connection == null) {
                initConnection();
                connection.connect();
                connection.login(userName, password, loginResource);
                Presence presence = new Presence(Presence.Type.available);
                connection.sendPacket(presence);
                loginSuccess = true;
            } else if (!connection.isConnected()) {
                connection.connect();
                if (!connection.isAuthenticated())
                    connection.login(userName, password, loginResource);
                Presence presence = new Presence(Presence.Type.available);
                connection.sendPacket(presence);
                loginSuccess = true;
            } else {
                if (!connection.isAuthenticated()) {
                    connection.connect();
                    connection.login(userName, password, loginResource);
                    Presence presence = new Presence(Presence.Type.available);
                    connection.sendPacket(presence);
                    loginSuccess = true;
                }
                else if(!connection.getUser().split("@")[0].equals(userName)) {
                    Presence presence2 = new Presence(Presence.Type.unavailable);
                    connection.sendPacket(presence2);
                    connection.disconnect();
                    listenedConnection = null;
                    connection.connect();
                    if (!connection.isAuthenticated())
                        connection.login(userName, password, loginResource);
                    Presence presence = new Presence(Presence.Type.available);
                    connection.sendPacket(presence);
                    loginSuccess = true;
                }
            }
            // Runs after every route, so a connection that is up gets its state listener even when
            // no login took place here.
            registerConnectionListener();
        } catch (Exception e) {
            // After a connect or login failure the packet listener is not registered and no
            // success broadcast is sent.
            e.printStackTrace();
            return loginSuccess;
        }
        // Kept apart from the login steps, so a failure here cannot change the result of a login
        // that already completed.
        try {
            registerPacketListener();
            if (loginSuccess)
                ShowSelfApp.getInstance().sendBroadcast(new Intent("com.alsania.action_openfire_login_success"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginSuccess;
    }

    /**
     * initConnection runs on every call, so after disconnect() the next getInstance builds a fresh
     * connection.
     */
    public static ChatConnectionManager getInstance() {
        if (instance == null) {
            instance = new ChatConnectionManager();
        }
        initConnection();
        return instance;
    }

    /**
     * Does nothing while a connection exists. It also does nothing when the saved login info has
     * no server address, and then connection stays null.
     */
    private static void initConnection() {
        if (connection == null) {
            LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(ShowSelfApp.getInstance().getApplicationContext());
            if (!TextUtils.isEmpty(loginResultInfo.getXmppServer())) {
                ConnectionConfiguration config = new ConnectionConfiguration(
                        loginResultInfo.getXmppServer(),
                        loginResultInfo.getXmppPort());
                DebugLog.logDebug("SJChatOfManager:", "ip:" + loginResultInfo.getXmppServer() + "---port:" + loginResultInfo.getXmppPort());
                config.setReconnectionAllowed(false);// 不设置断线重连，自己实现
                config.setSendPresence(true);
                // TLS is used when the server offers it.
                config.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
                connection = new XMPPConnection(config);
                // The message listener is attached before connecting, so messages arriving right
                // after login reach it.
                registerPacketListener();
            }
        }
    }

    /**
     * Clearing instance as well makes isOnline report false until getInstance is called again.
     */
    public synchronized void disconnect() {
        if(connection != null){
            connection.disconnect();
            connection = null;
            instance = null;
        }
    }

    /**
     * The XMPP user name is always the numeric id, and the password depends on the stored login
     * type. For example, type 2 with stored account "abc" logs in with "qqabc", and type 8 uses
     * "cm" plus the first 30 characters of the access token. Any other type leaves both null and
     * passes them on as they are.
     */
    public synchronized boolean loginWithAccount(int id) {
        String username = null;
        String password = null;

        LoginPrefs loginPrefs = LoginPrefs.getInstance();
        int loginType = loginPrefs.getLoginType();
        switch(loginType){
            case 0:
                username = "" + id;
                password = "" + loginPrefs.getAccountInfo(loginType).get("password");
                break;
            case 1:
                username = "" + id;
                password = "sina" + loginPrefs.getAccountInfo(loginType).get("account");
                break;
            case 2:
                username = "" + id;
                password = "qq" + loginPrefs.getAccountInfo(loginType).get("account");
                break;
            case 5:
                username = "" + id;
                password = "wx" + loginPrefs.getAccountInfo(loginType).get("account");
                break;
            case 8:
                username = "" + id;
                password = "cm" + ((String) loginPrefs.getAccountInfo(loginType).get("accesstoken")).substring(0, 30);
                break;
        }

        return loginAndConnect(username,password);
    }

    /**
     * Both the instance and the connection must exist. As a side effect, the packet listener is
     * bound if it was not bound yet.
     */
    public synchronized boolean isOnline() {
        if (connection == null || ChatConnectionManager.instance == null)
            return false;
        registerPacketListener();
        return connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * 发送私信消息
     *
     * @param sendId      要发送的用户的Id
     * @param sendContent 要发送的内容
     */
    public synchronized int sendChatMessage(String sendId,
                                            String sendContent, Context context) {
        boolean result = isOnline();
        // Returns 0 when offline or for null or empty content, 1 after a send, and 0 again if the
        // send throws.
        if (!result || sendContent == null || sendContent.equals("")) {
            int failedCose = 0;
            return failedCose;
        }
        try {
            // The recipient JID is the trimmed id at the server's service name, so " 42 " becomes
            // "42@" followed by that name.
            String sendUserIdAtServerName = sendId.trim()
                    + "@" + connection.getServiceName();
            ChatManager chatManager = connection.getChatManager();
            Chat newChat = chatManager.createChat(sendUserIdAtServerName, null);
            newChat.sendMessage(sendContent);
            int sendSuccess = 1;
            return sendSuccess;
        } catch (Exception e) {
            e.printStackTrace();
            int failedCose = 0;
            return failedCose;
        }
    }

    /**
     * Called with a network type; any type first restores a lost session using the saved user id.
     */
    public synchronized void checkConnection(int type) {
        if (!isOnline()) {
            LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(ShowSelfApp.getInstance());
            loginWithAccount(loginResultInfo.getUserId());
        }
        // 网络类型为 3 时，每分钟最多重建一次连接
        if (type == 3 && System.currentTimeMillis() - lastReconnectTime > 60000) {
            lastReconnectTime = System.currentTimeMillis();
            disconnect();
            initConnection();
            LoginResultInfo loginResultInfo = AppPreferences.loadLoginInfo(ShowSelfApp.getInstance());
            loginWithAccount(loginResultInfo.getUserId());
        }
    }
}
