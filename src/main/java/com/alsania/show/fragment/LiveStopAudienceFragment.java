/*
 * Shows the screen an audience member sees after a live show ends: the viewer count, two
 * recommended rooms, anchor grade icons, a follow button and share buttons. newInstance packs the
 * values into arguments. initViews reads them, sizes the room tiles and binds every control to one
 * LiveStopClickListener, and updateContent later rewrites the same fields and views. Clicks call
 * back into the hosting AudioShowActivity to follow, close the mask, share or enter a room.
 * Sharing builds its text from a randomly chosen template stored in AppPreferences.
 */
package com.alsania.show.fragment;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.ShareData;
import com.alsania.fragment.BaseFragment;
import com.alsania.ui.HomeActivity;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.ui.w.callback.ShareHandler;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.LoginPrefs;

import java.text.DecimalFormat;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by AudioShowActivity, because initViews casts getActivity() to it and later code
 * reads its anchor, login and relation data.
 */
public class LiveStopAudienceFragment extends BaseFragment {

    private AudioShowActivity activity;
    /**
     * Used only to fill the {tickeCount} placeholder in share text.
     */
    private int ticketCount;
    private int audienceNum;
    private TextView audienceNumView;
    private RelativeLayout room2Layout, room1Layout;
    private ImageView shareWeixin, shareFriendGroup, shareQq, shareWeibo, shareQzone;
    private Button btnStopClose, btnAttention, btnBack;
    private TextView recommendName1, recommendName2;
    private TextView recommendNum1, recommendNum2;
    private ImageView room1AvatarView, room2AvatarView;
    /**
     * Held so the tile click handlers and updateContent use the latest room values.
     */
    private int room1Id, room2Id;
    private String room1Avatar, room2Avatar;
    private int room1Visitors, room2Visitors;
    private String room1Name, room2Name;
	private ImageView firstAnchorStatus, secondAnchorStatus;//直播状态
	private ImageView firstAnchorGrade, secondAnchorGrade;//直播等级

    public LiveStopAudienceFragment() {
    }

    @Override
    protected View createContentView() {
        return View.inflate(getActivity(), R.layout.fragment_stop_live_audience, null);
    }

    @Override
    protected void initViews() {
        activity = (AudioShowActivity) getActivity();

		// Tile side = (screen width - 60dp) / 2: a 1080 px screen at 3x density gives (1080 - 180)
		// / 2 = 450 px, later applied as both width and height of each tile.
		int columnGapSpace = DensityUtils.dipToPxWithContext(activity, 60);
		WindowManager manager = activity.getWindowManager();
		Display display = manager.getDefaultDisplay();
		int screenwidth = display.getWidth();
		screenwidth = screenwidth - columnGapSpace;
		screenwidth = screenwidth / 2;

		LiveStopClickListener listener = new LiveStopClickListener();
        // Keys must match the ones written in newInstance.
        ticketCount = this.getArguments().getInt("yupiao");
        audienceNum = this.getArguments().getInt("audienceNum");
        room1Id = this.getArguments().getInt("room1_roomid");
        room2Id = this.getArguments().getInt("room2_roomid");
        room1Avatar = this.getArguments().getString("room1_avatar");
        room2Avatar = this.getArguments().getString("room2_avatar");
        room1Visitors = this.getArguments().getInt("room1_visitor");
        room2Visitors = this.getArguments().getInt("room2_visitor");
        room1Name = this.getArguments().getString("room1_name");
        room2Name = this.getArguments().getString("room2_name");
		String urlFiestAnchor = this.getArguments().getString("level_url1");
		String urlSecondAnchor = this.getArguments().getString("level_url2");

		//控件及样式
        audienceNumView = (TextView)findView(R.id.tv_audience_num);
        btnBack = (Button)findView(R.id.btn_back);
        btnStopClose = (Button)findView(R.id.btn_stop_close);
        btnAttention = (Button)findView(R.id.btn_attention);
        shareFriendGroup = (ImageView)findView(R.id.iv_share_friend_group);
        shareQq = (ImageView)findView(R.id.iv_share_qq);
        shareQzone = (ImageView)findView(R.id.iv_share_qzone);
        shareWeibo = (ImageView)findView(R.id.iv_share_weibo);
        shareWeixin = (ImageView)findView(R.id.iv_share_weixin);
		firstAnchorGrade = (ImageView) findView(R.id.iv_stop_live_first_anchor_grade);	//左侧image
		ImageLoader.getInstance(activity).displayImage(urlFiestAnchor, firstAnchorGrade);
		secondAnchorGrade = (ImageView) findView(R.id.iv_stop_live_two_anchor_grade);	//右侧image
		ImageLoader.getInstance(activity).displayImage(urlSecondAnchor, secondAnchorGrade);
		firstAnchorStatus = (ImageView) findView(R.id.iv_stop_live_first_anchor_status);
		firstAnchorStatus.setImageResource(R.anim.video_room_showing);//设置播放动画xml文件
		// Stopping a running animation before start makes it replay from the first frame.
		AnimationDrawable animationDrawable = (AnimationDrawable) firstAnchorStatus.getDrawable();
		if (animationDrawable.isRunning()) {
			animationDrawable.stop();
		}
		animationDrawable.start();                              //开始播放
		secondAnchorStatus = (ImageView) findView(R.id.iv_stop_live_two_anchor_status);
		secondAnchorStatus.setImageResource(R.anim.video_room_showing);//设置播放动画xml文件
		AnimationDrawable animationDrawable1 = (AnimationDrawable) secondAnchorStatus.getDrawable();
		if (animationDrawable1.isRunning()) {
			animationDrawable1.stop();
		}
		animationDrawable1.start();                              //开始播放
        recommendName1 = (TextView)findView(R.id.tv_recommend_name1);
        recommendName2 = (TextView)findView(R.id.tv_recommend_name2);
        recommendNum1 = (TextView)findView(R.id.tv_recommend_num1);
        recommendNum2 = (TextView)findView(R.id.tv_recommend_num2);
        room1AvatarView = (ImageView)findView(R.id.iv_recommend_room1);
        room2AvatarView = (ImageView)findView(R.id.iv_recommend_room2);
        room2Layout = (RelativeLayout)findView(R.id.rl_recommend_room2);
        room1Layout = (RelativeLayout)findView(R.id.rl_recommend_room1);

		//页面数据
        audienceNumView.setText(audienceNum + "");
        recommendName1.setText(room1Name);
        recommendName2.setText(room2Name);
		String number1=room1Visitors+"";
		// Counts from 10000 up are shown in units of 万 with one decimal: 12345 becomes 1.2345,
		// formatted as "1.2万". Below 10000 the plain number is shown.
		if(room1Visitors>=10000){
			DecimalFormat df = new DecimalFormat(".0");
			number1=df.format((float) room1Visitors/10000)+"万";
		}
        recommendNum1.setText(number1);
		String number2=room2Visitors+"";
		if(room2Visitors>=10000){
			DecimalFormat df = new DecimalFormat(".0");
			number2=df.format((float) room2Visitors/10000)+"万";
		}
        recommendNum2.setText(number2);

        btnBack.setOnClickListener(listener);
        shareFriendGroup.setOnClickListener(listener);
        shareQq.setOnClickListener(listener);
        shareQzone.setOnClickListener(listener);
        shareWeibo.setOnClickListener(listener);
        shareWeixin.setOnClickListener(listener);
        btnAttention.setOnClickListener(listener);
        room2Layout.setOnClickListener(listener);
        room1Layout.setOnClickListener(listener);
        btnStopClose.setOnClickListener(listener);

        room1Layout.getLayoutParams().height = screenwidth;
        room1Layout.getLayoutParams().width = screenwidth;
        room2Layout.getLayoutParams().height = screenwidth;
        room2Layout.getLayoutParams().width = screenwidth;
        // Avatars load only when both URLs are non-empty; if either is missing, neither tile image
        // is set.
        if (!TextUtils.isEmpty(room1Avatar) && !TextUtils.isEmpty(room2Avatar)) {
            ImageLoader.getInstance(activity).displayImage(room1Avatar, room1AvatarView);
            ImageLoader.getInstance(activity).displayImage(room2Avatar, room2AvatarView);
        }
		//关注或不关注
        int relation = activity.baseInfo.getRelation();
		// Relation 2 or 3 hides the follow button, as does a visitor login; otherwise the button
		// is shown.
		if (relation == 2 || relation == 3) {
			btnAttention.setVisibility(View.GONE);
		} else {
			if (!LoginPrefs.isVisitorLogin()) {
				btnAttention.setVisibility(View.VISIBLE);
			} else {
				btnAttention.setVisibility(View.GONE);
			}
		}

    }

    /**
     * Stores every value in the arguments Bundle so initViews can read them back under the same
     * keys.
     */
    public static LiveStopAudienceFragment newInstance(int audienceNum, int room1Id, int room2Id, String room1Avatar,
													   String room2Avatar, int room1Visitors, int room2Visitors,
													   String room1Name, String room2Name, int ticketCount,String urlFiestAnchor,String urlSecondAnchor) {
        LiveStopAudienceFragment stopLiveFragment = new LiveStopAudienceFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("yupiao", ticketCount);
        bundle.putInt("audienceNum", audienceNum);
        bundle.putInt("room1_roomid", room1Id);
        bundle.putInt("room2_roomid", room2Id);
        bundle.putString("room1_avatar", room1Avatar);
        bundle.putString("room2_avatar", room2Avatar);
		bundle.putString("level_url1",urlFiestAnchor);
		bundle.putString("level_url2",urlSecondAnchor);
        bundle.putInt("room1_visitor", room1Visitors);
        bundle.putInt("room2_visitor", room2Visitors);
        // Names are stored with putSerializable and read with getString, which returns them
        // because the values are Strings.
        bundle.putSerializable("room1_name", room1Name);
        bundle.putSerializable("room2_name", room2Name);
        stopLiveFragment.setArguments(bundle);
        return stopLiveFragment;
    }

	// 设置分享内容
	private ShareData buildShareData() {
		// Returns null when the stored template list is missing, empty or not valid JSON.
		// Otherwise it picks one template at random and fills its placeholders from the activity's
		// anchor and this fragment's counts.
		Random random = new Random();
		String liveend = AppPreferences.getLiveEnd();
		ShareData shareData = null;
		if (!TextUtils.isEmpty(liveend)) {
			try {
				JSONArray dataArray = new JSONArray(liveend);
				if (dataArray.length() == 0) {
					return shareData;
				}
				JSONObject data = dataArray.optJSONObject(random.nextInt(dataArray.length()));
				shareData = new ShareData();
				shareData.content = data.optString("content");
				// Placeholder names must match the template text exactly, including {tickeCount}.
				shareData.content = shareData.content.replace("{nickname}", activity.anchor.getAnchor_nickname());
				shareData.content = shareData.content.replace("{visitCount}", audienceNum + "");
				shareData.content = shareData.content.replace("{tickeCount}", ticketCount + "");
				shareData.title = data.optString("title").replace("{nickname}", activity.anchor.getAnchor_nickname());
				// The anchor's show id fills {showid`}, and the login showid is appended as a
				// source query parameter.
				shareData.url=  data.optString("url").replace("{showid}", activity.anchor.getShowId() + "")+"&source=" + activity.loginInfo.getShowid();
				shareData.image = activity.anchor.getAnchor_avatar();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return shareData;
	}

	private void shareToPlatform(int platform) {
		// releaseStage runs before sharing. The share data is built at call time, so it reflects
		// the counts set by the latest updateContent.
		activity.releaseStage();
		ShareResultHandler.share(platform, 100003,
				activity, buildShareData(), new ShareHandler(activity, new ShareHandler.ShareSuccessCallback() {
					@Override
					public void onShareSucceeded() {
						// The share result is requested only when the activity is still present
						// and isCocosReady is false.
						if (activity != null) {
							if (!activity.isCocosReady()) {
								activity.requestShareResult();
							}
						}
					}
				}));
	}

    /**
     * One listener shared by every button and tile, dispatching on view id; each share button
     * passes its own platform code to shareToPlatform.
     */
    public class LiveStopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
				//关注主播
                case R.id.btn_attention:
                    activity.requestAnchorRelation(1);
                    // Hidden at once, without waiting for the result of the relation request.
                    btnAttention.setVisibility(View.GONE);
                    break;
				//返回首页
                case R.id.btn_back:
                    Intent homeActivity = new Intent(activity, HomeActivity.class);
                    activity.startActivity(homeActivity);
                    break;
				//关闭
                case R.id.btn_stop_close:
                    // Leaves this screen by hiding the activity's mask layout instead of finishing
                    // anything.
                    activity.hideMaskLayout();
                    break;
                case R.id.iv_share_friend_group:
                    shareToPlatform(22);
                    break;
                case R.id.iv_share_qq:
                    shareToPlatform(1);
                    break;
                case R.id.iv_share_qzone:
                    shareToPlatform(11);
                    break;
                case R.id.iv_share_weibo:
                    shareToPlatform(3);
                    break;
                case R.id.iv_share_weixin:
                    shareToPlatform(2);
                    break;
                case R.id.rl_recommend_room1:
                    // Each tile enters its recommended room using the id and avatar from the
                    // latest newInstance or updateContent values.
                    AudioShowLauncher.enterRoomWithProtocol(activity, room1Id, room1Avatar);
                    break;
                case R.id.rl_recommend_room2:
                    AudioShowLauncher.enterRoomWithProtocol(activity, room2Id, room2Avatar);
                    break;
            }
        }
    }

    /**
     * Refreshes the screen in place and must only be called after initViews has created the views.
     * Unlike initViews, it shows visitor counts as plain integers, and it changes grade icons only
     * when both URLs are non-empty.
     */
    public void updateContent(int audienceNum, int room1Id, int room2Id, String room1Avatar,
							  String room2Avatar, int room1Visitors, int room2Visitors, String room1Name,
							  String room2Name, int ticketCount,String urlFiestAnchor,String urlSecondAnchor) {
		this.ticketCount = ticketCount;
		this.audienceNum = audienceNum;
        this.room1Id = room1Id;
        this.room2Id = room2Id;
        this.room1Avatar = room1Avatar;
        this.room2Avatar = room2Avatar;
        this.room1Visitors = room1Visitors;
        this.room2Visitors = room2Visitors;
        this.room1Name = room1Name;
        this.room2Name = room2Name;

		audienceNumView.setText(this.audienceNum + "");
        recommendName1.setText(this.room1Name);
        recommendName2.setText(this.room2Name);
        recommendNum1.setText(this.room1Visitors + "");
        recommendNum2.setText(this.room2Visitors + "");
        if (!TextUtils.isEmpty(this.room1Avatar) && !TextUtils.isEmpty(this.room2Avatar)) {
            ImageLoader.getInstance(activity).displayImage(this.room1Avatar, room1AvatarView);
            ImageLoader.getInstance(activity).displayImage(this.room2Avatar, room2AvatarView);
        }
		if (!TextUtils.isEmpty(urlFiestAnchor) && !TextUtils.isEmpty(urlSecondAnchor)) {
			ImageLoader.getInstance(activity).displayImage(urlFiestAnchor, firstAnchorGrade);
			ImageLoader.getInstance(activity).displayImage(urlSecondAnchor, secondAnchorGrade);
		}
        // Applies the same follow-button rule as initViews, so a relation change since the screen
        // opened is reflected.
        int relation = activity.baseInfo.getRelation();
		if (relation == 2 || relation == 3) {
			btnAttention.setVisibility(View.GONE);
		} else {
			if (!LoginPrefs.isVisitorLogin()) {
				btnAttention.setVisibility(View.VISIBLE);
			} else {
				btnAttention.setVisibility(View.GONE);
			}
		}
    }

    @Override
    public void onLazyLoad() {

    }
}
