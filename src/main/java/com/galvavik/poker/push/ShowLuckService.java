/*
 * Keeps a background XMPP session open through the shared RobatXMPPUtil and hands each incoming
 * message packet with a non-empty subject to PokerJavaCppBridge. onStartCommand turns the actions
 * forwarded by ShowLuckReceiver into one of several steps: disconnecting, stopping, clearing the
 * notification, or starting a ServiceThread that logs in off the main thread. mServiceThread names
 * the current login attempt. closeConnect clears it and startThread replaces it, so a thread that
 * finishes login after either no longer matches and drops its result. closeConnect, startThread
 * and the thread's commit block all lock the service instance, which keeps those steps from
 * interleaving.
 */
package com.galvavik.poker.push;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.galvavik.poker.PokerJavaCppBridge;
import com.galvavik.poker.PokerSharedPreferences;
import com.galvavik.poker.bean.ShowluckAnnouncement;
import com.galvavik.poker.util.RobatXMPPUtil;

import java.util.List;

import org.jivesoftware.smack.PacketListener;
import org.jivesoftware.smack.filter.PacketFilter;
import org.jivesoftware.smack.filter.PacketTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Packet;

/**
 * 
 * 消息推送 service
 * 
 */
public class ShowLuckService extends Service {

	private static final String TAG = ShowLuckService.class.getSimpleName();
	private static final String SHUTDOWN = "shutdown";
	/** 通知 id */
	private static final int NOTIFICATION_ID = 1314;
	private HandlerThread mHandlerThread;
	/**
	 * Runs on mHandlerThread; its only handled case is what == 11, which carries a
	 * ShowluckAnnouncement.
	 */
	private ServiceHandler mHandler;
	/**
	 * The current login thread; null means none is running or the connection was closed since it
	 * started.
	 */
	private ServiceThread mServiceThread;
	private RobatXMPPUtil mRobatXMPP;
	/**
	 * True only after a ServiceThread has committed its connection; closeConnect resets it.
	 */
	private boolean mIsExistConnect = false;
	/**
	 * Written by initUserInfo on the login thread and read right after it on that thread.
	 */
	private boolean mIsExistUser =  false;

	/**
	 * Kept so the same object can be removed before a new listener is added, and again in
	 * closeConnect.
	 */
	private PacketListener mListener;
	private PacketFilter mFilter;
	private Notification mNotification;
	private NotificationManager mNotificationManager;

	public ShowLuckService() {
		super();
	}

	@Override
	public IBinder onBind(Intent intent) {
		Log.v(TAG, "------>onBind()");
		return null;
	}

	@Override
	public void onCreate() {
		mHandlerThread = new HandlerThread(TAG);
		mHandlerThread.start();
		// HandlerThread.getLooper() waits until the started thread has prepared its looper, so
		// start() must come first.
		mHandler = new ServiceHandler(mHandlerThread.getLooper());
		super.onCreate();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String action = null;
		// A null intent is possible when the system restarts the sticky service; action then stays
		// null and the last branch handles it.
		if (intent != null) {
			action = intent.getAction();
		}
		Log.v("njm", "" + action);
		if (ShowLuckReceiver.ACTION_DORMANCY.equals(action)) {// 服务休眠
			// Disconnects but leaves the service running, so a later ACTION_AWAKEN or ACTION_CHECK
			// can reconnect.
			closeConnect();
			mServiceThread = null;
		} else if (ShowLuckReceiver.ACTION_STOP.equals(action)) {// 服务停止
			closeConnect();
			stopSelf();
		} else if (ShowLuckReceiver.CLEAR_NOTIFICATION.equals(action)) {// 关闭通知
			clearNotification();
		}  else if (ShowLuckReceiver.ACTION_AWAKEN.equals(action)) {// 启动线程
			// While a thread is still logging in, mRobatXMPP is still null, so an AWAKEN then
			// starts a second thread. The first thread then finds itself replaced and leaves the
			// shared connection to the newer one.
			if (mServiceThread == null || mRobatXMPP == null || !mIsExistConnect) {//未启动
				startThread();
			}
		} else if (ShowLuckReceiver.ACTION_CHECK.equals(action)) {// 定时检测一下服务连接
			// 判断是否是后台运行
			if (appIsBackgoundRun()) {//在后台
				Log.v(TAG, "restart service xmpp!");
				closeConnect();
				startThread();
			} else {
				Log.v(TAG, "The game is running, don't start the xmpp");
			}		
		} else if (ShowLuckReceiver.ACTION_RESTART.equals(action)) {
			// 重启动服务
			closeConnect();
			startThread();
		} else {
			// Reached by the receiver's default forwards and by sticky restarts. Starts a login
			// only when none is running or committed and the app is not in the foreground.
			if (mServiceThread == null || mRobatXMPP == null
					|| !mIsExistConnect) {
				if (!appIsTopRun()) {
					startThread();
				}
			}
		}
		// START_STICKY asks the system to recreate the service after it is killed, delivering a
		// null intent.
		return START_STICKY;
	}

	/**
	 * 判断app是不是在后台运行
	 */
	private boolean appIsBackgoundRun() {
		Log.v(TAG, "------service-------->appIsBackgoundRun()"
				+ getPackageName());
		boolean isBackgroundRun = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Only the top task is asked for; the app counts as in the background when that task's top
		// activity belongs to another package.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (null != taskInfo && taskInfo.size() > 0) {
			if (!getPackageName().equals(
					taskInfo.get(0).topActivity.getPackageName())) {
				isBackgroundRun = true;
			}
		}
		return isBackgroundRun;
	}

	/**
	 * 启动线程
	 */
	private synchronized void startThread() {
		mServiceThread = new ServiceThread();
		mServiceThread.start();
	}

	/**
	 * 关闭通知
	 */
	private void clearNotification() {
		// Resets the badge count and cancels the notification posted under NOTIFICATION_ID, only
		// when a notification object exists.
		if (mNotification != null) {
			mNotification.number = 0;
			mNotificationManager.cancel(NOTIFICATION_ID);
		}
	}

	/**
	 * 停止服务
	 */
	private void stopService() {
		//清除用户的用户名和密码
		PokerSharedPreferences.getInstance().setUserName("");
		PokerSharedPreferences.getInstance().setPassword("");
		closeConnect();
		stopSelf();
	}

	/**
	 * 判断APP是否顶层在运行
	 */
	private boolean appIsTopRun() {
		boolean isTopRun = false;
		ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Mirrors appIsBackgoundRun, but an empty or null task list yields false here, so the
		// caller does start the login.
		List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
		if (null != taskInfo && taskInfo.size() > 0) {
			if (getPackageName().equals(
					taskInfo.get(0).topActivity.getPackageName())) {
				Log.v("njm", "->getPackageName()-->" + getPackageName());
				isTopRun = true;
			}
		}
		return isTopRun;
	}

	/**
	 * 初始化用户信息
	 */
	private void initUserInfo() {
		String username = "";
		String password = "";
		username = PokerSharedPreferences.getInstance().getUserName();
		password = PokerSharedPreferences.getInstance().getPassword();
		Log.d(TAG, "------------------username=" + username);
		Log.d(TAG, "------------------password=" + (TextUtils.isEmpty(password) ? "" : "******"));
		// Both values must be non-empty; for example, a stored user name with an empty password
		// leaves mIsExistUser false.
		if (!TextUtils.isEmpty(password) && !TextUtils.isEmpty(username)) {
			mIsExistUser = true;
		} else {
			mIsExistUser = false;
		}
	}
	
	public class ServiceThread extends Thread {

		@Override
		public void run() {
			super.run();
			// 初始化用户信息
			initUserInfo();
			// Without credentials there is nothing to log in with, so the service stops itself
			// from this thread.
			if (!mIsExistUser) {//没有用户，停掉服务
				stopSelf();
				return;
			}
			// 初始化xmpp监听
			RobatXMPPUtil robatXMPP = RobatXMPPUtil.getInstance();
			// Passes the stored values explicitly, so getUsername and getPassword on the shared
			// instance return them during login.
			robatXMPP.setUserInfo(PokerSharedPreferences.getInstance().getUserName(), PokerSharedPreferences.getInstance().getPassword());
			robatXMPP.login();
			synchronized (ShowLuckService.this) {
			// Another thread or closeConnect ran during login. If the field is null, the
			// connection was meant to be closed, so it is closed here. If another thread replaced
			// this one, the shared connection is left to that thread.
			if (mServiceThread != this) {
				if (mServiceThread == null) {
					robatXMPP.closeConnect();
				}
				return;
			}
			mRobatXMPP = robatXMPP;
			mIsExistConnect = true;
			// Lets only Message packets through, which is what makes the casts in processPacket
			// hold.
			mFilter = new PacketTypeFilter(Message.class);
			if (null != mListener) {
				// Removing the previous listener keeps repeated reconnects from delivering each
				// packet to several listeners.
				mRobatXMPP.removePacketListener(mListener);
			}
			Log.v("njm", "启动连接");
			mListener = new PacketListener() {
				@Override
				public void processPacket(Packet packet) {
					Log.v(TAG, "packet.toXML():" + packet.toXML());
					Log.v(TAG, "getSubject():"
							+ ((Message) packet).getSubject());
					Log.v(TAG, "getFrom():" + packet.getFrom());
					String result = ((Message) packet).getSubject();
					Log.v(TAG, "收消息");
					// Packets without a subject are ignored; otherwise the body and subject go to
					// the native bridge.
					if (TextUtils.isEmpty(result)) {
						return;
					}
					String body = ((Message) packet).getBody();
					PokerJavaCppBridge.getInstance().didReceiveXmppMessage(body, result);
				}
			};
			if (null != mRobatXMPP 
					&& null != mListener 
					&& null != mFilter) {
				Log.v("njm", "->启动连接");
				mRobatXMPP.initRobatListener(mListener, mFilter);
			}
			}
		}
	}

	private final class ServiceHandler extends Handler {

		public ServiceHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case 11: {// 公告通知
				ShowluckAnnouncement announcement = (ShowluckAnnouncement) msg.obj;
				// A "shutdown" announcement stops the service and clears credentials; any other
				// content goes to sendNotification.
				if (SHUTDOWN.equals(announcement.getContent())) { 
					//服务端要求停止服务时，将用户名密码存储空设置，断开连接
					stopService();
				} else {
					sendNotification(announcement);
				}
				break;
			}
			}
		}
	}

	/**
	 * 发通知
	 * @param announcement 公告内容
	 */
	private void sendNotification(ShowluckAnnouncement announcement) {
	}
	@Override
	public void onDestroy() {
		Log.v(TAG, "--->closeConnect");
		closeConnect();
		// Quitting the looper ends the handler thread; messages still queued are not processed.
		mHandlerThread.quit();
		super.onDestroy();
	}

	/**
	 * 断开连接
	 */
	private synchronized void closeConnect() {
		// Cleared first so a ServiceThread still logging in sees it was cancelled and closes the
		// connection it opened. If no connection was committed, only this field changes.
		mServiceThread = null;
		if (mRobatXMPP != null) {
			mIsExistConnect = false;
			mRobatXMPP.removePacketListener(mListener);
			mRobatXMPP.closeConnect();
			mRobatXMPP = null;
		}
	}

	@Override
	public boolean onUnbind(Intent intent) {
		return super.onUnbind(intent);
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
	}

}
