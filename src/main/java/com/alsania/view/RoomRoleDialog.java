/*
 * Builds the moderation popup for one user in an audio room and carries out the action chosen.
 * createView sets labels and visibility from customerType, role and the user's kicked, silenced
 * and blocked flags, and each toggle button then calls the matching undo or apply request. Speech
 * bans, kicks and unblocking go through ApiClient and update the user's flag on status 0 in their
 * own callbacks; blocking, role changes and kicks with a note go out as tasks whose results come
 * back through the handler to handleResult, which also tracks them under pendingAction.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.elbedex.ui.R;
import com.alsania.domain.YJUserInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.HashMap;
import java.util.Map;

public class RoomRoleDialog implements View.OnClickListener {
	private Context context;
	private PopupDialog popup;
	private View noteView;
	private Button roleButton, talkForbiddenButton, reportButton, deleteButton,
			cancelButton, blacklistButton;
	private View dialogView;
	/**
	 * With customerType 2, role 0 makes the role button send action 7 and role 1 makes it send
	 * action 8; createView labels the button from the same value.
	 */
	private int role;
	/**
	 * Only customerType 2 sees the role, kick and blacklist buttons; the value is also attached to
	 * every tracked event.
	 */
	private int customerType;
	private AudioShowActivity activity;
	private int roomId;
	private YJUserInfo user;
	/**
	 * Element name used when handleResult tracks a task result; it starts empty, so nothing is
	 * tracked until blockUser or the role button sets it, and it keeps its last value afterwards.
	 */
	private String pendingAction = "";

	public RoomRoleDialog(Context context, AudioShowActivity activity,
			PopupDialog popupDialog, int customerType, int role,
			int roomId, YJUserInfo user) {
		this.context = context;
		this.popup = popupDialog;
		this.customerType = customerType;
		this.role = role;
		this.activity = activity;
		this.roomId = roomId;
		this.user = user;
	}

	/**
	 * Uses the activity's room id rather than the roomId field. The result comes back as task
	 * 10059, and handleResult marks the user blocked on status 0.
	 */
	private void blockUser() {
		pendingAction = "Block";
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("fuid", user.uid);
		params.put("type", 1);
		params.put("roomId", activity.getRoomId());
		RequestTask task = new RequestTask(10059, params);
		ServiceHelper.addTask(task, context, handler);
	}

	/**
	 * Sends type 2 to the blacklist endpoint; clears the blocked flag on status 0, and always
	 * tracks the event and shows the server message.
	 */
	private void unblockUser(){
		Map<String, Object> params = new HashMap<>();
		params.put("fuid", user.uid);
		params.put("type", 2);
		ApiClient.phpPost("/" + ApiEndpoints
				.manageBlacklistUrl, params).subscribe(new ResponseObserver() {
					@Override
					public void onResponseFinish(int statusCode, String message, BaseResponse baseResponse) {
						if (statusCode == 0) {
							user.setBlocked(false);
						}
						EventTracker.getInstance().track( EventBuilder.create().setPage("Room").setModule("Profile").setElement("ReleaseBlackout")
								.setAction(EventAction.Click)
								.addParam("roomId", roomId)
								.addParam("userId", user.uid)
								.addParam("customerType", customerType)
								.addParam("statusType", statusCode).build());
						Utils.showAppToast(message);
					}
				});
	}

	/**
	 * 通过URL解锁禁言
	 */
	private void liftSilence() {
		Map<String, Object> params = new HashMap<>();
		params.put("type", 1);
		params.put("uid", AppPreferences.getLoginInfo().getUserId());
		params.put("fuid", user.uid);
		ApiClient.delete(String.format("/v2/yrooms/%d/restrictions/" + user.uid, roomId), params).subscribe(new ResponseObserver() {
			@Override
			public void onResponseFinish(int statusCode, String message, BaseResponse baseResponse) {
				if (statusCode == 0) {
					user.setSilent(false);
				}
				EventTracker.getInstance().track( EventBuilder.create().setPage("Room").setModule("Profile").setElement("LiftTheBanOnSpeech")
						.setAction(EventAction.Click)
						.addParam("roomId", roomId)
						.addParam("userId", user.uid)
						.addParam("customerType", customerType)
						.addParam("statusType", statusCode).build());
				Utils.showAppToast(message);
			}
		});
	}

	/**
	 * 通过URL解除踢出
	 */
	private void releaseKick() {
		Map<String, Object> params = new HashMap<>();
		params.put("type", 2);
		params.put("uid", AppPreferences.getLoginInfo().getUserId());
		params.put("fuid", user.uid);
		ApiClient.delete(String.format("/v2/yrooms/%d/restrictions/" + user.uid, roomId), params).subscribe(new ResponseObserver() {
			@Override
			public void onResponseFinish(int statusCode, String message, BaseResponse baseResponse) {
				if (statusCode == 0) {
					user.setKicked(false);
				}
				EventTracker.getInstance().track( EventBuilder.create().setPage("Room").setModule("Profile").setElement("ReleaseKickOut")
						.setAction(EventAction.Click)
						.addParam("roomId", roomId)
						.addParam("userId", user.uid)
						.addParam("customerType", customerType)
						.addParam("statusType", statusCode).build());
				Utils.showAppToast(message);
			}
		});
	}

	/**
	 * 通过URL禁言
	 */
	private void forbidSpeech(){
		HashMap<String, Object> params = new HashMap<>();
		params.put("uid", AppPreferences.getLoginInfo().getUserId());
		params.put("fuid", user.uid);
		params.put("type", 1);
		ApiClient.post(String.format("/v2/yrooms/%d/restrictions", roomId), params).subscribe(new ResponseObserver() {
			@Override
			public void onResponseFinish(int statusCode, String message, BaseResponse baseResponse) {
				if (statusCode == 0) {
					user.setSilent(true);
				}
				EventTracker.getInstance().track( EventBuilder.create().setPage("Room").setModule("Profile").setElement("ForbiddenSpeech")
						.setAction(EventAction.Click)
						.addParam("roomId", roomId)
						.addParam("userId", user.uid)
						.addParam("customerType", customerType)
						.addParam("statusType", statusCode).build());
				Utils.showAppToast(message);
			}
		});
	}

	/**
	 * 通过URL踢出
	 */
	private void kickOut(){
		HashMap<String, Object> params = new HashMap<>();
		params.put("uid", AppPreferences.getLoginInfo().getUserId());
		params.put("fuid", user.uid);
		params.put("type", 2);
		ApiClient.post(String.format("/v2/yrooms/%d/restrictions", roomId), params).subscribe(new ResponseObserver() {
			@Override
			public void onResponseFinish(int statusCode, String message, BaseResponse baseResponse) {
				if (statusCode == 0) {
					user.setKicked(true);
				}
				EventTracker.getInstance().track( EventBuilder.create().setPage("Room").setModule("Profile").setElement("KickOut")
						.setAction(EventAction.Click)
						.addParam("roomId", roomId)
						.addParam("userId", user.uid)
						.addParam("customerType", customerType)
						.addParam("statusType", statusCode).build());
				Utils.showAppToast(message);
			}
		});
	}

	/**
	 * Sends task 20004 through the hosting activity, so context must be a BaseActivity;
	 * handleResult later reads the action back from the response map. Only action 3 also sends
	 * flag 0.
	 */
	private void sendRoleTask(int action, int uid, String note) {

		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("roomid", roomId);
		params.put("fuid", uid);
		params.put("action", action);
		params.put("note", note);
		if (action == 3) {
			params.put("flag", 0);
		}
		RequestTask task = new RequestTask(20004,
				params);
		((BaseActivity) context).addTask(task, context, handler);
	}

	/**
	 * Hands the rules page to the activity's top-layer URL handling; the popup is left open.
	 */
	private void openRules() {
		activity.handleTopLayerUrl(com.alsania.net.PortalConfig.onBackend("https://www.live-room.example/roomManagerRule"));
	}

	public View createView() {
		dialogView = View.inflate(context, R.layout.role_manage_dialog, null);
		roleButton = (Button) dialogView
				.findViewById(R.id.btn_role_manager);
		noteView = dialogView.findViewById(R.id.role_manage_dialog_note);
		talkForbiddenButton = (Button) dialogView
				.findViewById(R.id.btn_role_manager_talk_forbidden);
		reportButton = (Button) dialogView.findViewById(R.id.btn_role_manager_report);
		deleteButton = (Button) dialogView.findViewById(R.id.btn_role_manager_delete);
		blacklistButton = (Button) dialogView
				.findViewById(R.id.btn_role_manager_blacklist);
		cancelButton = (Button) dialogView
				.findViewById(R.id.btn_manage_army_dialog_cancel);

		// For customerType 2, role 1 offers removal and hides the speech and kick buttons, while
		// any other role shows the set-manager label and both buttons. Other customer types hide
		// the role, blacklist and kick buttons, leaving speech and report.
		if (customerType == 2) {
			if (role == 1) {
				roleButton.setText("取消场控");
				talkForbiddenButton.setVisibility(View.GONE);
				deleteButton.setVisibility(View.GONE);
			} else {
				roleButton.setText(context.getString(R.string.set_manager));
				talkForbiddenButton.setVisibility(View.VISIBLE);
				deleteButton.setVisibility(View.VISIBLE);
			}
		} else {
			roleButton.setVisibility(View.GONE);
			blacklistButton.setVisibility(View.GONE);
			deleteButton.setVisibility(View.GONE);
		}

		// Each label follows the current flag, and onClick branches on the same flag, so the tap
		// undoes or applies what the label says.
		if (user.isKicked()) {
			deleteButton.setText("取消踢出");
		}else{
			deleteButton.setText("本场踢出");
		}

		if (user.isSilent()) {
			talkForbiddenButton.setText("取消禁言");
		}else{
			talkForbiddenButton.setText("本场禁言");
		}

		if(user.isBlocked()) {
			blacklistButton.setText("取消拉黑");
		}else{
			blacklistButton.setText("拉黑");
		}

		blacklistButton.setOnClickListener(this);
		roleButton.setOnClickListener(this);
		noteView.setOnClickListener(this);
		talkForbiddenButton.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);

		// Anonymous users never get the role button, whatever customerType is.
		if (user.isAnonymousUser()) {
			roleButton.setVisibility(View.GONE);
		}

		return dialogView;
	}

	/**
	 * settings holds the task id, then the response map, then arg1, which is not read. Tracking
	 * happens for any status; flags and role change only on status 0, and otherwise the server
	 * message is shown. Example: task 20004 with action 7 sets role 1 and toasts the nickname.
	 */
	public void handleResult(Object... settings) {
		int taskId = (Integer) settings[0];
		HashMap<?, ?> jo = (HashMap<?, ?>) settings[1];
		if (jo != null) {
			String message = (String) jo
					.get(ApiEndpoints.messageKey);
			int statusCode = (Integer) jo
					.get(ApiEndpoints.statusCodeKey);
			if (!TextUtils.isEmpty(pendingAction)) {
				EventTracker.getInstance().track( EventBuilder.create().setPage("Room").setModule("Profile").setElement(pendingAction)
						.setAction(EventAction.Click).addParam("roomId", roomId).addParam("userId", user.uid).addParam("customerType", customerType)
						.addParam("statusType", statusCode).build());
			}
			if (statusCode == 0) {
				switch (taskId) {
				case 20004:
					// The response map must carry the action as an Integer for this unboxing.
					int action = (Integer) jo.get("action");
					switch (action) {
					case 3:
						Utils.showToast(context, message);
						break;
					case 5:
						user.setKicked(true);
						Utils.showToast(context, message);
						break;
					case 6:
						user.setSilent(true);
						Utils.showToast(context, message);
						break;
					case 7:
						user.role = 1;
						Utils.showAppToast(user.getNickname()+"已被设置为场控");
						break;
					case 8:
						user.role = 0;
						Utils.showAppToast(user.getNickname()+"已被取消场控");
						break;
					default:
						break;
					}

					break;
				case 10059:
					user.setBlocked(true);
					Utils.showToast(context, String.format("您已将%s永久拉黑",user.getNickname()));
					break;
				default:
					break;
				}
			} else {
				Utils.showToast(context, message);
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_role_manager:

			// Only customerType 2 sends a role task: role 0 sends action 7 and role 1 action 8,
			// while any other role just closes the popup.
			if (customerType == 2) {
				if (role == 0) {
					pendingAction = "SettingsManagement";
					sendRoleTask(7, user.uid, "");
				} else if (role == 1){
					pendingAction = "CancelIdentity";
					sendRoleTask(8, user.uid, "");
				}
			}

			popup.dismiss();
			break;
		case R.id.role_manage_dialog_note:// 场控管理
			openRules();
			break;
		case R.id.btn_role_manager_talk_forbidden:// 禁言
			if (user.isSilent()) {
				liftSilence();
			}else{
				forbidSpeech();
			}
			popup.dismiss();
			break;
		case R.id.btn_role_manager_delete:// 本场踢出
			if(user.isKicked()){
				releaseKick();
			}else{
				kickOut();
			}
			popup.dismiss();
			break;
		case R.id.btn_role_manager_report:// 举报用户
			// Builds the report link from a configured base: a base already holding a query gets
			// &, otherwise ?. Example: base ending in ?a=1, uid 34, room 12 and role 2 give
			// ?a=1&uid=34&roomId=12&isAnchor=1. An empty base skips the report, and this case
			// leaves the popup open.
			String reportUrl = ResourceManager.getConstantsString("h5.user.report");
			if (!TextUtils.isEmpty(reportUrl)){
				if (reportUrl.contains("?")){
					reportUrl += "&";
				}else {
					reportUrl += "?";
				}
				reportUrl += "uid=" + user.uid;
				reportUrl += "&roomId=" + roomId;
				int isAnchor = user.role == 2 ? 1 : 0;
				reportUrl += "&isAnchor=" + isAnchor;
				Intent intent = new Intent();
				intent.setClass(context, HtmlDisplayActivity.class);
				intent.putExtra("type", 2);
				intent.putExtra("url", reportUrl);
				intent.putExtra("noTitleBar", true);
				activity.startActivity(intent);
			}
			break;
		case R.id.btn_role_manager_blacklist:// 拉黑
			if(user.isBlocked()){
				unblockUser();
			}else{
				blockUser();
			}
			popup.dismiss();
			break;
		default:
			popup.dismiss();
			break;
		}
	}

	/**
	 * Passes what, obj and arg1 into handleResult; created with the object, so it uses the looper
	 * of the thread that built the dialog.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (handler == null) {
				return;
			}
			int taskId = msg.what;
			Object jo = msg.obj;
			int i = msg.arg1;
			handleResult((Object) taskId, jo, i);
		}
	};

	/**
	 * Sends action 3 with the note for the given uid, which need not be the dialog's user, then
	 * closes the popup.
	 */
	public void kickWithNote(String note, int uid) {
		sendRoleTask(3, uid, note);
		popup.dismiss();
	}

	/** A report type picked for this dialog's user is sent like the room's other reports. */
	public void onReportTypeSelected(String reportType, int userId) {
		activity.inputFragment.onReportTypeSelected(reportType, userId);
	}
}
