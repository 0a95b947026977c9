package com.alsania.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.ui.adapter.FriendRelationAdapter;
import app.ui.adapter.FriendUnfollowAdapter;
import app.ui.adapter.PhotoGridAdapter;
import app.ui.adapter.ReplayAdapter;
import app.ui.adapter.UserCardAchieveAdapter;
import app.net.HttpRequest;
import app.net.OnRequestFinishListener;
import app.net.RequestParams;
import app.net.ResponseParser;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionHelper;
import f.y.permission.PermissionRequester;

import chat.entity.NotificationNumber;

import com.elbedex.ui.R;
import com.alsania.domain.FriendInfo;
import com.alsania.domain.GetFansConsumParser;
import com.alsania.domain.GetPrivilegeParser;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.MyViedoInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.PropInfo;
import com.alsania.domain.SystemInfo;
import com.alsania.domain.UserBaseInfo;
import com.alsania.domain.UserPageInfo;
import com.alsania.my.activity.PrettySignActivity;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.PropProvider;
import com.alsania.provider.CustomerServiceHelper;
import com.alsania.resource.ResourceManager;
import com.alsania.service.RequestTask;
import com.alsania.ui.BaseActivity;
import com.alsania.ui.ConvertMoneyActivity;
import com.alsania.ui.FragmentContainerActivity;
import com.alsania.ui.HtmlDisplayActivity;
import com.alsania.ui.JoinTeamGroupActivity;
import com.alsania.ui.ManageMoreActivity;
import com.alsania.ui.MedalMoreActivitys;
import com.alsania.ui.MediaCache;
import com.alsania.ui.MotoringMoreActivity;
import com.alsania.ui.MyClothActivity;
import com.alsania.ui.ProfileActivity;
import com.alsania.ui.ShowSelfApp;
import com.alsania.ui.TeamPersonActivity;
import com.alsania.ui.VipMoreActivity;
import com.alsania.ui.WardMoreActivity;
import com.alsania.ui.MessageActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.ui.show.GiftPackActivity;
import com.alsania.ui.takepicture.TakePictureActivity;
import com.alsania.utils.AppConfig;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.PhotoFileUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.Utils;
import com.alsania.utils.pay.GoldHelper;
import com.alsania.utils.ShowConstants;
import com.alsania.view.LoadMoreFooter;
import com.alsania.view.WallpaperView;

import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;
import com.renmezo.ImageLoader2;

import app.chat.ChatManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import swipemenu.SwipeMenuListView;

/**
 * The card works in two modes decided in onCreate: isSelf is true when the "id" argument equals
 * the logged-in user id, which turns on owner features such as swipe-to-delete on videos, the
 * message button and the avatar change dialog, and hides the follow bar.
 */
public class CardFragment extends BaseFragment {
    private Context context;
    private BaseActivity activity;
    private ImageView attentionIcon;
    private TextView attentionText;
    /**
     * Photo page list shared with the photo adapter and registered with MediaCache, so it is
     * cleared in place rather than replaced to keep those references valid.
     */
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
    private PhotoGridAdapter photoAdapter;
    private List<MyViedoInfo> videos = new ArrayList<MyViedoInfo>();
    /**
     * Adapter position of the video being deleted, set by the swipe menu just before deleteVideo
     * and read in its callback to remove the entry; -1 until the first delete.
     */
    private int deleteIndex = -1;
    private ReplayAdapter videoAdapter;
    /**
     * Followed users and fans are kept in separate lists and grow page by page as handleResponse
     * appends each reply for task 10015.
     */
    private List<FriendInfo> attentions = new ArrayList<FriendInfo>();
    private List<FriendInfo> fans = new ArrayList<FriendInfo>();
    private FriendUnfollowAdapter attentionAdapter;
    private FriendRelationAdapter fansAdapter;
    private RelativeLayout titleBar;
    private Button navLeftButton;
    private Button navRightButton;
    private Button rightMoreRedButton;
    private Button leftRedButton;
    private TextView titleText;
    private ListView attentionList;
    private ListView othersList;
    private ListView achieveList;
    private PropProvider avatarManager;
    private View blankView;
    private TextView titleBottomLine;
    private TextView floatingBottomLine;
    private LinearLayout floatingTabLayout;
    private WallpaperView wallpaperView;
    /**
     * Index handed to the wallpaper view with decoded bitmaps and used to look up wallpaper URLs
     * from PropProvider.
     */
    private int avatarIndex;
    private CardReceiver receiver;
    /**
     * Last state reported by onScrollStateChanged; onScroll only triggers paging while this is not
     * idle, so layout passes without a user scroll do not load pages.
     */
    private int scrollState;

    /**
     * One offset shared by the photo and video pages; switchMediaTab, the reset helpers,
     * loadUserInfo and loadPrivilege set it back to 0, and each reply adds the number of items
     * received, e.g. 0, then 20, then 40 with full pages.
     */
    private int startIndex = 0;
    /**
     * Offsets for the fans and followed lists, advanced by the size of each page received in
     * handleResponse.
     */
    private int fansStartIndex = 0;
    private int attentionStartIndex = 0;
    /**
     * Records requested per page; a reply shorter than this marks the end of that list.
     */
    private int pageSize = 20;

    /**
     * Current tab: 1 followed users, 2 media, 3 achievements, 4 fans; taken from the "tab"
     * argument and adjusted in loadUserInfo.
     */
    private int tabIndex;
    /**
     * Shared by photos and videos, so whichever media type loaded last decides whether the scroll
     * listener asks for another media page.
     */
    public boolean hasMorePhotos = true;
    public boolean hasMoreFans = true;
    public boolean hasMoreAttentions = true;
    /**
     * One flag shared by loadUserInfo, loadIapProducts and loadPrivilege; the first two refuse to
     * start while it is true, while loadPrivilege only starts when it is true, so the achievement
     * tab sets it before calling loadPrivilege.
     */
    private boolean loadingInfo = false;
    private int userId;
    /**
     * Follow state taken from pageInfo: 0 and 1 mean the viewer does not follow this user, 2 and 3
     * mean the viewer does, and a follow turns 0 into 2 and 1 into 3 (unfollow reverses this).
     */
    private int relation;
    /**
     * Pending follow action: 1 follow, 2 unfollow; requestFollow records it so the 10052 reply
     * knows which way to move relation.
     */
    private int followAction = 0;
    /**
     * From the "pushOrPull" argument; while true, tapping the anchor state does not enter the room
     * and shows a toast instead.
     */
    private boolean pushOrPull;

    private LinearLayout bottomView;
    private RelativeLayout attentionBottomLayout;
    /**
     * Set by the refresh broadcast so the next successful loadUserInfo clears every list before
     * reloading.
     */
    private boolean refreshPending = false;
    private UserPageInfo pageInfo;
    /**
     * Footer helper shared by all lists; its state values 0 to 3 and showEmpty drive the footer
     * text, and footerView is its view.
     */
    public LoadMoreFooter emptyView;
    private UserCardAchieveAdapter infoAdapter;
    private List<PropInfo> props;
    private PopupWindow cancelFocusPopup;

    /**
     * Level data parsed from the achievements reply in handlePropsResult and used only to build
     * the level detail URLs in AchieveClickListener; each stays 0 when its JSON field is missing.
     */
    private long wealthScore;
    private long richScore;
    private long anchorScore;
    private long anchorScoreUp;
    private long anchorShortScore;
    private long anchorGrade;
    private long wealthGrade;
    private long richGrade;
    private long wealthScoreUp;
    private long richScoreUp;
    private long wealthShortScore;
    private long richShortScore;

    private boolean isSelf = false;
    private LoginResultInfo loginInfo;
    /**
     * Height of the title bar in pixels (48dp), used to decide when the floating tab strip should
     * appear.
     */
    private int titleBarHeight;
    private boolean isSelfLive = false;
    /**
     * Starts at -1 and is set once to the first tab offset measured in onScroll.
     */
    private int titleScrollOffset = -1;
    private Dialog avatarDialog;
    private int screenWidth;
    /**
     * Army data filled from the 200029 reply and passed into the achievements adapter; they stay 0
     * or null until that reply arrives.
     */
    private int armyLevel;
    private String armyName;
    private int armyGroupId;
    private int levelNumShow;
    private String appLevelBgImage;
    private String anchorImageUrl;
    /**
     * When not 0, the title text uses the highlight colour #ffbb44 instead of its normal colour,
     * both in loadUserInfo and during scroll fading.
     */
    private int nameColorFlag;
    /**
     * Message 101 carries wallpaper bitmaps from loadNetworkPhotos; every other what value is a
     * RequestTask id whose reply object goes to handleResponse. onDestroy sets this field to null,
     * and the check below drops messages that arrive afterwards.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (uiHandler == null) {
                return;
            }
            switch (msg.what) {
                case 101:
                    List<Bitmap> bitMaps = (List<Bitmap>) msg.obj;
                    if (wallpaperView != null) {
                        wallpaperView.setBitMaps(bitMaps, avatarIndex);
                    }
                    break;
                default:
                    handleResponse(msg.what, msg.obj, msg.arg1);
                    break;
            }
        }
    };
    private boolean prettyRequesting;
    private CardClickListener clickListener;
    private LinearLayout photoTabLayout;


    /**
     * Called by the header fragment when a tab is picked and by the floating tab strip; it shows
     * the one list for the tab, attaches the shared footer and starts or restores that list's
     * paging.
     */
    private CardHeaderViewFragment.HeaderCallback headerListener = new CardHeaderViewFragment.HeaderCallback() {
        @Override
        public void onTabChanged(int tabNum) {
            switch (tabNum) {
                case 1: {
                    achieveList.setVisibility(View.GONE);
                    videoList.setVisibility(View.GONE);
                    othersList.setVisibility(View.GONE);
                    tabIndex = 1;
                    photoTabLayout.setVisibility(View.GONE);
                    attentionList.setAdapter(attentionAdapter);
                    // The footer view is shared by every list, so it is removed before being added
                    // again to keep a single copy on this list when the tab is opened repeatedly.
                    attentionList.removeFooterView(footerView);
                    attentionList.addFooterView(footerView);
                    // Only the first page is requested here; if pages already exist the footer is
                    // reset and scrolling loads the rest.
                    if (hasMoreAttentions) {
                        if (attentionStartIndex == 0) {
                            loadAttentionPage();
                        } else {
                            emptyView.setState(0);
                        }
                    } else {
                        // With nothing more to load, an empty list shows the empty picture and
                        // text, otherwise the footer shows the end state 2.
                        if (attentions.size() == 0) {
                            String emptyText;
                            if (isSelf) {
                                emptyText = "您还木有关注的人哟，快去看直播找到喜欢的TA~";
                            } else {
                                emptyText = "TA还木有关注的人哟，快去看直播找到喜欢的TA~";
                            }
                            emptyView.showEmpty(R.drawable.fish_nothing, emptyText, 50);
                        } else {
                            emptyView.setState(2);
                        }
                    }
                    attentionAdapter.setFriends(attentions);
                    attentionList.setVisibility(View.VISIBLE);

                    break;
                }
                // Nothing is loaded directly for the media tab; updateTabCounts below sees
                // tabIndex 2 and calls switchMediaTab, which reloads the selected media type from
                // offset 0.
                case 2: {
                    attentionList.setVisibility(View.GONE);
                    achieveList.setVisibility(View.GONE);
                    othersList.setVisibility(View.GONE);
                    tabIndex = 2;
                    photoTabLayout.setVisibility(View.VISIBLE);
                    othersList.removeFooterView(footerView);
                    othersList.addFooterView(footerView);

                    break;
                }
                case 3: {
                    attentionList.setVisibility(View.GONE);
                    videoList.setVisibility(View.GONE);
                    othersList.setVisibility(View.GONE);
                    photoTabLayout.setVisibility(View.GONE);
                    tabIndex = 3;
                    achieveList.setAdapter(infoAdapter);
                    // loadPrivilege only runs while loadingInfo is true, so it is set here to let
                    // the request through.
                    loadingInfo = true;
                    loadPrivilege(userId);
                    updateMessageCount();
                    achieveList.setVisibility(View.VISIBLE);
                    break;
                }
                case 4: {
                    attentionList.setVisibility(View.GONE);
                    achieveList.setVisibility(View.GONE);
                    videoList.setVisibility(View.GONE);
                    tabIndex = 4;
                    photoTabLayout.setVisibility(View.GONE);
                    othersList.setAdapter(fansAdapter);
                    fansAdapter.notifyDataSetChanged();
                    othersList.removeFooterView(footerView);
                    othersList.addFooterView(footerView);
                    if (hasMoreFans) {
                        if (fansStartIndex == 0) {
                            loadFansPage();
                        } else {
                            emptyView.setState(0);
                        }
                    } else {
                        if (fans.size() == 0) {
                            String emptyText;
                            if (isSelf) {
                                emptyText = "您还木有粉丝哟，快去开直播涨粉吧~";
                            } else {
                                emptyText = "TA还木有粉丝哟，快去开直播涨粉吧~";
                            }
                            emptyView.showEmpty(R.drawable.fish_nothing, emptyText, 50);
                        } else {
                            emptyView.setState(2);
                        }
                    }
                    fansAdapter.setFriends(fans);
                    othersList.setVisibility(View.VISIBLE);
                    break;
                }
            }
            // Reads counts from pageInfo, so a tab change must not happen before the profile has
            // loaded.
            updateTabCounts();
        }

        @Override
        public void onHeadClick() {
            if (isSelf) {
                showMasterAvatarDialog();
            } else {
                showGuestAvatarDialog();
            }
        }
    };

    /**
     * Handles the unfollow option in the popup from showCancelFocusPopup; it acts only when the
     * viewer currently follows the user (relation 2 or 3) and then sends an unfollow request and
     * drops the popup.
     */
    private View.OnClickListener cancelFocusListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_cancel_focus_on:
                    if (pageInfo != null && (pageInfo.getRelation() == 2 || pageInfo.getRelation() == 3)) {
                        requestFollow(2);
                        cancelFocusPopup.dismiss();
                        cancelFocusPopup = null;
                    }
                    break;
            }
        }
    };

    /**
     * Floating copy of the header tabs shown while the header is scrolled away; a tap on the tab
     * already selected returns early, otherwise the new tab is highlighted, the header fragment is
     * synced and onTabChanged does the list switching.
     */
    private View.OnClickListener floatingTabClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.usercard_fans_tab:
                    if (tabIndex == 4) {
                        return;
                    }
                    tabIndex = 4;
                    setTabSelected(R.id.usercard_floating_attention_tab, false);
                    setTabSelected(R.id.usercard_floating_photo_tab, false);
                    setTabSelected(R.id.usercard_floating_archive_tab, false);
                    setTabSelected(R.id.usercard_fans_tab, true);
                    break;
                case R.id.usercard_floating_archive_tab:
                    if (tabIndex == 3) {
                        return;
                    }
                    tabIndex = 3;
                    setTabSelected(R.id.usercard_floating_attention_tab, false);
                    setTabSelected(R.id.usercard_floating_photo_tab, false);
                    setTabSelected(R.id.usercard_floating_archive_tab, true);
                    setTabSelected(R.id.usercard_fans_tab, false);
                    break;
                case R.id.usercard_floating_attention_tab:
                    if (tabIndex == 1) {
                        return;
                    }
                    tabIndex = 1;
                    setTabSelected(R.id.usercard_floating_attention_tab, true);
                    setTabSelected(R.id.usercard_floating_photo_tab, false);
                    setTabSelected(R.id.usercard_floating_archive_tab, false);
                    setTabSelected(R.id.usercard_fans_tab, false);
                    break;
                case R.id.usercard_floating_photo_tab:
                    if (tabIndex == 2) {
                        return;
                    }
                    tabIndex = 2;
                    setTabSelected(R.id.usercard_floating_attention_tab, false);
                    setTabSelected(R.id.usercard_floating_photo_tab, true);
                    setTabSelected(R.id.usercard_floating_archive_tab, false);
                    setTabSelected(R.id.usercard_fans_tab, false);
                    break;
                default:
                    break;
            }
            if (headerFragment != null) {
                headerFragment.setSelectedTab(tabIndex);
            }
            if (headerListener != null) {
                headerListener.onTabChanged(tabIndex);
            }
        }
    };
    private CardHeaderViewFragment headerFragment;
    private int mediaType;
    private View footerView;
    private AchieveClickListener achieveClickListener;
    private boolean albumRequesting = false;
    private boolean fansRequesting = false;
    private boolean attentionRequesting = false;
    private MediaTabClickListener mediaTabListener;
    private ImageView photoIcon;
    private ImageView videoIcon;
    private SwipeMenuListView videoList;

    /**
     * Requests camera and storage access, then opens TakePictureActivity; a denial shows the
     * permission dialog for the permission refused. The requester is created on first use and
     * reused.
     */
    private void requestTakePicture() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(activity);
        }
        permissionHelper.requestWithFragment(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                Intent intent = new Intent(activity, TakePictureActivity.class);
                startActivity(intent);
            }

            @Override
            public void onPermissionDenied(String permission) {
                PermissionHelper permissionHelper = new PermissionHelper(activity);
                permissionHelper.showPermissionDeniedDialog(permission);
            }
        });
    }

    /**
     * Storage access is needed before the avatar can be written to the gallery; a denial does
     * nothing.
     */
    private void requestSavePicture() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(activity);
        }
        permissionHelper.requestWithFragment(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                saveGuestPicture();
            }

            @Override
            public void onPermissionDenied(String permission) {
            }
        });
    }


    /**
     * Storage access leads to the gallery picker; a denial does nothing.
     */
    private void requestGalleryPermission() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(activity);
        }
        permissionHelper.requestWithFragment(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                pickImageFromGallery();
            }

            @Override
            public void onPermissionDenied(String permission) {

            }
        });
    }

    /**
     * Passes the unread message total to the achievements adapter; called when the achievements
     * tab opens and on notification broadcasts.
     */
    private void updateMessageCount() {
        String totalMsg = NotificationNumber.getShareNotificationNum().getShowSlefMsgTotalNum();
        if (infoAdapter != null) {
            infoAdapter.refresh(totalMsg);
        }
    }

    /**
     * Queues task 1008 for in-app purchase items; its reply stores the viewer's diamond count in
     * pageInfo. It shares the loadingInfo guard, so it does not start while another guarded
     * request is marked running.
     */
    private void loadIapProducts() {
        if (!loadingInfo) {
            loadingInfo = true;
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("type", "IAP");
            params.put("startindex", startIndex);
            params.put("recordnum", pageSize);
            params.put("subcategory", "android");
            RequestTask task = new RequestTask(1008, params);
            activity.addTask(task, context, uiHandler);
        }
    }

    private void saveGuestPicture() {
        // The download and file write run on a plain background thread; the toast below is shown
        // at once, before the save has finished.
        new Thread(new Runnable() {
            @Override
            public void run() {
                saveBitmapToGallery(thumbAvatarUrl);
            }
        }).start();
        Utils.showToastRes(context, R.string.save_guest_pic);
    }

    /**
     * Downloads the image, writes it as a JPEG at quality 100 into a folder under the SD card path
     * with a name from the current time in milliseconds, then registers the file with the media
     * store so it appears in the gallery. A failed download returns before any file is created;
     * only one folder level is created by mkdir.
     */
    private void saveBitmapToGallery(String bmpUrl) {
        File appDir = new File(Utils.getSdcardPath(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        Bitmap bmp = downloadBitmap(bmpUrl);
        if (bmp == null) {
            return;
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    @SuppressLint("NewApi")
    private void updateFollowButton() {
        if (pageInfo != null) {
            if (pageInfo.getRelation() == 0 || pageInfo.getRelation() == 1) {
                attentionBottomLayout.setBackgroundResource(R.drawable.usercard_unfocused_on_bg);
                attentionIcon.setBackgroundResource(R.drawable.usercard_unfocused_on_love_bg);
                attentionText.setText("加关注");
                attentionText.setTextColor(Color.parseColor("#af41cf"));
            } else if (pageInfo.getRelation() == 2) {
                attentionBottomLayout.setBackgroundDrawable(null);
                attentionIcon.setBackgroundResource(R.drawable.usercard_bottomview_attentioned);
                attentionText.setText("已关注");
                attentionText.setTextColor(Color.parseColor("#878787"));
            } else if (pageInfo.getRelation() == 3) {
                attentionBottomLayout.setBackgroundDrawable(null);
                attentionIcon.setBackgroundResource(R.drawable.usercard_mutual_focus_on);
                attentionText.setText("相互关注");
                attentionText.setTextColor(Color.parseColor("#878787"));
            }
        }
    }

    /**
     * mediaType 1 shows photos in othersList and hides the video list; any other value shows
     * videos in videoList with the shared footer. Both lists and the shared offset are cleared
     * first, so each switch reloads the chosen type from its first page.
     */
    private void switchMediaTab() {
        startIndex = 0;
        videos.clear();
        photos.clear();
        if (mediaType == 1) {
            photoIcon.setImageResource(R.drawable.icon_card_photo_selected);
            videoIcon.setImageResource(R.drawable.icon_card_video);
            othersList.setAdapter(photoAdapter);
            if (othersList.getVisibility() != View.VISIBLE) {
                othersList.setVisibility(View.VISIBLE);
            }
            videoList.setVisibility(View.GONE);
            loadPhotoPage();
        } else {
            photoIcon.setImageResource(R.drawable.icon_card_photo);
            videoIcon.setImageResource(R.drawable.icon_card_video_selected);
            videoList.setAdapter(videoAdapter);
            if (othersList.getVisibility() == View.VISIBLE) {
                othersList.setVisibility(View.GONE);
            }
            videoList.setVisibility(View.VISIBLE);
            videoList.removeFooterView(footerView);
            videoList.addFooterView(footerView);
            loadVideoPage();
        }
    }

    /**
     * Writes the title and count of each floating tab and highlights the one matching tabIndex;
     * the achievement count is always 0, so its number stays hidden. For tab 2 it also calls
     * switchMediaTab, which clears and reloads the media list each time this runs.
     */
    private void updateTabCounts() {
        setTabCount(R.id.usercard_floating_attention_tab, "关注", pageInfo.getFollowings());
        setTabCount(R.id.usercard_floating_photo_tab, "影像", pageInfo.getPhotoNum());
        setTabCount(R.id.usercard_floating_archive_tab, "成就", 0);
        setTabCount(R.id.usercard_fans_tab, "粉丝", pageInfo.getFollowers());

        if (tabIndex == 1) {
            setTabSelected(R.id.usercard_floating_attention_tab, true);
            setTabSelected(R.id.usercard_floating_photo_tab, false);
            setTabSelected(R.id.usercard_floating_archive_tab, false);
            setTabSelected(R.id.usercard_fans_tab, false);
        } else if (tabIndex == 2) {
            setTabSelected(R.id.usercard_floating_attention_tab, false);
            setTabSelected(R.id.usercard_floating_photo_tab, true);
            setTabSelected(R.id.usercard_floating_archive_tab, false);
            setTabSelected(R.id.usercard_fans_tab, false);
            switchMediaTab();
        } else if (tabIndex == 3) {
            setTabSelected(R.id.usercard_floating_attention_tab, false);
            setTabSelected(R.id.usercard_floating_photo_tab, false);
            setTabSelected(R.id.usercard_fans_tab, false);
            setTabSelected(R.id.usercard_floating_archive_tab, true);
        } else {
            setTabSelected(R.id.usercard_floating_attention_tab, false);
            setTabSelected(R.id.usercard_floating_photo_tab, false);
            setTabSelected(R.id.usercard_floating_archive_tab, false);
            setTabSelected(R.id.usercard_fans_tab, true);
        }
    }

    /**
     * Shows the count only when it is positive, e.g. 12 is shown as "12" while 0 hides the number
     * and leaves just the category title.
     */
    private void setTabCount(int tabId, String category, int count) {
        View v = findView(tabId);
        v.setVisibility(View.VISIBLE);
        TextView numText = (TextView) v.findViewById(R.id.tv_card_head_show_num);
        TextView titleText = (TextView) v.findViewById(R.id.tv_user_card_tab_category_title);
        if (count > 0) {
            numText.setVisibility(View.VISIBLE);
            numText.setText("" + count);
        } else {
            numText.setVisibility(View.GONE);
        }
        titleText.setText(category);
    }

    /**
     * The selected tab gets purple text and a visible underline; others get grey text and an
     * invisible underline that still keeps its space.
     */
    private void setTabSelected(int tabId, boolean isSelected) {
        View v = findView(tabId);
        v.setVisibility(View.VISIBLE);
        ImageView bottomLine = (ImageView) v.findViewById(R.id.iv_tab_category_bottom);
        TextView numText = (TextView) v.findViewById(R.id.tv_card_head_show_num);
        TextView titleText = (TextView) v.findViewById(R.id.tv_user_card_tab_category_title);
        int color;
        if (isSelected) {
            color = Color.parseColor("#af41cf");
            bottomLine.setVisibility(View.VISIBLE);
        } else {
            color = Color.parseColor("#505050");
            bottomLine.setVisibility(View.INVISIBLE);
        }
        titleText.setTextColor(color);
        numText.setTextColor(color);
    }

    /**
     * The follow, chat and gift bar exists only on other users' cards.
     */
    private void showBottomBar() {
        if (!isSelf) {
            bottomView.setVisibility(View.VISIBLE);
            bottomView.setBackgroundColor(activity.getResources().getColor(R.color.WhiteColor));
            updateFollowButton();
        }
    }

    /**
     * Builds the unfollow popup and places it centred above the follow button. measure(0, 0) gives
     * the popup's natural height h, and the y offset is the button's top minus h plus 3dp, e.g.
     * top 1800, h 120 and 3dp = 9 at density 3 give y = 1689, so the popup overlaps the button by
     * 3dp.
     */
    private void showCancelFocusPopup() {
        View popupView = View.inflate(context, R.layout.cancel_focus_on, null);
        TextView cancelFocusOn = (TextView) popupView.findViewById(R.id.tv_cancel_focus_on);
        cancelFocusOn.setOnClickListener(cancelFocusListener);
        popupView.measure(0, 0);
        int h = popupView.getMeasuredHeight();
        cancelFocusPopup = new PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // An empty background drawable lets the focusable popup be dismissed by touches outside it
        // and by back on older platform versions.
        cancelFocusPopup.setBackgroundDrawable(new BitmapDrawable());
        int[] location = new int[2];
        attentionBottomLayout.getLocationInWindow(location);
        attentionBottomLayout.measure(0, 0);
        cancelFocusPopup.setClippingEnabled(true);
        cancelFocusPopup.setFocusable(true);
        cancelFocusPopup.setAnimationStyle(R.style.dancer_popwindow_anim_style);
        cancelFocusPopup.showAtLocation(attentionBottomLayout, Gravity.TOP
                | Gravity.CENTER_HORIZONTAL, 0, (location[1] - h) + DensityUtils.dipToPxWithContext(context, 3));
    }

    /**
     * Publishes the current relation to the activity result so the caller can update its own list:
     * followType 1 when the viewer follows (relation 2 or 3), 2 when not, plus the user id.
     * followAction is set to the action the button would perform next, and the button is redrawn.
     */
    private void sendFollowResult() {
        photoAdapter.setRelation(relation);
        int type = 1;
        if (relation == 2 || relation == 3) {
            type = 1;
            followAction = 2;
        } else {
            type = 2;
            followAction = 1;
        }
        Intent intent = new Intent();
        intent.putExtra("followType", type);
        intent.putExtra("id", userId);
        activity.setResult(Activity.RESULT_OK, intent);
        updateFollowButton();
    }

    /**
     * Sets the title to the user's name and reports the follow state; requires pageInfo.
     */
    private void updateTitleAndResult() {
        titleText.setText(pageInfo.getUsername());
        sendFollowResult();
    }

    private void showAuthPhotoAlert() {
        String title = getString(R.string.prompt);
        String msg = getString(R.string.auth_photo_alert);
        String btnName = getString(R.string.know);
        Utils.showCustomDialog(activity, title, msg, null, 0,
                btnName, getResources().getColor(com.dravanex.R.color.custom_dialog_positive), null,
                true);
    }

    /**
     * Downloads each URL in turn on a new thread, skipping any that fail, and posts what 101 with
     * the decoded bitmaps only when at least one was added. The handler is read into a local once
     * so a null set by onDestroy during the download simply stops the post.
     */
    private void loadNetworkPhotos(final List<String> urls) {
        new Thread() {
            public void run() {
                List<Bitmap> bitMaps = new ArrayList<Bitmap>();
                InputStream in = null;
                for (String url : urls) {
                    try {
                        in = new java.net.URL(url).openStream();
                        bitMaps.add(BitmapFactory.decodeStream(in));
                        in.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (in != null) {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                Handler handler = uiHandler;
                if (bitMaps.size() > 0 && handler != null) {
                    Message msg = new Message();
                    msg.what = 101;
                    msg.obj = bitMaps;
                    handler.sendMessage(msg);
                }
            }
        }.start();
    }

    /**
     * Clears the photo list, its offset and the shared hasMorePhotos flag, and tells both media
     * adapters the data changed.
     */
    private void resetPhotoList() {
        startIndex = 0;
        hasMorePhotos = true;
        photos.clear();
        videoAdapter.notifyDataSetChanged();
        photoAdapter.notifyDataSetChanged();
    }

    /**
     * Fans and followed resets only clear data and offsets; the adapters are updated when the next
     * page arrives.
     */
    private void resetFansList() {
        fansStartIndex = 0;
        hasMoreFans = true;
        fans.clear();
    }

    private void resetAttentionList() {
        attentionStartIndex = 0;
        hasMoreAttentions = true;
        attentions.clear();
    }

    /**
     * Uses the same offset and hasMore flag as the photo list, so resetting videos also resets
     * photo paging state.
     */
    private void resetVideoList() {
        startIndex = 0;
        hasMorePhotos = true;
        videos.clear();
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Callback the photo grid adapter uses to ask the card for a new picture; here it starts the
     * camera permission flow.
     */
    public interface PictureActionListener {
        void onAction();
    }

    private PictureActionListener pictureActionListener = new PictureActionListener() {
        @Override
        public void onAction() {
            requestTakePicture();
        }
    };

    /**
     * Owner's avatar dialog: full-screen, anchored to the bottom, closed by touching outside. Its
     * two buttons and close icon go to clickListener, where select1 starts the camera path and
     * select2 the gallery path; the current thumbnail fills the background when its URL is known.
     */
    private void showMasterAvatarDialog() {
        avatarDialog = new Dialog(activity, com.dravanex.R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.change_master_avatar, null);
        ImageView backView = (ImageView) contentView.findViewById(R.id.iv_avatar_back);
        ImageView close = (ImageView) contentView.findViewById(R.id.iv_close);
        Button select1 = (Button) contentView.findViewById(R.id.btn_avatar_select1);
        Button select2 = (Button) contentView.findViewById(R.id.btn_avatar_select2);
        select1.setOnClickListener(clickListener);
        select2.setOnClickListener(clickListener);
        close.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(thumbAvatarUrl)) {
            ImageLoader2.loadImage(thumbAvatarUrl, backView);
        }
        avatarDialog.setContentView(contentView);
        avatarDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        avatarDialog.getWindow().setGravity(Gravity.BOTTOM);
        avatarDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        avatarDialog.setCanceledOnTouchOutside(true);
        avatarDialog.show();
    }

    /**
     * Thumbnail avatar URL taken from pageInfo in loadUserInfo; used as dialog background and as
     * the image saved for visitors.
     */
    private String thumbAvatarUrl;

    /**
     * Visitor's avatar dialog with a single button that saves the avatar to the gallery and a
     * close icon.
     */
    private void showGuestAvatarDialog() {
        avatarDialog = new Dialog(activity, com.dravanex.R.style.dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.change_guest_avatar, null);
        ImageView backView = (ImageView) contentView.findViewById(R.id.iv_guest_avatar_back);
        ImageView close = (ImageView) contentView.findViewById(R.id.iv_guest_close);
        Button select = (Button) contentView.findViewById(R.id.btn_guest_avatar_select);
        select.setOnClickListener(clickListener);
        close.setOnClickListener(clickListener);
        if (!TextUtils.isEmpty(thumbAvatarUrl)) {
            ImageLoader2.loadImage(thumbAvatarUrl, backView);
        }
        avatarDialog.setContentView(contentView);
        avatarDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        avatarDialog.getWindow().setGravity(Gravity.BOTTOM);
        avatarDialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        avatarDialog.setCanceledOnTouchOutside(true);
        avatarDialog.show();
    }

    /**
     * Deletes one replay video through a direct HTTP call to the replay endpoint followed by
     * "/<id>/del", with a progress dialog until the reply. On status 0 the entry at deleteIndex is
     * removed, but only while the list is still longer than that index.
     */
    private void deleteVideo(long id) {
        Utils.showProgressDialog(context, null, false, false);
        String url = HttpRequest.buildUrl(ApiEndpoints.replayBandUrl + "/" + id + "/del", 1);
        RequestParams params = new RequestParams();
        ResponseParser parser = new ResponseParser(ResponseParser.HTTP_PARSER_HASH_MAP_TYPE);
        new HttpRequest(url, params, parser, context).send(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                Utils.dismissProgressDialog(context);
                HashMap<String, Object> hashmap = (HashMap<String, Object>) result;
                if (hashmap != null) {
                    int statusCode = (Integer) hashmap.get(ApiEndpoints.statusCodeKey);
                    String msg = (String) hashmap.get(ApiEndpoints.messageKey);
                    Utils.showToast(context, msg);
                    if (statusCode == 0) {
                        if (videos.size() > deleteIndex) {
                            videos.remove(deleteIndex);
                        }
                        videoAdapter.notifyDataSetChanged();
                    }
                }

            }
        });
    }

    /**
     * Photo type 1 is the owner layout and 2 the visitor layout, matching the adapter set up in
     * setupListViews, before the current photos are handed over.
     */
    private void refreshMediaAdapter() {
        if (isSelf) {
            photoAdapter.setPhotoType(1);
        } else {
            photoAdapter.setPhotoType(2);
        }
        photoAdapter.setPhotosSilently(photos);
        photoAdapter.notifyDataSetChanged();
    }

    private void notifyVideoAdapter() {
        videoAdapter.replaceVideos(videos);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Sends task 10052 with the target uid and type 1 to follow or 2 to unfollow; the reply in
     * handleResponse updates relation and the button. Requires pageInfo.
     */
    private void requestFollow(int type) {
        followAction = type;
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("fuid", pageInfo.getUid());
        params.put("type", type);
        RequestTask task = new RequestTask(10052, params);
        activity.addTask(task, context, uiHandler);
    }

    private boolean loadingArmy = false;

    /**
     * Queues task 200029 for the user's army data; the flag stops duplicates and is cleared when
     * the reply arrives.
     */
    private void loadArmyInfo(int uid) {
        if (!loadingArmy) {
            loadingArmy = true;
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("uid", uid);
            RequestTask task = new RequestTask(200029, params);
            activity.addTask(task, context, uiHandler);
        }
    }

    /**
     * Fetches the fans ranking by formatting the user id into the rank URL; the reply goes to
     * handleFansRank and then to the header fragment.
     */
    private void loadFansRank() {
        String url = String.format(ApiEndpoints.userRankInfoUrl, userId);
        url = HttpRequest.buildUrl(url, 1);
        GetFansConsumParser parser = new GetFansConsumParser();
        HttpRequest request = new HttpRequest(url, new RequestParams(), parser, context);
        request.sendAsync(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                handleFansRank(result);
            }
        });
    }

    /**
     * Queues task 10015 for one page of fans (state 1) or followed users (state 2), starting at
     * that list's own offset, e.g. the third page of 20 fans asks from index 40. The footer shows
     * loading while the request runs, and the reply carries the type back so handleResponse can
     * tell the lists apart.
     */
    private void loadFriendList(int state) {
        emptyView.setState(1);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("fuid", userId);
        if (state == 1) {
            params.put("type", 1);
            params.put("startindex", fansStartIndex);
        } else if (state == 2) {
            params.put("startindex", attentionStartIndex);
            params.put("type", 2);
        }
        params.put("recordnum", pageSize);
        RequestTask requestTask = new RequestTask(10015, params);
        activity.addTask(requestTask, context, uiHandler);
    }

    /**
     * fansRequesting and attentionRequesting stop a second request while one page is in flight;
     * handleResponse clears them by the reply's type.
     */
    private void loadFansPage() {
        if (fansRequesting) {
            return;
        }
        fansRequesting = true;
        loadFriendList(1);
    }

    private void loadAttentionPage() {
        if (attentionRequesting) {
            return;
        }
        attentionRequesting = true;
        loadFriendList(2);
    }

    /**
     * Queues task 200031 for guard, VIP, clothes and pretty-number data shown on the achievements
     * tab and the header.
     */
    private void loadPrettyInfo(int uid) {
        if (!prettyRequesting) {
            prettyRequesting = true;
            HashMap<Object, Object> params = new HashMap<Object, Object>();
            params.put("uid", uid);
            RequestTask task = new RequestTask(200031, params);
            activity.addTask(task, context, uiHandler);
        }
    }

    /**
     * Returns null when the URL is malformed, the download fails or the data cannot be decoded, so
     * callers must check the result.
     */
    private Bitmap downloadBitmap(String url) {
        InputStream in = null;
        Bitmap bitMap = null;
        try {
            in = new java.net.URL(url).openStream();
            bitMap = BitmapFactory.decodeStream(in);
            in.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitMap;
    }

    private boolean loadingAlbum;

    /**
     * Queues task 1011 for one album page at the shared offset; it is skipped while the
     * achievements tab is shown. loadingAlbum is cleared at the start of every reply handled,
     * whatever its task id.
     */
    private void loadAlbum(int state) {
        if (loadingAlbum || tabIndex == 3) {
            return;
        }
        loadingAlbum = true;
        emptyView.setState(1);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("fuid", userId);
        params.put("startindex", startIndex);
        params.put("recordnum", pageSize);
        params.put("type", state);
        params.put("gender", 0);
        RequestTask task = new RequestTask(1011, params);
        activity.addTask(task, context, uiHandler);
    }

    /**
     * When 1, the next upload is an authentication photo: the crop result uploads with type 1 and
     * a successful 1005 reply shows the auth alert instead of adding the photo. It is reset to 0
     * after every 1005 reply.
     */
    private int photoAction;

    /**
     * albumRequesting is cleared only by an album reply of type 0, the type this method always
     * asks for.
     */
    private void loadPhotoPage() {
        if (albumRequesting) {
            return;
        }
        albumRequesting = true;
        loadAlbum(0);
    }

    //image select
    private void pickImageFromGallery() {
        // The old temp image is deleted first so a leftover file is not taken as the new pick; the
        // picker result returns with request code 1 and is cropped in onActivityResult.
        File file = new File(AppConfig.tempImagePath);
        if (file.exists()) {
            file.delete();
        }
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        activity.startActivityForResult(intent, 1);
    }

    /**
     * Loads the achievements data. It runs only when loadingInfo is already true and clears the
     * flag at once, so the caller decides whether it may run. The reply goes through
     * handlePropsResult.
     */
    private void loadPrivilege(int uid) {
        if (!loadingInfo) {
            return;
        }
        loadingInfo = false;
        startIndex = 0;
        RequestParams params = new RequestParams();
        params.putInt("fuid", uid);
        String url = HttpRequest.buildUrl(ApiEndpoints.getProfileAchieveUrl, 0);
        GetPrivilegeParser parser = new GetPrivilegeParser();
        HttpRequest request = new HttpRequest(url, params, parser, getBaseActivity());
        request.send(new OnRequestFinishListener() {
            @Override
            public void onRequestFinish(HttpRequest request, Object result) {
                loadingInfo = false;
                handlePropsResult(result);
            }
        });
    }

    /**
     * Camera and storage access lead to openCamera; a denial does nothing.
     */
    private void requestPermissions() {
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(activity);
        }
        permissionHelper.requestWithFragment(this, new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                openCamera();
            }

            @Override
            public void onPermissionDenied(String permission) {

            }
        });
    }

    private boolean loadingVideos;

    /**
     * loadingVideos is cleared by the 200050 reply, while loadingVideoPageFlag in loadVideoList is
     * cleared at the start of every reply.
     */
    private void loadVideoPage() {
        if (loadingVideos) {
            return;
        }
        loadingVideos = true;
        loadVideoList();
    }

    /**
     * Loads the profile and, on code 0, updates pageInfo and then drives the rest of the screen:
     * default tab choice, header wiring, adapters, the tab's first page, follow result and bottom
     * bar, and the fans ranking. Other codes only show the server message.
     */
    private void loadUserInfo(int uid) {
        if (loadingInfo) {
            return;
        }
        loadingInfo = true;
        startIndex = 0;
        ApiClient.get(String.format(ApiEndpoints.userBaseInfoUrl, uid), new HashMap<>())
                .subscribe(new ResponseObserver() {

                    @Override
                    public void onResponseFinish(int code, String message, BaseResponse result) {
                        loadingInfo = false;
                        if (code == 0) {
                            // pageInfo may already exist from saved state or an earlier load; it
                            // is updated rather than replaced.
                            if (pageInfo == null) {
                                pageInfo = new UserPageInfo();
                            }
                            UserBaseInfo userInfo = result.toObject(UserBaseInfo.class);
                            pageInfo.updateByUserBaseInfo(userInfo);
                            if (isSelf) {
                                loginInfo.setAvatar(userInfo.getAvatar());
                            }
                            loadIapProducts();
                            if (isSelf) {
                                loginInfo.setAvatar(pageInfo.getAvatar());
                            }
                            avatarIndex = 0;
                            if (avatarIndex != 0) {
                                loadNetworkPhotos(avatarManager.getWallpaperUrls(avatarIndex));
                            }
                            if (nameColorFlag != 0) {
                                titleText.setTextColor(Color.parseColor("#ffbb44"));
                            }
                            if (pageInfo != null) {
                                loadIapProducts();
                                // A tab outside 1 to 3 is replaced by a default, so 0 and also 4
                                // from the arguments end up here: a female user viewed by someone
                                // else opens on media (2), any other case on achievements (3).
                                if (tabIndex <= 0 || tabIndex > 3) {
                                    if (pageInfo != null && pageInfo.getGender() == ShowConstants.GENDER_FEMALE && pageInfo.getUid
                                            () != AppPreferences.loadLoginInfo(context).getUserId()) {
                                        tabIndex = 2;
                                    } else {
                                        tabIndex = 3;
                                    }
                                }
                                // The header fragment is looked up once, when first needed, and
                                // gets the tab callback and the anchor click handler.
                                if (headerFragment == null) {
                                    headerFragment = (CardHeaderViewFragment) activity.getSupportFragmentManager()
                                            .findFragmentById(R.id.card_head_view_fragment_id);
                                    if (headerFragment != null && headerListener != null) {
                                        headerFragment.setHeaderCallback(headerListener);
                                        headerFragment.setAnchorClickListener(clickListener);
                                    }
                                }
                                // The right navigation button is shown only on the own card.
                                if (isSelf) {
                                    navRightButton.setVisibility(View.VISIBLE);
                                } else if (pageInfo.getIs_anchor() == 1) {
                                    navRightButton.setVisibility(View.GONE);
                                } else {
                                    navRightButton.setVisibility(View.GONE);
                                }
                                headerFragment.setUserInfoWithId(pageInfo, tabIndex, userId, loginInfo);
                                headerFragment.updateAnchorState(isSelf, pageInfo.getIs_anchor(),
                                        pageInfo.getOnline());
                                // Until the 200031 reply has set clothesSet, the header gets the
                                // clothes value held here; after that the reply updates the header
                                // itself.
                                if (!clothesSet) {
                                    headerFragment.updateCloth(clothes);
                                }
                                videoAdapter.setAvatarUrl(pageInfo.getAvatar());
                                photoAdapter.setFriendNickname(pageInfo.getUsername());
                                photoAdapter.setFriendUid(pageInfo.getUid());
                                photoAdapter.setGender(pageInfo.getGender());
                                photoAdapter.setFriendAvatar(pageInfo.getAvatar());
                                thumbAvatarUrl = pageInfo.getThumbAvatar();
                                // Set by the "com.alsania.updata" broadcast. It clears every list
                                // so the data is reloaded from the first page.
                                if (refreshPending) {
                                    refreshPending = false;
                                    resetVideoList();
                                    resetPhotoList();
                                    resetFansList();
                                    resetAttentionList();
                                }
                                // Each tab reloads from its first page so the lists match the
                                // freshly loaded profile.
                                if (tabIndex == 3) {
                                    loadPrivilege(userId);
                                } else if (tabIndex == 2) {
                                    resetPhotoList();
                                    loadPhotoPage();
                                } else if (tabIndex == 1) {
                                    resetAttentionList();
                                    loadAttentionPage();
                                } else if (tabIndex == 4) {
                                    resetFansList();
                                    loadFansPage();
                                }
                                relation = pageInfo.getRelation();
                                updateTitleAndResult();
                                showBottomBar();
                                loadFansRank();
                            }
                        } else {
                            Utils.showToast(context, message);
                        }
                    }
                });

    }

    private boolean loadingVideoPageFlag;

    /**
     * Queues task 200050 for one page of replay videos at the shared offset, with the footer in
     * the loading state.
     */
    private void loadVideoList() {
        if (loadingVideoPageFlag) {
            return;
        }
        loadingVideoPageFlag = true;
        emptyView.setState(1);
        HashMap<Object, Object> params = new HashMap<Object, Object>();
        params.put("uid", userId);
        params.put("startindex", startIndex);
        params.put("recordnum", pageSize);
        RequestTask task = new RequestTask(200050, params);
        activity.addTask(task, context, uiHandler);
    }

    //init actionlist
    private void setupListViews() {
        // Photos are the default media type. This runs from initViews, after isSelf and the click
        // listeners have been set in onCreate.
        mediaType = 1;
        if (isSelf) {
            // swipe-to-delete menu for the user's own replay videos
            swipemenu.SwipeMenuCreator creator = new swipemenu.SwipeMenuCreator() {

                @Override
                public void create(swipemenu.SwipeMenu menu) {
                    swipemenu.SwipeMenuItem item = new swipemenu.SwipeMenuItem(context);
                    item.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                    item.setWidth(DensityUtils.dipToPxWithContext(context, 90));
                    item.setTitleSize(18);
                    item.setTitleColor(Color.WHITE);
                    item.setTitle("删除");
                    menu.addMenuItem(item);
                }
            };

            videoList.setMenuCreator(creator);

            videoList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

                @Override
                public void onMenuItemClick(int position, swipemenu.SwipeMenu menu, int index) {
                    deleteIndex = position;
                    deleteVideo(videos.get(position).getId());
                }
            });
        }
        videoAdapter = new ReplayAdapter(videos, activity, 1);
        videoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            // Position 0 is the shared header and position videos.size() + 1 the footer, so a
            // video sits at position - 1, e.g. with 3 videos positions 1 to 3 map to entries 0 to
            // 2 and position 4 is ignored.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    return;
                }
                if (position == videos.size() + 1) {
                    return;
                }
                AudioShowLauncher.enterRoomWithFlags(context,
                        videos.get(position - 1).getRoomid(),
                        videos.get(position - 1).getId(),
                        isSelfLive, "", false);
            }
        });
        achieveList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        attentionList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        othersList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        videoList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        // One header view is added to all four lists so the header space sits above whichever list
        // is visible.
        View headView = activity.getLayoutInflater().inflate(R.layout.card_header_fragment_view_layout, null);
        photoTabLayout = (LinearLayout) headView.findViewById(R.id.ll_photo_tab);
        photoIcon = (ImageView) headView.findViewById(R.id.iv_photo);
        videoIcon = (ImageView) headView.findViewById(R.id.iv_video);
        View videoLeft = headView.findViewById(R.id.iv_video_view_left);
        View videoRight = headView.findViewById(R.id.iv_video_view_right);
        View photoLeft = headView.findViewById(R.id.iv_photo_view_left);
        View photoRight = headView.findViewById(R.id.iv_photo_view_right);
        videoLeft.setOnClickListener(mediaTabListener);
        videoRight.setOnClickListener(mediaTabListener);
        photoLeft.setOnClickListener(mediaTabListener);
        photoRight.setOnClickListener(mediaTabListener);
        photoIcon.setOnClickListener(mediaTabListener);
        videoIcon.setOnClickListener(mediaTabListener);
        achieveList.addHeaderView(headView);
        attentionList.addHeaderView(headView);
        othersList.addHeaderView(headView);
        videoList.addHeaderView(headView);
        // The footer is created once here and attached to each list as its tab is shown.
        emptyView = new LoadMoreFooter(activity);
        footerView = emptyView.getFooterView();
        if (isSelf) {
            // Type 1 gives the owner layout with the picture callback, type 2 the visitor layout.
            photoAdapter = new PhotoGridAdapter(context, photos, activity, 1, pictureActionListener);
            photoAdapter.setPhotoType(1);
        } else {
            photoAdapter = new PhotoGridAdapter(context, photos, activity, 2, pictureActionListener);
            photoAdapter.setPhotoType(2);
        }
        othersList.setAdapter(photoAdapter);
        fansAdapter = new FriendRelationAdapter(activity, context, attentions, this, isSelf);
        attentionAdapter = new FriendUnfollowAdapter(activity, context, attentions, this, isSelf);
        infoAdapter = new UserCardAchieveAdapter(activity, this, isSelf, achieveClickListener, uiHandler);
        // Each list gets its own scroll listener instance, but all of them share the fragment's
        // scroll state and tab fields.
        achieveList.setOnScrollListener(new CardScrollListener());
        attentionList.setOnScrollListener(new CardScrollListener());
        othersList.setOnScrollListener(new CardScrollListener());
        videoList.setOnScrollListener(new CardScrollListener());
        photoAdapter.setPhotos(null);
    }

    //打开相机
    private void openCamera() {
        // Uses the system camera package when it is installed and writes the shot to myPhoto/temp
        // under the SD card path, deleting an older file first. From API 24 a FileProvider content
        // URI is needed because passing a file URI to another app throws there. The result returns
        // with request code 2.
        Intent intent = new Intent(
                MediaStore.ACTION_IMAGE_CAPTURE);
        if (activity.getPackageManager().getLaunchIntentForPackage("com.android.camera") != null) {
            intent.setPackage("com.android.camera");
        }
        File f = new File(Utils.getSdcardPath() + "/myPhoto");
        if (!f.exists()) {
            f.mkdirs();
        }
        File file = new File(Utils.getSdcardPath() + "/myPhoto/temp");
        if (file.exists()) {
            file.delete();
        }
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(activity, ShowSelfApp.getInstance().getPackageName() + ".fileprovider",
                    file);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        activity.startActivityForResult(intent, 2);
    }

    private String clothes;

    /**
     * Reads the achievements reply. Level fields arrive as JSON strings, and each is parsed only
     * when present and non-empty; a parse error leaves the earlier values. The vehicle, room and
     * medal lists, balances and the army fields from loadArmyInfo are then handed to the adapter,
     * with the owner layout only when the own card is shown as a tab.
     */
    private void handlePropsResult(Object result) {
        HashMap<String, Object> response = (HashMap<String, Object>) result;
        if (response != null) {
            int statusCode = (Integer) response.get(ApiEndpoints.statusCodeKey);
            String msg = (String) response.get(ApiEndpoints.messageKey);

            if (statusCode == ApiEndpoints.defaultCode) {
                String money = (String) response.get("money");
                String jewel = (String) response.get("diamond");
                String wealthLevel = (String) response.get("exp_info");
                String richLevel = (String) response.get("exp_info");
                String anchorLevel = (String) response.get("anchor_info");
                String step = (String) response.get("pass_step");
                String passColor = (String) response.get("pass_color");
                String receivedDiamond = (String) response.get("total");
                JSONObject object;
                if (wealthLevel != null && !wealthLevel.equals("")) {
                    try {
                        object = new JSONObject(wealthLevel);
                        wealthScore = object.optLong("score");
                        wealthScoreUp = object.optLong("score_up");
                        wealthShortScore = object.optLong("short_score");
                        wealthGrade = object.optLong("grade");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (richLevel != null && !richLevel.equals("")) {
                    try {
                        object = new JSONObject(richLevel);
                        richScore = object.optLong("score");
                        richScoreUp = object.optLong("score_up");
                        richShortScore = object.optLong("short_score");
                        richGrade = object.optLong("grade");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                if (anchorLevel != null && !anchorLevel.equals("")) {
                    try {
                        object = new JSONObject(anchorLevel);
                        anchorScore = object.optLong("score");
                        anchorScoreUp = object.optLong("score_up");
                        anchorShortScore = object.optLong("short_score");
                        anchorGrade = object.optLong("grade");
                        anchorImageUrl = object.optString("image");
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                ArrayList mArrayList_vehicle = (ArrayList) response.get("vehiclePropsBean");
                ArrayList mArrayList_manage = (ArrayList) response.get
                        ("manageRoomsBean");

                ArrayList medals = (ArrayList) response.get("manageMedalBean");

                infoAdapter.updateAchieveData((isSelf && isTabMode), mArrayList_vehicle, mArrayList_manage, medals,
                        wealthLevel, richLevel, anchorLevel, money, jewel, step, passColor,
                        receivedDiamond,
                        armyGroupId,
                        armyLevel, levelNumShow, armyName, appLevelBgImage);
            } else {
                Utils.showShortToast(msg);
            }
        }
    }

    /**
     * Set once the 200031 reply has pushed clothes to the header, so loadUserInfo stops pushing
     * its own copy.
     */
    private boolean clothesSet;

    /**
     * From the "isTab" argument: the own card is hosted as a tab, so the left button opens
     * settings instead of closing the activity.
     */
    private boolean isTabMode;

    /**
     * Handles the navigation buttons, bottom bar and avatar dialog buttons. The left button is
     * handled before the pageInfo check so it works before the profile loads; every other action
     * returns while pageInfo is null.
     */
    public class CardClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_nav_left) {
                if (isSelf && isTabMode) {
                    Intent intent = new Intent();
                    intent.setClass(context, FragmentContainerActivity.class);
                    intent.putExtra("className", SettingFragment.class.getName());
                    startActivity(intent);
                } else {
                    activity.finish();
                }
            } else {
                if (pageInfo == null) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.btn_nav_right_more:
                        if (isSelf) {
                            Intent intent = new Intent(context, MessageActivity.class);
                            startActivity(intent);
                        }
                        break;
                    case R.id.rlv_anchor_state:
                        if (pushOrPull) {
                            Utils.showShortToast("直播期间不能跳转房间哦");
                            return;
                        }
                        AudioShowLauncher.enterRoomWithProtocol(activity,
                                pageInfo.getRoomid(), pageInfo.getBigAvatar());
                        break;
                    // Gift and chat both open a chat with this user; they differ only in the skip
                    // type, 2 for gift and 1 for chat.
                    case R.id.btn_user_card_bottom_gift:
                        ChatManager.startChatWithSkipType(activity, pageInfo.getUid(), pageInfo.getAvatar(),
                                pageInfo.getUsername(), pageInfo.getGender(), 2);
                        break;
                    case R.id.rl_user_card_bottom_chat:
                        ChatManager.startChatWithSkipType(activity, pageInfo.getUid(), pageInfo.getAvatar(),
                                pageInfo.getUsername(), pageInfo.getGender(), 1);
                        break;
                    case R.id.rl_user_card_bottom_attentioned:
                        if (pageInfo == null) {
                            break;
                        }

                        // Not following (0 or 1) sends a follow at once; following (2 or 3) opens
                        // the unfollow popup first.
                        if (pageInfo.getRelation() == 0 || pageInfo.getRelation() == 1) {
                            requestFollow(1);
                        } else if (pageInfo.getRelation() == 2 || pageInfo.getRelation() == 3) {
                            showCancelFocusPopup();
                        }
                        break;
                    // Dialog buttons start the permission flow and close the dialog; saving the
                    // visitor's picture leaves the dialog open.
                    case R.id.btn_avatar_select1:
                        requestPermissions();
                        avatarDialog.dismiss();
                        break;
                    case R.id.btn_avatar_select2:
                        requestGalleryPermission();
                        avatarDialog.dismiss();
                        break;
                    case R.id.iv_close:
                        avatarDialog.dismiss();
                        break;
                    case R.id.btn_guest_avatar_select:
                        requestSavePicture();
                        break;
                    case R.id.iv_guest_close:
                        avatarDialog.dismiss();
                        break;
                }
            }
        }
    }


    /**
     * Opens the detail screen for each achievement row; a fast repeated tap is ignored.
     */
    private class AchieveClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (Utils.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.ll_achieve_mouth_showtime_num:
                    Intent intent = new Intent(activity, HtmlDisplayActivity
                            .class);
                    intent.putExtra("title", getResources().getString(R
                            .string.show_mouth_showtime_num));
                    String webTime = AppPreferences.getWebAddress(context) +
                            "/userInfo/tongji";
                    intent.putExtra("url", webTime);
                    startActivity(intent);
                    break;
                case R.id.ll_achieve_show_money:
                    GoldHelper.startRecharge(activity);
                    break;

                case R.id.ll_achieve_show_jewel://跳转到金砖转换界面
                    Intent intentConvertMoneyActivity = new Intent(context,
                            ConvertMoneyActivity.class);
                    startActivity(intentConvertMoneyActivity);
                    break;

                case R.id.ll_achieve_user_level:
                    Intent intentDetailExplain = new Intent(activity, HtmlDisplayActivity
                            .class);
                    intentDetailExplain.putExtra("title", getString(R.string
                            .wealth_detail_explain));
                    // Builds the level page URL from the parsed wealth data, e.g. grade 5, score
                    // 1200, score_up 2000 and short_score 800 give
                    // "/grade?level=5&score_down=1200&score_up=2000&short_score=800".
                    String webWealth = AppPreferences.getWebAddress(context) +
                            "/grade?level=" + wealthGrade + "&score_down=" +
                            wealthScore + "&score_up=" + wealthScoreUp +
                            "&short_score=" + wealthShortScore;
                    intentDetailExplain.putExtra("url", webWealth);
                    startActivity(intentDetailExplain);
                    break;

                case R.id.ll_achieve_vip:
                    Intent intentVip = new Intent();
                    boolean nableNewVip = ResourceManager
                            .getUseNewVip();
                    // The web VIP page is used when enabled and its URL is not empty, with uid 0
                    // meaning the viewer's own page; with an empty URL nothing opens.
                    if (nableNewVip) {
                        String nkUrl = ResourceManager.getVIPUrl();
                        if (!TextUtils.isEmpty(nkUrl)) {
                            String nkpath = nkUrl + String.format("?uid" +
                                            "=%d&terminal=2&androidV=%s",
                                    isSelf ? 0 : userId, SystemInfo
                                            .getShareSystem().getA_appver());
                            intentVip.setClass(context, HtmlDisplayActivity
                                    .class);
                            intentVip.putExtra("noTitleBar", true);
                            intentVip.putExtra("url", nkpath);
                            intentVip.putExtra("type", 2);
                            startActivity(intentVip);
                        }
                    } else {
                        intentVip.setClass(context, VipMoreActivity.class);
                        intentVip.putExtra("id", userId);
                        startActivity(intentVip);
                    }

                    break;
                case R.id.ll_achieve_identification://身份认证
                    Intent i = new Intent(activity, HtmlDisplayActivity.class);
                    i.putExtra("title", getResources().getString(R.string
                            .identification_usercard));
                    String url = AppPreferences.getWebAddress(context) +
                            "/realName";
                    // The version is appended with "&" when the URL already has a query and with
                    // "?" otherwise.
                    url = url + (url.contains("?") ? "&" : "?") + "version" +
                            "=" + Utils.getPackageInfo(activity).versionName;
                    i.putExtra("url", url);
                    startActivity(i);
                    break;
                case R.id.ll_achieve_wealth_level://富豪等级
                    Intent intentWealth = new Intent(activity, HtmlDisplayActivity.class);
                    intentWealth.putExtra("title", getString(R.string
                            .wealth_detail_explain));
                    // The rich level page is sent the grade minus one, e.g. richGrade 6 gives
                    // level=5.
                    String webRich = AppPreferences.getWebAddress(context)
                            + "/level/rich?level=" + (richGrade - 1) + "&score_down=" +
                            richScore + "&score_up=" + richScoreUp +
                            "&short_score=" + richShortScore;
                    intentWealth.putExtra("url", webRich);
                    startActivity(intentWealth);
                    break;
                case R.id.ll_achieve_start_level://主播等级
                    if (TextUtils.isEmpty(anchorImageUrl)) {
                        return;
                    }
                    Intent intentanchor = new Intent(activity, HtmlDisplayActivity
                            .class);
                    intentanchor.putExtra("title", getString(R.string
                            .star_detail_explain));
                    String startImage = anchorImageUrl;
                    // The anchor level is cut from the image URL: the part after the last "_"
                    // without its last four characters, e.g. "x_lv_12.png" gives "12". The code
                    // expects that last part to end in a four-character extension such as ".png".
                    String[] startArr = startImage.split("_");
                    String startImageLvl = startArr[startArr.length - 1].substring
                            (0, startArr[startArr.length - 1].length() - 4);
                    String webAnchor = AppPreferences.getWebAddress(context) +
                            "/level/anchor?level=" + anchorGrade + "&score_down=" +
                            anchorScore + "&score_up=" + anchorScoreUp + "&short_score="
                            + anchorShortScore + "&startLve=" +
                            startImageLvl;
                    intentanchor.putExtra("url", webAnchor);
                    startActivity(intentanchor);
                    break;

                case R.id.ll_achieve_room://房间管理
                    Intent intentManage = new Intent();
                    intentManage.setClass(context, ManageMoreActivity.class);
                    Bundle bundleManage = new Bundle();
                    bundleManage.putInt("id", userId);
                    intentManage.putExtras(bundleManage);
                    startActivity(intentManage);
                    break;
                case R.id.ll_achieve_ward://守护
                    Intent intentWard = new Intent();
                    boolean nableNewGuard = ResourceManager
                            .getUseNewGuard();
                    if (nableNewGuard) {
                        String guardUrl = ResourceManager
                                .getGuardNewUrl();
                        if (!TextUtils.isEmpty(guardUrl)) {

                            guardUrl = guardUrl + String.format("?uid=%d&terminal=2&androidV=%s",
                                    isSelf ? 0 : userId, SystemInfo
                                            .getShareSystem().getA_appver());

                            intentWard.setClass(context, HtmlDisplayActivity
                                    .class);
                            intentWard.putExtra("url", guardUrl);
                            intentWard.putExtra("noTitleBar", true);
                            intentWard.putExtra("type", 2);
                            startActivity(intentWard);
                        }
                    } else {
                        intentWard.setClass(context, WardMoreActivity.class);
                        intentWard.putExtra("id", userId);
                        startActivity(intentWard);
                    }

                    break;
                case R.id.ll_achieve_myarmy:
                    if (pageInfo == null) {
                        return;
                    }
                    // Another user's army row does nothing when they have no group; the own row
                    // opens the group when there is one and the join screen otherwise.
                    if (!isSelf) {
                        if (armyGroupId == 0) {
                            return;
                        }
                        Intent teams = new Intent(activity, TeamPersonActivity.class);
                        teams.putExtra("jid", armyGroupId);
                        activity.startActivity(teams);
                    } else {
                        if (armyGroupId != 0) {
                            Intent teams = new Intent(activity, TeamPersonActivity.class);
                            teams.putExtra("jid", armyGroupId);
                            activity.startActivity(teams);
                        } else {
                            Intent forcesgroup = new Intent(activity, JoinTeamGroupActivity.class);
                            activity.startActivity(forcesgroup);
                        }
                    }
                    break;

                case R.id.ll_achieve_cloth:
                    Intent intentCloth = new Intent();
                    // The web clothes page is used only when the constant is "1" and the URL is
                    // not empty; isMyself is 1 on the own card.
                    boolean nableH5Cloth = "1".equals(ResourceManager.getConstantsString("user.profile.clothes.h5"));
                    if (nableH5Cloth) {
                        String clothUrl = ResourceManager.getClothUrl();
                        if (!TextUtils.isEmpty(clothUrl)) {
                            int isMyself = isSelf ? 1 : 0;
                            String clothPath = clothUrl + String.format("?uid=%d&isMyself=%d&terminal=2&androidV=%s",
                                    userId, isMyself, SystemInfo.getShareSystem
                                            ().getA_appver());
                            intentCloth.setClass(context, HtmlDisplayActivity
                                    .class);
                            intentCloth.putExtra("type", 2);
                            intentCloth.putExtra("noTitleBar", true);
                            intentCloth.putExtra("url", clothPath);
                            startActivity(intentCloth);
                        }
                    } else {
                        intentCloth.setClass(context, MyClothActivity.class);
                        intentCloth.putExtra("id", userId);
                        startActivity(intentCloth);
                    }

                    break;
                case R.id.ll_achieve_motoring://座驾详情
                    Intent intentMotoring = new Intent();
                    intentMotoring.setClass(context, MotoringMoreActivity.class);
                    Bundle bundleMoting = new Bundle();
                    bundleMoting.putInt("id", userId);
                    intentMotoring.putExtras(bundleMoting);
                    startActivity(intentMotoring);
                    break;
                case R.id.ll_achieve_user_medal://勋章
                    Intent intentMedal = new Intent();
                    intentMedal.setClass(context, MedalMoreActivitys.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putInt("id", userId);
                    intentMedal.putExtras(mBundle);
                    startActivity(intentMedal);
                    break;

                case R.id.ll_achieve_user_gift://背包
                    Intent gift = new Intent(context, GiftPackActivity.class);
                    gift.putExtra("isFromMygift", true);
                    startActivity(gift);
                    break;
                case R.id.other_profile:
                    Intent profile = new Intent();
                    profile.setClass(context, ProfileActivity.class);
                    Bundle bundleProfile = new Bundle();
                    bundleProfile.putInt("id", userId);
                    profile.putExtras(bundleProfile);
                    startActivity(profile);
                    break;
                case R.id.ll_achieve_pretty://靓号
                    PrettySignActivity.start(activity, userId);
                    break;

                case R.id.ll_customer_service:
                    CustomerServiceHelper.getInstance().openChat(activity);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Drives paging and the collapsing header effect for all four lists.
     */
    public class CardScrollListener implements AbsListView.OnScrollListener {

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (scrollState != SCROLL_STATE_IDLE) {
                // True when the last visible item is the last item, e.g. first 15, 6 visible and
                // 21 in total give 20 == 20 and request the next page of the current tab, as long
                // as that list still has more.
                if (firstVisibleItem + visibleItemCount - 1 == totalItemCount - 1) {
                    if (tabIndex == 2) {
                        if (hasMorePhotos) {
                            if (mediaType == 1) {
                                loadPhotoPage();
                            } else {
                                loadVideoPage();
                            }
                        }
                    } else if (tabIndex == 1) {
                        if (hasMoreAttentions) {
                            loadAttentionPage();
                        }
                    } else if (tabIndex == 4) {
                        if (hasMoreFans) {
                            loadFansPage();
                        }
                    }
                }
            }
            // The fading below needs the header's views; until they exist only paging runs.
            if (headerFragment == null || headerFragment.nickNameView == null || headerFragment.followFansView == null
                    || headerFragment.tabLayout == null) {
                return;
            }
            int[] location = new int[2];
            headerFragment.nickNameView.getLocationInWindow(location);
            int nickNameY = location[1];
            headerFragment.tabLayout.getLocationInWindow(location);
            int tabY = location[1];
            headerFragment.headView.getLocationInWindow(location);
            int headTop = location[1];
            titleBar.getLocationInWindow(location);
            int barTop = location[1];
            titleText.getLocationInWindow(location);
            int nameTop = location[1];
            String d = nickNameY - nameTop + "";
            int absHead = headTop - barTop;

            // fade the title text as the nickname in the header scrolls under the bar
            if (nickNameY - nameTop - DensityUtils.dipToPxWithContext(context, 20)
                    >= DensityUtils.dipToPxWithContext(context, 52)) {
                if (nameColorFlag != 0) {
                    titleText.setTextColor(Color.argb(255, 255, 187, 68));
                } else {
                    titleText.setTextColor(Color.argb(255, 255, 255, 255));
                }
            } else if ((nickNameY - nameTop - DensityUtils.dipToPxWithContext(context, 20))
                    < DensityUtils.dipToPxWithContext(context, 52)
                    && (nickNameY - nameTop - DensityUtils.dipToPxWithContext(context, 20)) > 0) {
                int alpha = 255;
                float a = 255.0f;
                float b = (float) (nickNameY - nameTop - DensityUtils.dipToPxWithContext(context, 20))
                        / DensityUtils.dipToPxWithContext(activity, 52);
                float c = 1.0f - b;
                alpha = (int) (c * a);
                if (nameColorFlag != 0) {
                    titleText.setTextColor(Color.argb(alpha, 255, 187, 68));
                } else {
                    titleText.setTextColor(Color.argb(alpha, 64, 64, 64));
                }
            } else if ((nickNameY - nameTop - DensityUtils.dipToPxWithContext(context, 20)) <= 0) {
                if (nameColorFlag != 0) {
                    titleText.setTextColor(Color.argb(255, 255, 187, 68));
                } else {
                    titleText.setTextColor(Color.argb(255, 64, 64, 64));
                }
            }

            // Header distance below the bar over a 40dp range fades between the white and red
            // button sets, e.g. 60px at density 3 (40dp = 120px) gives scale 0.5, so both sets and
            // the bar background get alpha 127. Exactly 40dp matches no branch and keeps the
            // previous alphas.
            if (absHead > DensityUtils.dipToPxWithContext(context, 40)) {//导航的半透明
                navLeftButton.getBackground().setAlpha(255);
                navRightButton.getBackground().setAlpha(255);
                leftRedButton.getBackground().setAlpha(0);
                rightMoreRedButton.getBackground().setAlpha(0);
                titleBar.getBackground().setAlpha(0);
            } else if (absHead < DensityUtils.dipToPxWithContext(context, 40) &&
                    absHead > 0) {
                float scale = (float) (absHead) / DensityUtils
                        .dipToPxWithContext(activity, 40);
                int showAlpha = (int) (scale * 255.0F);
                navLeftButton.getBackground().setAlpha(showAlpha);
                navRightButton.getBackground().setAlpha(showAlpha);
                int hideAlpha = (int) ((1.0F - scale) * 255.0F);
                leftRedButton.getBackground().setAlpha(hideAlpha);
                rightMoreRedButton.getBackground().setAlpha(hideAlpha);
                titleBar.getBackground().setAlpha(hideAlpha);
            } else if (absHead <= 0) {
                navLeftButton.getBackground().setAlpha(0);
                navRightButton.getBackground().setAlpha(0);
                leftRedButton.getBackground().setAlpha(255);
                rightMoreRedButton.getBackground().setAlpha(255);
                titleBar.getBackground().setAlpha(255);
            }
            //导航下面的的标题固定
            int yOfTab = tabY - barTop - StatusBarUtils.getStatusBarHeight();
            if (titleScrollOffset == -1) {
                titleScrollOffset = yOfTab;
            }
            if ((yOfTab) >= (titleBarHeight + 2)) {
                floatingTabLayout.setVisibility(View.GONE);
                titleBottomLine.setVisibility(View.GONE);
                floatingBottomLine.setVisibility(View.GONE);
            } else {
                floatingTabLayout.setVisibility(View.VISIBLE);
                titleBottomLine.setVisibility(View.VISIBLE);
                floatingBottomLine.setVisibility(View.VISIBLE);
            }
            // Status bar icons switch style depending on whether the header top is still below the
            // window top.
            if (headTop > 0) {
                StatusBarUtils.setStatusBarLight(activity, blankView,
                        com.dravanex.R.color.transparent, true);
            } else {
                StatusBarUtils.setStatusBarDark(activity, blankView,
                        com.dravanex.R.color.transparent, true);
            }

        }

        @Override
        public void onScrollStateChanged(AbsListView view, int state) {
            scrollState = state;
        }
    }

    /**
     * Does nothing until initViews has finished setting up the status bar spacer.
     */
    public void applyStatusBar() {
        if (!immersiveReady) {
            return;
        }
        StatusBarUtils.setStatusBarLight(activity, blankView,
                com.dravanex.R.color.transparent, true);
    }

    @Override
    protected void initViews() {
        navLeftButton = (Button) findView(R.id.btn_nav_left);
        leftRedButton = (Button) findView(R.id.btn_nav_left_red);

        titleBar = (RelativeLayout) findView(R.id.rl_nav_bar);
        navRightButton = (Button) findView(R.id.btn_nav_right_more);
        rightMoreRedButton = (Button) findView(R.id.btn_nav_right_more_red);
        titleText = (TextView) findView(R.id.tv_nav_title);
        blankView = findView(R.id.v_blank);

        floatingTabLayout = (LinearLayout) findView(R.id.ll_usercard_floating_tab);
        RelativeLayout attentionTab = (RelativeLayout) findView(R.id.usercard_floating_attention_tab);
        RelativeLayout fansTab = (RelativeLayout) findView(R.id.usercard_fans_tab);
        RelativeLayout photoTab = (RelativeLayout) findView(R.id.usercard_floating_photo_tab);
        RelativeLayout archiveTab = (RelativeLayout) findView(R.id.usercard_floating_archive_tab);
        titleBottomLine = (TextView) findView(R.id.tv_titlebar_bottom_line);
        floatingBottomLine = (TextView) findView(R.id.tv_floatingtab_bottom_line);

        videoList = (SwipeMenuListView) findView(R.id.lv_card_video);
        achieveList = (ListView) findView(R.id.lv_card_achieve);
        attentionList = (ListView) findView(R.id.lv_card_attention);
        othersList = (ListView) findView(R.id.lv_card_others);

        bottomView = (LinearLayout) findView(R.id.ll_user_card_bottom_view);
        attentionBottomLayout = (RelativeLayout) findView(R.id.rl_user_card_bottom_attentioned);
        attentionIcon = (ImageView) findView(R.id.iv_user_card_bottom_attentioned);
        attentionText = (TextView) findView(R.id.tv_user_card_bottom_attentioned);
        RelativeLayout chatLayout = (RelativeLayout) findView(R.id.rl_user_card_bottom_chat);
        RelativeLayout giftLayout = (RelativeLayout) findView(R.id.btn_user_card_bottom_gift);
        if (wallpaperView == null) {
            wallpaperView = (WallpaperView) findView(R.id.wv);
        }
        if (isSelf) {
            if (isTabMode) {
                isSelfLive = true;
                titleText.setText(loginInfo.getUserName());
                rightMoreRedButton.setVisibility(View.VISIBLE);
                leftRedButton.setVisibility(View.VISIBLE);
            } else {
                isSelfLive = false;
                titleText.setText("");
                navLeftButton.setBackgroundResource(R.drawable.naviback_imageitem_image_white);
                leftRedButton.setBackgroundResource(R.drawable.naviback_imageitem_image_red);
                rightMoreRedButton.setVisibility(View.GONE);
                leftRedButton.setVisibility(View.VISIBLE);
            }
        } else {
            isSelfLive = false;
            titleText.setText("");
            navLeftButton.setBackgroundResource(R.drawable.naviback_imageitem_image_white);
            leftRedButton.setBackgroundResource(R.drawable.naviback_imageitem_image_red);
            rightMoreRedButton.setVisibility(View.GONE);
            leftRedButton.setVisibility(View.VISIBLE);
        }
        navLeftButton.setOnClickListener(clickListener);
        navRightButton.setOnClickListener(clickListener);
        attentionTab.setOnClickListener(floatingTabClickListener);
        fansTab.setOnClickListener(floatingTabClickListener);
        photoTab.setOnClickListener(floatingTabClickListener);
        archiveTab.setOnClickListener(floatingTabClickListener);

        chatLayout.setOnClickListener(clickListener);
        giftLayout.setOnClickListener(clickListener);
        attentionBottomLayout.setOnClickListener(clickListener);
        titleBar.setOnClickListener(clickListener);
        titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
        titleBar.getBackground().setAlpha(0);
        wallpaperView.setClickable(false);//把事件传递给底下的listView
        titleText.setSelected(true);

        setupListViews();

        blankView.setBackgroundColor(getResources().getColor(R.color.BlackColor));
        blankView.setLayoutParams(
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight()));

        immersiveReady = true;//沉浸完成
        applyStatusBar();
    }

    @Override
    public void onLazyLoad() {
        String totalMsg = NotificationNumber.getShareNotificationNum().getShowSlefMsgTotalNum();
        if (findView(R.id.tv_msg) != null) {
            if (isSelf) {
                if (totalMsg != null) {
                    findView(R.id.tv_msg).setVisibility(View.VISIBLE);
                } else {
                    findView(R.id.tv_msg).setVisibility(View.GONE);
                }
            } else {
                findView(R.id.tv_msg).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 212 && requestCode == 11) {
            if (data != null) {
                relation = data.getIntExtra("relation", 0);
                pageInfo.setRelation(relation);
                sendFollowResult();
            }
            headerFragment.setPhotoCount(pageInfo.getPhotoNum());
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        File file = null;
        switch (requestCode) {
            case 1:
                Uri newUri = Utils.resolveImageUri(data.getData());
                if (newUri == null) {
                    Utils.showToastRes(context, R.string.network_get_photo_fail);
                    return;
                }
                // The crop output is a square a quarter of the screen width, e.g. 270 x 270 on a
                // 1080px wide screen.
                int size = screenWidth / 4;
                Utils.startCropImage(activity, newUri, 1, 1, size, size);
                break;
            case 2:
                // The camera wrote to myPhoto/temp in openCamera; the photo is rotated and
                // compressed before cropping.
                file = PhotoFileUtils.rotateAndCompressPhoto(context, Utils.getSdcardPath() + "/myPhoto/temp", -1);
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(activity,
                            activity.getPackageName() + ".fileprovider", file);
                } else {
                    uri = Uri.fromFile(file);
                }
                Utils.startCropImage(activity, uri, 1, 1, screenWidth / 4, screenWidth / 4);
                break;
            case 11:
                try {
                    Uri uri1 = data.getData();
                    if (uri1 == null) {
                        Utils.showToastRes(context, R.string.network_get_photo_fail);
                        return;
                    }
                    String path = PhotoFileUtils.getPathFromUri(uri1, activity);
                    file = PhotoFileUtils.rotateAndCompressPhoto(context, path, -1);
                    // Uploads the picked photo as task 1005 with aid 0; the reply adds it to the
                    // photo list.
                    HashMap<Object, Object> params = new HashMap<Object, Object>();
                    int aid = 0;
                    params.put("aid", aid);
                    params.put("imagePath", file.getPath());
                    RequestTask task = new RequestTask(1005, params);
                    activity.addTask(task, context, uiHandler);
                    Utils.showUploadingDialog(activity);
                } catch (Exception e) {
                    // failures here are ignored
                }
                break;
            case 22:
                try {
                    file = PhotoFileUtils.rotateAndCompressPhoto(context, Utils.getSdcardPath() + "/temp", -1);
                    HashMap<Object, Object> paramsNow = new HashMap<Object, Object>();
                    int aidNow = 0;
                    paramsNow.put("aid", aidNow);
                    paramsNow.put("imagePath", file.getPath());
                    RequestTask taskNow = new RequestTask(1005, paramsNow);
                    activity.addTask(taskNow, context, uiHandler);
                    Utils.showUploadingDialog(activity);
                } catch (Exception e) {
                    // failures here are ignored
                }
                break;

            case 111:
                try {
                    file = PhotoFileUtils.rotateAndCompressPhoto(context, Utils.getSdcardPath() + "/myPhoto/croptemp", -1);
                    // An auth photo is sent as task 1005 with type 1; any other cropped image goes
                    // as task 1006, whose success reloads the profile and army data.
                    if (photoAction == 1) {
                        HashMap<Object, Object> paramsCurrent = new HashMap<Object, Object>();
                        paramsCurrent.put("aid", 0);
                        paramsCurrent.put("type", 1);
                        paramsCurrent.put("imagePath", file.getPath());
                        RequestTask taskCurrent = new RequestTask(1005,
                                paramsCurrent);
                        activity.addTask(taskCurrent, context, uiHandler);
                    } else {
                        HashMap<Object, Object> params1 = new HashMap<Object, Object>();
                        params1.put("imagePath", file.getPath());
                        RequestTask task1 = new RequestTask(1006, params1);
                        activity.addTask(task1, context, uiHandler);
                        Utils.showUploadingDialog(activity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 301:
                if (data != null) {
                    relation = data.getIntExtra("relation", 0);
                    pageInfo.setRelation(relation);
                    sendFollowResult();
                }
                break;
            case 512:
                // The edited nickname and avatar are saved to the stored login info, and the
                // returned page info replaces the current one before a full reload.
                titleText.setText(data.getStringExtra("nickname"));
                loginInfo.setAvatar(data.getStringExtra("avatarurl"));
                AppPreferences.saveLoginInfo(context, loginInfo);
                UserPageInfo newInfo = (UserPageInfo) data.getSerializableExtra("pageInfo");
                if (newInfo != null) {
                    this.pageInfo = newInfo;
                    headerFragment.setUserInfo(newInfo, tabIndex);
                }
                loadUserInfo(userId);
                loadArmyInfo(userId);
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            userId = args.getInt("id");
            tabIndex = args.getInt("tab");
            pushOrPull = args.getBoolean("pushOrPull", false);
            isTabMode = args.getBoolean("isTab", false);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey("pageInfo")) {
            pageInfo = (UserPageInfo) savedInstanceState.getSerializable("pageInfo");
        }
        activity = (BaseActivity) getActivity();
        context = activity.getApplicationContext();

        titleBarHeight = DensityUtils.dipToPxWithContext(activity, 48);
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

        loginInfo = AppPreferences.loadLoginInfo(context);

        // Opening a different user's card than the one being played sends the stop-play broadcast.
        if (AppPreferences.getPlayUid(context) != userId) {
            Intent playBroadCast = new Intent("com.alsania.stop_play");
            context.sendBroadcast(playBroadCast);
        }

        // MediaCache gets the live photo and video lists, which is why they are cleared in place
        // elsewhere.
        MediaCache.setPhotoList(photos);
        MediaCache.setVideoList(videos);
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.updata");
        filter.addAction("com.alsania.video_error");
        filter.addAction(AppConfig.notificationActionName);
        filter.addAction("com.alsania.receive_openfiremsg");
        // Status actions are registered only for the own card.
        if (userId == loginInfo.getUserId()) {
            filter.addAction("com.alsania.action_finish");
            filter.addAction("com.alsania.action_exception");
            filter.addAction("com.alsania.action_status");
            isSelf = true;
        }
        receiver = new CardReceiver();
        activity.registerReceiver(receiver, filter);
        avatarManager = PropProvider.getInstance();
        clickListener = new CardClickListener();
        achieveClickListener = new AchieveClickListener();
        mediaTabListener = new MediaTabClickListener();
    }


    /**
     * A tap on a photo or video control sets the media type and calls switchMediaTab, so even
     * tapping the type already shown reloads it from its first page.
     */
    private class MediaTabClickListener implements android.view.View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.iv_photo:
                case R.id.iv_photo_view_left:
                case R.id.iv_photo_view_right:
                    mediaType = 1;
                    break;
                case R.id.iv_video:
                case R.id.iv_video_view_left:
                case R.id.iv_video_view_right:
                    mediaType = 2;
                    break;
            }
            switchMediaTab();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        if (!isSelf) {
            uiHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (uiHandler == null) {
                        return;
                    }
                    loadUserInfo(userId);
                    loadArmyInfo(userId);
                }
            }, 200);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected View createContentView() {
        return View.inflate(context, R.layout.card_tab, null);
    }

    @Override
    public void onDestroy() {
        uiHandler = null;
        ShowSelfApp.cardActivities.remove(this);
        if (wallpaperView != null) {
            wallpaperView.finish();
            wallpaperView = null;
        }
        if (photos != null) {
            photos.clear();
        }
        if (videos != null) {
            videos.clear();
        }
        if (props != null) {
            props.clear();
            props = null;
        }
        if (receiver != null) {
            activity.unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (headerFragment != null) {
            headerFragment.stopClothAnimation();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isSelf) {
            loginInfo = AppPreferences.loadLoginInfo(context);
            userId = loginInfo.getUserId();
            hasMoreFans = true;
            hasMoreAttentions = true;
            fans.clear();
            attentions.clear();
            fansStartIndex = 0;
            attentionStartIndex = 0;
            loadUserInfo(userId);
            loadArmyInfo(userId);
        }
        loadPrettyInfo(userId);
        if (wallpaperView == null) {
            wallpaperView = (WallpaperView) findView(R.id.wv);
        }
        onLazyLoad();
        wallpaperView.isShowing = true;
        wallpaperView.handler.sendEmptyMessage(0);
        MediaCache.setPhotoList(photos);
        MediaCache.setVideoList(videos);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (pageInfo != null) {
            outState.putSerializable("pageInfo", pageInfo);
        }
    }

    /**
     * A refresh broadcast marks pending and reloads the profile, which then clears and reloads the
     * lists; notification and message broadcasts refresh the unread count.
     */
    private class CardReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alsania.updata".equals(action)) {
                refreshPending = true;
                startIndex = 0;
                loadUserInfo(userId);
                loadArmyInfo(userId);
            } else if ("com.alsania.video_error".equals(action)) {
                intent.getIntExtra("error", -1);
            } else if (AppConfig.notificationActionName.equals(intent.getAction()) || "com.alsania.receive_openfiremsg"
                    .equals(intent.getAction())) {
                updateMessageCount();
            }
        }
    }

    @Override
    public void onStop() {
        wallpaperView.isShowing = false;
        super.onStop();
    }

    private boolean immersiveReady;

    /**
     * Passes the fans ranking list and hidden-rank value to the header when the status is the
     * default code; the header must already exist.
     */
    protected void handleFansRank(Object result) {
        HashMap<String, Object> response = (HashMap<String, Object>) result;
        if (response == null) {
            return;
        }
        int statusCode = (Integer) response.get(ApiEndpoints.statusCodeKey);

        if (statusCode == ApiEndpoints.defaultCode) {
            ArrayList list = (ArrayList) response.get("fansRanks");
            String hiddenRank = (String) response.get("hiddenRank");
            if (headerFragment != null) {
                headerFragment.setFansConsum(list, hiddenRank);
            }
        }
    }


    @SuppressWarnings("unchecked")
    public void handleResponse(Object... params) {
        Utils.dismissProgressDialog(null);
        emptyView.setState(0);
        loadingVideoPageFlag = false;
        loadingAlbum = false;
        int customEvent = 0;
        customEvent = (Integer) params[0];
        HashMap<String, Object> response = (HashMap<String, Object>) params[1];

        if (response != null) {
            int statusCode = (Integer) response.get(ApiEndpoints.statusCodeKey);
            String msg = (String) response.get(ApiEndpoints.messageKey);

            List list;
            switch (customEvent) {
                case 10052:
                    // Code -770 is treated as success, like the default code. A follow moves
                    // relation 0 to 2 and 1 to 3, an unfollow 2 to 0 and 3 to 1, before the result
                    // is published and the button redrawn.
                    if (statusCode == ApiEndpoints.defaultCode || statusCode == -770) {
                        if (followAction == 1) {
                            followAction = 2;
                            if (relation == 1) {
                                relation = 3;
                            } else if (relation == 0) {
                                relation = 2;
                            }
                            pageInfo.setRelation(relation);
                            sendFollowResult();
                            Utils.showToastRes(context, R.string.affinity_focus_on);
                        } else if (followAction == 2) {
                            followAction = 1;
                            if (relation == 2) {
                                relation = 0;
                            } else if (relation == 3) {
                                relation = 1;
                            }
                            pageInfo.setRelation(relation);
                            sendFollowResult();
                            Utils.showToastRes(context, R.string.affinity_unfocus_on);
                        }
                    } else {
                        Utils.showToast(context, msg);
                    }
                    break;
                case 1011:
                    // Only album replies of type 0 clear albumRequesting. An empty page shows the
                    // empty text, a short page ends paging and a full page keeps it open, e.g.
                    // with page size 20 a reply of 7 ends paging and moves the offset by 7.
                    int photoType = (Integer) response.get("type");
                    if (photoType == 0) {
                        albumRequesting = false;
                    }
                    if (statusCode == ApiEndpoints.defaultCode) {
                        list = (List) response.get("album");
                        if (list != null) {
                            photos.addAll(list);
                            if (list.size() == 0) {
                                hasMorePhotos = false;
                                if (!isSelf) {
                                    emptyView.showEmpty(R.drawable.fish_nothing, "Ta还木有自己的影像分享~", 20);
                                } else {
                                    emptyView.showEmpty(R.drawable.fish_nothing, "还木有自己的影像分享~", 20);
                                }
                            } else if (list.size() < pageSize) {
                                hasMorePhotos = false;
                                emptyView.setState(2);
                            } else {
                                emptyView.setState(0);
                                hasMorePhotos = true;
                            }
                            startIndex += list.size();
                        }
                    } else {
                        Utils.showToast(context, msg);
                    }
                    refreshMediaAdapter();
                    break;
                case 10015:
                    // A missing type is read as 0 and the reply is ignored. For both lists an
                    // empty total shows the empty text, a short page ends paging, and a failed
                    // request keeps hasMore true so the next scroll tries again.
                    Object typeValue = response.get("type");
                    int type;
                    if (typeValue != null) {
                        type = (Integer) typeValue;
                    } else {
                        type = 0;
                    }
                    if (type == 1) {
                        fansRequesting = false;
                        String emptyText;
                        if (isSelf) {
                            emptyText = "您还木有粉丝哟，快去开直播涨粉吧~";
                        } else {
                            emptyText = "TA还木有粉丝哟，快去开直播涨粉吧~";
                        }
                        if (statusCode == 0) {
                            list = (List) response.get("friends");
                            if (list != null) {
                                fans.addAll(list);
                                if (fans.size() == 0) {
                                    hasMoreFans = false;
                                    emptyView.showEmpty(R.drawable.fish_nothing, emptyText, 50);
                                } else if (list.size() < pageSize) {
                                    hasMoreFans = false;
                                    emptyView.setState(2);
                                } else {
                                    hasMoreFans = true;
                                    emptyView.setState(3);
                                }
                                fansStartIndex += list.size();
                            } else {
                                hasMoreFans = false;
                                emptyView.showEmpty(R.drawable.fish_nothing, emptyText, 50);
                            }
                            fansAdapter.setFriends(fans);
                        } else {
                            hasMoreFans = true;
                            emptyView.showEmpty(R.drawable.fish_nothing, emptyText, 50);
                        }
                    } else if (type == 2) {
                        attentionRequesting = false;
                        String emptyText;
                        if (isSelf) {
                            emptyText = "您还木有关注的人哟，快去看直播找到喜欢的TA~";
                        } else {
                            emptyText = "TA还木有关注的人哟，快去看直播找到喜欢的TA~";
                        }
                        if (statusCode == 0) {
                            list = (List) response.get("friends");
                            if (list != null) {
                                attentions.addAll(list);
                                if (attentions.size() == 0) {
                                    emptyView.showEmpty(R.drawable.fish_nothing, emptyText, 50);
                                } else if (list.size() < pageSize) {
                                    hasMoreAttentions = false;
                                    emptyView.setState(2);
                                } else {
                                    hasMoreAttentions = true;
                                    emptyView.setState(3);
                                }

                                attentionStartIndex += list.size();
                            } else {
                                hasMoreAttentions = false;
                                emptyView.showEmpty(R.drawable.fish_nothing, emptyText, 50);
                            }
                            attentionAdapter.setFriends(attentions);
                        } else {
                            hasMoreAttentions = true;
                            emptyView.showEmpty(R.drawable.fish_nothing, emptyText, 50);

                        }
                    }
                    break;
                case 1005:
                    // On success an auth upload shows the alert; a normal upload puts the new
                    // photo first in the list and updates the header count.
                    if (statusCode == ApiEndpoints.defaultCode) {
                        if (photoAction == 1) {
                            showAuthPhotoAlert();
                        } else {
                            PhotoInfo photoInfo = (PhotoInfo) response.get("photo");

                            if (photoInfo != null) {
                                photos.add(0, photoInfo);
                                photoAdapter.setPhotos(photos);
                                if (isSelf) {
                                    photoAdapter.setPhotoType(1);
                                } else {
                                    photoAdapter.setPhotoType(2);
                                }
                                photoAdapter.notifyDataSetChanged();
                                headerFragment.setPhotoCount(photos.size());
                            }
                        }
                    } else {
                        Utils.showToast(context, msg);
                    }
                    photoAction = 0;
                    break;
                case 1006:
                    if (statusCode == ApiEndpoints.defaultCode) {
                        loadUserInfo(userId);
                        loadArmyInfo(userId);
                    } else {
                        Utils.showToast(context, msg);
                    }
                    break;
                case 200050:
                    loadingVideos = false;
                    if (statusCode == ApiEndpoints.defaultCode) {
                        list = (List) response.get("entities");
                        if (list != null) {
                            videos.addAll(list);
                            // Video paging uses the shared hasMorePhotos flag; when no videos are
                            // held at all, the empty text replaces the footer state.
                            if (list.size() < pageSize) {
                                hasMorePhotos = false;
                                emptyView.setState(2);
                            } else {
                                emptyView.setState(0);
                                hasMorePhotos = true;
                            }
                            if (videos.size() == 0) {
                                if (isSelf) {
                                    emptyView.showEmpty(R.drawable.fish_nothing, "没有发现回放视频，快去直播吧~", 20);
                                } else {
                                    emptyView.showEmpty(R.drawable.fish_nothing, "没有发现回放视频~", 20);
                                }
                            }
                            startIndex += list.size();
                        }
                    } else if (videos.size() == 0) {
                        if (isSelf) {
                            emptyView.showEmpty(R.drawable.fish_nothing, "没有发现回放视频，快去直播吧~", 20);
                        } else {
                            emptyView.showEmpty(R.drawable.fish_nothing, "没有发现回放视频~", 20);
                        }
                    } else {
                        emptyView.setState(2);
                    }
                    notifyVideoAdapter();
                    break;
                case 200031:
                    prettyRequesting = false;
                    // Pretty info refreshes the achievements adapter and, once the header exists,
                    // pushes clothes to it and marks clothesSet.
                    if (statusCode == 0) {
                        String guardAvatar = (String) response.get("guardAvatar");
                        String vip = (String) response.get("vip");
                        clothes = (String) response.get("clothes");
                        boolean hasPrettyNo = false;
                        if (response.get("hasPrettyNo") != null) {
                            hasPrettyNo = (Boolean) response.get("hasPrettyNo");
                        }
                        infoAdapter.refresh(guardAvatar, vip, clothes, hasPrettyNo);
                        if (headerFragment != null) {
                            clothesSet = true;
                            headerFragment.updateCloth(clothes);
                        }
                    }
                    break;
                case 1008:
                    // The IAP reply clears loadingInfo and stores the diamond count in pageInfo.
                    loadingInfo = false;
                    if (statusCode == ApiEndpoints.defaultCode) {

                        int myJewel = (Integer) response.get("diamond");
                        pageInfo.setMyJewel(myJewel);
                    }
                    break;
                case 20004:
                    Utils.showToast(context, msg);
                    break;
                case 200029:
                    loadingArmy = false;
                    // Army data is stored for the next achievements update; the join and role
                    // values are read but not kept.
                    if (statusCode == 0) {
                        ((Integer) response.get("isJoin")).intValue();
                        armyGroupId = (Integer) response.get("armyGroupId");
                        ((Integer) response.get("role")).intValue();
                        armyLevel = (Integer) response.get("armyLevel");
                        levelNumShow = (Integer) response.get("levelNumShow");
                        armyName = (String) response.get("armyName");
                        appLevelBgImage = (String) response.get("appLevelBgImage");
                    }
                    break;
                default:
                    break;

            }
        }
        Utils.onTaskFinished(activity);
    }
}
