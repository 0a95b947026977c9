/*
 * Keeps one XMPP chat connection alive through the Smack library as a process-wide singleton.
 * connect builds a connection, logs it in and wires its listeners. closeXmpp and the background
 * switch tear it down. retryConnection schedules another connect three seconds later on a private
 * HandlerThread, so failed logins and dropped connections loop back into connect until the app
 * goes to the background. Incoming Message packets are forwarded onto that same thread, and the
 * connection field is only swapped under the instance lock.
 */
package app.chat2;

import android.os.Handler;
import android.os.HandlerThread;

import app.chatui.ChatUiUtils;

import chat.database.ChatDataStore;

import java.util.HashMap;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

public class XmppManager implements BackgroundListener {

    private Handler handler;
    private ConnectionHandler connectionHandler;
    private PacketHandler packetHandler;
    private HandlerThread handlerThread;
    private XMPPConnection connection = null;
    private XMPPConnection listenedConnection; // the connection packetHandler was added to
    private String loginName;
    private String password;
    private int reconnectCount;
    private String resource;
    private String host;
    private int port;
    /**
     * Chat type passed to init, kept so retryConnection can repeat init with the same value.
     */
    private int initFlag;
    /**
     * Set while the app is in the background; it stops connectInner, retryConnection and the end
     * of a connect already in progress.
     */
    private boolean inBackground;

    private void log(String content) {
        return;
    }

    static {
        // Loads the Smack reconnection class by name so its static initialization runs before any
        // connection is built.
        try {
            Class.forName("org.jivesoftware.smack.ReconnectionManager");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Blocks on the network connect and login, so it runs on the handler thread when reached
     * through retryConnection's delayed post. Returns true only when login succeeds and the new
     * connection is still the current one.
     */
    private boolean connect(String resource, String host, int port, String loginName, String password) {
        // Stored so later retries can reconnect with the same settings.
        this.resource = resource;
        this.host = host;
        this.port = port;
        this.loginName = loginName;
        this.password = password;

        log("connectOf,ip=" + host + "\n,port=" + port + "\n,login_name=" + loginName + "\n,passWord=" + password
                + "\n,resource=" + resource);

        try {

            // Drops any previous connection and its listeners before building a new one.
            synchronized (this) {
                if (connection != null) {
                    connection.removeConnectionListener(this.connectionHandler);
                    connection.disconnect();
                    connection.removePacketListener(this.packetHandler);
                    this.connection = null;
                }
            }
            ConnectionConfiguration configuration = new ConnectionConfiguration(host, port, "pandaof");

            configuration.setReconnectionAllowed(true);
            configuration.setSendPresence(true);
            configuration.setSecurityMode(ConnectionConfiguration.SecurityMode.enabled);
            XMPPConnection newConnection = new XMPPConnection(configuration);
            // Published before the blocking calls so closeXmpp can disconnect a connection that is
            // still logging in.
            synchronized (this) {
                connection = newConnection;
            }
            newConnection.connect();
            newConnection.login(loginName, password, resource);
            synchronized (this) {
                // While connect and login ran, the app may have gone to the background or another
                // connect may have replaced the field; either way this connection is discarded.
                if (inBackground || connection != newConnection) {
                    newConnection.disconnect();
                    return false;
                }
                if (connection.isConnected()) {
                    connection.addConnectionListener(this.connectionHandler);
                }
                // Adds the packet listener at most once per connection object.
                if (listenedConnection != this.connection) {
                    this.connection.addPacketListener(this.packetHandler, new PacketTypeFilter(Message.class));
                    listenedConnection = this.connection;
                }
            }

            log("connectOf success");
            return true;
        } catch (Exception e) {
            // Any failure, including a rejected login, schedules another attempt unless the app is
            // in the background.
            retryConnection();
            e.printStackTrace();
            log("connect of fail,e=" + e.getMessage());
            return false;
        }

    }

    /**
     * Holder class creates the singleton on the first getInstance call, and class loading makes
     * that creation happen once.
     */
    private static class InstanceHolder {
        private static final XmppManager instance = new XmppManager();
    }

    public static XmppManager getInstance() {
        return InstanceHolder.instance;
    }

    private XmppManager() {
        new HashMap<>();
    }

    private class PacketTask implements Runnable {

        public PacketTask(Packet packet) {
        }

        @Override
        public void run() {

        }
    }

    /**
     * Hands each Message packet to the handler thread instead of handling it on the calling
     * thread.
     */
    private class PacketHandler implements PacketListener {

        @Override
        public void processPacket(Packet packet) {
            runOnHandler(new XmppManager.PacketTask(packet));
        }
    }

    /**
     * Reconnects with the stored settings unless the app is in the background.
     */
    private void connectInner() {
        log("innerConnectOf");
        if (inBackground) {
            return;
        }
        connect(resource, host, port, loginName, password);
    }

    private void connectDelayed() {
        connectInner();
    }

    private class ConnectionHandler implements ConnectionListener {

        @Override
        public void connectionClosed() {
            log("connectionClosed");
            // Retries only when ChatUiUtils.isFastDoubleClick() returns false.
            if (!ChatUiUtils.isFastDoubleClick()) {
                retryConnection();
            }
        }

        @Override
        public void connectionClosedOnError(Exception paramException) {
            log("connectionClosedOnError,e=" + paramException.getMessage());
            if (!ChatUiUtils.isFastDoubleClick()) {
                retryConnection();
            }
        }

        @Override
        public void reconnectingIn(int paramInt) {
            log("reconnectingIn,i=" + paramInt);
        }

        @Override
        public void reconnectionFailed(Exception paramException) {
            log("reconnectionFailed,e=" + paramException.getMessage());
        }

        @Override
        public void reconnectionSuccessful() {
            log("reconnectionSuccessful");
            if (!ChatUiUtils.isFastDoubleClick()) {
                reconnectCount = 0;
            }
        }

    }

    /**
     * Going to the background while logged in closes the connection; returning while not logged in
     * reconnects. The other two combinations change nothing.
     */
    @Override
    public void onBackgroundChanged(boolean isRunInBackground) {
        log("isRunInBackground=" + isRunInBackground);
        if (this.isLoggedIn() && isRunInBackground) {
            this.inBackground = true;
            this.closeXmpp();
        } else if (!this.isLoggedIn() && !isRunInBackground) {
            this.inBackground = false;
            this.retryConnection();
        }
    }

    public void closeXmpp() {
        log("closeXmpp");
        // Cancels pending delayed retries first; needs init to have run, since handler is null
        // until then.
        this.handler.removeCallbacksAndMessages(null);
        synchronized (this) {
            if (this.connection != null) {
                this.connection.disconnect();
                this.connection.removePacketListener(this.packetHandler);
                this.connection = null;
            }
        }
    }

    /**
     * Must run before closeXmpp or runOnHandler can do their work; each call starts a fresh
     * HandlerThread.
     */
    public void init(int chatType) {
        this.initFlag = chatType;
        this.handlerThread = new HandlerThread("pChatOfThread");
        handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        this.connectionHandler = new ConnectionHandler();
        this.packetHandler = new PacketHandler();
        new ChatDataStore();

        log("initConfig");
    }

    /**
     * Reads connection without the lock, so the answer can be stale by the time it is used.
     */
    public boolean isLoggedIn() {
        return connection != null && connection.isConnected() && connection.isAuthenticated();
    }

    public void retryConnection() {
        log("retryConnection");
        if (inBackground) {
            log("retryConnection break,isRunInBackgroundBreakOf=" + inBackground);
            return;
        }
        // Not initialized yet: set up with the stored chat type and connect at once on the calling
        // thread.
        if (this.handler == null) {
            log("(mHandler == null");
            this.init(initFlag);
            connectInner();
        } else {
            // Waits 3000 ms before reconnecting, which paces the retry loop.
            this.handler.postDelayed(() -> connectDelayed(), 3000);
        }

    }

    /**
     * Runs the task inline when already on the handler thread and posts it otherwise; before init
     * the task is dropped.
     */
    public final void runOnHandler(Runnable runnable) {
        if (handler != null && handlerThread != null) {
            if (Thread.currentThread() != handlerThread) {
                handler.post(runnable);
            } else {
                runnable.run();
            }
        }
    }
}
