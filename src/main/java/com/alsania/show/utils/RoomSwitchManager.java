/*
 * Drives vertical swiping between live rooms inside `AudioShowActivity`. A `VerticalViewPager` is
 * backed by `roomList`, and the page ViewGroups it produces are cached by id in `cachedGroups`.
 * One overlay (`mRoomContainer`, holding the horizontal pager) and two alternating player layouts
 * (`playerContainer` and the lazily inflated `spareContainer`) are moved between those pages. As
 * soon as a drag starts, `onPageScrolled` schedules a muted preview in the target page. When
 * scrolling goes idle, the overlay moves and `attachRoom` trims `roomList` and launches the room
 * through `AudioShowLauncher`; `onNewIntent` then finishes the switch on the current player.
 * `updateScrollLock` decides whether vertical swiping is allowed.
 */
package com.alsania.show.utils;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.elbedex.ui.R;
import app.module.room.adapter.RoomVerticalPagerAdapter;
import com.alsania.domain.EnterType;
import com.alsania.show.bean.RoomVerticalVewPagerBean;
import com.alsania.show.fragment.RoomPlayerView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.ui.show.AudioShowLauncher;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.Utils;
import com.alsania.view.CustomViewPager;
import com.alsania.view.VerticalViewPager;
import com.alsania.voicelink.callback.IVoiceLinkSwitchRoom;
import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;
import com.taltatec.request.ApiClient;

import sdk.analytics.event.EventAction;
import sdk.analytics.event.EventBuilder;
import sdk.analytics.event.EventTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class RoomSwitchManager {
    private AudioShowActivity activity;
    private VerticalViewPager verticalPager; // 竖滑viewpager
    private RoomVerticalPagerAdapter roomPagerAdapter; // 适配器
    private List<RoomVerticalVewPagerBean> roomList = new ArrayList<>(); // 房间列表数据集合
    private CustomViewPager horizontalPager; // 横滑viewpager
    private boolean mScrollForward; // 是否竖滑向上
    private boolean mScrollBackward; // 是否竖滑向下
    /**
     * Set by `onNewIntent`'s non-swipe path just before it calls `attachRoom`, so that call does
     * not launch the room a second time; `attachRoom` clears it again.
     */
    private boolean skipNextAttach = false; // 为true时切换页面不再重新进入房间
    private boolean mScreenLocked; // 滑动锁定
    /**
     * Set true at the end of `onNewIntent` and false by `onRecommendRoomData`, so vertical swiping
     * stays off from a room switch until the next room's data arrives.
     */
    private boolean forwardDataReady; // 为true时禁止竖滑
    /**
     * Recorded by `onPageTransform` when the current page comes fully to rest, and used by
     * `onNewIntent` as the page that receives the overlay.
     */
    private ViewGroup mPendingGroup; // 当切换到滑动页面的时候，暂时保留外部容器，到数据返回重新赋值布局
    /**
     * Set by `markPendingSwitch`. `addRoomAt` then resets the list to just the new room, and
     * `onPageTransform` attaches the room directly while the list has one entry.
     */
    private boolean pendingSwitch = false; // 预置刷新viewPager开关
    /**
     * `lastPosition` only moves in `attachRoom`, so the two differ from the moment a swipe lands
     * on a new page until that room is attached.
     */
    private int currentPosition, lastPosition; // 当前滑动到item位置，上一个item位置
    /**
     * A nonzero value when the pager goes idle means it stopped between two pages.
     */
    private int pageOffsetPixels = 0; // 滑动偏移量
    private RelativeLayout mRoomContainer;
    private View playerContainer;
    private RoomPlayerView roomPlayerView;
    /**
     * Toggled in `startPlay` for same-room jumps. Example: for room 12 with current stream id
     * "12", the suffix becomes "_" and the stream becomes "12_"; the next such jump sees "_" and
     * goes back to "".
     */
    private String streamSuffix = ""; // 播放地址后缀 如果是同一房间，那么追加一个_ 以做区分
    /**
     * Set when a preview starts in `playNextRoomPlayer`; cleared by `attachPlayer`, `onNewIntent`,
     * `clearSwitchState` and the idle handler.
     */
    private boolean jumpingRoom = false; // 是否在房间内连续跳转房间
    /**
     * Set by `onPageTransform` when the new page reaches rest; cleared when a preview starts and
     * when scrolling goes idle.
     */
    private boolean mIsAwaitingRevert = false; //是否正在切换到当前页面

    public RoomSwitchManager(AudioShowActivity activity) {
        this.activity = activity;
        initViews();
    }

    private void initViews() {
        verticalPager = activity.findViewById(R.id.vertical_view_pager);
        // Inflated with no parent so the overlay can later be added to whichever page is current.
        mRoomContainer = (RelativeLayout) LayoutInflater.from(activity).inflate(R.layout.view_room_container, null);
        RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(-1, -1);
        mRoomContainer.setLayoutParams(p);
        horizontalPager = mRoomContainer.findViewById(R.id.horizontal_view_pager);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) horizontalPager.getLayoutParams();
        // Top margin equal to the status bar height keeps the horizontal pager below the status
        // bar.
        params.setMargins(0, Utils.getStatusBarHeight(), 0, 0);
        // The player layout is also inflated without a parent; its scroll container and player are
        // forced to full screen height.
        playerContainer = LayoutInflater.from(activity).inflate(R.layout.view_room_play_container, null);
        ViewGroup.LayoutParams layoutParams = playerContainer.findViewById(R.id.rl_scroll_view_player_container).getLayoutParams();
        layoutParams.height = Utils.getScreenHeight();
        ViewGroup.LayoutParams playerParams = playerContainer.findViewById(R.id.room_player_view).getLayoutParams();
        playerParams.height = Utils.getScreenHeight();
        // Must follow the inflation above, because the adapter's callback `attachPlayer` adds
        // these views.
        initPagers();
    }

    private void initPagers() {
        // Seeds page 0 with the room the activity opened, using its current url, layout and
        // `isCylaRa` flag.
        roomList.add(new RoomVerticalVewPagerBean(activity.getRoomId(), activity.getRoomTitle(), activity.mediaUrl,
                activity.isFullscreenPlayer, activity.isCylaRa()));
        // The adapter holds the same list object, so later adds and removes followed by
        // `notifyDataSetChanged` change the pages directly.
        roomPagerAdapter = new RoomVerticalPagerAdapter(activity, roomList, group -> attachPlayer(group));
        verticalPager.setAdapter(roomPagerAdapter);
        verticalPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state); // 0 滑动之前，1 手指正在滑动，2 手指滑动已经抬起
                String message = "onPageScrollStateChanged: state:" + state;
                // Only the idle state is acted on; while dragging or settling, the scroll callback
                // and the page transformer handle things.
                if (state != 0) {
                    return;
                }
                // While a voice link exists or switching is not allowed, settling does nothing;
                // `onPageScrolled` handles the bounce-back instead.
                if (activity.hasVoiceLink()){
                    return;
                }

                if (!activity.canSwitchCylaRa()) {
                    return;
                }
                // The pager stopped partway, so it is pushed to the page the preview was started
                // for.
                if (pageOffsetPixels != 0) {
                    verticalPager.setCurrentItem(mScrollTarget, true);
                    return;
                } else if (mIsAwaitingRevert && lastPosition != currentPosition) {
                    if (currentPosition != mScrollTarget) {
                        verticalPager.setCurrentItem(mScrollTarget, true);
                        return;
                    } else {
                        if (cachedGroups != null && cachedGroups.size() > 0 && jumpingRoom) {
                            // `cachedGroups` is keyed by page view id, which `onPageTransform`
                            // compares with pager positions, so ids act as page indexes here.
                            ViewGroup oldVG = cachedGroups.get(lastPosition);
                            if (oldVG != null) {
                                RoomPlayerView playerView = oldVG.findViewById(R.id.room_player_view);
                                View playerView1 = oldVG.findViewById(R.id.room_player_container);
                                if (playerView1 != null) {
                                    oldVG.removeView(playerView1);
                                    playerView.onNewIntent();
                                }
                                jumpingRoom = false;
                                removeFromParent(mRoomContainer);
                                DebugLog.logError("SwitchManager---", "onPageScrollStateChanged---jumpToTargetRoom--isJumpRoom = true");
                                attachRoom(mTargetGroup);
                            }
                        }
                    }
                } else {
                    // The swipe ended back on the original page after a preview started, so the
                    // preview layout is removed from the target page and its player is reset.
                    if (cachedGroups != null && cachedGroups.size() > 0 && mScrollState != -1) {
                        ViewGroup oldVG = cachedGroups.get(mScrollTarget);
                        RoomPlayerView playerView = oldVG.findViewById(R.id.room_player_view);
                        View playerView1 = oldVG.findViewById(R.id.room_player_container);
                        if (playerView1 != null) {
                            oldVG.removeView(playerView1);
                            playerView.onNewIntent();
                        }
                    }
                }
                // Resetting `mScrollState` to -1 lets the next drag start a new preview, since
                // `onPageScrolled` only starts one while it is -1.
                mIsAwaitingRevert = false;
                mScrollState = -1;
                jumpingRoom = false;
            }

            @Override
            public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
                String message = "onPageScrolled position:" + position + "; positionOffset:" + positionOffset + "; positionOffsetPixels:" + positionOffsetPixels;
                // 是否支持滑动
                if (!activity.canSwitchCylaRa() || activity.hasVoiceLink()) {
                    // A drag of 200 px or more is pushed back to the current page. The activity's
                    // check then repeats the move, first through the voice-link teardown if a link
                    // exists; in that case the move only happens when the callback reports true.
                    if (positionOffsetPixels >= 200) {
                        // `position == lastPosition` means the next page is being dragged in;
                        // `lastPosition > position` means the previous one is.
                        if (position == lastPosition) {
                            verticalPager.setCurrentItem(position, true);
                        } else if (lastPosition > position) {
                            verticalPager.setCurrentItem(lastPosition, true);
                        }

                        activity.checkCylaRaBeforeRun(new Runnable() {
                            @Override
                            public void run() {
                                if (activity.hasVoiceLink()){
                                    activity.liveShowView.handlerVoiceLinkWhileFinish(false, new IVoiceLinkSwitchRoom() {
                                        @Override
                                        public void callback(boolean flag) {
                                            if (flag) {
                                                if (position == lastPosition) {
                                                    verticalPager.setCurrentItem(position + 1, true);
                                                } else if (lastPosition > position) {
                                                    verticalPager.setCurrentItem(position, true);
                                                }
                                            }
                                        }
                                    });
                                } else {
                                    if (position == lastPosition) {
                                        verticalPager.setCurrentItem(position + 1, true);
                                    } else if (lastPosition > position) {
                                        verticalPager.setCurrentItem(position, true);
                                    }
                                }
                            }
                        });
                    }
                    return;
                }

                // 重新赋值
                currentPosition = position;
                pageOffsetPixels = positionOffsetPixels;
                // Only the first movement of a drag starts a preview. Example: with `lastPosition`
                // 2, position 2 and an offset of 30, the state becomes 1 and the target 3; with
                // position 1, the state becomes 0 and the target 1.
                if (currentPosition == lastPosition && positionOffsetPixels > 0 && mScrollState == -1) {
                    mScrollState = 1;
                    mScrollTarget = currentPosition + 1;
                    scheduleNextRoom();
                } else if (lastPosition > currentPosition && positionOffsetPixels > 0 && mScrollState == -1) {
                    mScrollState = 0;
                    mScrollTarget = currentPosition;
                    scheduleNextRoom();
                }
            }
        });
        // The transformer does not animate anything; it caches each page group and detects when a
        // page comes to rest.
        verticalPager.setPageTransformer(false, (view, v) -> onPageTransform(view, v));
    }

    public void resetUid() {
        RoomPlayerView vw = getCurrentPlayerView();
        if (vw != null) {
            vw.resetUid();
        }
    }

    /**
     * Applies the status to the activity's current room on whichever player `getCurrentPlayerView`
     * returns, which may insert a player layout first.
     */
    public void setLiveStatus(int status) {
        RoomPlayerView vw = getCurrentPlayerView();
        if (vw != null) {
            vw.setLiveStatusAndGetMediaUrl(activity.getRoomId(), status);
        }
    }

    public void showContainer() {
        if (mRoomContainer != null) {
            mRoomContainer.setVisibility(View.VISIBLE);
        }
    }

    public void updateScrollState() {
        // 屏幕锁定
        mScreenLocked = Utils.isScreenLocked();
        horizontalPager.setNoScroll(mScreenLocked);
        // Locked: swiping is disabled and the horizontal pager is held on page 0; unlocked: it
        // moves to page 1.
        horizontalPager.setCurrentItem(mScreenLocked ? 0 : 1);
        updateScrollLock();
    }

    public void setForwardDataReady(boolean dataReady) {
        forwardDataReady = dataReady;
        updateScrollLock();
    }
    public void updateScrollLock() {
        // 主播视角禁止上下滑动
        if (activity.anchor == null || activity.anchor.getAnchor_uid() != AppPreferences.loadLoginInfo(activity).getUserId()) {
            verticalPager.setNoScroll(activity.isActive || forwardDataReady || mScreenLocked);
        } else {
            verticalPager.setNoScroll(true);
        }

    }

    /**
     * 初始化添加外部容器
     */
    private void attachPlayer(ViewGroup group) {
        // The player is added before the overlay, so the overlay is drawn on top of it.
        group.addView(playerContainer);
        group.addView(mRoomContainer);
        roomPlayerView = playerContainer.findViewById(R.id.room_player_view);
        roomPlayerView.setFullscreenPlayer(activity.isFullscreenPlayer);
        roomPlayerView.isCylaRa = activity.isCylaRa();
        // The opening room plays unmuted with the activity's url and live status.
        startPlay(roomPlayerView, activity.mediaUrl, activity.getRoomId(), activity.roomInfo.getLive_status(), false);
        jumpingRoom = false;
    }

    private void attachRoom(ViewGroup group) {
        group.addView(mRoomContainer);
        // The overlay stays hidden until `showContainer`, and swiping stays off until
        // `onNewIntent` calls `updateScrollState`.
        mRoomContainer.setVisibility(View.INVISIBLE);
        verticalPager.setNoScroll(true);
        int currentRoomId;
        String roomBigAvatar;
        // Without `baseInfo`, the activity's own room id and title are used, and no list trimming
        // or event happens.
        if (activity.baseInfo == null) {
            currentRoomId = activity.getRoomId();
            roomBigAvatar = activity.getRoomTitle();
        } else {
            // 向下滑动
            if (currentPosition < lastPosition) {
                // 获取当前Item房间数据
                RoomVerticalVewPagerBean bean = roomList.get(currentPosition);
                // 如果集合数据大于当前房间位置，那么就删除后面布冲榜的房间数据
                for (int i = roomList.size() - 1; i > currentPosition; i--) {
                    roomList.remove(i);
                }
                roomPagerAdapter.notifyDataSetChanged();
                mScrollBackward = true;
                currentRoomId = bean.getRoomId();
                roomBigAvatar = bean.getAvatar();
                // 上报行为日志 上->下 切换事件
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("Room");
                builder.setLabel("RoomHome");
                builder.setModule("Room");
                builder.setAction(EventAction.FlipDown);
                builder.put("roomId", activity.getRoomId());
                builder.put("toroomid", currentRoomId);
                EventTracker.getInstance().track(builder.build());
            } else {
                mScrollForward = true;
                // 获取下一个房间数据
                RoomVerticalVewPagerBean bean = roomList.get(currentPosition);
                currentRoomId = bean.getRoomId();
                roomBigAvatar = bean.getAvatar();
                // 上报行为日志 下->上 切换事件
                EventBuilder builder = EventBuilder.create();
                builder.setCategory("Room");
                builder.setLabel("RoomHome");
                builder.setModule("Room");
                builder.setAction(EventAction.FlipUp);
                builder.put("roomId", activity.getRoomId());
                builder.put("toroomid", currentRoomId);
                EventTracker.getInstance().track(builder.build());
                // 如果集合数据大于当前房间位置，那么就删除后面布冲榜的房间数据
                if (roomList.size() > currentPosition + 1) {
                    for (int i = roomList.size() - 1; i > currentPosition; i--) {
                        roomList.remove(i);
                    }
                    roomPagerAdapter.notifyDataSetChanged();
                }
            }
        }
        // From here on, scroll direction is measured from the page just attached.
        lastPosition = currentPosition;
        if (!skipNextAttach) {
            // The enter type is backward only when `mScrollBackward` is set; otherwise, including
            // the `baseInfo`-null case, it is forward.
            AudioShowLauncher.enterRoomWithFlagsEnum(activity, currentRoomId, 0, false, roomBigAvatar, false, mScrollBackward ? EnterType.ROOM_SCROLL_BACKWARD : EnterType.ROOM_SCROLL_FORWARD);
        }
        skipNextAttach = false;
    }

    private ViewGroup mTargetGroup;
    /**
     * -1 means no preview in this drag, 1 means forward and 0 means backward.
     */
    private int mScrollState = -1;
    /**
     * Index into `roomList` and `cachedGroups` of the page receiving the preview.
     */
    private int mScrollTarget = -1;

    private void scheduleNextRoom() {
        // Posts the preview 5 ms later instead of starting playback inside the scroll callback.
        verticalPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                playNextRoomPlayer();
            }
        }, 5);
    }

    /**
     * 竖滑直播切换视频直播流
     */
    private void playNextRoomPlayer() {
        String message = "playNextRoomPlayer: currentPosition=" + currentPosition + ";lastPosition=" + lastPosition + ";scrollToPosition:" + mScrollTarget + ",scrollState=" + mScrollState;
        // Set even when the guard below skips the preview, so a later same-room `startPlay` still
        // toggles the suffix.
        jumpingRoom = true;
        mIsAwaitingRevert = false;
        // The preview needs the target page's group to be cached and its room data to be present;
        // otherwise nothing is played.
        if (mScrollState != -1 && cachedGroups != null && cachedGroups.size() > mScrollTarget && roomList.size() > mScrollTarget) {
            if (spareContainer == null) {
                spareContainer = LayoutInflater.from(activity).inflate(R.layout.view_room_play_container, null);
                spareContainer.findViewById(R.id.rl_scroll_view_player_container).getLayoutParams().height = Utils.getScreenHeight();
                spareContainer.findViewById(R.id.room_player_view).getLayoutParams().height = Utils.getScreenHeight();
            }
            // When both layouts are attached, the one `spareInUse` marks as stale is detached
            // before reuse. The layout not currently attached then becomes the preview, and
            // `spareInUse` records which one it is.
            if (spareContainer.getParent() != null && playerContainer.getParent() != null) {
                if (spareInUse) {
                    ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
                } else {
                    ((ViewGroup) spareContainer.getParent()).removeView(spareContainer);
                }
            }
            ViewGroup group = cachedGroups.get(mScrollTarget);
            View nextView;
            if (spareContainer.getParent() != null) {
                spareInUse = false;
                nextView = playerContainer;
            } else {
                spareInUse = true;
                nextView = spareContainer;
            }
            mTargetGroup = group;
            if (group != null) {
                if (nextView.getParent() != null) {
                    ((ViewGroup) nextView.getParent()).removeView(nextView);
                }
                group.addView(nextView);
            }
            RoomPlayerView roomPlayerView = nextView.findViewById(R.id.room_player_view);
            // 竖滑直接静音播放视频推流
            roomPlayerView.setFullscreenPlayer(roomList.get(mScrollTarget).isFullscreenPlayer());
            roomPlayerView.isCylaRa = roomList.get(mScrollTarget).isCylaRa();
            roomPlayerView.hideLoadLayout();
            startPlay(roomPlayerView, roomList.get(mScrollTarget).getMediaUrlApp(),
                    roomList.get(mScrollTarget).getRoomId(), 1, true);
        }
    }

    /**
     * 每个ViewPager子布局缓存起来切换房间的时候使用
     */
    private LinkedHashMap<Integer, ViewGroup> cachedGroups = new LinkedHashMap<>();

    /**
     * 初始化ViewPager item布局
     */
    private void onPageTransform(View view, float v) {
        if (roomList.size() == 0 || activity.hasVoiceLink() || !activity.canSwitchCylaRa()) {
            return;
        }
        final ViewGroup group = (ViewGroup) view;
        // Stores the group for its id, or replaces it when the pager has produced a new ViewGroup
        // under the same id.
        if (cachedGroups == null || cachedGroups.containsKey(group.getId())) {
            if (cachedGroups != null && cachedGroups.containsKey(group.getId()) && cachedGroups.get(group.getId()) != group) {
                cachedGroups.put(group.getId(), group);
            }
        } else {
            cachedGroups.put(group.getId(), group);
        }
        // A transform position of 0 means this page is fully in place; together with a changed
        // position, it marks the landed page for the idle handler.
        if (group.getId() == currentPosition && v == 0.0f && lastPosition != currentPosition) {
            // 记录滑动结束后的目标页面
            mIsAwaitingRevert = true;
            mPendingGroup = group;
        } else if (group.getId() == currentPosition && lastPosition != currentPosition
                && pendingSwitch && roomList.size() == 1) {
            removeFromParent(mRoomContainer);
            attachRoom(group);
        }
    }

    public void requestScrollUpRooms() {
        HashMap<String, Object> param = new HashMap<>();
        param.put("uid", AppPreferences.loadLoginInfo(activity).getUserId());
        ApiClient.get("/v2/homepage/scrollUpRecommendRoom", param)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(int status, String msg, BaseResponse response) {
                        RoomVerticalVewPagerBean bean = null;
                        // Any non-zero status leaves the bean null, but `onRecommendRoomData` is
                        // still called, so scrolling is unlocked either way.
                        if (status == 0) {
                            String layout = response.getString("layout");
                            boolean isFullScreen = false;
                            // Only the layout value "full_screen" selects the full-screen player;
                            // category 1 sets the `isCylaRa` flag.
                            if (!TextUtils.isEmpty(layout) && layout.equals("full_screen")) {
                                isFullScreen = true;
                            }
                            bean = new RoomVerticalVewPagerBean(response.getInt("roomId"),
                                    response.getString("bigAvatar"),
                                    response.getString("pullMediaUrl"),
                                    isFullScreen,
                                    response.getInt("category")==1);
                        }
                        onRecommendRoomData(bean);
                    }
                });
    }

    /**
     * 回收资源
     */
    public void release() {
        // 处理播放器资源释放
        RoomPlayerView view = getCurrentPlayerView();
        if (view != null) {
            view.onDestroy();
        }
        if (cachedGroups != null && cachedGroups.size() > 0) {
            // The cache is set to null, so every later use checks for null first.
            cachedGroups.clear();
            cachedGroups = null;
        }
    }

    public void onRecommendRoomData(RoomVerticalVewPagerBean bean) {
        if (bean != null) {
            roomList.add(bean);
            roomPagerAdapter.notifyDataSetChanged();
        }
        String message = "onGetForwardRoomData: " + roomList;
        // Clearing the flag re-runs `updateScrollLock`, allowing swiping once the next room has
        // been added.
        setForwardDataReady(false);
    }

    /**
     * 切换到新房间时更新播放器
     */
    public void onNewIntent(int roomId, String avatar, int liveStatus, String mediaUrl) {
        DebugLog.logWarning("dancePK", "onNewIntent url is " + mediaUrl);
        String message = "mScrollBackward:" + mScrollBackward +
                ";mScrollForward;" + mScrollForward;
        RoomPlayerView roomPlayerView1;
        // Swipe path: `attachRoom` has set a direction, and the player that was previewing is now
        // current. Only an `isCylaRa` room that is live is restarted here; otherwise the running
        // preview is kept.
        if (mScrollBackward || mScrollForward) {
            skipNextAttach = false;
            roomPlayerView1 = getCurrentPlayerView();
            if (liveStatus != 1) {
                roomPlayerView1.setLiveStatus(liveStatus);
            } else {
                roomPlayerView1.hideLoadLayout();
            }
            roomPlayerView1.isCylaRa = activity.isCylaRa();
            //音频直播播放
            if (roomPlayerView1.isCylaRa && liveStatus == 1) {
                startPlay(roomPlayerView1, mediaUrl, roomId, liveStatus, false);
            }
        } else {
            // Non-swipe path: the room list is rebuilt around the new room, the old page's player
            // is reset, and the overlay moves to the page recorded by `onPageTransform`.
            skipNextAttach = true;
            addRoomAt(roomId, avatar);
            if (cachedGroups != null && mPendingGroup != null && cachedGroups.size() > 0) {
                ViewGroup oldVG = cachedGroups.get(lastPosition);
                RoomPlayerView playerView = oldVG.findViewById(R.id.room_player_view);
                View playerView1 = oldVG.findViewById(R.id.room_player_container);
                if (playerView1 != null) {
                    oldVG.removeView(playerView1);
                    playerView.onNewIntent();
                }
                removeFromParent(mRoomContainer);
                attachRoom(mPendingGroup);
            }
            roomPlayerView1 = getCurrentPlayerView();
            if (roomPlayerView1 != null) {
                roomPlayerView1.isCylaRa = activity.isCylaRa();
                startPlay(roomPlayerView1, mediaUrl, roomId, liveStatus, false);
                // Clearing `jumpingRoom` before the suffix reset means the next `startPlay` uses
                // no suffix unless a new preview sets it.
                jumpingRoom = false;
                streamSuffix = "";
            }
        }
        mScrollBackward = false;
        mScrollForward = false;

        // Keeps vertical swiping off until `setForwardDataReady(false)` runs.
        forwardDataReady = true;

        updateScrollState();

        if (roomPlayerView1 != null) {
            DebugLog.logError("SwitchManager----", "onSwitchRoom");
            roomPlayerView1.onSwitchRoom();
        }
    }

    /**
     * 开始播放
     *
     * @param player     播放器
     * @param mediaUrl   视频播放地址
     * @param isMute     静音
     */
    private void startPlay(RoomPlayerView player, String mediaUrl, int roomId, int liveStatus, boolean isMute) {
        // The suffix only changes when a preview jumps to the room already open, so the two
        // players get different stream ids.
        if (jumpingRoom && activity.getRoomId() == roomId) {
            if (getStreamId().contains("_")) {
                streamSuffix = "";
            } else {
                streamSuffix = "_";
            }
        }
        if (player != null) {
            // The stream id is the room id plus the suffix, for example 12 and "" give "12".
            player.startPlay(mediaUrl, roomId + streamSuffix, roomId, liveStatus);
            if (isMute) {
                player.setPlayVolume(0);
            } else {
                player.setPlayVolume(100);
            }
        }
    }

    public void onResume() {
        RoomPlayerView roomPlayerView = getCurrentPlayerView();
        if (roomPlayerView != null) {
            roomPlayerView.onResume();
        }
    }

    /**
     * 刷新当前房间推流地址
     */
    public void refreshCurrentLiveUrl() {
        RoomPlayerView roomPlayerView = getCurrentPlayerView();
        if (roomPlayerView != null) {
            roomPlayerView.refreshLiveUrl();
        }
    }

    /**
     * 刷新当前房间推流地址
     *
     * @param liveUrl 新的推流地址
     */
    public void refreshLiveUrl(String liveUrl) {
        RoomPlayerView roomPlayerView = getCurrentPlayerView();
        if (roomPlayerView != null) {
            roomPlayerView.refreshLiveUrl(liveUrl);
        }
        // Also stores the url on every entry for the current room, so later previews of that room
        // use it.
        for (RoomVerticalVewPagerBean bean : roomList) {
            if (bean.getRoomId() == activity.getRoomId()) {
                bean.setMediaUrlApp(liveUrl);
            }
        }
    }

    private boolean spareInUse;
    private View spareContainer;

    /**
     * 获取当前布局中pager的播放器实例
     */
    public RoomPlayerView getCurrentPlayerView() {
        if (mRoomContainer != null) {
            ViewGroup group = (ViewGroup) mRoomContainer.getParent();
            if (group != null) {
                RoomPlayerView playerView = group.findViewById(R.id.room_player_view);
                if (playerView != null) {
                    return playerView;
                } else {
                    // 当前容器中没有播放器时，添加播放器布局
                    if (spareContainer == null) {
                        spareContainer = LayoutInflater.from(activity).inflate(R.layout.view_room_play_container, null);
                        spareContainer.findViewById(R.id.rl_scroll_view_player_container).getLayoutParams().height = Utils.getScreenHeight();
                        spareContainer.findViewById(R.id.room_player_view).getLayoutParams().height = Utils.getScreenHeight();
                    }
                    View nextView;
                    if (spareContainer.getParent() != null) {
                        nextView = playerContainer;
                    } else {
                        nextView = spareContainer;
                    }
                    if (spareContainer.getParent() != null && playerContainer.getParent() != null) {
                        if (spareInUse) {
                            ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
                        } else {
                            ((ViewGroup) playerContainer.getParent()).removeView(playerContainer);
                        }
                    }
                    group.addView(nextView, 0);
                    playerView = nextView.findViewById(R.id.room_player_view);
                    return playerView;
                }
            }
        }
        return null;
    }

    /**
     * 下次切换房间时清空房间列表
     */
    /** Forgets a swipe or same-room jump in progress. */
    public void clearSwitchState() {
        mScrollBackward = false;
        mScrollForward = false;
        jumpingRoom = false;
    }

    public void markPendingSwitch() {
        pendingSwitch = true;
    }

    public String getStreamId() {
        RoomPlayerView roomPlayerView = getCurrentPlayerView();
        if (roomPlayerView != null) {
            return roomPlayerView.getStreamId();
        }
        // "0" is returned when no player can be found.
        return "0";
    }

    public CustomViewPager getHorizontalPager() {
        return horizontalPager;
    }

    /**
     * Example: list [A,B,C,D], `currentPosition` 2, entering A again. A at 0 is removed and the
     * position becomes 1, giving [B,C,D]; D is removed, giving [B,C]; the new entry is appended,
     * giving [B,C,A], and the pager jumps to index 2.
     */
    private void addRoomAt(int roomId, String avatar) {
        int position = currentPosition;
        //在当前位置之前的集合中去除相同的room数据
        if (roomList.size() > 1) {
            for (int i = 0; i < position; i++) {
                if (roomList.get(i).getRoomId() == roomId) {
                    roomList.remove(i);
                    position--;
                    break;
                }
            }
        }
        //删除当前位置之后的房间数据
        if ((roomList.size() - 1) > position) {
            roomList.remove(position + 1);
            if ((roomList.size() - 1) > position) {
                for (int i = roomList.size() - 1; i > position; i--) {
                    roomList.remove(i);
                }
            }
        }

        // A pending switch discards the whole history, so the new room becomes the only page, at
        // index 0.
        if (pendingSwitch) {
            currentPosition = 0;
            roomList.clear();
        }
        RoomVerticalVewPagerBean bean = new RoomVerticalVewPagerBean(roomId, avatar, activity.mediaUrl,
                activity.isFullscreenPlayer, activity.isCylaRa());
        roomList.add(bean);
        roomPagerAdapter.notifyDataSetChanged();
        // Jumps to the new last page without animation.
        verticalPager.setCurrentItem(roomList.size() - 1, false);
        pendingSwitch = false;
    }

    /**
     * 从布局中移除目标布局
     */
    private void removeFromParent(View view) {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
