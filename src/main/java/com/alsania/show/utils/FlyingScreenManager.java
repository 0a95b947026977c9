/*
 * Queues "entered the room" banners and shows at most `maxConcurrent` at a time on a transparent
 * overlay added to the host container. `addEnterRoomFlying` builds each info object on a worker
 * `HandlerThread` and sends it as message 111 to `uiHandler`, which runs on the constructing
 * thread's looper. `dispatchFlyingInfo` either shows the info at once or appends it to
 * `pendingQueue`. Each effect view's end callback frees its slot and pulls the next queued item.
 * `clearAll` drops queued items, undelivered messages and overlay children; `release` also stops
 * the worker thread.
 */
package com.alsania.show.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;

import com.alsania.domain.flying.UserStarFlyingInfo;
import com.alsania.show.view.SuperFlyScreenEffectView;
import com.alsania.show.view.UserStarFlyingScreenEffectView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.Utils;
import com.dravanex.R;

import java.util.LinkedList;

public class FlyingScreenManager {
    private AudioShowActivity activity;

    private HandlerThread workerThread; // 多线程处理屏幕提示信息
    private Handler workerHandler; // 处理子线程消息
    private Handler uiHandler;
    private FrameLayout flyingContainer;

    /**
     * With the value 1, a banner that arrives while another is running waits in the queue until
     * the running one's end callback fires.
     */
    private int maxConcurrent = 1; // 屏幕最大支持的区域
    /**
     * Raised in `showFlyingInfo` and lowered in the end callback; `dispatchFlyingInfo` and
     * `drainQueue` compare it with `maxConcurrent` to decide between showing and waiting.
     */
    private int runningCount = 0; // 当前 已经屏幕已存在的区域数量
    /**
     * FIFO order: `dispatchFlyingInfo` appends to the tail, and `drainQueue` takes from the head.
     */
    private LinkedList<UserStarFlyingInfo> pendingQueue = new LinkedList<>();

    public FlyingScreenManager(AudioShowActivity activity, FrameLayout flyingContainer) {
        this.activity = activity;
        initContainer(flyingContainer);
        workerThread = new HandlerThread("FlyingScreenThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        // No looper is passed, so this Handler is bound to the looper of the thread running the
        // constructor; dispatching, and therefore view creation and counter changes, happen there
        // rather than on the worker thread.
        uiHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // 111 is the only `what` handled; it is the value `addEnterRoomFlying` sets.
                if (msg.what == 111){
                    UserStarFlyingInfo flyingInfo = (UserStarFlyingInfo) msg.obj;
                    dispatchFlyingInfo(flyingInfo);
                }
            }
        };
    }

    private void initContainer(FrameLayout flyingContainer) {
        // The field is a new child overlay, not the container passed in, so `clearAll` only
        // removes views from this overlay.
        this.flyingContainer = new FrameLayout(activity);
        this.flyingContainer.setBackgroundResource(R.color.transparent);
        flyingContainer.addView(this.flyingContainer);
    }



    /**
     * Starts at most one item per call, so each finished banner frees one slot and pulls exactly
     * one queued item; an empty queue or a full slot count leaves everything as is.
     */
    private void drainQueue() {
        if (pendingQueue.size() == 0) {
            return;
        }
        if (runningCount == maxConcurrent) {
            return;
        }
        UserStarFlyingInfo flyingInfo = pendingQueue.removeFirst();
        showFlyingInfo(flyingInfo);
    }

    private void showFlyingInfo(UserStarFlyingInfo flyingInfo) {
        // Counted before the view is built, so a dispatch arriving meanwhile already sees the slot
        // as taken.
        runningCount++;
        // 单独 用户动画处理
        UserStarFlyingScreenEffectView flyingScreenEffectView = new UserStarFlyingScreenEffectView(activity, flyingContainer, flyingInfo, 1000);
        flyingScreenEffectView.setFlyListener(new UserStarFlyingScreenEffectView.UserStarFlyEndListener() {
            @Override
            public void onFlyEnd(UserStarFlyingScreenEffectView userStarFlyingScreenEffectView) {
                // Decrement first: draining before it would still see the slot as full and return
                // without showing anything.
                runningCount--;
                drainQueue();
            }
        });
    }

    private void dispatchFlyingInfo(UserStarFlyingInfo flyingInfo) {
        // Example with `maxConcurrent` 1: `runningCount` 1 queues the info, `runningCount` 0 shows
        // it immediately.
        if (runningCount >= maxConcurrent) {
            pendingQueue.add(flyingInfo);
        } else {
            showFlyingInfo(flyingInfo);
        }
    }

    public void addEnterRoomFlying(final String name, final String avatar, final int level) {
        // Both handlers are null-checked; after `release` clears `workerHandler`, later calls
        // return without doing anything.
        if (workerHandler == null || uiHandler == null){
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                Message message = Message.obtain();
                message.what = 111;
                UserStarFlyingInfo flyingInfo = new UserStarFlyingInfo();
                // The name is passed through `Utils.truncate` with 5 before the fixed suffix is
                // appended.
                flyingInfo.message = Utils.truncate(name, 5) + "进入房间";
                flyingInfo.avatar = avatar;
                flyingInfo.level = level;
                message.obj = flyingInfo;
                uiHandler.sendMessage(message);
            }
        });
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        workerThread.quit();
        workerThread = null;
    }

    public void clearAll(){
        // Emptying the queue first means a `drainQueue` run during the teardown finds nothing to
        // show.
        pendingQueue.clear();
        if (uiHandler != null){
            // The null token removes every pending message and callback, including 111 messages
            // not yet dispatched.
            uiHandler.removeCallbacksAndMessages(null);
        }
        // Only `SuperFlyScreenEffectView` children get `stopAnimation`; every child is detached
        // afterwards regardless of type.
        for (int i = 0; i < flyingContainer.getChildCount(); i++) {
            View view = flyingContainer.getChildAt(i);
            if (view instanceof SuperFlyScreenEffectView){
                ((SuperFlyScreenEffectView) view).stopAnimation();
            }
        }
        flyingContainer.removeAllViews();
    }

    public void release(){
        // `HandlerThread.quit` discards posted runnables that have not run yet, and nulling
        // `workerHandler` makes `addEnterRoomFlying` a no-op from here on.
        workerThread.quit();
        workerHandler = null;
        clearAll();
    }

}
