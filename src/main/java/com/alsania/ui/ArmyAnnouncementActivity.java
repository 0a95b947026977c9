/*
 * Lets the user edit and submit an army announcement. init reads the target army id from the
 * "armyGroupId" intent extra and the user id from the stored login info, then routes taps on the
 * back and submit views to onClick. Non-empty text goes to submitAnnouncement, which posts it to
 * the update endpoint. The submitting flag blocks a second request until onUpdateResult clears it.
 * onUpdateResult also hides the loading dialog and then either closes the page or shows the server
 * message.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.SetArmyAnnouncementParser;
import com.alsania.net.AccountStore;
import com.alsania.net.ApiEndpoints;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;

import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import java.util.HashMap;

/**
 * 军队公告修改页面
 * */
public class ArmyAnnouncementActivity extends BaseActivity implements View.OnClickListener {
	/**返回按钮*/
	private TextView titleLeftView;
	/**公告文本输入框*/
	private EditText announcementEdit;
	/**提交按钮*/
	private Button submitButton;
	/**登录信息*/
	private LoginResultInfo loginInfo;
	/**用户Id*/
	private int userId;
	/**军队Id*/
	private int armyGroupId;
	/**公告文本*/
	private String announcement;
	/**是否在请求*/
	private boolean submitting;
	/**消息处理*/
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Returns early once the handler field is null. Otherwise the message's what, obj and
			// arg1 go to refresh, which does nothing in this class.
			if (ArmyAnnouncementActivity.this.handler == null) {
				return;
			}
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};

	@Override
	public void refresh(Object... params) {}

	@Override
	public void init() {
		//获取传递的值
		int intExtra = getIntent().getIntExtra("armyGroupId", 0);
		// A missing extra yields 0, which leaves armyGroupId at its default of 0, so the request
		// would then send 0.
		if (intExtra!=0){
			armyGroupId = intExtra;
		}
		//获取登录信息
		loginInfo = AppPreferences.loadLoginInfo(getApplicationContext());
		//获取用户id
		userId = loginInfo.getUserId();
		//返回
		titleLeftView = findViewById(R.id.textView_army_title_left);
		//公告输入框
		announcementEdit = findViewById(R.id.editText_army_announcement);
		//提交
		submitButton = findViewById(R.id.button_army_announcement);
		//增加事件
		submitButton.setOnClickListener(this);
		titleLeftView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			//返回
			case R.id.textView_army_title_left:
				finish();
				break;
			//提交
			case R.id.button_army_announcement:
				String string = announcementEdit.getText().toString();
				// TextUtils.isEmpty only rejects a null or zero-length string, so text made only
				// of spaces is still submitted.
				if (!TextUtils.isEmpty(string)){
					announcement = string;
					submitAnnouncement();
				}else {
					Utils.showToast(this,getResources().getString(R.string.army_create_noannount));
				}
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_army_announcement);
		submitting = false;
		init();
	}

	//提交修改公告
	private void submitAnnouncement() {
		// A tap while a request is in flight is ignored rather than queued; the flag is reset only
		// in onUpdateResult.
		if (!submitting) {
			submitting = true;
			Utils.showLoading(this);
			RequestParams params = new RequestParams();
			params.putString("armyAnnouncement",announcement);
			params.putInt("armyGroupId",armyGroupId);
			params.putInt("uid",userId);
			String url = AccountStore.getInstance().buildUrl("armyservice11/armygroupinfo/updateCustArmyGroupInfoAnnouncement.do");
			SetArmyAnnouncementParser parser = new SetArmyAnnouncementParser();
			HttpRequest request = new HttpRequest(url, params, parser, this);
			request.execute(new OnRequestFinishListener() {

				@Override
				public void onRequestFinish(HttpRequest request, Object result) {
					// The parser's result arrives as an untyped object and is treated as the
					// key-value map that onUpdateResult reads.
					@SuppressWarnings("unchecked")
					HashMap<Object, Object> parameters = (HashMap<Object, Object>)result;
					onUpdateResult(parameters);
				}
				
			});
		}
	}

	//修改公告响应
	@SuppressWarnings("static-access")
	private void onUpdateResult(HashMap<Object, Object> parameters) {
		// The flag and loading dialog are reset before the null check, so even a null result lets
		// the user submit again.
		submitting = false;
		Utils.dismissLoading(this);
		if (parameters != null) {
			int code = (Integer)parameters.get(ApiEndpoints.statusCodeKey);
			String message = (String)parameters.get(ApiEndpoints.messageKey);
			// Only a code equal to ApiEndpoints.defaultCode counts as success. The field is
			// cleared and the page closes. Any other code shows the server message and keeps the
			// text for editing.
			if (code == ApiEndpoints.defaultCode) {
				Utils.showToast(this, getResources().getString(R.string.army_team_update_success_tip));
				announcementEdit.setText("");
				finish();
			} else {
				Utils.showToast(this, message);
			}
		}
	}
	
}
