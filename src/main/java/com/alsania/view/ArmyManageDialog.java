/*
 * Builds the content view for an army management popup and routes its taps. createView must run
 * before any tap or badge refresh, since it inflates the layout and assigns every view field;
 * armyType then picks the rows: 0 hides the approval row, 2 shows the info-edit row and labels the
 * last button as dismiss, and any other value labels it as quit. Dismiss and quit each post one
 * request whose parsed map reaches onRequestDone, which clears the shared requesting flag, shows a
 * toast and notifies the ArmyChangeListener on success. Navigation taps start an activity carrying
 * the army id and close the popup.
 */
package com.alsania.view;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.net.ApiEndpoints;
import com.alsania.ui.ArmyApproveAdd;
import com.alsania.ui.ArmySetInfoActivity;
import com.alsania.ui.SearchArmyActivity;
import com.alsania.ui.TeamManagerActivity;
import com.alsania.utils.DialogActionListener;
import com.alsania.utils.Utils;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.util.HashMap;

public class ArmyManageDialog implements View.OnClickListener {
	private Context context;
	private PopupDialog popup;
	private Button memberButton,memberPointButton, changeInfoButton, dismissQuitButton, cancelButton,searchButton;
	private RelativeLayout approvalLayout;
	private TextView approvalText;
	private View dialogView;
	/**
	 * Read by createView for the layout variant and by onClick for the confirmation text; only 0
	 * and 2 are tested, so any other value gets the quit path with the approval row shown.
	 */
	private int armyType;
	private int armyId;
	private int uid;
	private String armyName;
	/**
	 * String resource toasted on success; dismissArmy or quitArmy sets it just before sending, so
	 * onRequestDone shows the message for the call in flight.
	 */
	private int successMessageRes;
	private ArmyChangeListener listener;
	/**
	 * Blocks a second dismiss or quit while one is pending; set before the request is sent and
	 * cleared at the start of onRequestDone whatever the result, null included.
	 */
	private boolean requesting;

	public ArmyManageDialog(Context context, PopupDialog popupDialog, int armyType, int uid,
			int armyId, String armyName, ArmyChangeListener listener) {
		this.context = context;
		this.popup = popupDialog;
		this.armyType = armyType;
		this.armyId = armyId;
		this.armyName = armyName;
		this.uid = uid;
		this.listener = listener;
		requesting = false;
	}
	
	/**
	 * Sends this uid and army id to the status-update endpoint; returns at once if a request is
	 * already pending. Reached only from the right button of the armyType 2 confirmation.
	 */
	private void dismissArmy() {
		if (requesting) {
			return;
		}
		requesting = true;
		// Must be set before the request starts, because onRequestDone reads it when the result
		// arrives.
		successMessageRes = R.string.dismiss_army_succeed;
		RequestParams params = new RequestParams();
		params.putInt("uid", uid);
		params.putInt("armyGroupId", this.armyId);
		String url = HttpRequest.buildUrl("armyservice11/armygroupinfo/updatearmygroupstatus.do", 1);
		ResponseParser parser = new ResponseParser(
				2);
		HttpRequest request = new HttpRequest(url, params,
				parser, context);
		request.execute(new OnRequestFinishListener() {
			
			@Override
			public void onRequestFinish(HttpRequest task, Object result) {
				// The parser's result is treated as a HashMap; a null result only clears the
				// pending flag in onRequestDone.
				@SuppressWarnings("unchecked")
				HashMap<Object, Object> ret = (HashMap<Object, Object>)result;
				onRequestDone(ret);
			}
		});
	}
	
	/**
	 * Same flow as dismissArmy against the exit endpoint with the quit success message; reached
	 * from the confirmation shown for any armyType other than 2.
	 */
	private void quitArmy() {
		if (requesting) {
			return;
		}
		requesting = true;
		successMessageRes = R.string.quit_army_succeed;
		RequestParams params = new RequestParams();
		params.putInt("uid", uid);
		params.putInt("armyGroupId", this.armyId);
		String url = HttpRequest.buildUrl("armyservice11/armygroupinfo/exitarmygroup.do", 1);
		ResponseParser parser = new ResponseParser(
				2);
		HttpRequest request = new HttpRequest(url, params,
				parser, context);
		request.execute(new OnRequestFinishListener() {
			
			@Override
			public void onRequestFinish(HttpRequest task, Object result) {
				@SuppressWarnings("unchecked")
				HashMap<Object, Object> ret = (HashMap<Object, Object>)result;
				onRequestDone(ret);
			}
		});
	}
	/**
	 * 刷新红点
     */
	private void refreshApprovalBadge(){
		// Shows the badge text when the shared army count is positive and hides it at zero or
		// below; approvalText is only assigned once createView has run.
		if(NotificationNumber.getShareNotificationNum().getArmyNum() > 0){
			approvalText.setVisibility(View.VISIBLE);
		}else {
			approvalText.setVisibility(View.GONE);
		}


	}

	public View createView() {
		dialogView = View.inflate(context, R.layout.army_manage_dialog, null);
		memberButton = (Button) dialogView
				.findViewById(R.id.btn_check_army_member);
		memberPointButton = (Button) dialogView
				.findViewById(R.id.btn_check_army_member_point);
		changeInfoButton = (Button) dialogView
				.findViewById(R.id.btn_change_army_info);
		dismissQuitButton = (Button) dialogView
				.findViewById(R.id.btn_dismiss_quit_army);
		cancelButton = (Button) dialogView
				.findViewById(R.id.btn_manage_army_dialog_cancel);
		searchButton = (Button) dialogView.
				findViewById(R.id.btn_search_army_info);
		approvalLayout = (RelativeLayout) dialogView.
				findViewById(R.id.rl_check_army_approval_msg);
		approvalText = (TextView) dialogView.
				findViewById(R.id.tv_check_army_approval_msg);
		// armyType 0 hides the approval row and its divider; every other type shows both and
		// refreshes the badge.
		if(armyType == 0){
			approvalLayout.setVisibility(View.GONE);
			dialogView.
					findViewById(R.id.v_change_army_approval_msg_line).
					setVisibility(View.GONE);
		}else {
			approvalLayout.setVisibility(View.VISIBLE);
			dialogView.
					findViewById(R.id.v_change_army_approval_msg_line).
					setVisibility(View.VISIBLE);
			refreshApprovalBadge();
		}
		// Example: armyType 2 gives the dismiss label and keeps the info-edit row; armyType 1
		// gives the quit label and hides the info-edit row and its divider but keeps the approval
		// row.
		if (armyType == 2) {
			dismissQuitButton.setText(R.string.dismiss_army);
		} else {
			dismissQuitButton.setText(R.string.quit_army);
		}
		if (armyType == 2) {
			changeInfoButton.setVisibility(View.VISIBLE);
		} else {
			changeInfoButton.setVisibility(View.GONE);
			dialogView.findViewById(R.id.v_change_army_info_line).setVisibility(View.GONE);
		}
		// Every listener is this object, so onClick's switch on the view id decides the action;
		// memberPointButton has no case of its own and falls to default, which only closes the
		// popup.
		memberButton.setOnClickListener(this);
		memberPointButton.setOnClickListener(this);
		changeInfoButton.setOnClickListener(this);
		dismissQuitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		searchButton.setOnClickListener(this);
		approvalLayout.setOnClickListener(this);
		return dialogView;
	}
	
	/**
	 * Expects the map to hold an Integer status code and a String message; status 0 toasts
	 * successMessageRes and calls the listener, any other status shows the server message instead.
	 */
	protected void onRequestDone(HashMap<Object, Object> ret) {
		requesting = false;
		if (ret != null) {
			int statusCode = (Integer) ret.get(ApiEndpoints.statusCodeKey);
			String message = (String) ret
					.get(ApiEndpoints.messageKey);
			if (statusCode == 0) {
				Utils.showToastRes(context, successMessageRes);
				listener.onChanged();
			} else {
				Utils.showToast(context, message);
			}
		}
	}
	
	public interface ArmyChangeListener {
		public void onChanged();
	}

	@Override
	public void onClick(View view) {
		// Each case closes the popup; the activity intents carry the army id under the extra key
		// jid.
		switch (view.getId()) {
		case R.id.btn_check_army_member:
			Intent intent = new Intent(context,
					TeamManagerActivity.class);
			intent.putExtra("jid", armyId);
			intent.putExtra("name", armyName);
			context.startActivity(intent);
			popup.dismiss();
			break;
		case R.id.btn_change_army_info:
			intent = new Intent(context,
					ArmySetInfoActivity.class);
			intent.putExtra("jid", this.armyId);
			context.startActivity(intent);
			popup.dismiss();
			break;
		case R.id.btn_dismiss_quit_army:
			// For armyType 2 dismissArmy runs when the right button is chosen (left is false); for
			// other types quitArmy runs when left is true. The popup is dismissed right after the
			// confirmation is shown, before the user answers.
			if (armyType == 2) {
				String str = context
						.getString(R.string.dismiss_army_dialog_note);
				String cancelButtonText = context.getString(R.string.dismiss_army_dialog_left_button_text);
				String confirmButtonText = context.getString(R.string.dismiss_army_dialog_right_button_text);
				Utils.showCustomDialog(context, null,
						String.format(str, armyName), cancelButtonText, context.getResources().getColor(com.dravanex.R.color.custom_dialog_negative), confirmButtonText, context.getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new DialogActionListener() {
							
							@Override
							public void userAction(boolean left) {
								if (!left) {
									dismissArmy();
								}
							}
						}, true);
			} else {
				String str = context
						.getString(R.string.dismiss_quiet_army_dialog_note);
				String cancelButtonText = context.getString(R.string.dialog_button_cancel);
				String confirmButtonText = context.getString(R.string.dialog_button_confirm);
				Utils.showCustomDialog(context, null,
						String.format(str, armyName), cancelButtonText, context.getResources().getColor(com.dravanex.R.color.custom_dialog_negative), confirmButtonText, context.getResources().getColor(com.dravanex.R.color.custom_dialog_positive), new DialogActionListener() {
							
							@Override
							public void userAction(boolean left) {
								if (left) {
									quitArmy();
								}
							}
						}, true);
			}
			popup.dismiss();
			break;
		case R.id.btn_search_army_info:
				intent = new Intent(context, SearchArmyActivity.class);
				context.startActivity(intent);
			popup.dismiss();
			break;
		case R.id.rl_check_army_approval_msg:
			// Resets the shared approve count to zero before opening the approval screen for this
			// army.
			NotificationNumber.getShareNotificationNum().setArmyApproveNum(0);
			intent = new Intent(context, ArmyApproveAdd.class);
			intent.putExtra("jid", this.armyId);
			context.startActivity(intent);
			popup.dismiss();
			break;
		default:
			popup.dismiss();
			break;
		}
	}

}
