/*
 * Shows another user's achievement card: wealth and star level progress, army badge, clothing and
 * VIP icons, vehicle and medal icons, with each row opening a detail screen when tapped. onResume
 * calls loadData, which starts three requests. One is an HTTP request whose listener feeds
 * handleExpResponse; the other two are RequestTasks queued on the hosting BaseActivity, whose
 * results return through messageHandler into handleTaskResult. The shared cleared flag is set by
 * clearViews and makes loadData, both result handlers and onClick do nothing until an
 * AccountChangeEvent of type CARD_OTHER resets it. onCreate must run before any request, since it
 * reads the user id from the arguments written by newInstance and caches the activity and
 * application context.
 */
package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.GetPrivilegeParser;
import com.alsania.domain.SystemInfo;
import com.alsania.net.ApiEndpoints;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.show.bean.PropShallBean;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.MotoringMoreActivity;
import com.alsania.ui.MyClothActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.VipMoreActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.view.ArmyBadgeView;
import com.alsania.view.hall.setting.ProgressTextView;

import com.renmezo.ImageLoader2;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.core.live.event.AccountChangeEvent;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class AchievementFragment extends BaseFragment implements
		View.OnClickListener {
	/**
	 * Read from the "id" argument in onCreate; sent as "uid" or "fuid" in every request and passed
	 * on as the "id" extra or query value when a row is tapped.
	 */
	private int userId ;
	private Context context;
	private BaseActivity activity;
	private RelativeLayout profileLayout, wealthLayout, starLayout,
			armyLayout, clothLayout, vipLayout, carLayout, medalLayout;
	private ImageView wealthCurrentIcon, wealthNextIcon, startCurrentIcon,
			startNextIcon, clothIcon, vipIcon, carIcon, medalIcon1, medalIcon2,
			medalIcon3;
	private TextView wealthUpgradeText, startUpgradeText, noArmyText;
	private ProgressTextView wealthProgress, startProgress;
	private ArmyBadgeView armyBadge;

	/**
	 * Cached by handleExpResponse so onClick can build the level detail URLs; the bind methods
	 * read their own copies from the JSON instead of these fields.
	 */
	private long wealthScore, anchorScore, wealthScoreUp, anchorScoreUp,
			wealthShortScore, anchorShortScore, wealthGrade, anchorGrade;
	private String anchorImage;
	/**
	 * Filled from the army task result; an armyGroupId of 0 means the user has no army, so
	 * bindArmy shows the empty text and onClick ignores the army row.
	 */
	private int armyGroupId, levelNumShow, armyLevel;
	private String armyName;
	/**
	 * Set before the exp request starts and cleared in its listener, so repeated onResume calls
	 * cannot overlap that request.
	 */
	private boolean loading = false;
	/**
	 * While true, new loads, arriving results and taps are all dropped; only a CARD_OTHER event
	 * sets it back to false.
	 */
	private boolean cleared = false;
	/**
	 * Created with the no-argument constructor, so it is tied to the looper of the thread that
	 * constructs the fragment. Each message carries the task id in what and the result map in obj,
	 * and both are handed to handleTaskResult.
	 */
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(messageHandler==null)return;
			int taskId = msg.what;
			Object data = msg.obj;
			int arg1 = msg.arg1;
			handleTaskResult(taskId,data,arg1);
		}
		
	};

	/**
	 * Reverses the digits, cuts them into groups of three from the left with a comma after each
	 * full group, appends what is left, then reverses back. Example 1234567: reversed "7654321"
	 * has 7 characters, so sizeOfCommas is 3; the first loop builds "765,432,", the second appends
	 * "1", and reversing gives "1,234,567". Strings shorter than 3 are returned unchanged.
	 */
	private String formatWithCommas(long score) {
		String scoreString = String.valueOf(score);
		if (TextUtils.isEmpty(scoreString))
			return null;
		StringBuffer strBuff = new StringBuffer(scoreString);
		strBuff.reverse();
		int sizeOfCommas;
		String strSource = strBuff.toString();
		// Counts groups, not commas: 6 digits give 2 groups, 7 digits give 3.
		if (strSource.length() % 3 == 0) {
			sizeOfCommas = strSource.length() / 3;
		} else {
			sizeOfCommas = (strSource.length() / 3) + 1;
		}
		String strResult = "";
		if (strSource.length() >= 3) {
			for (int index = 0; index < sizeOfCommas - 1; index++) {
				strResult += strSource.substring(index * 3, (index + 1) * 3)
						+ ",";
			}

			// Runs exactly once and appends the last group of one to three characters, with no
			// trailing comma.
			for (int index = sizeOfCommas - 1; index < sizeOfCommas; index++) {
				int subStrLength = strSource.length() - (index * 3);
				strResult += strSource.substring(index * 3, index * 3
						+ subStrLength);
			}
		} else {
			strResult = strSource;
		}
		StringBuffer strReBuff = new StringBuffer(strResult);
		strReBuff.reverse();
		return strReBuff.toString();
	}

	/**
	 * The result comes back through messageHandler as task 200029 and is handled in
	 * handleTaskResult.
	 */
	private void requestArmyInfo(int mUserId) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("uid", mUserId);
		RequestTask task = new RequestTask(200029, params);
		activity.addTask(task, context, messageHandler);
	}

	/**
	 * The result comes back as task 200031, which binds the clothing and VIP icons.
	 */
	private void requestDecorationInfo(int mUserId) {
		HashMap<Object, Object> params = new HashMap<Object, Object>();
		params.put("uid", mUserId);
		RequestTask task = new RequestTask(200031, params);
		activity.addTask(task, context, messageHandler);
	}
	
	/**
	 * onCreate reads the id back from these arguments.
	 */
	public static AchievementFragment newInstance(int userId){
		AchievementFragment achievementFragment = new AchievementFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", userId);
		achievementFragment.setArguments(bundle);
		return achievementFragment;
	}

	private void requestExpInfo(int mUserId) {
		if (loading) {
			return;
		}
		// Set before the request starts, so a second call made while this one is running returns
		// at once.
		loading = true;
		RequestParams params = new RequestParams();
		params.putInt("fuid", mUserId);
		String url = HttpRequest.buildUrl(ApiEndpoints.getProfileAchieveUrl, 0);
		GetPrivilegeParser getPrivilegeParser = new GetPrivilegeParser();
		HttpRequest httpRequest = new HttpRequest(url, params,
				getPrivilegeParser, getBaseActivity());
		httpRequest.execute(new OnRequestFinishListener() {

			@Override
			public void onRequestFinish(HttpRequest request, Object response) {
				// Reset before the response is handled, so a later onResume can request again even
				// if handling throws.
				loading = false;
				handleExpResponse(response);
			}
		});
	}

	private void loadData() {
		if (cleared) {
			return;
		}
		requestExpInfo(userId);
		requestArmyInfo(userId);
		requestDecorationInfo(userId);
	}

	/**
	 * A null result is ignored silently; a status other than ApiEndpoints.defaultCode only shows
	 * the server message as a toast. The cleared check comes after the cast, so responses that
	 * arrive after clearViews change nothing.
	 */
	private void handleExpResponse(Object response) {
		HashMap<String, Object> result = (HashMap<String, Object>) response;
		if (cleared) {
			return;
		}
		if (result != null) {
			int code = (Integer) result.get(ApiEndpoints.statusCodeKey);
			String errorMessage = (String) result
					.get(ApiEndpoints.messageKey);
			if (code == ApiEndpoints.defaultCode) {
				String expInfo = (String) result.get("exp_info");
				String wealthInfo = (String) result.get("exp_info");
				String startInfo = (String) result.get("anchor_info");
				JSONObject jsonObject;

				if (expInfo != null && !expInfo.equals("")) {
					try {
						jsonObject = new JSONObject(expInfo);
						long score = jsonObject.optLong("score");
						long score_up = jsonObject.optLong("score_up");
						long short_score = jsonObject.optLong("short_score");
						long grade = jsonObject.optLong("grade");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				// These fields feed the wealth detail URL that onClick builds.
				if (wealthInfo != null && !wealthInfo.equals("")) {
					try {
						jsonObject = new JSONObject(wealthInfo);
						wealthScore = jsonObject.optLong("score");
						wealthScoreUp = jsonObject.optLong("score_up");
						wealthShortScore = jsonObject.optLong("short_score");
						wealthGrade = jsonObject.optLong("grade");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				if (startInfo != null && !startInfo.equals("")) {
					try {
						jsonObject = new JSONObject(startInfo);
						anchorScore = jsonObject.optLong("score");
						anchorScoreUp = jsonObject.optLong("score_up");
						anchorShortScore = jsonObject.optLong("short_score");
						anchorGrade = jsonObject.optLong("grade");
						// onClick derives the startLve URL parameter from this image name, and
						// ignores taps on the star row while it is empty.
						anchorImage = jsonObject.optString("image");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				ArrayList<PropShallBean> bikes = (ArrayList<PropShallBean>) result
						.get("vehiclePropsBean");
				ArrayList<PropShallBean> medals = (ArrayList<PropShallBean>) result
						.get("manageMedalBean");
				// Passes the raw JSON strings on, so they are parsed a second time while binding.
				bindVehicleAndMedals(bikes, medals, wealthInfo, startInfo);

			} else {
				Utils.showToast(errorMessage);
			}
		}
	}

	/**
	 * Progress is the part of the level span already covered: with score 1000, score_up 3000 and
	 * short_score 500, the span is 2000, av is 1500 and the bar shows 0.75. A non-positive av
	 * shows 0, and when short_score is not negative a zero span also ends up there, so no division
	 * by zero is reached.
	 */
	@SuppressLint("NewApi")
	private void bindStarLevel(JSONObject jsonObject) {
		long anchorScore = jsonObject.optLong("score");
		long anchorScoreUp = jsonObject.optLong("score_up");
		long anchorShortScore = jsonObject.optLong("short_score");
		String anchorShortScoreString = formatWithCommas(anchorShortScore);
		startCurrentIcon.setVisibility(View.VISIBLE);
		startNextIcon.setVisibility(View.VISIBLE);
		startUpgradeText.setVisibility(View.VISIBLE);
		ImageLoader2.loadNoCache(context,
				jsonObject.optString("image"), startCurrentIcon);
		ImageLoader2.loadNoCache(context,
				jsonObject.optString("next_image"), startNextIcon);
		// View.setAlpha exists only from API 11, which is also why the method carries the NewApi
		// suppression; the dimmed icon marks the level not yet reached.
		if (Build.VERSION.SDK_INT >= 11) {
			startNextIcon.setAlpha(0.6f);
		}
		if (!TextUtils.isEmpty(anchorShortScoreString)) {
			startUpgradeText.setText("还差" + anchorShortScoreString + "蜜金");
		}
		long av = (anchorScoreUp - anchorScore) - anchorShortScore;
		if (av <= 0) {
			startProgress.setPercent(0.0f);
		} else {
			startProgress
					.setPercent((float) av
							/ (float) (anchorScoreUp - anchorScore));
		}

	}

	/**
	 * Same layout and progress formula as bindStarLevel, with one addition: image names go through
	 * Utils.checkLevelImage from grade 28 upward. The next-level image is checked from grade 27,
	 * because its grade is one higher.
	 */
	@SuppressLint("NewApi")
	private void bindWealthLevel(JSONObject jsonObject) {
		long wealthScore = jsonObject.optLong("score");
		long wealthScoreUp = jsonObject.optLong("score_up");
		long wealthShortScore = jsonObject.optLong("short_score");
		int wealthGrade = jsonObject.optInt("grade");
		String wealthShortScoreString = formatWithCommas(wealthShortScore);
		wealthCurrentIcon.setVisibility(View.VISIBLE);
		wealthNextIcon.setVisibility(View.VISIBLE);
		wealthUpgradeText.setVisibility(View.VISIBLE);
		String currentImage = jsonObject.optString("image");
		if (wealthGrade >= 28) {
			Utils.checkLevelImage(currentImage);
		}
		ImageLoader2.loadNoCache(context, currentImage, wealthCurrentIcon);
		String nextImage = jsonObject.optString("next_image");
		if ((wealthGrade + 1) >= 28) {
			Utils.checkLevelImage(nextImage);
		}
		ImageLoader2.loadNoCache(context, nextImage, wealthNextIcon);
		if (Build.VERSION.SDK_INT >= 11) {
			wealthNextIcon.setAlpha(0.6f);
		}
		if (!TextUtils.isEmpty(wealthShortScoreString)) {
			wealthUpgradeText.setText("还差" + wealthShortScoreString + "蜜钻");
		}
		long av = (wealthScoreUp - wealthScore) - wealthShortScore;
		if (av <= 0) {
			wealthProgress.setPercent(0.0f);
		} else {
			wealthProgress
					.setPercent((float) av
							/ (float) (wealthScoreUp - wealthScore));
		}
	}

	/**
	 * The badge image URL comes from the levelBgIndex value in the army response.
	 */
	private void bindArmy(int TeamIconPic) {
		if (armyGroupId != 0) {
			armyBadge.setVisibility(View.VISIBLE);
			noArmyText.setVisibility(View.GONE);
			armyBadge.setData(armyLevel, levelNumShow, armyName,
					ResourceManager.getNewArmyUrl(TeamIconPic));
		} else {
			armyBadge.setVisibility(View.GONE);
			noArmyText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * For each icon the same default drawable is passed as both drawable arguments of loadSized.
	 */
	private void bindDecorations(String guardAvatar, String vipUrl,
			String clothUrl, boolean hasPrettyNo) {
		ImageLoader2.loadSized(context, clothUrl,R.drawable.icon_no_fashion,R.drawable.icon_no_fashion, clothIcon);
		ImageLoader2.loadSized(context, vipUrl,
				R.drawable.icon_usercard_show_vip_default,R.drawable.icon_usercard_show_vip_default, vipIcon);
	}

	/**
	 * Both level parses share one try block, so malformed wealth JSON also skips binding the star
	 * level.
	 */
	private void bindVehicleAndMedals(ArrayList<PropShallBean> bikes,
			ArrayList<PropShallBean> medals, String wealthInfo, String startInfo) {
		JSONObject jsonObject;
		try {
			if (wealthInfo != null && !wealthInfo.equals("")) {
				jsonObject = new JSONObject(wealthInfo);
				bindWealthLevel(jsonObject);
			}
			if (startInfo != null && !startInfo.equals("")) {
				jsonObject = new JSONObject(startInfo);
				bindStarLevel(jsonObject);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Only the first vehicle in the list is shown.
		if (bikes != null) {
			PropShallBean bike = bikes.get(0);
			ImageLoader2.loadResized(
					context,
					bike.getPic_url(),
					R.drawable.icon_usercard_show_roomcar_default,R.drawable.icon_usercard_show_roomcar_default,
					carIcon);
		}
		// Slot one is always visible. With a null list it shows the default drawable and slots two
		// and three are hidden. Otherwise each further slot is shown only when the list has a
		// medal for it.
		medalIcon1.setVisibility(View.VISIBLE);
		if (medals != null) {
			if (medals.size() > 0) {
				ImageLoader2.loadResizedCropped(
						context,
						medals.get(0).getMedal_url(),
						R.drawable.icon_usercard_show_uesrmedal_default,R.drawable.icon_usercard_show_uesrmedal_default,
						medalIcon1);
			} else {
				medalIcon1.setImageResource(R.drawable.icon_usercard_show_uesrmedal_default);
			}
			if (medals.size() > 1) {
				medalIcon2.setVisibility(View.VISIBLE);
				ImageLoader2.loadResizedCropped(
						context,
						medals.get(1).getMedal_url(),
						R.drawable.icon_usercard_show_uesrmedal_default,R.drawable.icon_usercard_show_uesrmedal_default,
						medalIcon2);
			} else {
				medalIcon2.setVisibility(View.GONE);
				medalIcon3.setVisibility(View.GONE);
				// Returns early because slot three was just hidden and needs no further check.
				return;
			}
			if (medals.size() > 2) {
				medalIcon3.setVisibility(View.VISIBLE);
				ImageLoader2.loadResizedCropped(
						context,
						medals.get(2).getMedal_url(),
						R.drawable.icon_usercard_show_uesrmedal_default,R.drawable.icon_usercard_show_uesrmedal_default,
						medalIcon3);
			} else {
				medalIcon3.setVisibility(View.GONE);
			}
		} else {
			medalIcon1.setImageResource(R.drawable.icon_usercard_show_uesrmedal_default);
			medalIcon2.setVisibility(View.GONE);
			medalIcon3.setVisibility(View.GONE);
		}
	}

	/**
	 * Every bind method and clearViews dereferences these fields, so binding must not happen
	 * before this has run. All eight row layouts share this fragment as their click listener.
	 */
	@Override
	protected void initViews() {
		profileLayout = (RelativeLayout) findView(R.id.rl_other_profile);
		wealthLayout = (RelativeLayout) findView(R.id.rl_other_wealth);
		starLayout = (RelativeLayout) findView(R.id.rl_other_star);
		armyLayout = (RelativeLayout) findView(R.id.rl_other_army);
		clothLayout = (RelativeLayout) findView(R.id.rl_other_cloth);
		vipLayout = (RelativeLayout) findView(R.id.rl_other_vip);
		carLayout = (RelativeLayout) findView(R.id.rl_other_car);
		medalLayout = (RelativeLayout) findView(R.id.rl_other_medal);
		wealthCurrentIcon = (ImageView) findView(R.id.iv_current_wealth_level);
		wealthNextIcon = (ImageView) findView(R.id.iv_next_wealth_level);
		startCurrentIcon = (ImageView) findView(R.id.iv_current_start_level);
		startNextIcon = (ImageView) findView(R.id.iv_next_start_level);
		clothIcon = (ImageView) findView(R.id.iv_achieve_cloth_icon);
		vipIcon = (ImageView) findView(R.id.iv_achieve_vip_icon);
		carIcon = (ImageView) findView(R.id.iv_achieve_motoring_icon);
		medalIcon1 = (ImageView) findView(R.id.iv_achieve_medal_icon1);
		medalIcon2 = (ImageView) findView(R.id.iv_achieve_medal_icon2);
		medalIcon3 = (ImageView) findView(R.id.iv_achieve_medal_icon3);
		wealthUpgradeText = (TextView) findView(R.id.tv_upgrade_wealth_value);
		startUpgradeText = (TextView) findView(R.id.tv_upgrade_start_value);
		noArmyText = (TextView) findView(R.id.tv_no_army);
		wealthProgress = (ProgressTextView) findView(R.id.tv_wealth_progress);
		startProgress = (ProgressTextView) findView(R.id.tv_start_progress);
		armyBadge = (ArmyBadgeView) findView(R.id.iv_achieve_myarmy);
		profileLayout.setOnClickListener(this);
		wealthLayout.setOnClickListener(this);
		starLayout.setOnClickListener(this);
		armyLayout.setOnClickListener(this);
		clothLayout.setOnClickListener(this);
		vipLayout.setOnClickListener(this);
		carLayout.setOnClickListener(this);
		medalLayout.setOnClickListener(this);
	}

	@Override
	protected View createContentView() {
		return View.inflate(getActivity(),R.layout.fragment_other_card_achievement, null);
	}

	/**
	 * Sets the flag first, so results still in flight are dropped. The views are reset only if
	 * they were found, with wealthCurrentIcon used as the test. Clothing, VIP and vehicle icons go
	 * back to the same default drawables the bind methods fall back on.
	 */
	public void clearViews() {
		cleared = true;
		if (wealthCurrentIcon != null) {
			wealthCurrentIcon.setVisibility(View.GONE);
			wealthNextIcon.setVisibility(View.GONE);
			startCurrentIcon.setVisibility(View.GONE);
			startNextIcon.setVisibility(View.GONE);
			wealthUpgradeText.setVisibility(View.GONE);
			startUpgradeText.setVisibility(View.GONE);
			wealthProgress.setPercent(0.0f);
			startProgress.setPercent(0.0f);
			armyBadge.setVisibility(View.GONE);
			clothIcon.setImageResource(R.drawable.icon_no_fashion);
			vipIcon.setImageResource(R.drawable.icon_usercard_show_vip_default);
			carIcon.setImageResource(R.drawable.icon_usercard_show_roomcar_default);
			medalIcon1.setVisibility(View.GONE);
			medalIcon2.setVisibility(View.GONE);
			medalIcon3.setVisibility(View.GONE);
		}

	}

	/**
	 * Arguments are the task id, the result map and arg1; only the first two are read. These tasks
	 * count as successful with a status code of 0, not ApiEndpoints.defaultCode.
	 */
	public void handleTaskResult(Object... paramVarArgs) {
		Utils.dismissLoading(null);
		int what = (Integer) paramVarArgs[0];
		final HashMap<String, Object> map = ((HashMap<String, Object>) paramVarArgs[1]);
		// The loading dialog is dismissed before this check, so it is dismissed even for dropped
		// results.
		if (cleared) {
			return;
		}
		if (map != null) {
			int code = (Integer) map.get(ApiEndpoints.statusCodeKey);
			String errorMessage = (String) map
					.get(ApiEndpoints.messageKey);
			switch (what) {
			case 200029:
				if (code == 0) {
					armyGroupId = (Integer) map.get("armyGroupId");
					armyLevel = (Integer) map.get("armyLevel");
					levelNumShow = (Integer) map.get("levelNumShow");
					armyName = (String) map.get("armyName");
					int TeamIconPic = (Integer) map.get("levelBgIndex");
					bindArmy(TeamIconPic);
				}
				break;
			case 200031:
				if (code == 0) {
					String guardAvatar = (String) map.get("guardAvatar");
					String vipUrl = (String) map.get("vip");
					String clothUrl = (String) map.get("clothes");
					boolean hasPrettyNo = false;
					// The flag is optional in the response and defaults to false.
					if (map.get("hasPrettyNo") != null) {
						hasPrettyNo = (Boolean) map.get("hasPrettyNo");
					}
					bindDecorations(guardAvatar, vipUrl, clothUrl, hasPrettyNo);
					// Broadcasts the clothing URL as a SHOW_CLOTH event; this fragment's own
					// subscriber reacts only to CARD_OTHER.
					EventBus.getDefault().post(
							new AccountChangeEvent(
									AccountChangeEvent.AccountChangeType.SHOW_CLOTH, clothUrl));
				}
				break;
			}
		}
	}

	/**
	 * Runs on the main thread. Re-enabling does not reload anything by itself; data returns on the
	 * next loadData, which runs from onResume.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void handleMessage(AccountChangeEvent event) {
		if (event == null) {
			return;
		}
		if (event.getType() == AccountChangeEvent.AccountChangeType.CARD_OTHER) {
			cleared = false;
		}
	}

	@Override
	public void onClick(View v) {
		if (cleared) {
			return;
		}
		switch (v.getId()) {
		case R.id.rl_other_wealth:
			Intent myWealthIntent = new Intent(activity,
					HtmlDisplayActivity.class);
			myWealthIntent.putExtra("title", getString(R.string.wealth_detail_explain));
			// The wealth URL sends grade minus one as its level (grade 5 gives level=4), while the
			// star URL sends anchorGrade unchanged.
			myWealthIntent.putExtra(
					"url",
					AppPreferences.getWebAddress(context)
							+ "/level/rich?level="
							+ (wealthGrade - 1) + "&score_down=" + wealthScore
							+ "&score_up=" + wealthScoreUp + "&short_score="
							+ wealthShortScore);
			startActivity(myWealthIntent);
			break;
		case R.id.rl_other_star:
			if (TextUtils.isEmpty(anchorImage)) {
				return;
			}
			Intent myStarIntent = new Intent(activity,
					HtmlDisplayActivity.class);
			myStarIntent.putExtra("title", getString(R.string.star_detail_explain));
			// Takes the last "_"-separated part of the image name and drops its last four
			// characters, for example "a_b_12.png" becomes "12".
			String[] urlString = anchorImage.split("_");
			String urlImage = urlString[urlString.length - 1].substring(0,
					urlString[urlString.length - 1].length() - 4);
			myStarIntent.putExtra("url", AppPreferences.getWebAddress(context)
					+ "/level/anchor?level=" + anchorGrade + "&score_down="
					+ anchorScore + "&score_up=" + anchorScoreUp
					+ "&short_score=" + anchorShortScore + "&startLve="
					+ urlImage);
			startActivity(myStarIntent);
			break;
		case R.id.rl_other_army:
			if (armyGroupId == 0) {
				return;
			}
			Intent intentArmy = new Intent(activity, TeamPersonActivity.class);
			intentArmy.putExtra("jid", armyGroupId);
			activity.startActivity(intentArmy);
			break;
		case R.id.rl_other_cloth:
			Intent intentMine = new Intent();
			String h5Enable = ResourceManager
					.getConstantsString("user.profile.clothes.h5");
			// The web page is used only when the constant equals "1"; if the clothing URL is then
			// empty, the tap does nothing.
			if ("1".equals(h5Enable)) {
				String url = ResourceManager.getClothUrl();
				if (!TextUtils.isEmpty(url)) {
	                intentMine.setClass(context, HtmlDisplayActivity.class);
					intentMine.putExtra("type",2);
					intentMine.putExtra("noTitleBar", true);
					// The query is appended with "?", so the clothing URL from ResourceManager is
					// expected to have no query string yet.
					url += String.format("?uid=%d&isMyself=%d&terminal=2&androidV=%s", userId, 0, SystemInfo.getShareSystem().getA_appver());
					intentMine.putExtra("url", url);
	                startActivity(intentMine);
				}
			} else {
				intentMine.setClass(context, MyClothActivity.class);
				intentMine.putExtra("id", userId);
				startActivity(intentMine);
			}
			break;
		case R.id.rl_other_vip:
			Intent intentVip = new Intent();
			// VIP h5入口控制
            if (ResourceManager.getUseNewVip()) {
                String vipUrl = ResourceManager.getVIPUrl();
                if (!TextUtils.isEmpty(vipUrl)) {
                    // Appended with "?" in the same way as the clothing URL, carrying the user id
                    // and app version.
                    vipUrl += String.format("?uid=%d&terminal=2&androidV=%s", userId, SystemInfo.getShareSystem().getA_appver());
                    intentVip.setClass(context, HtmlDisplayActivity.class);
                    intentVip.putExtra("noTitleBar", true);
                    intentVip.putExtra("url", vipUrl);
					intentVip.putExtra("type",2);
                    startActivity(intentVip);
                }
			} else {
				intentVip.setClass(context, VipMoreActivity.class);
				intentVip.putExtra("id", userId);
				startActivity(intentVip);
			}
			break;
		case R.id.rl_other_car:
			if (ResourceManager.getUserNewVehicle()) {
				Intent intent = new Intent();
				intent.setClass(context, HtmlDisplayActivity.class);
				intent.putExtra("type",2);
				intent.putExtra("noTitleBar", true);
				// The user id goes in a separate "otherQuery" extra that starts with "&", not in
				// the URL itself.
				String carUrl = ResourceManager.getVehicleUrl() + "/others";
				intent.putExtra("url", carUrl);
				intent.putExtra("otherQuery", "&uid=" + userId);
				startActivity(intent);
			} else {
				Intent intentCar = new Intent();
				intentCar.setClass(context, MotoringMoreActivity.class);
				Bundle bundleCar = new Bundle();
				bundleCar.putInt("id", userId);
				intentCar.putExtras(bundleCar);
				startActivity(intentCar);
			}

			break;
		// Medal and profile rows both open ProfileActivity with the same id.
		case R.id.rl_other_medal:
			Intent intentMedal = new Intent();
			intentMedal.setClass(context, ProfileActivity.class);
			Bundle bundleMedal = new Bundle();
			bundleMedal.putInt("id", userId);
			intentMedal.putExtras(bundleMedal);
			startActivity(intentMedal);

			break;
		case R.id.rl_other_profile:
			Intent intentProfile = new Intent();
			intentProfile.setClass(context, ProfileActivity.class);
			Bundle bundleProfile = new Bundle();
			bundleProfile.putInt("id", userId);
			intentProfile.putExtras(bundleProfile);
			startActivity(intentProfile);

			break;

		}
	}

	@Override
	public void onLazyLoad() {
		
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registration here is paired with unregistration in onDestroy, so the fragment receives
		// events for its whole lifetime, not only while visible.
		EventBus.getDefault().register(this);
		userId = getArguments().getInt("id");
		activity = (BaseActivity) getActivity();
		// The application context is used for image loading and for building intents.
		context = activity.getApplicationContext();
		ImageLoader.getInstance(activity.getApplicationContext());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads on every resume. The loading flag stops overlapping exp requests, but the army
		// and decoration tasks are queued again each time.
		loadData();
	}
}
