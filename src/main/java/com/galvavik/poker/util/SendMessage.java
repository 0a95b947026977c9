/*
 * Wraps one Smack XMPPConnection, built from the host and port read through ReadProperTies, behind
 * a shared instance. Every send method first calls connectOpenfire with given or configured
 * credentials, which connects, logs in and announces available presence, and switches users when a
 * different name is logged in. Messages go out as chat messages, as GameMessage packets that are
 * either wrapped into a forward packet or have their addresses completed, or as Broadcasts IQs.
 * The connection-changing and sending methods are synchronized on the instance, so their steps do
 * not interleave.
 */
package com.galvavik.poker.util;

import com.galvavik.poker.bean.Broadcasts;
import com.galvavik.poker.bean.ForwardPacket;
import com.galvavik.poker.bean.GameMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.jivesoftware.smack.packet.Presence;

public class SendMessage {
	/**
	 * Created eagerly, so the properties are read and the connection built when the class loads;
	 * the constructor is public, so further separate connections can also be created.
	 */
	private static SendMessage instance = new SendMessage();

	private ConnectionConfiguration config = null;
	private XMPPConnection conn = null;

	private Presence presence;

	/**
	 * Only builds the configuration and the connection; nothing connects until connectOpenfire or
	 * connect runs. PLAIN is placed first in Smack's SASL preference list.
	 */
	public SendMessage() {
		if (conn == null) {
			config = new ConnectionConfiguration(ReadProperTies.getInstance().getP()
					.getProperty("openfireurl").trim(), TypeChange
					.stringTolnt(ReadProperTies.getInstance().getP().getProperty("openfirespot").trim()));
			conn = new XMPPConnection(config);
			SASLAuthentication.supportSASLMechanism("PLAIN", 0);
		}
	}

	/**
	 * <pre>
	 * 方法用途: 返回SendMessage单例实体<BR>
	 * 操作步骤: 无<BR>
	 * </pre>
	 * 
	 * @return
	 */
	public static SendMessage getInstance() {
		return instance;
	}

	public XMPPConnection getConn() {
		return conn;
	}

	/**
	 * Registers a listener for IQ packets on the shared connection; each call adds another
	 * listener.
	 */
	public  void initListener() {
		PacketTypeFilter filter = new PacketTypeFilter(IQ.class);
		PacketListener listener = new PacketListener() {
			@Override
			public void processPacket(Packet packet) {
				String[] tt1 = packet.getFrom().trim().split("@");
			}
		};
		conn.addPacketListener(listener, filter);
	}

	/**
	 * <pre>
	 * 方法用途: 建立openfire服务器连接<BR>
	 * 操作步骤: 无<BR>
	 * </pre>
	 * 
	 * @param username
	 *            用户名
	 * @param password
	 *            密码
	 * @return
	 */
	public synchronized boolean connectOpenfire(String username, String password) {
		// Returns true after a login; it returns false when the same user is already logged in, or
		// when an XMPPException is caught. A different logged-in user is replaced by sending
		// unavailable presence, disconnecting, reconnecting and logging in again.
		boolean result = false;
		try {
			if (conn != null && conn.isConnected()) {
				if (!conn.isAuthenticated()) {
					conn.login(username, password);
					presence = new Presence(Presence.Type.available);
					conn.sendPacket(presence);
				} else {
					// The username is compared with the part of the JID before '@', e.g.
					// "alice@host/Smack" against "alice" returns false without resending presence.
					if (conn.getUser().split("@")[0].equals(username)) {
						return result;
					} else {
						// 先下线
						presence = new Presence(Presence.Type.unavailable);
						conn.sendPacket(presence);
						if(conn.isConnected())
							conn.disconnect();
						// 重新连接openfire服务器
						conn.connect();
						conn.login(username, password);
						presence = new Presence(Presence.Type.available);
						conn.sendPacket(presence);
					}
				}
			} else {
				// When not connected, the connection is opened first, and available presence is
				// sent even if it was already authenticated.
				conn.connect();
				if (!conn.isAuthenticated()) {
					conn.login(username, password);
				}
				presence = new Presence(Presence.Type.available);
				conn.sendPacket(presence);
			}
			result = true;
		} catch (XMPPException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Opens the connection only when it is closed; errors are printed and swallowed, so the caller
	 * cannot see a failure.
	 */
	public synchronized void connect() {
		if (!conn.isConnected()) {
			try {
				conn.connect();
			} catch (XMPPException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Announces unavailable presence before disconnecting, so the server sees the user leave.
	 */
	public synchronized void closeConnect() {
		if (conn.isConnected()) {
			Presence presence = new Presence(Presence.Type.unavailable);
			conn.sendPacket(presence);
			conn.disconnect();
		}
	}

	/**
	 * <pre>
	 * 方法用途: 发送openfire消息<BR>
	 * 操作步骤: 无<BR>
	 * </pre>
	 * 
	 * @param toUser
	 *            接受者
	 * @param body
	 *            消息
	 * @return
	 */
	public synchronized int sendMessage(String username, String password, String toUser, String body) {
		connectOpenfire(username, password);
		int result = 1;
		try {
			String to = toUser.trim() + "@" + conn.getServiceName();
			org.jivesoftware.smack.Chat ch = conn.getChatManager().createChat(to, null);
			ch.sendMessage(body);
		} catch (XMPPException e1) {
			result = 0;
			System.out.println("send message error" + toUser);
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * Same as the method above, using the configured username and password properties.
	 */
	public synchronized int sendMessage(String toUser, String body) {
		connectOpenfire(ReadProperTies.getInstance().getP().getProperty("username"),
				ReadProperTies.getInstance().getP().getProperty("password"));
		int result = 1;
		try {
			String to = toUser.trim() + "@" + conn.getServiceName();
			org.jivesoftware.smack.Chat ch = conn.getChatManager().createChat(to, null);
			ch.sendMessage(body);
		} catch (XMPPException e1) {
			result = 0;
			System.out.println("send message error" + toUser);
			e1.printStackTrace();
		}
		return result;
	}

	/**
	 * <pre>
	 * 方法用途: 发送自定义数据体<BR>
	 * 操作步骤: 无<BR>
	 * </pre>
	 * 
	 * @param messageBean
	 *            自定义数据体
	 * @return
	 */
	public synchronized int sendBeanPacket(String username, String password, GameMessage messageBean) {
		// Always returns 1; the given message is replaced by the wrapper from
		// convertToForwardPacket before it is sent.
		connectOpenfire(username, password);
		int result = 1;
		messageBean = convertToForwardPacket(messageBean);
		conn.sendPacket(messageBean);
		return result;
	}

	/**
	 * <pre>
	 * 方法用途: 发送机器人信息<BR>
	 * 操作步骤: 下发给指定机器人<BR>
	 * </pre>
	 * 
	 * @param username 
	 * @param password
	 * @param messageBean 自定义数据体
	 * @return
	 */
	public synchronized int sendRobatPacket(String username, String password, GameMessage messageBean) {
		// Sends the GameMessage itself after checkGameMessage completes its to and from addresses;
		// always returns 1.
		connectOpenfire(username, password);
		int result = 1;
		messageBean = checkGameMessage(messageBean);
		conn.sendPacket(messageBean);
		return result;
	}

	/**
	 * Forward-packet send with the configured credentials.
	 */
	public synchronized int sendBeanPacket(GameMessage messageBean) {
		connectOpenfire(
				ReadProperTies.getInstance().getP().getProperty("username"),
				ReadProperTies.getInstance().getP().getProperty("password"));
		int result = 1;
		messageBean = convertToForwardPacket(messageBean);
		conn.sendPacket(messageBean);
		return result;
	}

	/**
	 * <pre>
	 * 方法用途: 使用默认openfire账号发送机器人信息<BR>
	 * 操作步骤: 下发给指定机器人<BR>
	 * </pre>
	 * 
	 * @param messageBean
	 *            自定义数据体
	 * @return
	 */
	public synchronized int sendRobatPacket(GameMessage messageBean) {
		// Same as sendRobatPacket above, using the configured credentials.
		connectOpenfire(ReadProperTies.getInstance().getP()
				.getProperty("username"), ReadProperTies.getInstance().getP().getProperty("password"));
		int result = 1;
		messageBean = checkGameMessage(messageBean);
		conn.sendPacket(messageBean);
		return result;
	}

	/**
	 * <pre>
	 * 方法用途: 发送广播<BR>
	 * 操作步骤: 设置body即可<BR>
	 * </pre>
	 * 
	 * @param body
	 *            广播内容
	 * @return
	 */
	public synchronized int sendBroadcast(String username, String password, String body) {
		// Sends the body in a SET-type Broadcasts IQ; always returns 1.
		connectOpenfire(username, password);
		int result = 1;
		Broadcasts iq = new Broadcasts();
		iq.setBody(body);
		iq.setType(IQ.Type.SET);
		conn.sendPacket(iq);
		return result;
	}

	/**
	 * <pre>
	 * 方法用途: 检测mess是否是openfire消息，否则转换<BR>
	 * 操作步骤: 无<BR>
	 * </pre>
	 * 
	 * @param mess
	 * @return
	 */
	public GameMessage checkGameMessage(GameMessage mess) {
		// Changes and returns the same object; a null or empty address is left as it is.
		if (mess.getTo() != null && !mess.getTo().equals("")) {
			// Any address lacking either "@" or "/Smack" is completed: "@<service>/Smack" is appended
			// when it has no "@", "/Smack" when it has no resource. For example, "1001" becomes "1001@<service>/Smack".
			if (!mess.getTo().contains("@") || !mess.getTo().contains("/Smack"))
				mess.setTo(getOpenfireUsername(mess.getTo()));
		}
		if (mess.getFrom() != null && !mess.getFrom().equals("")) {
			if (!mess.getFrom().contains("@") || !mess.getFrom().contains("/Smack"))
				mess.setFrom(getOpenfireUsername(mess.getFrom()));
		}
		return mess;
	}

	/**
	 * <pre>
	 * 方法用途: 返回正确的to或者from<BR>
	 * 操作步骤: 无<BR>
	 * </pre>
	 * 
	 * @param name
	 *            用户名
	 * @return
	 */
	public String getOpenfireUsername(String name) {
		// Reads the service name from the shared instance rather than this object. For example,
		// "1001@host" becomes "1001@host/Smack", while "1001@host/web" is returned unchanged
		// because it already has a resource.
		if (!name.contains("@")) {
			return name + "@" + SendMessage.getInstance().getConn().getServiceName() + "/Smack";
		} else if (!name.contains("/")) {
			return name + "/Smack";
		} else {
			return name;
		}
	}

	/**
	 * <pre>
	 * 方法用途: 判断用户是否在线<BR>
	 * 操作步骤: 0:离线 1:在线 2:隐身<BR>
	 * </pre>
	 * 
	 * @param username
	 *            查询在线状态的地址
	 * @return
	 */
	public short IsUserOnLine(String username) {
		// Takes a full URL rather than a user name and reads only the first line of the response.
		// The result is 0 by default and after any exception, including a null first line. A line
		// with type="unavailable" sets 2, but the later checks override it: type="error" gives 0,
		// and "priority" or id=" gives 1.
		URL url;
		short result = 0;
		BufferedReader br;
		try {
			url = new URL(username);
			URLConnection con = url.openConnection();
			if (con != null) {
				br = new BufferedReader(new InputStreamReader(con.getInputStream()));
				String isOnline = "";
				try {
					isOnline = br.readLine();
				} finally {
					br.close();
				}
				if (isOnline.indexOf("type=\"unavailable\"") >= 0) { // 离线
					result = 2;
			}
				try {
					if (isOnline.indexOf("type=\"error\"") >= 0) { // 用户状态未知
						result = 0;
					} else if (isOnline.indexOf("priority") >= 0 || isOnline.indexOf("id=\"") >= 0) { // 在线
						result = 1;
					}

				} catch (Exception e) {
				}
			} else {
				result = 0;
			}
		} catch (Exception e) {
			result = 0;
		}
		return result;
	}

	/**
	 * <pre>
	 * 方法用途: 封装为转发信息<BR>
	 * 操作步骤: 无<BR>
	 * </pre>
	 * 
	 * @param messageBean
	 * @return
	 */
	private GameMessage convertToForwardPacket(GameMessage messageBean) {
		// Builds a new GameMessage instead of changing the given one. The original to, namespace
		// and body, with from set to "webserver", become JSON in the body of a "message" element
		// in the forward namespace, sent as SET type.
		ForwardPacket forwardPacket = new ForwardPacket();
		forwardPacket.setFrom("webserver");
		forwardPacket.setTo(messageBean.getTo());
		forwardPacket.setNamespace(messageBean.getNamespace());
		forwardPacket.setBody(messageBean.getBody());
		GameMessage message = new GameMessage();
		message.setElementName("message");
		message.setNamespace("com:galvavik:packet:forward");
		message.setBody(new JSONObjectUtil<ForwardPacket>()
				.BeanToJson(forwardPacket).toString());
		message.setType(IQ.Type.SET);
		return message;
	}
}
