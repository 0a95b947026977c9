/*
 * Shows a swipeable pager of photos taken from MediaCache, or a single photo built from intent
 * extras, with a bottom bar whose buttons depend on photoType and an optional voice-note player
 * for the photo at the static currentIndex. onCreate reads the extras and registers a receiver for
 * pause, stop and reset playback broadcasts. It then runs init (views and pager), setupLayouts
 * (buttons and player views) and updateCounts, and calls updatePlayerView after one second.
 * Praise, delete and post-download reports all go out as request 10021 through addTask; refresh
 * handles every reply and tells them apart by currentActionType, while isBusy blocks overlapping
 * requests. Playback state lives in isPlaying, isPrepared, playingIndex and isPaused, driven by
 * AudioPlayer callbacks and a handler tick that polls the position every 500 ms.
 */
package com.alsania.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.renmezo.ImageLoader;
import com.elbedex.ui.R;
import com.alsania.domain.LoginResultInfo;
import com.alsania.domain.PhotoInfo;
import com.alsania.domain.ShareData;
import com.alsania.net.ApiEndpoints;
import com.alsania.provider.PropProvider;
import com.alsania.service.RequestTask;
import com.alsania.service.ServiceHelper;
import com.alsania.ui.activity.LeaveMessageActivity;
import com.alsania.ui.w.callback.ShareHandler;
import com.alsania.ui.share.handler.ShareResultHandler;
import com.alsania.utils.Utils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.StatusBarUtils;
import com.alsania.utils.UserActionListener;
import com.alsania.utils.DebugLog;
import com.alsania.utils.LoginPrefs;
import com.alsania.utils.audio.AudioPlayer;
import com.alsania.view.ImmersiveStatusBar;

import app.chat.ChatManager;
import app.common.adapter.PhotoPagerAdapter;
import app.watermark.SaveCallback;
import app.watermark.WatermarkSaver;
import f.y.permission.PermissionCallback;
import f.y.permission.PermissionRequester;
import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片详情页，照片列表从 MediaCache 获取
 */
public class PhotoScrollActivity extends BaseActivity implements AudioPlayer.PlayerCallback {
    // 当前显示的图片下标，通过传递的index获取
    public static int currentIndex = 0;

    // 照片类型，决定底部按钮的显示
    private int photoType = 0;

    /**
     * Filled in init by copying MediaCache's list with addAll, so clearing it in onDestroy leaves
     * the cache's own list untouched. It is also passed to PhotoPagerAdapter. It is set to null in
     * onDestroy, so nothing may index it after that.
     */
    public List<PhotoInfo> photoList = new ArrayList<>();

    // 返回给上一页的关系值
    private int relation;
    // 动作请求类型
    private String currentActionType = "";
    /**
     * Each of these strings is sent as the request "type" and is also kept in currentActionType,
     * which refresh compares against to decide how to handle a 10021 reply.
     */
    private String praiseType = "praisephoto";
    private String deleteType = "deleteimage";
    private String downloadType = "download";
    /**
     * downloadPhoto picks this value for photoType 4 or 5 and downloadType for every other type.
     * refresh has no branch that does work for either download value, so a successful report only
     * clears busy state and the delete guard.
     */
    private String downloadActType = "download_act";
    // 防止重复删除
    private static int deleteGuard = 1;

    // 他人相册中的显示昵称
    private String fromNickname;
    // 他人相册中的显示头像
    private String fromAvatar;
    // 他人相册中的uid
    private int fromUid;
    // 他人相册中的性别
    private int fromGender;
    // 是否有请求进行中
    private boolean isBusy = false;

    /**
     * Read only in refresh for reply 10052: a value of 1 sets relation to 2, and anything else
     * sets it to 0.
     */
    private int shareStatus;

    // 最少照片张数
    private int minPhotoCount;

    /**
     * 当前照片的信息
     */
    PhotoInfo currentPhoto;

    // 当前显示的图片控件，用于下载
    public ImageView photoImage;

    /**
     * UI相关
     */
    private Button navLeftButton;
    // 顶部title
    private TextView titleView;
    // fl_photoscroll_praise
    private RelativeLayout praiseLayout;
    // iv_photoscroll_praise
    private ImageView praiseIcon;
    // fl_photoscroll_comment
    private RelativeLayout commentLayout;
    // fl_photoscroll_share
    private RelativeLayout shareLayout;
    // fl_photoscroll_gift
    private RelativeLayout giftLayout;
    //贡献值礼物
    private RelativeLayout giftWeightLayout;
    //fl_photoscroll_chat
    private RelativeLayout chatLayout;
    // 删除
    private RelativeLayout deleteLayout;
    // 更多
    private RelativeLayout moreLayout;
    // 下载
    private RelativeLayout downloadLayout;
    // fl_photoscroll_chat1
    private RelativeLayout chatAltLayout;
    // 点赞数量 tv_photoscroll_praise_number
    private TextView praiseCountView;
    //评论数量tv_photoscroll_comment_number
    private TextView commentCountView;

    /**
     * The offscreen page limit of 1 keeps one neighbouring page on each side alive.
     */
    private ViewPager viewPager;
    private PhotoPagerAdapter pagerAdapter;

    /**
     * Tinted with the navigation bar colour as the last step of onCreate.
     */
    private ImmersiveStatusBar statusBar;

    // 播放相关
    // 播放容器
    private View playerLayout;
    // 播放按钮
    private View playButton;
    // 播放时间
    private TextView durationView;
    // 播放图标
    private ImageView playIcon;
    // 播放进度条
    private SeekBar seekBar;
    // 播放备注
    private TextView noteView;
    // 播放loading
    private ProgressBar loadingBar;

    /**
     * Obtained through AudioPlayer.getInstance(), so its state can outlive this screen. stopPlayer
     * in finish and in onDestroy stops it.
     */
    private AudioPlayer audioPlayer;
    /**
     * Set by onPrepared2 once a load is ready. Cleared when a new load starts, when playback stops
     * and by resetPlayback.
     */
    private boolean isPrepared;
    /**
     * Mirrors onPause and onResume. While it is true, onPrepared2 prepares without starting, and
     * resetPlayback acts only in this state.
     */
    private boolean isPaused;
    /**
     * True once a prepared track belongs to the page being shown. While it is set, tapping play
     * resumes with start() instead of loading the URL again.
     */
    private boolean isPlaying;
    /**
     * Index of the page whose audio was loaded, or -1 for none. Each use compares it with
     * currentIndex, so the seek bar and the play icon only reflect the page that owns the audio.
     */
    private int playingIndex = -1;
    /**
     * Registered in onCreate and unregistered in onDestroy.
     */
    private PlaybackReceiver playbackReceiver;


    /**
     * 通用
     */
    private LoginResultInfo loginInfo;
    /**
     * Supplies the user status and permission checks, and the upgrade messages, used by
     * downloadPhoto.
     */
    private PropProvider userProvider;
    /**
     * Supplies the VIP level for the upgrade dialogs. It is fetched again in onResume.
     */
    private LoginPrefs settingsManager;

    /**
     * Message 100 is a self-rescheduling tick. It is stopped only by removeMessages(100) in
     * stopPlayback, stopPlayer, onCompletion2 and resetPlayback, before a fresh load, or by
     * onDestroy dropping all messages. The same handler also runs the delayed updatePlayerView
     * call posted in onCreate.
     */
    private Handler playHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:
                    // This local copy of the static index shadows the field of the same name
                    // inside the handler.
                    int currentIndex = PhotoScrollActivity.currentIndex;
                    if (playingIndex == currentIndex)
                        seekBar.setProgress(audioPlayer.getPosition());
                    // The next tick is posted whether or not the pages match, so the loop keeps
                    // running while the user swipes away and updates the bar again on return.
                    Message msg2 = obtainMessage();
                    msg2.what = 100;
                    msg2.arg1 = audioPlayer.getPosition();
                    sendMessageDelayed(msg2, 500);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * One listener serves every button; it dispatches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_nav_left:
                    // Returns result code 212 with relation. onKeyDown sets the same result for
                    // the back key, so both ways out deliver it.
                    Intent intent = new Intent();
                    intent.putExtra("relation", relation);
                    setResult(212, intent);
                    finish();
                    break;
                case R.id.fl_photoscroll_comment:
                    openComments();
                    break;
                case R.id.fl_photoscroll_chat:
                    openChat();
                    break;
                case R.id.fl_photoscroll_chat1:
                    openChat();
                    break;
                case R.id.fl_photoscroll_gift:
                    //送贡献值礼物
                    openGift();
                    break;
                case R.id.fl_photoscroll_delete:
                    deleteGuardDialog();
                    break;
                case R.id.fl_photoscroll_praise:
                    praisePhoto();
                    break;
                case R.id.fl_photoscroll_share:
                    share();
                    break;
                case R.id.fl_down:
                    requestPermissions();
                    break;
                case R.id.layout_card:
                    Intent intent2 = new Intent(getApplicationContext(), CardActivity.class);
                    // A zero fromUid means no album owner was passed, so the card opens for the
                    // current photo's owner instead.
                    if (fromUid == 0)
                        intent2.putExtra("id", currentPhoto.getUid());
                    else
                        intent2.putExtra("id", fromUid);
                    startActivity(intent2);
                    break;
                case R.id.player:
                    // A selected icon means audio is running. stopPlayback pauses it but keeps the
                    // position and isPlaying, so the next tap takes the resume branch.
                    if (playIcon.isSelected()) {
                        stopPlayback();
                    } else {
                        // The audio for this page is already loaded, so playback resumes and the
                        // progress tick restarts.
                        if (isPlaying) {
                            audioPlayer.start();
                            Message msg = playHandler.obtainMessage();
                            msg.what = 100;
                            msg.arg1 = audioPlayer.getPosition();
                            playHandler.sendMessage(msg);
                        } else {
                            // A fresh load begins by broadcasting a reset. This activity receives
                            // it too, but resetPlayback does nothing unless isPaused is set. The
                            // button stays disabled and the spinner shown until onPrepared2 or
                            // onError2.
                            sendBroadcast(new Intent("com.alsania.reset_play_state"));
                            playingIndex = currentIndex;
                            playButton.setEnabled(false);
                            playIcon.setVisibility(View.GONE);
                            loadingBar.setVisibility(View.VISIBLE);
                            playHandler.removeMessages(100);
                            isPrepared = false;
                            isPlaying = false;
                            // The callback is set first, so a load failure in play reaches onError2 here.
                            audioPlayer.setCallback(PhotoScrollActivity.this);
                            audioPlayer.play(currentPhoto.getAudio_url(), PhotoScrollActivity.this);
                            // The playing URL and the owner uid are stored in preferences.
                            // onDestroy overwrites them with an empty string and 0.
                            AppPreferences.savePlayUrl(currentPhoto.getAudio_url(), getApplicationContext());
                            AppPreferences.savePlayUid(currentPhoto.getUid(), getApplicationContext());
                            currentPhoto.getPid();
                        }
                        // For a fresh load the icon is hidden behind the spinner until
                        // onPrepared2, which sets the selection again once playback starts.
                        playIcon.setSelected(!playIcon.isSelected());
                    }
                    break;
            }
        }
    };


    /**
     * On confirm, the static deleteGuard drops to 0 before deletePhoto runs, so a repeated
     * confirmation does nothing until refresh or deletePhoto's early exits set it back to 1.
     * Because the guard is static, its value carries over to the next instance of this activity.
     */
    public void deleteGuardDialog() {
        Utils.showCustomDialog(this, getString(R.string.prompt),
                getString(R.string.delete_pic_prompt),
                getString(com.dravanex.R.string.negative),
                getResources().getColor(com.dravanex.R.color.custom_dialog_negative),
                getString(com.dravanex.R.string.positive),
                getResources().getColor(com.dravanex.R.color.custom_dialog_positive),
                new UserActionListener() {
                    @Override
                    public void userAction(boolean isPositive) {
                        if (isPositive) {
                            if (deleteGuard == 1) {
                                deleteGuard = 0;
                                deletePhoto();
                            }
                        }
                    }
                }, true);
    }


    private void updateTitle() {
        // Shows a 1-based position. For example, index 0 in a list of 5 reads "1/5".
        titleView.setText((currentIndex + 1) + "/" + photoList.size());
    }


    private void openChat() {
        // Uses the photo's own uid and avatar, and falls back to fromUid when the uid is 0 or to
        // fromAvatar when the avatar is empty. For photoType 3, the gender and nickname are first
        // taken from the photo.
        if (currentIndex < photoList.size()) {
            EventTracker tracker = EventTracker.getInstance();
            EventBuilder builder = EventBuilder.newBuilder();
            builder.setPage("Me");
            builder.setModule("UserAvatar");
            builder.setElement("PrivateChat");
            builder.setAction(EventAction.Click);
            tracker.report(builder.build());
            PhotoInfo photoInfo = photoList.get(currentIndex);
            if (photoType == 3) {
                fromGender = photoInfo.getGender();
                fromNickname = photoInfo.getNickName();
            }
            ChatManager.startChat(this, photoInfo.getUid() == 0 ? fromUid : photoInfo.getUid(), TextUtils.isEmpty(photoInfo.getAvatar()) ? fromAvatar : photoInfo.getAvatar(), fromNickname, fromGender);
        }
    }

    /**
     * 查看评论
     */
    private void openComments() {
        // The analytics event is reported even when the index is out of range and no screen opens.
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.newBuilder();
        builder.setPage("Me");
        builder.setModule("UserAvatar");
        builder.setElement("");
        builder.setAction(EventAction.Click);
        tracker.report(builder.build());
        if (currentIndex < photoList.size()) {
            currentPhoto = photoList.get(currentIndex);
            Intent intent = new Intent(this, LeaveMessageActivity.class);
            // The photo id is passed as both "aid" and "pid".
            intent.putExtra("aid", currentPhoto.getPid());
            intent.putExtra("pid", currentPhoto.getPid());
            intent.putExtra("fuid", currentPhoto.getUid());
            if (fromNickname != null) {
                intent.putExtra("fnickname", fromNickname);
            } else {
                intent.putExtra("fnickname", currentPhoto.getNickName());
            }
            intent.putExtra("imageurl", currentPhoto.getBigUrl());
            // Request code 101 lets onActivityResult pick up the new comment count when the
            // comment screen returns 202.
            startActivityForResult(intent, 101);
        }
    }

    /**
     * 删除照片
     */
    private void deletePhoto() {
        // For type 4, the minimum count blocks deletion. For example, with min_photo 3 and 3
        // photos left, only the toast shows and the guard is restored.
        if (isBusy) return;
        if (photoType == 4 && photoList.size() == minPhotoCount) {
            Utils.showToast(this, getString(R.string.album_at_lease1) + minPhotoCount + getString(R.string.max_upload_photo));
            deleteGuard = 1;
            return;
        }
        // isBusy is set before the empty and range checks. Those paths finish the screen instead
        // of sending a request.
        isBusy = true;
        int photoCount = photoList.size();
        if (photoCount == 0) {
            finish();
            deleteGuard = 1;
            return;
        }
        int tempIndex = currentIndex;
        if (tempIndex > photoCount - 1) {
            finish();
            deleteGuard = 1;
            return;
        }
        PhotoInfo photoInfo = photoList.get(tempIndex);

        HashMap<Object, Object> map = new HashMap<Object, Object>();
        map.put("pid", photoInfo.getPid());
        if (photoType == 4)
            map.put("type", currentActionType = "delete_act_image");
        else
            map.put("type", currentActionType = deleteType);
        // After a success reply, refresh removes the photo and relaunches this screen at the right
        // index.
        RequestTask request = new RequestTask(10021, map);
        addTask(request, this);
        Utils.showLoading(this);
    }

    /**
     * 下载照片
     */
    private void downloadPhoto() {
        // isBusy is set when the save starts and cleared by refresh, which follows the success
        // report sent from downloadCallback, or by a failed save.
        if (photoType == 4 || photoType == 5) {
            // The action type is chosen before the index check, so it changes even when no
            // download happens.
            currentActionType = downloadActType;
        } else {
            currentActionType = downloadType;
        }
        if (currentIndex < photoList.size()) {
            currentPhoto = photoList.get(currentIndex);
            //等级判断
            if ((photoType == 4) || (photoType == 1) || userProvider.getUserStatus(loginInfo.getUserId()) == 2) {
                if (userProvider.checkPermission("6", loginInfo.getUserId(), fromUid)) {
                    if (photoImage != null) {
                        Drawable mDrawable = photoImage.getDrawable();
                        Bitmap render;
                        // Only a BitmapDrawable yields the shown bitmap. Any other drawable
                        // passes null alongside the URL.
                        if (mDrawable instanceof BitmapDrawable) {
                            render = ((BitmapDrawable) mDrawable).getBitmap();
                        } else {
                            render = null;
                        }
                        isBusy = true;
                        // The save receives the big URL, the shown bitmap or null, and
                        // downloadCallback, which reports the outcome.
                        WatermarkSaver.getInstance().saveWithWatermark(getApplicationContext(), currentPhoto.getBigUrl(), render, downloadCallback);
                    } else {
                        // With no image view to read from, the save fails at once, which clears
                        // isBusy and shows the failure toast.
                        downloadCallback.onFailure();
                    }
                } else {
                    // A failed permission check shows upgrade message 113, which is built from
                    // fromGender, the user's gender and the VIP level.
                    Utils.showUpgradeDialog(this, userProvider.getMessage(113, fromGender, loginInfo.getGender(), ((settingsManager.getVip()) + "")), getString(R.string.happy_upgrad), getString(R.string.turn_down));
                }
            } else if (userProvider.getUserStatus(loginInfo.getUserId()) == 1)
                Utils.showUpgradeDialog(this, userProvider.getMessage(108, 0, loginInfo.getGender(), ((settingsManager.getVip()) + "")), getString(R.string.happy_upgrad), getString(R.string.turn_down));

        }
    }

    /**
     * onStart shows the spinner. onFailure clears isBusy, and onSuccess reports the download to
     * the server, whose reply reaches refresh.
     */
    private SaveCallback downloadCallback = new SaveCallback() {
        @Override
        public void onFailure() {
            isBusy = false;
            Utils.dismissLoading(PhotoScrollActivity.this);
            Toast.makeText(getApplicationContext(), getString(R.string.download_fail), Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart() {
            Utils.showLoading(PhotoScrollActivity.this);
        }

        @Override
        public void onSuccess() {
            Utils.dismissLoading(PhotoScrollActivity.this);
            Toast.makeText(getApplicationContext(), getString(R.string.download_succ), Toast.LENGTH_SHORT).show();
            HashMap<Object, Object> map = new HashMap<Object, Object>();
            // Reads currentPhoto as it stands when the save finishes, not when it started.
            map.put("pid", currentPhoto.getPid());
            map.put("type", currentActionType);
            RequestTask request = new RequestTask(10021, map);
            addTask(request, PhotoScrollActivity.this);
        }
    };

    /**
     * 分享照片的content
     */
    private ShareData buildShareData() {
        // Returns null when the share config is empty, the index is out of range, the array is
        // empty or the JSON fails to parse. shareTo passes that null on.
        Random random = new Random();
        ShareData share = null;
        String shareConfig = AppPreferences.getPicShare();
        if (!TextUtils.isEmpty(shareConfig) && currentIndex < photoList.size()) {
            try {
                JSONArray array = new JSONArray(shareConfig);
                if (array.length() == 0) {
                    return null;
                }
                share = new ShareData();
                JSONObject object;
                // Picks one template at random. For example, with 3 entries nextInt(3) yields 0, 1
                // or 2.
                object = array.optJSONObject(random.nextInt(array.length()));
                // The "{nickname}" placeholder becomes fromNickname, or an empty string when none
                // was passed.
                String nickname = fromNickname != null ? fromNickname : "";
                share.content = object.optString("content").replace("{nickname}", nickname);
                share.title = object.optString("title").replace("{nickname}", nickname);
                // The current user's showid is appended as a "source" query parameter.
                share.url = object.optString("url") + "?source=" + loginInfo.getShowid();
                share.image = photoList.get(currentIndex).getBigUrl();
                return share;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return share;
    }

    /**
     * 点击送贡献值礼物逻辑
     */
    private void openGift() {
        // Opens chat with skip type 2, addressed to fromUid, or to the current photo's owner when
        // fromUid is 0. currentPhoto is set in onCreate whenever the list is non-empty.
        ChatManager.startChatWithSkipType(this, fromUid == 0 ? currentPhoto.getUid() : fromUid, fromAvatar, fromNickname, fromGender, 2);
    }

    /**
     * 根据类型 布局隐藏与显示
     */
    private void setupLayouts() {
        DebugLog.logError("打印currentPhotoType", "" + photoType);
        // Types without a case, including 3, the default when no "phototype" extra is given, use
        // the default branch. Case 4 leaves downloadLayout as the layout file sets it.
        switch (photoType) {
            case 1:
                praiseLayout.setVisibility(View.VISIBLE);
                // Type 1 shows the praise button but makes it unclickable with the disabled icon.
                // updatePraiseState also skips re-enabling it for this type.
                praiseLayout.setClickable(false);
                praiseIcon.setBackgroundResource(R.drawable.praise_photo_disable_button_image);
                commentLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                giftLayout.setVisibility(View.GONE);
                giftWeightLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                chatAltLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                praiseLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.VISIBLE);
                giftLayout.setVisibility(View.VISIBLE);
                giftWeightLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
                chatAltLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                updatePraiseState();
                break;
            case 4:
                praiseLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                giftLayout.setVisibility(View.GONE);
                giftWeightLayout.setVisibility(View.GONE);
                deleteLayout.setVisibility(View.VISIBLE);
                chatLayout.setVisibility(View.GONE);
                chatAltLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                break;
            case 5:
                praiseLayout.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                shareLayout.setVisibility(View.VISIBLE);
                giftLayout.setVisibility(View.VISIBLE);
                giftWeightLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.VISIBLE);
                chatAltLayout.setVisibility(View.VISIBLE);
                moreLayout.setVisibility(View.GONE);
                // The card link is wired only here, for type 5 and the default branch; init does
                // not attach clickListener to it.
                findViewById(R.id.layout_card).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_card).setOnClickListener(clickListener);
                break;
            default:
                praiseLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
                shareLayout.setVisibility(View.GONE);
                giftLayout.setVisibility(View.VISIBLE);
                giftWeightLayout.setVisibility(View.VISIBLE);
                deleteLayout.setVisibility(View.GONE);
                chatLayout.setVisibility(View.VISIBLE);
                chatAltLayout.setVisibility(View.GONE);
                moreLayout.setVisibility(View.GONE);
                downloadLayout.setVisibility(View.GONE);
                findViewById(R.id.layout_card).setVisibility(View.VISIBLE);
                findViewById(R.id.layout_card).setOnClickListener(clickListener);
                updatePraiseState();
                break;
        }
        // The player views are looked up here, not in init, so updatePlayerView and the play click
        // both depend on setupLayouts having run.
        playerLayout = findViewById(R.id.layout_player);
        playButton = findViewById(R.id.player);
        durationView = (TextView) findViewById(R.id.tv_time);
        playIcon = (ImageView) findViewById(R.id.iv_player);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        // 进度条只用于显示，屏蔽拖动
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        noteView = (TextView) findViewById(R.id.tv_desc);
        loadingBar = (ProgressBar) findViewById(R.id.pb);
        playButton.setOnClickListener(clickListener);
        playerLayout.setOnClickListener(clickListener);
    }

    /**
     * Pauses without clearing isPlaying or playingIndex, so the position is kept for a later
     * resume.
     */
    private void stopPlayback() {
        audioPlayer.pause();
        playHandler.removeMessages(100);
        playIcon.setSelected(false);
    }


    /**
     * 点赞
     */
    private void praisePhoto() {
        // The isBusy check drops repeated taps while a request is in flight; refresh clears the
        // flag.
        if (isBusy) return;
        isBusy = true;
        EventTracker tracker = EventTracker.getInstance();
        EventBuilder builder = EventBuilder.newBuilder();
        builder.setPage("Me");
        builder.setModule("UserAvatar");
        builder.setElement("");
        builder.setAction(EventAction.Click);
        tracker.report(builder.build());
        currentActionType = praiseType;
        if (currentIndex < photoList.size()) {
            currentPhoto = photoList.get(currentIndex);
            HashMap<Object, Object> map = new HashMap<>();
            map.put("pid", currentPhoto.getPid());
            map.put("type", currentActionType);
            // On success, refresh marks the photo as praised and adds one to its praise count.
            RequestTask request = new RequestTask(10021, map);
            addTask(request, this);
            Utils.showLoading(this);
        }
    }

    /**
     * Acts only while the screen is paused. It forgets the loaded track without touching
     * audioPlayer, so on return the next tap starts a fresh load.
     */
    private void resetPlayback() {
        if (isPaused) {
            playHandler.removeMessages(100);
            isPlaying = false;
            isPrepared = false;
            seekBar.setProgress(0);
            playIcon.setSelected(false);
            playingIndex = -1;
        }
    }

    private void updatePraiseState() {
        if (photoList.size() == 0) {
            return;
        }
        if (currentIndex < photoList.size()) {
            currentPhoto = photoList.get(currentIndex);
            // A nonzero actionid means the photo is already praised. refresh sets it to 1 after a
            // successful praise.
            if (currentPhoto != null && currentPhoto.getActionid() != 0) {
                praiseLayout.setEnabled(false);
                praiseIcon.setBackgroundResource(R.drawable.praise_photo_disable_button_image);
            } else if (photoType != 1) {
                praiseLayout.setEnabled(true);
                praiseIcon.setBackgroundResource(R.drawable.praise_photo_button_image);
            }
        }
    }

    /**
     * 分享照片
     */
    private void share() {
        showShareDialog();
    }

    /**
     * 显示分享平台列表
     */
    private void showShareDialog() {

        // The dialog is a full-width bottom sheet that closes on an outside touch.
        final Dialog dialog = new Dialog(this, com.dravanex.R.style.dialog);
        View view = View.inflate(this, R.layout.share_layout, null);
        ShareClickListener listener = new ShareClickListener(dialog);
        view.findViewById(R.id.share_wxf).setOnClickListener(listener);
        view.findViewById(R.id.share_wx).setOnClickListener(listener);
        view.findViewById(R.id.share_weibo).setOnClickListener(listener);
        view.findViewById(R.id.share_qzone).setOnClickListener(listener);
        view.findViewById(R.id.bt_cancle).setOnClickListener(listener);
        view.findViewById(R.id.share_qq).setOnClickListener(listener);
        dialog.setContentView(view);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setWindowAnimations(com.dravanex.R.style.animationStyle);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Every tap cancels the dialog first. Each platform button then passes its own numeric type to
     * shareTo, and the cancel button only closes the dialog.
     */
    private class ShareClickListener implements View.OnClickListener {
        private Dialog dialog;

        public ShareClickListener(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void onClick(View v) {
            dialog.cancel();
            switch (v.getId()) {
                case R.id.share_wxf:
                    shareTo(22);
                    break;
                case R.id.share_wx:
                    shareTo(2);
                    break;
                case R.id.share_weibo:
                    shareTo(3);
                    break;
                case R.id.share_qzone:
                    shareTo(11);
                    break;
                case R.id.bt_cancle:
                    dialog.dismiss();
                    break;
                case R.id.share_qq:
                    shareTo(1);
                    break;
            }
        }
    }

    private void shareTo(int type) {
        // The result of a share arrives later through onActivityResult and onNewIntent, which both
        // forward to ShareResultHandler.
        ShareResultHandler.share(type, 100003, this, buildShareData(), new ShareHandler(this));
    }

    /**
     * 结束播放
     */
    private void stopPlayer() {
        // A full stop that also forgets the loaded page. The null checks matter because init can
        // call finish, and so this method, before setupLayouts has looked up the seek bar and the
        // icon.
        playHandler.removeMessages(100);
        isPlaying = false;
        audioPlayer.stop();
        isPrepared = false;
        if (seekBar != null)
            seekBar.setProgress(0);
        if (playIcon != null)
            playIcon.setSelected(false);
        playingIndex = -1;
    }


    private void requestPermissions() {
        // The requester is created lazily and kept for later calls. Only a granted permission
        // leads to downloadPhoto; a denial does nothing.
        if (permissionHelper == null) {
            permissionHelper = new PermissionRequester(this);
        }
        permissionHelper.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void requestPermissionsSuccess() {
                downloadPhoto();
            }

            @Override
            public void onPermissionDenied(String permission) {
            }
        });
    }

    @Override
    public void onError2(Exception e) {
        // Restores the idle controls so the play button works again after a failed load.
        DebugLog.logError("onPlayError", e.getMessage());
        isPlaying = false;
        playingIndex = -1;
        playButton.setEnabled(true);
        loadingBar.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        playIcon.setSelected(false);
    }

    @Override
    public void addTask(RequestTask request, Context context) {
        super.addTask(request, context);
    }

    @Override
    public void onPrepared2() {
        // isPlaying is set only if the user is still on the page that asked for the audio. For
        // example, tap play on page 2 and swipe to page 3 before it prepares: the audio still
        // starts, but isPlaying and the icon stay off until page 2 is shown again.
        if (playingIndex == currentIndex)
            isPlaying = true;
        isPrepared = true;
        playButton.setEnabled(true);
        loadingBar.setVisibility(View.GONE);
        playIcon.setVisibility(View.VISIBLE);
        // While the screen is in the background, the track is prepared but not started.
        if (isPaused) return;
        audioPlayer.start();
        if (playingIndex == currentIndex)
            playIcon.setSelected(true);
        Message msg = playHandler.obtainMessage();
        msg.what = 100;
        msg.arg1 = audioPlayer.getPosition();
        playHandler.sendMessage(msg);
    }

    /**
     * Maps the three playback actions to pause, full stop and reset.
     */
    private class PlaybackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.alsania.pause_play".equals(action)) {
                stopPlayback();
            } else if ("com.alsania.stop_play".equals(action)) {
                stopPlayer();
            } else if ("com.alsania.reset_play_state".equals(action)) {
                resetPlayback();
            }
        }
    }

    @Override
    public void finish() {
        // Every way of leaving, including back, delete and invalid data, stops the audio and
        // broadcasts a reset.
        stopPlayer();
        sendBroadcast(new Intent("com.alsania.reset_play_state"));
        super.finish();
    }

    public void toggleNavigation() {
        View topv = findViewById(R.id.photoscorll_navigation);
        View botv = findViewById(R.id.layout_bottom);
        // The top bar's visibility decides the state, and the bottom bar follows it.
        if (topv.getVisibility() == View.VISIBLE) {
            topv.setVisibility(View.GONE);
            botv.setVisibility(View.GONE);
        } else {
            topv.setVisibility(View.VISIBLE);
            botv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void init() {
        navLeftButton = (Button) findViewById(R.id.btn_nav_left);
        titleView = (TextView) findViewById(R.id.tv_nav_title);
        navLeftButton.setOnClickListener(clickListener);
        praiseLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_praise);
        praiseIcon = (ImageView) findViewById(R.id.iv_photoscroll_praise);
        commentLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_comment);
        shareLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_share);
        giftLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_gift);
        giftWeightLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_gift_weight);
        chatLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_chat);
        deleteLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_delete);
        moreLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_mores);
        downloadLayout = (RelativeLayout) findViewById(R.id.fl_down);
        praiseCountView = (TextView) findViewById(R.id.tv_photoscroll_praise_number);
        commentCountView = (TextView) findViewById(R.id.tv_photoscroll_comment_number);
        chatAltLayout = (RelativeLayout) findViewById(R.id.fl_photoscroll_chat1);
        statusBar = (ImmersiveStatusBar) findViewById(R.id.status_bar);

        praiseLayout.setOnClickListener(clickListener);
        commentLayout.setOnClickListener(clickListener);
        shareLayout.setOnClickListener(clickListener);
        giftLayout.setOnClickListener(clickListener);
        chatLayout.setOnClickListener(clickListener);
        chatAltLayout.setOnClickListener(clickListener);
        deleteLayout.setOnClickListener(clickListener);
        moreLayout.setOnClickListener(clickListener);
        downloadLayout.setOnClickListener(clickListener);
        // When the cache is empty, finish is called but setup continues, so the pager gets an
        // empty list.
        if (MediaCache.getPhotoList() != null) {
            photoList.addAll(MediaCache.getPhotoList());
        } else {
            finish();
        }
        updateTitle();
        // The adapter receives the type, owner uid and gender for building its pages.
        Bundle bundle = new Bundle();
        bundle.putInt("photoType", photoType);
        bundle.putInt("fuid", fromUid);
        bundle.putInt("gender", fromGender);
        viewPager = (ViewPager) findViewById(R.id.vp_photo_scroll);
        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), photoList, bundle);
        viewPager.setAdapter(pagerAdapter);
        // Opens at the index taken from the extras.
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOffscreenPageLimit(1);
    }

    @Override
    public void onCompletion2() {
        isPlaying = false;
        seekBar.setProgress(0);
        playHandler.removeMessages(100);
        playIcon.setSelected(false);
        playingIndex = -1;
    }


    public void updatePlayerView() {
        if (photoList != null && currentIndex < photoList.size()) {
            PhotoInfo photoInfo = photoList.get(currentIndex);
            // The player block hides when the photo has neither audio nor a note. With only a
            // note, the play button and seek bar are hidden.
            if (TextUtils.isEmpty(photoInfo.getAudio_url()) && TextUtils.isEmpty(photoInfo.getNote())) {
                playerLayout.setVisibility(View.GONE);
                return;
            }
            playButton.setEnabled(true);
            playerLayout.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(photoInfo.getAudio_url())) {
                playButton.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
            } else {
                playButton.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(photoInfo.getNote())) {
                ((View) noteView.getParent()).setVisibility(View.VISIBLE);
                noteView.setText(photoInfo.getNote());
            } else {
                ((View) noteView.getParent()).setVisibility(View.GONE);
            }
            // A duration of 15 shows as 15" and sets the bar's maximum to 15000.
            durationView.setText(photoInfo.getDuration() + "\"");
            seekBar.setProgress(0);
            seekBar.setMax(photoInfo.getDuration() * 1000);
            playIcon.setVisibility(View.VISIBLE);
            loadingBar.setVisibility(View.GONE);
            // The controls reflect playback only for the page that owns the audio. If that page's
            // audio is still loading, the spinner shows and the button stays disabled.
            if (playingIndex != currentIndex) {
                isPlaying = false;
                playIcon.setSelected(false);
            } else {
                isPlaying = true;
                if (isPrepared) {
                    if (audioPlayer.isPlaying()) {
                        playIcon.setSelected(true);
                    } else {
                        playIcon.setSelected(false);
                    }
                } else {
                    playIcon.setVisibility(View.GONE);
                    loadingBar.setVisibility(View.VISIBLE);
                    playButton.setEnabled(false);
                }
            }
        } else {
            // An index past the end of the list, or a list already set to null, ends the screen.
            Utils.showToast(getApplicationContext(), "图片信息已失效，请重新进入");
            finish();
        }
    }

    /**
     * 接收评论数 更新UI
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share results are forwarded before the comment result is checked.
        ShareResultHandler.handleActivityResult(requestCode, resultCode, data);
        // A missing result intent counts as 0 comments, which hides the count.
        if (resultCode == 202 && requestCode == 101) {
            int num = 0;
            if (data != null) {
                num = data.getIntExtra("commentNum", 0);
            }
            if (num > 0) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(String.valueOf(num));
                currentPhoto.setCommentNum(num);
            } else {
                commentCountView.setVisibility(View.GONE);
                currentPhoto.setCommentNum(0);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photoscroll_act);
        StatusBarUtils.setImmersive(this, null);
        playbackReceiver = new PlaybackReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.alsania.pause_play");
        filter.addAction("com.alsania.stop_play");
        filter.addAction("com.alsania.reset_play_state");
        registerReceiver(playbackReceiver, filter);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras, because the bundle is used without a null check.
        if (!bundle.isEmpty()) {
            if (bundle.containsKey("index")) {
                currentIndex = bundle.getInt("index");
            } else {
                currentIndex = 0;
            }
            if (bundle.containsKey("phototype")) {
                // A missing "phototype" defaults to 3, which selects the default layout in
                // setupLayouts and the type 3 handling in openChat.
                photoType = bundle.getInt("phototype");
            } else {
                photoType = 3;
            }
            if (bundle.containsKey("relation")) {
                relation = bundle.getInt("relation");
            }
            if (bundle.containsKey("fnickname")) {
                fromNickname = bundle.getString("fnickname");
            }
            if (bundle.containsKey("fuid")) {
                fromUid = bundle.getInt("fuid");
            }
            if (bundle.containsKey("favatar")) {
                fromAvatar = bundle.getString("favatar");
            }
            if (bundle.containsKey("gender")) {
                fromGender = bundle.getInt("gender");
            }
            if (bundle.containsKey("currentType")) {
                bundle.getInt("currentType");
            }
            if (bundle.containsKey("min_photo")) {
                minPhotoCount = bundle.getInt("min_photo");
            }
            if (bundle.containsKey("pid")) {
                // A "pid" extra builds one PhotoInfo and replaces the MediaCache list, so init
                // shows only this photo. actionid, praisenum, pid and fuid arrive as strings and
                // must be numeric, or parseInt throws. praisenum fills both the praise and the
                // comment counts.
                PhotoInfo photoInfo = new PhotoInfo();
                photoInfo.setActionid(Integer.parseInt(bundle.getString("actionid")));
                photoInfo.setAvatar(Utils.completeUrl(bundle.getString("favatar")));
                photoInfo.setBigUrl(Utils.completeUrl(bundle.getString("bigurl")));
                photoInfo.setCommentNum(Integer.parseInt(bundle.getString("praisenum")));
                photoInfo.setNickName(bundle.getString("fnickname"));
                photoInfo.setAudio_url(Utils.completeUrl(bundle.getString("audio_url")));
                if (bundle.containsKey("duration")) {
                    photoInfo.setDuration(Integer.parseInt(bundle.getString("duration")));
                }
                photoInfo.setNote(bundle.getString("note"));
                photoInfo.setPid(Integer.parseInt(bundle.getString("pid")));
                photoInfo.setPraiseNum(Integer.parseInt(bundle.getString("praisenum")));
                photoInfo.setUid(Integer.parseInt(bundle.getString("fuid")));
                photoInfo.setUrl(Utils.completeUrl(bundle.getString("url")));
                List<PhotoInfo> photos = new ArrayList<PhotoInfo>();
                photos.add(photoInfo);
                MediaCache.setPhotoList(photos);
            }
        }
        userProvider = PropProvider.getInstance();
        loginInfo = AppPreferences.loadLoginInfo(this);
        settingsManager = LoginPrefs.getInstance();
        audioPlayer = AudioPlayer.getInstance();
        // init must come before setupLayouts and updateCounts, because both use the views and the
        // list that it fills.
        init();
        setupLayouts();// 已知照片列表和类型，进行布局
        // 照片列表长度不为零，就取当前照片详情
        if (photoList.size() > 0 && currentIndex < photoList.size()) {
            currentPhoto = photoList.get(currentIndex);
        }
        updateCounts();
        ImageLoader.getInstance(getApplicationContext());
        // The one-second delayed call runs on playHandler, so onDestroy's
        // removeCallbacksAndMessages cancels it if the screen closes first.
        playHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                updatePlayerView();
            }
        }, 1000);
        StatusBarUtils.setStatusBarColor(this, statusBar, R.color.navigationbar_bg, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the list, stops the audio and resets the saved play URL and uid, so no playback
        // state survives this screen.
        unregisterReceiver(playbackReceiver);
        if (photoList != null) {
            photoList.clear();
        }
        photoList = null;
        stopPlayer();
        AppPreferences.savePlayUrl("", this);
        AppPreferences.savePlayUid(0, this);
        if (playHandler != null)
            playHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sets the same 212 result as the top-left button before the default back handling
        // finishes the screen.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                Intent it = new Intent();
                it.putExtra("relation", relation);
                setResult(212, it);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        ShareResultHandler.handleNewIntent(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPaused = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The settings singleton is fetched again on every resume.
        settingsManager = LoginPrefs.getInstance();
        isPaused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void updateCounts() {
        if (currentIndex < photoList.size()) {
            currentPhoto = photoList.get(currentIndex);
            int praiseCount = currentPhoto.getPraiseNum();
            int commentCount = currentPhoto.getCommentNum();
            // Counts of zero or less hide their view instead of showing "0".
            if (praiseCount > 0) {
                praiseCountView.setVisibility(View.VISIBLE);
                praiseCountView.setText(String.valueOf(praiseCount));
            } else {
                praiseCountView.setVisibility(View.GONE);
            }
            if (commentCount > 0) {
                commentCountView.setVisibility(View.VISIBLE);
                commentCountView.setText(String.valueOf(commentCount));
            } else {
                commentCountView.setVisibility(View.GONE);
            }
        }
    }


    // 刷新标题和点赞状态
    public void refreshCurrentPhoto() {
        updateTitle();
        updatePraiseState();
    }

    /**
     * 请求结果回调
     */
    @Override
    public void refresh(Object... args) {
        // args[0] carries the action code and args[1] the result map. Busy state, the spinner and
        // the ServiceHelper registration are cleared before the map is checked.
        isBusy = false;
        Utils.dismissLoading(this);
        ServiceHelper.unregister(this);
        int action = (Integer) args[0];
        HashMap<?, ?> dataMap = (HashMap<?, ?>) args[1];
        if (null == dataMap)
            return;
        switch (action) {
            case 10021: {
                // A zero status code takes the success path; any other code only shows the
                // server's message.
                if ((Integer) dataMap.get(ApiEndpoints.statusCodeKey) == 0) {
                    String prompt = "已赞！";
                    if (currentActionType.equals(praiseType)) { //点赞
                        // The toast appends the affinity value for key "18" when it is nonzero.
                        int praiseReward = ShowSelfApp.getAffinityValue("18");
                        Utils.showToast(PhotoScrollActivity.this, praiseReward != 0 ? "已赞！" + praiseReward : prompt);
                        if (currentIndex < photoList.size()) {
                            currentPhoto = photoList.get(currentIndex);
                            // actionid 1 makes updatePraiseState draw the photo as praised.
                            currentPhoto.setActionid(1);
                            currentPhoto.setPraiseNum(currentPhoto.getPraiseNum() + 1);
                        }
                        updateCounts();
                        refreshCurrentPhoto();
                    } else if (currentActionType.equals(deleteType) || currentActionType.equals("delete_act_image")) {
                        int newIndex = -1;
                        // Deleting the last photo moves to the new last one. For example, with 5
                        // photos, deleting index 4 relaunches at 3, while deleting index 1
                        // relaunches at 1, which now holds the former third photo.
                        if (currentIndex == photoList.size() - 1)
                            newIndex = photoList.size() - 2;
                        photoList.remove(currentIndex);
                        if (photoList.size() > 0) {
                            // From here MediaCache holds a copy of this instance's list, so
                            // onDestroy clearing this list leaves the cache intact.
                            MediaCache.setPhotoList(new ArrayList<>(photoList));
                            // This screen relaunches with its own intent and the new index, then
                            // finishes itself.
                            Intent intent = getIntent();
                            if (newIndex != -1)
                                intent.putExtra("index", newIndex);
                            else
                                intent.putExtra("index", currentIndex);
                            startActivity(intent);
                        }
                        // Both broadcasts go out even when no photos remain; the second carries
                        // type 800 and the deleted index.
                        sendBroadcast(new Intent("com.alsania.updata"));
                        sendBroadcast(new Intent("com.alsania.updata.activity").putExtra("type", 800).putExtra("index", currentIndex));
                        deleteGuard = 1;
                        Utils.showToast(PhotoScrollActivity.this, (String) dataMap.get(ApiEndpoints.messageKey));
                        finish();
                    } else if (currentActionType.equals(downloadType)) {
                    }
                } else {
                    Utils.showToast(PhotoScrollActivity.this, (String) dataMap.get(ApiEndpoints.messageKey));
                }
                // Every 10021 reply re-arms the delete guard, whatever its status.
                deleteGuard = 1;
                break;
            }
            case 10052: {
                int flag = (Integer) dataMap.get(ApiEndpoints.statusCodeKey);
                // Status 0 and status -770 are both treated as success and both broadcast an
                // update.
                if (flag == 0 || flag == -770) {
                    if (shareStatus == 1)
                        relation = 2;
                    else
                        relation = 0;

                    Utils.showToast(PhotoScrollActivity.this, (String) dataMap.get(ApiEndpoints.messageKey));
                    sendBroadcast(new Intent("com.alsania.updata"));
                } else {
                    Utils.showToast(PhotoScrollActivity.this, (String) dataMap.get(ApiEndpoints.messageKey));
                }
                break;
            }
            default:
                break;
        }

    }
}
