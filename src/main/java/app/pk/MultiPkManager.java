/*
 * Runs a multi-anchor PK session. joinPk sorts and filters the other stream IDs, then posts
 * startPk to the UI thread. startPk builds the mix canvas and three default regions, creates one
 * hidden player view per remote stream, and then either plays at once when the engine's room is
 * already active or asks the engine to start PK with a listener. Engine results return through
 * onPublishStarted, onStreamStateChanged and onPkMixResult, which do nothing unless started is
 * set. streamIds, pausedStreams and playerViews are shared by ID: a remote stream plays when it is
 * in streamIds and not in pausedStreams. stopPk clears all of it and restores full screen.
 */
package app.pk;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.example.player.view.SJPlayerViewAddFrame;

import org.greenrobot.eventbus.EventBus;

import app.beauty.event.BeautyEvent;
import live.publish.PublishStartCallback;
import app.render2.VideoRenderer;
import live.util.LogUtil;
import com.alsania.utils.DensityUtils;
import app.live.AppCallback;
import app.push.config.SdkConfig;
import app.video.encode.PushParams;
import live.stream.config.LayoutList;
import live.stream.config.Region;
import live.stream.config.StreamConfig;
import app.stream.listener.ServerListener;
import live.util.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * PK 管理：进入PK房间，拉取其它主播的流，并调整主播自己和其它主播画面的布局
 */
public class MultiPkManager {
    /**
     * pk的直播间
     */
    private String channelId;

    /**
     * 其它PK直播间的ID
     */
    private ArrayList<String> otherRoomIds;

    /**
     * pk模式的布局
     */
    private LayoutList pkLayout;

    /**
     * 当前直播间
     */
    private final VideoRenderer liveRoom;

    /**
     * 直播引擎
     */
    private AppCallback liveEngine;

    /**
     * 是否正在PK
     */
    private boolean started = false;

    /**
     * 视频混流的配置
     */
    private StreamConfig layoutConfig;

    /**
     * 主播自己的视频播放器
     */
    private FrameLayout mainContainer;
    /**
     * 拉流的视频播放器的容器
     */
    private FrameLayout playerContainer;
    /**
     * 直播回调
     */
    private final PublishStartCallback publisher;
    /**
     * 保存占位图的hashmap，key为streamID，value为占位图
     */
    private HashMap<String, View> placeholderViews = new HashMap<>();

    /**
     * 需要播放的流ID
     */
    private final CopyOnWriteArrayList<String> streamIds = new CopyOnWriteArrayList<>();
    /**
     * 混流的布局模式
     */
    private int layoutMode = 0;

    /**
     * 默认布局的三个区域
     */
    private ArrayList<Region> rects = new ArrayList<>();
    /**
     * 暂停播放的流ID
     */
    private List<String> pausedStreams = new ArrayList<>();
    /**
     * key=streamID,value=SJPlayerViewAddFrame
     */
    private HashMap<String, SJPlayerViewAddFrame> playerViews = new HashMap<>();


    /**
     * Only stores the collaborators. No canvas, region or view state exists until setLayoutConfig,
     * setLayoutMode and joinPk have been called.
     */
    public MultiPkManager(VideoRenderer liveRoom, AppCallback liveEngine, PublishStartCallback publisher) {
        this.liveRoom = liveRoom;
        this.liveEngine = liveEngine;
        this.publisher = publisher;
    }

    /**
     * 移除暂停的流的标签
     */
    private void unmarkStreams(String[] streamIds) {
        // Each given ID that is marked paused loses its mark, so the next updatePlayingStreams
        // pass plays it again. IDs that were never marked are skipped.
        for (String streamId : streamIds) {
            if (pausedStreams.size() > 0) {
                if (pausedStreams.contains(streamId)) {
                    // remove(Object) drops one occurrence. onStreamStateChanged checks contains
                    // before adding, so an ID marked there is fully unmarked by this single
                    // removal.
                    pausedStreams.remove(streamId);
                }
            }
        }
    }

    /**
     * 判断是否是本地流ID
     *
     * @param streamList 流ID
     * @return 是否是本地流  true表示本地流
     */
    private boolean isLocalStream(String streamList) {
        //获取当前的流ID
        String myStreamId = SdkConfig.runtime.getStreamId();
        //判断是否是本地的流，自己的流不做播放
        return myStreamId.equals(streamList);
    }

    /**
     * 获取视频或者画布的高度
     */
    private int getVideoHeight() {
        // In half-height mode the video area is half the screen height. Otherwise it is 8/9 of the
        // screen width: a 1080-pixel-wide screen gives 1080 * 8 / 9 = 960.
        if (SdkConfig.runtime.isHalfHeightMode()) {
            return DensityUtils.getScreenHeight() / 2;
        } else {
            return (int) (1.f * DensityUtils.getScreenWidth() * 8 / 9);
        }
    }

    /**
     * Runs only from startPk. setLayoutConfig must have been called before then, since it is
     * dereferenced here; unset otherRoomIds count as none. The layoutMode in effect at that moment
     * is the one used.
     */
    private void configureLayout() {
        // The canvas size is picked from StreamConfig constants. The PUSH pair is used when there
        // are no other rooms, or when layoutMode is neither 1 nor 2. Mode 1 uses SD_CANVAS_HEIGHT
        // and SMALL_HEIGHT, and mode 2 uses SD_WIDTH and SD_HEIGHT.
        if (otherRoomIds == null || otherRoomIds.size() == 0) {
            layoutConfig.setVideoHeight(StreamConfig.PUSH_WIDTH);
            layoutConfig.setVideoWidth(StreamConfig.PUSH_HEIGHT);
        } else {
            if (layoutMode == 1) {
                layoutConfig.setVideoHeight(StreamConfig.SD_CANVAS_HEIGHT);
                layoutConfig.setVideoWidth(StreamConfig.SMALL_HEIGHT);
            } else if (layoutMode == 2) {
                layoutConfig.setVideoHeight(StreamConfig.SD_WIDTH);
                layoutConfig.setVideoWidth(StreamConfig.SD_HEIGHT);
            } else {
                layoutConfig.setVideoHeight(StreamConfig.PUSH_WIDTH);
                layoutConfig.setVideoWidth(StreamConfig.PUSH_HEIGHT);
            }
        }
        // 设置视频推流的画布大小
        liveEngine.initStreamConfig(layoutConfig);

        //第一个窗口（主播自己）的位置及大小
        Region r1 = new Region();
        // From here on, getVideoHeight() is the horizontal extent of the regions and
        // getVideoWidth() the vertical one. Each Region stores edges, not sizes: width is the
        // right edge and height the bottom edge, which is why updateLayout subtracts left and top
        // from them. In modes 1 and 2 the regions start at the canvas top. Otherwise they are
        // pushed down by getVideoWidth() times DensityUtils.topOffsetRatio.
        if (layoutMode == 1 || layoutMode == 2) {
            r1.top = 0;
            r1.height = layoutConfig.getVideoWidth();
        } else {
            r1.top = (int) (layoutConfig.getVideoWidth() * DensityUtils.topOffsetRatio);
            // The bottom edge is the top offset plus three quarters of the horizontal extent, so
            // the own region is that tall.
            r1.height = (int) (layoutConfig.getVideoWidth() * DensityUtils.topOffsetRatio + layoutConfig.getVideoHeight() * 3 / 4);
        }
        r1.left = 0;
        // The own region spans the left half. If getVideoHeight() returned 720, it covers x 0 to
        // 360, and r2 and r3 cover x 360 to 720.
        r1.width = layoutConfig.getVideoHeight() / 2;
        // rects is only appended to here. updateLayout reads indices 0 to 2, so this relies on
        // stopPk having cleared rects before the next start.
        rects.add(r1);

        //第二个窗口：右上
        Region r2 = new Region();
        if (layoutMode == 1 || layoutMode == 2) {
            r2.top = 0;
            r2.height = layoutConfig.getVideoWidth() / 2;
        } else {
            r2.top = (int) (layoutConfig.getVideoWidth() * DensityUtils.topOffsetRatio);
            // The upper right region ends three eighths of the horizontal extent below the offset,
            // which is half of r1's span.
            r2.height = (int) (layoutConfig.getVideoWidth() * DensityUtils.topOffsetRatio + layoutConfig.getVideoHeight() * 3 / 8);
        }
        r2.left = layoutConfig.getVideoHeight() / 2;
        r2.width = layoutConfig.getVideoHeight();
        rects.add(r2);

        //第三个窗口：右下
        Region r3 = new Region();
        if (layoutMode == 1 || layoutMode == 2) {
            r3.top = layoutConfig.getVideoWidth() / 2;
            r3.height = layoutConfig.getVideoWidth();
        } else {
            // The lower right region starts where r2 ends and shares r1's bottom edge, so r2 and
            // r3 stack beside r1.
            r3.top = (int) (layoutConfig.getVideoWidth() * DensityUtils.topOffsetRatio + layoutConfig.getVideoHeight() * 3 / 8);
            r3.height = (int) (layoutConfig.getVideoWidth() * DensityUtils.topOffsetRatio + layoutConfig.getVideoHeight() * 3 / 4);
        }
        r3.left = layoutConfig.getVideoHeight() / 2;
        r3.width = layoutConfig.getVideoHeight();
        rects.add(r3);

    }

    /**
     * Called with 0 by the engine listener's onDisconnected. On code 0 it posts the multi-PK
     * layout event when remote streams exist and the full-screen event when none do. Other codes
     * are only logged, and nothing happens once started is false.
     */
    private void onPkMixResult(int resultCode) {
        if (!started) {
            return;
        }
        if (resultCode == 0) {
            if (streamIds.size() > 0) {  //有其他人，才需要进行混合视频布局
                EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.CHANGE_LAYOUT_TO_MULTI_PK_MODE));
            } else {  //没有其他人，不需要混合视频
                EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.CHANGE_LAYOUT_TO_FULL_SCREEN));
            }
        } else {
            LogUtil.logMessage("SJPKManager pk setMixStreamExCallback is failed,errorCode=" + resultCode);
        }
    }

    /**
     * 静音
     */
    public void setMuted(int isPrano, boolean isMuting) {
        if (!started) {
            return;
        }
        // Muting sets the volume to 0 and unmuting to 100. isPrano is handed to the engine
        // unchanged. The call is dropped unless a PK is running.
        liveEngine.setStreamVolume(isPrano, isMuting ? 0 : 100);
    }

    public void setPushResolution(int LiveResolution, int LiveCode) {
        if (!started) {
            return;
        }
        // The resolution is forwarded only while started is set. Calls made before or after a
        // session are dropped.
        liveEngine.setVideoResolution(LiveResolution, LiveCode);
    }

    /**
     * 设置混流的布局模式
     */
    public void setLayoutMode(int layoutMode) {
        // configureLayout reads layoutMode only inside startPk, so a change takes effect at the
        // next session start.
        this.layoutMode = layoutMode;
    }

    public void setLayoutConfig(StreamConfig layoutConfig) {
        // configureLayout overwrites this object's video size before handing it to
        // initStreamConfig. The two-stream default layout later divides by its getVideoHeight().
        this.layoutConfig = layoutConfig;
    }

    /**
     * Sorting and filtering run on the caller's thread, but startPk is deferred to
     * playerContainer's message queue. When playerContainer is null, no session is started at all.
     */
    public void joinPk(final String channelId, final ArrayList<String> otherRoomId,
                       LayoutList layoutList, final String cdnUrl,
                       final FrameLayout mainContainer, final FrameLayout playerContainer) {
        this.pkLayout = layoutList;
        if (otherRoomId != null) {
            //按流ID的数值排序
            Collections.sort(otherRoomId, new Comparator<String>() {
                @Override
                public int compare(String o1, String o2) {
                    // Each ID is parsed as an int, so a non-numeric ID throws
                    // NumberFormatException. Numeric order means 9, 10, 100 rather than the string
                    // order 10, 100, 9.
                    return Integer.parseInt(o1) - Integer.parseInt(o2);
                }
            });
            // The caller's list is changed in place. The own ID is removed from it only when no
            // server layout was given. Otherwise it stays in the list handed to startPk and the
            // engine, and isLocalStream skips it when views are created.
            if (layoutList == null || layoutList.layouts == null || layoutList.layouts.size() == 0) {
                otherRoomId.remove(SdkConfig.runtime.getStreamId());  //剔除自己流
            }
            streamIds.clear();
            streamIds.addAll(otherRoomId);//需要播放的流
            // streamIds never holds the own ID, so its size counts remote streams only.
            // updateLayout's default branch and onPkMixResult rely on that count.
            streamIds.remove(SdkConfig.runtime.getStreamId());
        }

        if (playerContainer != null) {
            //在UI线程中添加渲染的View
            playerContainer.post(new Runnable() {
                @Override
                public void run() {
                    // This runs later on the UI thread. It gets the same list object, now sorted
                    // and possibly without the own ID.
                    startPk(channelId, cdnUrl, mainContainer, playerContainer, otherRoomId);
                }
            });
        }

    }

    /**
     * @param channelId      进入的PK的房间的ID
     * @param cdnUrl         转推CDN的地址
     * @param mainContainer  自己主播的容器
     * @param playerContainer 拉流的视听播放器的容器
     * @param otherRoomId    其它需要PK的房间的ID
     */
    private void startPk(String channelId, String cdnUrl,
                         FrameLayout mainContainer, FrameLayout playerContainer, ArrayList<String> otherRoomId) {
        // A second joinPk is a no-op until stopPk clears started.
        if (started) {
            return;
        }
        started = true;
        // A null or empty argument keeps the value stored by an earlier session, so containers and
        // room IDs can carry over between sessions.
        if (!TextUtils.isEmpty(channelId)) {
            this.channelId = channelId;
        }
        if (mainContainer != null) {
            this.mainContainer = mainContainer;
        }
        if (playerContainer != null) {
            this.playerContainer = playerContainer;
        }
        if (otherRoomId != null) {
            this.otherRoomIds = otherRoomId;
        }
        // This needs layoutConfig and layoutMode to be set already, and it fills rects before
        // updateLayout reads them.
        configureLayout();
        //动态添加view给播放
        if (otherRoomId != null && otherRoomId.size() > 0) {
            // Old views are dropped. Then one hidden player view is added for each remote ID, in
            // sorted order, and stored in playerViews. Each ID is also marked paused, so
            // updatePlayingStreams shows its placeholder until a resume event unmarks it.
            this.playerContainer.removeAllViews();
            if (playerViews != null) {
                playerViews.clear();
            }
            for (int i = 0; i < otherRoomId.size(); i++) {
                String streamId = otherRoomId.get(i);
                if (!isLocalStream(streamId)) { //本地流,不准备进行播放
                    //创建播放器的视频的FrameLayout
                    SJPlayerViewAddFrame frameLayout = new SJPlayerViewAddFrame(this.playerContainer.getContext());

                    FrameLayout.LayoutParams layoutParams =
                            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    ViewGroup.LayoutParams.MATCH_PARENT);
                    //将布局先隐藏，当设置了布局之后，再设置
                    frameLayout.setVisibility(View.GONE);
                    this.playerContainer.addView(frameLayout, layoutParams);
                    playerViews.put(streamId, frameLayout);
                    pausedStreams.add(streamId); //将所有的流标记
                }
            }
        }
        // With an already active room, success is reported at once, output mode 1 covers push and
        // pull, and the initial streams play. Otherwise the engine is asked to start PK, and its
        // results arrive through the listener and onPublishStarted.
        if (liveEngine.isRoomActive()) {
            // 发布开始
            publisher.publishStart(0);
            // 推流+拉流
            liveRoom.setOutputMode(1);
            EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.CHANGE_LAYOUT_TO_MULTI_PK_MODE));
            this.playerContainer.setVisibility(View.VISIBLE);
            playInitialStreams();
        } else {
            // Peer updates go to onStreamStateChanged. A disconnect is handled as mix result 0,
            // which chooses between the multi-PK and full-screen layouts.
            ServerListener rtcMediaSchemeType = new ServerListener() {
                @Override
                public void onPeersUpdate(int reason, String[] streamIds1) {
                    onStreamStateChanged(reason, streamIds1);
                }

                @Override
                public void onDisconnected() {
                    onPkMixResult(0);
                }
            };

            PushParams params = new PushParams();
            LogUtil.logMessage("start pk,channelID=" + this.channelId + ",otherRoomIds" +
                    ".size=" + (otherRoomId == null ? 0 : otherRoomId.size()));
            // channelId serves as both push URL and stream key. backupUrls gets the stored room
            // list, which still holds the own ID when a server layout was given.
            params.pushUrl = this.channelId; //推流地址channelId
            params.backupUrls = this.otherRoomIds;
            params.streamKey = this.channelId;
            params.schemeType = rtcMediaSchemeType;
            liveEngine.startPk(params);
        }
    }

    /**
     * 只播放初始流,
     * 也就是说主播进入到了某个PK房间,然后就可以播放PK房间其它主播的流了
     */
    private void playInitialStreams() {
        // 首先进行布局
        updateLayout(0);
        // 然后再播放流
        for (int i = 0; i < streamIds.size(); i++) {
            //隐藏占位图
            View view = playerContainer.getChildAt(i);
            // Child i and streamIds entry i line up because both come from the same sorted list
            // with the own ID skipped.
            String streamId = streamIds.get(i);
            // Assumes child i is an SJPlayerViewAddFrame belonging to streamIds index i.
            SJPlayerViewAddFrame playerView = (SJPlayerViewAddFrame) view;
            // pausedStreams is not checked here, so every remote stream starts playing even though
            // startPk marked it. A later updatePlayingStreams stops any stream still marked.
            playerView.setHolderVisibility(View.GONE);
            liveEngine.playStream(streamId, null, playerView.getTexture_player());
        }
    }

    /**
     * 布局调整
     *
     * @param retCode 是否加入
     */
    private void updateLayout(int retCode) {
        // A non-zero code gives the own view the full screen and hides the remote views. The calls
        // shown here all pass 0.
        if (retCode != 0) { //进不去房间
            if (mainContainer != null) {
                // The cast requires mainContainer's parent to be a RelativeLayout, otherwise
                // ClassCastException.
                RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
                layoutparam.topMargin = 0;
                //布局大小
                layoutparam.width = DensityUtils.getScreenWidth();
                layoutparam.height = DensityUtils.getScreenHeight();
                mainContainer.setLayoutParams(layoutparam);
            }
            //隐藏其它的流
            playerContainer.setVisibility(View.GONE);

        } else { //进入到了房间
            playerContainer.setVisibility(View.VISIBLE);
            // Each server region's label is a stream ID. The own region positions mainContainer
            // below the status and action bars. Any other region positions the player view stored
            // under that ID. Sizes come from edges: left 360, width 720, top 0, height 640 gives a
            // 360 by 640 view at (360, 0). Labels with no stored view are skipped.
            if (pkLayout != null && pkLayout.layouts != null && pkLayout.layouts.size() > 0) { //有布局，进行布局
                for (int i = 0; i < pkLayout.layouts.size(); i++) {
                    Region layout = pkLayout.layouts.get(i);
                    String streamList = layout.label;
                    if (isLocalStream(streamList)) {//自己的流
                        if (mainContainer != null) {
                            RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
                            //距离顶部(==主播自己摄像头起始位置点)
                            layoutparam.topMargin = DensityUtils.getStatusBarHeight() + DensityUtils.getActionBarHeight() + layout.top;
                            layoutparam.leftMargin = layout.left;
                            // The width is recomputed only when the right edge is not left of the
                            // left edge. Otherwise the previous width stays.
                            if (layout.width >= layout.left) {
                                layoutparam.width = layout.width - layout.left;
                            }
                            if (layout.height >= layout.height) {
                                layoutparam.height = layout.height - layout.top;
                            }
                            mainContainer.setLayoutParams(layoutparam);
                        }
                    } else {
                        View videoLayout = playerViews.get(streamList);
                        if (videoLayout != null) {
                            videoLayout.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams layoutParam = (FrameLayout.LayoutParams) videoLayout.getLayoutParams();
                            layoutParam.topMargin = layout.top;
                            layoutParam.leftMargin = layout.left;
                            layoutParam.width = layout.width - layoutParam.leftMargin;
                            layoutParam.height = layout.height - layoutParam.topMargin;
                            videoLayout.setLayoutParams(layoutParam);
                        }
                    }
                }
            } else {
                //采用默认布局
                switch (this.streamIds.size()) { //流的数量
                    // With no server layout the arrangement depends on the remote stream count. A
                    // count above three matches no case, and the views are left as they were.
                    case 0: //没有流
                        if (mainContainer != null) {
                            RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
                            //距离顶部(==主播自己摄像头起始位置点)
                            layoutparam.topMargin = 0;
                            //布局大小
                            layoutparam.width = DensityUtils.getScreenWidth();
                            layoutparam.height = DensityUtils.getScreenHeight();
                            mainContainer.setLayoutParams(layoutparam);
                            playerContainer.setVisibility(View.GONE);
                        }
                        break;
                    // The two views sit side by side. On a 1080-wide screen outside half-height
                    // mode, each is 540 by 960, and the remote one starts at left margin 540.
                    case 1: //有一个流
                        if (mainContainer != null) {
                            RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
                            //距离顶部(==主播自己摄像头起始位置点)
                            layoutparam.topMargin = DensityUtils.getStatusBarHeight() + DensityUtils.getActionBarHeight();
                            //屏幕的一半宽度
                            layoutparam.width = DensityUtils.getScreenWidth() / 2;
                            layoutparam.height = getVideoHeight();
                            mainContainer.setLayoutParams(layoutparam);
                        }
                        View subView = playerContainer.getChildAt(0);
                        subView.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams subParams = (FrameLayout.LayoutParams) subView.getLayoutParams();
                        subParams.topMargin = 0;
                        //距离开始位置等于左边的宽度
                        subParams.leftMargin = DensityUtils.getScreenWidth() / 2;
                        subParams.width = DensityUtils.getScreenWidth() / 2;
                        subParams.height = getVideoHeight();
                        subView.setLayoutParams(subParams);
                        break;
                    case 2: //有两个流
                        int main_margin_left = 0;
                        if (mainContainer != null) {
                            Region region0 = rects.get(0);
                            RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
                            //距离顶部(==主播自己摄像头起始位置点)
                            layoutparam.topMargin = DensityUtils.getStatusBarHeight() + DensityUtils.getActionBarHeight();
                            // A canvas region is converted to screen pixels as (right - left) *
                            // screenWidth / canvas horizontal extent, multiplying before dividing
                            // to keep integer precision. A region from 0 to 360 on a 720 canvas
                            // and a 1080 screen gives 540.
                            main_margin_left = (region0.width - region0.left) * DensityUtils.getScreenWidth() / layoutConfig.getVideoHeight();
                            //左边的距离为RECT那个值
                            layoutparam.width = main_margin_left;
                            layoutparam.height = getVideoHeight();
                            mainContainer.setLayoutParams(layoutparam);
                        }
                        View subViewTop = playerContainer.getChildAt(0);
                        subViewTop.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams subParams1 = (FrameLayout.LayoutParams) subViewTop.getLayoutParams();
                        subParams1.topMargin = 0;
                        //距离开始位置等于左边的宽度
                        Region region = rects.get(1);
                        int region1_margin_left = region.left;
                        int region1_width = region.width;
                        subParams1.width = (region1_width - region1_margin_left) * DensityUtils.getScreenWidth() / layoutConfig.getVideoHeight();
                        subParams1.height = (int) (getVideoHeight() / 2.0);
                        // Both right-hand views start where the own view ends. If mainContainer is
                        // null, that offset stays 0.
                        subParams1.leftMargin = main_margin_left;
                        subViewTop.setLayoutParams(subParams1);

                        Region region2 = rects.get(2);
                        View subViewLeft = playerContainer.getChildAt(1);
                        subViewLeft.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams landParams = (FrameLayout.LayoutParams) subViewLeft.getLayoutParams();
                        // The lower view starts at half the video height, so the two remote views
                        // split the height evenly: 480 and 480 for a 960 video height.
                        landParams.topMargin = (int) (getVideoHeight() / 2.0);
                        int region2_width = region2.width;
                        int region2_margin_left = region2.left;
                        //右边减去左边的距离,再乘以宽度,整除以标准的宽度
                        landParams.width = (region2_width - region2_margin_left) * DensityUtils.getScreenWidth() / layoutConfig.getVideoHeight();
                        landParams.height = (int) (getVideoHeight() / 2.0);
                        landParams.leftMargin = main_margin_left;
                        subViewLeft.setLayoutParams(landParams);
                        break;
                    // This is a 2 by 2 grid of equal quarters: own top-left, then the remote views
                    // top-right, bottom-left and bottom-right in child order. On a 1080 screen
                    // with a 960 video height, each cell is 540 by 480.
                    case 3: //有三个流
                        if (mainContainer != null) {
                            RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
                            //距离顶部(==主播自己摄像头起始位置点)
                            layoutparam.topMargin = DensityUtils.getStatusBarHeight() + DensityUtils.getActionBarHeight();
                            layoutparam.width = (int) (DensityUtils.getScreenWidth() / 2.0);
                            layoutparam.height = (int) (getVideoHeight() / 2.0);
                            mainContainer.setLayoutParams(layoutparam);
                        }

                        View subViewTopRight = playerContainer.getChildAt(0);
                        subViewTopRight.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams topRightParam = (FrameLayout.LayoutParams) subViewTopRight.getLayoutParams();
                        topRightParam.topMargin = 0;
                        topRightParam.width = (int) (DensityUtils.getScreenWidth() / 2.0);
                        topRightParam.height = (int) (getVideoHeight() / 2.0);
                        topRightParam.leftMargin = (int) (DensityUtils.getScreenWidth() / 2.0);
                        subViewTopRight.setLayoutParams(topRightParam);

                        View subViewBottomleft = playerContainer.getChildAt(1);
                        subViewBottomleft.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams bottomleft = (FrameLayout.LayoutParams) subViewBottomleft.getLayoutParams();
                        bottomleft.topMargin = (int) (getVideoHeight() / 2.0);
                        bottomleft.width = (int) (DensityUtils.getScreenWidth() / 2.0);
                        bottomleft.height = (int) (getVideoHeight() / 2.0);
                        bottomleft.leftMargin = 0;
                        subViewBottomleft.setLayoutParams(bottomleft);

                        View subViewBottomRight = playerContainer.getChildAt(2);
                        subViewBottomRight.setVisibility(View.VISIBLE);
                        FrameLayout.LayoutParams bottomRight = (FrameLayout.LayoutParams) subViewBottomRight.getLayoutParams();
                        bottomRight.topMargin = (int) (getVideoHeight() / 2.0);
                        bottomRight.width = (int) (DensityUtils.getScreenWidth() / 2.0);
                        bottomRight.height = (int) (getVideoHeight() / 2.0);
                        bottomRight.leftMargin = (int) (DensityUtils.getScreenWidth() / 2.0);
                        subViewBottomRight.setLayoutParams(bottomRight);
                        break;
                }
            }

        }

    }

    /**
     * Teardown runs even when no session is active. Only the started flag depends on it.
     */
    public void stopPk() {
        if (started) {
            started = false;
        }
        liveRoom.setOutputMode(0);
        // The remote streams are stopped first, while streamIds still holds them.
        // CopyOnWriteArrayList iterates over a snapshot.
        for (String streamId : streamIds) {
            if (!isLocalStream(streamId)) {
                liveEngine.stopPlaying(streamId);
            }
        }
        streamIds.clear();
        pausedStreams.clear();
        // rects is cleared so the next configureLayout writes the three default regions at indices
        // 0 to 2 again.
        rects.clear();
        if (mainContainer != null) {
            RelativeLayout.LayoutParams layoutparam = (RelativeLayout.LayoutParams) mainContainer.getLayoutParams();
            layoutparam.topMargin = 0;
            layoutparam.width = DensityUtils.getScreenWidth();
            layoutparam.height = DensityUtils.getScreenHeight();
            mainContainer.setLayoutParams(layoutparam);
        }
        if (playerContainer != null) {
            playerContainer.removeAllViews();
            playerContainer.setVisibility(View.GONE);
        }
        placeholderViews.clear();
        if (playerViews != null) {
            playerViews.clear();
        }
        // With the room still active, only the full-screen event is posted. Otherwise the engine
        // leaves PK and the renderer's listener is cleared.
        if (liveEngine.isRoomActive()) {
            EventBus.getDefault().post(new BeautyEvent(BeautyEvent.EventType.CHANGE_LAYOUT_TO_FULL_SCREEN));
        } else {
            liveEngine.stopPk();
            liveRoom.setListener(null);
        }

    }

    /**
     * 发布开始
     */
    public void onPublishStarted(int errorCode) {
        // Success reports 0, lays out with code 0, switches to push-and-pull output and asks the
        // engine to remix. Failure reports -105 to the publisher and leaves the layout alone.
        if (!started) {
            return;
        }
        if (errorCode == 0) {
            publisher.publishStart(0);
            // 混流布局
            updateLayout(errorCode);
            //修改模式推流及拉流
            liveRoom.setOutputMode(1);
            //开始混流
            liveEngine.remix();
        } else {
            publisher.publishStart(-105);
        }
    }

    /**
     * 流状态变化
     *
     * @param reason    0:恢复播放这些流,1:暂停播放这些流
     * @param streamIds 变化的流ID
     */
    public void onStreamStateChanged(final int reason, final String[] streamIds) {
        // Reason 0 resumes the listed streams and reason 1 pauses them. Any other reason is only
        // logged.
        LogUtil.logInfo("updateStreamState,type=" + reason + ",length=" + streamIds.length);
        if (reason == 0) {
            unmarkStreams(streamIds); //移除标记
            updatePlayingStreams(); //更新播放流,是否进行播放
        } else if (reason == 1) {
            for (String streamId : streamIds) {
                //标记该流,同时停掉该流
                if (!pausedStreams.contains(streamId)) {
                    pausedStreams.add(streamId);
                }
            }
            updatePlayingStreams();
        }
    }

    /**
     * 更新播放的流状态
     */
    private void updatePlayingStreams() {
        // Every remote stream is stopped, then restarted unless it is marked paused. A stream that
        // is already playing is therefore restarted on each pass.
        for (int i = 0; i < streamIds.size(); i++) {
            String streamId = streamIds.get(i);
            if (!isLocalStream(streamId)) {
                liveEngine.stopPlaying(streamId);
                // This relies on startPk having stored a view for every ID in streamIds. A missing
                // entry would make playerView null.
                SJPlayerViewAddFrame playerView = playerViews.get(streamId);
                if (pausedStreams.contains(streamId)) {
                    playerView.setHolderVisibility(View.VISIBLE);
                    LogUtil.logMessage("stopPlayingStream,streamID=" + streamId);
                } else { //开始播放流
                    playerView.setHolderVisibility(View.GONE);
                    liveEngine.playStream(streamId, null, playerView.getTexture_player());
                    LogUtil.logMessage("startPlayingStream,streamID=" + streamId);
                }
            }
        }
    }
}
