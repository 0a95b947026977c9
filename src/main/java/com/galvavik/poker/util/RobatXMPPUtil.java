/*
 * Wraps one smack XMPPConnection behind a lazily created static instance. The constructor builds
 * an unconnected connection from the host and port in PokerSharedPreferences, with TLS required,
 * reconnection allowed and presence sent. connectOpenfire brings that connection to a logged-in
 * state for a given user. The send methods call connectOpenfire before writing, using explicit
 * credentials or those from setUserInfo, and fall back to PokerSharedPreferences when those are
 * empty. Receivers register through initRobatListener.
 */
package com.galvavik.poker.util;

import android.text.TextUtils;
import android.util.Log;

import com.galvavik.poker.PokerSharedPreferences;
import com.galvavik.poker.bean.Broadcasts;
import com.galvavik.poker.bean.GameMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.jivesoftware.smack.Chat;
import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Presence;
import org.json.JSONObject;

/**
 * 基于smack的openfire连接与消息发送工具类
 * 
 */
public class RobatXMPPUtil {
	/**
	 * Built by the first createInstance or getInstance call. After destroyInstance the next call
	 * builds a new instance with a new connection, while existing references keep the old one.
	 */
	private static RobatXMPPUtil sInstance = null;
	private XMPPConnection conn = null;
	private ConnectionConfiguration config = null;
	private Presence presence;
	private static final String TAG = "RobatXMPPUtil";
	/** 用户名 */
	private String mUserName;
	/** 密码 */
	private String mPassword;
	
	public RobatXMPPUtil() {
		initConnect();
	}
	
	/**
	 * 设置用户信息
	 * 
	 * @param username 用户名
	 * @param password 密码
	 */
	public void setUserInfo(String username, String password) {
		mUserName = username;
		mPassword = password;
	}

	public static RobatXMPPUtil createInstance() {
		// Reuses any existing instance, so the connection settings are read from preferences only
		// when the instance is built.
		if (sInstance == null) {
			Log.v("njm", "createInstance()");
			sInstance = new RobatXMPPUtil();
		}
		return sInstance;
	}

	public static RobatXMPPUtil getInstance() {
		if (sInstance == null) {
			Log.v("njm", "getInstance()");
			createInstance();
		}
		return sInstance;
	}

	public static void destroyInstance() {
		sInstance = null;
	}

	public XMPPConnection getConn() {
		return conn;
	}

	/**
	 * 获取用户名
	 * 未设置用户名时从PokerSharedPreferences读取
	 * 
	 * @return 用户名
	 */
	public String getUsername() {
		// Null or empty falls back to preferences. For example, after setUserInfo("", "x") the
		// user name comes from preferences and the password stays "x".
		return TextUtils.isEmpty(mUserName) ? PokerSharedPreferences
				.getInstance().getUserName() : mUserName;
	}

	/**
	 * 获取密码
	 * 未设置密码时从PokerSharedPreferences读取
	 * 
	 * @return 密码
	 */
	public String getPassword() {
		return TextUtils.isEmpty(mPassword) ? PokerSharedPreferences
				.getInstance().getPassword() : mPassword;
	}

	private void initConnect() {
		if (conn == null) {
			Log.v("njm", "initConnect()");
			config = new ConnectionConfiguration(
					PokerSharedPreferences.getInstance().getXmppUrl(),
					PokerSharedPreferences.getInstance().getXmppSpot());
			// With SecurityMode.required, connecting fails when TLS cannot be negotiated.
			config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
			config.setSendPresence(true);
			config.setReconnectionAllowed(true);
			conn = new XMPPConnection(config);
		}
	}

	public void initRobatListener(PacketListener listener, PacketFilter filter) {
		// Listeners belong to this connection object; a connection built later in connectOpenfire
		// would not have them.
		conn.addPacketListener(listener, filter);
	}

	public void removePacketListener(PacketListener listener) {
		conn.removePacketListener(listener);
	}

	/**
	 * 连接并登录openfire
	 * @param username 用户名
	 * @param pwd 密码
	 * @return 已以该用户登录时返回false，出错时返回false，否则返回true
	 */
	public synchronized boolean connectOpenfire(String username, String pwd) {
		try {
			if (conn != null) {
				if (!conn.isConnected()) {// 没有连接
					Log.v("njm", "connectOpenfire()------>2");
					conn.connect();
					if (!conn.isAuthenticated()) {// 没有登录
						conn.login(username, pwd);
					}
					presence = new Presence(Presence.Type.available);// 在线
					conn.sendPacket(presence);// 发送包
				} else if (!conn.isAuthenticated()) {
					Log.v("njm", "connectOpenfire()------>3");
					conn.connect();
					conn.login(username, pwd);
					presence = new Presence(Presence.Type.available);// 在线
					conn.sendPacket(presence);// 发送包
				} else if (!conn.getUser().split("@")[0].equals(username)) {
					Log.v("njm", "connectOpenfire()------>4");
					// 如果上一个用户没有退出（如断线情况），直接另一个用户登录发送消息。
					presence = new Presence(Presence.Type.unavailable);// 下线
					conn.sendPacket(presence);
					conn.disconnect();
					conn.connect();
					if (!conn.isAuthenticated()) {// 没有登录
						conn.login(username, pwd);
					}
					presence = new Presence(Presence.Type.available);// 在线
					conn.sendPacket(presence);// 发送包
				} else {
					// 已经以该用户登录
					return false;
				}
			} else {
				Log.v("njm", "connectOpenfire()------>1");
				// Used only when no connection object exists; the host and port come from the
				// properties file instead of preferences.
				config = new ConnectionConfiguration(ReadProperTies
						.getInstance().getP().getProperty("openfireurl").trim(),
						TypeChange.stringTolnt(ReadProperTies.getInstance()
								.getP().getProperty("openfirespot").trim()));
				config.setSecurityMode(ConnectionConfiguration.SecurityMode.required);
				config.setReconnectionAllowed(true);
				config.setSendPresence(true);
				conn = new XMPPConnection(config);
				conn.connect();
				conn.login(username, pwd); // 登录
				presence = new Presence(Presence.Type.available);// 在线
				conn.sendPacket(presence);
			}
		} catch (XMPPException e) {
			Log.v("njm", "connectOpenfire()------>e=" + e.toString());
			e.getMessage();
			return false;
		}
		return true;
	}
	
	/**
	 * 连接
	 */
	public synchronized void connect() {
		// Connects only when needed; a failure is logged and not rethrown, so callers must check
		// isConnected.
		if (!conn.isConnected()) {
			try {
				conn.connect();
			} catch (XMPPException e) {
				Log.e(TAG, e.toString());
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 是否连接
	 * 
	 * @return true 连接      false 未连接
	 */
	public boolean isConnected() {
		return conn.isConnected();
	}
	
	/**
	 * 关闭连接
	 */
	public synchronized void closeConnect() {
		// Disconnects only when connected; the connection object is kept, so connectOpenfire can
		// connect it again later.
		if (conn.isConnected()) {
			Log.v("njm", "---->closeConnect");
			Log.v(TAG, "---->closeConnect");
			conn.disconnect();
		}
	}

	/**
	 * 使用conn发送消息
	 * @param username 用户名
	 * @param pwd 密码
	 * @param toUser 接收者
	 * @param message 消息内容
	 * @return 1 成功  0 失败
	 */
	public synchronized int sendMessage(String username, String pwd,
			String toUser, String message) {
		// connectOpenfire's result is not checked, because false also means already logged in.
		// Only an XMPPException from sending returns 0.
		connectOpenfire(username, pwd);
		try {
			// A bare name is addressed on this server, for example "bob" becomes "bob@" plus the
			// service name; no chat listener is attached.
			String to = toUser.trim() + "@" + conn.getServiceName();
			Chat newChat = conn.getChatManager().createChat(to, null);
			newChat.sendMessage(message);
		} catch (XMPPException e) {
			System.out.println("send message error" + toUser);
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	public synchronized int sendMessage(String to, String message) {
		// Same as the overload above, but with the credentials from setUserInfo or preferences.
		connectOpenfire(getUsername(), getPassword());
		try {
			String receiver = to.trim() + "@" + conn.getServiceName();
			Chat newChat = conn.getChatManager().createChat(receiver, null);
			newChat.sendMessage(message);
		} catch (XMPPException e) {
			System.out.println("send message error" + to);
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	/**
	 * 连接openfire并发送GameMessage包
	 * 
	 * @param username 用户名
	 * @param pwd 密码
	 * @param smiley 要发送的包
	 * @return 1
	 */
	public synchronized int sendBeanPacket(String username, String pwd,
			GameMessage smiley) {
		connectOpenfire(username, pwd);
		// Exceptions from sending are not caught here, so this method returns 1 whenever it
		// returns at all.
		conn.sendPacket(smiley);
		return 1;
	}
	
	public void doShowhandAction() {
		// The body is an empty JSON object, "{}", sent as a SET packet with an empty namespace.
		JSONObject json = new JSONObject();
		String packetContent = json.toString();
		GameMessage packet = new GameMessage();
		packet.setElementName("message");
		packet.setNamespace("");
		packet.setBody(packetContent);
		packet.setType(IQ.Type.SET);
		connectOpenfire(getUsername(), getPassword());
		conn.sendPacket(packet);
	}
	
	public void sendIQMessage(String content, String namespace) {
		GameMessage packet = new GameMessage();
		packet.setElementName("message");
		packet.setNamespace(namespace);
		packet.setBody(content);
		packet.setType(IQ.Type.SET);
		connectOpenfire(getUsername(), getPassword());
		conn.sendPacket(packet);
	}

	/**
	 * 发送GameMessage
	 * @param packet 要发送的包
	 * @return true 成功  false 失败
	 */
	public synchronized boolean sendBeanPacket(GameMessage packet) {
		// Returns false only when sending throws; the outcome of connectOpenfire does not affect
		// the result.
		connectOpenfire(getUsername(), getPassword());
		try {
			conn.sendPacket(packet);
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			return false;
		}
		return true;
	}
	
	/**
	 * 使用conn发送广播
	 */
	public synchronized int sendBroadcast(String username, String pwd,
			String msg) {
		// Always returns 1; exceptions from sending propagate.
		connectOpenfire(username, pwd);
		Broadcasts message = new Broadcasts();
		message.setBody(msg);
		message.setType(IQ.Type.SET);
		conn.sendPacket(message);
		return 1;
	}
	
	public boolean login() {
		// True only when this call connected or logged in without an XMPPException; false when
		// already logged in as the same user.
		return connectOpenfire(getUsername(), getPassword());
	}
	
	public void logout() {
		closeConnect();
	}
	
	public boolean isLogin() {
		if(conn == null) {
			return false;
		} else if(conn.isConnected() && conn.isAuthenticated()) {
			return true;
		} else {
			return false;
		}
	}
	
	public void doChat() {
		JSONObject json = new JSONObject();
		String packetContent = json.toString();
		String gamemaster = "gamemaster@" + conn.getServiceName();
		GameMessage packet = new GameMessage();
		packet.setElementName("message");
		// Sends an empty JSON body as a SET packet in the chat namespace.
		packet.setNamespace("com:galvavik:game:chat");
		packet.setBody(packetContent);
		packet.setType(IQ.Type.SET);
		connectOpenfire(getUsername(), getPassword());
		conn.sendPacket(packet);
	}
	
	public GameMessage checkGameMessage(GameMessage msg){
		if(msg.getTo() != null && !msg.getTo().equals("")){
			// An address without "@" is completed, e.g. "bob" becomes
			// "bob@" plus the service name plus "/Smack".
			if(!msg.getTo().contains("@") || !msg.getTo().contains("/Smack"))
			msg.setTo(getOpenfireUsername(msg.getTo()));
		}
		if(msg.getFrom() != null && !msg.getFrom().equals("")){
			// A value containing "@" but not "/Smack", such as "bob@host", passes this test but is
			// left unchanged by getOpenfireUsername.
			if(!msg.getFrom().contains("@") || !msg.getFrom().contains("/Smack"))
			msg.setFrom(getOpenfireUsername(msg.getFrom()));
		}
		return msg;
	}
	
	public String getOpenfireUsername(String username){
		if(!username.contains("@")){
			// Takes the service name from the SendMessage singleton's connection rather than from
			// conn.
			return  username+"@"+SendMessage.getInstance().getConn().getServiceName()+"/Smack";
		}else{
			return  username;
		}
	}
	
	/**
	 * 用户在线状态查询
	 * 0 -- 不在线
	 * 1 -- 在线
	 * 2 -- 忙碌
	 * @param urlStr 查询状态的地址
	 * @return 在线状态
	 */
	public short IsUserOnLine(String urlStr) {   
	        int state = 0;   
	        try {   
	            java.net.URL url = new URL(urlStr);   
	            java.net.URLConnection con = url.openConnection();   
	            if (con == null){
	            	// No connection object means no answer, reported as 0.
	            	return (short)state;   
	            }

	            BufferedReader in = new BufferedReader(new InputStreamReader(con               .getInputStream()));   
	            String line;
	            try {
	            	line = in.readLine();   
	            } finally {
	            	in.close();   
	            }
	            if (line.indexOf("type=\"unavailable\"") >= 0) {   
	                state = 2;
	            }   
	            if (line.indexOf("type=\"error\"") >= 0) {   
	                state = 0;   
	            } else if ((line.indexOf("priority") >= 0)   
	                    || (line.indexOf("id=\"") >= 0)) {   
	                state = 1;   
	            }   
	        } catch (Exception e) {   
	        }   
	        return (short)state;   
	}
}
