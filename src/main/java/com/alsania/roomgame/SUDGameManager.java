/*
 * Ties an audio-room activity to an embedded game driven by QuickStartGameViewModel. On
 * construction it registers on EventBus and computes the game area and UI config; initGame then
 * mounts the game view in a container. After that, sudGameEvent reacts to posted SudGameEvent
 * codes by switching or ending games, changing mic state, and reporting status to the server
 * through sendGmMsg and sendOperateApply. gameID, gameState, isStartGame, isNeedCharge and isApply
 * are shared by these paths. destroyMG must run at teardown to release the game and unregister
 * from EventBus.
 */
package com.alsania.roomgame;

import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Observer;

import com.blankj.utilcode.util.BarUtils;
import com.alsania.cylara.control.PkActionRequest;
import com.alsania.resource.ResourceManager;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;
import com.alsania.utils.LogUtils;
import com.alsania.utils.DensityUtils;

import java.util.HashMap;
import java.util.HashSet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

import com.taltatec.net.BaseResponse;
import com.taltatec.net.ResponseObserver;

import com.taltatec.request.ApiClient;

import tech.renlefen.gip.SudGIPWrapper.model.GameConfigModel;
import tech.renlefen.gip.SudGIPWrapper.model.GameViewInfoModel;

public class SUDGameManager {
    private AudioShowActivity activity;
    /**
     * The view model is created with the manager, and most methods use it without a null check.
     */
    private QuickStartGameViewModel gameViewModel = new QuickStartGameViewModel();
    private long gameID;
    private boolean isStartGame;
    private int gameState;//当前游戏状态，2为游戏中
    private boolean isRegister = false;//是否已经注册了eventbus
    private boolean isNeedCharge = false; //是否需要扣款
    private boolean isApply = false; //是否申请加入游戏

    /**
     * Registering here means EventBus keeps this manager, and through it the activity, referenced
     * until destroyMG unregisters it.
     */
    public SUDGameManager(AudioShowActivity activity) {
        this.activity = activity;
        EventBus.getDefault().register(this);
        isRegister = true;
        init();
    }

    private void init() {
        GameViewInfoModel.GameViewRectModel rectModel = new GameViewInfoModel.GameViewRectModel();
        // The game area is the screen minus a top band (status bar plus 115dp) and a bottom band
        // (BarUtils.getNavBarHeight() plus 140dp).
        int topMargin = Utils.getStatusBarHeight() + DensityUtils.dp2px(115.0F);
        int bottomMargin = BarUtils.getNavBarHeight() + DensityUtils.dp2px(140.0F);
        int gameHeight = Utils.getScreenHeight() - topMargin - bottomMargin;
        int gameWidth = Utils.getScreenWidth();
        int leftRightMargin = 0;
        // Integer arithmetic compares width/height with 8/9. With a 1080 x 1000 area, 1080*9/1000
        // = 9 > 8, so each side gets (1080-1000)/2 = 40 px and the area becomes square. With 1080
        // x 1300 the result is 7 and there are no side margins.
        if((gameWidth * 9 / gameHeight) > 8) {
            leftRightMargin = (gameWidth - gameHeight) / 2;
        }
        // The rect holds insets from each screen edge, not coordinates, which is why right repeats
        // the left margin.
        rectModel.left = leftRightMargin;
        rectModel.top = topMargin;
        rectModel.right = leftRightMargin;
        rectModel.bottom = bottomMargin;

        gameViewModel.gameViewRectModel = rectModel;

        GameConfigModel gameConfigModel = gameViewModel.getGameConfigModel();
        //去掉网络、版本信息
        gameConfigModel.ui.ping.hide = true;
        gameConfigModel.ui.version.hide = true;

        //隐藏取消加入按钮
        if (!activity.isListenRoom() && activity.isAnchor()) {
            GameConfigModel.GameCancelJoinBtn cancelJoinBtn = new GameConfigModel.GameCancelJoinBtn();
            cancelJoinBtn.custom = true;
            cancelJoinBtn.hide = true;
            gameConfigModel.ui.cancel_join_btn = cancelJoinBtn;
        }

        //设置加入游戏按钮
        GameConfigModel.GameJoinBtn joinBtn = new GameConfigModel.GameJoinBtn();
        joinBtn.custom = true;
        gameConfigModel.ui.join_btn = joinBtn;

        //设置游戏大厅玩家
        GameConfigModel.GameLobbyPlayers lobbyPlayers = new GameConfigModel.GameLobbyPlayers();
        lobbyPlayers.custom = true;
        gameConfigModel.ui.lobby_players = lobbyPlayers;

        //设置开始按钮
        GameConfigModel.GameStartBtn startBtn = new GameConfigModel.GameStartBtn();
        startBtn.custom = true;
        gameConfigModel.ui.start_btn = startBtn;
    }

    /**
     * 销毁游戏资源
     */
    public void destroyMG() {
        // The isRegister flag keeps repeated calls from unregistering more than once.
        if (gameViewModel != null) {
            gameViewModel.destroyMG();
        }
        if(isRegister) {
            EventBus.getDefault().unregister(this);
            isRegister = false;
        }
    }

    /**
     * Undoes the user's participation from the furthest stage reached. A playing user stops
     * playing, un-readies and leaves; a ready user un-readies and leaves; a user who has only
     * joined just leaves. Listen rooms also report status 0 to the server for the first two cases.
     */
    public void exitGame() {
        this.isStartGame = false;
        if(playerIsPlaying(activity.loginInfo.getUserId() + "")) {//游戏中
            gameViewModel.sudFSTAPPDecorator.notifyAPPCommonSelfPlaying(false, null, null);
            gameViewModel.sudFSTAPPDecorator.notifyAPPCommonSelfReady(false);
            gameViewModel.sudFSTAPPDecorator.notifyAPPCommonSelfIn(false, -1, true, 1);
            if (activity.isListenRoom()) {
                sendGmMsg(0);
            }
            LogUtils.print("exitGame,游戏中");
        } else if (gameViewModel.sudFSMMGDecorator.playerIsReady(activity.loginInfo.getUserId() + "")) {//准备
            gameViewModel.sudFSTAPPDecorator.notifyAPPCommonSelfReady(false);
            gameViewModel.sudFSTAPPDecorator.notifyAPPCommonSelfIn(false, -1, true, 1);
            if (activity.isListenRoom()) {
                sendGmMsg(0);
            }
            LogUtils.print("exitGame,准备中");
        } else if (isSelfInGame()) {//刚加入游戏
            gameViewModel.sudFSTAPPDecorator.notifyAPPCommonSelfIn(false,-1, true, 1);
            LogUtils.print("exitGame,刚加入游戏");
        }
    }

    /**
     * 结束当前游戏
     */
    public void finishCurrentGame() {
        gameViewModel.sudFSTAPPDecorator.notifyAPPCommonSelfEnd();
    }

    public int getGameState() {
        return gameState;
    }

    public HashSet<String> getPlayerInSet() {
        return gameViewModel.sudFSMMGDecorator.getPlayerInSet();
    }

    /**
     * 初始化游戏view
     *
     * @param gameContainer 装载的容器
     */
    public void initGame(final ViewGroup gameContainer) {
        // The observer is tied to the activity's lifecycle. A null view empties the container, and
        // any other view is added full-size.
        gameViewModel.gameViewLiveData.observe(activity, new Observer<View>() {
            @Override
            public void onChanged(View childView) {
                if (childView == null) {
                    gameContainer.removeAllViews();
                    return;
                }
                gameContainer.addView(childView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        });
    }

    /**
     * 主播已加入游戏
     */
    public boolean isAnchorJoinSud() {
        // The anchor counts as joined only when they are a player and gameState is 2, the in-game
        // state.
        return activity.isAnchor() && isSelfInGame() && getGameState() == 2;
    }

    public boolean isApply() {
        return isApply;
    }

    public boolean isNeedCharge() {
        return isNeedCharge;
    }

    /**
     * 自己是否玩家
     */
    public boolean isSelfInGame() {
        return playerIsIn(activity.loginInfo.getUserId() + "");
    }

    /**
     * 是否开始了游戏
     */
    public boolean isStartGame() {
        // All three must hold: not a listen room, the local start flag set, and gameState 2.
        return !activity.isListenRoom() && isStartGame && gameState == 2;
    }

    /**
     * 加入游戏
     */
    public void notifyAPPCommonSelfIn(boolean isUpOrder) {
        // The same flag both records the start state and tells the game whether to join (true) or
        // leave (false) at BaseGameViewModel.seatIndex.
        this.isStartGame = isUpOrder;
        gameViewModel.sudFSTAPPDecorator.notifyAPPCommonSelfIn(this.isStartGame, BaseGameViewModel.seatIndex, true, 1);
    }

    /**
     * 玩家准备通知
     */
    public void notifyAPPCommonSelfReady(boolean isReady) {
        gameViewModel.sudFSTAPPDecorator.notifyAPPCommonSelfReady(isReady);
    }

    public void onResume() {
        if (gameViewModel != null) {
            gameViewModel.onResume();
        }
    }

    public void onPause() {
    }

    /**
     * 玩家是否为房主
     *
     * @param userId 玩家id
     */
    public boolean playerIsCaptain(String userId) {
        return userId.equals(gameViewModel.sudFSMMGDecorator.getCaptainUserId());
    }

    /**
     * 玩家是否已加入游戏组件
     *
     * @param userId 玩家id
     */
    public boolean playerIsIn(String userId) {
        return gameViewModel.sudFSMMGDecorator.playerIsIn(userId);
    }

    /**
     * 玩家是否正在玩游戏
     *
     * @param userId 玩家id
     */
    public boolean playerIsPlaying(String userId) {
        return gameViewModel.sudFSMMGDecorator.playerIsPlaying(userId);
    }

    /**
     * 玩家是否已准备
     *
     * @param userId 玩家id
     */
    public boolean playerIsReady(String userId) {
        return gameViewModel.sudFSMMGDecorator.playerIsReady(userId);
    }

    /**
     * 切换游戏
     *
     * @param gameId 切换游戏id
     */
    public void switchGame(long gameId) {
        // Requesting the current id is a no-op. gameID starts at 0, so switchGame(0), as used by
        // case 3, does nothing until another game has been loaded.
        if (this.gameID == gameId)return;
        String liveId = activity.getRoomId() + "";
        this.gameID = gameId;
        gameViewModel.switchGame(activity, liveId, gameId);
    }

    /**
     * EventBus 游戏回调
     *
     * @param event 回调内容
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void sudGameEvent(SudGameEvent event) {
        // The state codes are the ones set on SudGameEvent by whoever posts it; codes 11 to 13 are
        // its named constants.
        switch (event.state) {
            case 1: //切换游戏
                switchGame(event.gameId);
                break;
            case 2: //结束当前游戏
                finishCurrentGame();
                break;
            case 3:
                switchGame(0);
                break;
            case 4:// 准备按钮
                // Outside a listen room, a ready event matters only when it is the anchor's own
                // and marks a finished round; the anchor then reports status 7 and nothing else
                // happens.
                if (!activity.isListenRoom()) {
                    if ((activity.loginInfo.getUserId()+"").equals(event.userId)) {
                        if(event.isGameEnd() && activity.isAnchor()) {
                            sendGmMsg(7);
                            return;
                        }
                    }
                    return;
                }
                if ((activity.loginInfo.getUserId()+"").equals(event.userId)) {
                    sendGmMsg(1);
                }
                // In a listen room the mic opens on any user's ready event, but only the user's
                // own ready is reported as status 1.
                activity.setMicOpen(true);
                break;
            case 5: //取消准备按钮
                if (!activity.isListenRoom()) {
                    return;
                }
                if ((activity.loginInfo.getUserId()+"").equals(event.userId)) {
                    sendGmMsg(0);
                }
                activity.setMicOpen(false);
                break;
            case 6: //加入按钮
                // Outside a listen room, the anchor goes straight on mic, while anyone else is
                // flagged as applying and sends an apply request of type 1.
                if (!activity.isListenRoom()) {
                    if(activity.isAnchor()) {
                        activity.setOnMic(true);
                    } else {
                        setApply(true);
                        sendOperateApply(1);
                    }
                    return;
                }
                if(activity.liveShowView.roomMicView.isOnMic()) {
                    activity.setOnMic(true);
                } else {
                    // A listen-room user who is not on mic posts a request to go on mic through
                    // checkAndRun instead of joining directly.
                    activity.checkAndRun(new Runnable() {
                        @Override
                        public void run() {
                            EventBus.getDefault().post(PkActionRequest.Companion.createType2(activity.getRoomId(), -1));//调上麦
                        }
                    });
                }
                break;
            case 7: //重新发起游戏
                if (activity.isListenRoom()) {
                    // In a listen room, playing starts at once and again when status 4 succeeds in
                    // sendGmMsg.
                    startGame();
                    sendGmMsg(4);
                    return;
                }
                // The anchor does not start locally here. It sets isNeedCharge so that the next
                // in-game state update (case 8) sends the status 8 charge.
                if(activity.isAnchor()) { //房主发起游戏后,准备扣款
                    setApply(false);
                    setNeedCharge(true);
                    sendGmMsg(4);
                    activity.liveShowView.getSudGameApplyManager().onGameStarted();
                }
                break;
            case 8: //游戏状态更新
                // The state is stored before the branches below, so isStartGame and
                // isAnchorJoinSud already see the new value.
                this.gameState = event.gameState;
                // With a room pager (viewers), vertical scrolling is locked only while the user is playing and the
                // room key is in the no-scroll list. The status 8 charge is sent only on the
                // branch without a room pager (the anchor).
                if(activity.adapterHolder != null) {
                    if (gameState == 2 && playerIsPlaying(activity.loginInfo.getUserId() + "")) {
                        activity.adapterHolder.setForwardDataReady(ResourceManager.getSUDNoScrollList().contains(""+activity.getRoomKey()));
                    } else {
                        activity.adapterHolder.setForwardDataReady(false);
                    }
                } else {
                    if(gameState == 2 && isNeedCharge() && !activity.isListenRoom()) {
                        sendGmMsg(8);
                        // The flag is cleared as soon as the request is sent, so only one status 8
                        // is sent per start, whatever the server answers.
                        setNeedCharge(false);
                    }
                }
                break;
            case 9://关闭游戏
                exitGame();
                break;
            case 10:
                if(activity.isAnchor() && !activity.isListenRoom()) {
                    // An anchor who is not currently playing is put back on mic.
                    if(!playerIsPlaying(activity.loginInfo.getUserId() + "")) {//未上游戏主播,打开麦
                        activity.setOnMic(true);
                    }
                    return;
                }
                if(!activity.isAnchor() && !activity.isListenRoom()) {
                    if(activity.adapterHolder != null) {
                        // After 300 ms, a non-anchor viewer's start flag is recomputed from
                        // whether they are still a player in the game.
                        activity.liveShowView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isStartGame = isSelfInGame();
                            }
                        }, 300);
                    }
                }
                break;
            case SudGameEvent.STATE_KICKOUT: //主播将自己移出游戏
                if((activity.loginInfo.getUserId()+"").equals(event.userId)) {
                    if(!activity.isListenRoom()){
                        Utils.showToast("您已被主播移出游戏");
                    }
                }
                break;
            case SudGameEvent.STATE_JOIN_SUCCESS: //玩家加入游戏成功
                if((activity.loginInfo.getUserId()+"").equals(event.userId) && activity.isAnchor() && !activity.isListenRoom()) {
                    activity.setMicOpen(true);
                }
                break;
            case SudGameEvent.STATE_LOGINOUT: //退出登录
                if(!activity.isListenRoom()) {
                    // A pending application is cancelled with type 3 before leaving the game.
                    if(!activity.isAnchor() && isApply()) {
                        sendOperateApply(3);
                        setApply(false);
                    }
                    exitGame();
                }
                break;
        }
    }

    /**
     * 发起请求加入游戏
     *
     * @param type 1 申请加入游戏；3 取消申请
     */
    public void sendOperateApply(final int type) {
        // Sends the user, room and current gameID. type 1 applies to join the game and type 3
        // cancels the application.
        HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("uid", activity.loginInfo.getUserId());
        httpParams.put("roomId",activity.getRoomId());
        httpParams.put("gameId", gameID);
        httpParams.put("type", type);
        ApiClient.get("/v2/yrooms/social/operate", httpParams)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(final int flag, final String msg, final BaseResponse ret) {
                        LogUtils.print("sendOperateApply,type="+type+",返回值："+"="+ret.result);
                        // Responses that arrive after the activity has been destroyed are ignored,
                        // so no toast is shown on a dead screen.
                        if (activity != null && activity.isActivityDestroyed()) {
                            return;
                        }
                        if (flag == 0) {
                            if (type == 1) {
                                Utils.showToast("已向主播申请加入游戏");
                            }
                        } else {
                            Utils.showToast(msg);
                        }
                    }
                });
    }

    /**
     * 游戏消息通知
     *
     * @param status 游戏状态
     * @param runnable 状态为3时请求返回之后的操作
     */
    public void sendGmMsg(final int status, final Runnable runnable) {
        HashMap<String, Object> httpParams = new HashMap<>();
        httpParams.put("uid", activity.loginInfo.getUserId());
        httpParams.put("roomId",activity.getRoomId());
        httpParams.put("gameId", gameID);
        httpParams.put("status", status);
        // Statuses 4 and 8 outside listen rooms also carry the current player ids. Each id is
        // parsed with Integer.parseInt, so a non-numeric id would throw NumberFormatException.
        if((status == 4 || status == 8) && !activity.isListenRoom()){//需要传游戏中的用户
            HashSet<String> uidListStr = getPlayerInSet();
            JSONArray jsonArray = new JSONArray();
            for (String str : uidListStr) {
                jsonArray.put(Integer.parseInt(str));
            }
            httpParams.put("uidList", jsonArray);
        }
        // type tells the server the room kind: 1 for a normal room, 0 for a listen room.
        httpParams.put("type", !activity.isListenRoom() ? 1 : 0);
        ApiClient.get("/v2/yrooms/social/gm/msg", httpParams)
                .subscribe(new ResponseObserver() {
                    @Override
                    public void onResponseFinish(final int flag, final String msg, final BaseResponse ret) {
                        LogUtils.print("sendGmMsg,ready=" + status + ",返回值：" + "=" + ret.result);
                        if (activity != null && activity.isActivityDestroyed()) {
                            return;
                        }
                        // The runnable runs only for status 3, and before the flag is checked, so
                        // it runs whether the request succeeded or failed.
                        if(runnable != null && (status == 3)) {
                            runnable.run();
                        }
                        // A successful status 4 starts play locally. A failed status 8 (the
                        // charge) ends the current game instead of only showing the server's
                        // message.
                        if (flag == 0) {
                            if(status == 4) {
                                startGame();
                            }
                        } else {
                            if(status == 8) {
                                Utils.showToast("游戏异常扣款失败，请重新发起");
                                finishCurrentGame();
                            } else {
                                Utils.showToast(msg);
                            }
                        }
                    }
                });
    }

    /**
     * 游戏消息通知
     *
     * @param status 游戏状态
     */
    public void sendGmMsg(final int status) {
        // Same as the two-argument form, with no follow-up action.
        sendGmMsg(status, null);
    }

    public void setApply(boolean apply) {
        isApply = apply;
    }

    public void setNeedCharge(boolean needCharge) {
        isNeedCharge = needCharge;
    }

    public void startGame() {
        // Marks the user as playing, passing empty strings for the two extra arguments.
        gameViewModel.sudFSTAPPDecorator.notifyAPPCommonSelfPlaying(true, "", "");
    }
}
