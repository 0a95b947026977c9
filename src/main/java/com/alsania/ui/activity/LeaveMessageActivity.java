/*
 * Lets the user write a short note, up to 50 characters, either as a new message on an activity or
 * as a reply to an existing message. onCreate copies the intent extras into fields, and init wires
 * up the navigation bar, the character counter and the listeners. An ActivityMessageInfo extra
 * switches the screen into reply mode. The finish button validates the trimmed text and sends
 * request 10042 through addTask. refresh receives the outcome and either closes the screen with
 * result code 888 or shows the server's message.
 */
package com.alsania.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbedex.ui.R;
import com.alsania.domain.ActivityMessageInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;

import java.util.HashMap;

/**
 * 给活动留言，回复留言
 */
public class LeaveMessageActivity extends BaseActivity {

	private Button navLeftButton;
	private TextView navTitleView;
	private Button navRightButton;
	private String title;
	private EditText contentEditText;	
	private TextView textNumView;
	private ImageView clearImageView;
	/**
	 * Character limit shared by the live counter and both submit methods; text longer than this is
	 * refused with a toast and is never cut off.
	 */
	private int maxLength=50;
	/**
	 * Identifiers forwarded unchanged as the aid, fuid and buid request parameters; each stays 0
	 * when its extra is absent.
	 */
	private int aid;
	private int fuid;
	private int buid;
	private ActivityMessageInfo messageInfo;
	private String bnickname;
	private boolean submitting = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_photo_act);
		// Every extra is optional: a missing one leaves its field at the default, and a missing
		// title falls back to the reply string in init.
		Bundle extras = getIntent().getExtras();		
		if(extras.containsKey("title")){
			title=extras.getString("title");//标题名称
		}
		if(extras.containsKey("aid")){
			aid=extras.getInt("aid");
		}
		if(extras.containsKey("fuid")){
			fuid=extras.getInt("fuid");
		}
		if(extras.containsKey("buid")){
			buid=extras.getInt("buid");
		}
		if(extras.containsKey("bnickname")){
			bnickname=extras.getString("bnickname");
		}
		// A messageInfo extra marks reply mode. It overrides any passed title and makes the finish
		// button call replyNote instead of submitNote.
		if(extras.containsKey("messageInfo")){
			messageInfo=(ActivityMessageInfo) extras.getSerializable("messageInfo");
			title=getString(R.string.reply);
		}
		init();
	}

	@Override
	public void init() {
		navLeftButton = (Button) findViewById(R.id.btn_nav_left);
		navTitleView = (TextView) findViewById(R.id.tv_nav_title);
		navRightButton = (Button) findViewById(R.id.btn_nav_right);
		// Removes the button background so that the right button shows only its finish label.
		navRightButton.setBackgroundDrawable(null);
		
		if (title == null)
			title = getString(R.string.reply);
		navLeftButton.setBackgroundResource(R.drawable.naviback_imageitem_image_selecter);
		navTitleView.setText(title);
		navRightButton.setText(R.string.finish);
		
		navRightButton.setVisibility(View.VISIBLE);
		
		navLeftButton.setOnClickListener(navClickListener);
		navRightButton.setOnClickListener(navClickListener);
		contentEditText=(EditText) findViewById(R.id.et_share_photo_content);
		textNumView=(TextView) findViewById(R.id.tv_share_photo_textnum);
		clearImageView=(ImageView) findViewById(R.id.iv_share_photo_clear);
		
		contentEditText.addTextChangedListener(textWatcher);
		textNumView.setText(String.valueOf(maxLength));
		// The clear icon starts hidden, and the counter starts at the full limit because the field
		// is empty.
		clearImageView.setVisibility(View.GONE);
	}

	private View.OnClickListener navClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_nav_left:
				finish();
				break;
			case R.id.btn_nav_right:
				// Returns early when Utils.isFastClick reports true. Otherwise reply mode, set by
				// a messageInfo extra, decides which request parameters are built.
				if (Utils.isFastClick())
					return;	
				if (messageInfo!=null) {
					replyNote();			
				}else {
					submitNote();
				}
				break;
			default:
				break;
			}
		}
	};
	
	private TextWatcher textWatcher=new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			// Counts the untrimmed field text and shows the remaining allowance, which goes
			// negative and turns red past the limit. For example, 55 characters show -5 in red,
			// while 50 show 0 in black.
			int len=contentEditText.getText().toString().length();		
			if (len<=maxLength) {
				textNumView.setText(String.valueOf(maxLength-len));
				textNumView.setTextColor(Color.BLACK);
			}else {
				textNumView.setText(String.valueOf(maxLength-len));
				textNumView.setTextColor(Color.RED);
			}		
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			
		}
		
		@Override
		public void afterTextChanged(Editable s) {
			
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	private void submitNote(){		
		// Trims first, so whitespace-only input counts as empty and surrounding spaces do not
		// count against the limit, unlike in the live counter.
		String content=contentEditText.getText().toString().trim();
		if(content.length() <= 0){
			Utils.showToast(this, R.string.content_cannot_benull);
			return;
		}
		if(content.length() > maxLength){
			Utils.showToast(this, R.string.content_toomuch);
			return;
		}
		// The flag is set before addTask and cleared only in refresh, so taps while a request is
		// outstanding send nothing.
		if (!submitting) {
			submitting = true;
			HashMap<Object, Object> params = new HashMap<Object, Object>();
			params.put("aid", aid);
			params.put("fuid", fuid);
			params.put("buid", buid);
			params.put("bnickname", bnickname);
			// The author fields come from the stored login info; the recipient fields come from
			// the intent extras.
			params.put("auid", AppPreferences.loadLoginInfo(this).getUserId());
			params.put("anickname", AppPreferences.loadLoginInfo(this).getUserName());
			params.put("note", content);
			addTask(new RequestTask(10042, params), this);
		}
	}
	
	private void replyNote(){		
		String content=contentEditText.getText().toString().trim();
		if(content.length() <= 0){
			Utils.showToast(this, R.string.content_cannot_benull);
			return;
		}
		if(content.length() > maxLength){
			Utils.showToast(this, R.string.content_toomuch);
			return;
		}
		// Uses the same request id as a new note, but the recipient is the author of the message
		// being replied to, taken from messageInfo rather than from the buid and bnickname extras.
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("fuid", fuid);
		params.put("aid", aid);
		params.put("auid", AppPreferences.loadLoginInfo(this).getUserId());
		params.put("anickname", AppPreferences.loadLoginInfo(this).getUserName());
		params.put("buid", messageInfo.getaUid());
		params.put("bnickname", messageInfo.getaNickname());
		params.put("note", content);
		addTask(new RequestTask(10042, params), this);
	}
	
	@Override
	public void refresh(Object... params) {
		// Cleared on every callback whatever its outcome, so the user can send again after a
		// failure.
		submitting = false;
		int id = (Integer) params[0];
		HashMap<?, ?> result = (HashMap<?, ?>) params[1];
		// A null result or another request id is ignored, apart from the unregister below, which
		// runs for every callback.
		if (result != null && id == 10042) {
			int statusCode=(Integer) result.get(ApiEndpoints.statusCodeKey);
			if (statusCode==0) {
				// Prefixes the success text with the screen title, which in reply mode is the
				// reply string. Result code 888 lets the caller detect that a note was posted.
				Utils.showToastMessage(this, String.format("%s"+getString(R.string.success), title));
				setResult(888);
				finish();
			}else {
				String message=(String) result.get(ApiEndpoints.messageKey);
				Utils.showToastMessage(this, message);				
			}			
		}
		ServiceHelper.unregister(this);
	}

}
