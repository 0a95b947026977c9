/*
 * Shows flying-screen messages in up to five horizontal lanes laid over the room. postMessage
 * builds a FlyingInfo on a worker thread and hands it to uiHandler as message 111. showFlyingInfo
 * then either takes a lane through findFreeChannel or parks the message in one of five weight
 * queues. Each lane's freeState is -1 when nothing flies in it, 0 when a view still flies but its
 * tail has cleared the exit, and 1 when it is taken or closed; count is the number of views flying
 * in the lane. Views report back through FlyScreenCallback, which moves lanes between these states
 * and pulls queued messages.
 */
package com.alsania.show.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galvavik.themeservice.api.resolver.ResolvedMessage;
import com.alsania.domain.flying.FlyingChannelInfo;
import com.alsania.domain.flying.FlyingInfo;
import com.alsania.resource.ResourceManager;
import com.alsania.show.view.SingleBgFlyScreenEffectView;
import com.alsania.ui.show.AudioShowActivity;
import com.alsania.utils.ChatSpanBuilder;
import com.alsania.utils.DensityUtils;
import com.alsania.utils.Utils;
import com.dravanex.R;

import java.util.ArrayList;
import java.util.List;

public class FlyingMessageManager {
    private AudioShowActivity activity;
    /**
     * One FIFO queue per weight, and weight 1 is served first; any weight other than 1 to 4, such
     * as 0 or 7, goes to weight5Queue.
     */
    private ArrayList<FlyingInfo> weight1Queue = new ArrayList();
    private ArrayList<FlyingInfo> weight2Queue = new ArrayList();
    private ArrayList<FlyingInfo> weight3Queue = new ArrayList();
    private ArrayList<FlyingInfo> weight4Queue = new ArrayList();
    private ArrayList<FlyingInfo> weight5Queue = new ArrayList();
    private FrameLayout container;
    private HandlerThread workerThread;
    private Handler workerHandler;
    private int channelWidth;
    /**
     * Row pitch of a lane together with channelGap, used by startInChannel and by the
     * stackFromBottom check.
     */
    private int channelHeight = DensityUtils.dipToPx(44.0f);
    private ArrayList<FlyingChannelInfo> channels = new ArrayList();

    private int startY;
    private int endY;
    private int channelGap;
    private boolean stackFromBottom;
    /**
     * 1-based lane numbers from config; resetChannels marks them 1 so findFreeChannel never picks
     * them.
     */
    private String[] closedChannels;

    /**
     * How long a queued message may wait before dequeueNext drops it, unless its weight is 1.
     */
    private int expireSeconds;

    /**
     * The no-argument Handler binds to the looper of the thread that builds the manager, so
     * showFlyingInfo and all lane and queue changes made through it run on that thread.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 111) {
                FlyingInfo flyingInfo = (FlyingInfo) msg.obj;
                showFlyingInfo(flyingInfo);
            }
        }
    };

    private void enqueueByWeight(FlyingInfo flyingInfo) {
        if (flyingInfo.weight == 1) {
            weight1Queue.add(flyingInfo);
        } else if (flyingInfo.weight == 2) {
            weight2Queue.add(flyingInfo);
        } else if (flyingInfo.weight == 3) {
            weight3Queue.add(flyingInfo);
        } else if (flyingInfo.weight == 4) {
            weight4Queue.add(flyingInfo);
        } else {
            weight5Queue.add(flyingInfo);
        }
    }

    /**
     * Geometry is fixed here: lanes 0 and 1 grow down from startY and lanes 2 and 3 grow up from
     * endY. Example at density 3 with a 2000px screen, 100px nav bar and startY 700: top is 1200
     * and rest is 1200 - 3*132 = 804, which is at least 162, so stackFromBottom is true.
     */
    public FlyingMessageManager(AudioShowActivity showActivity, RelativeLayout root) {
        activity = showActivity;
        addContainer(root);
        workerThread = new HandlerThread("FlyingScreenThread");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
        channelWidth = DensityUtils.dipToPx(40f);
        channelGap = DensityUtils.dipToPx(0);
        int rankHeight = Utils.getStatusBarHeight();
        startY = rankHeight + (Utils.getPlayerHeight() / 2) + DensityUtils.dipToPx(35);
        endY = rankHeight + (Utils.getPlayerHeight() / 2) - DensityUtils.dipToPx(40f) - channelGap;
        int top = Utils.getScreenHeight() - Utils.getNavigationBarHeight() - startY;
        int rest = top - (channelHeight + channelGap) * 3;
        stackFromBottom = rest >= DensityUtils.dipToPx(54);
        // Builds the lanes; until it runs, channels is empty and findFreeChannel returns -1.
        loadConfig();
    }

    /**
     * A full-size transparent layer on top of root that holds every effect view, so clearAll and
     * release can empty it in one call.
     */
    private void addContainer(RelativeLayout root) {
        container = new FrameLayout(activity);
        container.setBackgroundResource(R.color.transparent);
        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        root.addView(container, containerLayoutParams);
    }

    /**
     * Two passes: a lane with nothing flying (-1) is preferred over one whose last view is still
     * leaving (0). The lane is claimed by setting it to 1 and counting one more view. Example:
     * states [1, 0, -1, 1, 1] return 2, not 1; if no lane is -1 or 0, the result is -1.
     */
    private synchronized int findFreeChannel() {
        int firstIdleChannel = -1;
        for (int i = 0; i < channels.size(); i++) {
            FlyingChannelInfo channelInfo = channels.get(i);
            if (channelInfo.freeState == -1) {
                channelInfo.freeState = 1;
                channelInfo.count++;
                firstIdleChannel = i;
                break;
            }
        }
        if (firstIdleChannel == -1) {
            for (int i = 0; i < channels.size(); i++) {
                FlyingChannelInfo channelInfo = channels.get(i);
                if (channelInfo.freeState == 0) {
                    channelInfo.freeState = 1;
                    channelInfo.count++;
                    firstIdleChannel = i;
                    break;
                }
            }
        }
        return firstIdleChannel;
    }

    private FlyingEffectView createEffectView(FlyingInfo flyingInfo){
        FlyingEffectView flyingEffectView = new SingleBgFlyScreenEffectView(activity);

        // The callback ties this view's reports to the lane index it was started in.
        flyingEffectView.initView(container, flyingInfo, channelWidth, new FlyScreenCallback() {
            @Override
            public void onFlyEnd(int index) {
                // The index is checked so a report can never read past the lane list.
                if (index < channels.size()) {
                    FlyingChannelInfo channelInfo = channels.get(index);
                    channelInfo.count--;
                    // The count is clamped at zero, and the lane becomes empty (-1) only once its
                    // last flying view has ended.
                    if (channelInfo.count <= 0) {
                        channelInfo.count = 0;
                        channelInfo.freeState = -1;
                    }
                }
            }

            @Override
            public void onChannelFree(int index) {
                if (index < channels.size()) {
                    FlyingChannelInfo channelInfo = channels.get(index);
                    // The lane is marked 0 even while count is above zero, so findFreeChannel can
                    // reuse it at once; dequeueNext then tries to fill it.
                    channelInfo.freeState = 0;
                }
                dequeueNext();
            }
        });
        return flyingEffectView;
    }

    /**
     * Both values come from ResourceManager constants. With no closed-lane list, closedChannels
     * stays null and every lane is open.
     */
    private void loadConfig() {
        expireSeconds = ResourceManager.getConstantsInt("fly.message.expire.seconds");
        String closedChannel = ResourceManager.getConstantsString("fly.message.closed.channels");
        if (!TextUtils.isEmpty(closedChannel)) {
            closedChannels = closedChannel.split(",");
        }
        resetChannels();
    }

    /**
     * Rebuilds all five lanes from scratch and then closes the configured ones. Example: "2,5"
     * closes indices 1 and 4, while numbers out of range such as "0" or "6" are skipped.
     */
    private void resetChannels() {
        channels.clear();
        for (int i = 0; i < 5; i++) {
            channels.add(new FlyingChannelInfo());
        }
        if ( closedChannels != null) {
            for (int i = 0; i < closedChannels.length; i++) {
                String channelStr = closedChannels[i];
                int channelIndex = Integer.parseInt(channelStr) - 1;
                if (channels.size() > channelIndex && channelIndex >= 0) {
                    FlyingChannelInfo channelInfo = channels.get(channelIndex);
                    channelInfo.freeState = 1;
                }
            }
        }
    }

    /**
     * Takes the head of the lowest-numbered non-empty queue. A message that is too old is dropped,
     * and the method recurses to the next one until one is shown or all queues are empty. Example:
     * with expireSeconds 10, a weight 3 message queued 12s ago is dropped. If showFlyingInfo finds
     * no lane, it puts the message back at the tail of its queue.
     */
    private void dequeueNext() {
        if (weight1Queue.size() == 0 && weight2Queue.size() == 0 &&
                weight3Queue.size() == 0 && weight4Queue.size() == 0 &&  weight5Queue.size() == 0) {
            return;
        }

        FlyingInfo flyingInfo = null;
        if (weight1Queue.size() != 0) {
            flyingInfo = weight1Queue.remove(0);
        } else if (weight2Queue.size() != 0) {
            flyingInfo = weight2Queue.remove(0);
        } else if (weight3Queue.size() != 0) {
            flyingInfo = weight3Queue.remove(0);
        } else if (weight4Queue.size() != 0) {
            flyingInfo = weight4Queue.remove(0);
        } else {
            flyingInfo = weight5Queue.remove(0);
        }
        // Expired messages are dropped unless they have the highest weight
        if (System.currentTimeMillis() - flyingInfo.time < expireSeconds * 1000 || flyingInfo.weight <= 1) {
            showFlyingInfo(flyingInfo);
        } else {
            dequeueNext();
        }
    }

    /**
     * Example with pitch p: lane 0 is at startY, lane 1 at startY+p, lane 2 at endY-p and lane 3
     * at endY-2p. Lane 4 is at startY+2p when stackFromBottom is true, otherwise at endY-3p.
     */
    private void startInChannel(FlyingInfo flyingInfo, int channelIndex) {
        FlyingEffectView flyingEffectView = createEffectView(flyingInfo);
        int startYOffset;
        if (channelIndex == 0 || channelIndex == 1) {
            startYOffset = (channelHeight + channelGap) * channelIndex;
            startYOffset += startY;
        } else if (channelIndex == 2 || channelIndex == 3) {
            startYOffset = (1 - channelIndex) * (channelHeight + channelGap);
            startYOffset += endY;
        } else {
            if (stackFromBottom) {
                startYOffset = (channelIndex - 2) * (channelHeight + channelGap);
                startYOffset += startY;
            } else {
                startYOffset = (1 - channelIndex) * (channelHeight + channelGap);
                startYOffset += endY;
            }
        }
        // The lane index passed here is the one the view hands back in its FlyScreenCallback
        // calls.
        flyingEffectView.beginAnimation(startYOffset, channelIndex);
    }

    private void showFlyingInfo(FlyingInfo flyingInfo) {
        int channelIndex = findFreeChannel();
        if (channelIndex == -1) {
            enqueueByWeight(flyingInfo);
        } else {
            startInChannel(flyingInfo, channelIndex);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        workerThread.quit();
        workerThread = null;
    }

    /**
     * Span building and image-fragment resolving run on the worker thread. The timestamp set here
     * is what dequeueNext measures expiry against. Calls made after release return at once because
     * both handlers are null.
     */
    public void postMessage(final List<ResolvedMessage.Fragment> fragments, final String bgUrl, final int weight) {
        if (workerHandler == null || uiHandler == null) {
            return;
        }
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                if (uiHandler == null) {
                    return;
                }
                // Only builds and posts the message while balance is 1; otherwise it is discarded.
                if (activity.balance == 1) {
                    Message message = Message.obtain();
                    message.what = 111;
                    FlyingInfo flyingInfo = new FlyingInfo();
                    flyingInfo.flyBgNew = bgUrl;
                    flyingInfo.time = System.currentTimeMillis();
                    flyingInfo.weight = weight;
                    ChatSpanBuilder.resolveImageFragments(fragments);
                    flyingInfo.text = ChatSpanBuilder.buildMessageTextWithOffset(fragments, activity, 0);
                    message.obj = flyingInfo;
                    // Checked again because release may null uiHandler while this runnable is
                    // building the text.
                    if(uiHandler != null){
                        uiHandler.sendMessage(message);
                    }
                }
            }
        });
    }

    /**
     * Empties every queue, drops pending 111 messages and rebuilds the lanes. It then stops each
     * effect view's animation before removing all views. Runnables already on the worker stay
     * queued, so they can still post messages afterwards.
     */
    public void clearAll() {
        weight1Queue.clear();
        weight2Queue.clear();
        weight3Queue.clear();
        weight4Queue.clear();
        weight5Queue.clear();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
        resetChannels();

        for (int i = 0; i < container.getChildCount(); i++) {
                container.getChildAt(i).clearAnimation();
                View child = container.getChildAt(i);
                if (child instanceof FlyingEffectView) {
                    FlyingEffectView flyingEffectView = (FlyingEffectView) child;
                    flyingEffectView.stopAnimation();
                }
        }
        container.removeAllViews();
    }

    /**
     * After this call postMessage returns at once because workerHandler is null.
     */
    public void release() {
        if (workerHandler != null) {
            workerHandler.removeCallbacksAndMessages(null);
            workerHandler = null;
        }
        workerThread.quit();
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
            uiHandler = null;
        }
        container.removeAllViews();
    }

    /**
     * A balance of 1 shows the layer. A balance of 0 hides it and clears everything, while any
     * other value only hides it.
     */
    public void updateVisibility() {
        container.setVisibility(activity.balance == 1 ? View.VISIBLE : View.GONE);
        if (activity.balance == 0) {
            clearAll();
        }
    }
}
