/*
 * Manages red-packet entries in an audio show room: it parses packet messages, counts down packets
 * that are not yet available and keeps the available ones in three lists. waitingPackets holds
 * available packets, displayPackets holds up to five that are shown as RedPacketGetView instances,
 * and overflowPackets holds packets that arrived while the newest view was busy. Countdown timers
 * feed finished packets into enqueuePacket, which moves them through scheduleQueue, and
 * refreshViews then rebuilds every view from displayPackets. Only one countdown view at a time
 * goes into the container, labelled with the number of pending countdowns. clear cancels the
 * timers and empties the container.
 */
package app.pk.dialog;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.RelativeLayout;

import com.alsania.domain.GetRedPacketEnterBean;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.AppPreferences;
import com.alsania.utils.LoginPrefs;
import com.alsania.view.RedPacketCountdownView;
import com.alsania.view.RedPacketGetView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RedPacketManager {
    /**
     * Holds the countdown view currently shown; it is hidden when no countdown view remains after
     * a finish.
     */
    private RelativeLayout container;
    private ArrayList<GetRedPacketEnterBean> displayPackets;
    private ArrayList<GetRedPacketEnterBean> waitingPackets;
    private ArrayList<GetRedPacketEnterBean> overflowPackets;
    private List<RedPacketGetView> activeViews = new ArrayList<>();
    private AudioShowActivity activity;
    private List<RedPacketCountdownView> countdownViews = new ArrayList<>();
    /**
     * Every timer started is kept here so that clear can cancel it.
     */
    private List<PacketCountdownTimer> timers = new ArrayList<>();

    public RedPacketManager(AudioShowActivity activity, RelativeLayout container) {
        this.activity = activity;
        this.container = container;
        this.waitingPackets = new ArrayList<>();
        this.displayPackets = new ArrayList<>();
        this.overflowPackets = new ArrayList<>();
    }

    private void enqueuePacket(GetRedPacketEnterBean packet) {
        //入队后刷新等待队列
        this.waitingPackets.add(packet);
        // scheduleQueue takes the last waiting packet, which is the one just added.
        scheduleQueue();
    }

    public void scheduleQueue() {

        //打开红包过程中不能进行操作
        int currentType = 0;
        // The type of the most recently created view decides the path; with no views the type
        // stays 0.
        if (activeViews != null && activeViews.size() > 0) {
            currentType = activeViews.get(activeViews.size() - 1).getType();
        }
        if (currentType == 0) {
            if (displayPackets != null && displayPackets.size() > 0) {
                GetRedPacketEnterBean packet = this.waitingPackets.get(waitingPackets.size() - 1);
                // Display holds at most five. Example: with display [P1..P5] and waiting [A], P1
                // is appended to waiting and display becomes [P2..P5, A]; then A is removed from
                // waiting, leaving waiting [P1].
                if (this.displayPackets.size() == 5) {
                    this.waitingPackets.add(this.displayPackets.get(0));
                    this.displayPackets.remove(0);
                    this.displayPackets.add(packet);
                } else {
                    this.displayPackets.add(packet);
                }
                this.waitingPackets.remove(packet);
            } else {
                //如果当前展示队列已空，将等待队列的5个加入
                fillDisplayQueue();
            }
            // Views are rebuilt after either branch so the screen matches displayPackets.
            refreshViews();
        } else {
            //放入溢出队列
            GetRedPacketEnterBean packet = this.waitingPackets.get(waitingPackets.size() - 1);
            // While the newest view reports a nonzero type, the new packet is parked in overflow
            // and the views are not rebuilt; advanceQueue later prefers overflow packets.
            this.overflowPackets.add(packet);
            this.waitingPackets.remove(packet);
        }
    }

    //移除或退出时清除对象
    public void clear() {
        // Timers are cancelled so that no pending onTick or onFinish touches the container after
        // it is cleared.
        if (timers != null && timers.size() > 0) {
            for (PacketCountdownTimer timer : timers) {
                if (timer != null) {
                    timer.cancel();
                }
            }
        }
        if (countdownViews != null) {
            countdownViews.clear();
        }
        if (container != null) {
            // Removes the countdown view along with anything else in the container, then hides it.
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    public void fillDisplayQueue() {
        //重新充满展示队列，将等待队列前5个放入
        if (waitingPackets != null && waitingPackets.size() > 0) {
            // With more than five waiting, the first five move in order: waiting [A..G] gives
            // display [A..E] and waiting [F, G]. With five or fewer, the waiting list object
            // itself becomes the display list and waiting starts over as a new list.
            if (waitingPackets.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    displayPackets.add(waitingPackets.get(0));
                    waitingPackets.remove(0);
                }
            } else {
                displayPackets = waitingPackets;
                waitingPackets = new ArrayList<>();
            }

        }
    }

    /**
     * 移出展示队列的最后一个后判断有沒有可以进入的
     */
    public void advanceQueue() {
        // The last display entry is dropped. An overflow packet, taken from the end of overflow,
        // goes to the end of display; otherwise the last waiting packet goes to the front. With an
        // empty display nothing moves, but the views are still rebuilt.
        if (displayPackets.size() > 0) {
            GetRedPacketEnterBean overflowPacket;
            GetRedPacketEnterBean wiatingPacket;
            GetRedPacketEnterBean finishPacket = displayPackets.get(displayPackets.size() - 1);
            displayPackets.remove(finishPacket);
            //若溢出队列不为空，则优先替换
            if (overflowPackets != null && overflowPackets.size() > 0) {
                overflowPacket = overflowPackets.get(overflowPackets.size() - 1);
                overflowPackets.remove(overflowPacket);
                displayPackets.add(overflowPacket);
            } else if (waitingPackets != null && waitingPackets.size() > 0) {
                wiatingPacket = waitingPackets.get(waitingPackets.size() - 1);
                waitingPackets.remove(wiatingPacket);
                displayPackets.add(0, wiatingPacket);
            }


        }
        refreshViews();
    }

    /**
     * 解析红包队列
     *
     * @param response 红包消息
     */
    public void parseRedPackets(JSONObject response) {
        //游客登录时不处理
        if (LoginPrefs.isVisitorLogin()) return;
        try {
            // dataJson is a string field holding a nested JSON object that supplies basetime,
            // while roomid and packetList come from the top level. A dataJson that is not JSON
            // object text ends in a RuntimeException.
            JSONObject dataJsonObject = new JSONObject(response.optString("dataJson"));
            long basetime = dataJsonObject.optLong("basetime");
            int roomId = response.optInt("roomid");
            JSONArray packetList = response.optJSONArray("packetList");
            if (packetList != null) {
                for (int i = 0; i < packetList.length(); i++) {
                    JSONObject packet = packetList.optJSONObject(i);
                    if (packet != null) {
                        String avatar = packet.optString("avatar");
                        String nickname = packet.optString("nickname");
                        int uid = packet.optInt("uid");
                        int gameId = packet.optInt("gameId");
                        long dateline = packet.optLong("dateline");
                        GetRedPacketEnterBean packetEvent = new GetRedPacketEnterBean();
                        packetEvent.setSendAvatar(avatar);
                        packetEvent.setSendNickName(nickname);
                        packetEvent.setGameId(gameId);
                        packetEvent.setRoomId(roomId);
                        packetEvent.setSendUid(uid);
                        packetEvent.setDateline(dateline);
                        packetEvent.setBasetime(basetime);

                        // dateline and basetime count seconds. A packet with dateline 1060 and
                        // basetime 1000 waits 60 seconds; one with dateline at or before basetime
                        // is queued at once.
                        if (dateline - basetime > 0) {
                            //若是还不可显示的则入倒计时任务队列
                            startCountdown(packetEvent);
                        } else {
                            //如果已经可显示，直接入红包等待显示队列
                            enqueuePacket(packetEvent);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            // Parse failures are rethrown unchecked, so they reach the caller's thread.
            throw new RuntimeException(e);
        }
    }

    //销毁当前的红包视图，并按展示队列重新生成
    public void refreshViews() {
        if (activeViews != null && activeViews.size() > 0) {
            // Walks back to front so removals do not shift the entries still to visit; each view
            // is destroyed before it is dropped.
            for (int i = activeViews.size() - 1; i > -1; i--) {
                RedPacketGetView view = activeViews.get(i);
                view.destroy();
                activeViews.remove(view);
            }
        }
        if (displayPackets != null && displayPackets.size() > 0) {
            for (int i = 0; i < displayPackets.size(); i++) {
                GetRedPacketEnterBean packet = displayPackets.get(i);
                int isAnchor=0;
                // isAnchor is 1 when baseInfo's relation is neither 0 nor 1, or when the signed-in
                // user is the room's anchor; the same value is computed for every packet.
                if((activity.baseInfo.getRelation() != 0 && activity.baseInfo.getRelation() != 1) || activity.anchor.getAnchor_uid() == activity.loginInfo.getUserId() ){
                    isAnchor=1;
                }
                // Each view gets the display count and its own index: three packets build views
                // with indexes 0, 1 and 2, each told the total is 3.
                RedPacketGetView redPacketGetView = new RedPacketGetView(activity, AppPreferences.loadLoginInfo(activity).getUserId(),packet.getSendNickName(), packet.getSendAvatar(), activity.getRoomId(), packet.getGameId(), packet.getSendUid(), displayPackets.size(), i,isAnchor);
                activeViews.add(redPacketGetView);
            }
        }
    }

    /**
     * 开始红包倒计时
     *
     * @param packet 红包
     */
    public void startCountdown(GetRedPacketEnterBean packet) {
        if (packet != null) {
            // The container is made visible as soon as a countdown starts.
            container.setVisibility(View.VISIBLE);
            RedPacketCountdownView countdownTextView = new RedPacketCountdownView(activity);

            // The delay in seconds becomes milliseconds with a one-second tick: dateline -
            // basetime = 90 gives 90000 ms.
            PacketCountdownTimer countdownTimer = new PacketCountdownTimer((packet.getDateline() - packet.getBasetime()) * 1000, 1000, packet, countdownTextView);
            countdownViews.add(countdownTextView);
            // The first countdown view is the one shown, and its number is updated to the count of
            // pending countdowns.
            countdownViews.get(0).setRedPacketNum(countdownViews.size());
            this.timers.add(countdownTimer);
            // The view is added only when the container is empty, so the first pending countdown
            // keeps the slot until it finishes.
            if (container.getChildAt(0) == null) {
                container.addView(countdownViews.get(0));
            }
            countdownTimer.start();
        }
    }


    class PacketCountdownTimer extends CountDownTimer {
        GetRedPacketEnterBean packet;
        RedPacketCountdownView countdownView;

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public PacketCountdownTimer(long millisInFuture, long countDownInterval, GetRedPacketEnterBean packet, RedPacketCountdownView countdownView) {
            super(millisInFuture, countDownInterval);
            this.packet = packet;
            this.countdownView = countdownView;
        }

        @Override
        public void onFinish() {
            // 入队，
            enqueuePacket(packet);
            //本地移除自己，
            countdownViews.remove(countdownView);
            //正在展示时替换为下一个倒计时视图，否则不做处理
            if (container.getChildAt(0) != null && container.getChildAt(0) == countdownView) {
                // When the finished view was on screen, the next pending countdown takes its place
                // with an updated count; when none remain, the container is hidden.
                container.removeView(countdownView);
                if (countdownViews.size() > 0) {
                    countdownViews.get(0).setRedPacketNum(countdownViews.size());
                    container.addView(countdownViews.get(0));
                } else {
                    container.setVisibility(View.GONE);
                }
            }

        }

        @Override
        public void onTick(long millsUntilFinished) {
            // Seconds are rounded down from the remaining milliseconds. At 0 nothing is drawn, and
            // onFinish takes over.
            int second = Integer.parseInt(String.valueOf(millsUntilFinished)) / 1000;
            //时间为0异常处理
            if (second == 0) {
                return;
            }
            StringBuffer time = new StringBuffer();
            //拼接分钟到时间显示
            int minute = second / 60;
            // Example: 125400 ms left gives 125 seconds, minute 2 and prefix 02:, then 125 % 60 =
            // 5 is written as 05, so the view shows 02:05; 720 seconds shows 12:00.
            if (minute >= 10) {
                time.append(minute + ":");
            } else if (minute < 10 && minute > 0) {
                time.append("0" + minute + ":");
            } else {
                time.append("00:");
            }
            //拼接秒钟到时间显示
            second = second % 60;
            if (second >= 10) {
                time.append(second);
            } else if (second < 10 && second > 0) {
                time.append("0" + second);
            } else {
                time.append("00");
            }
            countdownView.setTimeData(time.toString());
            // Each tick shows the container again in case it was hidden while countdowns remain.
            if (container.getVisibility() != View.VISIBLE) {
                container.setVisibility(View.VISIBLE);
            }
        }
    }

}
