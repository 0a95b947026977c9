/*
 * Plays the live stream of one room at a time inside a row of the hall list.
 * playFirstVisibleDynamic gathers the dynamic item views from the list's current rows. If the room
 * already playing is still among them, it keeps that stream. Otherwise it stops the stream and
 * starts the room with the lowest dynamic tag id. The paused flag stops any new stream from
 * starting, and stopPlay is the one teardown path, which the player callback also reaches.
 */
package com.alsania.show.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.blankj.utilcode.util.ScreenUtils;
import com.example.view.SJMediaPlayerView;
import com.elbedex.ui.R;
import com.alsania.show.bean.AttentionRoomInfo;
import com.alsania.show.utils.CylaRaUtils;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.DebugLog;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.StatusBarUtils;
import com.alsania.view.NewRoomThemeRecommendItem;
import com.alsania.view.RoomThemeItem;

import app.push.config.PushStreamType;
import app.player.PlayerControl;
import app.player.StreamPlayer;
import live.stream.config.SpeakerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/**
 * 大厅房间播放
 */
public class HallPlayerManager {
    /**
     * Set through setListView; until that call, playFirstVisibleDynamic returns at once.
     */
    private ListView listView;
    /**
     * The room whose stream is running; it is set together with playerView while playing, and
     * stopPlay clears both.
     */
    private AttentionRoomInfo playingRoomInfo;
    private SJMediaPlayerView playerView;
    private StreamPlayer playerEngine;
    private PlayerControl playerListener;
    private Context context;
    /**
     * While true, playFirstVisibleDynamic starts nothing; pausePlay sets it, and allowPlay and
     * resumePlay clear it.
     */
    private boolean paused = false;

    /**
     * Computed once in pixels when the class loads; it is the smallest window y a view's top may
     * have to count as visible.
     */
    private static int minVisibleY = (StatusBarUtils.getStatusBarHeight()) + DensityUtils.dipToPx(78.0F);
    /**
     * Screen height minus 50dp minus half of (app width minus 15dp); for example, at 3 px per dp
     * with a height of 2000 and a width of 1080: 2000 - 150 - (1080 - 45) / 2 = 2000 - 150 - 517 =
     * 1333.
     */
    private static int maxVisibleY = (ScreenUtils.getScreenHeight()) - DensityUtils.dipToPx(50.0F) - (ScreenUtils.getAppScreenWidth() - DensityUtils.dipToPx(15.0F)) / 2;

    /**
     * The holder class loads only on the first getInstance call, so the JVM creates the instance
     * lazily and once.
     */
    private static class InstanceHolder {
        private static final HallPlayerManager INSTANCE = new HallPlayerManager();
    }

    public static HallPlayerManager getInstance() {
        return HallPlayerManager.InstanceHolder.INSTANCE;
    }

    public HallPlayerManager() {
        initPlayer();
    }



    private void initPlayer() {
        playerEngine = CylaRaUtils.getStreamPlayer();
        // This listener is passed to playStream for every room; of its callbacks, only
        // onStateChanged acts.
        playerListener = new PlayerControl() {

            @Override
            public void onRemoteMicStatusUpdate(String mixId, int rtcChannelId, int status) {

            }

            @Override
            public void onRenderRemoteVideoFirstFrame(String liveId) {

            }

            @Override
            public void setSourceUrl(String url) {

            }

            @Override
            public void onStateChanged(String mixId, int status) {
                // Any nonzero status runs stopPlay, which clears playingRoomInfo, so the next
                // playFirstVisibleDynamic call picks a room afresh.
                if (status != 0) {
                    stopPlay();
                }
            }

            @Override
            public String getPushUrl(PushStreamType streamType) {
                return null;
            }

            @Override
            public void onSizeChanged(String mixId, int width, int height) {

            }

            @Override
            public void onOptionChanged(SpeakerInfo speakerInfo) {

            }

            @Override
            public void release() {

            }
        };
    }

    /**
     * Only the top edge is tested, so a view whose top lies in range counts as visible even if its
     * bottom is off screen.
     */
    public static boolean isViewInVisibleArea(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1] >= minVisibleY && location[1] <= maxVisibleY;
    }

    /**
     * Clears the flag without starting anything; playback begins on the next
     * playFirstVisibleDynamic call.
     */
    public void allowPlay() {
        this.paused = false;
    }

    /**
     * Stops now and blocks later starts until resumePlay or allowPlay runs.
     */
    public void pausePlay() {
        this.paused = true;
        stopPlay();
    }

    public void resumePlay() {
        this.paused = false;
        playFirstVisibleDynamic();
    }

    public void setListView(ListView listView) {
        this.listView = listView;
        // This context is later used to build each SJMediaPlayerView.
        context = listView.getContext();
    }


    private void removePlayerView() {
        if (playerView != null) {
            // Assumes the player's parent is the video container; emptying and hiding it takes the
            // player out of the row, and nulling playerView makes repeated calls do nothing.
            ViewGroup parent = (ViewGroup) playerView.getParent();
            parent.removeAllViews();
            parent.setVisibility(View.GONE);
            playerView = null;
        }
    }

    public void stopPlay() {
        // Nothing happens unless both playerView and playingRoomInfo are set, so calling this
        // while idle changes nothing.
        if (playerView != null && playingRoomInfo != null) {
            if (playerEngine != null) {
                playerEngine.switchUrl(playingRoomInfo.roomid+"");
                playerEngine.setOption(100,playingRoomInfo.roomid+"");
            }
            if (playingRoomInfo != null) {
                // The flag must be cleared on the room object, because the keep-playing check in
                // playFirstVisibleDynamic reads it.
                playingRoomInfo.setDynamicCoverPlaying(false);
                playingRoomInfo = null;
            }
            removePlayerView();

        }
    }

    /**
     * Synchronized so that two calls cannot each pick and start a room at the same time.
     */
    public synchronized void playFirstVisibleDynamic() {
        if (paused || listView == null) {
            DebugLog.logWarning("HallPlayerManager","isPause || mListView == null");
            return;
        }
        List<View> dynamicIdItemViews = new ArrayList<>();
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if (child instanceof RoomThemeItem) {
                List<View> itemViews = ((RoomThemeItem) child).getDynamicIdItemViews();
                dynamicIdItemViews.addAll(itemViews);
            }
            if (child instanceof NewRoomThemeRecommendItem) {
                List<View> itemViews = ((NewRoomThemeRecommendItem) child).getDynamicIdItemViews();
                dynamicIdItemViews.addAll(itemViews);
            }
        }

        // Keep playing if the current room is still among the visible items
        if (playingRoomInfo != null && playerView != null) {
            for (View view : dynamicIdItemViews) {
                if (view.getTag() == null)
                    continue;

                if (view.getTag() instanceof AttentionRoomInfo) {
                    AttentionRoomInfo attentionRoomInfo = (AttentionRoomInfo) view.getTag();
                    // A match needs both the playing flag and the same room id, so a row showing
                    // that room without the flag does not keep the stream.
                    if (attentionRoomInfo.isDynamicCoverPlaying() && attentionRoomInfo.getRoomid() == playingRoomInfo.getRoomid()) {
                        return;
                    }
                }
            }
        }

        // The old stream is stopped before a new room is chosen, so at most one stream runs.
        stopPlay();

        if (dynamicIdItemViews.size() == 0) {
            return;
        }
        final Random random = new Random();
        // Collections.sort is stable, so the order from the shuffle survives among equal tag ids;
        // with tags 2, 1, 1 one of the two tag-1 views comes first, picked at random.
        Collections.shuffle(dynamicIdItemViews, random);
        // Order by dynamic tag id, random order among equal tag ids
        Collections.sort(dynamicIdItemViews, new Comparator<View>() {
            @Override
            public int compare(View o1, View o2) {
                // Every collected view must carry a non-null AttentionRoomInfo tag here; unlike
                // the loop above, nothing here skips other tags.
                AttentionRoomInfo attentionRoomInfo1 = (AttentionRoomInfo) o1.getTag();
                AttentionRoomInfo attentionRoomInfo2 = (AttentionRoomInfo) o2.getTag();
                if (attentionRoomInfo1.getDynamicTagId() != attentionRoomInfo2.getDynamicTagId()) {
                    return attentionRoomInfo1.getDynamicTagId() - attentionRoomInfo2.getDynamicTagId();
                }
                return 0;
            }
        });
        View firstView = dynamicIdItemViews.get(0);
        playingRoomInfo = (AttentionRoomInfo) firstView.getTag();
        // The flag is set before the stream starts, so a later call sees this room as still
        // playing and keeps it.
        playingRoomInfo.setDynamicCoverPlaying(true);
        ViewGroup eFrameLayout = firstView.findViewById(R.id.fl_video_container);
        eFrameLayout.setVisibility(View.VISIBLE);
        // Clears any view left in the container before the new player is added.
        eFrameLayout.removeAllViews();
        playerView = new SJMediaPlayerView(context);
        eFrameLayout.addView(playerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The logged-in user's id is sent with the room id and the dynamic cover to start the
        // stream.
        String userid = "" + AppPreferences.getLoginInfo().getUserId();
        CylaRaUtils.playStream(""+playingRoomInfo.roomid, userid, playingRoomInfo.getDynamicCover(), false,playerView,playerListener);

    }

}
