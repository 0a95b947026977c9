/*
 * Owns one Smack XMPP connection for chat: logging in, reconnecting after drops, sending messages
 * and receipts, and turning incoming chat packets into database rows and broadcasts. login gets a
 * password, either saved or through ChatManager.requestRefresh, and calls connectOpenfire. That
 * builds the connection from stored or custom host settings, connects, logs in, registers the
 * connection and message listeners, and sends an available presence. Failed attempts and closed
 * connections go to retryConnection, which schedules another attempt 3 seconds later on
 * chatHandler's thread unless release has cleared canConnect or the app is marked as in the
 * background. setContext must be called before any broadcast, and MessagePacketListener dispatches
 * on the type parsed from each JSON message body.
 */
package app.chat2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import chat.entity.MessageDataInfo;
import chat.entity.MessageInfo;
import chat.entity.MessageUserInfo;
import chat.entity.NotificationNumber;
import chat.entity.SjChatLoginResultInfo;

import app.chat.ChatManager;
import app.chatui.LoginPrefs;
import app.chatui.ChatUiUtils;
import app.network.ResponseCallback;
import chat.database.ChatDataStore;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONException;
import org.json.JSONObject;

public class OpenfireChatManager implements BackgroundListener {
    private static OpenfireChatManager instance;
    /**
     * connectionListener, packetListener and chatDatabase are all created by initHandlers, which
     * connectOpenfire calls before registering the listeners.
     */
    private ConnectionStateListener connectionListener;
    public PacketListener packetListener;
    private Context context;
    /**
     * Static and shared by every instance; null until initConnection finds a non-empty host, and
     * reset to null on a password change or release.
     */
    private static XMPPConnection connection;
    private XMPPConnection listenedConnection; // the connection packetListener was added to
    private ChatDataStore chatDatabase;
    private HandlerThread chatThread;
    private Handler chatHandler;
    private boolean inBackground;//是否运行于后台，true为是，false为否
    private String username;
    private String password;
    private int reconnectCount;
    private int clientType;
    private int appType;
    /**
     * Cached login data; the packet listener reloads it from LoginPrefs while it is null or has
     * user id 0.
     */
    private SjChatLoginResultInfo loginInfo;
    /**
     * Time of the last login forced by ensureLogin with commandType 3; it starts at 0, so the
     * first forced login is never throttled.
     */
    private static long lastLoginTime;
    /**
     * Set by login and cleared by release; while false, connectOpenfire and retryConnection do
     * nothing.
     */
    private boolean canConnect;

    static {
        // Loads and initialises the class before any connection exists; if loading fails the error
        // is only printed.
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ordered broadcast with no required receiver permission.
     */
    private void sendOrderedIntent(Intent intent) {
        context.sendOrderedBroadcast(intent, null);
    }

    /**
     * Registered with a PacketTypeFilter for Message, so the cast below holds; it catches every
     * exception, so one bad packet does not stop later ones.
     */
    public class MessagePacketListener implements PacketListener {
        @Override
        public void processPacket(Packet packet) {
            try {
                Message message = (Message) packet;
                long currentTimestamp = System.currentTimeMillis() / 1000;
                String messageBody = message.getBody();
                if (loginInfo == null || loginInfo.getUserId() == 0) {
                    loginInfo = LoginPrefs.getLoginInfo();
                }

                // Only non-empty bodies of chat-type messages are handled; all others are dropped
                // without a receipt.
                if (!TextUtils.isEmpty(messageBody) && message.getType() == Message.Type.chat) {
                    MessageDataInfo msgInfo = MessageDataInfo.jsonToMessageDataInfo(messageBody);
                    long messageTimestamp = msgInfo.getDateline();
                    switch (msgInfo.getType()) {
                        // Server acknowledgement: the retry task for the id is cancelled and the
                        // stored send status becomes 5 when failedType is set, 3 otherwise; both
                        // cases broadcast the same success action.
                        case 0:
                            // server acknowledgement of a sent message
                            if (!TextUtils.isEmpty(msgInfo.getFailedType())) {
                                // A non-numeric id makes parseLong throw, so the outer catch skips
                                // the status update and the broadcast.
                                MessageResender.getInstance(context).cancelTask(Long.parseLong(msgInfo.getId()));
                                chatDatabase.updateSendStatus(msgInfo.getId(), 5);
                                context.sendBroadcast(new Intent("com.alsania.send_openfiremsg_success"), null);
                            } else {
                                MessageResender.getInstance(context).cancelTask(Long.parseLong(msgInfo.getId()));
                                chatDatabase.updateSendStatus(msgInfo.getId(), 3);
                                context.sendBroadcast(new Intent("com.alsania.send_openfiremsg_success"), null);
                            }
                            log("服务器反馈消息,msg=" + messageBody);
                            break;
                        case 1:
                        case 2:
                        case 3:
                        case 8:
                        case 10:
                        case 11:
                        case 12:
                        case 14:
                        case 20:
                        case 21:
                        case 22:
                        case 23:
                        case 24:
                        case 25:
                        case 1032:
                            log("聊天等消息,msg=" + messageBody);
                            // Sender and receiver user ids are the JID part before '@': a from of
                            // 1024@host/res yields 1024, and a non-numeric part throws into the
                            // catch.
                            String[] sendArray = packet.getFrom().trim().split("@");
                            String[] receiveArray = packet.getTo().trim().split("@");
                            MessageInfo messageInfo = new MessageInfo(Integer.parseInt(sendArray[0]), Integer.parseInt(receiveArray[0]), msgInfo.getMessage(), msgInfo.getType(),
                                    3, msgInfo.getDateline(), Integer.parseInt(receiveArray[0]),
                                    msgInfo.getUrl(), msgInfo.getLatitudue(), msgInfo.getLongitude(), msgInfo.getAvatar(), msgInfo.getGender(),
                                    msgInfo.getDuration(), msgInfo.getThumburl(), msgInfo.getGiftNote(), msgInfo.getSysdateline(), msgInfo.getUsername());
                            messageInfo.setId(msgInfo.getId());
                            messageInfo.setMessageKey(msgInfo.getMessageKey());
                            messageInfo.setRedirectUrl(msgInfo.getRedirectUrl());
                            messageInfo.setIsOfficial(msgInfo.getIsOfficial());
                            messageInfo.setMemeSize(msgInfo.getMemeSize());
                            // msgType: types 10 and 11 give 2, type 25 gives 3, and other types
                            // give 0 when the sender is the logged-in user and 1 otherwise; e.g.
                            // from 1024 while logged in as 1024 gives 0.
                            if (messageInfo.getType() == 10
                                    || messageInfo.getType() == 11) {
                                messageInfo.setMsgType(2);
                            } else if (messageInfo.getType() == 25) {
                                messageInfo.setMsgType(3);
                            } else {
                                messageInfo.setMsgType(messageInfo.getFrom() == loginInfo.getUserId() ?
                                        0 : 1);
                            }
                            // Unlike messageInfo, which takes the receiver from the packet's To
                            // address, the conversation record uses the logged-in user id as
                            // receiver.
                            MessageUserInfo messageUserInfo = new MessageUserInfo(Integer.parseInt(sendArray[0]), loginInfo.getUserId(),
                                    msgInfo.getMessage(), msgInfo.getType(), 3, messageTimestamp, loginInfo.getUserId(),
                                    msgInfo.getAvatar(), msgInfo.getGender(), msgInfo.getUsername(),
                                    msgInfo.getRelation(), Integer.parseInt(sendArray[0]));
                            messageUserInfo.setIsOfficial(msgInfo.getIsOfficial());
                            messageUserInfo.setMessageKey(msgInfo.getMessageKey());
                            messageUserInfo.setRedirectUrl(msgInfo.getRedirectUrl());
                            messageUserInfo.setMemeSize(msgInfo.getMemeSize());

                            // True unless gifts are disabled and ChatUiUtils.isLevelInRange holds for
                            // the sender. False suppresses storage and the broadcast, but the
                            // receipt below is still sent.
                            boolean isComplained = !(!ChatManager.getInstance().isGiftEnabled() && ChatUiUtils.isLevelInRange(messageInfo.getFrom()));
                            // isMessageExist keeps a redelivered message from being stored,
                            // counted and broadcast twice.
                            if (!chatDatabase.isMessageExist(messageInfo) && isComplained) {
                                chatDatabase.saveChatUser(messageUserInfo, false);
                                chatDatabase.insertMessage(messageInfo);
                                chatDatabase.setChatUnread(1, messageInfo.getFrom(), loginInfo.getUserId());
                                // Unread totals are recomputed from the database after the
                                // sender's chat is marked unread, not incremented.
                                NotificationNumber.getShareNotificationNum().setChatNum(chatDatabase.getUnreadCount(loginInfo.getUserId()));
                                NotificationNumber.getShareNotificationNum().setKefuChatNum(chatDatabase.getKefuUnreadCount(loginInfo.getUserId()));
                                Intent intent = new Intent();
                                intent.setAction("com.alsania.receive_openfiremsg");
                                Bundle bundle = new Bundle();
                                bundle.putString("from", sendArray[0]);
                                bundle.putInt("type", msgInfo.getType());
                                bundle.putSerializable("messageInfo", messageInfo);
                                intent.putExtras(bundle);
                                sendOrderedIntent(intent);
                            }
                            OpenfireChatManager.getInstance().sendReceipt(packet, msgInfo);
                            break;
                        // Recall: deletes the stored message by its key, acknowledges it, and
                        // broadcasts the recall action with the user id from the body.
                        case 9:
                            chatDatabase.deleteMessage(msgInfo.getMessageKey());
                            OpenfireChatManager.getInstance().sendReceipt(packet, msgInfo);
                            Intent intent = new Intent("sjchat_recall");
                            intent.putExtra("userId", msgInfo.getUserId());
                            context.sendBroadcast(intent);
                            break;
                        // Marks the sender's chat unread and broadcasts the receive action without
                        // a messageInfo extra.
                        case 4:
                            String[] array = packet.getFrom().trim().split("@");
                            chatDatabase.setChatUnread(1, Integer.parseInt(array[0]), loginInfo.getUserId());
                            NotificationNumber.getShareNotificationNum().setChatNum(chatDatabase.getUnreadCount(loginInfo.getUserId()));
                            Intent intentUnread = new Intent();
                            intentUnread.setAction("com.alsania.receive_openfiremsg");
                            Bundle bundle = new Bundle();
                            bundle.putString("from", array[0]);
                            bundle.putInt("type", msgInfo.getType());
                            intentUnread.putExtras(bundle);
                            sendOrderedIntent(intentUnread);
                            OpenfireChatManager.getInstance().sendReceipt(packet, msgInfo);
                            break;
                        // Stored like chat messages but without the gift/level check, and without
                        // the redirect URL, meme size or msgType being set.
                        case 26:
                            String[] addressors = packet.getFrom().trim().split("@");
                            MessageInfo videoInfo = new MessageInfo(Integer.parseInt(addressors[0]), loginInfo.getUserId(),
                                    msgInfo.getMessage(), msgInfo.getType(), 3, msgInfo.getDateline(), loginInfo.getUserId(),
                                    msgInfo.getUrl(), msgInfo.getLatitudue(), msgInfo.getLongitude(), msgInfo.getAvatar(), msgInfo.getGender(),
                                    msgInfo.getDuration(), msgInfo.getThumburl(), msgInfo.getGiftNote(), msgInfo.getSysdateline(), msgInfo.getUsername());
                            videoInfo.setId(msgInfo.getId());
                            videoInfo.setMessageKey(msgInfo.getMessageKey());
                            videoInfo.setIsOfficial(msgInfo.getIsOfficial());

                            MessageUserInfo messageUserInfoVideo = new MessageUserInfo(Integer.parseInt(addressors[0]), loginInfo.getUserId(),
                                    msgInfo.getMessage(), msgInfo.getType(), 3, messageTimestamp, loginInfo.getUserId(),
                                    msgInfo.getAvatar(), msgInfo.getGender(), msgInfo.getUsername(),
                                    msgInfo.getRelation(), Integer.parseInt(addressors[0]));
                            messageUserInfoVideo.setMessageKey(msgInfo.getMessageKey());
                            if (!chatDatabase.isMessageExist(videoInfo)) {
                                chatDatabase.saveChatUser(messageUserInfoVideo, false);
                                chatDatabase.insertMessage(videoInfo);
                                chatDatabase.setChatUnread(1, videoInfo.getFrom(), loginInfo.getUserId());
                                NotificationNumber.getShareNotificationNum().setChatNum(chatDatabase.getUnreadCount(loginInfo.getUserId()));
                                Intent intentVideo = new Intent();
                                intentVideo.setAction("com.alsania.receive_openfiremsg");
                                Bundle bundleVideo = new Bundle();
                                bundleVideo.putString("from", addressors[0]);
                                bundleVideo.putInt("type", msgInfo.getType());
                                bundleVideo.putSerializable("messageInfo", videoInfo);
                                intentVideo.putExtras(bundleVideo);
                                sendOrderedIntent(intentVideo);
                            }
                            OpenfireChatManager.getInstance().sendReceipt(packet, msgInfo);
                            break;
                        // Unlisted types are passed as the raw packet to ChatManager.sendPacket,
                        // with no storage or receipt here.
                        default:
                            ChatManager.getInstance().sendPacket(packet);
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reacts to connection events from Smack; reconnection is allowed in the configuration, so
     * reconnect events can arrive here as well as from the retries this listener schedules.
     */
    private class ConnectionStateListener implements ConnectionListener {
        @Override
        public void connectionClosed() {
            log("connectionClosed()");
            // A retry is scheduled only when ChatUiUtils.isFastDoubleClick returns false.
            if (!ChatUiUtils.isFastDoubleClick()) {
                retryConnection();
            }
        }

        @Override
        public void connectionClosedOnError(Exception e) {
            log("connectionClosedOnError()");
            // Listeners learn of the drop before any retry is scheduled.
            String MSG_CONNECT_CLOSE = "com.alsania.action_openfire_connect_close";
            context.sendBroadcast(new Intent(MSG_CONNECT_CLOSE));
            if (!ChatUiUtils.isFastDoubleClick()) {
                retryConnection();
            }
        }

        @Override
        public void reconnectingIn(int seconds) {
            log("reconnectingIn()");
        }

        @Override
        public void reconnectionFailed(Exception e) {
            log("reconnectionFailed()");
        }

        @Override
        public void reconnectionSuccessful() {
            log("reconnectionSuccessful()");
            String MSG_LOGIN_SUCCESS = "com.alsania.action_openfire_login_success";
            context.sendBroadcast(new Intent(MSG_LOGIN_SUCCESS));
            // Pending resend tasks run at once rather than after their remaining delay.
            MessageResender.getInstance(context).resendAllTasks();
            if (!ChatUiUtils.isFastDoubleClick()) {
                reconnectCount = 0;
            }
        }
    }

    /**
     * Returns true when already authenticated with the same password, or after a full connect,
     * login and presence. Returns false when canConnect is false or when any step throws, in which
     * case a retry has been scheduled.
     */
    private boolean connectOpenfire(String login_name, String login_pass) {
        log("start  connectOpenfire,login_name=" + login_name + ",login_pass=" + login_pass + ",resource=" + resource);
        if (!canConnect) {
            log("connectOpenfire return ,isCanConnectState is false");
            return false;
        }

        // A stored password that differs from the new one tears down the old connection so
        // initConnection builds a fresh one; on the first call password is unset and this block is
        // skipped.
        if (!TextUtils.isEmpty(this.password)) {
            if (!this.password.equals(login_pass)) {
                if(connection!=null){
                    if (connection.isConnected()){
                        connection.disconnect();
                    }
                    if (connectionListener != null) {
                        connection.removeConnectionListener(connectionListener);
                    }
                    if (packetListener != null) {
                        connection.removePacketListener(packetListener);
                    }
                    connection = null;
                }
            } else if (connection != null && isConnectedAndAuthed()) {
                log("connectOpenfire return,because isConnectAndAuthor is true");
                return true;
            }
        }
        // Kept so retries through connectInner reuse the same credentials.
        this.username = login_name;
        this.password = login_pass;
        boolean flag = false;
        try {
            // If no host is configured, connection stays null and the next call throws, which the
            // catch turns into a failed attempt and a retry.
            initConnection();
            // Creates the listeners and chatDatabase on first use, before they are registered
            // below.
            if (chatHandler == null) {
                initHandlers();
            }
            connection.connect();
            log("connectOpenfire login");
            connection.login(login_name, login_pass, resource);
            if (connection.isConnected()) {
                connection.addConnectionListener(connectionListener);
            }
            // The reference check keeps the packet listener from being added twice to the same
            // connection object.
            if (listenedConnection != connection) {
                connection.addPacketListener(packetListener, new PacketTypeFilter(Message.class));
                listenedConnection = connection;
            }
            // Announces the user as available once logged in.
            Presence presence = new Presence(Presence.Type.available);
            connection.sendPacket(presence);
            flag = true;
        } catch (Exception e) {
            e.printStackTrace();
            log("connectOpenfire login of fail,e=" + e.getMessage());
        } finally {
            log("connectOpenfire login  flag=" + flag);
            // The failure path both schedules the next attempt and returns false from inside
            // finally.
            if (!flag) {
                retryConnection();
                return false;
            } else {
                // Success is announced with the same action as reconnectionSuccessful.
                String MSG_LOGIN_SUCCESS = "com.alsania.action_openfire_login_success";
                context.sendBroadcast(new Intent(MSG_LOGIN_SUCCESS));
            }
        }

        return true;
    }

    private OpenfireChatManager() {
        // Empty resource until setResource is called; connectOpenfire passes it to login.
        resource = "";
    }

    /**
     * Double-checked creation under the class lock.
     */
    public static OpenfireChatManager getInstance() {
        if (instance == null) {
            synchronized (OpenfireChatManager.class) {
                if (instance == null) {
                    instance = new OpenfireChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Used by initConnection in place of the stored login info while useCustomServer is true.
     */
    private String xmppHost;
    private int xmppPort;
    private boolean useCustomServer = false;

    /**
     * Builds a connection only when none exists, so a changed host takes effect only after
     * connection is reset to null.
     */
    private void initConnection() {
        if (connection == null) {
            String xmppHost;
            int xmppPort;
            if (useCustomServer) {
                xmppHost = this.xmppHost;
                xmppPort = this.xmppPort;
            } else {
                SjChatLoginResultInfo loginResultInfo = LoginPrefs.getLoginInfo();
                xmppHost = loginResultInfo.getXmppServer();
                xmppPort = loginResultInfo.getXmppPort();
            }

            if (!TextUtils.isEmpty(xmppHost)) {
                ConnectionConfiguration connConfig = new ConnectionConfiguration(xmppHost, xmppPort);
                // Smack's own reconnection is enabled, and TLS is used when the server offers it.
                connConfig.setReconnectionAllowed(true);
                connConfig.setSendPresence(true);
                connConfig.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
                connection = new XMPPConnection(connConfig);
            }
        }
    }

    private void connectInner() {
        log("innerConnectOf");
        // Nothing is attempted while in the background; onBackgroundChanged retries when the app
        // returns.
        if (inBackground) {
            log("innerConnectOf is break,because isRunInBackgroundBreakOf=" + inBackground);
            return;
        }
        connectOpenfire(this.username, password);
    }

    private void reconnectInner() {
        connectInner();
    }

    /**
     * Returns 1 once the message is handed to Smack, and 0 when not authenticated, when the body
     * is null or empty, or when sending throws.
     */
    public synchronized int sendChatMessage(String recipient, String body, Context context) {
        int sendflag = 0;
        if (isConnectedAndAuthed()) {
            try {
                if (body != null && !body.equals("")) {
                    log("给用户发消息,message=" + body);
                    String userId = recipient.trim();
                    // The recipient's id gets the server's service name appended, so "1024"
                    // becomes 1024@ followed by the service name.
                    userId += "@" + connection.getServiceName();
                    Chat chat = connection.getChatManager().createChat(userId, null);
                    String content = body;
                    chat.sendMessage(content);
                    sendflag = 1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                log("给用户发消息,succeflag=" + (sendflag == 1));
            }
        }
        return sendflag;
    }

    /**
     * Replies to the sender's id with a JSON body of the form {"_res": id}; nothing is sent when
     * the id is missing or empty.
     */
    public void sendReceipt(Packet packet, MessageDataInfo msgInfo) {
        String[] addressors = packet.getFrom().trim().split("@");
        if (msgInfo != null && !TextUtils.isEmpty(msgInfo.getId())) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("_res", msgInfo.getId());
                sendChatMessage(addressors[0], jsonObject.toString(), context);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    private String resource;

    public void setResource(String res) {
        resource = res;
    }

    /**
     * Logs in if not authenticated. With commandType 3, at most once per 60 s, login is called
     * again; since login returns at once when authenticated, this only adds an attempt while still
     * disconnected, e.g. while an earlier refresh request is still pending.
     */
    public synchronized void ensureLogin(int commandType) {
        if (!isConnectedAndAuthed()) {
            login(LoginPrefs.getLoginInfo().getUserId());
        }
        if (commandType == 3 && System.currentTimeMillis() - lastLoginTime > 60 * 1000) {
            lastLoginTime = System.currentTimeMillis();
            login(LoginPrefs.getLoginInfo().getUserId());
        }
    }

    @Override
    public void onBackgroundChanged(boolean isRunInBackground) {
        log("isRunInBackground=" + isRunInBackground);
        inBackground = isRunInBackground;
        // Coming to the foreground while not authenticated triggers a retry, but only once
        // handlers exist, so a session that never connected is not started here.
        if (!isConnectedAndAuthed() && !isRunInBackground) {
            inBackground = false;
            if (chatHandler != null) {
                retryConnection();
            }
        }
    }

    public int getAppType() {
        return appType;
    }

    public int getClientType() {
        return clientType;
    }

    /**
     * Has an empty body, so every log call in this class has no effect.
     */
    private void log(String msg) {
    }

    public synchronized void login(int userId) {//用于登陆
        // Set before anything else, so a login after release re-enables retries.
        canConnect = true;
        if (isConnectedAndAuthed()) {
            return;
        }
        // With a custom server the saved password is used directly. Otherwise
        // ChatManager.requestRefresh supplies the password as the argument of the callback's
        // onError, and the connection is made from within that callback.
        if (useCustomServer) {
            connectOpenfire(LoginPrefs.getLoginInfo().getUserId() + "", LoginPrefs.getSavedPassword(context));
            return;
        }
        ChatManager.getInstance().requestRefresh(new ResponseCallback() {
            @Override
            public void onError(String loginPass) {
                connectOpenfire(userId + "", loginPass);
            }
        });
    }


    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Replaces the worker thread and handler, dropping any queued reconnects, and creates new
     * listeners and a new ChatDataStore; a connection already in listenedConnection keeps its
     * earlier packet listener.
     */
    public void initHandlers() {
        if (chatThread != null) {
            chatThread.quitSafely();
        }

        chatThread = new HandlerThread("pChatOfThread");
        chatThread.start();

        if (chatHandler != null) {
            chatHandler.removeCallbacksAndMessages(null);
        }
        chatHandler = new Handler(chatThread.getLooper());

        connectionListener = new ConnectionStateListener();
        packetListener = new MessagePacketListener();
        chatDatabase = new ChatDataStore();
        log("initConfig");
    }

    /**
     * Sets the client and app types, switches off the custom server, and builds the connection now
     * if none exists.
     */
    public void configure(int clientType, int appType, String host) {
        this.clientType = clientType;
        this.appType = appType;
        this.useCustomServer = false;
        initConnection();
    }

    public boolean isUseCustomServer() {
        return useCustomServer;
    }

    public boolean isConnectedAndAuthed() {
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    /**
     * Clearing canConnect first makes later retries return, and the connection is dropped so the
     * next login builds a new one. Any exception is printed and stops the rest of the teardown.
     */
    public void release() {
        canConnect = false;
        try {
            log("onDestroy()");
            chatHandler.removeCallbacksAndMessages(null);
            chatThread.quitSafely();

            chatHandler = null;
            chatThread = null;

            if (connection != null) {
                connection.disconnect();
                connection.removePacketListener(packetListener);
                connection = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped in the background or after release. Without a handler it sets one up and connects at
     * once on the calling thread; otherwise reconnectInner runs 3 seconds later on the chat
     * thread, and each failure there schedules the next attempt.
     */
    public void retryConnection() {
        log("retryConnection");
        if (inBackground) {
            log("retryConnection break,isRunInBackgroundBreakOf=" + inBackground);
            return;
        }
        if (!canConnect) {
            return;
        }

        if (chatHandler == null) {
            log("(mHandler == null");
            initHandlers();
            connectInner();
        } else {
            chatHandler.postDelayed(this::reconnectInner, 3000);
        }


        return;
    }
}
