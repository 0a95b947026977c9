/*
 * Fragment that renders a user card header: cover, avatar, nickname, display ID, amount sent,
 * verification text, signature, mount image with a light animation, anchor live state, the top
 * three contributor avatars and four tabs with counts. The host pushes data in through
 * setUserInfoWithId or setUserInfo, setFansConsum, updateCloth and updateAnchorState, and these
 * write into views found by initViews during onCreateView, so the view must exist first. The
 * current tab lives in selectedTab, which is shared by the tab click listener, setSelectedTab and
 * bindUserInfo. Changes are reported through HeaderCallback.onTabChanged. Taps on the avatar, edit
 * button, contribution row and copy buttons go through one shared clickListener.
 */
package com.alsania.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.VolleyError;
import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.FansConsumInfo;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.ui.ContributionActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.BaseActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.TextFormatter;
import com.alsania.utils.ShowConstants;
import com.renmezo.ImageLoader2;

import java.util.ArrayList;

public class CardHeaderViewFragment extends Fragment {

    /**
     * Attached to the anchor state layout in bindUserInfo, so it must be set through
     * setAnchorClickListener before user info is bound, or that layout gets a null listener.
     */
    private CardFragment.CardClickListener anchorClickListener;
    /**
     * Login passed in by setUserInfoWithId; bindUserInfo compares its user id with userId to
     * decide whether the edit button shows.
     */
    private LoginResultInfo loginInfo;

    /**
     * Implemented by the host to learn which tab is active (1 attention, 2 photo, 3 archive, 4
     * fans) and when the avatar is tapped.
     */
    public interface HeaderCallback{
        public void onTabChanged(int userTabType);
        public void onHeadClick();
    }
    private UserPageInfo pageInfo;
    public RelativeLayout followFansView;
    public LinearLayout tabLayout;
    private TextView signatureView;
    public TextView approveIdView;
    public TextView nickNameView;
    public ImageView coverView;
    private ImageView updatePfView;
    private ImageView anchorStateView;// 主播状态
    public LinearLayout headView;
    private LinearLayout userInfoLayout;
    private RelativeLayout clothLayout;
    public ImageView headPortraitView;
	private TextView idView, idView1;
	private TextView copyUidView, copyUidView1;
	private LinearLayout consumptionLayout;// ID、送出
	private LinearLayout consumptionLayout1;// ID、送出
	private TextView consumptionView, consumptionView1;
    private ImageView genderView;
	private ImageView clothView;// 座驾
	private ImageView clothLightView;// 座驾闪光效果
	private int userId;// 用户id
	private Context context;
	private ImageLoader imageLoader;
	/**
	 * Starts at 0, which matches no tab, so the first tab tap always passes the already-selected
	 * check.
	 */
	private int selectedTab;// 已选的哪个选项卡
	private HeaderCallback headerCallback;
	private View rootView;// 宿主view
	private BaseActivity activity;
	private int screenWidth;
	/**
	 * Taken from clothLightView when the mount is shown and set to null when it is hidden, so
	 * start and stop calls only act while a mount is visible.
	 */
	private AnimationDrawable clothAnimation;
	/**
	 * Loaded from preferences in onCreateView; the edit-button click uses it to choose between
	 * startActivityForResult on the activity and a plain startActivity.
	 */
	private LoginResultInfo myLoginInfo;
	private RelativeLayout anchorStateLayout;// 主播状态布局

    private void copyToClipboard(String content) {
        // Uses getActivity, so this only works while the fragment is attached.
        ClipboardManager cmb = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", content);
        cmb.setPrimaryClip(clip);
        Utils.showToast("已复制ID");
    }

    /**
     * Finds every header view and wires the shared clickListener to four of them. The edit button
     * is wired later, in bindUserInfo, and only on the user's own page.
     */
    private void initViews() {
        coverView = (ImageView) rootView.findViewById(R.id.iv_card_head_cover);
        headPortraitView = (ImageView) rootView.findViewById(R.id.iv_user_head_portrait);
        updatePfView = (ImageView) rootView.findViewById(R.id.iv_user_update_pf);
        followFansView = (RelativeLayout) rootView.findViewById(R.id.ll_follow_fans_visitant);
        headView = (LinearLayout) rootView.findViewById(R.id.ll_usercard_head_view);
        genderView = (ImageView) rootView.findViewById(R.id.iv_user_gender);
        nickNameView = (TextView) rootView.findViewById(R.id.tv_user_nick_name);
        approveIdView = (TextView) rootView.findViewById(R.id.tv_approve_id);
        userInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_info);
        signatureView = (TextView) rootView.findViewById(R.id.tv_user_signature);
        anchorStateLayout = (RelativeLayout) rootView.findViewById(R.id.rlv_anchor_state);
        anchorStateView = (ImageView) rootView.findViewById(R.id.iv_anchor_state);
        clothLayout = (RelativeLayout) rootView.findViewById(R.id.rl_cloth);
        clothView = (ImageView) rootView.findViewById(R.id.iv_user_cloth);
        clothLightView = (ImageView) rootView.findViewById(R.id.iv_cloth_light);
        tabLayout = (LinearLayout) rootView.findViewById(R.id.ll_user_card_tab);
        consumptionLayout = (LinearLayout) rootView.findViewById(R.id.ll_id_consumption);
        consumptionLayout1 = (LinearLayout) rootView.findViewById(R.id.ll_id_consumption1);
        consumptionView = (TextView) rootView.findViewById(R.id.tv_user_consumption);
        consumptionView1 = (TextView) rootView.findViewById(R.id.tv_user_consumption1);
        idView = (TextView) rootView.findViewById(R.id.tv_user_id);
        idView1 = (TextView) rootView.findViewById(R.id.tv_user_id1);
        copyUidView = (TextView) rootView.findViewById(R.id.tv_copy_uid);
        copyUidView1 = (TextView) rootView.findViewById(R.id.tv_copy_uid1);
        followFansView.setOnClickListener(clickListener);
        headPortraitView.setOnClickListener(clickListener);
        copyUidView.setOnClickListener(clickListener);
        copyUidView1.setOnClickListener(clickListener);
        // The casts assume the cover and header sit inside a RelativeLayout in
        // fragment_user_card_header_view.
        RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) coverView.getLayoutParams();
        // Example: a 1080px-wide screen gives 1080 * 187 / 360 = 561px of cover height.
        coverLayoutParams.height = DensityUtils.getScreenWidth() * 187 / 360;// 按照360x187比例缩放
        coverView.setLayoutParams(coverLayoutParams);
        RelativeLayout.LayoutParams viewP = (RelativeLayout.LayoutParams) headView.getLayoutParams();
        // Pushes the header below the status bar plus a 50dp bar, so it does not sit under the
        // system UI.
        viewP.topMargin = StatusBarUtils.getStatusBarHeight() + DensityUtils.dipToPx(50.0F);
        headView.setLayoutParams(viewP);
        //名称最大长度
        int maxWidth = screenWidth - DensityUtils.dipToPx(reservedWidth);
        nickNameView.setMaxWidth(maxWidth);
    }

    private void bindTabListeners() {
        rootView.findViewById(R.id.user_card_attention_tab).setOnClickListener(tabClickListener);
        rootView.findViewById(R.id.user_card_photo_tab).setOnClickListener(tabClickListener);
        rootView.findViewById(R.id.user_card_archive_tab).setOnClickListener(tabClickListener);
        rootView.findViewById(R.id.user_card_fans_tab).setOnClickListener(tabClickListener);
    }

	/**
	 * 设置选项卡信息
	 * 
	 * @param tabID
	 *            选项卡id
	 * @param info
	 *            选项卡标题
	 * @param number
	 *            选项卡数量，大于0时显示
	 */
	private void setTabInfo(int tabID,String info ,int number) {

		// Makes the tab container visible and shows the count badge only for positive numbers. For
		// example, 0 hides the badge and 12 shows "12".
		View v = rootView.findViewById(tabID);
		TextView numberView = (TextView) v
				.findViewById(R.id.tv_card_head_show_num);
		TextView tableView = (TextView) v
				.findViewById(R.id.tv_user_card_tab_category_title);
		v.setVisibility(View.VISIBLE);
		if(number > 0){
			numberView.setVisibility(View.VISIBLE);
			numberView.setText(number + "");
		} else {
			numberView.setVisibility(View.GONE);
		}
		tableView.setText(info);

	}

	/**
	 * 更换选项卡选择状态
	 * 
	 * @param tabId
	 *            选项卡id
	 * @param state
	 *            是否被选中
	 */
	private void setTabSelected(int tabId,boolean state) {

		// A selected tab gets the purple text and an underline. An unselected one gets grey text
		// and an INVISIBLE underline, which keeps its space so the tab height does not jump.
		View v = rootView.findViewById(tabId);
		ImageView bottomLine = (ImageView) v
				.findViewById(R.id.iv_tab_category_bottom);
		TextView numberView = (TextView) v
				.findViewById(R.id.tv_card_head_show_num);
		TextView tableView = (TextView) v
				.findViewById(R.id.tv_user_card_tab_category_title);
		v.setVisibility(View.VISIBLE);
		int colorId;
		if(state){
			colorId = Color.parseColor("#af41cf");
			bottomLine.setVisibility(View.VISIBLE);
		}else{
			colorId = Color.parseColor("#505050");
			bottomLine.setVisibility(View.INVISIBLE);
		}
		tableView.setTextColor(colorId);
		numberView.setTextColor(colorId);

	}
	private View.OnClickListener tabClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {

			// Each case checks whether its tab is already selected and returns early, so repeated
			// taps neither redraw nor notify the callback. Otherwise it stores the new index and
			// highlights only the tapped tab.
			switch (v.getId()) {
			case R.id.user_card_attention_tab:
				if (selectedTab == 1) {
					return;
				}
				selectedTab = 1;
				setTabSelected(R.id.user_card_attention_tab,true);
				setTabSelected(R.id.user_card_photo_tab,false);
				setTabSelected(R.id.user_card_archive_tab, false);
				setTabSelected(R.id.user_card_fans_tab, false);
				
				break;
			case R.id.user_card_photo_tab:
				if (selectedTab == 2) {
					return;
				}
				selectedTab = 2;
				setTabSelected(R.id.user_card_attention_tab,false);
				setTabSelected(R.id.user_card_photo_tab,true);
				setTabSelected(R.id.user_card_archive_tab,false);
				setTabSelected(R.id.user_card_fans_tab,false);
				break;
			case R.id.user_card_archive_tab:
				if (selectedTab == 3) {
					return;
				}
				selectedTab = 3;
				setTabSelected(R.id.user_card_attention_tab,false);
				setTabSelected(R.id.user_card_photo_tab,false);
				setTabSelected(R.id.user_card_archive_tab,true);
				setTabSelected(R.id.user_card_fans_tab,false);
				break;
			case R.id.user_card_fans_tab:
				if (selectedTab == 4) {
					return;
				}
				selectedTab = 4;
				setTabSelected(R.id.user_card_attention_tab,false);
				setTabSelected(R.id.user_card_photo_tab,false);
				setTabSelected(R.id.user_card_archive_tab,false);
				setTabSelected(R.id.user_card_fans_tab,true);
				break;
			}
			if (null != headerCallback) {
				headerCallback.onTabChanged(selectedTab);
			}
		}
	};
	
	/**
	 * 根据选中的tab卡更新选项卡显示
	 * @param position
	 */
	private void updateTabs(int position){
	
		// Any position other than 1, 2 or 3, including 0 and 4, selects the fans tab. This does
		// not change selectedTab; callers store it themselves.
		if(position == 1){
			setTabSelected(R.id.user_card_attention_tab,true);
			setTabSelected(R.id.user_card_photo_tab,false);
			setTabSelected(R.id.user_card_archive_tab, false);
			setTabSelected(R.id.user_card_fans_tab, false);
		} else if (position == 2) {
			setTabSelected(R.id.user_card_attention_tab,false);
			setTabSelected(R.id.user_card_photo_tab,true);
			setTabSelected(R.id.user_card_archive_tab,false);
			setTabSelected(R.id.user_card_fans_tab,false);
		} else if (position == 3) {
			setTabSelected(R.id.user_card_attention_tab,false);
			setTabSelected(R.id.user_card_photo_tab,false);
			setTabSelected(R.id.user_card_archive_tab,true);
			setTabSelected(R.id.user_card_fans_tab,false);
		} else {
			setTabSelected(R.id.user_card_attention_tab,false);
			setTabSelected(R.id.user_card_photo_tab,false);
			setTabSelected(R.id.user_card_archive_tab,false);
			setTabSelected(R.id.user_card_fans_tab,true);
		}
	
	}

    private void startClothAnimation() {
        // The isRunning check stops repeated updateCloth calls from restarting the light animation
        // mid-cycle.
        if (clothAnimation != null && !clothAnimation.isRunning()) {
            clothAnimation.start();
        }
    }

    /**
     * Replaced wholesale by setFansConsum, so it may become null; loadContributionIcons checks for
     * that.
     */
    private ArrayList<FansConsumInfo> fansConsumList = new ArrayList<>();
    private void loadContributionIcons() {
        ImageView userContributionIcon1 = (ImageView) rootView.findViewById(R.id.user_contribution_icon1);
        ImageView userContributionIcon2 = (ImageView) rootView.findViewById(R.id.user_contribution_icon2);
        ImageView userContributionIcon3 = (ImageView) rootView.findViewById(R.id.user_contribution_icon3);

        // All three slots are first given the default drawable, so a shorter list leaves the later
        // slots on the default and not on avatars from an earlier list.
        imageLoader.displayImage(null, userContributionIcon1,
                R.drawable.user_contribution_default);
        imageLoader.displayImage(null, userContributionIcon2,
                R.drawable.user_contribution_default);
        imageLoader.displayImage(null, userContributionIcon3,
                R.drawable.user_contribution_default);
        if (null != fansConsumList) {
            // Fills slots in list order up to three, skipping null entries. For example, a list of
            // two fills icons 1 and 2 while icon 3 keeps the default.
            if (fansConsumList.size() > 0
                    && fansConsumList.get(0) != null) {
                imageLoader.displayImage(fansConsumList.get(0).getAvatar(),
                        userContributionIcon1, new RoundedImageListener(
                                userContributionIcon1));
            }
            if (fansConsumList.size() > 1
                    && fansConsumList.get(1) != null) {
                imageLoader.displayImage(fansConsumList.get(1).getAvatar(),
                        userContributionIcon2, new RoundedImageListener(
                                userContributionIcon2));
            }
            if (fansConsumList.size() > 2
                    && fansConsumList.get(2) != null) {
                imageLoader.displayImage(fansConsumList.get(2).getAvatar(),
                        userContributionIcon3, new RoundedImageListener(
                                userContributionIcon3));
            }
        }
    }

	/**
	 * 绑定个人资料
	 * @param selectedTab 选中的选项卡
	 */

	private void bindUserInfo(int selectedTab) {
		// Nothing is bound until page info has been supplied.
		if(null == pageInfo) return;
		
		// Rebinds views if initViews has not run yet; this still needs rootView from onCreateView.
		if (null == userInfoLayout) {
			initViews();
		}
        nickNameView.setText(pageInfo.getUsername());
        consumptionView.setText("送出:" + pageInfo.getSpendmoney());
        consumptionView1.setText("送出:" + pageInfo.getSpendmoney());
        idView.setText("ID:" + pageInfo.getReferee_showid());
        idView1.setText("ID:" + pageInfo.getReferee_showid());

        signatureView.setText(TextFormatter.getInstance().format(pageInfo.getIntro()));
        imageLoader.displayImage(pageInfo.getAvatar(), headPortraitView,
                new RoundedImageListener(headPortraitView));
        // The page is the viewer's own when userId equals the login's id. Only then does the edit
        // button show and get its click listener.
        if (userId != loginInfo.getUserId()) {
            updatePfView.setVisibility(View.GONE);
        } else {
            // 如果是个人页面，显示修改个人资料按钮
            updatePfView.setVisibility(View.VISIBLE);
            updatePfView.setOnClickListener(clickListener);
        }

        if (pageInfo.getGender() == ShowConstants.GENDER_FEMALE) {
            genderView.setBackgroundResource(R.drawable.female_age);
        } else {
            genderView.setBackgroundResource(R.drawable.male_age);
        }

        // The badge needs both a nonzero verified flag and a non-empty reason; either one missing
        // hides it.
        if (pageInfo.getVerified() == 0 || TextUtils.isEmpty(pageInfo.getVerified_reason())) {
            approveIdView.setVisibility(View.GONE);
        } else {
            approveIdView.setVisibility(View.VISIBLE);
            approveIdView.setText("认证:" + pageInfo.getVerified_reason());
        }
        anchorStateLayout.setOnClickListener(anchorClickListener);
        // The archive tab is always given count 0, so its number badge stays hidden.
        setTabInfo(R.id.user_card_archive_tab, "成就", 0);
        setTabInfo(R.id.user_card_attention_tab, "关注", pageInfo.getFollowings());
        setTabInfo(R.id.user_card_photo_tab, "影像", pageInfo.getPhotoNum());
        setTabInfo(R.id.user_card_fans_tab, "粉丝", pageInfo.getFollowers());
        // The parameter shadows the field, so the tabs are redrawn from the argument before it is
        // stored. Unlike a tab tap, this notifies the callback even when the tab has not changed.
        updateTabs(selectedTab);
        this.selectedTab = selectedTab;
        if (null != headerCallback) {
            headerCallback.onTabChanged(selectedTab);
        }
    }

	/**
	 * 设置贡献榜数据
	 * @param ranks 贡献榜数据
	 */
	public void setFansConsum(ArrayList<FansConsumInfo> ranks,String hiddenRank) {
	    // hiddenRank is kept only to be passed to the contribution page when the row is tapped.
	    fansConsumList = ranks;
		this.hiddenRank = hiddenRank;
		loadContributionIcons();
		
	}

	/**
	 * 显示哪个选项卡
	 * @param position
	 */
	public void setSelectedTab(int position){
		// Updates the highlight without notifying headerCallback, unlike a user tap.
		this.selectedTab = position;
		updateTabs(selectedTab);
	}

	public void setHeaderCallback(HeaderCallback headerCallback) {
		this.headerCallback = headerCallback;
	}
	private String hiddenRank;
	/**
	 * 头部view 点击监听
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.iv_user_head_portrait:
					if (null != headerCallback) {
	                    headerCallback.onHeadClick();
	                }
				break;
			case R.id.iv_user_update_pf: // 打开个人信息页面
				Intent intent = new Intent(context, ProfileActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("id", userId);
				bundle.putSerializable("pageInfo", pageInfo);
				intent.putExtras(bundle);

				// For the viewer's own profile the activity is started through the host activity
				// with request code 512, so the result returns to that activity. Other profiles
				// are opened without expecting a result.
				if (userId == myLoginInfo.getUserId()) {
					activity.startActivityForResult(intent, 512);
				} else {
					startActivity(intent);
				}
				break;
			case R.id.ll_follow_fans_visitant:
				// Opens the contribution page for the shown user, forwarding the hiddenRank last
				// given to setFansConsum.
				Intent intent1 = new Intent();
				intent1.setClass(context, ContributionActivity.class);
				Bundle bundle1 = new Bundle();
				bundle1.putInt("id", userId);
				bundle1.putString("hiddenRank", hiddenRank);
				intent1.putExtras(bundle1);
				startActivity(intent1);
				break;
			case R.id.tv_copy_uid:
			case R.id.tv_copy_uid1:
				// Both copy buttons copy the same display ID, turned into a string by appending an
				// empty string.
				if (pageInfo != null) {
					copyToClipboard(pageInfo.getReferee_showid() + "");
				}
				break;
			}
		}
	};

	/**
	 * Records which layout is in place, so margins and visibility change only on a switch between
	 * mount and no mount, not on every call.
	 */
	private boolean clothShown;
	/**
	 * 显示座驾信息
	 * @param clothUri 座驾图片地址，为空时隐藏座驾
	 */
	public void updateCloth(String clothUri) {
		// Calls made before onCreateView has found the views are ignored.
		if (clothView == null) {
			return;
		}
		// Both an empty value and the literal text "null" count as no mount.
		if(TextUtils.isEmpty(clothUri) || clothUri.equals("null")){
			if(clothShown){
				clothLayout.setVisibility(View.GONE);
				consumptionLayout.setVisibility(View.GONE);
				consumptionLayout1.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams userInfoLayoutParams = (RelativeLayout.LayoutParams) userInfoLayout.getLayoutParams();
				// Without a mount, the user info takes the full width minus a 20dp margin and the
				// nickname gets the wider reservedWidth-based limit. The animation is stopped
				// before it is dropped, so no orphaned animation keeps running.
				userInfoLayoutParams.rightMargin = DensityUtils.dipToPxWithContext(context, 20);
				userInfoLayout.setLayoutParams(userInfoLayoutParams);
				int maxWidth = screenWidth - DensityUtils.dipToPx(reservedWidth);
				nickNameView.setMaxWidth(maxWidth);
				stopClothAnimation();
				clothAnimation = null;
				clothShown = false;
			}
		}else{
			if (!clothShown) {
				clothLayout.setVisibility(View.VISIBLE);
				consumptionLayout.setVisibility(View.VISIBLE);
				consumptionLayout1.setVisibility(View.GONE);
				RelativeLayout.LayoutParams userInfoLayoutParams = (RelativeLayout.LayoutParams) userInfoLayout.getLayoutParams();
				// A 154dp right margin reserves room for the mount. The nickname limit becomes
				// screen width minus 304dp; for example, 1080px at 3px per dp leaves 1080 - 912 =
				// 168px.
				userInfoLayoutParams.rightMargin = DensityUtils.dipToPxWithContext(context, 154);
				userInfoLayout.setLayoutParams(userInfoLayoutParams);
				int maxWidth = screenWidth - DensityUtils.dipToPx(154 + 150);
				nickNameView.setMaxWidth(maxWidth);
				// Assumes the light view's drawable is an AnimationDrawable; it is fetched once
				// per switch to the mount layout.
				clothAnimation = (AnimationDrawable) clothLightView.getDrawable();
				clothShown = true;
			}
			// Runs on every call with a mount, so the animation resumes after stopClothAnimation
			// and the image reloads even when the mount is unchanged.
			startClothAnimation();
			ImageLoader2.loadImageFromView(clothUri, clothView);
		}

	}

	/**
	 * Public so the host can halt the light animation, for example when the page is no longer
	 * shown, without hiding the mount.
	 */
	public void stopClothAnimation() {
		if (clothAnimation != null && clothAnimation.isRunning()) {
			clothAnimation.stop();
		}
	}
	
	/**
	 * Keeps the userId and loginInfo from an earlier setUserInfoWithId call, because bindUserInfo
	 * needs loginInfo for its own-page check.
	 */
	public void setUserInfo(UserPageInfo pageInfo,int selectedTab){
		this.pageInfo = pageInfo;
		bindUserInfo(selectedTab);
	}

	public void setAnchorClickListener(CardFragment.CardClickListener anchorListener){
		this.anchorClickListener = anchorListener;
	}
	
	/**
	 * 设置用户中心图片数量
	 * @param number 图片数量
	 */
	public void setPhotoCount(int number){
		// Replaces the photo tab's title as well as its count, so it overrides the label set by
		// bindUserInfo.
		setTabInfo(R.id.user_card_photo_tab,"靓照", number);
	}
	public void setUserInfoWithId(UserPageInfo info,int selectedTab,int id,LoginResultInfo info1){
		
		// A null info is ignored and the previously bound user stays on screen.
		if (null == info) {
			return;
		}
		this.pageInfo = info;
		this.userId = id;
		this.loginInfo = info1;
		bindUserInfo(selectedTab);
	}

	/**
	 * Width in dp kept free beside the nickname when no mount is shown.
	 */
	private float reservedWidth = 200f;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageLoader = ImageLoader.getInstance(getActivity());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Reusing the cached rootView on recreation keeps the bound views and state, and skips
		// inflating and wiring listeners again.
		if(null != rootView){
			return rootView;
		}
		rootView = inflater.inflate(
				R.layout.fragment_user_card_header_view, container,
				false);
		// Assumes the host activity is a BaseActivity; it is needed for startActivityForResult in
		// clickListener.
		activity = (BaseActivity) getActivity();
		// Application context, used for starting activities, dp conversions and reading the stored
		// login.
		context = activity.getApplicationContext();
		screenWidth = DensityUtils.getScreenWidth();
		myLoginInfo = AppPreferences.loadLoginInfo(context);
		initViews();
		bindTabListeners();
		return rootView;
	}
	
	/**
	 * 设置主播状态
	 * @param isHidden 是否隐身
	 * @param clientStatus 为1时显示主播状态
	 * @param status 主播状态，1代表直播中
	 */
	public void updateAnchorState(boolean isHidden, int clientStatus, int status) {
	    // Returns while the views are not yet found.
	    if(anchorStateLayout == null) return;
		// Hidden anchors and any clientStatus other than 1 hide the whole state layout. Otherwise
		// status 1 shows the animated live icon, and any other status shows the sleeping
		// background without the icon.
		if (isHidden) {
			anchorStateLayout.setVisibility(View.GONE);
		}else{
			if(clientStatus == 1){
				anchorStateLayout.setVisibility(View.VISIBLE);
				if(status == 1){
					anchorStateView.setVisibility(View.VISIBLE);
					anchorStateView.setImageResource(R.anim.anim_anchor_live_state);
					AnimationDrawable animationDrawable = (AnimationDrawable) anchorStateView.getDrawable();
					// AnimationDrawable.start does nothing while running, so stopping first makes
					// each update restart the animation from its first frame.
					if(animationDrawable.isRunning()) animationDrawable.stop();
					animationDrawable.start();
					anchorStateLayout.setBackgroundResource(R.drawable.icon_card_anchor_living);
				} else{
				    anchorStateView.setVisibility(View.GONE);
					anchorStateLayout.setBackgroundResource(R.drawable.icon_anchor_sleeping);
				}
			}else{
				anchorStateLayout.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Image callback that puts a rounded copy of the loaded bitmap into the given view. Errors are
	 * ignored, so the view keeps whatever it showed before.
	 */
	public class RoundedImageListener implements ImageLoader.ImageListener {
		private ImageView view;

		public RoundedImageListener(ImageView imageView) {
			this.view = imageView;
		}

		@Override
		public void onErrorResponse(VolleyError error) {

		}

		@Override
		public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
			view.setImageBitmap(Utils.getRoundedBitmap(response.getBitmap(), 0.0F));
		}

	}
	@Override
	public void onDetach() {
		super.onDetach();
		// Dropping the callback avoids holding the host after detach; later tab changes are still
		// drawn but not reported.
		headerCallback = null;
	}

}
