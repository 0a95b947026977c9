/*
 * Shows the user's viewing history grouped by date in a pull-to-refresh list, and lets the user
 * clear it or follow and unfollow people from it. onCreate registers with EventBus, builds the
 * views and fetches the history over HTTP GET. The response rebuilds the records list in place,
 * and the adapter renders that same list. A follow request arrives as a HistoryRecordEvent and
 * goes to followUser, which saves the group, item and action in fields before queuing a task. The
 * task result comes back through the handler to refresh, which uses those saved fields to update
 * the matching room. Clearing goes through a confirmation dialog, a POST, and then a fresh fetch.
 */
package com.alsania.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.elbedex.ui.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alsania.domain.HistoryRecordBean;
import com.alsania.event.HistoryRecordEvent;
import com.alsania.net.ApiEndpoints;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.RecommendAnchorInfo;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.view.ImmersiveStatusBar;
import com.alsania.view.PopupDialog;

import app.ui.adapter.HistoryRecordAdapter;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Comment：历史记录
 */
public class HistoryRecordActivity extends BaseActivity implements View.OnClickListener
{
	private ImmersiveStatusBar statusBar;
	private RecyclerView recyclerView;
	private HistoryRecordAdapter adapter;
	/**
	 * This is the same list instance handed to the adapter, so it is always cleared and refilled
	 * in place and then followed by notifyDataSetChanged; replacing the reference would leave the
	 * adapter showing the old list.
	 */
	private List<HistoryRecordBean> records;
	private SmartRefreshLayout refreshLayout;
	private ImageView backButton;
	private ImageView clearButton;
	/**
	 * A new dialog is built each time the clear button is pressed; the cancel click and the delete
	 * callback both dismiss whichever dialog was built last.
	 */
	private PopupDialog clearDialog;
	private LinearLayout noDataLayout;
	/**
	 * Hold the position and action of the latest follow request until refresh reads them, because
	 * the task result carries only the request key and the result map.
	 */
	private int groupIndex, itemIndex, actionType;
	/**
	 * Task results are posted here: what becomes the request key and obj the result map, so
	 * refresh sees them as params[0] and params[1].
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (HistoryRecordActivity.this.handler == null)
			{
				return;
			}
			refresh(msg.what, msg.obj, msg.arg1);
		}
	};


	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_history_record);
		StatusBarUtils.setImmersive(this, null);
		//将当前Activity 注册为订阅者，以便接收事件
		EventBus.getDefault().register(this);
		init(); // 初始化界面显示
		loadHistory(); // 加载历史记录
		// Runs after init because statusBar is only looked up there.
		StatusBarUtils.setStatusBarColor(this,statusBar,R.color.WhiteColor,true);
	}

	@Override
	public void init()
	{
		refreshLayout=(SmartRefreshLayout)findViewById(R.id.history_refresh);
		backButton = findViewById(R.id.iv_history_back);
		clearButton = findViewById(R.id.tv_clear_record);
		noDataLayout = findViewById(R.id.ll_no_data);
		statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);
		backButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		recyclerView = (RecyclerView) findViewById(R.id.history_recycler);
		// Load-more is off, so only pull-down refresh is offered, and it reloads the whole history
		// rather than a page.
		refreshLayout.setEnableLoadMore(false);
		refreshLayout.setOnRefreshListener(new OnRefreshListener()
		{
			@Override
			public void onRefresh(@NonNull RefreshLayout refreshlayout)
			{
				//可以在此方法中实现网络刷新数据
				fetchHistory();
			}
		});
		setupLayoutManager();
		// The list must exist before the adapter is built, since the adapter keeps this instance.
		records = new ArrayList<>();
		adapter = new HistoryRecordAdapter(R.layout.layout_history_item, records,this);
		recyclerView.setAdapter(adapter);
	}

	/**
	 * 请求数据
	 */
	private void loadHistory()
	{
		fetchHistory();

	}

	/**
	 * 关注或取消关注
	 *
	 * @param type       操作类型
	 * @param followeeid 被关注的人id
	 */
	public void followUser(int type, int followeeid, int group, int i)
	{
		// Saved before the request is sent, because refresh needs them to find which room's
		// relation to change.
		this.groupIndex = group;
		this.itemIndex = i;
		this.actionType = type;
		HashMap<Object, Object> map = new HashMap<Object, Object>();
		map.put("fuid", followeeid);
		map.put("type", type);
		// The key 10052 is the same value refresh switches on to recognise this result.
		RequestTask task = new RequestTask(10052, map);
		// Passing the handler routes the result to handleMessage and then to refresh.
		this.addTask(task, HistoryRecordActivity.this, handler);
	}

	/**
	 * 历史记录
	 */
	private void fetchHistory()
	{
		RequestParams params = new RequestParams();
		String url = HttpRequest.buildUrl("v2/homepage/viewHistorygroupbydate", 1);
		ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
		new HttpRequest(url, params, parser, this).requestGet(new OnRequestFinishListener()
		{
			@Override
			public void onRequestFinish(HttpRequest request, Object response)
			{
				// The refresh spinner is stopped first, whatever the response is; a non-JSON
				// response leaves the list and the views as they were.
				refreshLayout.finishRefresh();
				if (response instanceof JSONObject)
				{
					JSONObject jsonObject = (JSONObject) response;
					int statuscode = jsonObject.optInt("statuscode");
					String message = jsonObject.optString("message");
					// Cleared before the status check, so any JSON reply, an error included,
					// empties the list.
					records.clear();
					if (statuscode == 0)
					{
						JSONObject dataObject = jsonObject.optJSONObject("data");
						if (null != dataObject)
						{
							JSONArray jsonArray = dataObject.optJSONArray("entities");
							// Each entity is one date group whose rooms array becomes one
							// HistoryRecordBean; for example, two dates give two records, each
							// holding its own rooms.
							if (null != jsonArray && jsonArray.length() > 0)
							{
								clearButton.setVisibility(View.VISIBLE);
								noDataLayout.setVisibility(View.GONE);
								for (int i = 0; i < jsonArray.length(); i++)
								{
									HistoryRecordBean bean = new HistoryRecordBean();
									JSONObject jo = jsonArray.optJSONObject(i);
									ArrayList<RecommendAnchorInfo> anchorInfo = HistoryRecordBean.jsonToBean(jo.optJSONArray("rooms"));
									bean.setDate(jo.optString("date"));
									bean.setRooms(anchorInfo);
									records.add(bean);
								}
								adapter.notifyDataSetChanged();
							}
							else
							{
								// Notifying after the clear removes stale rows before the empty
								// view is shown.
								adapter.notifyDataSetChanged();
								clearButton.setVisibility(View.GONE);
								noDataLayout.setVisibility(View.VISIBLE);
							}
						}
						else
						{
							// Unlike the empty-array branch, the clear button's visibility is left
							// unchanged here.
							adapter.notifyDataSetChanged();
							noDataLayout.setVisibility(View.VISIBLE);
						}
					}
					else
					{
						adapter.notifyDataSetChanged();
						noDataLayout.setVisibility(View.VISIBLE);
						Utils.showToast(message);
					}
				}
			}
		});
	}

	/**
	 * 清空历史记录
	 */
	private void deleteHistory()
	{
		RequestParams params = new RequestParams();
		// The POST sends empty params, so the whole history is deleted at once.
		String url = HttpRequest.buildUrl("v2/homepage/viewHistory/del", 1);
		ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_JSON_OBJ_TYPE);
		new HttpRequest(url, params, parser, this).requestPost(new OnRequestFinishListener()
		{
			@Override
			public void onRequestFinish(HttpRequest request, Object response)
			{
				refreshLayout.finishRefresh();
				// clearDialog is always set here, because this request can only start from the
				// confirm button inside that dialog.
				clearDialog.dismiss();
				if (response instanceof JSONObject)
				{
					JSONObject jsonObject = (JSONObject) response;
					int statuscode = jsonObject.optInt("statuscode");
					String message = jsonObject.optString("message");
					if (statuscode == 0)
					{
						// On success the history is fetched again, which rebuilds the list and the
						// empty view.
						fetchHistory();
					}
					else
					{
						Utils.showToast(message);
					}
				}
			}
		});
	}

	/**
	 * 设置布局管理器
	 */
	private void setupLayoutManager()
	{
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(OrientationHelper.VERTICAL);
		recyclerView.setLayoutManager(layoutManager);
	}
	/**
	 * 清空历史记录弹窗
	 */
	private void showClearDialog()
	{
		clearDialog = new PopupDialog();
		// The dialog can't be cancelled by back or an outside tap, so only its two buttons close
		// it.
		clearDialog.setCancelable(false);
		View clearRecord = LayoutInflater.from(this).inflate(R.layout.layout_clear_record_dialog,null);
		TextView cancel = clearRecord.findViewById(R.id.tv_clear_cancel);
		TextView confirm = clearRecord.findViewById(R.id.tv_clear_confirm);
		// Both dialog buttons are routed to this activity's onClick.
		cancel.setOnClickListener(this);
		confirm.setOnClickListener(this);
		// The dialog is shown centred at 255 by 128 dp.
		clearDialog.show(this,clearRecord,1f, Gravity.CENTER, DensityUtils.dipToPx(255),DensityUtils.dipToPx(128),R.style.dialog_transparent);
	}
	@Override
	public void refresh(Object... params)
	{
		// params[0] is the request key and params[1] is the result map, as forwarded from
		// handleMessage.
		int key = (Integer) params[0];
		HashMap<String, Object> result = (HashMap<String, Object>) params[1];
		if (null == result)
		{
			return;
		}
		int statusCode = (Integer) result.get(ApiEndpoints.statusCodeKey);
		String message = (String) result.get(ApiEndpoints.messageKey);
		switch (key)
		{
			case 10052:
				// Besides the default success code, -770 is also treated as a follow that took
				// effect.
				if (statusCode == ApiEndpoints.defaultCode || statusCode == -770)
				{
					// groupIndex and itemIndex refer to positions in records as they were when
					// followUser ran.
					int relationValue = records.get(groupIndex).getRooms().get(itemIndex).getRelation();
					// Example: action 1 turns relation 1 into 3 and 0 into 2, while action 2 turns
					// 3 into 1 and 2 into 0; any other relation or action leaves the value as it
					// is.
					switch (this.actionType)
					{
						case 1:
							if (relationValue == 1)
								relationValue = 3;
							else if (relationValue == 0)
								relationValue = 2;
							break;
						case 2:
							if (relationValue == 3)
								relationValue = 1;
							else if (relationValue == 2)
								relationValue = 0;
							break;
					}
					records.get(groupIndex).getRooms().get(itemIndex).setRelation(relationValue);
					adapter.notifyDataSetChanged();
				}
				// The server message is shown whether or not the relation changed.
				Utils.showMessage(this, message);
				break;
		}
	}
	@Override
	public void onClick(View v)
	{
		// One handler covers the activity's buttons and the dialog's buttons, which were wired in
		// showClearDialog.
		switch (v.getId())
		{
			case R.id.tv_clear_record:
				//清空历史记录
				showClearDialog();
				break;
			case R.id.iv_history_back:
				finish();
				break;
			case R.id.tv_clear_cancel:
				// clearDialog exists here, because the cancel button belongs to that dialog.
				clearDialog.dismiss();
				break;
			case R.id.tv_clear_confirm:
				deleteHistory();
				break;
		}
	}

	/**
	 * 处理事件响应的方法
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(HistoryRecordEvent event)
	{
		switch (event.getType())
		{
			case FOLLOW:
				// The event's values are laid out as [action type, followee id as a String, group
				// index, item index].
				int type = (int) event.getValues()[0];
				String followeeid = (String) event.getValues()[1];
				int group = (int) event.getValues()[2];
				int i = (int) event.getValues()[3];
				// parseInt throws NumberFormatException if the id is not numeric.
				followUser(type, Integer.parseInt(followeeid), group, i);
				break;
			default:
				break;
		}
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// This matches the register call in onCreate, so the destroyed activity stops receiving
		// events.
		EventBus.getDefault().unregister(this);
	}
}
