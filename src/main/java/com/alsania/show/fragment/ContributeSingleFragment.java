/*
 * Shows a paged ranking of fan contributions in a pull-to-refresh list, and draws the first three
 * entries again in a header with avatar, nickname, heat value, gender icon, level icon and
 * fans-club badge. initViews reads subcategory, id and type from the arguments that newInstance
 * stores, builds the header and footer, and binds the adapter to the shared fansRanks list.
 * onHeaderRefresh resets paging and calls loadFansRanks, and reaching the list bottom calls it
 * again for the next page. Every reply goes to onFansRanksLoaded, which replaces or appends rows,
 * advances start, sets the footer state and redraws the header. isLoading and requestSeq keep one
 * request in effect and discard late replies.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FansConsumInfo;
import com.alsania.domain.GetFansConsumParser;
import com.alsania.domain.fansclub.FansClubIconResource;
import com.alsania.fansclub.view.FansClubLevelView;
import com.alsania.fragment.BaseFragment;
import com.alsania.net.AccountStore;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.CardActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.Utils;
import com.alsania.utils.ShowConstants;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.PullToRefreshView;

import app.ui.adapter.FansContributeAdapter;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 榜单页面
 */
public class ContributeSingleFragment extends BaseFragment
		implements PullToRefreshView.OnHeaderRefreshListener, AbsListView.OnScrollListener {

	// 下拉刷新，上拉加载
	private PullToRefreshView refreshView;
	private ListView listView;
	private LoadMoreFooter loadMoreFooter;
	private View footerView;
	// 滚动状态
	private int scrollState;
	private boolean isLoading = false;
	private BaseActivity activity;
	private FansContributeAdapter adapter;
	private String subcategory;
	/**
	 * Set from the size of each page and used only to choose the footer state.
	 */
	private boolean hasMore = true;
	/**
	 * Offset of the next page, equal to the number of rows received since the last reset to 0.
	 */
	private int start = 0;
	private Context context;
	private FrameLayout headerLayout;
	private int id;
	/**
	 * Selects the analytics event in trackUserClick and is passed to the adapter.
	 */
	private int type;
	private ImageView secondAvatar;// 第二个用户---新
	private ImageView firstAvatar;// 第一个用户---新
	private ImageView thirdAvatar;// 第三个用户---新
	private TextView secondNameText;
	private TextView firstNameText;
	private TextView thirdNameText;
	private TextView secondNumText;
	private TextView firstNumText;
	private TextView thirdNumText;
	private ImageView secondSexImage;// 年龄性别指示--第二个用户
	private ImageView firstSexImage;// 年龄性别指示--第一个用户
	private ImageView thirdSexImage;// 年龄性别指示--第三个用户
	private ImageView secondLevelImage;// 等级图标---第二个用户
	private ImageView firstLevelImage;// 等级图标---第一个用户
	private ImageView thirdLevelImage;// 等级图标---第三个用户
	private FansClubLevelView firstFansClubLevel;// 粉丝团等级view,第一个用户
	private FansClubLevelView secondFansClubLevel; // 二个用户
	private FansClubLevelView thirdFansClubLevel; // 三个用户
	private ImageLoader imageLoader;
	private ArrayList<FansConsumInfo> fansRanks = new ArrayList<FansConsumInfo>();// 榜单数据结构集合
	private boolean canLoadMore = true;// 是否加载数据
	/**
	 * Incremented for each request; a reply is used only if its captured number still equals this
	 * value.
	 */
	private int requestSeq = 0;
	/**
	 * Fetched once when the fragment is constructed and reused for every badge lookup.
	 */
	private List<FansClubIconResource> fansClubIconResources = ResourceManager.getFansClubIconResources();

	/**
	 * Type 0 records a Me/FollowingPage click with no parameters; any other type records a
	 * Fans/TreasureBoxPage click carrying the uid and the type value as parameters.
	 */
	private void trackUserClick(int uid) {
		if (type == 0) {
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setCategory("Me");
			builder.setPage("FollowingPage");
			builder.setElement("User");
			builder.setAction(EventAction.Click);
			tracker.track(builder.build());
		} else {
			EventTracker tracker = EventTracker.getInstance();
			EventBuilder builder = EventBuilder.create();
			builder.setCategory("Fans");
			builder.setPage("TreasureBoxPage");
			builder.setElement("User");
			builder.setAction(EventAction.Click);
			builder.addParam("uid", uid);
			builder.addParam("roomId", type);
			tracker.track(builder.build());
		}
	}

	/**
	 * 获取榜单内容
	 */
	private void loadFansRanks() {
		// Only one request at a time; isLoading is cleared in onFansRanksLoaded, so scroll calls
		// made during a load are dropped. A refresh replaces the load in flight.
		if (!isLoading) {
			isLoading = true;
			// Captures this request's number so the callback can detect that a refresh started a
			// newer request meanwhile.
			final int seq = ++requestSeq;
			// State 0 is used for the first page and state 1 for later pages.
			if (start == 0) {// 第一条读取
				loadMoreFooter.setState(0);
			} else {
				loadMoreFooter.setState(1);
			}
			RequestParams params = new RequestParams();
			// The request carries the session id from the stored login info.
			String accesstoken = AppPreferences.loadLoginInfo(ShowSelfApp.getInstance().getApplicationContext()).getSessionId();
			HashMap<Object, Object> jsonMap = new HashMap<Object, Object>();
			jsonMap.put("start", start);
			jsonMap.put("accessToken", accesstoken);
			// Page size 20 must match the size check in onFansRanksLoaded; with start 40 the
			// server is asked for 20 rows from offset 40.
			jsonMap.put("count", 20);
			// The endpoint template is filled with the list id and subcategory, then buildUrl
			// combines it with start, accessToken and count.
			String url = String.format(ApiEndpoints.fansRankUrl,
					id, subcategory);
			url = AccountStore.getInstance().buildUrl(url, jsonMap);
			GetFansConsumParser parser = new GetFansConsumParser();
			new HttpRequest(url, params, parser, context)
					.send(new OnRequestFinishListener() {
						@Override
						public void onRequestFinish(HttpRequest req, Object object) {
							// Example: request 3 is in flight, a refresh sends request 4, so
							// requestSeq is 4 and the late reply of request 3 is dropped without
							// touching the list.
							if (seq != requestSeq) {
								return;
							}
							// A null reply is passed on as null; onFansRanksLoaded then only ends
							// the loading state.
							HashMap<Object, Object> map = (HashMap<Object, Object>) object;
							onFansRanksLoaded(map);
						}
					});
		}
	}

	/**
	 * The bundle keys here must match those read back in initViews, so the fragment has to be
	 * created through this method.
	 */
	public static ContributeSingleFragment newInstance(String name, int id, int type) {
		ContributeSingleFragment fragment = new ContributeSingleFragment();
		Bundle b = new Bundle();
		b.putString("subcategory", name);
		b.putInt("id", id);
		b.putInt("type", type);
		fragment.setArguments(b);
		return fragment;
	}

	@Override
	protected void initViews() {
		Bundle bundle = getArguments();
		subcategory = bundle.getString("subcategory");
		id = bundle.getInt("id");
		type = bundle.getInt("type");

		activity = (BaseActivity) getActivity();
		// The application context is used for the image loader, the header inflation and the
		// requests.
		context = activity.getApplicationContext();
		imageLoader = ImageLoader.getInstance(context);// 头像ImgeLoader
		refreshView = (PullToRefreshView) findView(R.id.refresh_notification_follow);
		listView = (ListView) findView(R.id.lv_notification_follow);
		// 添加头（头像）
		headerLayout = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.contribution_top, null);
		// ListView header views need AbsListView.LayoutParams; the header spans the width and
		// wraps its height.
		headerLayout.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		// 头像
		secondAvatar = (ImageView) headerLayout.findViewById(R.id.iv_ranked_second);
		firstAvatar = (ImageView) headerLayout.findViewById(R.id.iv_ranked_first);
		thirdAvatar = (ImageView) headerLayout.findViewById(R.id.iv_ranked_thrid);

		// 性别
		secondSexImage = (ImageView) headerLayout.findViewById(R.id.im_sex_second);
		firstSexImage = (ImageView) headerLayout.findViewById(R.id.im_sex_first);
		thirdSexImage = (ImageView) headerLayout.findViewById(R.id.im_sex_thrid);

		// 等级
		secondLevelImage = (ImageView) headerLayout.findViewById(R.id.im_level_second);
		firstLevelImage = (ImageView) headerLayout.findViewById(R.id.im_level_first);
		thirdLevelImage = (ImageView) headerLayout.findViewById(R.id.im_level_thrid);

		secondNameText = (TextView) headerLayout.findViewById(R.id.tv_name_ranked_second);
		firstNameText = (TextView) headerLayout.findViewById(R.id.tv_name_ranked_first);
		thirdNameText = (TextView) headerLayout.findViewById(R.id.tv_name_ranked_thrid);
		firstNumText = (TextView) headerLayout.findViewById(R.id.tv_num_ranked_first);
		secondNumText = (TextView) headerLayout.findViewById(R.id.tv_num_ranked_second);
		thirdNumText = (TextView) headerLayout.findViewById(R.id.tv_num_ranked_thrid);
		// 粉丝团等级view
		firstFansClubLevel = (FansClubLevelView) headerLayout.findViewById(R.id.ll_cur_fans_club_level_first);
		secondFansClubLevel = (FansClubLevelView) headerLayout.findViewById(R.id.ll_cur_fans_club_level_second);
		thirdFansClubLevel = (FansClubLevelView) headerLayout.findViewById(R.id.ll_cur_fans_club_level_thrid);

		// 加载footer初始化
		loadMoreFooter = new LoadMoreFooter(activity);
		footerView = loadMoreFooter.getView();
		adapter = new FansContributeAdapter(activity, fansRanks, type);
		// Header and footer are added before setAdapter, so list positions and the item total seen
		// in onScroll include both.
		listView.addHeaderView(headerLayout);
		listView.addFooterView(footerView);
		listView.setAdapter(adapter);

		adapter.notifyDataSetChanged();
		listView.setOnScrollListener(this);
		refreshView.setOnHeaderRefreshListener(this);
	}

	@Override
	protected View createContentView() {
		View v = View
				.inflate(getActivity(), R.layout.contribute_list_fragment, null);

		return v;
	}

	/**
	 * 获取榜单内容回调函数
	 * 
	 * @param jsonMap
	 */
	protected void onFansRanksLoaded(HashMap<Object, Object> jsonMap) {
		// Loading is cleared and the refresh indicator stopped before any check, so null or failed
		// replies still allow the next load.
		isLoading = false;
		refreshView.onHeaderRefreshComplete();
		if (jsonMap == null)
			return;
		// The status is unboxed from an Integer, so a reply map without the status key throws
		// here.
		int statusCode = (Integer) jsonMap
				.get(ApiEndpoints.statusCodeKey);
		String message = (String) jsonMap
				.get(ApiEndpoints.messageKey);
		if(statusCode == 0) {
			ArrayList<FansConsumInfo> ff = (ArrayList<FansConsumInfo>) jsonMap.get("fansRanks");


			// A page fetched with start 0 replaces all rows; later pages are appended.
			if (start == 0) {
				fansRanks.clear();
			}

			// Example: a full page of 20 rows keeps hasMore true and moves start from 0 to 20; a
			// page of 7 sets hasMore false and moves start from 20 to 27; an empty page leaves
			// start unchanged.
			if (ff == null || ff.isEmpty()) {
				hasMore = false;
			} else {
				fansRanks.addAll(ff);
				if (ff.size() < 20) {
					hasMore = false;
				} else {
					hasMore = true;
				}
				start += ff.size();
			}

			if (hasMore) {
				loadMoreFooter.setState(0);
			} else {
				loadMoreFooter.setState(2);
			}

			// The header is redrawn from the whole list after every page, so it always shows ranks
			// one to three.
			if (fansRanks != null && fansRanks.size() > 0 && fansRanks.get(0) != null) {
				imageLoader.displayImage(fansRanks.get(0).getAvatar(), firstAvatar, new AvatarImageListener(firstAvatar));
				// The listener reads fansRanks at click time, so it opens the card of whoever is
				// first then, and does nothing for an anonymous entry.
				firstAvatar.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (fansRanks != null && fansRanks.size() > 0 && fansRanks.get(0) != null && !fansRanks.get(0).isAnonymous()) {
							trackUserClick(fansRanks.get(0).getUid());
							Intent intent = new Intent(activity, CardActivity.class);
							intent.putExtra("id", fansRanks.get(0).getUid());
							activity.startActivity(intent);
						}
					}
				});

				Utils.loadLevelImage(activity, fansRanks.get(0).getCredit_url(), firstLevelImage, 13);
				// A fans level of 0 or less hides the badge, and so does a level with no matching
				// icon resource.
				if (fansRanks.get(0).fansLevel <= 0) {
					firstFansClubLevel.setVisibility(View.GONE);
				} else {
					FansClubIconResource fansClubIconResource = ResourceManager.getFansClubIconResourcesByLevel(fansClubIconResources, fansRanks.get(0).fansLevel, fansRanks.get(0).isActivityFansAnchor());
					if (fansClubIconResource == null) {
						firstFansClubLevel.setVisibility(View.GONE);
					} else {
						firstFansClubLevel.setVisibility(View.VISIBLE);
						firstFansClubLevel.setFansClubBackground(fansClubIconResource, fansRanks.get(0).fansName);
					}

				}

				// The NumText view shows the nickname and the NameText view shows the heat value,
				// the same in all three header slots.
				firstNumText.setText(fansRanks.get(0).getNickName());
				// The heat value follows the label 热度 in a white font tag rendered by
				// Html.fromHtml.
				firstNameText.setText(Html.fromHtml("热度" + "<font color=\"#ffffff\">"
						+ fansRanks.get(0).getContribute() + "</font>"));

				// Every gender other than female gets the male icon.
				if (fansRanks.get(0).getGender() == ShowConstants.GENDER_FEMALE) {
					firstSexImage.setBackgroundResource(R.drawable.female_age);
				} else {
					firstSexImage.setBackgroundResource(R.drawable.male_age);
				}

			}
			if (fansRanks != null && fansRanks.size() > 1 && fansRanks.get(1) != null) {
				imageLoader.displayImage(fansRanks.get(1).getAvatar(), secondAvatar, new AvatarImageListener(secondAvatar));
				secondAvatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (fansRanks != null && fansRanks.size() > 1 && fansRanks.get(1) != null && !fansRanks.get(1).isAnonymous()) {
							trackUserClick(fansRanks.get(1).getUid());
							Intent intent = new Intent(activity, CardActivity.class);
							intent.putExtra("id", fansRanks.get(1).getUid());
							activity.startActivity(intent);
						}
					}
				});

				Utils.loadLevelImage(activity, fansRanks.get(1).getCredit_url(), secondLevelImage, 13);
				if (fansRanks.get(1).fansLevel <= 0) {
					secondFansClubLevel.setVisibility(View.GONE);
				} else {
					FansClubIconResource fansClubIconResource = ResourceManager.getFansClubIconResourcesByLevel(fansClubIconResources, fansRanks.get(1).fansLevel, fansRanks.get(1).isActivityFansAnchor());
					if (fansClubIconResource == null) {
						secondFansClubLevel.setVisibility(View.GONE);
					} else {
						secondFansClubLevel.setVisibility(View.VISIBLE);
						secondFansClubLevel.setFansClubBackground(fansClubIconResource, fansRanks.get(1).fansName);
					}

				}
				secondNumText.setText(fansRanks.get(1).getNickName());
				// This slot alone adds a size attribute to the font tag.
				secondNameText.setText(Html.fromHtml("热度"
						+ "<font color=\"#ffffff\" size = \"7\">"
						+ fansRanks.get(1).getContribute() + "</font>"));

				if (fansRanks.get(1).getGender() == ShowConstants.GENDER_FEMALE) {
					secondSexImage.setBackgroundResource(R.drawable.female_age);
				} else {
					secondSexImage.setBackgroundResource(R.drawable.male_age);
				}

			}
			if (fansRanks != null && fansRanks.size() > 2 && fansRanks.get(2) != null) {
				imageLoader.displayImage(fansRanks.get(2).getAvatar(), thirdAvatar, new AvatarImageListener(thirdAvatar));
				thirdAvatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (fansRanks != null && fansRanks.size() > 2 && fansRanks.get(2) != null && !fansRanks.get(2).isAnonymous()) {
							trackUserClick(fansRanks.get(2).getUid());
							Intent intent = new Intent(activity, CardActivity.class);
							intent.putExtra("id", fansRanks.get(2).getUid());
							activity.startActivity(intent);
						}
					}
				});

				Utils.loadLevelImage(activity, fansRanks.get(2).getCredit_url(), thirdLevelImage, 13);
				if (fansRanks.get(2).fansLevel <= 0) {
					thirdFansClubLevel.setVisibility(View.GONE);
				} else {
					FansClubIconResource fansClubIconResource = ResourceManager.getFansClubIconResourcesByLevel(fansClubIconResources, fansRanks.get(2).fansLevel, fansRanks.get(2).isActivityFansAnchor());
					if (fansClubIconResource == null) {
						thirdFansClubLevel.setVisibility(View.GONE);
					} else {
						thirdFansClubLevel.setVisibility(View.VISIBLE);
						thirdFansClubLevel.setFansClubBackground(fansClubIconResource, fansRanks.get(2).fansName);
					}

				}

				thirdNumText.setText(fansRanks.get(2).getNickName());
				thirdNameText.setText(Html.fromHtml("热度" + "<font color=\"#ffffff\">"
						+ fansRanks.get(2).getContribute() + "</font>"));

				if (fansRanks.get(2).getGender() == ShowConstants.GENDER_FEMALE) {
					thirdSexImage.setBackgroundResource(R.drawable.female_age);
				} else {
					thirdSexImage.setBackgroundResource(R.drawable.male_age);
				}
			}
			// The adapter gets the whole list again, including the three rows also shown in the
			// header.
			adapter.setConsumers(fansRanks);
			adapter.notifyDataSetChanged();
		} else {
			// A non-zero status leaves the rows and paging as they were and shows the server
			// message.
			Utils.showToast(context, message);
		}


	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// Clearing the rows and resetting start makes the next reply replace the list instead of
		// appending.
		if (fansRanks.size() > 0) {
			fansRanks.clear();
		}
		start = 0;
		// Forcing isLoading false lets a refresh start even while a page load is in flight;
		// requestSeq then voids the older reply.
		isLoading = false;
		loadFansRanks();
	}

	@Override
	public void onLazyLoad() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume shows the refreshing header, so the ranking is fetched again from the first
		// page.
		refreshView.headerRefreshing();
	}

	@Override
	public void onScroll(AbsListView view, int firstvisibleitem, int visibleItemCount,
			int totalitem) {
		// Skipping idle callbacks keeps the layout pass after setAdapter from starting a page
		// load.
		if (scrollState == 0) {
			return;// 判断是否在滑动中
		}
		// The test reduces to first plus visible equals total, the total counting header and
		// footer; for example first 15, visible 6 and total 21 means the footer is on screen.
		if ((firstvisibleitem + visibleItemCount) - 1 == totalitem - 1) {// 判断滑动到底
			if (canLoadMore) {
				if (!isLoading) {// 未在加载中
					loadFansRanks();
				}
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int newState) {
		scrollState = newState;
	}

	/**
	 * Shows the loaded avatar through Utils.toRoundBitmap with 0.0F; a failed load leaves the view
	 * as it was.
	 */
	public class AvatarImageListener implements ImageLoader.ImageListener {

		private ImageView imageView;

		public AvatarImageListener(ImageView iv) {
			imageView = iv;
		}

		@Override
		public void onResponse(com.android.volley.toolbox.ImageLoader.ImageContainer response, boolean isImmediate) {
			Bitmap bitmap = response.getBitmap();
			imageView.setImageBitmap(Utils.toRoundBitmap(bitmap, 0.0F));
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}

	}

}
